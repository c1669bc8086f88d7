/*
 * Drives the live TV screen against the test panel: each test logs in, loads the catalogue and
 * launches LiveActivity, then reads the category and channel lists row by row and clicks,
 * long-clicks, searches or sends keys. Which channel plays is read from the name label and from
 * panel.hits, where a stream request has the path /user/password/stream id. The expected rows
 * follow from the catalogue: six channels in four categories, listed after the fixed All, Favorit
 * and Recent rows.
 */
package org.mellario

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.mellario.Utils.ConstantsApi
import org.mellario.activities.LiveActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

class LiveActivityTest : AppTest() {
    /**
     * Returns only once channelList has filled, so the lists can be read at once.
     */
    private fun openLive(user: String = "alice", password: String = "wonder1"): LiveActivity {
        login(user, password)
        loadCatalogue()
        return launch(LiveActivity::class.java).also { live -> waitUntil(300) { live.channelList.isNotEmpty() } }
    }

    /**
     * Gives the app a waitUntil(50) first, so the rows read next reflect the last click or text
     * change.
     */
    private fun LiveActivity.list(id: Int): RecyclerView = findViewById<RecyclerView>(id).also { waitUntil(50) }
    /**
     * getChildAt counts laid-out views, so i is a row on screen rather than an adapter position.
     */
    private fun RecyclerView.row(i: Int): View = getChildAt(i)
    private fun RecyclerView.text(i: Int, id: Int) = row(i).findViewById<TextView>(id).text.toString()
    /**
     * Name and count joined by one space, as in "News 2".
     */
    private fun LiveActivity.categories() = list(R.id.recycler_category).let { rv ->
        (0 until rv.childCount).map { "${rv.text(it, R.id.txt_name)} ${rv.text(it, R.id.txt_count)}" }
    }
    private fun LiveActivity.channels() = list(R.id.recycler_channel).let { rv -> (0 until rv.childCount).map { rv.text(it, R.id.txt_name) } }
    private fun LiveActivity.clickCategory(i: Int) = list(R.id.recycler_category).row(i).performClick()
    private fun LiveActivity.clickChannel(i: Int) = list(R.id.recycler_channel).row(i).performClick()
    private fun LiveActivity.key(code: Int) = dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
    /** Waits until the panel gets a request for [path] after its first [since] requests. */
    private fun requested(path: String, since: Int) = waitUntil(100) { panel.hits.drop(since).any { it.path == path } }

    @Test
    fun categoriesChannelsAndSearch() {
        val live = openLive()
        assertEquals(listOf("All 6", "Favorit 0", "Recent 0", "News 2", "Sports 2", "Kids 1", "Music 1"), live.categories())
        // Index 4 is Sports, after the three fixed rows and News.
        live.clickCategory(4)
        assertEquals(listOf("charlie Sport", "Bravo Sport"), live.channels())
        live.clickCategory(0)
        assertEquals(6, live.channels().size)

        // Search ignores case and keeps the list's order.
        live.findViewById<EditText>(R.id.et_search).setText("NEWS")
        assertEquals(listOf("delta News", "Alpha News"), live.channels())
        live.findViewById<EditText>(R.id.et_search).setText("")
        assertEquals(6, live.channels().size)
    }

    @Test
    fun sortSettingOrdersTheLists() {
        // Order 1 sorts by name ignoring case, so charlie falls between Bravo and delta, inside a
        // category too.
        savePref.order = 1
        val live = openLive()
        assertEquals(listOf("Alpha News", "Bravo Sport", "charlie Sport", "delta News", "Echo Kids", "Foxtrot Music"), live.channels())
        live.clickCategory(4)
        assertEquals(listOf("Bravo Sport", "charlie Sport"), live.channels())

        savePref.order = 2
        // Emptied before the second launch; the assert shows order 2 is exactly the reverse of
        // order 1.
        ConstantsApi.channelList = ArrayList()
        val reversed = launch(LiveActivity::class.java).also { waitUntil(300) { it.channelList.isNotEmpty() } }
        assertEquals(listOf("Foxtrot Music", "Echo Kids", "delta News", "charlie Sport", "Bravo Sport", "Alpha News"), reversed.channels())
    }

    @Test
    fun clickPlaysTheChannelAndMarksItRecent() {
        val live = openLive()
        // Opening plays delta News, stream 101, the first row of All, without any click.
        requested("/alice/wonder1/101", 0)
        assertEquals("delta News", live.txt_name.text.toString())

        // Only hits after this count, so the earlier 101 request cannot end the wait.
        val since = panel.hits.size
        live.clickChannel(1)
        requested("/alice/wonder1/102", since)
        assertEquals("Alpha News", live.txt_name.text.toString())
        // Recent (index 2) holds only the clicked channel, not the one played on opening.
        live.clickCategory(2)
        assertEquals(listOf("Alpha News"), live.channels())
        assertEquals("Recent 1", live.categories()[2])
    }

    @Test
    fun aChannelChangeReleasesTheOldPlayerAndLeavingAndComingBackPlaysAgain() {
        login()
        loadCatalogue()
        // A controller keeps the same activity, so it can be paused, stopped and restarted below.
        val screen = Robolectric.buildActivity(LiveActivity::class.java).setup()
        val live = screen.get().also { waitUntil(300) { it.channelList.isNotEmpty() } }
        requested("/alice/wonder1/101", 0)
        val first = live.player
        live.clickChannel(1)
        requested("/alice/wonder1/102", 0)
        // The first player's playback thread must end after the switch.
        waitUntil { !first.playbackLooper.thread.isAlive }
        // The screen logs each stream id it plays under this tag, trailing space included.
        assertEquals(listOf("101", "102"), ShadowLog.getLogsForTag("PlayVieo1 ").map { it.msg })

        val second = live.player
        screen.pause().stop()
        val since = panel.hits.size
        screen.restart().resume()
        requested("/alice/wonder1/102", since)
        assertNotSame(second, live.player)
    }

    @Test
    fun aTapBeforeTheFirstChannelStartsPlaysAndASearchKeepsTheTappedRowApart() {
        login()
        loadCatalogue()
        val live = launch(LiveActivity::class.java).also { live -> waitUntil { live.channelList.isNotEmpty() } }
        // Tapped as soon as the list fills, possibly before stream 101 starts.
        live.clickChannel(1)
        requested("/alice/wonder1/102", 0)
        // Alpha News plays from row 1; after the search, row 1 is Bravo Sport, which a tap plays.
        live.findViewById<EditText>(R.id.et_search).setText("sport")
        assertEquals(listOf("charlie Sport", "Bravo Sport"), live.channels())
        live.clickChannel(1)
        requested("/alice/wonder1/104", 0)
        assertEquals("Bravo Sport", live.txt_name.text.toString())
        // A tap on the row already playing goes full screen (see fullScreenAndChannelZapping);
        // this tap plays another channel, so the list stays.
        assertEquals(View.VISIBLE, live.findViewById<RecyclerView>(R.id.recycler_channel).visibility)
    }

    @Test
    fun fullScreenAndChannelZapping() {
        val live = openLive()
        waitUntil(300)
        val channels = live.findViewById<RecyclerView>(R.id.recycler_channel)
        val label = live.findViewById<TextView>(R.id.txt_name1)
        // Row 0 is delta News, already playing, so the tap goes full screen and hides the list.
        live.clickChannel(0)
        assertEquals(View.GONE, channels.visibility)

        var since = panel.hits.size
        // Up moves to the next row, Alpha News, and shows its index and name in txt_name1; down
        // then returns to index 0.
        live.key(KeyEvent.KEYCODE_DPAD_UP)
        requested("/alice/wonder1/102", since)
        assertEquals("1 . Alpha News", label.text.toString())
        assertEquals(View.VISIBLE, label.visibility)
        since = panel.hits.size
        live.key(KeyEvent.KEYCODE_DPAD_DOWN)
        requested("/alice/wonder1/101", since)
        assertEquals("0 . delta News", label.text.toString())

        // Back leaves full screen and shows the list instead of finishing.
        live.key(KeyEvent.KEYCODE_BACK)
        assertEquals(View.VISIBLE, channels.visibility)
        assertFalse(live.isFinishing)
        live.clickChannel(0)
        live.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.VISIBLE, channels.visibility)
    }

    @Test
    fun longClickTogglesTheFavouriteWhichSurvivesAReload() {
        val live = openLive()
        // Row 1 of All is Alpha News; image_fav shows whether it is a favourite.
        val star = { live.list(R.id.recycler_channel).row(1).findViewById<View>(R.id.image_fav).visibility }
        live.list(R.id.recycler_channel).row(1).performLongClick()
        assertEquals(View.VISIBLE, star())
        live.clickCategory(1)
        assertEquals(listOf("Alpha News"), live.channels())
        assertEquals("Favorit 1", live.categories()[1])

        live.clickCategory(0)
        // Each long click toggles: two leave it a favourite, the third clears it and empties
        // Favorit.
        live.list(R.id.recycler_channel).row(1).performLongClick()
        live.list(R.id.recycler_channel).row(1).performLongClick()
        assertEquals(View.VISIBLE, star())
        live.list(R.id.recycler_channel).row(1).performLongClick()
        assertEquals(View.GONE, star())
        live.clickCategory(1)
        assertEquals(emptyList<String>(), live.channels())

        live.clickCategory(0)
        live.list(R.id.recycler_channel).row(1).performLongClick()
        // After a new catalogue load and a new screen the favourite is still marked and counted.
        loadCatalogue()
        val reloaded = launch(LiveActivity::class.java).also { waitUntil(300) { it.channelList.isNotEmpty() } }
        assertEquals("Favorit 1", reloaded.categories()[1])
        assertEquals(View.VISIBLE, reloaded.list(R.id.recycler_channel).row(1).findViewById<View>(R.id.image_fav).visibility)
        reloaded.clickCategory(1)
        assertEquals(listOf("Alpha News"), reloaded.channels())
    }

    @Test
    fun demoAccountSeesTheFirstTwoCategories() {
        val live = openLive("demoviewer", "demo")
        // drop(3) skips the fixed rows: demoviewer gets News and Sports only, and All lists just
        // their four channels.
        assertEquals(listOf("News 2", "Sports 2"), live.categories().drop(3))
        assertEquals(listOf("delta News", "Alpha News", "charlie Sport", "Bravo Sport"), live.channels())
    }

    @Test
    fun sectionLinksOpenTheirScreens() {
        assertLinksOpenTheirScreens(openLive())
    }
}

/*
 * Robolectric tests of the settings grid. A tile either opens a dialog tagged "sub_dialog" or acts
 * at once with a toast. tap scrolls to the tile so its holder exists, clicks it and returns any
 * dialog; rows reads the dialog's CheckedTextViews by adapter position; close taps OK when the
 * dialog has one. The tests check the value stored in savePref and its effect on panel requests,
 * channel order, the chosen player, startup, hidden categories and recent lists.
 */
package org.mellario

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mellario.Models.Categorie
import org.mellario.Models.CategorieVod
import org.mellario.Models.ListChannel
import org.mellario.Models.SerieModel
import org.mellario.Models.VodModel
import org.mellario.Utils.ConstantsApi
import org.mellario.activities.HomeActivity
import org.mellario.activities.LiveActivity
import org.mellario.activities.MovieInfoActivity
import org.mellario.activities.SettingActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppTest() {
    /** Taps the tile at [pos] of the settings grid; returns the dialog it opened. */
    private fun SettingActivity.tap(pos: Int): DialogFragment? {
        // Scrolling first lets findViewHolderForAdapterPosition return a holder for tiles below
        // the fold; the 50 ms waits let layout and the fragment transaction run.
        recycler_setting.scrollToPosition(pos)
        waitUntil(50)
        recycler_setting.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        waitUntil(50)
        // Returns null for tiles that act without opening a dialog.
        return supportFragmentManager.findFragmentByTag("sub_dialog") as DialogFragment?
    }

    private fun DialogFragment.rows(): List<CheckedTextView> {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerGroups)
        // Every adapter position needs a bound holder or the !! throws, so the dialog's whole list
        // must be laid out.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView as CheckedTextView }
    }

    private fun DialogFragment.header() = requireView().findViewById<TextView>(R.id.txt_header).text.toString()

    private fun DialogFragment.close() {
        // Dialogs without an OK button are left open; the call only waits.
        requireView().findViewById<TextView>(R.id.btn_ok)?.performClick()
        waitUntil(50)
    }

    /** Lets a Live/Movies/Series screen fill its lists, then lays them out. */
    private fun settle(done: () -> Boolean) {
        // Waits for the condition; the sleep and the 400 ms wait then let the list lay out its
        // children, so childCount matches the rows.
        waitUntil(0, done)
        Thread.sleep(50)
        waitUntil(400)
    }

    private fun categoryNames(screen: Activity, count: Int): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.recycler_category)
        settle { list.adapter?.itemCount == count }
        // Reads laid-out children only, so a row that is not shown would be missed.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txt_name).text.toString() }
    }

    @Test
    fun choiceDialogsShowTheStoredChoiceAndStoreTheTap() {
        // Values are stored before launch so each dialog opens with them checked.
        savePref.apply { language = "de"; layout = 1; order = 2; streamFormat = 1; player = 2; automatic = 1; timeFormat = 1 }
        // A non-empty channel cache lets the test see the sort choice empty it.
        ConstantsApi.channelList = arrayListOf(ListChannel())
        val settings = launch(SettingActivity::class.java)
        // tile, title, row shown checked, row tapped, stored value then
        val cases = listOf(
            arrayOf(0, R.string.changelanguage, 3, 1, { savePref.language }, "ar"),
            arrayOf(1, R.string.changelayout, 1, 0, { savePref.layout }, 0),
            arrayOf(8, R.string.livechannelsort, 2, 1, { savePref.order }, 1),
            arrayOf(9, R.string.livestreamformat, 1, 0, { savePref.streamFormat }, 0),
            arrayOf(10, R.string.selectplayer, 2, 1, { savePref.player }, 1),
            arrayOf(11, R.string.automatic, 1, 2, { savePref.automatic }, 2),
            arrayOf(12, R.string.timeformat, 1, 0, { savePref.timeFormat }, 0))
        // The getter lambda is read after the tap; the cast is needed because each case array
        // holds Any.
        for (c in cases) {
            val dialog = settings.tap(c[0] as Int)!!
            assertEquals(settings.getString(c[1] as Int), dialog.header())
            // Exactly one row is checked, the stored one; for example order 2 checks row 2 of tile
            // 8.
            assertEquals(listOf(c[2]), dialog.rows().indices.filter { dialog.rows()[it].isChecked })
            dialog.rows()[c[3] as Int].performClick()
            waitUntil(50)
            // Language stores a code such as "ar"; the other tiles store the tapped row's index.
            @Suppress("UNCHECKED_CAST")
            assertEquals(c[5], (c[4] as () -> Any)())
            // Some dialogs close on a tap; one still open must now check only the tapped row
            // before OK.
            if (dialog.isAdded) {
                assertEquals(listOf(c[3]), dialog.rows().indices.filter { dialog.rows()[it].isChecked })
                dialog.close()
            }
        }
        // The sort dropped the channel cache.
        assertTrue(ConstantsApi.channelList.isEmpty())
    }

    @Test
    fun choicesAreFollowedByThePanelCallsPlayersAndStartup() {
        login()
        loadCatalogue()
        val live = launch(LiveActivity::class.java)
        // With the default order, "delta News" comes first.
        settle { live.channelList.size == 6 }
        assertEquals("delta News", live.channelList[0].name)
        val settings = launch(SettingActivity::class.java)
        // Tapping a language row closes the dialog itself, so no close call follows.
        settings.tap(0)!!.rows()[2].performClick()
        settings.tap(8)!!.apply { rows()[1].performClick(); close() }
        settings.tap(10)!!.apply { rows()[1].performClick(); close() }
        settings.tap(11)!!.apply { rows()[1].performClick(); close() }

        // Language: sent with the next panel call.
        panel.hits.clear()
        loadCatalogue()
        val calls = panel.hits.filter { it.path == "/player_api.php" }
        // Every panel call after the change carries accept-language "pt".
        assertTrue(calls.isNotEmpty() && calls.all { it.headers["accept-language"] == "pt" })
        // Channel sort: the Live screen sorts again.
        val sorted = launch(LiveActivity::class.java)
        settle { sorted.channelList.size == 6 }
        // After the sort choice, "Alpha News" comes first.
        assertEquals("Alpha News", sorted.channelList[0].name)
        // External player: the movie's Play hands the stream to VLC (here its install prompt).
        ConstantsApi._id = VodModel().GetVod(context).first { it.streamId == 201 }._id
        val info = launch(MovieInfoActivity::class.java, Intent(context, MovieInfoActivity::class.java).putExtra("serie_id", "201"))
        waitUntil { panel.hits.any { it.params["action"] == "get_vod_info" } }
        waitUntil(100)
        info.findViewById<View>(R.id.btn_play).performClick()
        assertEquals("market://details?id=org.videolan.vlc", shadowOf(info).nextStartedActivity.dataString)
        // Auto-update every day: a start within the day goes home with the stored catalogue.
        savePref.lastUdate = System.currentTimeMillis()
        // A start with lastUdate set to now skips the refresh and opens Home; 3000 ms covers the
        // startup delay.
        val main = launch(MainActivity::class.java)
        waitUntil(3000)
        assertEquals(HomeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun hiddenCategoriesAreLeftOutOnANewStart() {
        login()
        loadCatalogue()
        val settings = launch(SettingActivity::class.java)
        settings.tap(2)!!.apply {
            assertEquals(settings.getString(R.string.hidelivecat), header())
            assertEquals(listOf("News", "Sports", "Kids", "Music"), rows().map { it.text.toString() })
            // Sports is tapped once and stays hidden; Kids is tapped twice and is shown again.
            rows()[1].performClick()
            rows()[2].performClick()
            rows()[2].performClick()
            close()
        }
        assertEquals(listOf("Sports"), Categorie().GetLiveCat().filter { it.isHidden == true }.map { it.categoryName })
        settings.tap(3)!!.apply {
            // Select All on the movie dialog checks both rows without a toast.
            assertEquals(0, ShadowToast.shownToastCount())
            requireView().findViewById<TextView>(R.id.btn_all).performClick()
            waitUntil(50)
            assertEquals(listOf(true, true), rows().map { it.isChecked })
            close()
        }
        assertEquals(listOf(true, true), CategorieVod().GetLiveCat().map { it.isHidden })
        // Only the movie flag is true here, where every category is hidden; live, with one of four
        // hidden, stays false.
        assertEquals(listOf(false, true, false), listOf(savePref.selectedCat, savePref.selectedCatVod, savePref.selectedCatSerie))
        // Hides the first series category.
        settings.tap(4)!!.apply { rows()[0].performClick(); close() }
        // Reopened, the dialog shows the stored flags.
        assertEquals(listOf(false, true, false, false), settings.tap(2)!!.rows().map { it.isChecked })

        // A new start within the auto-update interval keeps the stored catalogue.
        ConstantsApi.categoryList = ArrayList()
        ConstantsApi.categoryVodList = ArrayList()
        ConstantsApi.categorySerieList = ArrayList()
        // With automatic 2 and lastUdate now, the start reads the stored catalogue, and the
        // emptied lists above must be refilled from it.
        savePref.automatic = 2
        savePref.lastUdate = System.currentTimeMillis()
        val main = launch(MainActivity::class.java)
        waitUntil(3000)
        val home = next(main)
        val fixed = listOf("All", "Favorit", "Recent")
        // Hidden categories are left out: live loses Sports, movies keep none, series keep only
        // Documentary.
        val shown = mapOf(R.id.ly_live to listOf("News", "Kids", "Music"), R.id.ly_movie to listOf(), R.id.ly_series to listOf("Documentary"))
        for ((tile, names) in shown) {
            home.findViewById<ConstraintLayout>(tile).performClick()
            // Waits for the fixed three rows plus the shown names, then compares the laid-out
            // rows.
            assertEquals(fixed + names, categoryNames(next(home), 3 + names.size))
        }
    }

    @Test
    fun clearRecentEmptiesTheRecentListsAndKeepsTheItems() {
        login()
        loadCatalogue()
        // One recent per kind: a channel marked recent, and a movie and a series given a position.
        val channel = ListChannel().GetLive(context).first()
        ListChannel().SetRecent(true, channel._id, context, channel.num.toString())
        val movie = VodModel().GetVod(context).first()
        VodModel().UpdatePosition(600_000, 60_000, movie._id, context, movie.num.toString())
        val serie = SerieModel().GetSeries(context).first()
        SerieModel().UpdatePosition(600_000, 1, 1, 60_000, serie._id, "E1", "url", context, serie.num.toString())
        assertEquals(listOf(1, 1, 1), listOf(ListChannel().ListRecent().size, VodModel().ListRecent().size, SerieModel().ListRecent().size))

        val settings = launch(SettingActivity::class.java)
        // Tiles 5 to 7 act without a dialog; the latest toast is read after each tap.
        val toasts = (5..7).map { settings.tap(it); ShadowToast.getTextOfLatestToast() }
        assertEquals(listOf("Recent Channels have been successfully cleared.", "Recent Vod have been successfully cleared.",
            "Recent Series have been successfully cleared."), toasts)
        // Read back as the screens read them, which restores the stored flags first.
        assertEquals(listOf(6, 3, 3), listOf(ListChannel().GetLive(context).size, VodModel().GetVod(context).size, SerieModel().GetSeries(context).size))
        // The items all remain (6, 3, 3), but every recent list is empty.
        assertEquals(listOf(0, 0, 0), listOf(ListChannel().ListRecent().size, VodModel().ListRecent().size, SerieModel().ListRecent().size))
    }
}

/*
 * Checks ChangePlaylistActivity against the test panel server: with a fixed ANDROID_ID, the screen
 * queries getuserinfo and lists the playlists returned. The first test picks each row in turn and
 * checks the stored login and local data after each pick. The second points the portal at a
 * missing path and expects an empty list with the spinner hidden.
 */
package org.mellario

import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.mellario.Models.Categorie
import org.mellario.Utils.ConstantsApi
import org.mellario.activities.ChangePlaylistActivity
import org.robolectric.Shadows.shadowOf

class ChangePlaylistTest : AppTest() {
    @Test
    fun devicePlaylistsAreListedAndChoosingOneSwitchesTheAccount() {
        login()
        loadCatalogue()
        // Marks playlist 1 as the current one, which decides whether picking a row keeps the
        // loaded data.
        savePref.id = "1"
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val screen = launch(ChangePlaylistActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_playlist)
        // waitUntil keeps running the main looper until the getuserinfo callback has shown both
        // rows.
        waitUntil(100) { list.childCount == 2 }
        // The screen shows ANDROID_ID as colon-separated pairs.
        assertEquals("a1:b2:c3:d4:e5:f6:07:18", screen.findViewById<TextView>(R.id.txt_mac_address).text.toString())
        assertEquals("10597059", screen.findViewById<TextView>(R.id.txt_device_key).text.toString())
        // The device key shown is the one sent as the password field; type is left out of the
        // comparison.
        assertEquals(mapOf("mac" to "a1:b2:c3:d4:e5:f6:07:18", "password" to "10597059"),
            panel.hits.single { it.path == "/getuserinfo" }.params.filterKeys { it != "type" })
        val rows = (0..1).map { list.getChildAt(it) }
        assertEquals(listOf("Alice (link)", "Bob (panel)"), rows.map { it.findViewById<TextView>(R.id.txt_name).text.toString() })

        // The current playlist, a full URL: its fields are parsed from the URL, the data is kept.
        rows[0].performClick()
        assertEquals(listOf(panel.url, "alice", "wonder1", "1"), listOf(savePref.storageUrl, savePref.user, savePref.password, savePref.id))
        assertEquals(4, Categorie().GetLiveCat().size)
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // Another playlist with its own fields: the data is cleared, then that account is loaded.
        rows[1].performClick()
        assertEquals(listOf(panel.url, "bob", "builder2", "2"), listOf(savePref.storageUrl, savePref.user, savePref.password, savePref.id))
        // Switching to another id wipes the live categories and resets the last update time to 0.
        assertEquals(0, Categorie().GetLiveCat().size)
        assertEquals(0L, savePref.lastUdate)
        panel.hits.clear()
        // Runs the chain as Android would: the screen starts MainActivity, which starts the loader
        // that loadCatalogue waits on.
        loadCatalogue(next(next(screen)))
        assertEquals(4, Categorie().GetLiveCat().size)
        // Every request after the switch used the second account's username.
        assertEquals(setOf("bob"), panel.hits.map { it.params["username"] }.toSet())
    }

    @Test
    fun aPortalErrorListsNoPlaylist() {
        // A path the panel does not serve makes the portal call fail.
        ConstantsApi.BASE_LARVAL2 = panel.url + "/missing/"
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val screen = launch(ChangePlaylistActivity::class.java)
        // The first wait lets the request reach the panel; the second lets its failure callback
        // run.
        waitUntil { panel.hits.isNotEmpty() }
        waitUntil(100)
        assertEquals(View.GONE, screen.progress_bar.visibility)
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.recycler_playlist).childCount)
    }
}

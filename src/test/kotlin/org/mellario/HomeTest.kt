/*
 * Drives HomeActivity through its tiles, reload, exit and back key with Robolectric. tile clicks a
 * tile and reads which activity was started, without launching it. loadedHome saves a login and
 * loads the catalogue for tests that need stored data. The reload and exit tests then check that
 * the data or the login is gone and where the app goes next.
 */
package org.mellario

import android.view.KeyEvent
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mellario.Models.Categorie
import org.mellario.activities.ChangePlaylistActivity
import org.mellario.activities.HomeActivity
import org.mellario.activities.LiveActivity
import org.mellario.activities.LoadDataActivity
import org.mellario.activities.LoginActivity
import org.mellario.activities.MovieActivity
import org.mellario.activities.SeriesActivity
import org.mellario.activities.SettingActivity
import org.mellario.activities.SplashActivity
import org.mellario.activities.SportActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class HomeTest : AppTest() {
    /**
     * Each call consumes one started intent, so successive tiles read their own result.
     */
    private fun tile(home: HomeActivity, id: Int): String {
        home.findViewById<ConstraintLayout>(id).performClick()
        return shadowOf(home).nextStartedActivity.component!!.className
    }

    private fun loadedHome(): HomeActivity {
        login()
        return loadCatalogue()
    }

    @Test
    fun tilesOpenTheirScreens() {
        // Tiles need neither a login nor data to open their screens.
        val home = launch(HomeActivity::class.java)
        assertEquals(LiveActivity::class.java.name, tile(home, R.id.ly_live))
        assertEquals(MovieActivity::class.java.name, tile(home, R.id.ly_movie))
        assertEquals(SeriesActivity::class.java.name, tile(home, R.id.ly_series))
        // The account tile opens SportActivity.
        assertEquals(SportActivity::class.java.name, tile(home, R.id.ly_account))
        assertEquals(ChangePlaylistActivity::class.java.name, tile(home, R.id.ly_change))
        assertEquals(SettingActivity::class.java.name, tile(home, R.id.ly_setting))
    }

    @Test
    fun reloadClearsTheDataAndLoadsAgain() {
        val home = loadedHome()
        // Automatic updates and a fresh update time are set before the reload, so it is checked
        // with these settings in place.
        savePref.automatic = 1
        savePref.lastUdate = System.currentTimeMillis()
        assertEquals(MainActivity::class.java.name, tile(home, R.id.ly_reload))
        // The reload tile empties the stored categories before MainActivity starts.
        assertTrue(Categorie().GetLiveCat().isEmpty())
        // MainActivity then downloads the catalogue again instead of going home on an empty one.
        val main = launch(MainActivity::class.java)
        assertEquals(LoadDataActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun exitClearsDataAndLoginThenTheLauncherAsksForALogin() {
        val home = loadedHome()
        home.findViewById<ConstraintLayout>(R.id.ly_exit).performClick()
        // next launches the started activity, here the splash screen, with the intent exit gave
        // it.
        val splash = next(home)
        assertTrue(splash is SplashActivity)
        assertTrue(Categorie().GetLiveCat().isEmpty())
        // Exit clears the saved user and the last update time along with the categories.
        assertEquals("", savePref.user)
        assertEquals(0L, savePref.lastUdate)
        // With no saved user, the splash screen sends the app to LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val home = launch(HomeActivity::class.java)
        // A full back press, down then up, opens the confirm dialog without finishing the screen.
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(home.isFinishing)
        // Cancel closes the dialog and keeps the screen open.
        dialog.findViewById<TextView>(R.id.btn_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(home.isFinishing)

        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // OK on the dialog shown after another back press finishes the screen.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_ok).performClick()
        assertTrue(home.isFinishing)
    }
}

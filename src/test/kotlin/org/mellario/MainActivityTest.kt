/*
 * Checks what MainActivity starts after its delay: LoadDataActivity to fetch the catalogue or
 * HomeActivity to use the stored one, chosen from savePref.automatic and the time since
 * savePref.lastUdate. startedAfterStart sets both, launches the screen and returns the started
 * class, checking at once and again after waitUntil(3000).
 */
package org.mellario

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mellario.Models.Categorie
import org.mellario.Utils.ConstantsApi
import org.mellario.activities.HomeActivity
import org.mellario.activities.LoadDataActivity
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

class MainActivityTest : AppTest() {
    private fun startedAfterStart(automatic: Int, lastUpdateAgo: Long): String? {
        savePref.automatic = automatic
        savePref.lastUdate = System.currentTimeMillis() - lastUpdateAgo
        val main = launch(MainActivity::class.java)
        shadowOf(main).nextStartedActivity?.let { return it.component!!.className }
        waitUntil(3000)
        return shadowOf(main).nextStartedActivity?.component?.className
    }

    @Test
    fun automaticSettingAndLastUpdateChooseBetweenLoadAndHome() {
        val hour = TimeUnit.HOURS.toMillis(1)
        // With 0 it loads even an hour after the last update; with 2, 49 hours loads and 47 goes
        // Home; with 1, 25 loads and 23 goes Home.
        assertEquals(LoadDataActivity::class.java.name, startedAfterStart(0, hour))
        assertEquals(LoadDataActivity::class.java.name, startedAfterStart(1, 25 * hour))
        // Choosing to load also sets lastUdate to about now.
        assertTrue(System.currentTimeMillis() - savePref.lastUdate < hour)
        assertEquals(LoadDataActivity::class.java.name, startedAfterStart(2, 49 * hour))
        assertEquals(HomeActivity::class.java.name, startedAfterStart(2, 47 * hour))

        // Within the interval the cached categories are read from the database.
        login()
        loadCatalogue()
        // Emptied so the assert shows going Home refills it from the stored categories.
        ConstantsApi.categoryList = ArrayList()
        assertEquals(HomeActivity::class.java.name, startedAfterStart(1, 23 * hour))
        assertEquals(Categorie().GetLiveCat().map { it.categoryName }, ConstantsApi.categoryList.map { it.categoryName })
        assertEquals(4, ConstantsApi.categoryList.size)
    }

    @Test
    fun nothingStartsBeforeTheDelay() {
        savePref.automatic = 1
        savePref.lastUdate = System.currentTimeMillis()
        val main = launch(MainActivity::class.java)
        // 2000 is still too short for anything to start.
        waitUntil(2000)
        assertNull(shadowOf(main).nextStartedActivity)
    }
}

/*
 * Runs LoadDataActivity against the test panel and reads back through the model classes what it
 * stored: live, movie and series categories with their counts, and the channel, movie and series
 * lists. The failure tests point storageUrl at a closed port or at a path that returns an error,
 * and expect the screen to finish rather than open Home.
 */
package org.mellario

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mellario.Models.Categorie
import org.mellario.Models.CategorieSerie
import org.mellario.Models.CategorieVod
import org.mellario.Models.ListChannel
import org.mellario.Models.SerieModel
import org.mellario.Models.VodModel
import org.mellario.activities.HomeActivity
import org.mellario.activities.LoadDataActivity
import org.robolectric.Shadows.shadowOf

class LoadDataTest : AppTest() {
    private fun load(): LoadDataActivity {
        val loader = launch(LoadDataActivity::class.java)
        // Ends on either outcome, a started activity or finish(); peek leaves the intent for the
        // test to take.
        waitUntil { shadowOf(loader).peekNextStartedActivity() != null || loader.isFinishing }
        return loader
    }

    @Test
    fun catalogueIsStoredWithCountsThenHomeOpens() {
        login()
        val loader = load()
        assertEquals(HomeActivity::class.java.name, shadowOf(loader).nextStartedActivity.component!!.className)
        val live = Categorie().GetLiveCat().associate { it.categoryName to it.countchannal }
        assertEquals(mapOf("News" to 2, "Sports" to 2, "Kids" to 1, "Music" to 1), live)
        assertEquals(mapOf("Drama" to 2, "Comedy" to 1), CategorieVod().GetLiveCat().associate { it.categoryName to it.countchannal })
        assertEquals(mapOf("Crime" to 2, "Documentary" to 1), CategorieSerie().GetLiveCat().associate { it.categoryName to it.countchannal })
        assertEquals(6, ListChannel().GetLive1(context).size)
        assertEquals(listOf("The Long Road", "Quiet Harbour", "laughing Matter"), VodModel().GetVod(context).map { it.name })
        assertEquals(3, SerieModel().GetSeries(context).size)

        // A second load must leave every count unchanged rather than adding rows.
        load()
        assertEquals(4, Categorie().GetLiveCat().size)
        assertEquals(6, ListChannel().GetLive1(context).size)
        assertEquals(3, VodModel().GetVod(context).size)
        assertEquals(3, SerieModel().GetSeries(context).size)
        assertEquals(2, CategorieVod().GetLiveCat().size)
    }

    @Test
    fun aFailedRequestFinishesTheScreen() {
        login()
        savePref.storageUrl = closedPort()
        val loader = load()
        assertTrue(loader.isFinishing)
    }

    @Test
    fun anErrorStatusFinishesTheScreen() {
        login()
        savePref.storageUrl = panel.url + "/missing"
        val loader = load()
        assertTrue(loader.isFinishing)
        // The get_series request was still sent before the screen finished.
        assertTrue(panel.hits.any { it.params["action"] == "get_series" })
    }
}

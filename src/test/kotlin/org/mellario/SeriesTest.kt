/*
 * Robolectric tests of the series flow: category list and grid, info screen, seasons screen and
 * series player. The tests run against the local panel, whose received requests are checked
 * through panel.hits. The helpers chain in order: series() logs in, loads the catalogue and opens
 * the Series tile; info() opens the first poster; seasons() presses Play. Each helper waits for
 * its screen's data before returning. Favourites and saved progress are read back through
 * SerieModel, using the id in ConstantsApi._id that the clicked series leaves there.
 */
package org.mellario

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mellario.Models.SerieModel
import org.mellario.Utils.ConstantsApi
import org.mellario.activities.SeasonActivity
import org.mellario.activities.SeriesActivity
import org.mellario.activities.SeriesInfoActivity
import org.mellario.activities.SeriesPlayerActivity
import org.mongodb.kbson.BsonObjectId
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SeriesTest : AppTest() {
    /** Home after the catalogue load, then its Series tile. */
    private fun series(): SeriesActivity {
        login()
        val home = loadCatalogue()
        home.findViewById<ConstraintLayout>(R.id.ly_series).performClick()
        val series = next(home) as SeriesActivity
        // More than three entries means at least one genre has loaded after the fixed All, Favorit
        // and Recent rows.
        waitUntil { series.categoryList.size > 3 }
        return series
    }

    private fun click(list: RecyclerView, index: Int) {
        // Lets pending work and layout run first so the child exists; index counts laid-out child
        // views, not adapter positions.
        waitUntil()
        list.getChildAt(index).performClick()
    }

    /**
     * Clicks the category at index and returns the series names in the grid after the filter
     * applies.
     */
    private fun category(series: SeriesActivity, index: Int): List<String> {
        click(series.findViewById(R.id.recycler_category), index)
        return rows(series.findViewById(R.id.recycler_series), R.id.txt_name)
    }

    /** The info screen of the first series in the grid, opened by its poster. */
    private fun info(series: SeriesActivity): SeriesInfoActivity {
        click(series.findViewById(R.id.recycler_series), 0)
        val info = next(series) as SeriesInfoActivity
        // A hidden progress bar marks the info request as answered; a failed request leaves it
        // visible, as the failing-panel test checks.
        waitUntil { info.progress_bar.visibility == View.GONE }
        return info
    }

    private fun seasons(info: SeriesInfoActivity): SeasonActivity {
        info.btn_play.performClick()
        val season = next(info) as SeasonActivity
        waitUntil { season.seasons.size > 0 }
        return season
    }

    /** The rows of the list drawn on [background]. */
    private fun highlighted(list: RecyclerView, background: Int) =
        waitUntil().let { (0 until list.childCount).filter { shadowOf(list.getChildAt(it).background).createdFromResId == background } }

    @Test
    fun categoriesGridSearchSortAndOpening() {
        val series = series()
        val cats = series.findViewById<RecyclerView>(R.id.recycler_category)
        // Each row joins name and count: All has 3, the sum of Crime's 2 and Documentary's 1, and
        // after a fresh login Favorit and Recent are empty.
        assertEquals(listOf("All 3", "Favorit 0", "Recent 0", "Crime 2", "Documentary 1"), rows(cats, R.id.txt_name, R.id.txt_count))
        assertEquals(listOf("Night Shift", "cold Files"), category(series, 3))
        assertEquals(listOf("Deep Water"), category(series, 4))
        assertEquals(3, category(series, 0).size)
        val search = series.findViewById<EditText>(R.id.et_search)
        // The search ignores case: "FILES" finds "cold Files".
        search.setText("FILES")
        assertEquals(listOf("cold Files"), rows(series.findViewById(R.id.recycler_series), R.id.txt_name))
        // Clearing the search restores the full list before the sort checks.
        search.setText("")
        // Robolectric's one-argument setSelection calls the listener itself as well as the layout.
        val sorted = listOf(3, 1, 2, 4, 5).map {
            series.findViewById<Spinner>(R.id.sort_spinner).setSelection(it, false)
            rows(series.findViewById(R.id.recycler_series), R.id.txt_name).joinToString { it.take(4) }
        }
        assertEquals(listOf("cold, Nigh, Deep", "Nigh, Deep, cold", "Nigh, cold, Deep", "Deep, cold, Nigh", "Nigh, cold, Deep"), sorted)

        // The last sort leaves Night Shift first. Opening it sends serie_id 301 in the intent and
        // leaves its record's id in ConstantsApi._id.
        click(series.findViewById(R.id.recycler_series), 0)
        val opened = shadowOf(series).nextStartedActivity
        assertEquals(SeriesInfoActivity::class.java.name, opened.component!!.className)
        assertEquals("301", opened.getStringExtra("serie_id"))
        assertEquals("Night Shift", SerieModel().GetSerie(ConstantsApi._id)!!.name)

        assertLinksOpenTheirScreens(series)
    }

    @Test
    fun infoShowsTheDetailsAndItsButtonsWork() {
        val series = series()
        val info = info(series)
        // The info screen requests get_series_info with the id from the intent extra; the latest
        // such request is checked.
        assertEquals("301", panel.hits.last { it.params["action"] == "get_series_info" }.params["series_id"])
        val shown = listOf(R.id.txt_name, R.id.txt_genre, R.id.txt_rating, R.id.txt_added, R.id.txt_description)
            .map { info.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("Night Shift", "Crime", "4", "2019-03-01", "Detectives on the late watch."), shown)
        // The rating bar shows the same 4 as the rating text.
        assertEquals(4f, info.rating_bar.rating, 0.01f)
        // Continue stays hidden while no episode progress is saved.
        assertEquals(View.GONE, info.btn_continue_play.visibility)

        // Favourite toggles: a colour filter is set while it is a favourite and cleared on the
        // second tap, and Favorit (category 1) lists the series in between.
        info.btn_fav.performClick()
        assertNotNull(info.image_fav.colorFilter)
        assertEquals(listOf("Night Shift"), category(series, 1))
        info.btn_fav.performClick()
        assertNull(info.image_fav.colorFilter)
        category(series, 0) // All restores the stored favourites
        // After the second tap, Favorit is empty again.
        assertEquals(listOf<String>(), category(series, 1))

        info.btn_trailer.performClick()
        // The trailer button starts an intent whose data is the vnd.youtube: scheme followed by
        // the series' trailer value.
        assertEquals("vnd.youtube:trailer301", shadowOf(info).nextStartedActivity.dataString)
        info.btn_play.performClick()
        val seasons = shadowOf(info).nextStartedActivity
        assertEquals(SeasonActivity::class.java.name to "301", seasons.component!!.className to seasons.getStringExtra("serie_id"))
    }

    @Test
    fun infoWithoutRatingOrTrailerAndAFailingPanelDoNotStopTheScreen() {
        // Rewrites every series in the served JSON: blank rating, no rating_5based and an empty
        // trailer.
        panelWith { data ->
            data.getAsJsonArray("series").map { it.asJsonObject }.forEach {
                it.addProperty("rating", ""); it.remove("rating_5based"); it.addProperty("youtube_trailer", "")
            }
        }
        val series = series()
        // Sorting at position 3 with blank ratings still keeps all three series.
        series.findViewById<Spinner>(R.id.sort_spinner).setSelection(3, false)
        assertEquals(3, rows(series.findViewById(R.id.recycler_series), R.id.txt_name).size)
        data class Shown(val rating: String, val bar: Float, val trailer: Int)
        val info = info(series)
        // A blank rating shows "0" with an empty bar and a hidden trailer button; the data class
        // compares all three values in one assertion.
        assertEquals(Shown("0", 0f, View.GONE), Shown(info.findViewById<TextView>(R.id.txt_rating).text.toString(), info.rating_bar.rating, info.btn_trailer.visibility))

        // The storage URL now points at a path the panel does not serve, so the info call fails.
        // The test waits for that request and 100 ms more, then checks the screen is still
        // loading.
        savePref.storageUrl = panel.url + "/missing"
        click(series.findViewById(R.id.recycler_series), 0)
        val failed = next(series) as SeriesInfoActivity
        waitUntil { panel.hits.any { it.path == "/missing/player_api.php" } }
        waitUntil(100)
        assertEquals(View.VISIBLE, failed.progress_bar.visibility)
    }

    @Test
    fun aSeriesWithoutARecordGetsOneFromItsFirstPositionOrFavourite() {
        // A new id has no record. UpdatePosition creates one, holding 60_000 as the last position
        // and marked recent. AddFavorit likewise creates a record for another new id, which
        // becomes the only favourite.
        val unknown = BsonObjectId()
        assertNull(SerieModel().GetSerie(unknown))
        SerieModel().UpdatePosition(600_000, 1, 2, 60_000, unknown, "E2", "url", context, "7")
        assertEquals(listOf(60_000L, true), SerieModel().GetSerie(unknown)!!.let { listOf(it.lastPosition, it.isRecent) })
        val other = BsonObjectId()
        SerieModel().AddFavorit(true, other, context, "8")
        assertEquals(listOf(other), SerieModel().ListFavorit().map { it!!._id })
    }

    @Test
    fun seasonsListTheirEpisodesAndAClickPlaysOne() {
        val season = seasons(info(series()))
        val seasonList = season.findViewById<RecyclerView>(R.id.season_list)
        val episodes = season.findViewById<RecyclerView>(R.id.episode_list)
        assertEquals(listOf("Season 1", "Season 2"), rows(seasonList, R.id.txt_name))
        // Rows join the episode number and name.
        assertEquals(listOf("1 Night Shift S01E01", "2 Night Shift S01E02", "3 Night Shift S01E03"), rows(episodes, R.id.txt_num, R.id.txt_name))
        // Selecting the second season replaces the episode list.
        click(seasonList, 1)
        assertEquals(listOf("Night Shift S02E01", "Night Shift S02E02"), rows(episodes, R.id.txt_name))

        val url = panel.url + "/series/alice/wonder1/3022.mkv"
        click(episodes, 1)
        // The click records, on the series record, season 2 and episode 2 (counted from 1), the
        // title and the URL, then starts the player with that URL.
        val recent = SerieModel().GetSerie(ConstantsApi._id)!!
        assertEquals(listOf(2, 2, "Night Shift S02E02", url), listOf(recent.seasonPosition, recent.episodePosition, recent.title, recent.url))
        val app = shadowOf(season).nextStartedActivity
        assertEquals(SeriesPlayerActivity::class.java.name to url, app.component!!.className to app.getStringExtra("serieUrl"))
        assertExternalPlayersPlay(season, url) { click(episodes, 1) }
    }

    @Test
    fun seriesPlayerLeftForAnotherAppLoadsTheEpisodeOnANewPlayerWhenBack() {
        val season = seasons(info(series()))
        click(season.findViewById(R.id.episode_list), 1)
        // The player is built from the intent the season screen started, so it gets the same
        // extras.
        val screen = Robolectric.buildActivity(SeriesPlayerActivity::class.java, shadowOf(season).nextStartedActivity).setup()
        val first = screen.get().player
        waitUntil { panel.hits.any { it.path == "/series/alice/wonder1/3012.mp4" } }
        screen.pause().stop()
        // The count before the restart limits the next wait to requests made after returning.
        val since = panel.hits.size
        screen.restart().resume()
        // Returning creates a new player object instead of reusing the first.
        assertNotSame(first, screen.get().player)
        waitUntil { panel.hits.drop(since).any { it.path == "/series/alice/wonder1/3012.mp4" } }
        screen.pause().stop().destroy()
    }

    @Test
    fun seriesPlayerPlaysTheSeasonAndLeavingSavesForContinueAndSeasons() {
        val series = series()
        val info = info(series)
        var season = seasons(info)
        click(season.findViewById(R.id.season_list), 1)
        click(season.findViewById(R.id.episode_list), 1)
        val screen = Robolectric.buildActivity(SeriesPlayerActivity::class.java, shadowOf(season).nextStartedActivity).setup()
        val player = screen.get()
        val list = player.findViewById<RecyclerView>(R.id.recycler_episode)
        // The player loads season 2's two episodes, and the playing one, index 1, is drawn on
        // btn_bg1.
        waitUntil { player.episodeList.size == 2 }
        assertEquals("Night Shift S02E02", player.txt_name.text.toString())
        assertEquals(listOf("Night Shift S02E01", "Night Shift S02E02"), rows(list, R.id.txt_name))
        assertEquals(listOf(1), highlighted(list, R.drawable.btn_bg1))

        // Tapping the first row switches the title and moves the highlight.
        click(list, 0)
        assertEquals("Night Shift S02E01", player.txt_name.text.toString())
        assertEquals(listOf(0), highlighted(list, R.drawable.btn_bg1))
        // After the player reaches its end, the distinct series requests are 3022 then 3021, in
        // that order.
        ended(player.player)
        assertEquals(listOf("/series/alice/wonder1/3022.mkv", "/series/alice/wonder1/3021.mkv"),
            panel.hits.map { it.path }.filter { it.startsWith("/series/") }.distinct())
        // Paused, and 5 s back from the end, with the player view's own buttons; then Back.
        player.findViewById<View>(R.id.exo_pause).performClick()
        // The position is captured after the pause, so the rewind must land exactly 5000 ms
        // earlier.
        val end = player.player.currentPosition
        player.findViewById<View>(R.id.exo_rew).performClick()
        assertEquals(end - 5_000, player.player.currentPosition)
        // Back is sent as a down and up pair; leaving the player saves the position read back
        // below.
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(player.isFinishing)
        screen.pause().stop().destroy()

        // The seasons screen shows the saved episode with its progress.
        season = seasons(info)
        // The reopened seasons screen highlights the saved season, index 1, and shows its episodes
        // before any click.
        assertEquals(listOf(1), highlighted(season.findViewById(R.id.season_list), R.drawable.item_episode_selected_bg))
        val episodes = season.findViewById<RecyclerView>(R.id.episode_list)
        assertEquals(listOf("Night Shift S02E01", "Night Shift S02E02"), rows(episodes, R.id.txt_name))
        click(season.findViewById(R.id.season_list), 1)
        assertEquals(listOf(0), highlighted(episodes, R.drawable.item_episode_selected_bg))
        // The saved episode's seek bar is visible, with max 120_000 and progress equal to the
        // saved position, end minus 5000.
        val bar = episodes.getChildAt(0).findViewById<SeekBar>(R.id.seekbar)
        assertEquals(listOf(View.VISIBLE, 120_000, end.toInt() - 5_000), listOf(bar.visibility, bar.max, bar.progress))

        // Continue, on the series opened again after browsing All, plays the saved episode.
        category(series, 0)
        val again = info(series)
        assertEquals(View.VISIBLE, again.btn_continue_play.visibility)
        again.btn_continue_play.performClick()
        val resume = shadowOf(again).nextStartedActivity
        // Continue passes the saved URL, the episode name and episodeNum 1.
        assertEquals(listOf(panel.url + "/series/alice/wonder1/3021.mkv", "Night Shift S02E01", 1),
            listOf(resume.getStringExtra("serieUrl"), resume.getStringExtra("serieName"), resume.getIntExtra("episodeNum", 0)))
    }
}

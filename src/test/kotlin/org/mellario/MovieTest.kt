/*
 * Exercises the movie section against the test panel: the Movies tile on Home, the grid with its
 * categories, search and sort, the info screen, and MoviePlayerActivity playing the panel's files
 * through ExoPlayer. The helpers chain in that order: movies() logs in and loads the catalogue,
 * info() opens a poster, play() builds the player screen from the intent the info screen started,
 * and leave() backs out through the exit dialog. For repeatable timing, play() and playing() hold
 * the player's playback looper and step it by hand, and a listener collects the position after
 * every seek in seeks, which each play() clears first.
 */
package org.mellario

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mellario.Models.VodModel
import org.mellario.Utils.ConstantsApi
import org.mellario.activities.MovieActivity
import org.mellario.activities.MovieInfoActivity
import org.mellario.activities.MoviePlayerActivity
import org.mellario.activities.Fragment.FragmentAudio
import org.mellario.activities.Fragment.FragmentLaguage
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MovieTest : AppTest() {
    /** Home after the catalogue load, then its Movies tile. */
    private fun movies(): MovieActivity {
        login()
        val home = loadCatalogue()
        home.findViewById<ConstraintLayout>(R.id.ly_movie).performClick()
        val movies = next(home) as MovieActivity
        // More than three rows means the catalogue categories have joined All, Favorit and Recent.
        waitUntil { movies.categoryList.size > 3 }
        return movies
    }

    private fun grid(movies: MovieActivity) = movies.findViewById<RecyclerView>(R.id.recycler_movie)

    /**
     * Clicks the category row at index and returns the movie names the grid shows afterwards.
     */
    private fun category(movies: MovieActivity, index: Int): List<String> {
        movies.findViewById<RecyclerView>(R.id.recycler_category).getChildAt(index).performClick()
        return rows(grid(movies), R.id.txt_name)
    }

    /** The poster at [index] clicked: the first is The Long Road. */
    private fun info(movies: MovieActivity, index: Int = 0): MovieInfoActivity {
        // Lets the grid lay out before the poster is clicked.
        waitUntil()
        grid(movies).getChildAt(index).performClick()
        val info = next(movies) as MovieInfoActivity
        // The info has loaded once the progress bar is gone.
        waitUntil { info.progress_bar.visibility == View.GONE }
        return info
    }

    /** Seeks the player made, as positions. */
    private val seeks = ArrayList<Long>()

    /** Plays the movie of [info] until its player plays; [whilePlaying] runs on it then, as [playing] says. */
    private fun play(info: MovieInfoActivity, whilePlaying: (MoviePlayerActivity) -> Unit = {}): ActivityController<MoviePlayerActivity> {
        seeks.clear()
        info.btn_play.performClick()
        // Built from the info screen's intent but only created, so the player exists and its
        // looper can be held before start and resume let it run.
        val screen = Robolectric.buildActivity(MoviePlayerActivity::class.java, shadowOf(info).nextStartedActivity).create()
        val player = screen.get().player
        // Held from the start, so that the test, not the player's thread, decides when it moves on.
        shadowOf(player.playbackLooper).pause()
        // Records where each seek lands, so a resume can be checked against the saved position.
        player.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(reason: Int) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks.add(player.currentPosition)
            }
        })
        screen.start().postCreate(null).resume().visible()
        playing(screen.get()) { whilePlaying(screen.get()) }
        return screen
    }

    /**
     * Runs the app until the player of [screen] plays, or fails. The player's thread is held, and takes
     * one step (10 ms of the clock) between two looks, so the app sees each state it passes through;
     * [whilePlaying] then runs with that thread still held, so the player cannot move on meanwhile.
     */
    private fun playing(screen: MoviePlayerActivity, whilePlaying: () -> Unit = {}) {
        val thread = shadowOf(screen.player.playbackLooper)
        // Also holds a new player made after a restart, which play() never paused.
        thread.pause()
        try {
            // Gives up with "not playing" after a minute of real time.
            val end = System.currentTimeMillis() + 60_000
            while (!screen.player.isPlaying) {
                check(System.currentTimeMillis() < end) { "not playing" }
                Thread.sleep(5); waitUntil(10); thread.idle(); waitUntil()
            }
            whilePlaying()
        } finally {
            // Released even if the check or whilePlaying throws, so a failing test leaves the
            // thread free.
            thread.unPause()
        }
    }

    /** Back (controls hidden), OK in the exit dialog, then the lifecycle Android runs after finish(). */
    private fun leave(screen: ActivityController<MoviePlayerActivity>) {
        val player = screen.get()
        // Long enough without input for the controls to hide, which the assert checks before back
        // is pressed.
        step(10_100)
        assertEquals(View.GONE, player.ly_control.visibility)
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val exit = ShadowDialog.getLatestDialog()
        assertTrue(exit.isShowing)
        // OK confirms leaving, and the activity then finishes.
        exit.findViewById<TextView>(R.id.btn_ok).performClick()
        assertTrue(player.isFinishing)
        screen.pause().stop().destroy()
    }

    @Test
    fun categoriesGridSearchSortAndOpening() {
        val movies = movies()
        // Fixed rows first, then Drama and Comedy with their movie counts.
        assertEquals(listOf("All 3", "Favorit 0", "Recent 0", "Drama 2", "Comedy 1"),
            rows(movies.findViewById(R.id.recycler_category), R.id.txt_name, R.id.txt_count))
        assertEquals(listOf("The Long Road", "Quiet Harbour"), category(movies, 3))
        assertEquals(listOf("laughing Matter"), category(movies, 4))
        assertEquals(3, category(movies, 0).size)
        // Search ignores case, as "MATTER" shows.
        movies.findViewById<EditText>(R.id.et_search).setText("MATTER")
        assertEquals(listOf("laughing Matter"), rows(grid(movies), R.id.txt_name))
        movies.findViewById<EditText>(R.id.et_search).setText("")
        // Robolectric's one-argument setSelection calls the listener itself as well as the layout.
        val sorted = listOf(3, 1, 2, 4, 5).map {
            // false skips the animation; each pass keeps five letters of every title.
            movies.findViewById<Spinner>(R.id.sort_spinner).setSelection(it, false)
            rows(grid(movies), R.id.txt_name).joinToString { it.take(5) }
        }
        // Positions 3 and 4 give one order, 2 and 5 another, and 1 the catalogue order.
        assertEquals(listOf("laugh, The L, Quiet", "The L, Quiet, laugh", "Quiet, The L, laugh", "laugh, The L, Quiet", "Quiet, The L, laugh"), sorted)

        // After the last sort row 1 is The Long Road, whose id 201 goes out as the serie_id extra
        // and into ConstantsApi._id.
        grid(movies).getChildAt(1).performClick()
        val opened = shadowOf(movies).nextStartedActivity
        assertEquals(MovieInfoActivity::class.java.name, opened.component!!.className)
        assertEquals("201", opened.getStringExtra("serie_id"))
        assertEquals("The Long Road", VodModel().GetVod(ConstantsApi._id).name)

        assertLinksOpenTheirScreens(movies)
    }

    @Test
    fun infoShowsTheDetailsAndItsButtonsWork() {
        val movies = movies()
        val info = info(movies)
        // The info request carries the clicked movie's id.
        assertEquals("201", panel.hits.last { it.params["action"] == "get_vod_info" }.params["vod_id"])
        assertEquals(listOf("The Long Road", "2021", "Drama", "4", "01:45:00", "2021-01-01", "A walk across a continent."),
            listOf(R.id.txt_name, R.id.txt_year, R.id.txt_genre, R.id.txt_rating, R.id.txt_duration, R.id.txt_added, R.id.txt_description)
                .map { info.findViewById<TextView>(it).text.toString() })
        assertEquals(3.6f, info.rating_bar.rating, 0.01f)

        // A favourite sets a color filter on image_fav and puts the movie under Favorit, index 1.
        info.btn_fav.performClick()
        assertNotNull(info.image_fav.colorFilter)
        assertEquals(listOf("The Long Road"), category(movies, 1))
        info.btn_fav.performClick()
        // A second click clears the filter and the favourite.
        assertNull(info.image_fav.colorFilter)
        category(movies, 0) // All restores the stored favourites
        assertEquals(listOf<String>(), category(movies, 1))

        info.btn_trailer.performClick()
        // The trailer opens as a vnd.youtube uri built from the movie's trailer field.
        assertEquals("vnd.youtube:trailer201", shadowOf(info).nextStartedActivity.dataString)

        // Server, /movie/, user, password and id with the file's extension.
        val url = panel.url + "/movie/alice/wonder1/201.mp4"
        info.btn_play.performClick()
        val app = shadowOf(info).nextStartedActivity
        assertEquals(MoviePlayerActivity::class.java.name to url, app.component!!.className to app.getStringExtra("videoUrl"))
        assertExternalPlayersPlay(info, url) { info.btn_play.performClick() }
    }

    @Test
    fun playerControlsThenLeavingSavesAndResumes() {
        val movies = movies()
        val info = info(movies)
        // Set inside the held block and used after leaving to check the saved progress.
        var left = 0L
        // These checks run with the player's thread held, so positions cannot move between a click
        // and its assert.
        var screen = play(info) { player ->
            assertTrue(panel.hits.any { it.path == "/movie/alice/wonder1/201.mp4" })
            assertEquals("The Long Road", player.txt_name.text.toString())

            val play = player.btn_play
            // Each click toggles playWhenReady and swaps the icon; three clicks end paused.
            val icons = (1..3).map { play.performClick(); player.player.playWhenReady to shadowOf(play.drawable).createdFromResId }
            assertEquals(listOf(false to R.drawable.ic_play, true to R.drawable.ic_pause, false to R.drawable.ic_play), icons)
            val start = player.player.currentPosition
            // Forward and rewind move exactly 10 000 while the position is held.
            player.btn_forward.performClick()
            assertEquals(start + 10_000, player.player.currentPosition)
            player.btn_rewind.performClick()
            assertEquals(start, player.player.currentPosition)
            // To about a minute in, more than 30 s before the end.
            while (player.player.currentPosition > 60_000) player.btn_rewind.performClick()
            while (player.player.currentPosition < 50_000) player.btn_forward.performClick()
            left = player.player.currentPosition
        }
        var player = screen.get()

        val resize = player.findViewById<ImageButton>(R.id.btn_resolution)
        // Each tap moves the resize mode on: fit, zoom, then fill.
        assertEquals(listOf(RESIZE_MODE_FIT, RESIZE_MODE_ZOOM, RESIZE_MODE_FILL), (1..3).map { resize.performClick(); player.player_view.resizeMode })
        player.findViewById<ImageButton>(R.id.btn_info).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(listOf("The Long Road", "A. Walker, B. Runner", "Video resolution: 0 x 0"),
            listOf(R.id.txt_name, R.id.txt_description, R.id.txt_resolution).map { dialog.findViewById<TextView>(it).text.toString() })
        dialog.dismiss()
        player.findViewById<ImageButton>(R.id.btn_audio).performClick()
        // Movie 201 offers no track choice, so both buttons only toast; movie 202 in the last test
        // has two of each.
        assertEquals("No Track Audio", ShadowToast.getTextOfLatestToast())
        player.findViewById<ImageButton>(R.id.btn_sub).performClick()
        assertEquals("No SubTitle or not loading yet", ShadowToast.getTextOfLatestToast())

        // Left more than 30 s before the end: the movie is recent (also after All reloads the list),
        // and its bar shows how far it was watched.
        leave(screen)
        category(movies, 0)
        assertEquals(listOf("The Long Road"), category(movies, 2))
        val bar = grid(movies).getChildAt(0).findViewById<ProgressBar>(R.id.seekBar)
        // The bar's max is the movie's length, 120 000, and its progress the position left at.
        assertEquals(120_000 to left.toInt(), bar.max to bar.progress)
        // Comedy (index 4) shows laughing Matter, never played, with an empty bar.
        category(movies, 4)
        assertEquals(0, grid(movies).getChildAt(0).findViewById<ProgressBar>(R.id.seekBar).progress)

        // Played again, it resumes there; the seek bar seeks; left at the end, it leaves Recent.
        screen = play(info)
        player = screen.get()
        // Exactly one seek on start, to the saved position.
        assertEquals(listOf(left), seeks)
        ended(player.player)
        step(1_100)
        val from = player.seekBar.progress
        // One left press on the seek bar moves back 6 000.
        player.seekBar.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        assertEquals(from - 6_000L, player.player.currentPosition)
        ended(player.player)
        leave(screen)
        assertEquals(listOf<String>(), category(movies, 2))
    }

    @Test
    fun leavingTheAppAndComingBackResumesOnANewPlayerAndLeavingStopsTheSeekBarUpdates() {
        val info = info(movies())
        val screen = play(info)
        val player = screen.get()
        // Puts the position between 50 000 and 60 000, well before the end.
        while (player.player.currentPosition > 60_000) player.btn_rewind.performClick()
        while (player.player.currentPosition < 50_000) player.btn_forward.performClick()
        val left = player.player.currentPosition
        val first = player.player
        // Stopping also removes the runnable that updates the seek bar.
        screen.pause().stop()
        assertFalse(player.handler.hasCallbacks(player.runnable))
        // Restart builds a new player; playing() then holds its thread until it plays.
        screen.restart().resume()
        assertNotSame(first, player.player)
        playing(player)
        // It may resume later than left, never earlier.
        assertTrue("${player.player.currentPosition} < $left", player.player.currentPosition >= left)
        while (player.player.currentPosition > 60_000) player.btn_rewind.performClick()
        // Destroy leaves no update pending either.
        screen.pause().stop().destroy()
        assertFalse(player.handler.hasCallbacks(player.runnable))
        // Left before the end, the movie is recent, and a new catalogue load keeps it there.
        assertEquals(listOf("The Long Road"), category(movies(), 2))
    }

    @Test
    fun aMovieWithoutBackdropRatingOrTrailerSortsShowsAndPlays() {
        // panelWith edits the catalogue JSON: empty ratings, an empty backdrop array and no
        // trailer for every movie.
        panelWith { data ->
            data.getAsJsonArray("vod_streams").map { it.asJsonObject }.forEach { it.addProperty("rating_5based", "") }
            data.getAsJsonObject("vod_info").entrySet().forEach { (_, info) ->
                info.asJsonObject.apply { add("backdrop_path", JsonArray()); addProperty("rating", ""); addProperty("youtube_trailer", "") }
            }
        }
        val movies = movies()
        // Sorting at position 3 keeps all three movies despite empty ratings.
        movies.findViewById<Spinner>(R.id.sort_spinner).setSelection(3, false)
        assertEquals(3, rows(grid(movies), R.id.txt_name).size)
        category(movies, 0)
        val info = info(movies)
        // Empty ratings show as 0 and 0.0, and an empty trailer hides its button.
        assertEquals(listOf("0", "0.0", View.GONE.toString()), listOf(info.findViewById<TextView>(R.id.txt_rating).text.toString(),
            info.rating_bar.rating.toString(), info.btn_trailer.visibility.toString()))
        val screen = play(info)
        // No backdrop means no backdropPath extra, and the info dialog still opens.
        assertNull(screen.get().intent.getStringExtra("backdropPath"))
        screen.get().findViewById<ImageButton>(R.id.btn_info).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        screen.pause().stop().destroy()
    }

    @Test
    fun aLinkThatFailsAgainIsShownAndNotTriedAgain() {
        val info = info(movies())
        info.btn_play.performClick()
        val dead = "/movie/alice/wonder1/299.mp4"
        // The play button's intent, pointed at a file the panel does not serve.
        val intent = shadowOf(info).nextStartedActivity.putExtra("videoUrl", panel.url + dead)
        // setup runs the whole lifecycle, so the player starts on the dead link at once.
        Robolectric.buildActivity(MoviePlayerActivity::class.java, intent).setup()
        untilToast("Stream not available")
        // Counted once the toast shows; 5 000 more must bring no new request.
        val tries = panel.hits.count { it.path == dead }
        step(5_000)
        assertEquals(tries, panel.hits.count { it.path == dead })
    }

    @Test
    fun theTrackDialogsComeBackWhenTheScreenIsRecreated() {
        val screen = play(info(movies(), 1))
        screen.get().findViewById<ImageButton>(R.id.btn_audio).performClick()
        screen.get().findViewById<ImageButton>(R.id.btn_sub).performClick()
        waitUntil()
        // After recreate both dialogs come back under their tags.
        screen.recreate()
        val fragments = screen.get().supportFragmentManager
        assertTrue(fragments.findFragmentByTag("auio_dialog") is FragmentAudio)
        assertTrue(fragments.findFragmentByTag("sub_dialog") is FragmentLaguage)
        screen.pause().stop().destroy()
    }

    @Test
    fun audioAndSubtitleDialogsSelectTheTappedTrack() {
        val movies = movies()
        val info = info(movies, 1)
        assertEquals("Quiet Harbour", info.findViewById<TextView>(R.id.txt_name).text.toString())
        val player = play(info).get()
        // The second movie plays from an .mkv whose tracks the dialogs list: audio en and es,
        // subtitles en and fr.
        assertTrue(panel.hits.any { it.path == "/movie/alice/wonder1/202.mkv" })
        /** The language of the format the player selected for [type]. */
        fun selected(type: Int): String? = (0 until player.player.rendererCount).filter { player.player.getRendererType(it) == type }
            .mapNotNull { player.player.currentTrackSelections[it]?.getFormat(0)?.language }.firstOrNull()
        /** Opens the dialog of [button], checks its header and rows, and taps the second row. */
        fun choose(button: Int, tag: String, header: String, languages: List<String>, type: Int) {
            player.findViewById<ImageButton>(button).performClick()
            waitUntil()
            // requireView fails the test if the dialog has no view yet.
            val dialog = player.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
            assertEquals(header, dialog.findViewById<TextView>(R.id.txt_header).text.toString())
            val list = dialog.findViewById<RecyclerView>(R.id.recyclerGroups)
            assertEquals(languages, rows(list, R.id.txt_name))
            list.getChildAt(1).performClick()
            // Ends once the player's format for that track type has the tapped row's language.
            waitUntil(10) { selected(type) == languages[1] }
        }
        choose(R.id.btn_audio, "auio_dialog", "Track audio", listOf("en", "es"), C.TRACK_TYPE_AUDIO)
        choose(R.id.btn_sub, "sub_dialog", "Sub Title Language", listOf("en", "fr"), C.TRACK_TYPE_TEXT)
    }
}

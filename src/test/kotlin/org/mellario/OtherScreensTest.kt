/*
 * Robolectric tests for screens outside the browse flows: a player activity with one fixed stream,
 * a set of activities checked only for showing their layout, and the scrolling text view. The
 * player test adds an analytics listener to the activity's player. The listener records each
 * load's URI and each error in one list, in arrival order. The test then waits for the failure
 * toast and counts the retries. The text-view test lays the view out at a fixed 300 px width and
 * moves the clock between computeScroll calls to read the scroll offset.
 */
package org.mellario

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mellario.activities.CatchUpPlayerActivity
import org.mellario.activities.LiveActivityExo
import org.mellario.activities.LiveChannelActivity
import org.mellario.activities.MovieCreditActivity
import org.mellario.activities.MovieSecondActivity
import org.mellario.activities.SeriesSecondActivity
import org.mellario.activities.SportActivity
import org.mellario.activities.mobile.LiveChannelMobileActivity
import org.mellario.activities.mobile.LiveMobileActivity
import org.mellario.activities.mobile.MovieMobilePlayer
import org.mellario.activities.mobile.SeriesMobilePlayer
import org.mellario.view.ScrollTextView
import org.robolectric.Robolectric

class OtherScreensTest : AppTest() {
    /**
     * Compared with the player's current media item and with every URI the load listener records.
     */
    private val fixedUrl = "http://stream.example:2103/series/USERNAME/PASSWORD/20702.mp4"

    @Test
    fun fixedStreamPlayerPlaysItsUrlRetriesOnceAndIsReleasedWhenClosed() {
        val screen = Robolectric.buildActivity(LiveActivityExo::class.java).setup()
        val exo = screen.get()
        // FLAG_KEEP_SCREEN_ON is one bit of the window flags, so a non-zero AND means it is set
        // whatever the other flags are.
        assertTrue(exo.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertFalse(exo.player_view.useController)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, exo.player_view.resizeMode)
        assertEquals(fixedUrl, exo.player.currentMediaItem!!.playbackProperties!!.uri.toString())

        // The host can't be reached: the load fails, the player reports the error, and the
        // activity prepares the same source again, which loads it again; the second error is shown.
        val loads = CopyOnWriteArrayList<String>()
        // The listener is added after setup has already prepared the player, so the first load may
        // be missed; the checks below rely only on entries after the first error.
        exo.player.addAnalyticsListener(object : AnalyticsListener {
            override fun onLoadStarted(time: AnalyticsListener.EventTime, info: LoadEventInfo, data: MediaLoadData) {
                loads.add(info.uri.toString())
            }
            override fun onPlayerError(time: AnalyticsListener.EventTime, error: ExoPlaybackException) {
                loads.add("error")
            }
        })
        untilToast("Stream not available")
        // Index of the first error; with [url, error, url, error], error is 1 and the size 4
        // exceeds 2, which shows a load started after the first failure.
        val error = loads.indexOf("error")
        assertTrue("no error: $loads", error >= 0)
        // Every recorded load is the same URI, so the retry prepares the same source and not
        // another address.
        assertEquals(setOf(fixedUrl), loads.filter { it != "error" }.toSet())
        assertTrue(loads.size > error + 1)
        assertEquals(2, loads.count { it == "error" })
        // Five more seconds with still two errors shows that no third attempt follows, and the
        // player stays idle.
        step(5_000)
        assertEquals(2, loads.count { it == "error" })
        assertEquals(Player.STATE_IDLE, exo.player.playbackState)

        screen.pause().stop().destroy()
        // The playback looper's thread ending is taken as the sign that destroying the activity
        // released the player.
        waitUntil { !exo.player.playbackLooper.thread.isAlive }
    }

    @Test
    fun layoutOnlyScreensOpen() {
        // For each activity, the content view's first child must be a shown LinearLayout, and the
        // activity must not finish itself on launch; the simple name labels a failing assertion.
        for (type in listOf(LiveChannelActivity::class.java, MovieSecondActivity::class.java, SeriesSecondActivity::class.java,
                CatchUpPlayerActivity::class.java, MovieCreditActivity::class.java, LiveChannelMobileActivity::class.java,
                LiveMobileActivity::class.java, MovieMobilePlayer::class.java, SeriesMobilePlayer::class.java, SportActivity::class.java)) {
            val screen: Activity = launch(type)
            val layout = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            assertTrue(type.simpleName, layout is LinearLayout && layout.isShown)
            assertFalse(screen.isFinishing)
        }
    }

    @Test
    fun scrollTextViewScrollsInFromTheRightPausesAndResumes() {
        // Each call builds a fresh view that is measured and laid out at exactly 300 by 40 px,
        // because the starting offset is one view width.
        fun laidOut() = ScrollTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(300, 40)
            measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY))
            layout(0, 0, 300, 40)
        }
        val view = laidOut()
        // A view with no message is invisible until the first message is added.
        assertEquals(View.INVISIBLE, view.visibility)
        view.addMessage("Tonight: the final, live from nine o'clock")
        assertEquals("Tonight: the final, live from nine o'clock", view.text.toString())
        assertEquals(View.VISIBLE, view.visibility)
        // Moves the clock by ms, lets the view update, and returns scrollX; a negative value means
        // the text sits that far right of the left edge.
        fun ScrollTextView.scrollAfter(ms: Long): Int {
            waitUntil(ms)
            computeScroll()
            return scrollX
        }
        // 200 px a second, starting one view width to the right.
        assertEquals(-300, view.scrollAfter(0))
        // Starting at -300 and moving 200 px per second, one second later the offset is -100,
        // within 1 px for rounding.
        assertEquals(-100f, view.scrollAfter(1000).toFloat(), 1f)
        view.pauseScroll()
        // While paused, another second of clock leaves the offset at -100.
        assertEquals(-100f, view.scrollAfter(1000).toFloat(), 1f)
        view.resumeScroll()
        // After the resume, 500 ms at 200 px/s adds 100, which reaches 0; the paused time is not
        // counted as scrolling.
        assertEquals(0f, view.scrollAfter(500).toFloat(), 1f)

        // A message added while another scrolls waits for it to end, and the first is shown once.
        val queued = laidOut()
        queued.addMessage("First")
        assertEquals(-100f, queued.scrollAfter(1000).toFloat(), 1f)
        queued.addMessage("Next")
        // Adding a message during a scroll neither resets nor jumps the current offset.
        assertEquals(-100f, queued.scrollAfter(0).toFloat(), 1f)
        // A minute is long enough for the short first message to finish, so the queued one
        // replaces it.
        queued.scrollAfter(60_000)
        assertEquals("Next", queued.text.toString())
        // The queued message starts again from one view width to the right.
        assertEquals(-300, queued.scrollAfter(0))
    }
}

package org.mellario

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioTrack
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.mellario.Models.Categorie
import org.mellario.Utils.ConstantsApi
import org.mellario.Utils.SavePref
import org.mellario.activities.HomeActivity
import org.mellario.activities.LiveActivity
import org.mellario.activities.LoadDataActivity
import org.mellario.activities.MovieActivity
import org.mellario.activities.SeriesActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowToast
import panel.PanelServer

/**
 * Robolectric's AudioTrack has played whatever it is given at once, even before play(), so a player
 * could run through a stream in one step, or find itself out of data with its loading stopped. This
 * one plays as a device's does: by the clock, at its sample rate, while playing, and no further than
 * what was written.
 */
@Implements(AudioTrack::class)
class ClockedAudioTrack : ShadowAudioTrack() {
    @RealObject lateinit var track: AudioTrack
    private var played = 0L
    private var at = 0L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = SystemClock.uptimeMillis()
        // Example: at 48000 Hz, 20 ms of playing advances the head by 960 frames; paused time adds
        // nothing because `at` still moves on.
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING) played += (now - at) * track.sampleRate / 1000
        at = now
        // Never past what the base shadow counts as written, so a player can run dry as on a
        // device.
        played = minOf(played, super.getPlaybackHeadPosition().toLong())
        return played.toInt()
    }

    @Implementation
    override fun play() {
        super.play()
        // The clock restarts at play(), so paused time before it is not counted.
        at = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun flush() {
        super.flush()
        // flush discards the written data, so the head restarts at 0.
        played = 0
    }
}

/**
 * Base of the app's tests: a clean database and shared lists for each test, the panel stand-in on
 * a loopback port, and the host's part of running the app (starting the activities it asks for,
 * running the main looper while the network and background work complete).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ClockedAudioTrack::class])
abstract class AppTest {
    lateinit var panel: PanelServer
    val context: Context get() = RuntimeEnvironment.getApplication()
    val savePref: SavePref get() = SavePref(context)

    @Before
    fun setUpApp() {
        // Runs before any Retrofit is built in the test, so that callbacks reach the main looper.
        useAndroidCallbacks()
        Categorie().ClearData()
        // ConstantsApi's lists are static and outlive a test, so each is replaced.
        ConstantsApi.categoryList = ArrayList()
        ConstantsApi.categoryVodList = ArrayList()
        ConstantsApi.categorySerieList = ArrayList()
        ConstantsApi.channelList = ArrayList()
        ConstantsApi.vodList = ArrayList()
        ConstantsApi.serieList = ArrayList()
        // A new server per test; Retrofit needs a base URL ending in /, hence the slash.
        panel = PanelServer().start()
        ConstantsApi.BASE_LARVAL2 = panel.url + "/"
    }

    @After
    fun stopPanel() = panel.stop()

    /** Serves the panel's data as [edit] changes it, on a new port. */
    fun panelWith(edit: (JsonObject) -> Unit) {
        // Always starts from stubs/panel/panel.json relative to the working directory, so earlier
        // edits do not carry over.
        val data = JsonParser.parseString(File("stubs/panel/panel.json").readText()).asJsonObject.also(edit)
        val file = File.createTempFile("panel", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        // The port changes, so BASE_LARVAL2 is set again; a login saved earlier keeps the old
        // storageUrl.
        panel.stop()
        panel = PanelServer(file).start()
        ConstantsApi.BASE_LARVAL2 = panel.url + "/"
    }

    /** Writes the Firebase database the app reads its server list from. */
    fun serverUrls(vararg urls: String) {
        val file = File.createTempFile("firebase", ".json").apply { deleteOnExit() }
        file.writeText("""{"serves": {"url": [${urls.joinToString(",") { "\"$it\"" }}]}}""")
        // A system property holds for the rest of the JVM, so later tests see this file until it
        // is set again.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.path)
    }

    /** A saved login on the panel stand-in, as LoginActivity leaves it. */
    fun login(user: String = "alice", password: String = "wonder1") {
        savePref.storageUrl = panel.url
        savePref.user = user
        savePref.password = password
    }

    /** Runs the main looper, with the clock advanced by [ms], until [done] holds or 20 s pass. */
    fun waitUntil(ms: Long = 0, done: () -> Boolean = { true }) {
        // The clock moves by ms only once; the loop below runs what is due without advancing it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        // Wall-clock limit, because network and background threads run in real time while the
        // looper's clock stands still.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Clicks the Live, Movies and Series links of [screen]; each opens its screen. */
    fun assertLinksOpenTheirScreens(screen: Activity) {
        for ((id, opens) in listOf(R.id.txt_live to LiveActivity::class.java, R.id.txt_movie to MovieActivity::class.java,
                R.id.txt_series to SeriesActivity::class.java)) {
            screen.findViewById<TextView>(id).performClick()
            // nextStartedActivity consumes the intent, so each click is checked against its own
            // start.
            assertEquals(opens.name, shadowOf(screen).nextStartedActivity.component!!.className)
        }
    }

    /**
     * With the player setting at VLC (1) and MX Player (2), [play] on [screen] opens the store page
     * while the app is absent, then the app itself with [url].
     */
    fun assertExternalPlayersPlay(screen: Activity, url: String, play: () -> Unit) {
        for ((setting, pkg) in listOf(1 to "org.videolan.vlc", 2 to "com.mxtech.videoplayer.ad")) {
            savePref.player = setting
            play()
            // With no matching activity installed, the first play opens the store page.
            assertEquals("market://details?id=$pkg", shadowOf(screen).nextStartedActivity.dataString)
            val external = ComponentName(pkg, "$pkg.Player")
            shadowOf(context.packageManager).addActivityIfNotPresent(external)
            shadowOf(context.packageManager).addIntentFilterForActivity(external,
                IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataType("video/*") })
            play()
            val started = shadowOf(screen).nextStartedActivity
            assertEquals(pkg to url, started.`package` to started.dataString)
        }
    }

    /** Runs the app for [ms] in small steps, so the players' threads keep up with the clock. */
    fun step(ms: Long) = repeat((ms / 50).toInt()) { waitUntil(50); Thread.sleep(2) }

    /** Runs the app in small steps until the latest toast says [text], or 60 s pass. */
    fun untilToast(text: String) {
        val end = System.currentTimeMillis() + 60_000
        while (ShadowToast.getTextOfLatestToast() != text) {
            check(System.currentTimeMillis() < end) { "no toast \"$text\"" }
            // Only the latest toast is compared, so a matching toast that another has replaced is
            // missed.
            step(100)
        }
    }

    /** Runs the app, 100 ms of the clock at a time, until [player] has played its stream to the end. */
    fun ended(player: Player) {
        val end = System.currentTimeMillis() + 90_000
        while (player.playbackState != Player.STATE_ENDED) {
            check(System.currentTimeMillis() < end) { "not ended: state ${player.playbackState} at ${player.currentPosition}" }
            // The short real sleep lets the player's threads catch up with the advanced clock.
            waitUntil(100); Thread.sleep(2)
        }
    }

    /** Loads the catalogue as LoadDataActivity does and opens the HomeActivity it then starts. */
    fun loadCatalogue(loader: Activity = launch(LoadDataActivity::class.java)): HomeActivity {
        // peek leaves the intent for next() to consume.
        waitUntil { shadowOf(loader).peekNextStartedActivity() != null }
        return next(loader) as HomeActivity
    }

    /** The address of a server that isn't there. */
    fun closedPort() = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}" }

    /** The texts of [ids] in each row that [list] shows. */
    fun rows(list: RecyclerView, vararg ids: Int): List<String> {
        waitUntil()
        // Only attached children are read, so rows scrolled out of view are absent.
        return (0 until list.childCount).map { i -> ids.joinToString(" ") { list.getChildAt(i).findViewById<TextView>(it).text.toString() } }
    }

    /**
     * setup() drives the activity through create, start, resume and visible.
     */
    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(context, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** The next activity [from] started, started by the host as Android would. */
    fun next(from: Activity): Activity {
        // Fails when nothing was started; the activity is built from the intent's class name with
        // that same intent, so extras arrive as sent.
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    companion object {
        /**
         * Retrofit runs its callbacks on the main thread only when it sees Android's VM; Robolectric
         * runs on a JVM, so the host's VM name is shown to Retrofit while it picks its platform.
         */
        fun useAndroidCallbacks() {
            val vm = System.getProperty("java.vm.name")
            System.setProperty("java.vm.name", "Dalvik")
            try {
                retrofit2.Retrofit.Builder()
            } finally {
                // Restored in finally, so later code sees the real VM name even if Builder throws.
                System.setProperty("java.vm.name", vm)
            }
        }
    }
}

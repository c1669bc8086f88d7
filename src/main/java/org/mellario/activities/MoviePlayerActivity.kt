/*
 * Plays one video URL with ExoPlayer behind a custom overlay of controls and resumes from a
 * position stored in VodModel under ConstantsApi._id. onCreate loads that record and calls
 * PlayVieo, which builds the player. When the player first reaches STATE_READY, the listener seeks
 * to the saved position, sizes the seek bar and calls Subtitle to fill the subtitle and audio
 * language lists. The dialog fragments show those lists and report the user's pick through
 * callbackMethodEpi, which sets a preferred language on the track selector. releasePlayer saves
 * the position and frees the player on pause or stop, and onResume rebuilds it.
 */
package org.mellario.activities

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener

import org.mellario.Models.Settings
import org.mellario.Models.VodModel
import org.mellario.R
import org.mellario.Utils.ConstantsApi
import org.mellario.activities.Fragment.FragmentAudio
import org.mellario.activities.Fragment.FragmentLaguage

/**
 * The activity is its own listener in two ways: PlayVieo registers it as the player's
 * AnalyticsListener, and both track dialogs receive it as their callback interfaces.
 */
class MoviePlayerActivity : AppCompatActivity(), AnalyticsListener,
    FragmentAudio.CustomAudioInterface, FragmentLaguage.CustomLanguageInterface {
    /**
     * Mirrors whether ly_control is visible. Every place that changes that layout's visibility
     * also sets this flag, so the surface click and the key handler can toggle from it.
     */
    private var SHOWMENU: Boolean = false
    lateinit var player_view: PlayerView
    lateinit var player: SimpleExoPlayer
    lateinit var txt_start_time: TextView
    lateinit var txt_end_time: TextView
    /**
     * Nullable because PlayVieo assigns it. It is always built as a DefaultTrackSelector, and
     * Subtitle, callbackMethodEpi and setAudioTrack cast it to that type without a check.
     */
    var trackSelector: TrackSelector? = null
    lateinit var ly_control: ConstraintLayout
    lateinit var ly_bottom: ConstraintLayout
    lateinit var seekBar: SeekBar
    lateinit var video_surface_frame: AspectRatioFrameLayout
    /**
     * Set by the video size listener in PlayVieo. Both values stay 0 until the first size report,
     * so showInfoMovies shows "0 x 0" before that.
     */
    var videoWidth: Int = 0
    var videoHeight: Int = 0
    lateinit var txt_name: TextView
    lateinit var btn_rewind: ImageButton
    lateinit var btn_play: ImageButton
    lateinit var btn_forward: ImageButton
    /**
     * Holds the time the activity object was built. startTimer's first check comes 10 000 ms
     * later, so unless this value has been moved forward, the controls hide on that first check.
     */
    var lastActiveTime: Long = System.currentTimeMillis()
    /**
     * Refreshed by Subtitle. It is null until the track selector has mapped the stream's tracks.
     */
    var mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = null
    /**
     * Saved record whose lastPosition, in milliseconds, is the resume point. It must be loaded
     * before PlayVieo runs, because PlayVieo reads lastPosition.
     */
    lateinit var vodModel: VodModel

    /**
     * Only startTimer posts this runnable. After it hides the controls it does not post itself
     * again, so controls shown later stay visible until a click or key hides them.
     */
    val hideRunnable: Runnable = object : Runnable {
        override fun run() {
            // Check if 10 seconds have passed since the last active time
            if (System.currentTimeMillis() - lastActiveTime >= 10000) {
                // If 10 seconds have passed, hide the ly_control layout
                ly_control.visibility = View.GONE
                SHOWMENU = false
                handler.removeCallbacks(this)
            } else {
                // Otherwise, keep checking the time every 100 ms
                handler.postDelayed(this, 100)
            }
        }
    }

    private fun startTimer() {
        handler.postDelayed(hideRunnable, 10000)
    }


    /**
     * Handler() binds to the looper of the thread that builds the activity, which is the main
     * thread, so posted runnables can update views. hideRunnable refers to it only inside run(),
     * which happens after construction, so declaring it later does no harm.
     */
    val handler = Handler()
    val interval = 1000L // 1 second
    /**
     * Lets the STATE_READY branch apply the saved position only once per player. onResume sets it
     * back to true before rebuilding.
     */
    var seekToPosition = true

    /**
     * Progress is set in milliseconds to match seekBar.max, which holds the duration in
     * milliseconds. Once posted, this loop stops only when releasePlayer removes it.
     */
    val runnable = object : Runnable {
        override fun run() {
            // Update the SeekBar progress
            val currentPosition = player.currentPosition
            seekBar.progress = currentPosition.toInt()
            val elapsedTime: String = convertMillisToTimeString(currentPosition)
            txt_start_time.text = elapsedTime

            // Repeat the runnable after the interval
            handler.postDelayed(this, interval)
        }
    }
    val TAG = "TAGMoviePlayerActivity"

    private var playWhenReady = true
    /**
     * Makes releasePlayer save and release only once, whichever of onPause, onStop, onDestroy or
     * the back button calls it first. onResume clears the flag when it rebuilds the player.
     */
    private var released = false
    /**
     * Subtitle refills this list in place, and the same list objects are handed to the dialogs and
     * the fragment factory, so those see the current contents.
     */
    var subtitleLanguages = ArrayList<Settings>()
    var audioLanguages = ArrayList<Settings>()
    lateinit var customInterface: FragmentLaguage.CustomLanguageInterface
    lateinit var customAudioInterface: FragmentAudio.CustomAudioInterface
    /**
     * Parallel to audioLanguages: index i holds the format id of the track whose language sits at
     * index i there.
     */
    var audioLanguages_id = ArrayList<String>()

    /**
     * Each call builds a new player and track selector and replaces the fields. It is called from
     * onCreate, and from onResume after a release.
     */
    fun PlayVieo(videoUrl: String) {
        println("EpisodeAdapter   : $videoUrl")
        val bandwidthMeter = DefaultBandwidthMeter.Builder(this).build()
        val loadControl: LoadControl = DefaultLoadControl()
        val videoTrackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()
        val rendersFactory = DefaultRenderersFactory(this).setExtensionRendererMode(
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
        )

        // Renderer index 1 is left enabled. Later setParameters calls replace this whole parameter
        // set.
        trackSelector = DefaultTrackSelector(videoTrackSelectionFactory).apply {
            parameters = DefaultTrackSelector.ParametersBuilder()
                .setRendererDisabled(1, false)
                .build()
        }
        // create the player
        player =
            SimpleExoPlayer.Builder(this, rendersFactory).setTrackSelector(trackSelector!!).setLoadControl(loadControl).build()
        // The PlayerView only draws frames. Its built-in controller is turned off, so ly_control
        // is the only overlay.
        player_view.player = player


        player_view.hideController()
        player_view.useController = false
        // Playback starts in FILL mode, and ChangeSizeVideo cycles on from there.
        player_view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, "ExoPlayer")
        )
        // This is the MediaSource representing the media to be played.
        // The same source object is kept so onPlayerError can re-prepare it.
        val videoSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(videoUrl));
        // Prepare the player with the media source.
        player.prepare(videoSource)

        // Stores the decoded frame size for the resolution line in showInfoMovies.
        player.addVideoListener(object: VideoListener {
            override fun onVideoSizeChanged(
                width: Int,
                height: Int,
                unappliedRotationDegrees: Int,
                pixelWidthHeightRatio: Float
            ) {
                videoWidth = width
                videoHeight = height
            }


        })

        // Set once a source that failed to load has been prepared again, and cleared when it plays.
        var retried = false
        // This listener, and the retried flag it captures, belong to the player built by this
        // call.
        player.addListener(object : Player.EventListener {
            // Re-prepares the same source and resumes. prepare(source) resets the position by
            // default, so playback restarts from the beginning rather than from where it failed.
            // A source that fails to load again before it plays is left stopped, with a message.
            override fun onPlayerError(error: ExoPlaybackException) {
                // Only source errors consult retried. Errors of any other type re-prepare on every
                // occurrence.
                if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                    if (retried) {
                        Toast.makeText(this@MoviePlayerActivity, "Stream not available", Toast.LENGTH_SHORT).show()
                        return
                    }
                    retried = true
                }
                player.stop()
                player.prepare(videoSource)
                player.playWhenReady = true
            }

            override fun onTracksChanged(
                trackGroups: TrackGroupArray,
                trackSelections: TrackSelectionArray
            ) {
            }

            override fun onLoadingChanged(isloading: Boolean) {
                Log.v(TAG, "loading = $isloading")
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                Log.v(
                    TAG,
                    "Listener-onPlayerStateChanged..." + playbackState + "|||isDrawingCacheEnabled():" + player_view.isDrawingCacheEnabled()
                )


                // STATE_READY is reached again after each seek or rebuffer, so this block runs
                // many times. seekToPosition keeps the resume seek to the first run, while
                // Subtitle runs every time.
                if (playbackState == Player.STATE_READY) {
                    retried = false
                    // Start updating SeekBar when playback is ready
                    val currentPosition = player.currentPosition
                    val totalDuration = player.duration // Get total duration

                    val elapsedTime: String = convertMillisToTimeString(currentPosition)
                    val remainingTime: String = convertMillisToTimeString(totalDuration)


                    txt_end_time.text = remainingTime
                    // Set the SeekBar max duration
                    seekBar.max = totalDuration.toInt()

                    // Start updating the SeekBar
                    handler.postDelayed(runnable, interval)

                    if (seekToPosition) {
                        seekToPosition = false
                        // A lastPosition of 0 means no saved position, and playback starts from the
                        // beginning.
                        if (vodModel.lastPosition > 0) {
                            // The seek makes the player buffer and reach READY again. On that pass
                            // seekToPosition is already false, so no second seek is made.
                            player.seekTo(vodModel.lastPosition);

                        }
                    }
                    // Runs here because mapped track info exists only once the player has read the
                    // stream's tracks.
                    Subtitle()


                }


            }

            override fun onRepeatModeChanged(repeatMode: Int) {

            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
            override fun onSeekProcessed() {}
            override fun onIsPlayingChanged(isPlaying: Boolean) {}

            override fun onPositionDiscontinuity(reason: Int) {
            }

        })

        // Analytics events reach the activity's AnalyticsListener methods.
        player.addAnalyticsListener(this)

        // Shows the saved position before playback starts. The progress runnable takes over this
        // text once the player is ready.
        txt_start_time.setText(convertMillisToTimeString(vodModel.lastPosition))

        player.setPlayWhenReady(true)


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The track dialogs take this screen's lists and callbacks, so Android re-creates them
        // (after a rotation or a process restart) through this factory.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
                FragmentAudio::class.java.name -> FragmentAudio(this@MoviePlayerActivity, subtitleLanguages, audioLanguages, this@MoviePlayerActivity, this@MoviePlayerActivity)
                FragmentLaguage::class.java.name -> FragmentLaguage(this@MoviePlayerActivity, subtitleLanguages, audioLanguages, this@MoviePlayerActivity, this@MoviePlayerActivity)
                else -> super.instantiate(classLoader, className)
            }
        }
        // The factory must be in place before super.onCreate, because super.onCreate restores any
        // saved fragments, and the track dialogs need their constructor arguments.
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_movie_player)

        setFullscreen(this)

        // Assigned before the click listeners that pass these references to the dialogs.
        customInterface = this
        customAudioInterface = this
        video_surface_frame = findViewById(R.id.video_surface_frame)
        player_view = findViewById(R.id.player_view)
        ly_control = findViewById(R.id.ly_control)
        txt_start_time = findViewById(R.id.txt_start_time)
        txt_end_time = findViewById(R.id.txt_end_time)
        txt_name = findViewById(R.id.txt_name)
        seekBar = findViewById(R.id.seekBar)
        btn_play = findViewById(R.id.btn_play)
        ly_bottom = findViewById(R.id.ly_bottom)
        btn_rewind = findViewById(R.id.btn_rewind)
        btn_forward = findViewById(R.id.btn_forward)

        vodModel = VodModel().GetVod(ConstantsApi._id)
        // The "videoUrl" extra is required: if it is missing, !! throws a NullPointerException.
        var videoUrl: String = intent.getStringExtra("videoUrl")!!
        PlayVieo(videoUrl)

        txt_name.setText(intent.getStringExtra("movieName")!!)

        btn_rewind.setOnClickListener {
            // Steps back 10 000 ms; for example, 65 000 ms goes to 55 000 ms. The forward button
            // adds the same amount.
            player.seekTo(player.currentPosition - 10000)
            btn_rewind.requestFocus()
        }

        btn_play.setOnClickListener {
            // isPlaying is false while buffering even when playWhenReady is true. A press at that
            // moment sets playWhenReady to true again and shows the pause icon.
            if (player.isPlaying) {
                player.playWhenReady = false
                btn_play.setImageResource(R.drawable.ic_play)

            } else {
                player.playWhenReady = true
                btn_play.setImageResource(R.drawable.ic_pause)
            }

        }

        btn_forward.setOnClickListener {
            player.seekTo(player.currentPosition + 10000)
            btn_forward.requestFocus()
        }

        findViewById<ImageButton>(R.id.btn_title_setting).setOnClickListener() {

        }


        findViewById<ImageButton>(R.id.btn_resolution).setOnClickListener() {
            ChangeSizeVideo()
        }

        findViewById<ImageButton>(R.id.btn_sub).setOnClickListener {
            // The list stays empty until the first STATE_READY has run Subtitle, hence the "not
            // loading yet" message.
            if (subtitleLanguages.size > 0)
                FragmentLaguage(customInterface, subtitleLanguages,audioLanguages,this, customAudioInterface).show(
                    supportFragmentManager,
                    "sub_dialog"
                )
            else
                Toast.makeText(this, "No SubTitle or not loading yet", Toast.LENGTH_SHORT).show()
        }

        findViewById<ImageButton>(R.id.btn_audio).setOnClickListener {
            if (audioLanguages.size > 0)
                FragmentAudio(customInterface, subtitleLanguages,audioLanguages,this, customAudioInterface).show(
                    supportFragmentManager,
                    "auio_dialog"
                )
            else
                Toast.makeText(this, "No Track Audio", Toast.LENGTH_SHORT).show()
        }

        findViewById<ImageButton>(R.id.btn_info).setOnClickListener { showInfoMovies() }
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            // Releasing before finish saves the position now. The later onStop and onDestroy calls
            // do nothing, because released is already set.
            releasePlayer()
            finish()
        }


        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // progress is already a position in milliseconds, since max is the duration.
                // fromUser leaves out the runnable's own updates, so those never trigger a seek.
                if (fromUser) { // Check if the seek is initiated by the user
                    player.setPlayWhenReady(false) // Pause the player while seeking
                    player.seekTo(progress.toLong())
                    player.setPlayWhenReady(true) // Resume playback

                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                player.setPlayWhenReady(false) // Pause the player while seeking

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                player.setPlayWhenReady(true) // Resume playback after seeking
            }
        })

        video_surface_frame.setOnClickListener {
            if (!SHOWMENU)
                ly_control.visibility = View.VISIBLE
            else
                ly_control.visibility = View.GONE
            SHOWMENU = !SHOWMENU
        }

        // Called once here, so the automatic hide applies only to the first display of the
        // controls.
        startTimer()
    }

    override fun onPause() {
        super.onPause()
        // Below API 24 the player is released in onPause. From API 24 it is released in onStop,
        // because multi-window mode can leave a paused activity visible.
        if (Util.SDK_INT < Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }


    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    private fun releasePlayer() {
        if (!released) {
            released = true
            handler.removeCallbacks(runnable)
            // Stores the duration, current position, id and num through VodModel. onResume and
            // onCreate read the position back through GetVod.
            VodModel().UpdatePosition(
                player.duration,
                player.currentPosition,
                ConstantsApi._id,
                this,vodModel.num.toString()
            )
            playWhenReady = player.playWhenReady
            player.release()
            player.stop()
        }
    }


    override fun onDestroy() {
        super.onDestroy();
        releasePlayer()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // While the controls are visible, back only hides them and consumes the key.
                    if (SHOWMENU) {
                        ly_control.visibility = View.GONE
                        SHOWMENU = false
                        return true

                    }


                    // OK calls finish, which leads to onStop and onDestroy saving the position
                    // through releasePlayer.
                    val mDialog = Dialog(this, R.style.FullScreenDialogTheme)
                    mDialog.setContentView(R.layout.fragment_exit)
                    mDialog.show()
                    mDialog.findViewById<TextView>(R.id.txt_description)
                        .setText("Tem certeza de que deseja parar de assistir?")
                    mDialog.findViewById<TextView>(R.id.btn_cancel).setOnClickListener { mDialog.dismiss() }
                    mDialog.findViewById<TextView>(R.id.btn_ok).setOnClickListener { finish() }
                }

            }

            // Any key pressed while the controls are hidden reveals them, focuses btn_play and
            // consumes the event. While the controls are visible, the key goes on to super, so
            // focus moves and button clicks work.
            if (!SHOWMENU) {
                ly_control.visibility = View.VISIBLE
                SHOWMENU = !SHOWMENU
                btn_play.requestFocus()

                return true


            }

        }



        return super.onKeyDown(keyCode, event)
    }


    fun setFullscreen(activity: Activity) {
        val decorView = activity.window.decorView
        val uiOptions =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
        // Keeps the screen awake while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }

    /**
     * Whole-unit division keeps each field in range. For example, 3 725 000 ms gives 1 h, 2 min, 5
     * s and "01:02:05". Hours are not wrapped, so 100 hours prints as "100:00:00".
     */
    private fun convertMillisToTimeString(millis: Long): String {
        val seconds = millis / 1000 % 60
        val minutes = millis / (1000 * 60) % 60
        val hours = millis / (1000 * 60 * 60)

        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }


    /**
     * Builds the subtitle list from every text renderer, taking the first format's language of
     * each non-empty group. A group without a language is left out, as it can't be chosen by one.
     */
    fun Subtitle() {
        // Both lists are cleared and refilled in place, keeping the objects the dialogs hold.
        subtitleLanguages.clear()
        mappedTrackInfo = (trackSelector as DefaultTrackSelector).currentMappedTrackInfo;
        if (mappedTrackInfo != null) {
            for (rendererIndex in 0..mappedTrackInfo!!.rendererCount - 1) {
                val trackGroups = mappedTrackInfo!!.getTrackGroups(rendererIndex)
                // Only renderers of text type with at least one group add entries.
                if (mappedTrackInfo!!.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT
                    && trackGroups.length > 0
                ) {
                    for (groupIndex in 0 until trackGroups.length) {
                        val group = trackGroups[groupIndex]
                        if (group.length > 0) {

                            val lang: String = group.getFormat(0).language ?: continue
                            subtitleLanguages.add(Settings(lang, false))
                        }
                    }
                }
            }
        }

        audioLanguages.clear()

        audioLanguages_id.clear()

        // The loop runs over the current track groups. Only each group's first format is
        // inspected.
        for (groupIndex in 0..player.currentTrackGroups.length - 1) {
            var sampleMimeType = player.getCurrentTrackGroups()[groupIndex].getFormat(0).sampleMimeType
            val language = player.getCurrentTrackGroups()[groupIndex].getFormat(0).language
            val  id = player.getCurrentTrackGroups()[groupIndex].getFormat(0).id

            // Groups without an id or language are skipped, so the two audio lists keep the same
            // length. For example, groups [video/avc; audio "en" id "2"; audio "pt" id null] give
            // ["en"] and ["2"].
            if (sampleMimeType!!.contains("audio") &&
                id != null && language != null ) {
                audioLanguages.add(Settings(language, false))
                audioLanguages_id.add(id)
            }

        }

    }


    fun showInfoMovies() {
        val mDialog = Dialog(this, R.style.FullScreenDialogTheme)
        mDialog.setContentView(R.layout.dlg_movie_info)
        mDialog.show()
        mDialog.findViewById<TextView>(R.id.txt_name)
            .setText(intent.getStringExtra("movieName")!!)

        mDialog.findViewById<TextView>(R.id.txt_description)
            .setText(intent.getStringExtra("movieDesc"))

        mDialog.findViewById<TextView>(R.id.txt_resolution)
            .setText("Video resolution: "+videoWidth+" x "+videoHeight)

        val imageView: ImageView = mDialog.findViewById(R.id.image_movie)
        Glide.with(this)
            .load(intent.getStringExtra("backdropPath"))
            .into(imageView)

        val imageLogo: ImageView = mDialog.findViewById(R.id.image_logo)

        Glide.with(this)
            .load(intent.getStringExtra("backdropPath"))
            .into(imageLogo)
    }

    /**
     * Cycles FIT → ZOOM → FILL → FIT. Any other mode matches no branch and is left as it is.
     */
    fun ChangeSizeVideo() {

        when (player_view.resizeMode) {
            AspectRatioFrameLayout.RESIZE_MODE_FIT -> {

                player_view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

            }

            AspectRatioFrameLayout.RESIZE_MODE_ZOOM -> {

                player_view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL

            }

            AspectRatioFrameLayout.RESIZE_MODE_FILL -> {

                player_view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            }


        }


    }

    override fun onResume() {
        super.onResume()
        // Full-screen flags are set again on every return to the screen.
        setFullscreen(this)
        // A player released in onStop (onPause below API 24) is built again, and resumes from the
        // position saved then.
        if (released) {
            released = false
            vodModel = VodModel().GetVod(ConstantsApi._id)
            seekToPosition = true
            PlayVieo(intent.getStringExtra("videoUrl")!!)
        }
    }

    /**
     * A type of "subtitle" sets the preferred text language. Any other type, including null, goes
     * to setAudioTrack.
     */
    override fun callbackMethodEpi(lang: String?, type: String?, position: Int?) {
        if (type == "subtitle")

            (trackSelector as DefaultTrackSelector).setParameters(
                DefaultTrackSelector.ParametersBuilder()
                    .setPreferredTextLanguage(lang)
            )
        else
            setAudioTrack(lang)

    }
    /**
     * Installs a new parameter set whose only setting is this preferred audio language. A null
     * track means no audio language preference.
     */
    fun setAudioTrack(track:String?) {
        (trackSelector as DefaultTrackSelector).setParameters(
            DefaultTrackSelector.ParametersBuilder()
                .setPreferredAudioLanguage(track)
        )
    }
}

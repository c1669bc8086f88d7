/*
 * Plays one fixed video URL full screen with ExoPlayer, with no on-screen controls and with the
 * screen kept on. onCreate finds the PlayerView and calls PlayVieo. PlayVieo builds the player,
 * stores it in the player field, attaches it to the view and prepares a progressive media source.
 * A listener logs state changes and, on an error, stops the player and prepares the same source
 * again. It gives up after a second source error that comes before the stream reaches the ready
 * state. onDestroy releases the player that PlayVieo stored.
 */
package org.mellario.activities

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import org.mellario.R

class LiveActivityExo : AppCompatActivity(), AnalyticsListener {

    val TAG: String = "LiveActivity"

    /**
     * Passed to setPlayWhenReady at the end of PlayVieo; it is true, matching the value set right
     * after the player is built.
     */
    private var playWhenReady = true

    /**
     * Assigned by PlayVieo, which has to run before onDestroy reads it.
     */
    lateinit var player: SimpleExoPlayer
    lateinit var player_view: PlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_exo)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        player_view = findViewById(R.id.player_view)

        val streamUrl = "http://stream.example:2103/series/USERNAME/PASSWORD/20702.mp4"

        PlayVieo(streamUrl)


    }

    fun PlayVieo(videoUrl: String) {

        val bandwidthMeter = DefaultBandwidthMeter.Builder(this).build()

        val loadControl = DefaultLoadControl()

        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()

        // EXTENSION_RENDERER_MODE_ON adds extension renderers, when their modules are present,
        // alongside the built-in ones.
        val renderersFactory =
            DefaultRenderersFactory(this).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

        // This local player shadows the field, and the assignment that follows is what lets
        // onDestroy and the error handler reach this instance.
        val player = SimpleExoPlayer.Builder(this, renderersFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .build()

        this.player = player

        player_view.player = player

        player.playWhenReady = true
        // With the controller hidden and useController off, touches do not bring up playback
        // controls.
        player_view.hideController()
        player_view.useController = false

        // RESIZE_MODE_FILL stretches the video to the view's size and ignores its aspect ratio.
        player_view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL


        val dataSourceFactory =
            DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayer"))

        // ProgressiveMediaSource loads a single file such as an mp4; the same videoSource object
        // is prepared again by the error handler.
        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(videoUrl));
        player.prepare(videoSource)

        // Set once a source that failed to load has been prepared again, and cleared when it plays.
        var retried = false
        player.addListener(object : Player.EventListener {


            override fun onTracksChanged(
                trackGroups: TrackGroupArray,
                trackSelections: TrackSelectionArray
            ) {
                Log.v(TAG, "Listener-onTracksChanged... ")
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

            override fun onLoadingChanged(isLoading: Boolean) {
                Log.v(TAG, "loading = " + isLoading)
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                Log.v(
                    TAG,
                    "Listener-onPlayerStateChanged..." + playbackState + "|||isDrawingCacheEnabled():" + player_view.isDrawingCacheEnabled()
                )
                if (playbackState == Player.STATE_READY) retried = false
            }

            override fun onRepeatModeChanged(repeatMode: Int) {}


            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

            // An error stops the player and prepares the same source again. A source that fails to
            // load again before it plays is left stopped, with a message.
            override fun onPlayerError(error: ExoPlaybackException) {
                // Example: the first source error sets retried and prepares the source again. If
                // the stream then reaches STATE_READY, the flag clears and a later error is
                // retried too. A second source error before that shows the toast and returns.
                // Errors of other types skip this check and are prepared again every time.
                if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                    if (retried) {
                        Toast.makeText(this@LiveActivityExo, "Stream not available", Toast.LENGTH_SHORT).show()
                        return
                    }
                    retried = true
                }
                // Stop clears the failed playback so that prepare can load videoSource again, and
                // playWhenReady starts playback once it is ready.
                this@LiveActivityExo.player.stop()
                this@LiveActivityExo.player.prepare(videoSource);
                this@LiveActivityExo.player.playWhenReady = true
            }

            override fun onPositionDiscontinuity(reason: Int) {}

            override fun onSeekProcessed() {}

            public override fun onIsPlayingChanged(isPlaying: Boolean) {}
        })

        player.addAnalyticsListener(this)
        player.setPlayWhenReady(playWhenReady)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing frees the player's resources after super.onDestroy, and the instance cannot be
        // used afterwards.
        player.release()
    }

}

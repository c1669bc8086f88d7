/*
 * Plays an episode with ExoPlayer while the season's episode row loads from the panel through
 * LoadData. Position state lives in the stored SerieModel: PlayVieo seeks to its lastPosition on
 * the first READY, and SavePosition writes the current one back. Each switch or stop releases the
 * current player before PlayVieo builds another, and seekToPosition decides whether the new player
 * resumes or starts at zero.
 */
package org.mellario.activities

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import org.mellario.Adaptor.EpisodeInplayerAdapter
import org.mellario.Models.Serie.Episode
import org.mellario.Models.Serie.SerieDetailModel
import org.mellario.Models.SerieModel
import org.mellario.R
import org.mellario.Utils.ConstantsApi
import org.mellario.Utils.SavePref
import org.mellario.retro.ApiUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Plays one episode of the series in ConstantsApi._id, lists the episodes of its season, and
 * saves the resume point through SerieModel when leaving or switching episodes.
 */
class SeriesPlayerActivity : AppCompatActivity() {
    lateinit var player_view: PlayerView
    lateinit var player: SimpleExoPlayer
    lateinit var txt_name: TextView
    lateinit var recycler_episode: RecyclerView
    lateinit var serieModel: SerieModel
    private lateinit var savePref: SavePref
    /**
     * Filled by LoadData with the season's episodes; adapter positions index into it.
     */
    var episodeList = ArrayList<Episode>()
    lateinit var serieUrl: String
    var serieName: String? = null
    /**
     * Both are 1-based: season 1 is the first of the fourteen season fields.
     */
    var seasonPosition = 1
    var episodeNum = 1
    /**
     * True while the next READY should jump to the saved position; cleared after that first jump
     * and before an episode switch.
     */
    var seekToPosition = true
    /**
     * Set when onStop releases the player, so onResume knows to build a new one.
     */
    private var released = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_player)
        setFullscreen(this)
        savePref = SavePref(this)
        player_view = findViewById(R.id.player_view)
        txt_name = findViewById(R.id.txt_name)
        recycler_episode = findViewById(R.id.recycler_episode)
        recycler_episode.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // The series must already be stored under ConstantsApi._id, since the !! throws otherwise;
        // this snapshot supplies lastPosition for the first seek.
        serieModel = SerieModel().GetSerie(ConstantsApi._id)!!
        seasonPosition = serieModel.seasonPosition ?: 1
        // The intent's episodeNum wins, then the stored episode, then 1.
        episodeNum = intent.getIntExtra("episodeNum", serieModel.episodePosition ?: 1)
        serieUrl = intent.getStringExtra("serieUrl")!!
        serieName = intent.getStringExtra("serieName")
        txt_name.text = serieName
        // Playback starts before the episode list is requested, so the video does not wait on the
        // network.
        PlayVieo(serieUrl)
        LoadData(intent.getStringExtra("serie_id")!!)
    }

    fun PlayVieo(videoUrl: String) {
        // A new player is built on each call; callers release the previous one first.
        player = SimpleExoPlayer.Builder(this).build()
        player_view.player = player
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayer"))
        player.setMediaSource(ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl)))
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // The saved position is restored once, on the first READY of the episode opened.
                if (state == Player.STATE_READY && seekToPosition) {
                    seekToPosition = false
                    // A saved position of 0 or less leaves playback at the start.
                    if (serieModel.lastPosition > 0) player.seekTo(serieModel.lastPosition)
                }
            }
        })
        player.prepare()
        player.playWhenReady = true
    }

    /**
     * Shows the episodes of the playing season, with the playing episode highlighted.
     */
    fun ShowEpisodes() {
        recycler_episode.adapter = EpisodeInplayerAdapter(this, episodeList, episodeNum, { position ->
            val episode = episodeList[position]
            // Runs before episodeNum and serieUrl change, so the position is saved for the episode
            // being left.
            SavePosition()
            // A newly chosen episode starts at zero and does not jump to the old episode's saved
            // point.
            seekToPosition = false
            episodeNum = episode.episodeNum!!
            serieName = episode.title
            // Example: episode id 42 with extension mkv gives
            // <storageUrl>/series/<user>/<password>/42.mkv.
            serieUrl = "${savePref.storageUrl}/series/${savePref.user}/${savePref.password}/${episode.id}.${episode.containerExtension}"
            // Records the new episode as the recent one with length and position both 0, so a
            // later GetSerie resumes it from the start.
            SerieModel().UpdatePosition(0, seasonPosition, episodeNum, 0, ConstantsApi._id, serieName, serieUrl, this, serieModel.num.toString())
            txt_name.text = serieName
            player.release()
            PlayVieo(serieUrl)
            // Rebuilding the adapter moves the highlight to the new episodeNum.
            ShowEpisodes()
        }, {})
    }

    fun LoadData(serie_id: String) {
        ApiUtils.getAPIService(this).SerieInfo(
            savePref.CONTENT_TYPE_JSON,
            savePref.user,
            savePref.password,
            savePref.series_info,
            serie_id
        ).enqueue(object : Callback<SerieDetailModel> {
            override fun onResponse(call: Call<SerieDetailModel>, response: Response<SerieDetailModel>) {
                // The fourteen season fields become a list indexed by season minus one, e.g.
                // seasonPosition 3 picks epi3.
                val seasons = response.body()?.episodes?.run {
                    listOf(epi1, epi2, epi3, epi4, epi5, epi6, epi7, epi8, epi9, epi10, epi11, epi12, epi13, epi14)
                }
                // A response after the activity is destroyed, a missing body, or a season outside
                // the fourteen leaves the list empty.
                if (!isDestroyed && seasons != null && seasonPosition in 1..seasons.size) {
                    episodeList.clear()
                    episodeList.addAll(seasons[seasonPosition - 1])
                    ShowEpisodes()
                }
            }

            // On failure no episodes are shown and playback goes on.
            override fun onFailure(call: Call<SerieDetailModel>, t: Throwable) {}
        })
    }

    /**
     * Saves the length and position of the playing episode as the series' recent episode.
     */
    private fun SavePosition() {
        // Passes both the length and the current offset from the live player, so it must run
        // before player.release().
        SerieModel().UpdatePosition(player.duration, seasonPosition, episodeNum, player.currentPosition,
            ConstantsApi._id, serieName, serieUrl, this, serieModel.num.toString())
    }

    override fun onStop() {
        super.onStop()
        // Guards against a stop before PlayVieo has created a player.
        if (::player.isInitialized) {
            SavePosition()
            player.release()
            released = true
        }
    }

    /** A player released in onStop is built again, and resumes from the position saved then. */
    override fun onResume() {
        super.onResume()
        if (released) {
            released = false
            // Rereads the series, since the onCreate snapshot predates the position that onStop
            // just saved.
            serieModel = SerieModel().GetSerie(ConstantsApi._id)!!
            seekToPosition = true
            PlayVieo(serieUrl)
        }
    }

    fun setFullscreen(activity: Activity) {
        // Hides the status bar and lays content under it; FLAG_KEEP_SCREEN_ON stops the screen
        // sleeping during playback.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

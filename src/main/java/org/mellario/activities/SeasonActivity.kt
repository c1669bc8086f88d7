/*
 * Shows one series' seasons and episodes in two leanback grids and starts playback of a chosen
 * episode. onCreate reads the serie_id extra and the saved SerieModel record, starts the
 * asynchronous SerieInfo request, restores the saved season and episode positions for a recent
 * series, and builds both adapters. When the response arrives, InitialiserView fills the shared
 * seasons and episodeList collections. Season clicks swap episodeList's contents. Episode clicks
 * store the episode through UpdatePosition, then open it in VLC, MX Player or SeriesPlayerActivity
 * depending on savePref.player.
 */
package org.mellario.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.GridLayoutManager
import org.mellario.Adaptor.EpisodeAdapter
import org.mellario.Adaptor.SeasonAdapter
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

class SeasonActivity : AppCompatActivity() {

    lateinit var season_list: VerticalGridView
    lateinit var episode_list: VerticalGridView
    private lateinit var savePref: SavePref

    /**
     * One inner list per non-empty epiN field, in field order. The same instance is handed to
     * SeasonAdapter, so it is cleared and refilled in place rather than replaced.
     */
    var seasons = ArrayList<ArrayList<Episode>>()
    lateinit var seasonAdapter: SeasonAdapter

    /**
     * Shared with EpisodeAdapter by reference. Its contents are swapped in place and followed by
     * notifyDataSetChanged.
     */
    var episodeList = ArrayList<Episode>()
    lateinit var episodeAdapter: EpisodeAdapter
    lateinit var txt_name: TextView
    lateinit var image_back: ImageButton
    /**
     * Saved 1-based season and episode positions, used as position - 1. -1 means nothing was
     * restored, which makes every lookup below miss.
     */
    var season_pos=-1
    var episode_pos=-1
    var lastPosition:Long=0
    lateinit var serie_id: String
    lateinit var model: SerieDetailModel
    lateinit var serieModel: SerieModel
    var totalLength:Long=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_season)
        setFullscreen(this)
        savePref = SavePref(this)

        txt_name = findViewById(R.id.txt_name)
        season_list = findViewById(R.id.season_list)
        episode_list = findViewById(R.id.episode_list)
        image_back = findViewById(R.id.image_back)
        // Throws if the starting intent carries no serie_id extra.
        serie_id = intent.getStringExtra("serie_id")!!
        // Throws if no saved record exists for ConstantsApi._id.
        serieModel=SerieModel().GetSerie(ConstantsApi._id)!!
        // The request runs before the adapters below are assigned. InitialiserView uses both
        // adapters, so the code relies on the response arriving after onCreate has finished.
        LoadData(serie_id)
        if(serieModel.isRecent)
        {
         // These are read only for a recent series, so a null position throws only in that case.
         season_pos=serieModel.seasonPosition!!
         episode_pos=serieModel.episodePosition!!
         lastPosition=serieModel.lastPosition
            totalLength=serieModel.totalLength
        }

        // Setup the Season_list
        seasonAdapter = SeasonAdapter(this, seasons,season_pos) { position ->
            // Handle season click
            episodeList.clear()
            // position indexes the compacted seasons list, not the epiN field number.
            episodeList.addAll(seasons[position])
            episodeAdapter.notifyDataSetChanged()
        }

        // A single-column grid gives a vertical list of season rows.
        season_list.layoutManager = GridLayoutManager(this, 1)
        season_list.adapter = seasonAdapter

        season_list.post {
            // getChildAt counts laid-out child views. With season_pos = 3 it targets the third
            // visible row. With -1 it asks for index -2, gets null, and skips the block.
            season_list.getChildAt(season_pos - 1)?.apply {
                isFocusable=true
                isFocusableInTouchMode=true
                requestFocus()
            }
        }
        // Whenever the grid itself takes focus, focus moves to its first laid-out row.
        season_list.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                season_list.post {
                    season_list.getChildAt(0)?.apply {
                        isFocusable=true
                        isFocusableInTouchMode=true
                        requestFocus()
                    }
                }
            }
        }

        // Setup the Episode_list
        episodeAdapter = EpisodeAdapter(this, episodeList, episode_pos, lastPosition, totalLength) { position ->
            // Handle episode click
            val url = "${savePref.storageUrl}/series/${savePref.user}/${savePref.password}/${episodeList[position].id}.${episodeList[position].containerExtension}"
            // Stores this episode's season, episode number, title and URL under ConstantsApi._id
            // and the series number, with both numeric arguments set to 0L, before any player
            // starts.
            SerieModel().UpdatePosition(0L,episodeList[position].season!!,episodeList[position].episodeNum!!, 0L, ConstantsApi._id,episodeList[position].title!!,url, this, serieModel.num.toString())

            // 1 selects VLC, 2 selects MX Player, and any other value uses the in-app player.
            if (savePref.player == 1) {
                // Open URL in VLC Player
                openVideoInVLCPlayer(url)
            } else if (savePref.player == 2) {

                // Open URL in MX Player
                openVideoInMXPlayer(url)
            } else {
                // Open URL in Default Player
                val intent = Intent(this, SeriesPlayerActivity::class.java).apply {
                    putExtra("serieUrl", url)
                    putExtra("serieName", episodeList[position].title)
                    // model is assigned only in InitialiserView. Episodes appear only after that
                    // call, so it is set by the time a click reaches here.
                    putExtra("serieCover", model.info!!.cover)
                    putExtra("serie_id", serie_id)
                }
                startActivity(intent)
            }
        }

        episode_list.adapter = episodeAdapter
        episode_list.post {
            // Same 1-based lookup as the season grid. The episode rows may still be empty when
            // this runs, in which case nothing gets focus.
            episode_list.getChildAt(episode_pos - 1)?.apply {
                isFocusable=true
                isFocusableInTouchMode=true
                requestFocus()
            }
        }
        image_back.setOnClickListener {
            finish()
        }

    }
    private fun openVideoInVLCPlayer(videoUrl: String) {
        // setPackage limits resolution to VLC. resolveActivity returns null when that package
        // cannot handle the intent, which leads to the install prompt.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(videoUrl), "video/*")
            setPackage("org.videolan.vlc") // Package name for VLC Player
        }

        // Check if VLC Player is installed
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            // Fallback to Play Store for VLC Player
            promptToInstallVLCPlayer()
        }
    }

    private fun promptToInstallVLCPlayer() {
        // Tries the store's market URI first and falls back to the web page only on
        // ActivityNotFoundException. The browser launch itself is not caught.
        try {
            // Try opening Play Store app for VLC Player
            val playStoreIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=org.videolan.vlc")
            }
            startActivity(playStoreIntent)
        } catch (e: ActivityNotFoundException) {
            // If Play Store app is not installed, open in a browser
            val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://www.videolan.org/vlc")
            }
            startActivity(browserIntent)
        }
    }
    private fun openVideoInMXPlayer(videoUrl: String) {
        // Same resolve-then-prompt flow as VLC, targeting the MX Player package.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(videoUrl), "video/*")
            setPackage("com.mxtech.videoplayer.ad") // Package name for MX Player
        }

        // Check if MX Player is installed
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            // Fallback to Play Store
            promptToInstallMXPlayer()
        }
    }
    private fun promptToInstallMXPlayer() {
        try {
            // Try opening the Play Store app
            val playStoreIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=com.mxtech.videoplayer.ad")
            }
            startActivity(playStoreIntent)
        } catch (e: ActivityNotFoundException) {
            // If Play Store app is not installed, open in a browser
            val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://www.mxplayer.in")
            }
            startActivity(browserIntent)
        }
    }

    fun LoadData(serie_id:String) {
        // Sends the stored credentials and the series_info action along with serie_id.
        val apiService = ApiUtils.getAPIService(this)

        apiService.SerieInfo(
            savePref.CONTENT_TYPE_JSON,
            savePref.user,
            savePref.password,
            savePref.series_info,
            serie_id
        ) .enqueue(object : Callback<SerieDetailModel> {
            override fun onResponse(
                call: Call<SerieDetailModel>,
                response: Response<SerieDetailModel>,
            ) {

                // Only 2xx responses reach InitialiserView, and their body is asserted non-null.
                // Other statuses leave both grids unchanged.
                if (response.isSuccessful) {
                    val series = response.body()!!

                    InitialiserView(series)
                }
            }

            // A transport failure is only logged, and the grids stay empty.
            override fun onFailure(call: Call<SerieDetailModel>, t: Throwable) {
                // Handle failure

                Log.v("SerieModel ", t.message.toString())
            }
        })
    }

    /**
     * Builds the season list from the fixed fields epi1..epi14 and shows the episodes of the saved
     * season, or else of the first one listed.
     */
    private fun InitialiserView(serieDetail: SerieDetailModel) {

            model=serieDetail
            txt_name.text=serieDetail.info!!.name

            seasons.clear()
            serieDetail.episodes!!.let {

                // Empty fields are skipped, so list indices shift. If epi1 is empty and epi2 is
                // not, seasons[0] holds epi2 and a saved season_pos of 1 maps to it.
                if(it.epi1.size>0)
                    seasons.add(it.epi1)
                if(it.epi2.size>0)
                    seasons.add(it.epi2)
                if(it.epi3.size>0)
                    seasons.add(it.epi3)
                if(it.epi4.size>0)
                    seasons.add(it.epi4)
                if(it.epi5.size>0)
                    seasons.add(it.epi5)
                if(it.epi6.size>0)
                    seasons.add(it.epi6)
                if(it.epi7.size>0)
                    seasons.add(it.epi7)
                if(it.epi8.size>0)
                    seasons.add(it.epi8)
                if(it.epi9.size>0)
                    seasons.add(it.epi9)
                if(it.epi10.size>0)
                    seasons.add(it.epi10)
                if(it.epi11.size>0)
                    seasons.add(it.epi11)
                if(it.epi12.size>0)
                    seasons.add(it.epi12)
                if(it.epi13.size>0)
                    seasons.add(it.epi13)
                if(it.epi14.size>0)
                    seasons.add(it.epi14)
                seasonAdapter.notifyDataSetChanged()

                // The saved season (or else the first listed one) is shown at start without waiting
                // for a click.
                episodeList.addAll(seasons.getOrNull(season_pos - 1) ?: seasons.firstOrNull().orEmpty())
                episodeAdapter.notifyDataSetChanged()
            }


    }







    /**
     * Hides the status bar and lets the layout extend under it through the decor view's system UI
     * flags.
     */
    fun setFullscreen(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume so the layout is fullscreen again after returning from a player
        // or another app.
        setFullscreen(this)

    }


}

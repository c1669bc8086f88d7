/*
 * Shows the details of one on-demand movie and lets the user play it, watch its trailer or mark it
 * as a favourite. onCreate binds the views, starts a remote VodInfo request keyed by the
 * "serie_id" extra, and reads a local record keyed by ConstantsApi._id to tint the favourite icon.
 * When the request succeeds, InitialiserView fills the text, images and rating and stores the
 * response in model. The play handler builds a stream URL from that model plus the storage URL and
 * credentials in SavePref, so playing relies on the response having arrived.
 */
package org.mellario.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import java.text.SimpleDateFormat
import org.mellario.Models.Vod.VodDetailModel
import org.mellario.Models.VodModel
import org.mellario.R
import org.mellario.Utils.ConstantsApi
import org.mellario.Utils.SavePref
import org.mellario.retro.ApiUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MovieInfoActivity : AppCompatActivity() {
    /**
     * Assigned only in InitialiserView, from a successful response; the play handler reads
     * movieData and info from it.
     */
    lateinit var model: VodDetailModel

    lateinit var btn_back: ImageButton
    lateinit var btn_trailer: RelativeLayout

    lateinit var btn_fav: RelativeLayout
    lateinit var btn_play: RelativeLayout
    lateinit var btn_show_cast: AppCompatButton

    lateinit var movie_bg: ImageView
    lateinit var image_bg: ImageView
    lateinit var image_logo: RoundedImageView
    lateinit var image_fav: ImageView

    lateinit var progress_bar: ProgressBar

    lateinit var txt_name: TextView
    lateinit var txt_description: TextView
    lateinit var txt_year: TextView
    lateinit var txt_genre :TextView
    lateinit var txt_duration: TextView
    lateinit var txt_rating: TextView
    lateinit var txt_added: TextView
    lateinit var str_added: TextView

    lateinit var rating_bar: AppCompatRatingBar
    /**
     * Local record, reassigned on every InitfromLocal call; the favourite handler reads its
     * isfavorit and num.
     */
    lateinit var vodModel : VodModel

    /**
     * Stays empty unless the response carries a trailer id; when it carries none, the trailer
     * button is hidden instead.
     */
    private  var youtube_trailer : String=""
    private lateinit var savePref: SavePref

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_info)
        // The same flags are applied again in onResume.
        setFullscreen(this)
        savePref= SavePref(this)

        image_logo=findViewById(R.id.image_logo)

        btn_play=findViewById(R.id.btn_play)


        movie_bg=findViewById(R.id.movie_bg)
        image_bg=findViewById(R.id.image_bg)
        btn_back=findViewById(R.id.btn_back)
        btn_trailer=findViewById(R.id.btn_trailer)
        btn_fav=findViewById(R.id.btn_fav)
        image_fav=findViewById(R.id.image_fav)
        txt_name=findViewById(R.id.txt_name)
        txt_year=findViewById(R.id.txt_year)
        txt_genre=findViewById(R.id.txt_genre)
        rating_bar=findViewById(R.id.rating_bar)
        txt_rating=findViewById(R.id.txt_rating)
        txt_duration=findViewById(R.id.txt_duration)
        str_added=findViewById(R.id.str_added)
        txt_added=findViewById(R.id.txt_added)
        txt_description=findViewById(R.id.txt_description)
        btn_show_cast=findViewById(R.id.btn_show_cast)

        progress_bar=findViewById(R.id.progress_bar)

        // The remote request starts only when the extra is present; without it the layout defaults
        // and the visible progress bar remain.
        intent.getStringExtra("serie_id")?.let { LoadData(it) }
        // Runs at once, before the asynchronous response, so the favourite icon reflects local
        // state independently of the network.
        InitfromLocal()

        btn_back.setOnClickListener { finish() }

        btn_trailer.setOnClickListener {
            // The vnd.youtube URI is tried first; if no installed app handles it,
            // ActivityNotFoundException sends the same id to the web watch URL.
            val appIntent =  Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$youtube_trailer"))
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=$youtube_trailer"))
            try {
                startActivity(appIntent)
            } catch (ex: ActivityNotFoundException) {
                startActivity(webIntent)
            }
        }

        btn_fav.setOnClickListener {
            // Passes the inverse of the current flag to toggle the favourite, then rereads the
            // record so the icon matches what was stored.
            VodModel().AddFavorit(!vodModel.isfavorit, ConstantsApi._id, this, vodModel.num.toString())
            InitfromLocal()
        }

        btn_play.setOnClickListener {
            // For example, with streamId 42 and containerExtension mkv, the URL ends in
            // "/movie/<user>/<password>/42.mkv" after the storage URL.
            val videoUrl = "${savePref.storageUrl}/movie/${savePref.user}/${savePref.password}/${model.movieData!!.streamId}.${model.movieData!!.containerExtension}"
            // Player setting 1 and 2 hand the URL to external apps; any other value uses the
            // built-in MoviePlayerActivity.
            if (savePref.player == 1) {
                openVideoInVLCPlayer(videoUrl)
            } else if (savePref.player == 2) {
                openVideoInMXPlayer(videoUrl)
            } else {
                val intent = Intent(this, MoviePlayerActivity::class.java)
                intent.putExtra("videoUrl", videoUrl)
                intent.putExtra("movieName", model.movieData!!.name)
                // The movieDesc extra carries the cast string from info.
                intent.putExtra("movieDesc", model.info!!.cast)
                // Pass the first backdrop image to the player
                if (model.info!!.backdropPath.size > 0) {
                    intent.putExtra("backdropPath",model.info!!.backdropPath[0])
                } else {
                    // Falls back to the first line of the backdrop string, or null when backdrop
                    // is null.
                    intent.putExtra("backdropPath", model.info!!.backdrop?.lines()?.get(0))
                }
                startActivity(intent)

            }
        }
    }


    /**
     * Setting the package makes the intent target one app; resolveActivity returns null when it is
     * not installed, which leads to the install prompt.
     */
    private fun openVideoInVLCPlayer(videoUrl: String) {
        val vlcIntent = Intent(Intent.ACTION_VIEW)
        vlcIntent.setDataAndType(Uri.parse(videoUrl), "video/*")
        vlcIntent.`package` = "org.videolan.vlc"

        if (vlcIntent.resolveActivity(packageManager) != null) {
            startActivity(vlcIntent)
        } else {
            // Show a prompt to install VLC Player
            promptToInstallVLCPlayer()
        }
    }
    /**
     * Opens the store listing through the market scheme; if no store app handles it, the project
     * website opens instead.
     */
    private fun promptToInstallVLCPlayer() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.videolan.vlc"))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Play Store not available, open VLC website instead
            val intentUrl = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.videolan.org/vlc"))
            startActivity(intentUrl)
        }
    }


    /**
     * Same flow as openVideoInVLCPlayer, targeting a different player package.
     */
    private fun openVideoInMXPlayer(videoUrl: String) {
        val mxIntent = Intent(Intent.ACTION_VIEW)
        mxIntent.setDataAndType(Uri.parse(videoUrl), "video/*")
        mxIntent.`package` = "com.mxtech.videoplayer.ad"

        if (mxIntent.resolveActivity(packageManager) != null) {
            startActivity(mxIntent)
        } else {
            // Show a prompt to install MX Player
            promptToInstallMXPlayer()
        }
    }

    private fun promptToInstallMXPlayer() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad"))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Play Store not available, open MX Player website instead
            val intentUrl = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mxplayer.in"))
            startActivity(intentUrl)
        }
    }


    /**
     * Hides the status bar and lets the layout extend beneath it by setting flags on the window's
     * decor view.
     */
    fun setFullscreen( activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
    }

    /**
     * Enqueues the request asynchronously; non-successful HTTP responses are ignored and leave the
     * progress bar showing, while transport failures show a toast.
     */
    fun LoadData(serie_id: String) {
        Log.i("serieUrl ", serie_id)
        val mAPIService = ApiUtils.getAPIService(this)
        mAPIService.VodInfo(
            savePref.CONTENT_TYPE_JSON,
            savePref.user,
            savePref.password,
            savePref.vod_info,
            serie_id
        ).enqueue(object :
            Callback<VodDetailModel?> {
            override fun onResponse(call: Call<VodDetailModel?>, response: Response<VodDetailModel?>) {
                if (response.isSuccessful) {
                    // Expects both the body and its info to be present on success.
                    Log.v("LoadData ", response.body()!!.info!!.movieImage.toString())
                    InitialiserView(response.body()!!)
                }
            }

            override fun onFailure(call: Call<VodDetailModel?>, throwable: Throwable) {
                Toast.makeText(this@MovieInfoActivity, "LoadData  error ", Toast.LENGTH_SHORT).show()
                Log.v("LoadData ", throwable.message.toString())
            }
        })
    }


    /**
     * Tints the favourite icon yellow with SRC_ATOP when the record is a favourite, and removes
     * the tint otherwise.
     */
    fun InitfromLocal(){
        // GetVod is looked up by ConstantsApi._id, not by the serie_id extra used for the
        // remote request.
        vodModel =VodModel().GetVod(ConstantsApi._id)
        if (vodModel != null) {
            if(vodModel.isfavorit) image_fav.setColorFilter(ContextCompat.getColor(this, R.color.yellow), PorterDuff.Mode.SRC_ATOP)
            else image_fav.clearColorFilter()
            if(vodModel.isRecent){

            }
        }
    }

 /**
  * Stores the model for the play handler, hides the progress bar and writes every detail view; it
  * runs from the Retrofit callback, which Android delivers on the main thread.
  */
 fun InitialiserView(model :VodDetailModel){
     val info =model.info!!
        this.model = model
     progress_bar.visibility = View.GONE
     if (!info.youtubeTrailer.isNullOrEmpty()){
         youtube_trailer= info.youtubeTrailer.toString()
     }else{
         btn_trailer.visibility=View.GONE
     }

     if (info.movieImage !=null){
         // Decodes at the pixel size of the two dimension resources; default_bg shows while
         // loading and if loading fails.
         Glide.with(this)
             .load(info.movieImage)
             .override(resources.getDimensionPixelSize(R.dimen._130sdp),resources.getDimensionPixelSize(R.dimen._105sdp))
             .placeholder(R.drawable.default_bg)
             .error(R.drawable.default_bg)
             .into(image_logo)
     }

     // A non-empty backdropPath list wins; otherwise the first line of the backdrop string is
     // used, and both background views always get the same image.
     if (info.backdropPath.size>0){
         Glide.with(this).load(info.backdropPath[0]).into(movie_bg)
         Glide.with(this).load(info.backdropPath[0]).into(image_bg)
     }else if (info.backdrop!=null){
         Glide.with(this).load(info.backdrop!!.lines()[0].toString()).into(movie_bg)
         Glide.with(this).load(info.backdrop!!.lines()[0].toString()).into(image_bg)
     }

     // The panel sends added in Unix seconds; SimpleDateFormat takes milliseconds.
     val epoch = model.movieData!!.added!!.toLong() * 1000
     val formatter = SimpleDateFormat("yyyy")
     // Formats only the four-digit year in the default time zone, e.g. an added value of
     // 1700000000 becomes 1700000000000 milliseconds before formatting.
     val year = formatter.format(epoch)



     txt_name.text=model.movieData!!.name
     txt_year.text=year
     txt_genre.text=info.genre



     // The source rating is halved to fit the bar, e.g. 7.6 becomes 3.8 on the bar and rounds to 4
     // in the text; a missing or non-numeric rating shows as 0.
     val rating = (info.rating?.toFloatOrNull() ?: 0f) / 2
     txt_rating.text=Math.round(rating).toString()
     rating_bar.rating=rating


     txt_duration.text= info.duration

     // The date and its label are shown only when releasedate is present; otherwise both keep
     // their layout state.
     if (info.releasedate !=null){
         txt_added.text=info.releasedate
         str_added.visibility=View.VISIBLE
     }

     txt_description.text=info.plot

 }

    /**
     * Reapplies the full-screen flags each time the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        setFullscreen(this)
    }
}

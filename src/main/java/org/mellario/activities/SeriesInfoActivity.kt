/*
 * Shows the detail screen for one series. It fills the screen from two sources that arrive at
 * different times. InitfromLocal reads the locally stored record for ConstantsApi._id into
 * serieModel, which sets the favorite icon and the continue button. LoadData fetches the series
 * named by the "serie_id" extra over Retrofit, and its callback passes the result to
 * InitialiserView, which fills the text, images, rating and trailer. The continue listener needs
 * both results, so it checks that seriedetail is initialized, while the play and trailer buttons
 * hand off to SeasonActivity or a YouTube view intent.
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
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

import java.io.Serializable

import org.mellario.Models.Serie.SerieDetailModel
import org.mellario.Models.SerieModel
import org.mellario.R
import org.mellario.Utils.ConstantsApi
import org.mellario.Utils.SavePref
import org.mellario.retro.ApiUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SeriesInfoActivity : AppCompatActivity() {
    lateinit var image_logo: RoundedImageView
    lateinit var btn_continue_play: RelativeLayout
    /**
     * Assigned by InitfromLocal at the end of onCreate, and reassigned after each favorite toggle;
     * the favorite and continue listeners read it when tapped.
     */
    lateinit var serieModel: SerieModel
    lateinit var series_bg: ImageView
    lateinit var image_bg: ImageView
    lateinit var btn_back: ImageButton
    lateinit var txt_name: TextView
    lateinit var txt_year: TextView
    lateinit var txt_genre: TextView
    lateinit var rating_bar: AppCompatRatingBar
    lateinit var str_added: TextView
    lateinit var txt_added: TextView
    lateinit var txt_description: TextView
    lateinit var txt_rating: TextView
    lateinit var txt_duration: TextView
    /**
     * Set only in InitialiserView, so it stays uninitialized until a successful response arrives.
     */
    lateinit var seriedetail: SerieDetailModel
    private lateinit var savePref: SavePref
    lateinit var progress_bar: ProgressBar

    lateinit var btn_play: RelativeLayout
    lateinit var txt_continue_play: TextView
    lateinit var btn_fav: RelativeLayout
    lateinit var image_fav: ImageView
    /**
     * Stays empty unless the response has a trailer id; when there is none, the trailer button is
     * hidden instead.
     */
    private var youtube_trailer = ""
    lateinit var btn_show_cast: AppCompatButton
    lateinit var btn_trailer: RelativeLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_info)
        setFullscreen(this)
        savePref = SavePref(this)
        image_logo = findViewById(R.id.image_logo)
        btn_play = findViewById(R.id.btn_play)
        btn_continue_play = findViewById(R.id.btn_continue_play)
        txt_continue_play = findViewById(R.id.txt_continue_play)
        series_bg = findViewById(R.id.series_bg)
        image_bg = findViewById(R.id.image_bg)
        btn_back = findViewById(R.id.btn_back)
        btn_trailer=findViewById(R.id.btn_trailer)
        btn_fav=findViewById(R.id.btn_fav)
        image_fav=findViewById(R.id.image_fav)
        txt_name = findViewById(R.id.txt_name)
        txt_year = findViewById(R.id.txt_year)
        txt_genre = findViewById(R.id.txt_genre)
        rating_bar = findViewById(R.id.rating_bar)
        txt_rating = findViewById(R.id.txt_rating)
        txt_duration = findViewById(R.id.txt_duration)
        str_added = findViewById(R.id.str_added)
        txt_added = findViewById(R.id.txt_added)
        txt_description = findViewById(R.id.txt_description)
        progress_bar = findViewById(R.id.progress_bar)
        // Without this extra, no request is sent, so the progress bar stays visible and continue
        // taps do nothing.
        val serie_id = intent.getStringExtra("serie_id")
        if (serie_id != null) {
            LoadData(serie_id)
        }

        btn_back.setOnClickListener {
            finish()
        }
        btn_fav.setOnClickListener {
            // Passes the negation of the current flag to toggle the favorite, then reloads the
            // record so the icon shows the stored state.
            SerieModel().AddFavorit(!serieModel.isfavorit,ConstantsApi._id,this,serieModel.num.toString())
            InitfromLocal()
        }
        btn_trailer.setOnClickListener {
            // Tries the YouTube app scheme first; if no activity handles it, the
            // ActivityNotFoundException falls back to the web URL with the same id.
            val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtube_trailer));
            val webIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + youtube_trailer)
            );
            try {
                startActivity(appIntent);
            } catch (ex: ActivityNotFoundException) {
                startActivity(webIntent);
            }
        }
        btn_play.setOnClickListener {
            // Reads the activity's intent extra before the local val named intent shadows it on
            // the next line.
            val serie_id=intent.getStringExtra("serie_id")
            val intent= Intent(this@SeriesInfoActivity, SeasonActivity::class.java)
            intent.putExtra("serie_id",serie_id)
            startActivity(intent)

        }

        btn_continue_play.setOnClickListener {
            // Details arrive asynchronously; ignore taps until they are loaded
            if (::seriedetail.isInitialized){
                val intent= Intent(this@SeriesInfoActivity, SeriesPlayerActivity::class.java)
                intent.putExtra("serieUrl",serieModel.url)
                intent.putExtra("serieName",serieModel.title)
                intent.putExtra("serieCover",seriedetail.info!!.cover)
                intent.putExtra("serie_id",serie_id)
                // The cast to Serializable? makes putExtra use its Serializable overload.
                intent.putExtra("episodeNum",serieModel.episodePosition as Serializable?)
                startActivity(intent)
            }

        }
        btn_back.setOnClickListener {
            finish()
        }

        // Runs after the listeners are attached; a tap on favorite or continue before this point
        // would read an uninitialized serieModel.
        InitfromLocal()


    }

    /**
     * Loads the series record from the local store using ConstantsApi._id. It sets
     * serieModel, which the favorite and continue listeners read when tapped. The continue button
     * is shown only for series marked recent.
     */
    fun InitfromLocal() {
        // The `!!` throws a NullPointerException when GetSerie returns null, so a local record
        // must exist for ConstantsApi._id.
        serieModel = SerieModel().GetSerie(ConstantsApi._id)!!
        if (serieModel!=null){
            if (serieModel.isfavorit){
                image_fav.setColorFilter(ContextCompat.getColor(this, R.color.yellow))
            } else {
                image_fav.clearColorFilter()
            }
            if (serieModel.isRecent){
                // Only a recent series keeps the continue button, with its label replaced;
                // otherwise the button is removed from the layout.
                txt_continue_play.text="contenue"
            }else{
                btn_continue_play.visibility=View.GONE
            }
        }
    }


    fun setFullscreen(activity: Activity) {
        val decorView: View = activity.window.decorView
        // Hides the status bar and lets content draw under it; onResume applies the flags again
        // each time the screen returns.
        val uiOptions = (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        decorView.systemUiVisibility = uiOptions
    }


    fun LoadData(serie_id: String) {
        // The request sends the SavePref credentials and series_info action with the id. Retrofit
        // on Android delivers enqueue callbacks on the main thread, so the callback can touch
        // views directly.
        val mAPIService = ApiUtils.getAPIService(this)
        mAPIService.SerieInfo(
            savePref.CONTENT_TYPE_JSON,
            savePref.user,
            savePref.password,
            savePref.series_info,
            serie_id

        )
            .enqueue(object : Callback<SerieDetailModel> {
                override fun onResponse(
                    call: Call<SerieDetailModel>,
                    response: Response<SerieDetailModel>
                ) {
                    Log.i("SerieModel ", response.body().toString())
                    // An unsuccessful status is only logged at the line above, leaving the
                    // progress bar visible and seriedetail unset.
                    if (response.isSuccessful) {
                        InitialiserView(response.body()!!)
                    }
                }

                override fun onFailure(call: Call<SerieDetailModel>, t: Throwable) {

                    // A network or parsing failure is only logged; the screen keeps showing the
                    // progress bar.
                    Log.v("SerieModel ", t.message.toString())
                }

            })
    }

    fun InitialiserView(model: SerieDetailModel) {
        // The response can arrive after the activity is finished, so views and Glide are not
        // touched once it is destroyed.
        if(!isDestroyed){
            val info=model.info!!
            // Setting this enables the continue listener, which reads seriedetail.info.cover.
            seriedetail=model
            progress_bar.visibility=View.GONE

            if (!info.youtubeTrailer.isNullOrEmpty())youtube_trailer=info.youtubeTrailer.toString()
            else btn_trailer.visibility=View.GONE

            // The cover is sized from the two dimension resources, and default_bg shows while
            // loading and if the load fails.
            if (info.cover!=null)  Glide.with(this).load(info.cover).override(resources.getDimensionPixelSize(R.dimen._130sdp),resources.getDimensionPixelSize(R.dimen._105sdp)).placeholder(R.drawable.default_bg).error(R.drawable.default_bg).into(image_logo)
            // Only the first backdrop is used, for both background views; an empty list leaves
            // both unchanged.
            if (info.backdropPath.size>0){
                Glide.with(this).load(info.backdropPath.get(0)).into(series_bg)
                Glide.with(this).load(info.backdropPath.get(0)).into(image_bg)
            }

            txt_name.setText(info.name)
            txt_genre.setText(info.genre)
            // The rating is halved before display. For example, 7.6 shows as 3.8 on the bar, and
            // the text rounds 3.8 to 4. A missing or empty rating shows as 0.
            val rating = (info.rating?.toFloatOrNull() ?: 0f)/2
            txt_rating.setText(Math.round(rating).toString())
            rating_bar.rating=rating
            // The "added" label is shown only when there is a date to go with it.
            if (info.releaseDate!=null){
                txt_added.setText(info.releaseDate)
                str_added.visibility=View.VISIBLE
            }

            txt_description.setText(info.plot)

        }

    }

    override fun onDestroy() {

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Fullscreen flags are applied again here because onCreate runs only once, while the
        // screen can be resumed many times.
        setFullscreen(this)
    }

}

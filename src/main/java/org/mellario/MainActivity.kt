/*
 * Launch screen that reads the automatic setting and the lastUdate timestamp from SavePref. From
 * them it either opens LoadDataActivity to reload or goes to HomeActivity with cached categories.
 * A reload stores the new timestamp before the loader starts. Gohome fills any empty ConstantsApi
 * category list and then opens the home screen after a delay.
 */
package org.mellario

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.mellario.Models.Categorie
import org.mellario.Models.CategorieSerie
import org.mellario.Models.CategorieVod
import org.mellario.Utils.ConstantsApi
import org.mellario.Utils.SavePref
import org.mellario.activities.HomeActivity
import org.mellario.activities.LoadDataActivity

class MainActivity : AppCompatActivity() {
    private lateinit var savePref: SavePref
    private val SIX_HOURS_IN_MILLIS = 6 * 60 * 60 * 1000L
    /**
     * Two days is 172,800,000 ms and one day is 86,400,000 ms; each is compared against
     * currentTime minus lastUdate.
     */
    private  val TWO_DAYS_IN_MILLIS = TimeUnit.DAYS.toMillis(2)
    private  val ONE_DAY_IN_MILLIS = TimeUnit.DAYS.toMillis(1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        savePref = SavePref(this)
        setFullscreen(this)

        val lastUdate = savePref.lastUdate
        val currentTime = Calendar.getInstance().timeInMillis

        // automatic: 0 = reload every start, 1 = reload after a day, 2 = reload after two days
        if (savePref.automatic == 0) {
            val i = Intent(this, LoadDataActivity::class.java)
            // Saving the time here means the next launch measures elapsed time from this reload.
            savePref.lastUdate = System.currentTimeMillis()
            startActivity(i)
        } else if (savePref.automatic == 1) {
            // For example, a last update 20 hours ago gives 72,000,000 ms, which is below
            // 86,400,000, so Gohome is used. An automatic value other than 0, 1 or 2 matches no
            // branch and starts neither screen.
            if (currentTime - lastUdate >= ONE_DAY_IN_MILLIS) {
                val i = Intent(this, LoadDataActivity::class.java)
                savePref.lastUdate = System.currentTimeMillis()
                startActivity(i)
            } else {
                Gohome()
            }
        } else if (savePref.automatic == 2) {
            if (currentTime - lastUdate >= TWO_DAYS_IN_MILLIS) {
                val i = Intent(this, LoadDataActivity::class.java)
                savePref.lastUdate = System.currentTimeMillis()
                startActivity(i)
            } else {
                Gohome()
            }
        }
    }

    /**
     * Lists that already hold entries are kept, and only empty ones are rebuilt from their model's
     * GetLiveCat.
     */
    private fun Gohome() {
        if (ConstantsApi.categorySerieList.size == 0) {
            ConstantsApi.categorySerieList = CategorieSerie().GetLiveCat()
        }
        if (ConstantsApi.categoryVodList.size == 0) {
            ConstantsApi.categoryVodList = CategorieVod().GetLiveCat()
        }
        if (ConstantsApi.categoryList.size == 0) {
            ConstantsApi.categoryList = Categorie().GetLiveCat()
        }
        // HomeActivity is started 3000 ms later through a Handler created on the calling thread.
        Handler().postDelayed({
            startActivity(Intent(this, HomeActivity::class.java))
        }, 3000)
    }
    /**
     * Sets decor view flags so the content lays out behind the status bar and the status bar is
     * hidden.
     */
    fun setFullscreen(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }


}

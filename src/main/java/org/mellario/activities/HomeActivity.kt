/*
 * Shows the home menu full screen, with each tile starting another activity. The reload and exit
 * tiles also call ClearData on a new Categorie and reset values in SavePref before they start
 * MainActivity or SplashActivity. The Back key never closes the menu directly. It opens a
 * confirmation dialog whose OK button finishes the task's activities and whose cancel button only
 * dismisses it.
 */
package org.mellario.activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import org.mellario.MainActivity
import org.mellario.Models.Categorie
import org.mellario.R
import org.mellario.Utils.SavePref

class HomeActivity : AppCompatActivity() {
    private lateinit var savePref: SavePref

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setFullscreen(this)


        savePref = SavePref(this)
        findViewById<ConstraintLayout>(R.id.ly_live).setOnClickListener {
            startActivity(Intent(this, LiveActivity::class.java))
        }
        findViewById<ConstraintLayout>(R.id.ly_movie).setOnClickListener {
            startActivity(Intent(this, MovieActivity::class.java))
        }
        findViewById<ConstraintLayout>(R.id.ly_series).setOnClickListener {
            startActivity(Intent(this, SeriesActivity::class.java))
        }
        findViewById<ConstraintLayout>(R.id.ly_account).setOnClickListener {
            startActivity(Intent(this, SportActivity::class.java))
        }
        findViewById<ConstraintLayout>(R.id.ly_change).setOnClickListener {
            startActivity(Intent(this, ChangePlaylistActivity::class.java))
        }
        findViewById<ConstraintLayout>(R.id.ly_setting).setOnClickListener {
            startActivity(Intent(this, SettingActivity::class.java))
        }
        findViewById<ConstraintLayout>(R.id.ly_reload).setOnClickListener {
            // Reload calls ClearData, sets lastUdate to 0 and then starts MainActivity, without
            // finishing this activity.
            Categorie().ClearData()
            savePref.lastUdate = 0
            startActivity(Intent(this, MainActivity::class.java))
        }
        findViewById<ConstraintLayout>(R.id.ly_exit).setOnClickListener {
            // Exit blanks user, password, id and storageUrl with empty strings and zeroes
            // lastUdate before it starts SplashActivity; this activity is not finished here.
            Categorie().ClearData()
            savePref.user = ""
            savePref.password = ""
            savePref.id = ""
            savePref.storageUrl = ""
            savePref.lastUdate = 0
            startActivity(Intent(this, SplashActivity::class.java))
        }

    }
    /**
     * Hides the status bar and lets the layout extend under it, using the view-level system UI
     * flags; it is applied only once, from onCreate.
     */
    fun setFullscreen(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {

                    // The dialog uses the full-screen theme and the fragment_exit layout, and its
                    // text and buttons are looked up after setContentView and show.
                    val exitDialog =
                        Dialog(this, R.style.FullScreenDialogTheme)
                    exitDialog.setContentView(R.layout.fragment_exit)
                    exitDialog.show()
                    val txt_description: TextView =
                        exitDialog.findViewById(R.id.txt_description)
                    txt_description.text =
                        "Tem certeza de que deseja sair do aplicativo?"
                    val btn_ok: TextView = exitDialog.findViewById(R.id.btn_ok)
                    val btn_cancel: TextView = exitDialog.findViewById(R.id.btn_cancel)
                    btn_cancel.setOnClickListener { exitDialog.dismiss() }
                    btn_ok.setOnClickListener {
                        // finishAffinity finishes this activity and the ones below it in the task
                        // that share its affinity, so the app closes instead of returning to an
                        // earlier screen.
                        ActivityCompat.finishAffinity(this);
                    }


                }
                else -> {}
            }
        }
        // Back is consumed by the dialog, so the menu stays behind it.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        // Reached only for keys other than Back, which get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}

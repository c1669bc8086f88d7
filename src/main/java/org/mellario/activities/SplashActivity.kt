package org.mellario.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.mellario.MainActivity
import org.mellario.Utils.SavePref

/**
 * Launcher: a saved login goes on to the startup refresh in MainActivity, none to LoginActivity.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val savePref = SavePref(this)
        // Both user and password must be set; finishing keeps the splash off the back stack.
        val loggedIn = savePref.user.isNotEmpty() && savePref.password.isNotEmpty()
        startActivity(Intent(this, if (loggedIn) MainActivity::class.java else LoginActivity::class.java))
        finish()
    }
}

/*
 * Shows the sport layout and nothing else; the screen holds no logic of its own.
 */
package org.mellario.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.mellario.R

class SportActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sport)
    }
}

/*
 * Shows the activity_movie_second layout; onCreate only sets the content view, with no state or
 * logic.
 */
package org.mellario.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.mellario.R

class MovieSecondActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_second)
    }
}

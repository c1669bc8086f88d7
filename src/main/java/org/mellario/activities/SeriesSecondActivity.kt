/*
 * Shows the series second screen by inflating its layout when the activity is created, with no
 * further setup.
 */
package org.mellario.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.mellario.R

class SeriesSecondActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_second)
    }
}

/*
 * Shows the mobile live-channel screen by inflating its layout, with no further setup or state
 * held here.
 */
package org.mellario.activities.mobile

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import org.mellario.R

class LiveChannelMobileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_channel_mobile)
    }
}

/*
 * Shows the playlists registered for this device in a three-column grid and, when one is picked,
 * saves its server address and credentials before opening MainActivity. On create it derives a
 * device token from the wlan0 hardware address or, failing that, from the Android ID, plus a
 * numeric device password from the token's first three bytes; both are kept in SavePref and
 * displayed. It then posts the token, the password and a device-type code to the user-info
 * endpoint and appends the returned playlists to the list the adapter was built with. The URL
 * helpers split a playlist host into a base address and its query-string credentials.
 */
package org.mellario.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.UiModeManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.felipecsl.gifimageview.library.GifImageView

import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.NetworkInterface
import java.net.URL
import java.net.URLDecoder
import java.util.Collections
import java.util.Locale

import org.mellario.Adaptor.PlayListAdapter
import org.mellario.MainActivity
import org.mellario.Models.Categorie
import org.mellario.Models.Playlist
import org.mellario.Models.User.UserInfo
import org.mellario.R
import org.mellario.Utils.ConstantsApi
import org.mellario.Utils.SavePref
import org.mellario.retro.ApiUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePlaylistActivity : AppCompatActivity() {
    /**
     * Filled only by the user-info callback; the click handler indexes it by the adapter position
     * it receives.
     */
    var playlist = ArrayList<Playlist>()
    private lateinit var  savePref: SavePref
    /**
     * Set true when the user-info reply holds at least one playlist.
     */
    var hasplaylist:Boolean =false
    lateinit var recycler_playlist: RecyclerView
    lateinit var playListAdapter: PlayListAdapter
    lateinit var str_link: TextView
    lateinit var txt_mac_address: TextView
    lateinit var txt_device_key: TextView
    lateinit var str_upload:TextView
    lateinit var txt_version: TextView
    lateinit var progress_bar:GifImageView

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_playlist)

        savePref = SavePref(this)
        setFullscreen(this)
        // Runs before the views are bound because it fills deviceToken and devicePassword, which
        // are shown below; its return value is not used here.
        getMacAddr()

        txt_mac_address = findViewById(R.id.txt_mac_address)
        txt_device_key = findViewById(R.id.txt_device_key)
        str_upload = findViewById(R.id.str_upload)
        str_link = findViewById(R.id.str_link)
        txt_version = findViewById(R.id.txt_version)
        progress_bar = findViewById(R.id.progress_bar)

        recycler_playlist = findViewById(R.id.recycler_playlist)
        playListAdapter = PlayListAdapter(this, playlist,  {
            // Picking a playlist with a different id than the saved one calls
            // Categorie().ClearData() and zeroes lastUdate before the new server is stored.
            if(savePref.id!=playlist[it].id.toString()) {
                Categorie().ClearData()
                savePref.lastUdate = 0
            }
            if (playlist[it].isXS() == "0")
            {
                // Credentials are carried in the query string of the host URL
                val parms =getUrlValues(playlist[it].host.toString())
                savePref.password= parms["password"].toString()
                savePref.user = parms["username"].toString()
                savePref.storageUrl = getHostname(playlist[it].host.toString()).toString()
                savePref.id = playlist[it].id.toString()
                // BASE_URL is pointed at the chosen server in both branches, so API calls made
                // after this use it.
                ConstantsApi.BASE_URL = savePref.storageUrl
            }else
            {
                savePref.password=playlist[it].password.toString()
                savePref.user = playlist[it].username.toString()
                savePref.storageUrl = playlist[it].host.toString()
                savePref.id = playlist[it].id.toString()
                ConstantsApi.BASE_URL = savePref.storageUrl


            }
            // Starts only after the preferences and BASE_URL are written, so they are in place
            // when MainActivity opens.
            val playIntent = Intent(this, MainActivity::class.java)
            startActivity(playIntent)

                          },
            {

            })

        recycler_playlist.layoutManager = GridLayoutManager(this,3)
        recycler_playlist.adapter = playListAdapter

        str_link.text="device.example"
        txt_mac_address.text=savePref.deviceToken
        txt_device_key.text=savePref.devicePassword

        // Called after the adapter is assigned, because the response callback calls
        // notifyDataSetChanged on it.
        ListeCategoriesVod()

    }

    /**
     * Returns the saved token when there is one. Otherwise it formats the wlan0 hardware address
     * as colon-separated two-digit uppercase hex, saves it and derives the password. It falls back
     * to getmac when wlan0 is missing, has no address, or any exception is thrown.
     */
    fun getMacAddr(): String {
        if(savePref.deviceToken!="")
            return savePref.deviceToken

        try {
            val all: List<NetworkInterface> =
                Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (nif.name.equals("wlan0", ignoreCase = true)) {
                    val macBytes = nif.hardwareAddress ?: return getmac()


                    val macAddress = StringBuilder()
                    for (b in macBytes) {
                        macAddress.append(String.format("%02X:", b))
                    }
                    if (macAddress.length > 0) {
                        macAddress.deleteCharAt(macAddress.length - 1)
                    }
                    savePref.deviceToken = macAddress.toString()
                    // The device password is the decimal value of the first three address bytes
                    val s = getMacAddr().replace(":","").substring(0,6)
                    // For a token starting A1:B2:C3 the digits A1B2C3 give 161*65536 + 178*256 +
                    // 195 = 10597059.
                    savePref.devicePassword= hexToDecimal(s).toString()
                    return macAddress.toString()
                }
            }
        } catch (ex: Exception) {
        }
        return getmac()
    }

    // Builds a MAC-like token from the Android ID when no wlan0 address is available
    fun getmac() : String{
        val id = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )
        var macSerial = ""
        var num:String ?="0"
        var i = 0
        while (i < id.length) {

            num = id.substring(i, i + 2)
            macSerial += "$num:"
            i += 2
        }
        if(macSerial.length >0)
            macSerial= macSerial.substring(0,macSerial.length - 1)
        savePref.deviceToken =macSerial
        // As in getMacAddr, this returns the token saved on the line before.
        val s = getMacAddr().replace(":","").substring(0,6)
        savePref.devicePassword= hexToDecimal(s).toString()
        return macSerial
    }

    /**
     * Horner's rule: each character multiplies the total by 16 and adds its digit index, so 1F
     * gives 1, then 1*16+15 = 31. Uppercasing first lets lowercase digits from the Android ID
     * match.
     */
    fun hexToDecimal(hexnum: String): Long {
        val hexnumu = hexnum.uppercase(Locale.getDefault())
        var hasil = 0L
        for (c in hexnumu) {
            hasil = 16 * hasil + "0123456789ABCDEF".indexOf(c)
        }
        return hasil
    }

    /**
     * The request is asynchronous; both callbacks hide the progress GIF, and a failure leaves the
     * list empty.
     */
    private fun ListeCategoriesVod() {
        progress_bar.visibility= View.VISIBLE

        val data: HashMap<String, String> = hashMapOf(
            "mac" to savePref.deviceToken,
            "password" to savePref.devicePassword,
            "type" to isTV().toString()
        )

        val mAPIService = ApiUtils.getAPIService2(this)
        mAPIService.getuserinfo(data).enqueue(object : Callback<UserInfo?> {
            override fun onResponse(call: Call<UserInfo?>, response: Response<UserInfo?>) {
                progress_bar.visibility= View.GONE
                // An error status or a reply without playlists lists none.
                val playlists = response.body()?.playlist.orEmpty()
                hasplaylist=playlists.size > 0
                // Appends rather than replaces; this runs once, from onCreate.
                playlist.addAll(playlists)
                playListAdapter.notifyDataSetChanged()
            }
            override fun onFailure(call: Call<UserInfo?>, t: Throwable) {
                progress_bar.visibility= View.GONE
            }
        })
    }

    /**
     * Returns 5 when the model name contains AFT and 2 for a television UI mode. Otherwise it
     * returns 1 only when the device has no television or leanback feature, has a touchscreen and
     * has telephony; every other case gives 2.
     */
    fun isTV(): Int {
        val model = Build.MODEL
        if(model.contains("AFT"))
            return 5
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            return 2
        }
        if(!(packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION) || packageManager.hasSystemFeature(
                PackageManager.FEATURE_LEANBACK))) {
            if(!packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN))
            {
                return 2
            }else
            {
                if(!packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
                {
                    return 2
                }else
                    return 1
            }
        }
        return 2
    }

    /**
     * Hides the status bar and lets the layout extend under it.
     */
    fun setFullscreen(activity: Activity) {
        val decorView = activity.window.decorView
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        decorView.systemUiVisibility = uiOptions
    }

    fun getHostname(urlsr: String?): String? {

        return try {
            val url = URL(urlsr)

            val port: String = if (url.port > -1) {
                ":" + url.port
            } else {
                ""
            }
            url.protocol + "://" + url.host + port
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            urlsr
        }

    }

    @Throws(UnsupportedEncodingException::class)
    fun getUrlValues(url: String):MutableMap<String, String> {

        val values = HashMap<String, String>()
        val startIndex = url.indexOf("?")


        if(startIndex>-1)
        {
            val data = url.substring(startIndex+1)
            val keyvals = data.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for(i in  keyvals.indices)
            {

                val key = keyvals[i].split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                values[key[0]] = URLDecoder.decode(key.getOrElse(1) { "" }, "UTF-8")
            }

        }




        return values
    }



}

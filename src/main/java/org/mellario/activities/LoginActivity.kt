/*
 * Signs the user in by trying a list of server URLs read from Firebase, one after another.
 * onCreate subscribes to the database list that fills urls. The play button saves the credentials
 * and the first URL to SavePref, and ValidateLogin then calls the user-info endpoint. Each failed
 * or unauthorised reply stores the next URL and calls ValidateLogin again. This goes on until auth
 * equals 1, which opens MainActivity, or the list runs out, which only dismisses the progress
 * dialog.
 */
package org.mellario.activities

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.UiModeManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.mellario.MainActivity
import org.mellario.Models.User.ResultIinfoUser
import org.mellario.Models.User.UserInfo
import org.mellario.R
import org.mellario.Utils.SavePref
import org.mellario.retro.ApiUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date

class LoginActivity : AppCompatActivity() {

    lateinit var et_username: EditText
    lateinit var et_password: EditText
    lateinit var progress_bar: ProgressBar
    private lateinit var savePref: SavePref

    /**
     * Server URLs from the database, each with one trailing slash removed; the whole list is
     * replaced on every database change.
     */
    var urls: ArrayList<String> = ArrayList()

    lateinit var dialog: Dialog


    /**
     * Formatting today's date with the pattern and parsing it back cuts off the time of day. With
     * "yyyy-MM-dd", a stringDate equal to today's date therefore returns false, and only an
     * earlier date returns true.
     */
    fun isCurrentDateGreaterThanStringDate(
        stringDate: String, format: String = "yyyy-MM-dd"
    ): Boolean {
        val sdf = SimpleDateFormat(format)

        return sdf.parse(sdf.format(Date())).after(sdf.parse(stringDate))
    }

    /**
     * Position in urls of the server being tried; each button press resets it to 0.
     */
    var urlIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setFullscreen(this)
        savePref = SavePref(this)
        et_username = findViewById(R.id.et_username)
        et_password = findViewById(R.id.et_password)
        progress_bar = findViewById(R.id.progress_bar)

        val my_username =
            Editable.Factory.getInstance().newEditable(getString(org.joao_apk.R.string.my_username))
        val my_password =
            Editable.Factory.getInstance().newEditable(getString(org.joao_apk.R.string.my_password))
        // The credentials from string resources are put into the fields only when isTV() returns
        // 1.
        if (isTV() != 1) {
            et_username.text = my_username
            et_password.text = my_password
        }
        val database = FirebaseDatabase.getInstance()




        val connectRef = database.getReference("serves")
        connectRef.child("url")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // The listener stays attached, so each change in the database gives the whole
                    // list again.
                    urls.clear()
                    for (postSnapshot in snapshot.children) {
                        urls.add(removeLast(postSnapshot!!.value.toString()))
                    }

                }

                override fun onCancelled(error: DatabaseError) {
                    // Failed to read value
                    Log.w("ValueEventListener", "Failed to read value.", error.toException())
                }
            })

        findViewById<RelativeLayout>(R.id.btn_play).setOnClickListener {
            if (!(et_password.text.isNotEmpty() && et_username.text.isNotEmpty())) {
                Toast.makeText(this, "Validate User and Password", Toast.LENGTH_SHORT).show()
            } else {
                // If no URLs have arrived from the database yet, a press does nothing and shows no
                // message.
                if (urls.size > 0) {
                    urlIndex = 0
                    savePref.storageUrl = urls[urlIndex]
                    savePref.password = et_password.text.toString()
                    savePref.user = et_username.text.toString()
                    ValidateLogin()
                    showProgressDialog("Carregando dados...")
                }
            }
        }

    }

    /**
     * Checks run in order and the first match wins. A model name containing "AFT" gives 5. The TV
     * UI mode, the TV or leanback features, no touchscreen or no telephony each give 2, and
     * anything else gives 1. A touch-screen tablet without telephony therefore returns 2.
     */
    public fun isTV(): Int = when {
        Build.MODEL.contains("AFT") -> {
            //FireTV
            5
        }
        (getSystemService(UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION -> {
            //Android TV
            2
        }
        packageManager.hasSystemFeature("android.hardware.type.television") || packageManager.hasSystemFeature(
            "android.software.leanback"
        ) -> {
            2
        }
        !packageManager.hasSystemFeature("android.hardware.touchscreen") -> {
            //No touch screen
            2
        }
        !packageManager.hasSystemFeature("android.hardware.telephony") -> {
            2
        }
        else -> {
            1
        }

    }

    fun removeLast(string: String): String {
        var str = string
        if (str.length > 0 && str[str.length - 1] == '/') {
            str = str.substring(0, str.length - 1)
        }
        return str
    }

    fun setFullscreen(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                )
    }


    /**
     * Each call builds the service again and sends the user and password stored in SavePref, so
     * storageUrl is set before every call. Replies arrive asynchronously, and the retry chain ends
     * when urlIndex reaches the last entry.
     */
    fun ValidateLogin() {
        var mAPIService = ApiUtils.getAPIService(this)
        mAPIService.InfoUser(savePref.CONTENT_TYPE_JSON, savePref.user, savePref.password)
            .enqueue(object : Callback<ResultIinfoUser> {
                override fun onResponse(
                    call: Call<ResultIinfoUser>,
                    response: Response<ResultIinfoUser>
                ) {
                    if (response.isSuccessful) {
                        val data: ResultIinfoUser = response.body()!!
                        val userInfo: UserInfo = data.userInfo!!

                        // A reply counts as signed in only when auth is present and converts to 1.
                        // Any other value, or null, moves on to the next URL.
                        if (userInfo.auth != null && userInfo.auth!!.toInt() == 1) {
                            // Pushing urlIndex to urls.size stops any further retry from advancing
                            // past the list.
                            urlIndex = urls.size
                            dialog.dismiss()

                            val intent = Intent(this@LoginActivity, MainActivity::class.java)
                            startActivity(intent)
                        } else {
                            // With three URLs, a rejection at index 0 or 1 advances to the next
                            // one. At index 2 the check 2 < 2 fails, so the dialog closes with no
                            // message.
                            if (urlIndex < urls.size - 1) {
                                urlIndex++
                                savePref.storageUrl = urls[urlIndex]
                                ValidateLogin()
                            } else {
                                dialog.dismiss()
                            }
                        }
                    } else onFailure(call, HttpException(response))
                }

                override fun onFailure(call: Call<ResultIinfoUser>, t: Throwable) {
                    // A network failure or an error status also moves on to the next stored URL, in
                    // list order, until the list runs out.
                    if (urlIndex < urls.size - 1) {
                        urlIndex++
                        savePref.storageUrl = urls[urlIndex]
                        ValidateLogin()
                    } else {
                        dialog.dismiss()
                    }

                }
            })
    }

    /**
     * Builds a dialog that can't be cancelled, shows an indeterminate spinner in it and keeps it
     * in dialog so the login callbacks can dismiss it.
     */
    private fun showProgressDialog(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setCancelable(false)

        // Inflate the custom layout for the progress dialog
        val dialogView = LayoutInflater.from(this).inflate(R.layout.progress_dialog_layout, null)
        val progressBar = dialogView.findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.isIndeterminate = true // Set indeterminate mode

        builder.setView(dialogView)

        dialog = builder.create()
        dialog.show()
    }

}

/*
 * Creates the app's Retrofit API service, pointed either at the server address saved in
 * preferences or at a fixed constant address. Each call builds a fresh client through
 * RetrofitClient.
 */
package org.mellario.retro

import android.content.Context

import org.mellario.Utils.ConstantsApi
import org.mellario.Utils.SavePref

class ApiUtils {

    companion object {
        fun getAPIService(context: Context): APIServicePost {
            val pref = SavePref(context)
            // Throws if storageUrl has not been saved yet: "" makes no base URL.
            return RetrofitClient.getClient(context, pref.storageUrl).create(APIServicePost::class.java)
        }

        fun getAPIService2(context: Context): APIServicePost {
            return RetrofitClient.getClient(context, ConstantsApi.BASE_LARVAL2)
                    .create(APIServicePost::class.java)
        }
    }
}

/*
 * Builds a Retrofit instance for a given base URL on an OkHttp client with fixed timeouts, Gson
 * JSON conversion and RxJava2 call adaptation. Every call builds a new client and stores it in a
 * private field before returning it.
 */
package org.mellario.retro

import android.content.Context

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.mellario.Utils.SavePref

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/*
* Use to set retrofit for api calling as singleton pattern
*
* */
object RetrofitClient {

    private var retrofit: Retrofit? = null

    fun getClient(context: Context, baseUrl: String): Retrofit {

        val httpClient = OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(80, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)

        // The interceptor reads the language preference on every request, so a changed language
        // reaches later requests without a new client.
        httpClient.addInterceptor { chain ->
            val original = chain.request()
            val pref = SavePref(context)
            val request = original.newBuilder()
                    .header("Accept", "application/json")
                    .header("Accept-Language", pref.language)
                    .build()

            chain.proceed(request)

        }
        val client = httpClient.build()
        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl.trimEnd('/') + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        this.retrofit = retrofit

        return retrofit

    }


}

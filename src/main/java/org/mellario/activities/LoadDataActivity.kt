/*
 * Downloads the catalogue from the API service while a loading screen shows, stores each list in
 * Realm and then opens HomeActivity. onCreate queues the three category requests and the series
 * request together. The category callbacks fill the shared ConstantsApi category lists, which the
 * later steps read to count items per category. Each stream step replaces its Realm rows in a
 * background AsyncTask, then writes per-category counts both to Realm and to the in-memory
 * category objects, and calls the next step. The last step empties the stream lists in
 * ConstantsApi but keeps the category lists before starting HomeActivity.
 */
package org.mellario.activities

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.realmListOf
import org.mellario.Models.Categorie
import org.mellario.Models.CategorieSerie
import org.mellario.Models.CategorieVod
import org.mellario.Models.ListChannel
import org.mellario.Models.SerieModel
import org.mellario.Models.VodModel
import org.mellario.R
import org.mellario.Utils.ConstantsApi
import org.mellario.Utils.SavePref
import org.mellario.retro.ApiUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoadDataActivity : AppCompatActivity() {
    /**
     * Holds the credentials and request values sent with every API call; each request method reads
     * it, so it must be set before any of them runs.
     */
    private lateinit var savePref : SavePref
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_load_data)
        // Must run before the List calls below, which read savePref when they build their
        // requests.
        savePref = SavePref(this)
        setFullscreen(this)

        // These three requests are queued without waiting for each other; each stores its result
        // in ConstantsApi whenever its own response arrives, independently of the chain started
        // below.
        ListeCategories()
        ListeCategoriesVod()
        ListeCategoriesSerie()
        // ListeSerie starts a chain that always runs in this order: series, then VOD (ListeVod),
        // then live channels (ListeChannel), then HomeActivity. A failure or an error status at
        // any step calls finish() and stops the rest of the chain.
        ListeSerie()
    }

    /**
     * Sets flags that hide the status bar and lay the content out as if it were absent; it accepts
     * any Activity but is only called here with this one.
     */
    fun setFullscreen(activity: Activity) {
        val decorView = activity.window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        decorView.systemUiVisibility = uiOptions
    }

    //----- Recupere la liste des Live_categories et stocke les dans Realm -----//
    private fun ListeCategories() {
        // An unmanaged RealmList that collects the response items so copyToRealm can insert each
        // one inside the write block.
        val downloaded = realmListOf<Categorie>()
        val mAPIService = ApiUtils.getAPIService(this)
        // The first three arguments are the same for every request in this class; only the fourth,
        // read from savePref, differs per endpoint.
        val liveCategories = mAPIService.ListeLiveCategories(savePref.CONTENT_TYPE_JSON,savePref.user,savePref.password,savePref.live_categories)
        liveCategories.enqueue(object : Callback<ArrayList<Categorie>> {
            override fun onResponse(call: Call<ArrayList<Categorie>>, response: Response<ArrayList<Categorie>>) {
                // A non-successful status leaves ConstantsApi.categoryList and Realm unchanged
                // and, unlike the stream steps, does not finish the activity.
                if (response.isSuccessful) {
                    // A null body makes this cast throw, since null cannot be cast to a non-null
                    // ArrayList.
                    ConstantsApi.categoryList = response.body() as ArrayList<Categorie>

                    downloaded.addAll(ConstantsApi.categoryList)
                    val config = RealmConfiguration.create(setOf(Categorie::class))
                    // Only the Categorie schema is registered in this configuration, so this realm
                    // instance can only hold Categorie rows. The realm is closed after the write.
                    val realm = Realm.open(config)
                    Categorie().DeleteCategorie()
                    // writeBlocking runs on the callback thread, which Retrofit on Android
                    // delivers on the main thread; the stream steps below do the same work in
                    // AsyncTask.doInBackground instead.
                    realm.writeBlocking {
                        // map is used only for its side effect; the list of managed objects it
                        // returns is discarded.
                        downloaded.map { copyToRealm(it) }
                    }
                    realm.close()
                }
            }

            // A network or parsing failure closes the loading screen.
            override fun onFailure(call: Call<ArrayList<Categorie>>, t: Throwable) {
                finish()
            }
        })
    }

    private fun ListeCategoriesVod() {
        val downloaded = realmListOf<CategorieVod>()
        val mAPIService = ApiUtils.getAPIService(this)
        val vodCategories = mAPIService.ListeVodCategories(savePref.CONTENT_TYPE_JSON,savePref.user,savePref.password,savePref.vod_categories)
        vodCategories.enqueue(object : Callback<ArrayList<CategorieVod>> {
            override fun onResponse(call: Call<ArrayList<CategorieVod>>, response: Response<ArrayList<CategorieVod>>) {
                // Same steps as ListeCategories, for VOD categories kept in
                // ConstantsApi.categoryVodList.
                if (response.isSuccessful) {
                    ConstantsApi.categoryVodList = response.body() as ArrayList<CategorieVod>

                    downloaded.addAll(ConstantsApi.categoryVodList)
                    val config = RealmConfiguration.create(setOf(CategorieVod::class))
                    val realm = Realm.open(config)
                    CategorieVod().DeleteCategorie()
                    realm.writeBlocking {
                        downloaded.map { copyToRealm(it) }
                    }
                    realm.close()
                }
            }

            override fun onFailure(call: Call<ArrayList<CategorieVod>>, t: Throwable) {
                finish()
            }
        })
    }

    private fun ListeCategoriesSerie() {
        val downloaded = realmListOf<CategorieSerie>()
        val mAPIService = ApiUtils.getAPIService(this)
        val seriesCategories = mAPIService.ListeSerieCategories(savePref.CONTENT_TYPE_JSON,savePref.user,savePref.password,savePref.series_categories)
        seriesCategories.enqueue(object : Callback<ArrayList<CategorieSerie>> {
            override fun onResponse(call: Call<ArrayList<CategorieSerie>>, response: Response<ArrayList<CategorieSerie>>) {
                // Same steps as ListeCategories, for series categories kept in
                // ConstantsApi.categorySerieList.
                if (response.isSuccessful) {
                    ConstantsApi.categorySerieList = response.body() as ArrayList<CategorieSerie>

                    downloaded.addAll(ConstantsApi.categorySerieList)
                    val config = RealmConfiguration.create(setOf(CategorieSerie::class))
                    val realm = Realm.open(config)
                    CategorieSerie().DeleteCategorie()
                    realm.writeBlocking {
                        downloaded.map { copyToRealm(it) }
                    }
                    realm.close()
                }
            }

            override fun onFailure(call: Call<ArrayList<CategorieSerie>>, t: Throwable) {
                finish()
            }
        })
    }


    /**
     * Last step of the chain, called from ListeVod after the VOD counts are set.
     */
    fun ListeChannel() {
        val downloaded = realmListOf<ListChannel>()
        val mAPIService = ApiUtils.getAPIService(this)
        val liveStreams = mAPIService.ListeLivesChanel(savePref.CONTENT_TYPE_JSON,savePref.user,savePref.password,savePref.live_streams)
        liveStreams.enqueue(object : Callback<ArrayList<ListChannel>> {
            override fun onResponse(call: Call<ArrayList<ListChannel>>, response: Response<ArrayList<ListChannel>>) {
                if(response.isSuccessful) {
                    ConstantsApi.channelList = response.body() as ArrayList<ListChannel>
                    downloaded.addAll(ConstantsApi.channelList)

                    // Two AsyncTasks run in sequence: the first replaces the ListChannel rows, and
                    // only its onPostExecute, on the main thread, starts the second, so counting
                    // begins after the write has finished.
                    object : AsyncTask<Any?, Any?, Any?>() {
                        override fun doInBackground(vararg objects: Any?): Any? {
                            val config = RealmConfiguration.create(setOf(ListChannel::class))
                            val realm = Realm.open(config)
                            ListChannel().DeleteLive()
                            realm.writeBlocking {
                                downloaded.map { copyToRealm(it) }
                            }
                            realm.close()
                            return null
                        }

                        override fun onPostExecute(o: Any?) {
                            super.onPostExecute(o)
                            object : AsyncTask<Any?, Any?, Any?>() {
                                override fun doInBackground(vararg objects: Any?): Any? {
                                    // Met a jour le nombre de chaines de chaque categorie
                                    var i = 0
                                    // Counts channels per live category by matching categoryId.
                                    // With categories A and B and channels tagged A, A, B, A gets
                                    // 2 and B gets 1; a category with no channels gets 0, and an
                                    // empty category list skips the loop.
                                    while (i < ConstantsApi.categoryList.size) {
                                        val channels = ConstantsApi.channelList.filter { item -> item.categoryId == ConstantsApi.categoryList[i].categoryId }
                                        // The count is stored both in Realm, keyed by _id, and on
                                        // the in-memory object, so code that later reads
                                        // ConstantsApi.categoryList sees it without a query.
                                        Categorie().UpdateCategorieCount(channels.size,ConstantsApi.categoryList[i]._id)
                                        ConstantsApi.categoryList[i].countchannal = channels.size
                                        // Breaking at the last index ends the loop the same way
                                        // the while condition would; with 3 categories, i takes 0,
                                        // 1 and 2 and stops at 2.
                                        if (i == ConstantsApi.categoryList.size - 1) break
                                        i++
                                    }
                                    return null
                                }

                                override fun onPostExecute(o: Any?) {
                                    super.onPostExecute(o)
                                    // Runs only after all three counting passes, since ListeVod
                                    // and ListeSerie count from vodList and serieList; the
                                    // category lists, now holding counts, are kept.
                                    ConstantsApi.channelList.clear()
                                    ConstantsApi.vodList.clear()
                                    ConstantsApi.serieList.clear()

                                    val intent = Intent(this@LoadDataActivity, HomeActivity::class.java)
                                    // This activity is not finished here, so it stays on the back
                                    // stack under HomeActivity.
                                    startActivity(intent)
                                }
                            }.execute()
                        }
                    }.execute()
                } else finish()
            }

            override fun onFailure(call: Call<ArrayList<ListChannel>>, t: Throwable) {
                finish()
            }
        })
    }

    /**
     * Middle step of the chain: called from ListeSerie, and it calls ListeChannel once the VOD
     * counts are set.
     */
    fun ListeVod() {
        val downloaded = realmListOf<VodModel>()
        val mAPIService = ApiUtils.getAPIService(this)
        val vodStreams = mAPIService.ListeVodStreams(savePref.CONTENT_TYPE_JSON,savePref.user,savePref.password,savePref.vod_streams)
        vodStreams.enqueue(object : Callback<ArrayList<VodModel>> {
            override fun onResponse(call: Call<ArrayList<VodModel>>, response: Response<ArrayList<VodModel>>) {
                if (response.isSuccessful) {
                    // body() is asserted non-null here, so a successful response with a null body
                    // throws before the cast below.
                    Log.v("ListeVod ",response.body()!!.size.toString())
                    ConstantsApi.vodList = response.body() as ArrayList<VodModel>
                    downloaded.addAll(ConstantsApi.vodList)

                    object : AsyncTask<Any?, Any?, Any?>() {
                        override fun doInBackground(vararg objects: Any?): Any? {
                            val config = RealmConfiguration.create(setOf(VodModel::class))
                            val realm = Realm.open(config)
                            VodModel().DeleteVod()
                            realm.writeBlocking {
                                downloaded.map { copyToRealm(it) }
                            }
                            realm.close()
                            return null
                        }

                        override fun onPostExecute(o: Any?) {
                            super.onPostExecute(o)

                            // Unlike ListeChannel, this count runs in onPostExecute on the main
                            // thread, after the VOD rows are written; each category gets the
                            // number of vodList items that share its categoryId.
                            var i = 0
                            while (i < ConstantsApi.categoryVodList.size) {
                                val channels = ConstantsApi.vodList.filter { item -> item.categoryId == ConstantsApi.categoryVodList[i].categoryId }
                                CategorieVod().UpdateCategorieCount(channels.size,ConstantsApi.categoryVodList[i]._id)
                                ConstantsApi.categoryVodList[i].countchannal = channels.size
                                if (i == ConstantsApi.categoryVodList.size - 1) break
                                i++
                            }
                            // Starts the live channel step only after VOD counting; vodList keeps
                            // its data until the end of ListeChannel, where it is cleared.
                            ListeChannel()
                        }
                    }.execute()
                } else finish()
            }

            override fun onFailure(call: Call<ArrayList<VodModel>>, t: Throwable) {
                finish()
            }
        })
    }

    /**
     * First step of the chain: series are written and counted, then ListeVod is called.
     */
    private fun ListeSerie() {
        val downloaded = realmListOf<SerieModel>()
        val mAPIService = ApiUtils.getAPIService(this)
        val serieStreams = mAPIService.ListeSerieStreams(savePref.CONTENT_TYPE_JSON,savePref.user,savePref.password,savePref.serie_streams)
        serieStreams.enqueue(object : Callback<ArrayList<SerieModel>> {
            override fun onResponse(call: Call<ArrayList<SerieModel>>, response: Response<ArrayList<SerieModel>>) {
                if(response.isSuccessful) {
                    ConstantsApi.serieList = response.body() as ArrayList<SerieModel>
                    downloaded.addAll(ConstantsApi.serieList)

                    object : AsyncTask<Any?, Any?, Any?>() {
                        override fun doInBackground(vararg objects: Any?): Any? {
                            val config = RealmConfiguration.create(setOf(SerieModel::class))
                            val realm = Realm.open(config)
                            SerieModel().DeleteSeries()
                            realm.writeBlocking {
                                downloaded.map { copyToRealm(it) }
                            }
                            realm.close()
                            return null
                        }

                        override fun onPostExecute(o: Any?) {
                            super.onPostExecute(o)

                            var i = 0
                            // Counts series per category from ConstantsApi.categorySerieList,
                            // which the ListeCategoriesSerie callback fills; if that list is still
                            // empty at this point, the loop does nothing and no series counts are
                            // stored.
                            while (i < ConstantsApi.categorySerieList.size) {
                                val channels = ConstantsApi.serieList.filter { item -> item.categoryId == ConstantsApi.categorySerieList[i].categoryId }
                                CategorieSerie().UpdateCategorieCount(channels.size,ConstantsApi.categorySerieList[i]._id)
                                ConstantsApi.categorySerieList[i].countchannal = channels.size
                                if (i == ConstantsApi.categorySerieList.size - 1) break
                                i++
                            }
                            // Called from onPostExecute, so ListeVod queues its request from the
                            // main thread once the series rows and counts are in place.
                            ListeVod()
                        }
                    }.execute()
                } else finish()
            }

            override fun onFailure(call: Call<ArrayList<SerieModel>>, t: Throwable) {
                finish()
            }
        })
    }
}

/*
 * Stores series records in Realm, with Gson-annotated catalogue fields and local fields for
 * favourite, recent and playback state. Each method opens its own Realm with a configuration that
 * holds only SerieModel. The writing methods close that Realm when they finish, while the reading
 * methods return results without closing it. Favourite and recent state is kept twice: as Realm
 * flags, and as two preference string sets keyed by num. GetSeries uses those sets to reapply the
 * flags after rows are reloaded. The methods work from their parameters, not from the receiver's
 * own fields.
 */
package org.mellario.Models

import android.content.Context

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

import org.mongodb.kbson.BsonObjectId
import org.mellario.Utils.PreferenceHelper

class SerieModel : RealmObject {
    /**
     * A fresh BsonObjectId is the default, so each new instance gets its own key unless
     * UpdatePosition or AddFavorit assigns one.
     */
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()

    @SerializedName("num")
    @Expose
    var num: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("series_id")
    @Expose
    var seriesId: Int? = null

    @SerializedName("cover")
    @Expose
    var cover: String? = null

    @SerializedName("plot")
    @Expose
    var plot: String? = null

    @SerializedName("cast")
    @Expose
    var cast: String? = null

    @SerializedName("director")
    @Expose
    var director: String? = null

    @SerializedName("genre")
    @Expose
    var genre: String? = null

    @SerializedName("releaseDate")
    @Expose
    var releaseDate: String? = null

    @SerializedName("last_modified")
    @Expose
    var lastModified: String? = null

    @SerializedName("rating")
    @Expose
    var rating: String? = null

    @SerializedName("rating_5based")
    @Expose
    var rating5based: Double? = null

    @SerializedName("youtube_trailer")
    @Expose
    var youtubeTrailer: String? = null

    @SerializedName("episode_run_time")
    @Expose
    var episodeRunTime: String? = null

    @SerializedName("category_id")
    @Expose
    var categoryId: String? = null

    @SerializedName("tmdb_id")
    @Expose
    var tmdbId: String? = null

    /**
     * These fields have no Gson annotations; AddFavorit, UpdatePosition and clearRecent write
     * them.
     */
    var isfavorit: Boolean = false
    var isRecent: Boolean = false
    var lastPosition: Long = 0L
    var totalLength: Long = 0L
    var seasonPosition: Int? = null
    var episodePosition: Int? = null
    var title: String? = null
    var url: String? = null

    /**
     * Reads every row, checks each num against the favourite and recent preference sets, reapplies
     * what matches through AddFavorit and UpdatePosition, then queries again. The Realm opened
     * here stays open, and the returned objects are read from it.
     */
    fun GetSeries(context: Context): ArrayList<SerieModel> {
        val realm: Realm = Realm.open(
            RealmConfiguration.create(setOf(SerieModel::class))
        )

        //query all objects in the realm
        val series: RealmResults<SerieModel> = realm.query<SerieModel>(
            "TRUEPREDICATE"
        ).find()
        val seriesList = ArrayList<SerieModel>()
        seriesList.addAll(series)
        // restore favourite and recent state kept in the preferences
        seriesList.forEach {
            // Preferences are reread on each pass, so a write made by AddFavorit or UpdatePosition
            // in an earlier pass is seen by later ones.
            val preferenceHelper = PreferenceHelper(context)
            var fsList = preferenceHelper.getStringSet(preferenceHelper.KEY_STRING_SET_FS)?.toMutableSet()
            if (fsList == null)
                fsList = mutableSetOf()

            var rsList = preferenceHelper.getStringSet(preferenceHelper.KEY_STRING_SET_RS)?.toMutableSet()
            if (rsList == null)
                rsList = mutableSetOf()

            // num is Int?, so a null num becomes the string "null"; num 42 is matched as "42".
            if (fsList.contains(it.num.toString()))
                AddFavorit(true, it._id,context,it.num.toString())
            if (rsList.contains(it.num.toString()) && !it.isRecent)
                // A series still recent keeps its episode. For one that lost the flag (a reloaded
                // catalogue), with current 0 and num already listed, this removes num from the
                // recent set. It also marks the object recent and stores zero lengths and empty
                // title and url.
                UpdatePosition(0,0,0,0,it._id,"","",context,it.num.toString())
        }
        // The restores above wrote after the list was read, so it is read again.
        seriesList.clear()
        seriesList.addAll(realm.query<SerieModel>("TRUEPREDICATE").find())
        return seriesList
    }

    /**
     * Deletes all rows but leaves both preference sets alone, so a later GetSeries reapplies
     * favourite and recent state to reloaded rows whose num is still listed.
     */
    fun DeleteSeries() {
        val config = RealmConfiguration.create(setOf(SerieModel::class))
        val realm = Realm.open(config)
        realm.writeBlocking {
            delete(
                query<SerieModel>().find()
            )
        }
        realm.close()
    }

    /**
     * Looks a row up by primary key and returns null when none matches; the Realm is left open.
     */
    fun GetSerie(id: BsonObjectId): SerieModel? {
        val realm: Realm = Realm.open(
            RealmConfiguration.create(setOf(SerieModel::class))
        )
        val serie: SerieModel? = realm.query<SerieModel>(
            "_id == $0",
            id
        ).find().firstOrNull()
        return serie
    }

    /**
     * Updates the row with this id, or creates one, setting the playback fields and isRecent true,
     * and toggles num in the recent set.
     */
    fun UpdatePosition(
        totalLength: Long,
        seasonPosition: Int?,
        episodePosition: Int?,
        current: Long,
        id: BsonObjectId,
        title: String?,
        url: String?,
        context: Context,
        num: String
    ) {
        val realm: Realm = Realm.open(
            RealmConfiguration.create(setOf(SerieModel::class))
        )

        val preferenceHelper = PreferenceHelper(context)
        // The set is read before the transaction and saved inside it.
        var rsList = preferenceHelper.getStringSet(preferenceHelper.KEY_STRING_SET_RS)?.toMutableSet()
        if (rsList == null)
            rsList = mutableSetOf()
        realm.writeBlocking {
            val queriedSerie: SerieModel? = query<SerieModel>(
                "_id == $0",
                id
            ).find().firstOrNull()
            if (queriedSerie != null) {
                // findLatest gives the writable version of the queried object inside this
                // transaction.
                findLatest(queriedSerie).apply {
                    this!!.totalLength = totalLength
                    this.seasonPosition = seasonPosition
                    this.episodePosition = episodePosition
                    this.lastPosition = current
                    this.isRecent = true
                    this.title = title
                    this.url = url
                }
            } else {
                // A created row holds only the id and playback fields, so its catalogue fields,
                // num included, stay null.
                val serieModel = SerieModel()
                serieModel._id = id
                serieModel.totalLength = totalLength
                serieModel.seasonPosition = seasonPosition
                serieModel.episodePosition = episodePosition
                serieModel.lastPosition = current
                serieModel.isRecent = true
                serieModel.title = title
                serieModel.url = url
                copyToRealm(
                    serieModel
                )
            }
            // With "7" absent, current 120000 adds "7". A second call with current 0 removes it,
            // but the row keeps isRecent true. A second call with a nonzero current leaves the set
            // unchanged.
            if (num !in rsList)
                rsList.add(num)
            else if (num in rsList && current == 0L)
                rsList.remove(num)
            // The set is saved inside the write block, before the transaction commits.
            preferenceHelper.saveStringSet(preferenceHelper.KEY_STRING_SET_RS, rsList)
        }
        realm.close()
    }

    /**
     * Follows the same update-or-create pattern as UpdatePosition for isfavorit, setting no other
     * field on a new row.
     */
    fun AddFavorit(isfavorit: Boolean, id: BsonObjectId,context: Context,num: String) {
        val realm: Realm = Realm.open(
            RealmConfiguration.create(setOf(SerieModel::class))
        )
        val preferenceHelper = PreferenceHelper(context)
        var fsList = preferenceHelper.getStringSet(preferenceHelper.KEY_STRING_SET_FS)?.toMutableSet()
        if (fsList == null)
            fsList = mutableSetOf()
        realm.writeBlocking {
            val queriedSerie: SerieModel? = query<SerieModel>(
                "_id == $0",
                id
            ).find().firstOrNull()
            if (queriedSerie != null) {
                findLatest(queriedSerie).apply {
                    this!!.isfavorit = isfavorit
                }
            } else {
                val serieModel = SerieModel()
                serieModel._id = id
                serieModel.isfavorit = isfavorit
                copyToRealm(
                    serieModel
                )
            }

            // The favourite set follows the flag.
            if (isfavorit)
                fsList.add(num)
            else
                fsList.remove(num)
            preferenceHelper.saveStringSet(preferenceHelper.KEY_STRING_SET_FS, fsList)
        }
        realm.close()
    }

    /**
     * Returns every row with isRecent true, including rows created by UpdatePosition that have no
     * catalogue data; the Realm is left open.
     */
    fun ListRecent(): ArrayList<SerieModel?> {
        val realm: Realm = Realm.open(
            RealmConfiguration.create(setOf(SerieModel::class))
        )
        val series: RealmResults<SerieModel> = realm.query<SerieModel>(
            "isRecent == $0",
            true
        ).find()
        val seriesList = ArrayList<SerieModel?>()
        seriesList.addAll(series)
        return seriesList
    }

    /**
     * Returns every row with isfavorit true, including rows created only by AddFavorit; the Realm
     * is left open.
     */
    fun ListFavorit(): ArrayList<SerieModel?> {
        val realm: Realm = Realm.open(
            RealmConfiguration.create(setOf(SerieModel::class))
        )
        val series: RealmResults<SerieModel> = realm.query<SerieModel>(
            "isfavorit == $0",
            true
        ).find()
        val seriesList = ArrayList<SerieModel?>()
        seriesList.addAll(series)
        return seriesList
    }

    /**
     * isRecent is reset and KEY_STRING_SET_RS emptied, so a later GetSeries does not mark those
     * series recent again.
     */
    fun clearRecent(context: Context) {
        val config = RealmConfiguration.create(setOf(SerieModel::class))
        val realm = Realm.open(config)
        realm.writeBlocking {
            val allSeriesResult = query<SerieModel>().find()
            allSeriesResult.forEach {
                // Only the flag is reset; lastPosition, totalLength, title and url stay stored.
                findLatest(it)?.isRecent = false
            }
        }
        realm.close()
        val preferenceHelper = PreferenceHelper(context)
        // This runs after the transaction, so if writeBlocking throws, the recent set is not
        // emptied.
        preferenceHelper.saveStringSet(preferenceHelper.KEY_STRING_SET_RS, emptySet())
    }
}

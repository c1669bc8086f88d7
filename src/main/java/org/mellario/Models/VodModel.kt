/*
 * Stores a VOD catalogue in a local Realm database and keeps favourite and recent-watch state in
 * two places: as flags on each stored movie, and as sets of `num` strings in preferences. Gson
 * maps the JSON keys in the @SerializedName annotations to fields; the four unannotated fields
 * hold local state. Each method opens its own Realm whose schema lists only VodModel. The
 * preference sets survive DeleteVod, so GetVod uses them to restore flags on a newly stored
 * catalogue. UpdatePosition, AddFavorit and clearRecent update both stores together.
 */
package org.mellario.Models

import android.content.Context
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId
import org.mellario.Utils.PreferenceHelper

class VodModel(): RealmObject {

    /**
     * A fresh id is generated for each new instance. GetVod(id), UpdatePosition and AddFavorit use
     * it to find a stored movie.
     */
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    @SerializedName("num")
    @Expose
    var num: Int? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("stream_type")
    @Expose
    var streamType: String? = null
    @SerializedName("stream_id")
    @Expose
    var streamId: Int? = null
    @SerializedName("stream_icon")
    @Expose
    var streamIcon: String? = null
    @SerializedName("rating")
    @Expose
    var rating: String? = null
    @SerializedName("rating_5based")
    @Expose
    var rating5based: String? = null
    @SerializedName("added")
    @Expose
    var added: String? = null
    @SerializedName("category_id")
    @Expose
    var categoryId: String? = null
    @SerializedName("container_extension")
    @Expose
    var containerExtension: String? = null
    @SerializedName("custom_sid")
    @Expose
    var customSid: String? = null
    @SerializedName("direct_source")
    @Expose
    var directSource: String? = null
    @SerializedName("tmdb_id")
    @Expose
    var tmdbId: String? = null
    /**
     * Mirrors whether this movie's num is in the KEY_STRING_SET_FV preference set.
     */
    var isfavorit : Boolean = false
    var isRecent : Boolean = false
    /**
     * lastPosition and totalLength are written only by UpdatePosition.
     */
    var lastPosition : Long = 0
    var totalLength : Long = 0

    // CRUD
    fun GetVod(context: Context) : ArrayList<VodModel>{
        // The opened Realm is the one that later runs the restore write and the second query.
        val realm = Realm.open(RealmConfiguration.create(schema = setOf(VodModel::class)))
        val getvod = realm.query<VodModel>().find()
        var vod = ArrayList<VodModel>()
        vod.addAll(getvod)

        vod.forEach { movie ->
            val preferencehelper = PreferenceHelper(context)
            // Both sets are read again on every iteration, so the next movie sees favourites that
            // AddFavorit has just saved.
            var listfavorit = preferencehelper.getStringSet(preferencehelper.KEY_STRING_SET_FV)?.toMutableSet() ?: mutableSetOf()
            var listrecent  = preferencehelper.getStringSet(preferencehelper.KEY_STRING_SET_RV)?.toMutableSet() ?: mutableSetOf()

            // A null num becomes the string "null", so such movies match only an entry stored
            // under that text.
            if (listfavorit.contains(movie.num.toString())){
                // With true, AddFavorit sets isfavorit and keeps num in the KEY_STRING_SET_FV set.
                AddFavorit(true, movie._id, context, movie.num.toString())
            }
            // A movie still recent keeps its position; one that lost the flag (a reloaded
            // catalogue, which dropped its position) is marked recent again.
            if (listrecent.contains(movie.num.toString()) && !movie.isRecent){
                // The movie came from a query outside the transaction, so findLatest is needed to
                // get a copy that can be written inside it.
                realm.writeBlocking { findLatest(movie)?.isRecent = true }
            }
        }
        // The restores above wrote after the list was read, so it is read again.
        vod.clear()
        vod.addAll(realm.query<VodModel>().find())
        return vod
    }
    fun DeleteVod(){
        val realm = Realm.open(RealmConfiguration.create(schema = setOf(VodModel::class)))
        realm.writeBlocking {
            // Removes every stored movie but leaves both preference sets untouched, so a reloaded
            // catalogue with the same nums gets its flags back in GetVod.
            delete(VodModel::class)
        }
        realm.close()
    }
    fun GetVod(id : BsonObjectId) : VodModel {
        val realm = Realm.open(RealmConfiguration.create(schema = setOf(VodModel::class)))
        // If no movie has this id, first() throws NoSuchElementException.
        val getvod = realm.query<VodModel>(query = "_id == $0", id).find()
        return getvod.first()
    }

    fun UpdatePosition(totallength : Long, current : Long, id : BsonObjectId, context: Context, num : String){
        val realm = Realm.open(RealmConfiguration.create(schema = setOf(VodModel::class)))
        val preferencehelper = PreferenceHelper(context)
        var listrecent  = preferencehelper.getStringSet(preferencehelper.KEY_STRING_SET_RV)?.toMutableSet() ?: mutableSetOf()
        realm.writeBlocking {
            val item = query<VodModel>(query = "_id == $0", id).find().first()
            // close to the end counts as finished and leaves the recent list
            if (totallength - current < 30_000){
                item.isRecent = false
                listrecent.remove(num)
            }else{
                item.isRecent = true
                listrecent.add(num)
            }

            item.totalLength = totallength
            item.lastPosition = current
            // The set is saved in the same block that changes the flag, so preferences and Realm
            // agree for GetVod's restore.
            preferencehelper.saveStringSet(preferencehelper.KEY_STRING_SET_RV, listrecent)
            copyToRealm(item, updatePolicy = UpdatePolicy.ALL)
        }
        realm.close()
    }

    /**
     * GetVod calls this with true to restore a favourite. With false, num is removed from the set.
     */
    fun AddFavorit(isfavorit : Boolean, id : BsonObjectId, context: Context, num : String){
        val realm = Realm.open(RealmConfiguration.create(schema = setOf(VodModel::class)))
        val preferencehelper = PreferenceHelper(context)
        var listfavorit = preferencehelper.getStringSet(preferencehelper.KEY_STRING_SET_FV)?.toMutableSet() ?: mutableSetOf()

        realm.writeBlocking {
            val item = query<VodModel>(query = "_id == $0", id).find().first()
            item.isfavorit = isfavorit
            if (item.isfavorit){
                listfavorit.add(num)
            }else{
                listfavorit.remove(num)
            }
            preferencehelper.saveStringSet(preferencehelper.KEY_STRING_SET_FV, listfavorit)
            copyToRealm(item, updatePolicy = UpdatePolicy.ALL)
        }
        realm.close()
    }

    /**
     * Copies the live query results into a plain ArrayList for the caller.
     */
    fun ListRecent() : ArrayList<VodModel>{
        val realm = Realm.open(RealmConfiguration.create(schema = setOf(VodModel::class)))
        val listrecent = realm.query<VodModel>(query = "isRecent == $0", true).find()

        val list = ArrayList<VodModel>()

        list.addAll(listrecent)

        return list
    }

    fun ListFavorit() : ArrayList<VodModel>{
        val realm = Realm.open(RealmConfiguration.create(schema = setOf(VodModel::class)))
        val listfavorit = realm.query<VodModel>(query = "isfavorit == $0", true).find()

        val list = ArrayList<VodModel>()

        list.addAll(listfavorit)

        return list
    }

    fun clearRecent(context: Context){
        val realm = Realm.open(RealmConfiguration.create(schema = setOf(VodModel::class)))
        // Every recent movie is reset, and the recent set is emptied so GetVod does not restore them.
        realm.writeBlocking(ClearRecentVodAction)
        realm.close()
        val preferencehelper = PreferenceHelper(context)
        // Written after the Realm is closed; until then, GetVod could still restore the old recent
        // entries.
        preferencehelper.saveStringSet(preferencehelper.KEY_STRING_SET_RV, emptySet())
    }
}

/*
 * Stores live channel records in a local Realm database and keeps each channel's favourite and
 * recent flags in step with two string sets held in preferences. The Gson-annotated fields map the
 * channel JSON, while isfavorit and isRecent exist only locally. Setfavorit and SetRecent write a
 * flag to one row and add or remove the channel's num in the matching preference set. GetLive
 * reads all rows, re-applies the flags for any num found in those sets, then reads the rows again.
 * Because the sets hold num rather than _id, flags can be restored to rows that get new ids after
 * DeleteLive and a fresh import.
 */
package org.mellario.Models

import android.content.Context
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId
import org.mellario.Utils.PreferenceHelper

open class ListChannel: RealmObject {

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

    @SerializedName("epg_channel_id")
    @Expose
     var epgChannelId: String? = null

    @SerializedName("added")
    @Expose
    var added: String? = null

    @SerializedName("custom_sid")
    @Expose
     var customSid: String? = null

    @SerializedName("tv_archive")
    @Expose
     var tvArchive: Int? = null

    @SerializedName("direct_source")
    @Expose
    var directSource: String? = null

    @SerializedName("tv_archive_duration")
    @Expose
     var tvArchiveDuration: Int? = null

    @SerializedName("category_id")
    @Expose
     var categoryId: String? = null
     /**
      * Not part of the JSON mapping; Setfavorit sets it, and GetLive restores it from the
      * favourite preference set.
      */
     var isfavorit:Boolean = false
     var isRecent:Boolean = false

    fun GetLive(context: Context):ArrayList<ListChannel>{
        // Every method builds this same configuration with ListChannel as the only schema class,
        // so they all open the same database.
        val config = RealmConfiguration.create(schema = setOf(ListChannel::class))
        val realm: Realm = Realm.open(config)
        val channels = realm.query<ListChannel>().find()
        val lc=ArrayList<ListChannel>()

        lc.addAll(channels)

        // Restore favourite and recent flags from the stored preference sets
        lc.forEach {
            // Both sets are read again for each channel, and a channel whose num is in both gets
            // both flags. For example, with the favourite set {"5","12"} and channels numbered 5,
            // 7 and 12, Setfavorit runs for 5 and 12 and saves the set with the same contents,
            // since adding a string already present changes nothing.
            val prefs = PreferenceHelper(context)
            val listfavorit = prefs.getStringSet(prefs.KEY_STRING_SET_FL).orEmpty().toMutableSet()
            val listrecent = prefs.getStringSet(prefs.KEY_STRING_SET_RL).orEmpty().toMutableSet()
            if (listfavorit.contains(it.num.toString())) {
                Setfavorit(true,it._id,context,it.num.toString());
            }
            if (listrecent.contains(it.num.toString())) {
                SetRecent(true,it._id,context,it.num.toString())
            }
        }
        // The restores above wrote after the list was read, so it is read again.
        lc.clear()
        lc.addAll(realm.query<ListChannel>().find())
        return lc
    }

    fun GetLive1(context: Context):ArrayList<ListChannel>{
        // Returns all rows as stored, without re-applying flags from preferences.
        val config = RealmConfiguration.create(schema = setOf(ListChannel::class))
        val realm: Realm = Realm.open(config)
        val channels = realm.query<ListChannel>().find()
        val lc=ArrayList<ListChannel>()

        lc.addAll(channels)
        return lc
    }

    fun DeleteLive(){
        val config = RealmConfiguration.create(schema = setOf(ListChannel::class))
        val realm: Realm = Realm.open(config)
        // Removes every channel row but leaves both preference sets alone, so a later GetLive
        // after a reload can restore favourites and recents by num.
        realm.writeBlocking { delete(ListChannel::class) }
        realm.close()
    }

    /**
     * PRIMARY_KEY_VALUE selects the row to flag, and num is the key written to the preference set.
     * Passing false removes num from the set, so GetLive no longer restores that flag.
     */
    fun Setfavorit(favorit: Boolean,PRIMARY_KEY_VALUE:BsonObjectId,context: Context,num:String){
        val config = RealmConfiguration.create(schema = setOf(ListChannel::class))
        val realm: Realm = Realm.open(config)
        val prefs = PreferenceHelper(context)
        val listfavorit = prefs.getStringSet(prefs.KEY_STRING_SET_FL).orEmpty().toMutableSet()
        realm.writeBlocking {
            // When no row has this _id the exception is thrown, and the preference set is not
            // saved because saving only happens inside apply.
            query<ListChannel>("_id == $0", PRIMARY_KEY_VALUE).first().find()?.apply {
                this.isfavorit=favorit
                if (favorit) {
                    listfavorit.add(num)
                    prefs.saveStringSet(prefs.KEY_STRING_SET_FL, listfavorit)
                }else{
                    listfavorit.remove(num)
                    prefs.saveStringSet(prefs.KEY_STRING_SET_FL, listfavorit)
                }
            } ?: throw Exception("Live does not exist.")
        }
        realm.close()
    }

    /**
     * Follows the same steps as Setfavorit, but for isRecent and the recent preference set.
     */
    fun SetRecent(recent: Boolean,PRIMARY_KEY_VALUE:BsonObjectId,context: Context,num:String){
        val config = RealmConfiguration.create(schema = setOf(ListChannel::class))
        val realm: Realm = Realm.open(config)
        val prefs = PreferenceHelper(context)
        val listrecent = prefs.getStringSet(prefs.KEY_STRING_SET_RL).orEmpty().toMutableSet()
        realm.writeBlocking {
            query<ListChannel>("_id == $0", PRIMARY_KEY_VALUE).first().find()?.apply {
                this.isRecent=recent
                if (recent) {
                    listrecent.add(num)
                    prefs.saveStringSet(prefs.KEY_STRING_SET_RL, listrecent)
                }else{
                    listrecent.remove(num)
                    prefs.saveStringSet(prefs.KEY_STRING_SET_RL, listrecent)
                }
            } ?: throw Exception("Live does not exist.")
        }
        realm.close()
    }
    fun ListRecent():ArrayList<ListChannel>{
        val config = RealmConfiguration.create(schema = setOf(ListChannel::class))
        val realm: Realm = Realm.open(config)
        // Returns only rows whose isRecent flag is already true; a channel whose num is only in
        // the preference set is left out until GetLive restores its flag.
        val channels = realm.query<ListChannel>("isRecent == $0",true).find()
        val lc=ArrayList<ListChannel>()

        lc.addAll(channels)
        return lc
    }

    fun ListFavorit():ArrayList<ListChannel>{
        val config = RealmConfiguration.create(schema = setOf(ListChannel::class))
        val realm: Realm = Realm.open(config)
        // Follows ListRecent, but filters on isfavorit.
        val channels = realm.query<ListChannel>("isfavorit == $0",true).find()
        val lc=ArrayList<ListChannel>()

        lc.addAll(channels)
        return lc
    }

    /**
     * Resets the isRecent flag of the recent channels and empties the stored recent set, so GetLive
     * does not restore them.
     */
    fun clearRecent(context: Context){
        val config = RealmConfiguration.create(schema = setOf(ListChannel::class))
        val realm: Realm = Realm.open(config)

        realm.writeBlocking(ClearRecentBlock)
        realm.close()
        val prefs = PreferenceHelper(context)
        // Runs after the database write, so the set is emptied only when writeBlocking returns
        // without throwing.
        prefs.saveStringSet(prefs.KEY_STRING_SET_RL, emptySet())
    }
}

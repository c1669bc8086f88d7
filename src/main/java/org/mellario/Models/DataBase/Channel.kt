/*
 * Stores a live-stream channel as a Realm object whose fields all accept null, and wipes every
 * stored Channel on request. DeleteLive opens a realm whose schema lists only Channel, deletes all
 * Channel objects in one blocking write transaction, then closes the realm.
 */
package org.mellario.Models.DataBase

import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject

class Channel() : RealmObject {
    var num:Int?=null
    var name:String?=null
    var streamType:String?=null
    var streamId:Int?=null
    var streamIcon:String?=null
    var epgChannelId:String?=null
    var added:String?=null
    var categoryId:String?=null
    var customSid:String?=null
    var tvArchive:Int?=null
    var directSource: String?=null
    var tvArchiveDuration:Int?=null
    /**
     * Delegates to the empty primary constructor, which Realm needs to create instances; here name
     * must be non-null, though the field accepts null.
     */
    constructor(
        num: Int?,
        name: String,
        streamType: String?,
        streamId: Int?,
        streamIcon: String?,
        epgChannelId: String?,
        added: String?,
        categoryId: String?,
        customSid: String?,
        tvArchive: Int?,
        directSource: String?,
        tvArchiveDuration: Int?
    ) : this() {
        this.num = num
        this.name = name
        this.streamType = streamType
        this.streamId = streamId
        this.streamIcon = streamIcon
        this.epgChannelId = epgChannelId
        this.added = added
        this.categoryId = categoryId
        this.customSid = customSid
        this.tvArchive = tvArchive
        this.directSource = directSource
        this.tvArchiveDuration = tvArchiveDuration
    }

    fun DeleteLive(){
        val config= RealmConfiguration.create(schema = setOf(Channel::class))
        val realm = Realm.open(config)
        realm.writeBlocking {
            // Any exception from the query or delete is caught and dropped, so writeBlocking still
            // commits and the caller sees no error.
            runCatching {
                val channels: RealmResults<Channel> = query<Channel>().find()
                delete(channels)
            }
        }
        // Each call opens and closes its own realm instance.
        realm.close()
    }

}

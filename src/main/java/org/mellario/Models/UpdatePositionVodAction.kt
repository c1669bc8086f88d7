/*
 * Records playback progress for one VodModel inside a write transaction: it stores the total
 * length and last position, marks the object recent, and then adds or removes num in the recent
 * set saved through PreferenceHelper. The caller supplies the id to query and, separately, the
 * model whose flag decides the set update.
 */
package org.mellario.Models

import io.realm.kotlin.MutableRealm

import org.mongodb.kbson.BsonObjectId
import org.mellario.Utils.PreferenceHelper

class UpdatePositionVodAction(
    private val primaryKeyValue: BsonObjectId,
    private val totalLength: Long,
    private val current: Long,
    private val vodModel: VodModel,
    private val listrecent: MutableSet<String>,
    private val num: String,
    private val preferenceHelper: PreferenceHelper
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        // first() throws when no object has this _id.
        val vod = realm.query(VodModel::class, "_id == $0", primaryKeyValue)
            .find()
            .first()

        // The queried object is always marked recent here, whatever flag the passed-in model
        // carries.
        vod.totalLength = totalLength
        vod.lastPosition = current
        vod.isRecent = true

        // The recent-list preference follows the flag of the calling model, not the queried one
        if (vodModel.isRecent){
            listrecent.add(num)
            preferenceHelper.saveStringSet(preferenceHelper.KEY_STRING_SET_RV, listrecent)
        }else{
            listrecent.remove(num)
            preferenceHelper.saveStringSet(preferenceHelper.KEY_STRING_SET_RV, listrecent)
        }


    }
}

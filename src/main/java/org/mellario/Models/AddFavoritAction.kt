/*
 * Sets or clears the favourite flag on one stored VodModel inside a write transaction, then
 * mirrors the change by adding or removing num in a favourite set saved through PreferenceHelper.
 * An instance is handed to a Realm write block, which calls invoke with the MutableRealm.
 */
package org.mellario.Models

import io.realm.kotlin.MutableRealm
import org.mongodb.kbson.BsonObjectId
import org.mellario.Utils.PreferenceHelper

class AddFavoritAction(
    private val primaryKeyValue: BsonObjectId,
    private val isfavorit: Boolean,
    private val listfavorit: MutableSet<String>,
    private val num: String,
    private val preferenceHelper: PreferenceHelper
) :
    (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        // first() throws when no object has this _id, so the id must already be stored.
        val vod = realm.query(VodModel::class, "_id == $0", primaryKeyValue)
            .find()
            .first()

        vod.isfavorit = isfavorit

        // Both branches save the whole set after changing it, so the stored preference matches the
        // in-memory set when the call returns.
        if (isfavorit){
            listfavorit.add(num)
            preferenceHelper.saveStringSet(preferenceHelper.KEY_STRING_SET_FV, listfavorit)
        }else{
            listfavorit.remove(num)
            preferenceHelper.saveStringSet(preferenceHelper.KEY_STRING_SET_FV, listfavorit)
        }
    }
}

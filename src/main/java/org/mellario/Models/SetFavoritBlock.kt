/*
 * Write block that sets isfavorit on the ListChannel with the given _id, then adds num to or
 * removes it from liveFv and saves that set under KEY_STRING_SET_FL.
 */
package org.mellario.Models

import io.realm.kotlin.MutableRealm

import org.mongodb.kbson.BsonObjectId
import org.mellario.Utils.PreferenceHelper

internal class SetFavoritBlock(
    private val primaryKeyValue: BsonObjectId,
    private val favorit: Boolean,
    private val liveFv: MutableSet<String>,
    private val num: String,
    private val preferenceHelper: PreferenceHelper
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        // first() throws when no channel has this _id, and the set is then left unchanged and
        // unsaved.
        realm.query(ListChannel::class, "_id == $0", primaryKeyValue).find().first()
            .also { it.isfavorit = favorit }

        // liveFv is mutated in place, so the caller sees the change; adding a duplicate or
        // removing an absent num still saves the set.
        if (favorit) {
            liveFv.add(num)
            preferenceHelper.saveStringSet(preferenceHelper.KEY_STRING_SET_FL, liveFv)
        } else {
            liveFv.remove(num)
            preferenceHelper.saveStringSet(preferenceHelper.KEY_STRING_SET_FL, liveFv)
        }
    }
}

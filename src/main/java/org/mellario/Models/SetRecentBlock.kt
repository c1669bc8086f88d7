/*
 * Write block that sets isRecent on the ListChannel with the given _id, then adds num to or
 * removes it from listrecent and saves that set under KEY_STRING_SET_RL.
 */
package org.mellario.Models

import io.realm.kotlin.MutableRealm

import org.mongodb.kbson.BsonObjectId
import org.mellario.Utils.PreferenceHelper

internal class SetRecentBlock(
    private val primaryKeyValue: BsonObjectId,
    private val recent: Boolean,
    private val listrecent: MutableSet<String>,
    private val num: String,
    private val preferenceHelper: PreferenceHelper
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        // first() throws when no channel has this _id, and the set is then left unchanged and
        // unsaved.
        realm.query(ListChannel::class, "_id == $0", primaryKeyValue).find().first()
            .also { it.isRecent = recent }

        // listrecent is mutated in place, so the caller sees the change; adding a duplicate or
        // removing an absent num still saves the set.
        if (recent) {
            listrecent.add(num)
            preferenceHelper.saveStringSet(preferenceHelper.KEY_STRING_SET_RL, listrecent)
        } else {
            listrecent.remove(num)
            preferenceHelper.saveStringSet(preferenceHelper.KEY_STRING_SET_RL, listrecent)
        }
    }
}

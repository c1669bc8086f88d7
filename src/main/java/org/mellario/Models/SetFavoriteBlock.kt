/*
 * Runs as a write block on a MutableRealm to set the isfavorit flag of the SerieModel whose _id
 * matches. It then updates the caller's fsList in place, adding or removing num, and saves that
 * set under KEY_STRING_SET_FS.
 */
package org.mellario.Models

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import org.mongodb.kbson.BsonObjectId
import org.mellario.Utils.PreferenceHelper

internal class SetFavoriteBlock(
    private val primaryKeyValue: BsonObjectId,
    private val isFavorit: Boolean,
    private val fsList: MutableSet<String>,
    private val num: String,
    private val preferenceHelper: PreferenceHelper,
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        // first() throws when no SerieModel has this _id, so neither fsList nor the saved
        // preferences change in that case.
        realm.query<SerieModel>("_id == $0", primaryKeyValue).find().first().isfavorit =
            isFavorit
        // Adding a num already in the set, or removing one that is absent, leaves fsList
        // unchanged, but the set is still saved.
        if (isFavorit) {
            fsList.add(num)
            preferenceHelper.saveStringSet(preferenceHelper.KEY_STRING_SET_FS, fsList)
        } else {
            fsList.remove(num)
            preferenceHelper.saveStringSet(preferenceHelper.KEY_STRING_SET_FS, fsList)
        }
    }
}

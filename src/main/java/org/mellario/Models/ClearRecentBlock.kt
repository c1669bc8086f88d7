/*
 * Write block for a MutableRealm: it queries every ListChannel whose isRecent is true and sets
 * each one's flag back to false.
 */
package org.mellario.Models

import io.realm.kotlin.MutableRealm

internal object ClearRecentBlock : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val recentChannels = realm.query(ListChannel::class, "isRecent == $0", true).find()
        recentChannels.forEach {
            it.isRecent = false
        }
    }
}

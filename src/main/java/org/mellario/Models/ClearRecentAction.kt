/*
 * Runs inside a Realm write, clearing isRecent on each SerieModel currently flagged recent.
 */
package org.mellario.Models

import io.realm.kotlin.MutableRealm

internal object ClearRecentAction : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        for (serie in realm.query(SerieModel::class, "isRecent == $0", true).find()) {
            serie.isRecent = false
        }
    }
}

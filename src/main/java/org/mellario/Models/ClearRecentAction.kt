package org.mellario.Models

import io.realm.kotlin.MutableRealm

internal object ClearRecentAction : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        // Only rows currently flagged recent are touched; running it twice changes nothing more.
        for (i in realm.query(SerieModel::class, "isRecent == $0", true).find()) {
            i.isRecent = false
        }
    }
}

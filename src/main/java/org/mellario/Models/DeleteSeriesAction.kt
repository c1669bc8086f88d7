/*
 * Deletes every SerieModel in the Realm; TRUEPREDICATE matches all objects, so nothing is filtered
 * out.
 */
package org.mellario.Models

import io.realm.kotlin.MutableRealm

internal object DeleteSeriesAction : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val series = realm.query(SerieModel::class, "TRUEPREDICATE").find()
        realm.delete(series)
    }
}

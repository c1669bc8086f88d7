package org.mellario.Models

import io.realm.kotlin.MutableRealm

internal object DeleteSeriesAction : (MutableRealm) -> Unit {
    override fun invoke(it: MutableRealm) {
        // TRUEPREDICATE matches every SerieModel, so this empties the whole table; an empty table
        // simply deletes nothing.
        val delete = it.query(SerieModel::class, "TRUEPREDICATE").find()
        it.delete(delete)
    }
}

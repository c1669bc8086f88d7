/*
 * Clears the recent flag on every VodModel that has it set, inside one write transaction, leaving
 * other fields unchanged.
 */
package org.mellario.Models

import io.realm.kotlin.MutableRealm

object ClearRecentVodAction : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.query(VodModel::class, "isRecent == $0", true)
            .find()

            .forEach {
                it.isRecent = false
            }
    }
}

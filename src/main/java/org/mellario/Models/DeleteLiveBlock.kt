/*
 * Write block for a MutableRealm that queries all ListChannel objects with TRUEPREDICATE and
 * deletes them in one call.
 */
package org.mellario.Models

import io.realm.kotlin.MutableRealm

internal object DeleteLiveBlock : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val channels = realm.query(ListChannel::class, "TRUEPREDICATE").find()
        realm.delete(channels)
    }
}

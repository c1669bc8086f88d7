package org.mellario.Models

import io.realm.kotlin.MutableRealm

/**
 * Deletes every ListChannel; TRUEPREDICATE matches all objects, so an empty table is a no-op.
 */
internal object DeleteLiveBlock : (MutableRealm) -> Unit {
    override fun invoke(it: MutableRealm) {
        val obj = it.query(ListChannel::class, "TRUEPREDICATE").find()
        it.delete(obj)
    }
}

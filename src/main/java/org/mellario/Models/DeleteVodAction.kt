/*
 * Deletes every stored VodModel in one write transaction, because TRUEPREDICATE matches all
 * objects of the class.
 */
package org.mellario.Models

import io.realm.kotlin.MutableRealm

object DeleteVodAction : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.query(VodModel::class, "TRUEPREDICATE")
            .find()
            .let {
                realm.delete(it)
            }


    }
}

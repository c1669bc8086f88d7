/*
 * Deletes every stored Channel; it must be run inside a Realm write block.
 */
package org.mellario.Models.DataBase

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

val ChannelDeleteLive: MutableRealm.() -> Unit = {
    val channels = query<Channel>("TRUEPREDICATE").find()
    delete(channels)
}

/*
 * Singleton mutable property reference to ListChannel._id with the same name and getter signature
 * as ListChannelFieldId, used here as the primary key field.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

import org.mongodb.kbson.BsonObjectId

internal object ListChannelPrimaryKeyField : MutablePropertyReference1Impl(
    ListChannel::class.java,
    "_id",
    "get_id()Lorg/mongodb/kbson/BsonObjectId;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ListChannel)._id
    }

    /**
     * The cast to non-null BsonObjectId throws on null, so the key cannot be cleared through this
     * reference.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ListChannel)._id =
            value as BsonObjectId
    }
}

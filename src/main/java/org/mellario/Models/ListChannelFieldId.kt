/*
 * Singleton mutable property reference to the ListChannel primary key _id, carrying the property
 * name and its JVM getter signature.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

import org.mongodb.kbson.BsonObjectId

internal object ListChannelFieldId : MutablePropertyReference1Impl(
        ListChannel::class.java,
        "_id",
        "get_id()Lorg/mongodb/kbson/BsonObjectId;",
        0
    ) {
        override fun get(receiver: Any?): Any? {
            return (receiver as ListChannel)._id
        }

        /**
         * The cast to non-null BsonObjectId throws on null, so _id can never be cleared through
         * this reference.
         */
        override fun set(receiver: Any?, value: Any?) {
            (receiver as ListChannel)._id = value as BsonObjectId
        }
    }

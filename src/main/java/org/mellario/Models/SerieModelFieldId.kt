/*
 * Exposes SerieModel._id as one shared mutable property reference; set casts to a non-null
 * BsonObjectId, so passing null or any other type throws.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl
import org.mongodb.kbson.BsonObjectId

internal object SerieModelFieldId : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "_id",
    "get_id()Lorg/mongodb/kbson/BsonObjectId;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel)._id

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel)._id = value as BsonObjectId }
}

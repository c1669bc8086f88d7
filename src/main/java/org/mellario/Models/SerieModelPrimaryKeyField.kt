/*
 * Exposes the same SerieModel._id property as SerieModelFieldId under a separate primary-key
 * object; set requires a non-null BsonObjectId, so null or another type throws.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl
import org.mongodb.kbson.BsonObjectId

internal object SerieModelPrimaryKeyField : MutablePropertyReference1Impl(SerieModel::class.java, "_id", "get_id()Lorg/mongodb/kbson/BsonObjectId;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel)._id

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel)._id = value as BsonObjectId }
}

package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

import org.mongodb.kbson.BsonObjectId

/**
 * Mutable property reference to the same _id field as VodModelFieldId, with identical behaviour:
 * set accepts only a non-null BsonObjectId.
 */
object VodModelFieldPrimaryKey : MutablePropertyReference1Impl(VodModel::class.java, "_id", "get_id()Lorg/mongodb/kbson/BsonObjectId;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel)._id

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel)._id = value as BsonObjectId
    }
}

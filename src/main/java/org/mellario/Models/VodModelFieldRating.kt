package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.rating: get reads the nullable String field and set
 * writes it, after casting the receiver to VodModel.
 */
object VodModelFieldRating : MutablePropertyReference1Impl(VodModel::class.java, "rating", "getRating()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).rating

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).rating = value as String?
    }
}

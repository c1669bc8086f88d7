package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.rating5based: get reads the nullable String field and
 * set writes it. A receiver that is not a VodModel fails the cast.
 */
object VodModelFieldRating5based : MutablePropertyReference1Impl(VodModel::class.java, "rating5based", "getRating5based()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).rating5based

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).rating5based = value as String?
    }
}

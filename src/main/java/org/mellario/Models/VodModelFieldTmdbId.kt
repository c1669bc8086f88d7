package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.tmdbId: get reads the nullable String field and set
 * writes it, after casting the receiver to VodModel.
 */
object VodModelFieldTmdbId : MutablePropertyReference1Impl(VodModel::class.java, "tmdbId", "getTmdbId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).tmdbId

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).tmdbId = value as String?
    }
}

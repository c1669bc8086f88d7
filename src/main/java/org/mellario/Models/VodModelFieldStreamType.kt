package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.streamType: get reads the nullable String field and set
 * writes it, after casting the receiver to VodModel.
 */
object VodModelFieldStreamType : MutablePropertyReference1Impl(VodModel::class.java, "streamType", "getStreamType()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).streamType

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).streamType = value as String?
    }
}

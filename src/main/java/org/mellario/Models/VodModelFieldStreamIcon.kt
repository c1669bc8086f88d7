package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.streamIcon: get reads the nullable String field and set
 * writes it, after casting the receiver to VodModel.
 */
object VodModelFieldStreamIcon : MutablePropertyReference1Impl(VodModel::class.java, "streamIcon", "getStreamIcon()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).streamIcon

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).streamIcon = value as String?
    }
}

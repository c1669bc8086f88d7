package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.customSid: get reads the nullable String field and set
 * writes it, after casting the receiver to VodModel.
 */
object VodModelFieldCustomSid : MutablePropertyReference1Impl(VodModel::class.java, "customSid", "getCustomSid()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).customSid

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).customSid = value as String?
    }
}

package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.isRecent: get returns the Boolean, and set requires a
 * non-null Boolean value.
 */
object VodModelFieldIsRecent : MutablePropertyReference1Impl(VodModel::class.java, "isRecent", "isRecent()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).isRecent

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).isRecent = value as Boolean
    }
}

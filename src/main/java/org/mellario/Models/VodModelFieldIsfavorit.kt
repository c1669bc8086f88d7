package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.isfavorit: get returns the Boolean, and set requires a
 * non-null Boolean value.
 */
object VodModelFieldIsfavorit : MutablePropertyReference1Impl(VodModel::class.java, "isfavorit", "getIsfavorit()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).isfavorit

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).isfavorit = value as Boolean
    }
}

package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.num: get returns the nullable Int, and set accepts an
 * Int or null.
 */
object VodModelFieldNum : MutablePropertyReference1Impl(VodModel::class.java, "num", "getNum()Ljava/lang/Integer;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).num

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).num = value as Int?
    }
}

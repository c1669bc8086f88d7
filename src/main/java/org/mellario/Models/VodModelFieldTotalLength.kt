package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.totalLength: set accepts any Number and converts it with
 * toLong, so an Int 90 is stored as 90L.
 */
object VodModelFieldTotalLength :
    MutablePropertyReference1Impl(VodModel::class.java, "totalLength", "getTotalLength()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).totalLength

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).totalLength = (value as Number).toLong()
    }
}

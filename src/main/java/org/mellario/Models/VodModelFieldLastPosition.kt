package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.lastPosition: set accepts any Number and converts it
 * with toLong, so an Int 5 is stored as 5L.
 */
object VodModelFieldLastPosition : MutablePropertyReference1Impl(VodModel::class.java, "lastPosition", "getLastPosition()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).lastPosition

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).lastPosition = (value as Number).toLong()
    }
}

package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.streamId: get returns the nullable Int, and set accepts
 * an Int or null. Any other type fails the cast.
 */
object VodModelFieldStreamId :
    MutablePropertyReference1Impl(VodModel::class.java, "streamId", "getStreamId()Ljava/lang/Integer;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).streamId

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).streamId = value as Int?
    }
}

package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.containerExtension: get returns the nullable String and
 * set stores it. A receiver that is not a VodModel fails the cast.
 */
object VodModelFieldContainerExtension : MutablePropertyReference1Impl(VodModel::class.java, "containerExtension", "getContainerExtension()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).containerExtension

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).containerExtension = value as String?
    }
}

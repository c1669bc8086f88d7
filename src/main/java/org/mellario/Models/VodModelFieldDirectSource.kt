package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.directSource: get reads the nullable String field and
 * set writes it. A receiver that is not a VodModel fails the cast.
 */
object VodModelFieldDirectSource : MutablePropertyReference1Impl(VodModel::class.java, "directSource", "getDirectSource()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).directSource

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).directSource = value as String?
    }
}

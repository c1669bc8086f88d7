package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.name: get reads the nullable String field and set writes
 * it, after casting the receiver to VodModel.
 */
object VodModelFieldName : MutablePropertyReference1Impl(VodModel::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).name

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).name = value as String?
    }
}

/*
 * Mutable property reference for VodModel.added: get reads the nullable String field and set
 * writes it, after casting the receiver to VodModel.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object VodModelFieldAdded : MutablePropertyReference1Impl(VodModel::class.java, "added", "getAdded()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).added

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).added = value as String?
    }
}

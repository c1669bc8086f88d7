package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference for VodModel.categoryId: get reads the nullable String field and set
 * writes it, after casting the receiver to VodModel.
 */
object VodModelFieldCategoryId : MutablePropertyReference1Impl(VodModel::class.java, "categoryId", "getCategoryId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as VodModel).categoryId

    override fun set(receiver: Any?, value: Any?) {
        (receiver as VodModel).categoryId = value as String?
    }
}

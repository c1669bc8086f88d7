/*
 * Exposes SerieModel.isRecent through its isRecent getter as a shared property reference; set
 * needs a non-null Boolean, so null throws.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldIsRecent : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "isRecent",
    "isRecent()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).isRecent

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).isRecent = value as Boolean }
}

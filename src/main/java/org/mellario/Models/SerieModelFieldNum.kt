/*
 * Exposes SerieModel.num as one shared mutable property reference; set accepts an Int or null, and
 * any other numeric type throws ClassCastException.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldNum : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "num",
    "getNum()Ljava/lang/Integer;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).num

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).num = value as Int? }
}

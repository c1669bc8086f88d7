/*
 * Exposes SerieModel.totalLength as a shared property reference; set converts any Number with
 * toLong(), so 7.8 is stored as 7, and null throws.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldTotalLength : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "totalLength",
    "getTotalLength()J",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).totalLength

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).totalLength = (value as Number).toLong() }
}

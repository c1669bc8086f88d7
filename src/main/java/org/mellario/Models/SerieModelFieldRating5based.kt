/*
 * Exposes SerieModel.rating5based as one shared mutable property reference; set needs a Double or
 * null, so an Int such as 4 is not converted and throws.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldRating5based : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "rating5based",
    "getRating5based()Ljava/lang/Double;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).rating5based

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).rating5based = value as Double? }
}

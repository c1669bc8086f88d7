/*
 * Exposes SerieModel.rating, a String, as one shared mutable property reference; set accepts only
 * String or null, so numeric ratings are rejected.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldRating : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "rating",
    "getRating()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).rating

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).rating = value as String? }
}

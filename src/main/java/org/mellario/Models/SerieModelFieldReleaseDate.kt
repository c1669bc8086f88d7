/*
 * Exposes SerieModel.releaseDate as one shared mutable property reference; the date is kept as a
 * String, and set accepts only String or null.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldReleaseDate : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "releaseDate",
    "getReleaseDate()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).releaseDate

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).releaseDate = value as String? }
}

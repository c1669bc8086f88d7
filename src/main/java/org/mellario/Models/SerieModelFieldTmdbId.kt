/*
 * Exposes SerieModel.tmdbId as one shared mutable property reference; the id is held as a String,
 * so set accepts only String or null.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldTmdbId : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "tmdbId",
    "getTmdbId()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).tmdbId

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).tmdbId = value as String? }
}

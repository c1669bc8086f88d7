/*
 * Exposes SerieModel.episodePosition as one shared mutable property reference; set accepts an Int
 * or null, and a Long or other number type throws ClassCastException.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldEpisodePosition : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "episodePosition",
    "getEpisodePosition()Ljava/lang/Integer;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).episodePosition

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).episodePosition = value as Int? }
}

/*
 * Exposes SerieModel.episodeRunTime as one shared mutable property reference; it is held as a
 * String, so set rejects numbers and accepts only String or null.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldEpisodeRunTime : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "episodeRunTime",
    "getEpisodeRunTime()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).episodeRunTime

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).episodeRunTime = value as String? }
}

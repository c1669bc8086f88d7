/*
 * Exposes SerieModel.youtubeTrailer as one shared mutable property reference; get and set cast the
 * receiver to SerieModel, and set accepts only String or null.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldYoutubeTrailer : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "youtubeTrailer",
    "getYoutubeTrailer()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).youtubeTrailer

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).youtubeTrailer = value as String? }
}

/*
 * Exposes SerieModel.genre as one shared mutable property reference; get and set cast the receiver
 * to SerieModel, and set accepts String or null.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldGenre : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "genre",
    "getGenre()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).genre

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).genre = value as String? }
}

/*
 * Exposes SerieModel.cover as one shared mutable property reference; get and set cast the receiver
 * to SerieModel, and set accepts String or null.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldCover : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "cover",
    "getCover()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).cover

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).cover = value as String? }
}

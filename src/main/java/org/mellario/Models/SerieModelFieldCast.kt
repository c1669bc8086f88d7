/*
 * Exposes SerieModel.cast as one shared mutable property reference; get and set cast the receiver
 * to SerieModel, and set accepts only String or null.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldCast : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "cast",
    "getCast()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).cast

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).cast = value as String? }
}

/*
 * Exposes SerieModel.plot as one shared mutable property reference; get and set cast the receiver
 * to SerieModel, and set accepts String or null.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldPlot : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "plot",
    "getPlot()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).plot

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).plot = value as String? }
}

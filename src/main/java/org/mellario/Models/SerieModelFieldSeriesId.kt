/*
 * Exposes SerieModel.seriesId as one shared mutable property reference; set accepts an Int or
 * null, and any other number type throws ClassCastException.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldSeriesId : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "seriesId",
    "getSeriesId()Ljava/lang/Integer;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).seriesId

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).seriesId = value as Int? }
}

/*
 * Exposes SerieModel.seasonPosition as one shared mutable property reference; set accepts an Int
 * or null, and a Long or other number type throws ClassCastException.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldSeasonPosition : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "seasonPosition",
    "getSeasonPosition()Ljava/lang/Integer;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).seasonPosition

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).seasonPosition = value as Int? }
}

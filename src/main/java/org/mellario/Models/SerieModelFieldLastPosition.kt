/*
 * Exposes SerieModel.lastPosition as a shared property reference; set takes any Number and stores
 * toLong(), so Int 5 becomes 5L, 2.9 becomes 2, and null throws.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldLastPosition : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "lastPosition",
    "getLastPosition()J",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).lastPosition

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).lastPosition = (value as Number).toLong() }
}

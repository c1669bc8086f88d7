/*
 * Exposes SerieModel.isfavorit as one shared mutable property reference; set needs a non-null
 * Boolean, so passing null throws instead of clearing.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldIsfavorit : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "isfavorit",
    "getIsfavorit()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).isfavorit

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).isfavorit = value as Boolean }
}

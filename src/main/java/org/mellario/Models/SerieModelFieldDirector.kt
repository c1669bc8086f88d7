/*
 * Exposes SerieModel.director as one shared mutable property reference; get and set cast the
 * receiver to SerieModel, and set accepts only String or null.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldDirector : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "director",
    "getDirector()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).director

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).director = value as String? }
}

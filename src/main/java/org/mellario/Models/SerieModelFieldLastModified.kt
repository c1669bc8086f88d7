/*
 * Exposes SerieModel.lastModified as one shared mutable property reference; the value is kept as a
 * String, so set accepts only String or null.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldLastModified : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "lastModified",
    "getLastModified()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).lastModified

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).lastModified = value as String? }
}

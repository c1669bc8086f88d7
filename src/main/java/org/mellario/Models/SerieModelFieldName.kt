/*
 * Exposes SerieModel.name as one shared mutable property reference; get and set cast the receiver
 * to SerieModel, and set accepts String or null.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SerieModelFieldName : MutablePropertyReference1Impl(
    SerieModel::class.java,
    "name",
    "getName()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SerieModel).name

    override fun set(receiver: Any?, value: Any?) { (receiver as SerieModel).name = value as String? }
}

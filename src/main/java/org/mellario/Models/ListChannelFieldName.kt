/*
 * Singleton mutable property reference to ListChannel.name, carrying the property name and its JVM
 * getter signature.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ListChannelFieldName : MutablePropertyReference1Impl(
        ListChannel::class.java,
        "name",
        "getName()Ljava/lang/String;",
        0
    ) {
        override fun get(receiver: Any?): Any? {
            return (receiver as ListChannel).name
        }

        /**
         * Casting the receiver to ListChannel and the value to String? throws on wrong types; null
         * clears the name.
         */
        override fun set(receiver: Any?, value: Any?) {
            (receiver as ListChannel).name = value as String?
        }
    }

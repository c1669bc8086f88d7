/*
 * Singleton mutable property reference to ListChannel.added, carrying the property name and its
 * JVM getter signature.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ListChannelFieldAdded : MutablePropertyReference1Impl(
        ListChannel::class.java,
        "added",
        "getAdded()Ljava/lang/String;",
        0
    ) {
        /**
         * Casting the untyped receiver to ListChannel throws for any other object.
         */
        override fun get(receiver: Any?): Any? {
            return (receiver as ListChannel).added
        }

        override fun set(receiver: Any?, value: Any?) {
            (receiver as ListChannel).added = value as String?
        }
    }

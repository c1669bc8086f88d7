/*
 * Singleton mutable property reference to ListChannel.directSource, carrying the property name and
 * its JVM getter signature.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ListChannelFieldDirectSource : MutablePropertyReference1Impl(
        ListChannel::class.java,
        "directSource",
        "getDirectSource()Ljava/lang/String;",
        0
    ) {
        override fun get(receiver: Any?): Any? {
            return (receiver as ListChannel).directSource
        }

        /**
         * Both the receiver cast and the String? cast throw on wrong types, while null is accepted
         * as a value.
         */
        override fun set(receiver: Any?, value: Any?) {
            (receiver as ListChannel).directSource = value as String?
        }
    }

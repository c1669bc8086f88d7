/*
 * Singleton mutable property reference to ListChannel.streamIcon, carrying the property name and
 * its JVM getter signature.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ListChannelFieldStreamIcon : MutablePropertyReference1Impl(
        ListChannel::class.java,
        "streamIcon",
        "getStreamIcon()Ljava/lang/String;",
        0
    ) {
        override fun get(receiver: Any?): Any? {
            return (receiver as ListChannel).streamIcon
        }

        /**
         * Both the receiver cast and the String? cast throw on wrong types, while null is accepted
         * as a value.
         */
        override fun set(receiver: Any?, value: Any?) {
            (receiver as ListChannel).streamIcon = value as String?
        }
    }

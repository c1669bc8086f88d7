/*
 * Singleton mutable property reference to ListChannel.customSid, carrying the property name and
 * its JVM getter signature.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ListChannelFieldCustomSid : MutablePropertyReference1Impl(
        ListChannel::class.java,
        "customSid",
        "getCustomSid()Ljava/lang/String;",
        0
    ) {
        override fun get(receiver: Any?): Any? {
            return (receiver as ListChannel).customSid
        }

        /**
         * Both the receiver cast and the String? cast throw on wrong types, while null is
         * accepted.
         */
        override fun set(receiver: Any?, value: Any?) {
            (receiver as ListChannel).customSid = value as String?
        }
    }

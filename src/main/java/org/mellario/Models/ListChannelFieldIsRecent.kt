/*
 * Singleton mutable property reference to ListChannel.isRecent, whose JVM getter is isRecent()
 * returning a primitive boolean.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ListChannelFieldIsRecent : MutablePropertyReference1Impl(
        ListChannel::class.java,
        "isRecent",
        "isRecent()Z",
        0
    ) {
        override fun get(receiver: Any?): Any? {
            return (receiver as ListChannel).isRecent
        }

        /**
         * The cast to non-null Boolean throws on null or on any non-Boolean value.
         */
        override fun set(receiver: Any?, value: Any?) {
            (receiver as ListChannel).isRecent = value as Boolean
        }
    }

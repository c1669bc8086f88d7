/*
 * Singleton mutable property reference to ListChannel.isfavorit, whose JVM getter is
 * getIsfavorit() returning a primitive boolean.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ListChannelFieldIsfavorit : MutablePropertyReference1Impl(
        ListChannel::class.java,
        "isfavorit",
        "getIsfavorit()Z",
        0
    ) {
        override fun get(receiver: Any?): Any? {
            return (receiver as ListChannel).isfavorit
        }

        /**
         * The cast to non-null Boolean throws on null or on any non-Boolean value.
         */
        override fun set(receiver: Any?, value: Any?) {
            (receiver as ListChannel).isfavorit = value as Boolean
        }
    }

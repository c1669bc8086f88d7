/*
 * Singleton mutable property reference to ListChannel.num, whose getter returns a boxed Integer,
 * so the value may be null.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ListChannelFieldNum : MutablePropertyReference1Impl(
        ListChannel::class.java,
        "num",
        "getNum()Ljava/lang/Integer;",
        0
    ) {
        override fun get(receiver: Any?): Any? {
            return (receiver as ListChannel).num
        }

        /**
         * The cast to Int? accepts null but throws for any non-Int value.
         */
        override fun set(receiver: Any?, value: Any?) {
            (receiver as ListChannel).num = value as Int?
        }
    }

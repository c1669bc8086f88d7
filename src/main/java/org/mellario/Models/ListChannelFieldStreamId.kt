/*
 * Singleton mutable property reference to ListChannel.streamId, whose getter returns a boxed
 * Integer, so the value may be null.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ListChannelFieldStreamId : MutablePropertyReference1Impl(
        ListChannel::class.java,
        "streamId",
        "getStreamId()Ljava/lang/Integer;",
        0
    ) {
        override fun get(receiver: Any?): Any? {
            return (receiver as ListChannel).streamId
        }

        /**
         * The cast to Int? accepts null but throws for any non-Int value.
         */
        override fun set(receiver: Any?, value: Any?) {
            (receiver as ListChannel).streamId = value as Int?
        }
    }

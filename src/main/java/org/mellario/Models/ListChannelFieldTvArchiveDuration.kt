/*
 * Singleton mutable property reference to ListChannel.tvArchiveDuration, whose getter returns a
 * boxed Integer, so the value may be null.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ListChannelFieldTvArchiveDuration : MutablePropertyReference1Impl(
        ListChannel::class.java,
        "tvArchiveDuration",
        "getTvArchiveDuration()Ljava/lang/Integer;",
        0
    ) {
        override fun get(receiver: Any?): Any? {
            return (receiver as ListChannel).tvArchiveDuration
        }

        /**
         * The cast to Int? accepts null but throws for any non-Int value passed in.
         */
        override fun set(receiver: Any?, value: Any?) {
            (receiver as ListChannel).tvArchiveDuration = value as Int?
        }
    }

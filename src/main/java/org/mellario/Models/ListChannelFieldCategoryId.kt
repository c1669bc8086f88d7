/*
 * Singleton mutable property reference to ListChannel.categoryId, carrying the property name and
 * its JVM getter signature.
 */
package org.mellario.Models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ListChannelFieldCategoryId : MutablePropertyReference1Impl(
        ListChannel::class.java,
        "categoryId",
        "getCategoryId()Ljava/lang/String;",
        0
    ) {
        override fun get(receiver: Any?): Any? {
            return (receiver as ListChannel).categoryId
        }

        /**
         * Both the receiver cast and the String? cast throw on wrong types, while null is
         * accepted.
         */
        override fun set(receiver: Any?, value: Any?) {
            (receiver as ListChannel).categoryId = value as String?
        }
    }

/*
 * Holds a reusable property reference to the added field of Channel.
 */
package org.mellario.Models.DataBase

val ChannelAddedRef = Channel::added

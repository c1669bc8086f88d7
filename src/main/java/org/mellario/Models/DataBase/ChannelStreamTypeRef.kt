/*
 * Holds a reusable property reference to the streamType field of Channel.
 */
package org.mellario.Models.DataBase

val ChannelStreamTypeRef = Channel::streamType

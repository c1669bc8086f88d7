/*
 * Holds a reusable property reference to the streamId field of Channel.
 */
package org.mellario.Models.DataBase

val ChannelStreamIdRef = Channel::streamId

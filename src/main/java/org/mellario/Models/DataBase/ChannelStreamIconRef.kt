/*
 * Holds a reusable property reference to the streamIcon field of Channel.
 */
package org.mellario.Models.DataBase

val ChannelStreamIconRef = Channel::streamIcon

/*
 * Holds a reusable property reference to the name field of Channel.
 */
package org.mellario.Models.DataBase

val ChannelNameRef = Channel::name

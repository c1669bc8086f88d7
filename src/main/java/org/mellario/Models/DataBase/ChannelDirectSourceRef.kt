/*
 * Holds a reusable property reference to the directSource field of Channel.
 */
package org.mellario.Models.DataBase

val ChannelDirectSourceRef = Channel::directSource

/*
 * Holds a reusable property reference to the num field of Channel.
 */
package org.mellario.Models.DataBase

val ChannelNumRef = Channel::num

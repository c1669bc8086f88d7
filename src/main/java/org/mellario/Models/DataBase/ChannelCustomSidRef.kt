/*
 * Holds a reusable property reference to the customSid field of Channel.
 */
package org.mellario.Models.DataBase

val ChannelCustomSidRef = Channel::customSid

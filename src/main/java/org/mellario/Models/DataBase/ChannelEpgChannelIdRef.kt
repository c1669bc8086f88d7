/*
 * Holds a reusable property reference to Channel's epgChannelId, usable without an instance.
 */
package org.mellario.Models.DataBase

val ChannelEpgChannelIdRef = Channel::epgChannelId

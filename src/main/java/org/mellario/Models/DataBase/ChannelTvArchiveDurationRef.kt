/*
 * Holds a reusable property reference to Channel's tvArchiveDuration, usable without an instance.
 */
package org.mellario.Models.DataBase

val ChannelTvArchiveDurationRef = Channel::tvArchiveDuration

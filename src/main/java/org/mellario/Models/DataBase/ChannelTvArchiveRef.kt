/*
 * Holds a reusable property reference to the tvArchive field of Channel.
 */
package org.mellario.Models.DataBase

val ChannelTvArchiveRef = Channel::tvArchive

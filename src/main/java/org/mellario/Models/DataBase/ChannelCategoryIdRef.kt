/*
 * Holds a reusable property reference to Channel's categoryId, usable without an instance.
 */
package org.mellario.Models.DataBase

val ChannelCategoryIdRef = Channel::categoryId

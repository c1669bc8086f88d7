package org.mellario.Models

/**
 * One choice of a settings dialog: its label and whether it is the stored choice.
 */
class Settings(var name: String, var selected: Boolean)

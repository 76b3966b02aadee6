/*
 * Holds one private Boolean, set at construction and not exposed by any member.
 */
package app.data.model

class FreeModeFlag(private val showFreeMode: Boolean)

/*
 * Data class holding a mix id and a type, both kept private.
 */
package favorite

data class FavToastHideEvent(private val mixId: Long, private val type: Int)

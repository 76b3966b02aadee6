/*
 * Immutable shelf record holding niche items; ext_info may be null, and so may each of its values.
 */
package app.homepage

data class ShelfItem(
    val id: Int,
    val layout: String,
    val title: String,
    val subtitle: String,
    val nicheList: List<NicheItem>,
    val recommendExpire: Int,
    val ext_info: Map<String, Any?>?,
    val ocsVersion: String,
    val tabGroup: Int
)

package app.homepage

/**
 * Only ext_info may be null; every other field must be supplied.
 */
data class ShelfItem(
    val id: Int,
    val layout: String,
    val title: String,
    val subtitle: String,
    val niche_list: List<NicheItem>,
    val recommend_expire: Int,
    val ext_info: Map<String, Any>?,
    val ocs_version: String,
    val tab_group: Int
)

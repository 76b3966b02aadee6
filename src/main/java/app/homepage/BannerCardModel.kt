/*
 * Banner card, typed "banner" by default, carrying title, version and its list of banner items.
 */
package app.homepage

data class BannerCardModel(
    override val cardType: String = "banner",
    val title: String = "",
    val content: String = "",
    override val shelfId: Int = 0,
    val version: String = "",
    val bannerItems: List<BannerItem> = emptyList(),
) : CardModel()

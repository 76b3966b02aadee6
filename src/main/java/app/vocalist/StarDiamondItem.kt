package app.vocalist

/**
 * One privilege or gift shown in the star-diamond dialog: its name and icon URL.
 */
data class StarDiamondItem(
    val name: String,
    val iconUrl: String
)

package app.homepage

/**
 * An author as the home page JSON parsers build it (camelCase form of [AuthorInfo]: icon_pic is
 * iconPic, venus_id is venusId). Every field defaults to "", so a card without authors can still
 * use an empty author.
 */
data class AuthorInfo2(
    val id: String = "",
    val name: String = "",
    val iconPic: String = "",
    val venusId: String = "",
)

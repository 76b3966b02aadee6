/*
 * Author ids, name and avatar URL as display strings; ids default to "0".
 */
package app.homepage

data class AuthorDisplayInfo(
    val authorId: String = "0",
    val venusId: String = "0",      // 艺人 venus_id
    val authorName: String = "",    // 艺人名称
    val authorAvatar: String = ""     // 艺人头像URL
)

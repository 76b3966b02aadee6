/*
 * Holds one author's identity and picture fields, each defaulting to empty.
 */
package app.homepage

data class AuthorInfo(
    val id: String = "",
    val name: String = "",
    val icon_pic : String = "",
    val venusId : String = "",
)

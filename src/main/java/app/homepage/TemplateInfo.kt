/*
 * Plain record of a template's id, name, cover picture and hot value.
 */
package app.homepage

data class TemplateInfo(
    val id: String,
    val name: String,
    val cover_pic: String,
    val hot: String,
)

/*
 * Describes one jump target: its scheme, button type and title, and optional extra info.
 */
package app.homepage

data class JumpAction(
    val id: Int,
    val jumptype: Int,
    val scheme: String,
    val button_type: Int,
    val button_title: String,
    val ext_info: Map<String, Any>?
)

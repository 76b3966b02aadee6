package app.homepage

/**
 * A jump button as HomePageJsonParser builds it from a jump_action_list entry (camelCase form of
 * [JumpAction]: jumptype, button_type, button_title, ext_info).
 */
data class JumpAction2(
    val id: Int,
    val jumpType: Int,
    val scheme: String,
    val buttonType: Int,
    val buttonTitle: String,
    val extInfo: Map<String, Any?>?,
)

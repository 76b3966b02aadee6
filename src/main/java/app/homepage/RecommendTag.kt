/*
 * One recommend tag with its id, display name and whether it is selected.
 */
package app.homepage

data class RecommendTag(
    val tagId: String,
    val name: String,
    val isSelected: Boolean,
)

/*
 * Holds a piece of target text together with a title and url.
 */
package privacy

data class PrivacyClickSpanItem(
    val targetText: String,
    val title: String,
    val url: String
)

/*
 * Holds a message's title and content plus a mutable list of PrivacyClickSpanItem entries.
 */
package privacy

data class PrivacyMainMessage(
    val title: String,
    val content: String,
    val clickSpans: MutableList<PrivacyClickSpanItem>
)

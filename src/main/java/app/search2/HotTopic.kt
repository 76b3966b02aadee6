/*
 * Holds one ranked hot topic entry, with the heat value kept as text.
 */
package app.search2

data class HotTopic(
    val rank: Int,
    val topicName: String,
    val heatValue: String,
    val topicId: String
)

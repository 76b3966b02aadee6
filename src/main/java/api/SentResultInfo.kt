package api

/*
 * Entity class for sent result information
 */
data class SentResultInfo(
    val isSuccess: Boolean,
    val firstSentTime: Int,
    val failReason: String?
)

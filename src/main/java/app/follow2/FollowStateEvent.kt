package app.follow2

/**
 * 关注状态事件
 *
 * @param type 类型
 * @param kugouId 关注人的用户ID
 * @param followKugouId 被关注人的用户ID
 * @param rawJson 原始 JSON
 */
data class FollowStateEvent(
    val type: Int,
    val kugouId: String,
    val followKugouId: String,
    private val rawJson: String
) {
    /**
     * rawJson is private but still part of equals, hashCode and toString.
     */
    companion object
}

/*
 * Immutable record of one user's comment and score, with zero or empty values by default and no
 * range check on score.
 */
package app.vocalist

data class VocalistComment(
    private val kugouId: Long = 0,
    private val nickname: String = "",
    private val userLogo: String = "",
    private val score: Int = 0,
    private val comment: String = ""
) {

    fun getComment() = comment

    fun getKugouId() = kugouId

    fun getNickname() = nickname

    fun getScore() = score

    fun getUserLogo() = userLogo
}

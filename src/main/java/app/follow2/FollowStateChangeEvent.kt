/*
 * Carries a single integer type as an immutable event with value-based equality.
 */
package app.follow2

data class FollowStateChangeEvent(
    val type: Int
) {
    companion object
}

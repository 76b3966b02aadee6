/*
 * File-private generic pair tying a prefilled value of any type to its user id.
 */
package app.common.view

private data class FollowPrefilledValue<T>(
    val userId: Long,
    val value: T
)

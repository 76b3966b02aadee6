/*
 * Carries a mixId, a reassignable hash and a sid that defaults to 0.
 */
package app.download6

data class MusicQuery @JvmOverloads constructor(
    val mixId: Long, var hash: String, val sid: Long = 0,
) {
}

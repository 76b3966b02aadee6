package app.eq.chain

/**
 * One local audio file played with an AR effect by MultiLocalAREffectPlayerManager: its path (the
 * player's key) and the position (x, y) where its mono source is placed.
 */
data class AudioFile(val path: String, val x: Float, val y: Float)

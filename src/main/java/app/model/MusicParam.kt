/*
 * Immutable value holding a song's name, singer, duration, cover and scale.
 */
package app.model

data class MusicParam(
    val songName: String,
    val singerName: String,
    val dura: Int,
    val cover: String,
    val scale: Float
)

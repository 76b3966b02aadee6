/*
 * Holds a list of singer ids given at construction, kept private to the class.
 */
package app.player

class SingerIdHolder(
    private val singerIds: List<Long>,
)

/*
 * Random source that draws every value from the calling thread's ThreadLocalRandom, so instances
 * hold no state of their own. Lower bounds are inclusive and upper bounds exclusive, and
 * ThreadLocalRandom throws IllegalArgumentException when from is not below until.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import randomcore.BaseRandomSource

internal class ThreadLocalRandomSource : BaseRandomSource() {
    override fun nextInt2(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong2(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)

    override fun asJavaRandom(): Random =
        ThreadLocalRandom.current()
}

package randomcore

import java.util.Random as JavaRandom
import kotlin.random.Random

/**
 * A Kotlin [Random] backed by a platform java.util.Random that the subclass supplies
 * ([asJavaRandom]); ranged draws go to the subclass's [nextInt2]/[nextLong2] (until exclusive).
 */
abstract class BaseRandomSource : Random() {

    abstract fun asJavaRandom(): JavaRandom

    abstract fun nextInt2(from: Int, until: Int): Int

    abstract fun nextLong2(from: Long, until: Long): Long

    /** The upper [bitCount] bits of a random int (0 when bitCount is 0). */
    override fun nextBits(bitCount: Int): Int =
        asJavaRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = asJavaRandom().nextInt()

    override fun nextInt(until: Int): Int = asJavaRandom().nextInt(until)

    override fun nextInt(from: Int, until: Int): Int = nextInt2(from, until)

    override fun nextLong(): Long = asJavaRandom().nextLong()

    override fun nextLong(from: Long, until: Long): Long = nextLong2(from, until)

    override fun nextBoolean(): Boolean = asJavaRandom().nextBoolean()

    override fun nextDouble(): Double = asJavaRandom().nextDouble()

    override fun nextFloat(): Float = asJavaRandom().nextFloat()

    override fun nextBytes(array: ByteArray): ByteArray {
        asJavaRandom().nextBytes(array)
        return array
    }
}

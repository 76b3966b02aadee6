/*
 * Wraps a ByteArray as a Collection of UByte. Each stored byte is read back as unsigned, and set
 * keeps the low eight bits of the value. Members delegate to companion helpers over the raw array,
 * and the private iterator walks that same array, so writes through set show up in later reads and
 * iteration.
 */
package app.util.lazy

import kotlin.ExperimentalUnsignedTypes
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.jvm.JvmInline

@JvmInline
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
/** 以 [ByteArray] 存储的无符号字节只读集合 */
value class UByteArray @PublishedApi internal constructor(private val storage: ByteArray) :
    Collection<UByte> {

    /**
     * Creates a zero-filled array, so every element reads as 0 until it is set.
     */
    constructor(size: Int) : this(ByteArray(size))

    override val size: Int
        get() = sizeStorage(storage)

    operator fun get(index: Int): UByte {
        // A stored -1 reads back as 255. An index outside 0 until size throws from the array
        // access.
        return storage[index].toUByte()
    }

    operator fun set(index: Int, value: UByte) {
        storage[index] = value.toByte()
    }

    override operator fun contains(element: UByte): Boolean {
        // Lookup compares signed bytes, so 255u is searched as -1, which matches how set stores
        // it.
        return containsElement(element.toByte())
    }

    override fun containsAll(elements: Collection<UByte>): Boolean {
        return containsAllStorage(storage, elements)
    }

    private fun containsElement(element: Byte): Boolean {
        return containsStorageElement(storage, element)
    }

    override fun isEmpty(): Boolean {
        return isEmptyStorage(storage)
    }

    override fun iterator(): Iterator<UByte> {
        return storageIterator(storage)
    }

    override fun toString(): String {
        return storageToString(storage)
    }

    companion object {
        private fun containsStorageElement(storage: ByteArray, element: Byte): Boolean {
            return storage.contains(element)
        }

        private fun containsAllStorage(storage: ByteArray, elements: Collection<UByte>): Boolean {
            // An empty collection gives true. The cast lets an element that is not a UByte yield
            // false instead of failing.
            return (elements as Collection<*>).all { element ->
                element is UByte && containsStorageElement(storage, element.toByte())
            }
        }

        private fun sizeStorage(storage: ByteArray): Int {
            return storage.size
        }

        private fun isEmptyStorage(storage: ByteArray): Boolean {
            return storage.isEmpty()
        }

        private fun storageIterator(storage: ByteArray): Iterator<UByte> {
            return UByteArrayIterator(storage)
        }

        private fun storageToString(storage: ByteArray): String {
            return "UByteArray(storage=" + storage.contentToString() + ")"
        }
    }

    private class UByteArrayIterator(private val array: ByteArray) : Iterator<UByte> {
        private var index = 0
        override fun hasNext(): Boolean {
            return index < array.size
        }

        override fun next(): UByte {
            val current = index
            // The index advances only while an element remains. Past the end, next throws
            // NoSuchElementException with the current index as its message.
            index = if (current >= array.size) throw NoSuchElementException(index.toString()) else current + 1
            return array[current].toUByte()
        }
    }
}

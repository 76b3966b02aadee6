/*
 * Maps Long keys to values with linear probing over two parallel arrays of power-of-two size plus
 * one. Key 0 marks an empty slot, so a real zero key lives in the extra last slot, flagged by
 * hasZeroKey and left out of size. put probes for the key or the first empty slot, and once size
 * reaches maxFill it grows the table through insertAndRehash, which calls allocate then reinsert.
 * ensureCapacity uses the same pair, and HashCapacity supplies the hash and all sizes.
 */
package app.collections

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Locale

@Suppress("UNCHECKED_CAST")
class LongObjectHashMap<T> {
    private var keys = longArrayOf()
    private var values = arrayOfNulls<Any?>(0) as Array<T?>
    /**
     * Counts non-zero keys only; size() adds the zero key.
     */
    private var size = 0
    private var loadFactor = 0.75
    private var maxFill = 0
    /**
     * Slot count minus one; indexes wrap with and mask, and mask + 1 is the zero-key slot.
     */
    private var mask = 0
    private var hasZeroKey = false

    /**
     * maxFill is 0 here, so this always allocates: capacityFor(4, 0.75) gives 8 slots, arrays of
     * 9, maxFill 6 and mask 7.
     */
    init {
        ensureCapacity(4)
    }

    private fun allocate(arraySize: Int) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(arraySize, this, 625046590684729L).isSupported) {
            return
        }
        val oldKeys = keys
        val oldValues = values

        // maxFill and mask change only after both arrays exist, so on OutOfMemoryError the old
        // arrays are put back and the map stays usable; the message's first number is the old slot
        // count.
        try {
            val i = arraySize + 1
            keys = LongArray(i)
            values = arrayOfNulls<Any?>(i) as Array<T?>
        } catch (e: OutOfMemoryError) {
            // Restore
            keys = oldKeys
            values = oldValues

            throw RuntimeException("Not enough memory to allocate buffers for rehashing: %,d -> %,d"
                    .format(Locale.ROOT, mask + 1, arraySize), e)
        }

        maxFill = HashCapacity.maxFill(arraySize, loadFactor)
        mask = arraySize - 1
    }

    private fun slotFor(key: Long): Int {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy1Arg(key, this, 625038000749631L)
            if (result.isSupported) return result.result as Int
        }
        return HashCapacity.hashLong(key)
    }

    private fun reinsert(fromKeys: LongArray, fromValues: Array<T?>) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(fromKeys, fromValues, this, 625042295717432L).isSupported) {
            return
        }
        val keys = keys
        val values = values

        val mask = mask

        var i = fromKeys.size

        // The last old slot holds the zero key's value and is copied straight to the new last
        // slot, without hashing.
        val k = fromKeys[--i]
        keys[keys.size - 1] = k
        values[values.size - 1] = fromValues[i]

        while (--i >= 0) {
            val k = fromKeys[i]

            if (k != 0L) {
                var j = slotFor(k) and mask

                // Probes to the next empty slot; no match check is needed, since the old keys are
                // distinct.
                while (keys[j] != 0L) j = (j + 1) and mask

                keys[j] = k
                values[j] = fromValues[i]
            }
        }
    }

    private fun insertAndRehash(pos: Int, key: Long, value: T?) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy3Arg(pos, key, value, this, 625050885652026L).isSupported) {
            return
        }
        val oldKeys = keys
        val oldValues = values

        val newArraySize = HashCapacity.grow(mask + 1, size(), loadFactor)

        allocate(newArraySize)

        // The new entry goes into the free old slot found by put, so reinsert carries it over with
        // the rest; the old arrays must be captured before allocate replaces the fields.
        oldKeys[pos] = key
        oldValues[pos] = value

        reinsert(oldKeys, oldValues)
    }

    fun size(): Int {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy0Arg(this, 625029410815037L)
            if (result.isSupported) return result.result as Int
        }
        return size + (if (hasZeroKey) 1 else 0)
    }

    fun isEmpty(): Boolean {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy0Arg(this, 624999346043454L)
            if (result.isSupported) return result.result as Boolean
        }
        return size() == 0
    }

    operator fun get(key: Long): T? {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy1Arg(key, this, 625012230945849L)
            if (result.isSupported) return result.result as T?
        }
        if (key == 0L) return if (hasZeroKey) values[mask + 1] else null

        val keys = keys
        val values = values

        val mask = mask

        var j = slotFor(key) and mask
        var k = keys[j]

        // A probe stops at the first empty slot, which the maxFill cap keeps present.
        while (k != 0L) {
            if (k == key) return values[j]
            j = (j + 1) and mask
            k = keys[j]
        }

        return null
    }

    fun put(key: Long, value: T): T? {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy2Arg(key, value, this, 625003641010751L)
            if (result.isSupported) return result.result as T?
        }
        val mask = mask

        if (key == 0L) {
            hasZeroKey = true
            // Returns the previous zero-slot value, null the first time, and leaves size
            // unchanged.
            return values[mask + 1].also { values[mask + 1] = value }
        }

        val keys = keys
        val values = values

        var j = slotFor(key) and mask
        var k = keys[j]

        while (k != 0L) {
            if (k == key) return values[j].also { values[j] = value }
            j = (j + 1) and mask
            k = keys[j]
        }

        // For example, the seventh non-zero key in an 8-slot table finds size 6 = maxFill and
        // grows the table to 16 slots with maxFill 12; size rises after either branch.
        if (size == maxFill)
            insertAndRehash(j, key, value) else {
            keys[j] = key
            values[j] = value
        }

        ++size
        return null
    }

    fun ensureCapacity(expectedElements: Int) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(expectedElements, this, 625033705782334L).isSupported) {
            return
        }
        // Only grows; old entries are reinserted when any key, the zero key included, is present.
        if (expectedElements > maxFill) {
            val keys = this.keys
            val values = this.values

            allocate(HashCapacity.capacityFor(expectedElements, loadFactor))

            if (!isEmpty()) reinsert(keys, values)
        }
    }

    fun entrySequence(): Sequence<LongObjectPair<T>> {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy0Arg(this, 625016525913146L)
            if (result.isSupported) return result.result as Sequence<LongObjectPair<T>>
        }
        val limit = mask + 1
        var i = -1

        // The generator keeps its position in i, so the sequence can be iterated once. After the
        // scan i equals limit, and a zero key is returned from that slot, with i moving past it to
        // end the sequence.
        return generateSequence {
            // Skip unused entries
            if (i < limit) while (++i < limit) keys[i].let { if (it != 0L) return@generateSequence pairWithLong(it, values[i]!!) }
            if (i != limit || !hasZeroKey) return@generateSequence null

            // Zero key added last
            return@generateSequence pairWithLong(0L, values[i++]!!)
        }
    }
}

/*
 * Stores a set of long keys by open addressing with linear probing in a LongArray, where 0L marks
 * an empty slot and the zero key lives in a separate flag that size() adds to the stored count.
 * Adding, lookup and removal each hash the key, mask it to a slot and walk forward until they meet
 * the key or an empty slot. When an add finds count at the threshold, expandAndInsert puts the
 * pending key into the old table and rehashes everything into a bigger one. Removal shifts later
 * chain entries back so lookups never stop early at a false gap. Each method first asks
 * SwordProxy, and when switches7 is set and the proxy reports isSupported, it returns the proxy's
 * result instead.
 */
package app.collections

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import java.util.Locale

// Open-addressing set of longs; 0L marks an empty slot, so the zero key is tracked by a flag.
class LongHashSet(expectedElements: Int = 4) {
    /**
     * Holds arraySize + 1 slots; the last one sits beyond mask and is never probed.
     */
    private var table: LongArray = LongArray(0)
    /**
     * Equals arraySize - 1, so hash and mask picks a home slot; with capacity 8 the mask is 7 and
     * a hash of 13 lands in slot 5.
     */
    private var mask: Int = 0
    /**
     * Number of non-zero keys at which the next add grows the table.
     */
    private var threshold: Int = 0
    private val loadFactor: Double = 0.75
    /**
     * Counts non-zero keys only; the zero key is tracked by hasZeroKey.
     */
    private var count: Int = 0
    private var hasZeroKey: Boolean = false

    /**
     * Starting from an empty table with threshold 0, any positive expectedElements forces the
     * first allocation here.
     */
    init { ensureCapacity(expectedElements) }

    private fun rehash(arraySize: Int) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(arraySize, this, 625175439705151L).isSupported) return
        val oldTable = table
        // Restoring the old table keeps the set usable after a failed allocation before the
        // wrapped error is thrown.
        try { table = LongArray(arraySize + 1) } catch (e: OutOfMemoryError) { table = oldTable; throw RuntimeException(String.format(Locale.ROOT, "Not enough memory to allocate buffers for rehashing: %,d -> %,d", size(), arraySize), e) }
        threshold = HashCapacity.maxFill(arraySize, loadFactor)
        mask = arraySize - 1
    }

    private fun expandAndInsert(slot: Int, pendingKey: Long) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(slot, pendingKey, this, 625179734672952L).isSupported) return
        val oldTable = table
        rehash(HashCapacity.grow(mask + 1, size(), loadFactor))
        // Writing the pending key into the free slot add found lets reinsertAll move it together
        // with the old entries; add then counts it.
        oldTable[slot] = pendingKey
        reinsertAll(oldTable)
    }

    private fun hash(key: Long): Int {
        if (SwordSwitches.switches7 != null) { val r = SwordProxy.proxy1Arg(key, this, 625132490031677L); if (r.isSupported) return r.result as Int }
        return HashCapacity.hashLong(key)
    }

    private fun reinsertAll(fromKeys: LongArray) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(fromKeys, this, 625171144737854L).isSupported) return
        val newTable = table
        val localMask = mask
        // The extra last slot is never reached by probing, so it is skipped.
        var i = fromKeys.size - 1
        while (--i >= 0) {
            val l = fromKeys[i]
            if (l != 0L) {
                var f = hash(l)
                // Keys in the old table are distinct, so this probe only looks for a free slot and
                // never checks for duplicates.
                while (true) { f = f and localMask; if (newTable[f] == 0L) break; f++ }
                newTable[f] = l
            }
        }
    }

    // Backward-shift deletion: moves later entries of the probe chain into the gap.
    private fun shiftKeys(inputGapSlot: Int) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(inputGapSlot, this, 625153964868666L).isSupported) return
        val newTable = table
        val localMask = mask
        var gap = inputGapSlot
        var i = 0
        while (true) {
            i++
            val slot = (gap + i) and localMask
            val l = newTable[slot]
            // An empty slot ends the chain, so the gap is emptied and count drops here, which is
            // the only place remove updates count.
            if (l == 0L) { newTable[gap] = 0; count--; return }
            // (slot - hash) and mask is the entry's distance from its home slot; if it is at least
            // i, the home lies at or before the gap, so moving it up keeps it reachable. With mask
            // 7 and gap 2, an entry at slot 4 whose home is 1 has distance 3 ≥ 2 and moves to slot
            // 2.
            if (((slot - hash(l)) and localMask) >= i) { newTable[gap] = l; i = 0; gap = slot }
        }
    }

    fun add(key: Long): Boolean {
        if (SwordSwitches.switches7 != null) { val r = SwordProxy.proxy1Arg(key, this, 625141079966271L); if (r.isSupported) return r.result as Boolean }
        // Returns true only when zero was not already present.
        if (key == 0L) { val wasAdded = !hasZeroKey; hasZeroKey = true; return wasAdded }
        var i: Int
        val newTable = table
        val localMask = mask
        i = hash(key) and localMask
        var l = newTable[i]
        while (l != 0L) { if (l == key) return false; i = (i + 1) and localMask; l = newTable[i] }
        // Growth happens only at the moment count reaches threshold, before the key is counted.
        if (count == threshold) expandAndInsert(i, key) else newTable[i] = key
        count++
        return true
    }

    operator fun contains(key: Long): Boolean {
        if (SwordSwitches.switches7 != null) { val r = SwordProxy.proxy1Arg(key, this, 625145374934072L); if (r.isSupported) return r.result as Boolean }
        if (key == 0L) { return hasZeroKey }
        val newTable = table
        val localMask = mask
        var i = hash(key) and localMask
        var l = newTable[i]
        while (l != 0L) { if (l == key) return true; i = (i + 1) and localMask; l = newTable[i] }
        return false
    }

    fun ensureCapacity(expectedElements: Int) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(expectedElements, this, 625162554803260L).isSupported) return
        // The table only grows here; a smaller expectedElements leaves it unchanged.
        if (expectedElements > threshold) {
            val t = table
            rehash(HashCapacity.capacityFor(expectedElements, loadFactor))
            // On the first call the old table is empty, so there is nothing to reinsert.
            if (size() != 0) reinsertAll(t)
        }
    }

    fun remove(key: Long): Boolean {
        if (SwordSwitches.switches7 != null) { val r = SwordProxy.proxy1Arg(key, this, 625149669901369L); if (r.isSupported) return r.result as Boolean }
        var i: Int
        if (key == 0L) { val h = hasZeroKey; hasZeroKey = false; return h } else {
            val newTable = table
            val localMask = mask
            i = hash(key) and localMask
            var l = newTable[i]
            // shiftKeys both closes the gap and decrements count.
            while (l != 0L) { if (l == key) { shiftKeys(i); return true }; i = (i + 1) and localMask; l = newTable[i] }
            return false
        }
    }

    /**
     * Adds one for the zero key, which count never includes.
     */
    fun size(): Int { if (SwordSwitches.switches7 != null) { val r = SwordProxy.proxy0Arg(this, 625166849770557L); if (r.isSupported) return r.result as Int }; return count + (if (hasZeroKey) 1 else 0) }
}

/*
 * Holds startup timestamps for the application object: wall-clock and elapsed-realtime values
 * taken at construction, and elapsed-realtime marks stamped when the base context is attached and
 * when onCreate runs. Identity, hashing and the string form use only the two construction values,
 * so two records with the same construction times compare equal whatever their later marks.
 */
package com.zaltatro.janus.app

import android.os.SystemClock

class ApplicationTimeRecord(
    val instantiateTimeMillis: Long,
    val instantiateElapsedRealtime: Long,
) {
    /**
     * Stays 0 until markBaseAttached runs; after that it holds SystemClock.elapsedRealtime,
     * counted from boot, so it can be subtracted from instantiateElapsedRealtime.
     */
    var attachElapsedRealtime: Long = 0
        private set

    /**
     * Stays 0 until markCreated runs; a 0 here means onCreate has not been reached yet.
     */
    var createElapsedRealtime: Long = 0
        private set

    fun markBaseAttached() {
        attachElapsedRealtime = SystemClock.elapsedRealtime()
    }

    fun markCreated() {
        createElapsedRealtime = SystemClock.elapsedRealtime()
    }

    /**
     * The attach and create marks are left out, so a record keeps the same equality and hash after
     * it is marked.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApplicationTimeRecord) return false
        if (instantiateTimeMillis != other.instantiateTimeMillis) return false
        return instantiateElapsedRealtime == other.instantiateElapsedRealtime
    }

    override fun hashCode(): Int {
        var result = instantiateTimeMillis.hashCode()
        result = 31 * result + instantiateElapsedRealtime.hashCode()
        return result
    }

    /**
     * Leaves the mutable marks out as well, matching equals and hashCode.
     */
    override fun toString(): String {
        return "ApplicationTimeRecord(instantiateTimeMillis=$instantiateTimeMillis, instantiateElapsedRealtime=$instantiateElapsedRealtime)"
    }

}

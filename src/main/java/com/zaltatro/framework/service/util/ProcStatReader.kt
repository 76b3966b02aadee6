/*
 * Reads CPU accounting for the current process from /proc/self/stat and parses it into a ProcStat.
 * The clock-tick rate and configured processor count come from sysconf and are cached lazily, once
 * per reader instance. The class is marked WorkerThread because readProcStat does file I/O. As in
 * the other classes, each method lets SwordProxy answer first.
 */
package com.zaltatro.framework.service.util

import android.system.Os
import android.system.OsConstants
import androidx.annotation.WorkerThread
import kotlin.lazy
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.IOException
import java.io.RandomAccessFile

@WorkerThread
class ProcStatReader {
    /**
     * Converts ProcStat tick counts to seconds: at 100 ticks per second, a uTime of 250 means 2.5
     * s of user CPU time.
     */
    private val clockTicks = lazy { queryClockTicks() }

    /**
     * Configured processors, which can be more than those currently online.
     */
    private val processorCount = lazy { queryProcessorCount() }

    private fun queryClockTicks(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 166052026535957L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return Os.sysconf(OsConstants._SC_CLK_TCK)
    }

    private fun queryProcessorCount(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 166047731568660L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return Os.sysconf(OsConstants._SC_NPROCESSORS_CONF)
    }

    private fun readStatText(): String? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 166043436601363L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        try {
            // use closes the file even when readLine throws. Lines are joined with no separator,
            // and an IOException makes this method return null.
            val buff = RandomAccessFile("/proc/self/stat", "r").use { randomAccessFile ->
                val buffer = StringBuilder()
                var txt = randomAccessFile.readLine()
                while (txt != null) {
                    buffer.append(txt)
                    txt = randomAccessFile.readLine()
                }
                buffer
            }

            return buff.toString()
        } catch (e: IOException) {

        }
        return null
    }

    fun getClockTicks(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 166034846666769L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return clockTicks.value
    }

    fun getProcessorCount(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 166030551699472L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return processorCount.value
    }

    fun readProcStat(): ProcStat? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 166039141634066L)
            if (result.isSupported) {
                return result.result as ProcStat?
            }
        }
        val text = readStatText() ?: return null
        // Fields are space-separated. Zero-based indices 13 to 16 hold utime, stime, cutime and
        // cstime, and index 21 holds starttime. Requiring more than 22 fields guarantees that
        // index 21 exists, and a non-numeric field returns null instead of throwing.
        val stat = text.split(" ")
        return if (stat.size > 22) try {
            ProcStat(stat[13].toLong(), stat[14].toLong(), stat[15].toLong(), stat[16].toLong(), stat[21].toLong())
        } catch (e: NumberFormatException) {
            null
        } else {
            null
        }
    }
}

/*
 * Polls how many file descriptors the current process has open, counting the entries under
 * /proc/<pid>/fd on a Handler. When the count reaches threshold, it makes a single report through
 * NorraRoManager. start() resets the latch and posts CheckFdRunnable, which reposts itself every
 * interval milliseconds until the threshold is hit or destroy() removes it. The count that tripped
 * the threshold is then available from getCollectFdCount.
 */
package com.lordaren.ixvato.fd

import android.os.Handler
import android.os.Process
import android.system.Os
import com.lordaren.fd_core.NorraRoManager
import com.lordaren.ixvato.lib.base.IxvaToLog
import com.lordaren.ixvato.lib.base.util.thread.ThreadManager
import java.io.File
import java.io.FileWriter
import java.io.Writer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 文件描述符数量阈值检测
 *
 */
class FDThresholdDetect(private val threshold: Int, private val interval: Long) {

    companion object {
        private const val TAG = "FDThresholdDetect"
    }

    private val fdDetectHandler =
        Handler(ThreadManager.getDefaultThreadLooper())

    /**
     * Written on the looper thread and read from any thread; it stays 0 until the threshold is
     * reached, so threshold 800 with 812 entries stores 812.
     */
    @Volatile
    private var currentFdCount: Int

    private val checkFdRunnable = CheckFdRunnable()

    /**
     * start() is the only place that clears this latch.
     */
    private val hasCollectThresholdInfo = AtomicBoolean(false)

    init {
        currentFdCount = 0
    }

    /**
     * Runs on the handler's looper. Once the count reaches the threshold, it stores the count,
     * reports through NorraRoManager and stops polling. Below the threshold, it reschedules
     * itself after interval. Later runs return at once until start() clears the flag.
     */
    private fun checkOverThreshold() {
        if (hasCollectThresholdInfo.get()) {
            return
        }

        val fdCount = getFdCount()
        IxvaToLog.i(TAG, "fdCount = $fdCount")
        if (fdCount >= threshold) {
            currentFdCount = fdCount
            hasCollectThresholdInfo.set(true)
            NorraRoManager.onCrashHappened("__FD_SET_chk")
            fdDetectHandler.removeCallbacks(checkFdRunnable)
        } else {
            fdDetectHandler.postDelayed(checkFdRunnable, interval)
        }
    }

    /**
     * Each directory entry is one open descriptor. A null listFiles result or any exception counts
     * as 0, which stays below any positive threshold.
     */
    private fun getFdCount(): Int {
        return try {
            val file = File("/proc/${Process.myPid()}/fd")
            file.listFiles()?.size ?: 0
        } catch (t: Throwable) {
            0
        }
    }

    /**
     * Appends one fdPath line per descriptor, holding the symlink target from Os.readlink, and
     * skips entries that fail to resolve. Any other failure stops writing, and the finally block
     * closes the writer.
     */
    fun appendFdInfo(file: File) {
        var fw: Writer? = null
        try {
            fw = FileWriter(file, true)
            val path ="/proc/${Process.myPid()}/fd"
            val file =File(path)
            fw.write("\n\n\n\nfd file path calculate:\n")
            val files = file.listFiles()
            if (files!=null){
                for (item in files) {
                    try{
                        val fdpath =Os.readlink(item.getAbsolutePath())
                        fw.write("fdPath = $fdpath\n")
                    }catch (t:Throwable){

                    }

                }
            }
            fw.flush()
            fw.close()
        } catch (t: Throwable) {
        } finally {
            try {
                fw?.close()
            } catch (t: Throwable) {
            }
        }
    }

    fun destroy() {
        fdDetectHandler.removeCallbacks(checkFdRunnable)
    }

    fun getCollectFdCount(): Int {
        return this.currentFdCount
    }

    /**
     * The latch is cleared first so that a detector that already reported can run again, and
     * removing queued callbacks before posting keeps a single check chain queued.
     */
    fun start() {
        hasCollectThresholdInfo.set(false)
        fdDetectHandler.removeCallbacks(checkFdRunnable)
        fdDetectHandler.postDelayed(checkFdRunnable, interval)
    }

    inner class CheckFdRunnable : Runnable {
        override fun run() {
            checkOverThreshold()
        }
    }
}

/*
 * Takes process memory snapshots and diffs them against a baseline, writing the results under the
 * cache dump folder. start posts a GC request and, one second later, clears old data and collects
 * a baseline into a new timestamped point directory, remembered in mStartDir. mark does the same
 * for a new point directory, then compares it with mStartDir once collection (and an optional heap
 * dump) finishes. Each snapshot holds a meminfo table in info, a mapping list in map and
 * optionally dump.hprof. Comparisons are saved as compare_*_info and compare_*_maps files in
 * baseDir, whose path is handed to mark's callback.
 */
package com.lordaren.ixvato.memory.tool

import android.os.Debug
import android.os.ParcelFileDescriptor
import android.os.Process
import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.common.Constants
import com.lordaren.ixvato.memory.util.FileUtil
import com.lordaren.ixvato.memory.util.MLog
import com.lordaren.ixvato.memory.util.MemoryUtil
import com.lordaren.ixvato.memory.util.postDelay
import java.io.File
import java.io.FileDescriptor
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

class MemoryCompare {

    companion object {
        private const val TAG = "MemoryCompare"

        /**
         * Baseline directory written by start's delayed task and read by mark; it stays empty
         * until start has run, so call start before mark.
         */
        private var mStartDir = ""
        private val baseDir by lazy {
            Constants.Disk.cacheDir + "/dump"
        }

        /**
         * The callback fires only from MemoryManager.dump's completion, so any comparison waits
         * until the heap dump has been written.
         */
        private fun javaDump(path: String, callback: () -> Unit) {
            MLog.i(TAG, "start javaDump")
            MemoryManager.dump(path) {
                MLog.i(TAG, "dump result $it")
                callback.invoke()
            }
        }

        private fun collectNativeInfo(path: String) {
            try {
                val name = "libc.debug.malloc.options"
                val systemProperties = Class.forName("android.os.SystemProperties")
                val res = systemProperties
                    .getMethod("get", String::class.java, String::class.java).invoke(systemProperties, name, "") as String
                if (res == "backtrace") {
                    MLog.i(TAG, "start dumpNativeHeap")
                    val fileDesc = ParcelFileDescriptor.open(
                        File(path),
                        ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_CREATE or
                            ParcelFileDescriptor.MODE_TRUNCATE or ParcelFileDescriptor.MODE_APPEND
                    ).fileDescriptor
                    Class.forName("android.os.Debug")
                        .getMethod("dumpNativeHeap", FileDescriptor::class.java).invoke(null, fileDesc)
                } else {
                    MLog.i(TAG, "collectNativeInfo ignore, options: $res")
                }
            } catch (e: Exception) {
                MLog.e(TAG, "collectNativeInfo fail: ", e)
            }
        }

        private fun collectMemInfo(path: String) {
            val info = Debug.MemoryInfo()
            try {
                MLog.i(TAG, "start getMemoryInfo")
                // Reflection fills info with this process's memory figures via
                // Debug.getMemoryInfo(pid, info), which is then passed to the table dump.
                val getMemoryInfo = Class.forName("android.os.Debug")
                    .getMethod("getMemoryInfo", Int::class.java, Debug.MemoryInfo::class.java)
                getMemoryInfo.invoke(null, Process.myPid(), info)

                MLog.i(TAG, "start dumpMemInfoTable")
                val dumpMemInfoTable = Class.forName("android.app.ActivityThread")
                    .getMethod(
                        "dumpMemInfoTable",
                        PrintWriter::class.java,
                        Debug.MemoryInfo::class.java,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        Long::class.java,
                        Long::class.java,
                        Long::class.java,
                        Long::class.java,
                        Long::class.java,
                        Long::class.java
                    )

                val pw = PrintWriter(File(path))
                // Every size argument is converted from bytes to KB by integer division, e.g.
                // 2,097,152 bytes becomes 2048; the runtime's used memory is derived as
                // totalMemory minus freeMemory.
                dumpMemInfoTable.invoke(
                    null,
                    pw,
                    info,
                    false,
                    true,
                    true,
                    false,
                    Process.myPid(),
                    "",
                    Debug.getNativeHeapSize() / 1024L,
                    Debug.getNativeHeapAllocatedSize() / 1024L,
                    Debug.getNativeHeapFreeSize() / 1024L,
                    Runtime.getRuntime().totalMemory() / 1024L,
                    (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024L,
                    Runtime.getRuntime().freeMemory() / 1024L
                )
                pw.flush()
                pw.close()
            } catch (e: Exception) {
                // On any failure the info file may be missing or empty, and compareMemInfo then
                // skips the comparison.
                MLog.e(TAG, "collectMemInfo fail: ", e)
            }
        }

        private fun collectMaps(path: String) {
            MLog.i(TAG, "start vssMapToFile")
            MemoryUtil.vssMapToFile(path)
        }

        /**
         * Info and map are written synchronously first; the optional heap dump runs last, so the
         * callback sees the other two files already complete.
         */
        private fun collectData(dir: String, dump: Boolean, callback: () -> Unit) {
            File(dir).mkdirs()
            MLog.i(TAG, "collectData: $dir")
            collectMemInfo("$dir/info")
            collectMaps("$dir/map")
            if (dump)
                javaDump("$dir/dump.hprof", callback)
            else
                callback.invoke()
        }

        private fun isFileValid(file: File): Boolean {
            return file.exists() && file.length() > 0
        }

        private fun formatTime(): String {
            // Second-level resolution: two snapshots taken within the same second get the same
            // directory and file names.
            val sdf = SimpleDateFormat("yyyyMMdd_HH:mm:ss", Locale.CHINA)
            return sdf.format(Date())
        }

        private fun compareMemInfo(from: String, to: String) {
            if (!isFileValid(File(from)) || !isFileValid(File(to))) {
                MLog.e(TAG, "compareMemInfo ignore: file not valid")
                return
            }

            val fromBuilderOld = StringBuilder()
            // Each line is appended with a newline so that the saved diff keeps the original
            // layout.
            FileUtil.readFile(from) {
                fromBuilderOld.append(it + "\n")
                false
            }
            val toBuilderNew = StringBuilder()
            FileUtil.readFile(to) {
                toBuilderNew.append(it + "\n")
                false
            }

            // Numbers are paired purely by order: the n-th number in the old text is matched with
            // the n-th in the new text, and the loop ends as soon as either text runs out of
            // numbers.
            var pattern = Pattern.compile("[0-9]+")
            var matcherOld: Matcher = pattern.matcher(fromBuilderOld)
            var matcherNew: Matcher = pattern.matcher(toBuilderNew)

            while (matcherOld.find() && matcherNew.find()) {
                val old = matcherOld.group().toInt()
                val new = matcherNew.group().toInt()
                val end = matcherOld.end()
                // The 8 characters ending at the old number are replaced by the right-aligned
                // difference, e.g. old "    1024" and new 1536 give "     512"; as long as the
                // difference fits in 8 characters, the text length is unchanged and matcherOld's
                // positions stay valid.
                fromBuilderOld.replace(
                    end - 8,
                    end,
                    "%8d".format(new-old)
                )
            }
            FileUtil.save(fromBuilderOld.toString(), "$baseDir/compare_${formatTime()}_info")
            MLog.i(TAG, "compareMemInfo finish~")
        }

        private fun compareMaps(from: String, to: String) {
            if (!isFileValid(File(from)) || !isFileValid(File(to))) {
                MLog.e(TAG, "compareMaps ignore: file not valid")
                return
            }
            // VmMapTool performs the line-level comparison of the two map files; the formatted
            // list is saved under a timestamped name.
            val fromList = VmMapTool.compareFile(from, to)
            val info = VmMapTool.formatListOutput(fromList)
            FileUtil.save(info, "$baseDir/compare_${formatTime()}_maps")
        }

        /**
         * The callback receives baseDir even when one or both comparisons were skipped because an
         * input file was missing or empty.
         */
        private fun compare(startDir: String, endDir: String, callback: (String) -> Unit) {
            compareMemInfo("$startDir/info", "$endDir/info")
            compareMaps("$startDir/map", "$endDir/map")
            callback.invoke(baseDir)
        }

        /**
         * The whole dump folder, including earlier baselines and comparisons, is deleted only once
         * it holds more than 10 entries.
         */
        private fun removeDirectory() {
            val dir = File(baseDir)
            if (dir.exists() && dir.isDirectory && (dir.list()?.size
                    ?: 0) > 10
            ) {
                FileUtil.removeFolder(dir)
            }
        }

        // 建议使用时发生GC，非有效值
        internal fun gc() {
            // Two collection requests followed by runFinalization; the caller waits a further
            // second before measuring.
            System.gc()
            System.gc()
            System.runFinalization()
        }

        private fun newDir(): String = baseDir + "/point_${formatTime()}"

        /**
         * 切片，并和上次切片做比对
         */
        fun mark(dump: Boolean, callback: (String) -> Unit) {
            MLog.i(TAG, "mark")
            // GC is posted immediately and collection one second later, giving the collector time
            // to run before the snapshot is taken.
            postDelay({ gc() }, 0)

            postDelay({
                val endDir = newDir()
                collectData(endDir, dump) {
                    MLog.i(TAG, "mark end~")
                    // Compares against whatever mStartDir holds when collection finishes, not at
                    // the moment mark was called.
                    compare(mStartDir, endDir, callback)
                }
            }, 1000L)
        }

        /**
         * 使用dump比较时，最好再delay一段时间 >= dump time
         */
        fun start(dump: Boolean) {
            MLog.i(TAG, "start")
            postDelay({ gc() }, 0)
            postDelay({
                // Cleanup runs before the new baseline directory is created, so it never deletes
                // the baseline being recorded.
                removeDirectory()
                mStartDir = newDir()
                collectData(mStartDir, dump) { MLog.i(TAG, "start end~") }
            }, 1000L)
        }
    }

}

/*
 * Builds the JSON payload for an fd issue and checks the CPU ABI for the plugin. parseIssue fills
 * in page fields first, then the per-issue fields and a cleaned stack. It then writes readable
 * names for the stack solution and Java stack mode, logs the result and returns it.
 */
package com.lordaren.ixvato.fd

import com.lordaren.fd_core.NorraRoIssue
import com.lordaren.fd_core.util.FDUtil
import com.lordaren.ixvato.lib.base.IxvaToLog
import org.json.JSONObject
import app.fd.PageFdMonitor.PageBundle
import java.util.regex.Matcher
import java.util.regex.Pattern

object FDPluginUtil {

    /**
     * Page fields are written only when a bundle is given. duration is divided by 1,000,000 as a
     * float, so 2,500,000,000 becomes 2500.0.
     */
    private fun assembleCommon(common: JSONObject, pageBundle: PageBundle?): JSONObject {
        if (pageBundle != null) {
            common.put("page", pageBundle.name)
            common.put("enterFD", pageBundle.enterFDUsage)
            common.put("leaveFD", pageBundle.leaveFDUsage)
            common.put("duration", pageBundle.duration / 1000 / 1000f)
            common.put("fdDiff", pageBundle.fdUsageDelta)
        }
        return common
    }

    /**
     * Matches the raw int against LeakLevel ordinals, and any value outside the four listed gives
     * "none".
     */
    private fun typeToString(type: Int): String = when (type) {
        FDUtil.LeakLevel.FDStackEnableLeak.ordinal -> {
            "info"
        }

        FDUtil.LeakLevel.FDAlarmLeak.ordinal -> {
            "warn"
        }

        FDUtil.LeakLevel.FDPotentialLeak.ordinal -> {
            "error"
        }

        FDUtil.LeakLevel.FDEssentialLeak.ordinal -> {
            "essential"
        }

        else -> {
            "none"
        }
    }

    /**
     * Only 1, 2 and 3 have names. The plugin's default of 2 maps to "FramePointer", and every
     * other value maps to "None".
     */
    private fun getTypedSolution(stackSolution: Long): String {
        return when (stackSolution) {
            2L -> {
                "FramePointer"
            }

            3L -> {
                "ExceptionHandling"
            }

            1L -> {
                "CallFrameInfo"
            }

            else -> {
                "None"
            }
        }
    }

    /**
     * Only 2 is named, so the plugin's default of 1 yields "None".
     */
    private fun getTypedJavaStackMode(javaStackMode: Long): String {
        return when (javaStackMode) {
            2L -> {
                "SliverJavaStackMode"
            }

            else -> {
                "None"
            }
        }
    }

    private fun assembleItemInfo(result: JSONObject, issue: NorraRoIssue): JSONObject {
        val leakType = typeToString(issue.issueType)
        // Numeric fields are stored as strings, not JSON numbers.
        result.put("fdNum", issue.fdNum.toString())
        result.put("fileName", issue.fileName)
        result.put("optTime", issue.optTime.toString())
        result.put("hookTimeCost", issue.hookTimeCost.toString())
        result.put("threadId", issue.threadId.toString())
        result.put("threadName", issue.threadName)
        result.put("methodName", issue.methodName)
        result.put("leakType", leakType)
        result.put("fdUsage", issue.fdUsage.toString())
        result.put("survivedCount", issue.survivedCount.toString())
        // Removes "fd_core_hacker" from each line and drops any line that mentions libxunwind.so
        // or libfd_core.so. In a three-line stack whose middle line names libfd_core.so, two lines
        // remain.
        var stack: CharSequence = issue.stack
        if (stack.isNotEmpty()) {
            stack = (stack.split("\n")).map {
                return@map it.replace("fd_core_hacker", "")
            }.filter {
                !it.contains("libxunwind.so") && !it.contains("libfd_core.so")
            }.joinToString("\n")
        }
        result.put("stack", stack)
        return result
    }


    /**
     *
     * stackSolution 与 javaStackMode 会转换为对应的名称写入结果
     * */
    fun parseIssue(
        issue: NorraRoIssue,
        stackSolution: Long,
        javaStackMode: Long,
        pageBundle: PageBundle? = null
    ): JSONObject {
        val result = JSONObject()
        assembleCommon(result, pageBundle)
        assembleItemInfo(result, issue)
        result.put("stackSolution", getTypedSolution(stackSolution))
        result.put("javaStackMode", getTypedJavaStackMode(javaStackMode))
        IxvaToLog.i("FDPluginUtil", "parseIssue -> result=$result")
        return result
    }

    /**
     * Uses find, so a match anywhere in the string counts: "x86_64" is true and "arm64-v8a" is
     * false. A null ABI makes Pattern.matcher throw, which the catch turns into false.
     */
    fun isX86Abi(cpuAbi: String?): Boolean {
        return try {
            val pattern: Pattern = Pattern.compile("i686|mips|x86_64|x86")
            val matcher: Matcher = pattern.matcher((cpuAbi))
            matcher.find()
        } catch (e: Exception) {
            false
        }
    }
}

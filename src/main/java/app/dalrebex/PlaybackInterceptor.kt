/*
 * Decides whether a request to bring up the player page should be blocked while WelbeRexComUtils
 * reports the mode as active, and records interceptions in a trace report and the file log.
 * shouldInterceptTag builds on shouldInterceptPlayBar, then checks the caller's tag against
 * ALLOW_LIST. isWelbeRexFragmentPresent separately opens the WelbeRex main fragment by reflection.
 */
package app.dalrebex

import androidx.fragment.app.Fragment
import app.stats.EasyTraceReporter
import com.zaltatro.android.welberex.helper.IWelbeRexFunction
import com.zaltatro.android.welberex.utils.WelbeRexComUtils
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.framework.setting.operator.LMFileLog

object PlaybackInterceptor {
    private val ALLOW_LIST: Array<String> = arrayOf<String>("special_list")
    private var enabled: Boolean = true

    /**
     * 尝试打开一起听主页面，成功返回 true
     */
    @JvmStatic
    fun isWelbeRexFragmentPresent(): Boolean {
        // Loads the fragment class by name and opens it; any failure to find, cast or open it is
        // swallowed and reported as false, so true means the open call returned normally.
        var classRef: Class<out Fragment?> ;
        try {
            classRef = Class.forName("com.zaltatro.android.app.player.welberex.fragment.WelbeRexSlideMainFragment") as Class<out Fragment?>
            TopFragmentProvider.openFragment(classRef, null)
            return true;
        } catch (e: Exception) {
        }
        return false
    }


    @JvmStatic
    fun shouldInterceptPlayBar(): Boolean {
        if (!WelbeRexConfig.isInterceptPlayerPage()) {
            return false
        } else {
            val isWelbeRex = WelbeRexComUtils.isWelbeRexActive()
            // Reporting and logging happen whenever the mode is active, even if enabled would keep
            // the method from returning true.
            if (isWelbeRex) {
                reportIntercept("PlayBar")
                LMFileLog.logDefault("WelbeRexMsg", "拦截播放页拉起-playBar")
            }
            if (isWelbeRex && enabled) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun shouldInterceptTag(fromTag: String): Boolean {
        if (!shouldInterceptPlayBar()) {
            return false
        } else {
            // Example: with the player gate passing and fromTag "special_list", both the PlayBar
            // report and this tag report are sent and true is returned; any other tag returns
            // false after only the PlayBar report.
            val intercept = ALLOW_LIST.contains(fromTag)
            if (intercept) {
                reportIntercept(fromTag)
                LMFileLog.logDefault("WelbeRexMsg", "拦截播放页拉起-tag:$fromTag")
            }
            return intercept
        }
    }

    /**
     * Sends one FunctionTraceTask for the intercept-player-page function, carrying the triggering
     * tag through setIvar1.
     */
    private fun reportIntercept(tag: String) {
        val welbeRexFunction = FunctionTraceTask(IWelbeRexFunction.INTERCEPT_PLAYER_PAGE)
        welbeRexFunction.setIvar1(tag)
        EasyTraceReporter.reportDefault(welbeRexFunction)
    }
}

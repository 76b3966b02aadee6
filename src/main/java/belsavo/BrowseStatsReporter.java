/*
 * Sends browse-related trace events through EasyTraceReporter's default path. Each call builds a
 * FunctionTraceTask on the application context, using MEDIA_BROWSER_EVENT for plain events and
 * MEDIA_BROWSER_VERIFY for verification results, then fills its fields from the arguments and
 * reports it at once.
 */
package belsavo;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.stats.EasyTraceReporter;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.player.verify.BrowserVerifyHelper;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;

public class BrowseStatsReporter {

    public static void trackEvent(String svar1, String fo) {
        trackEvent(svar1, fo, null);
    }

    public static void trackEvent(String svar1, String fo, String svar) {
        FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(),
                EasyTraceCodes.MEDIA_BROWSER_EVENT);
        // The first argument fills ft, not svar1; the optional third argument is what lands in
        // svar1, and the two-argument overload passes null for it.
        task.setFt(svar1);
        task.setFo(fo).setSvar1(svar);
        EasyTraceReporter.reportDefault(task);
    }

    public static void trackIvarEvent(String sVar1, @IntRange(from = Integer.MIN_VALUE) int ivar1, boolean ivar2, String sVar2, BrowserVerifyHelper.CheckResult2 result) {
        // Booleans are sent as "1" or "0" and numbers as decimal strings; ivar3 to ivar5 copy the
        // check result's allowed flag, allow way and refuse reason.
        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(),
                EasyTraceCodes.MEDIA_BROWSER_VERIFY)
                .setIvar1(ivar1 + "").setIvar2(ivar2 ? "1" : "0")
                .setIvar3(result.isAllowed ? "1" : "0").setIvar4(result.allowWay + "").setIvar5(result.refuseReason + "")
                .setSvar1(sVar1)
                .setSvar2(sVar2));
    }
}

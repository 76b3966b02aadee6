/*
 * Records visits to four music tabs, identified by codes 11 to 14, and reports tab clicks as trace
 * events. recordTabOpen checks the code, sets the matching static flag, bumps the per-tab open
 * count and saves the open time in SettingPrefs. reportTabClick separately sends a CLICK_MUSIC_TAB
 * trace carrying the tab's display name. The two do not call each other, so a caller wanting both
 * must call both.
 */
package app.mideno;

import androidx.annotation.IntRange;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.stats.EasyTraceReporter;

/**
 * Music tab behavior tracker and reporter.
 *
 * Records per-tab open counts (local, download, recent, favorite),
 * last-open timestamps, and visited state. Reports tab click easytrace events.
 */
public class MusicTabTracker {
    /**
     * Public static flags shared across the process; within this class they are only ever set to
     * true, by markTabVisited.
     */
    public static boolean localTabClicked;
    public static boolean downloadTabClicked;
    public static boolean recentTabClicked;
    public static boolean favoriteTabClicked;

    /**
     * Maps 11 to 14 to the Chinese display labels for local, download, recent and favorite; any
     * other code leaves tabName null.
     */
    private static String getTabName(@IntRange(from = Integer.MIN_VALUE) int tabCode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tabCode, null, 361185275530790L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String tabName = null;
        if (tabCode == 11) {
            tabName = "本地";
        } else if (tabCode == 12) {
            tabName = "下载";
        } else if (tabCode == 13) {
            tabName = "最近";
        } else if (tabCode == 14) {
            tabName = "我喜欢";
        }
        return tabName;
    }


    /**
     * 是否是我们定义的 tab code
     */
    public static boolean isTabCode(@IntRange(from = Integer.MIN_VALUE) int tabCode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tabCode, null, 361172390628899L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return tabCode == 11 || tabCode == 12 || tabCode == 13 || tabCode == 14;
    }

    /**
     * No code check here: for a code outside 11 to 14, getTabName returns null and that null is
     * set as svar1.
     */
    public static void reportTabClick(@IntRange(from = Integer.MIN_VALUE) int tabCode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(tabCode, null, 361202455400482L).isSupported)
            return;

        FunctionTraceTask trace = new FunctionTraceTask(EasyTraceKeys2.CLICK_MUSIC_TAB);
        trace.setSvar1(getTabName(tabCode));
        EasyTraceReporter.reportDefault(trace);
    }

    private static void markTabVisited(@IntRange(from = Integer.MIN_VALUE) int tabCode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(tabCode, null, 361189570498087L).isSupported)
            return;

        if (tabCode == 11) {
            localTabClicked = true;
        }

        if (tabCode == 12) {
            downloadTabClicked = true;
        }

        if (tabCode == 13) {
            recentTabClicked = true;
        }

        if (tabCode == 14) {
            favoriteTabClicked = true;
        }
    }

    /**
     * The IntRange annotation puts no limit on the code, so codes outside 11 to 14 reach the check
     * below and are ignored.
     */
    public static void recordTabOpen(@IntRange(from = Integer.MIN_VALUE) int tabCode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(tabCode, null, 361198160433185L).isSupported)
            return;

        if (isTabCode(tabCode)) {
            markTabVisited(tabCode);
            // Read then write back: a tab opened three times before reads 3 and stores 4.
            int count = SettingPrefs.getInstance().getTabOpenCount(tabCode);
            SettingPrefs.getInstance().setTabOpenCount(count + 1, tabCode);
            // Wall-clock milliseconds from System.currentTimeMillis, kept per tab code.
            SettingPrefs.getInstance().setTabLastOpenTime(System.currentTimeMillis(), tabCode);
        }
    }
}

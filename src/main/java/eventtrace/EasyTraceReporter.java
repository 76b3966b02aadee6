/*
 * Builds widget trace tasks for counts, events, changes, levels and differences, and passes each
 * one to app.stats.EasyTraceReporter.reportDefault. Each method first lets SwordProxy take the
 * call when SwordSwitches.switches4 is set. Only when SwordProxy does not take it does the method
 * fill the task's string fields and report. Some methods apply a debounce or a change test before
 * reporting.
 */
package eventtrace;

import androidx.annotation.IntRange;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.fanxing.util.ClickDebounceUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;


public class EasyTraceReporter {

    public static void reportCount(String operCount, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index) {
        // When switches4 is non-null and SwordProxy marks the call as supported, the whole body is
        // skipped. The same guard opens every method in this class.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(operCount, index, null, 324605038525985L).isSupported) {
            // Reporting is skipped whenever ClickDebounceUtils.isRapidFirst(500) returns true.
            if (!ClickDebounceUtils.isRapidFirst(500)) {
                // An index of zero or below is clamped to 1 before the suffix is appended, so
                // index -3 is sent as "1心" and index 4 as "4心".
                if (index <= 0) {
                    index = 1;
                }
                FunctionTraceTask functionTraceTask = new WidgetTraceTask(EasyTraceKeys2.COUNT_REPORT);
                functionTraceTask.setSvar1(operCount).setSvar2(index + "心");
                // Fully qualified because this class has the same simple name, EasyTraceReporter,
                // as the reporter it delegates to.
                app.stats.EasyTraceReporter.reportDefault(functionTraceTask);
            }
        }
    }

    public static void reportEvent(String operCount) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(operCount, null, 324592153623590L).isSupported) {
            FunctionTraceTask functionTraceTask = new WidgetTraceTask(EasyTraceKeys2.EVENT_REPORT);
            functionTraceTask.setSvar1(operCount);
            app.stats.EasyTraceReporter.reportDefault(functionTraceTask);
        }
    }

    public static void reportIfChanged(String sNo, String sType, String sName) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(sNo, sType, sName, null, 324596448590887L).isSupported) {
            // Reports only when StringUtils2.isEqual finds sNo and sType different. The task
            // carries sName first, then sNo, then sType.
            if (!StringUtils2.isEqual(sNo, sType)) {
                FunctionTraceTask functionTraceTask = new WidgetTraceTask(EasyTraceKeys2.CHANGE_REPORT);
                functionTraceTask.setSvar1(sName).setSvar2(sNo).setAbsSvar3(sType);
                app.stats.EasyTraceReporter.reportDefault(functionTraceTask);
            }
        }
    }

    public static void reportLevel(String sNo, @IntRange(from = Integer.MIN_VALUE) int sType) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(sNo, sType, null, 324600743558688L).isSupported) {
            String sName = "";
            // Only 0, 1 and 2 map to a label ("1心" to "3心"); any other sType is sent with an empty
            // second field.
            if (sType == 0) {
                sName = "1心";
            } else if (sType == 1) {
                sName = "2心";
            } else if (sType == 2) {
                sName = "3心";
            }
            FunctionTraceTask functionTraceTask = new WidgetTraceTask(EasyTraceKeys2.LEVEL_REPORT);
            functionTraceTask.setSvar1(sNo).setSvar2(sName);
            app.stats.EasyTraceReporter.reportDefault(functionTraceTask);
        }
    }

    public static void reportDifference(@IntRange(from = -1) int isConfigSettingMusicDisplay,
                                        @IntRange(from = -1) int isSupportWallpermission,
                                        String isSupportAnimation,
                                        @IntRange(from = -1) int diyTabBgPermissionConfig) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy4Arg(isConfigSettingMusicDisplay, isSupportWallpermission, isSupportAnimation, diyTabBgPermissionConfig, null, 324609333493282L).isSupported) {
            // Reported only when the first two ints differ, for example 1 and -1; equal values
            // send nothing.
            if (isConfigSettingMusicDisplay != isSupportWallpermission) {
                FunctionTraceTask functionTraceTask = new WidgetTraceTask(EasyTraceKeys2.DIFFERENCE_REPORT);
                functionTraceTask.setSvar1(isSupportAnimation);
                functionTraceTask.setSvar2(isConfigSettingMusicDisplay + "");
                functionTraceTask.setAbsSvar3(diyTabBgPermissionConfig + "");
                functionTraceTask.setAbsSvar3(isSupportWallpermission + "");
                app.stats.EasyTraceReporter.reportDefault(functionTraceTask);
            }
        }
    }
}

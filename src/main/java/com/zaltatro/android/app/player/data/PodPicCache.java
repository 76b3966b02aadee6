/*
 * Locates a downloadable picture package and reports why lyric views disappear. The package is
 * described by a remote zip and a folder under the pod package directory, and isPackageReady
 * checks only whether that folder exists. Both lyric report methods send low-alpha or non-visible
 * states to the log. On gray channels they also attach the caller's stack trace and send a widget
 * trace event. When the switch is set and the proxy reports support, each method defers to the
 * proxy instead.
 */
package com.zaltatro.android.app.player.data;

import android.view.View;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.logging.Logger2;
import app.stats.EasyTraceReporter;

import java.io.File;

public class PodPicCache {
    /**
     * 包的标识符
     */
    public static String packageName = "PodPicPackage_2";
    /**
     * picDir is computed once, when the class loads. Reassigning packageName later does not change
     * it. Unlike localDir, it ends with a slash.
     */
    public static String picDir = GlobalEnv.POD_PACKAGE_DIR + packageName + "/";

    public static class PodPicSource {
        public String url;
        public String localDir;

        public PodPicSource(String url, String targetDir) {
            this.url = url;
            this.localDir = GlobalEnv.POD_PACKAGE_DIR + targetDir;
        }
    }

    public static PodPicSource getPackageInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 260111810184217L);
            if (result.isSupported) {
                return (PodPicSource) result.result;
            }
        }

        // A new source object is built on every call, and its folder is named after the current
        // packageName.
        return new PodPicSource("https://cdn-two.example/b3379acf0a748809af64b4d3a5e106b0.zip", packageName);
    }

    public static String getBasePath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 260120400118811L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // The stack trace text is captured only on gray channels; everywhere else the result is an
        // empty string, so reports carry no trace.
        return SystemUtils.isGrayChannel() ? DebugLog.currentStackTrace() : "";
    }

    public static void reportLyricAlpha(String tag, float alpha) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(tag, alpha, (Object) null, 260133285020702L).isSupported) {
            return;
        }

        // Only an alpha below 0.1 is reported. For example, 0.05 logs, while 0.1 itself does not.
        if (alpha < 0.1F) {
            String trace = "tag:" + tag + ",setAlpha:" + alpha + "\n" + getBasePath();
            Logger2.info("jdoe_lyric_gone", trace);
            if (SystemUtils.isGrayChannel()) {
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.soundhoundHomeText).setAbsSvar5(trace).setSvar1("lyric_gone"));
            }
        }

    }

    public static void reportLyricVisibility(String tag, int visibility) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(tag, visibility, (Object) null, 260124695086108L).isSupported) {
            return;
        }

        // Any value other than VISIBLE is reported, which includes both INVISIBLE and GONE.
        if (visibility != View.VISIBLE) {
            String trace = "tag:" + tag + ",visibility:" + visibility + "\n" + getBasePath();
            Logger2.info("jdoe_lyric_gone", trace);
            if (SystemUtils.isGrayChannel()) {
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.soundhoundHomeText).setAbsSvar5(trace).setSvar1("lyric_gone"));
            }
        }

    }

    public static boolean isPackageReady() {
        if(SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object)null, 260116105151514L);
            if(result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }

        String sourcePath = getPackageInfo().localDir;
        File file = new File(sourcePath);
        if(DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("podUtils", "file exist " + sourcePath + " \n" + file.exists());
        }

        // Only the folder's existence is checked. An empty or partially unpacked folder still
        // counts as ready.
        return file.exists()? true : false;

    }
}

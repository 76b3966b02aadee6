/*
 * Gathers download ids of one holder type into a parameter object, then sends them as one trace
 * event together with the object's flags, category and action. Callers fill DownloadReportParams,
 * add ids through addDownloadId, and then call reportDownloadEvent. That call sends nothing if no
 * id was accepted. Both methods defer to the SwordProxy hook first and do nothing more when it
 * reports isSupported.
 */
package stats2;

import app.stats.EasyTraceReporter;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.context2.AppState;
import app.download6.FileHolderType;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class DownloadEventReporter {
    public static class DownloadReportParams {
        /**
         * Stays -1 unless the caller sets it; it is sent as text in the first ivar slot.
         */
        public int code = -1;
        public boolean enabled = true;
        public boolean repeated = false;
        public boolean fromCache = false;
        public String category = null;
        public String action = null;
        /**
         * Stays null until the first accepted id, so null means there is nothing to report.
         */
        private List<Long> downloadIds = null;

        public void addDownloadId(int count, long downloadId) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(count, downloadId, this, 429939111493678L).isSupported) {
                return;
            }

            // only downloads of the download holder type are collected
            if (count == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()) {
                if (downloadIds == null) {
                    // Created lazily with room for two. Duplicate ids are appended again rather
                    // than merged.
                    downloadIds = new ArrayList<Long>(2);
                }
                downloadIds.add(downloadId);
            }
        }
    }

    private static final EasyTraceEvent downloadFailEvent = new EasyTraceEvent(12579, "NP意外下载", "统计", "NP意外下载成功量");

    public static void reportDownloadEvent(DownloadReportParams params) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(params, null, 429943406460975L).isSupported) {
            return;
        }

        // 上报
        if (params.downloadIds == null) {
            return;
        }

        // Appends a comma after every id. For example, ids 7 and 9 give "7,9," and that string
        // fills the fifth ivar slot.
        StringBuilder builder = new StringBuilder();
        for (long downloadId : params.downloadIds) {
            builder.append(downloadId).append(',');
        }

        FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(), downloadFailEvent);
        // Each value becomes text by concatenation with an empty string, so a null category or
        // action is sent as the text null.
        task.setIvar1(params.code + "");
        task.setIvarr2(params.enabled + "");
        task.setIvar3(params.repeated + "");
        task.setIvar4(params.fromCache + "");
        task.setIvar5(builder.toString() + "");
        task.setSvar1(params.category + "");
        task.setSvar2(params.action + "");

        EasyTraceReporter.reportDefault(task);
    }
}

/*
 * Forwards network flow figures from the short-video player to trace statistics. A lazily built
 * singleton holds a listener that calls reportFlowStatistic. register must be called to install
 * that listener on MediaDownload; before that, no figures arrive. The static report method can
 * also be called directly.
 */
package app.playback2;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.CustomVarTask;
import com.zaltatro.svplayer.api.INetFlowStatisticListener;
import com.zaltatro.svplayer.api.MediaDownload;

import app.context2.AppState;
import app.stats.EasyTraceReporter;

public class NetFlowStatistics {

    private static NetFlowStatistics instance;
    /**
     * Anonymous listener that only forwards its five arguments to the static report method.
     */
    private INetFlowStatisticListener listener = new INetFlowStatisticListener() {
        @Override
        public void statistic(int moduleId, long useTime, String urls, int urlCount, long requestCount) {
            reportFlowStatistic(moduleId, useTime, urls, urlCount, requestCount);
        }
    };

    /**
     * Double-checked lazy creation; the first caller builds the instance under the class lock.
     */
    public static NetFlowStatistics getInstance() {
        if (instance == null) {
            synchronized (NetFlowStatistics.class) {
                if (instance == null) {
                    instance = new NetFlowStatistics();
                }
            }
        }
        return instance;
    }

    public static void reportFlowStatistic(int moduleId, long useTime, String urls, int urlCount, long requestCount) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("SVNetFlowStatisticUtil", "flow_static kgStatistic:  moduleId:" + moduleId
                    + " useTime:" + useTime
                    + " top3Urls:" + urls
                    + "  urlCount:" + urlCount + " requestCount:" + requestCount);
        }
        // useTime becomes the duration, moduleId svar12, urls svar2, urlCount svar3 and
        // requestCount svar42.
        EasyTraceReporter.reportDefault(new CustomVarTask(AppState.getContext(),
                Function2Part1.SV_NET_FLOW)
                .setDuration(useTime)
                .setSvar12(moduleId)
                .setSvar2(urls)
                .setSvar3(urlCount)
                .setSvar42(requestCount));
    }

    /**
     * Repeated calls re-register the same listener object.
     */
    public void register() {
        MediaDownload.setNetFlowStatisticListener(listener);
    }


}

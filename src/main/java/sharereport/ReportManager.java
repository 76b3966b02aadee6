package sharereport;

import app.context2.AppState;

import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

/**
 * Reports finished shares (ShareStats.endWithSuccess) as a share result trace event.
 */
public class ReportManager {
    private static volatile ReportManager instance;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param shareType    kind of the shared content (1 = single song)
     * @param channel      share target as named by ShareStats.setChannel (e.g. "weixin")
     * @param state        result state of the share (1 = succeeded)
     * @param channelCode  numeric code of the target (ShareStats.shareChannel)
     * @param shareId      id of the shared content
     * @param shareUrl     link that was shared
     */
    public void reportShare(int shareType, String channel, int state, int channelCode, long shareId, String shareUrl) {
        BackgroundServiceUtil.trace(new WidgetTraceTask(AppState.getContext(), FunctionPart1.SHARE_RESULT, channel)
                .setIvar1(String.valueOf(shareType))
                .setIvar2(String.valueOf(state))
                .setIvar3(String.valueOf(channelCode))
                .setScidAlbumid(String.valueOf(shareId))
                .setSvar2(shareUrl));
    }
}

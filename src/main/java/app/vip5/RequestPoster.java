/*
 * Reports a funnel statistics event built from source, page and button ids by wrapping a
 * FunnelEntity in a FunnelReport; when the SwordProxy hook reports the call supported, nothing is
 * reported here.
 */
package app.vip5;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.funnel.FunnelEntity;

import statistics2.FunnelReport;
import statistics2.StatisticsReporter;

/**
 * 提供各种请求的打点
 */
public class RequestPoster {

    public static void postRequest(int sourceId, int pageId, int buttonId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(sourceId, pageId, buttonId, null, 365815250344996L);
            if (proxy3Arg.isSupported) return;
        }

        final FunnelEntity entity = new FunnelEntity();
        entity.setSourceId(sourceId);
        entity.setPageId(pageId);
        // A buttonId of -1 marks the event with showType true and no button id; any other value,
        // e.g. 3, gives showType false with buttonId 3.
        if (buttonId != -1) {
            entity.setShowType(false);
            entity.setButtonId(buttonId);
        } else {
            entity.setShowType(true);
        }
        StatisticsReporter.reportTaskEvent(new FunnelReport(entity));
    }
}

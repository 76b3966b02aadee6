/*
 * Keeps a trace id shared across funnel events and sends each event as a FunnelReport through
 * StatisticsReporter. An exposure-type event starts a new trace id, and later events sent through
 * the same instance are stamped with that id until the next exposure. Error events are copied and
 * rewritten so the page name carries the error code and the subtitle carries the message. They are
 * then sent like any other funnel event.
 */
package statistics2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.kpi.FunnelStatisticsListenPartUtil;

import app.funnel.FunnelEntity;
import app.trace2.ControlEventType;
import app.trace2.FunnelErrorHelper;

public class FunnelTrace {
    private FunnelEntity errorEntity;
    private String traceId = "";

    private void generateTrace() {
        this.traceId = FunnelStatisticsListenPartUtil.buildStatisticsId("android");
        DebugLog.logInfoWithStack("FunnelStatisticsTrace", "generateNewTrace " + this.traceId);
    }

    public FunnelEntity getErrorEntity() {
        return this.errorEntity;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public void sendError(FunnelEntity funnelEntity, ControlEventType controlEventType, String errorMsg) {
        sendErrorWithDesc(funnelEntity, controlEventType, errorMsg, null);
    }

    public void sendErrorWithDesc(FunnelEntity funnelEntity, ControlEventType controlEventType, String errorMsg, String appendDesc) {
        if (funnelEntity == null) {
            DebugLog.logWarning("FunnelStatisticsTrace", "sendError failed, funnelEntity null");
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("FunnelStatisticsTrace", "sendError:errorCode:" + controlEventType + " errorMsg:+" + errorMsg + " appendDescr:" + appendDesc);
        }
        // Errors are reported only for source ids that FunnelErrorHelper accepts; others are
        // dropped silently after the debug log.
        if (!FunnelErrorHelper.isPickedUp(funnelEntity.getSourceId())) {
            return;
        }
        // The copy leaves the caller's entity unchanged. Example: error type "net", code 5 and
        // description "timeout" give the page name "net#5#timeout"; with an empty description the
        // page name is "net#5".
        FunnelEntity copyOf = FunnelEntity.copyOf(funnelEntity);
        copyOf.setPageName(controlEventType.getErrorType() + "#" + controlEventType.getErrorCode() + (TextUtils.isEmpty(appendDesc) ? "" : "#" + appendDesc));
        copyOf.setPageSubtitle(errorMsg);
        sendFunnel(copyOf);
    }

    public void sendFunnel(FunnelEntity funnelEntity) {
        sendFunnelStatistics(funnelEntity, true);
    }

    public void sendFunnelStatistics(FunnelEntity funnelEntity, boolean allowNewTrace) {
        if (funnelEntity == null) {
            DebugLog.logWarning("FunnelStatisticsTrace", "sendFunnelStatistics failed! entity null");
            return;
        }
        // With allowNewTrace false, an exposure keeps the current id. Before any exposure, the id
        // is the empty string.
        if (allowNewTrace && funnelEntity.isShowType()) {
            generateTrace();
        }
        funnelEntity.setTraceId(this.traceId);
        StatisticsReporter.reportTaskEvent(new FunnelReport(funnelEntity));
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString() + " ,traceId:" + this.traceId + " ,errorEntity:" + (this.errorEntity == null ? "" : this.errorEntity.toString());
    }
}

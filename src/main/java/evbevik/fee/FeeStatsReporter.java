/*
 * Sends fee-related statistics: funnel records built by FeeFunnelStats, and trace events for pay
 * parameters that lack a usable hash or mix id. reportFunnel fills the stats itself, so callers
 * need not call fillParams first.
 */
package evbevik.fee;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.funnel.FunnelEntity;
import app.lbook.LBookLogger;
import app.stats.EasyTraceReporter;

import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.audiobook.ProgramPayParams;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;

import java.util.HashMap;

public class FeeStatsReporter {
    public static void reportMissingFee(String dealPath, ProgramPayParams programPayParams) {
        if (programPayParams == null) {
            return;
        }
        String hash = programPayParams.getCurrentHash();
        long evleLioId = programPayParams.getCurrentMixId();
        // Reports only when the hash is empty or the mix id is zero or negative; complete
        // parameters send nothing.
        if (TextUtils.isEmpty(hash) || evleLioId <= 0) {
            sendExceptionalLog(programPayParams.getFeeSourceId(), dealPath, describeFee(programPayParams), programPayParams.getFo());
        }
    }

    public static void reportFunnel(FeeFunnelStats stats) {
        // fillParams must run before getParams, otherwise the map sent would be empty or hold
        // values from an earlier fill.
        stats.fillParams();
        HashMap<String, Object> paramsHashMap = stats.getParams();
        StatisticsDispatcher.sendEntity(new CsccEntity(10055, null, paramsHashMap, false), false);

    }

    private static String describeFee(ProgramPayParams programPayParams) {
        if (programPayParams == null) {
            return "";
        }
        // Produces "joined hash and mix id,albumId,displayName", which becomes the third trace
        // field.
        return FunnelEntity.joinKeyValue(programPayParams.getCurrentHash(), programPayParams.getCurrentMixId()) + "," +
                programPayParams.getAlbumId() + "," + programPayParams.getDisplayName();
    }

    /**
     * The IntRange annotation is only a lint hint; a negative fee source is still formatted and
     * sent as-is.
     */
    public static void sendExceptionalLog(@IntRange(from = 0) int feeSource, String path, String para, String subPara) {
        EasyTraceReporter.reportImmediate(
                new FunctionTraceTask(EasyTraceCodes.FEE_EXCEPTION_TRACE).setSvar1(String.valueOf(feeSource)).setSvar2(path)
                        .setAbsSvar3(para).setSvar4(subPara));

        if (DebugLog.debugEnabled) {
            LBookLogger.logVipPay("error==sendExceptionalLogic", "feeSourceId:" + feeSource + ", pos:" + path + ", msg:" + para + ", extContent:" + subPara);
        }
    }
}

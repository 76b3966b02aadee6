/*
 * Reports image size traces to the stats pipeline on a worker thread. Nothing is reported when
 * SwordSwitches.switches5 is set and the SwordProxy call reports itself supported. Each report
 * carries an extra double fetched from the same proxy, or 0 when that call is unsupported.
 */
package app.statistics2;

import androidx.annotation.IntRange;

import com.zaltatro.common.statistics.easytrace.task.ExtraParamsTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

public class EasyTraceReporter {
    /**
     * Gives package access to the private query that each report uses.
     */
    static double getSwordDoubleValue() {
        return querySwordDouble();
    }

    private static double querySwordDouble(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 477132212845610L);
            if (result.isSupported) {
                return ((Double)result.result).doubleValue();
            }
        }
        return 0;
    }

    public static void reportEvent(final String ivar1, @IntRange(from = 0, to = Integer.MAX_VALUE) final int ivar2, @IntRange(from = 0, to = Integer.MAX_VALUE) final int ivar3, @IntRange(from = 0, to = Integer.MAX_VALUE) final int width, @IntRange(from = 0, to = Integer.MAX_VALUE) final int height) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(ivar1, ivar2, ivar3, width, height, null, 477127917878313L);
            if (result.isSupported) {
                return;
            }
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                FunctionTraceTask extraParamsTask = new ExtraParamsTask(AppState.getContext(), Function2Part1.IMAGE_SIZE_TRACE);
                // ivar1 falls back to "unknown". Width and height are joined as 640X480 for 640
                // and 480. The proxy double is turned into a string, so 0 becomes "0.0". The
                // IntRange annotations are lint hints, not runtime checks.
                extraParamsTask.setIvar1(ivar1 != null ? ivar1 : "unknown").setIvar2(String.valueOf(ivar2)).setIvar3(String.valueOf(ivar3)).setIvar4(width + "X" + height).setIvar5(String.valueOf(EasyTraceReporter.getSwordDoubleValue()));
                // Fully qualified because this class shares its simple name, EasyTraceReporter,
                // with the reporter in app.stats.
                app.stats.EasyTraceReporter.reportDefault(extraParamsTask);
            }
        });
    }
}

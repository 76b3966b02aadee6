/*
 * Builds and reports monitoring records. create instantiates a subclass by reflection and stores
 * the string from its getType as type. The end methods record a "state" detail under that type on
 * the shared ApmClient, 0 for an error plus three more fields or 1 for success, and then call
 * flush, which records the event for type. Each public method first checks SwordProxy and returns
 * early when the proxy reports support.
 */
package app.apm4;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.mv.apm.MVApmType;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import apm.ApmClient;
import netapm.NetApmData;

public abstract class MvApmRecord {

    protected boolean ended;
    protected ApmClient reporter = ApmClient.obtain();

    protected String type;

    /**
     * Uses the class's no-argument constructor; any exception is printed and null is returned, so
     * callers must check for null. initType can then throw if getType is empty.
     */
    public static <T extends MvApmRecord> T create(@MVApmType Class<T> apmType) {
        MvApmRecord apm = null;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(apmType, (Object) null, 279482112977439L);
            // A supported proxy call returns its own result, skipping construction and initType.
            if (proxy1Arg.isSupported) return (T) proxy1Arg.result;
        }
        try {
            apm = apmType.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (apm != null) {
            apm.initType();
        }
        return (T) apm;
    }

    /**
     * Records code as "te", text as "position" and duration as "fs" beside state 0, then flushes.
     */
    public void endWithError(String code, @IntRange(from = 0) int text, String duration) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(code, text, duration, this, 279507882781725L).isSupported) return;
        if (ended) return;
        reporter.recordWithDetail(type, "state", String.valueOf(0));
        reporter.recordWithDetail(type, "te", String.valueOf(code));
        reporter.recordWithDetail(type, "position", String.valueOf(text));
        reporter.recordWithDetail(type, "fs", String.valueOf(duration));
        DebugLog.logError("MVApm", "endError -> type =" + type);
        flush();
    }

    public void endWithErrorInfo(NetApmData variable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(variable, this, 279503587814428L).isSupported) return;
        if (variable == null) return;
        // A null variable records nothing; otherwise its te, position and fs values feed the error
        // path.
        endWithError(variable.getTe(), variable.getPosition(), variable.getFs());
    }

    public void endSuccess() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 279512177749022L).isSupported) return;
        if (ended) return;
        reporter.recordWithDetail(type, "state", String.valueOf(1));
        DebugLog.logError("MVApm", "endSuccess -> type =" + type);
        flush();
    }

    public abstract @NonNull String getType();

    /**
     * The recording methods depend on type being set here; create calls this right after
     * construction.
     */
    public void initType() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 279486407945240L).isSupported) return;
        type = getType();
        if (TextUtils.isEmpty(type)) {
            throw new IllegalStateException("Unexpected value: " + type);
        }
    }

    public void flush() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 279516472716319L).isSupported) return;
        // Runs after the end methods record their details under the same type.
        reporter.recordEvent(type);
    }
}

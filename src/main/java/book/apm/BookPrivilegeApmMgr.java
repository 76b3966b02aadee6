/*
 * Collects one timed APM record per book privilege request under a single stats key. onStart
 * stores the request kind and goods count and starts the clock. onRequestEnd picks the codes and
 * hands off to reportEnd, which records success or failure, a failure detail, the server version,
 * the stored kind and count, and the end time. The state field also works as the on/off flag, so
 * onStart must run on the same instance before onRequestEnd for anything to be reported. Each
 * method first asks the proxy switch whether its call is replaced, and if so returns that result
 * or does nothing.
 */
package book.apm;

import android.os.SystemClock;
import android.text.TextUtils;

import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import app.mediastore.ParamsBuilder;
import app.server.header.ApmReporter;
import app.stats2.ApmReportFactory;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

import java.util.List;

/**
 * Reports APM stats for book privilege requests.
 */
public class BookPrivilegeApmMgr {

    /**
     * Elapsed-realtime stamp set in onStart and handed to the stats recorder in reportEnd; it
     * stays 0 if onStart never got past its enabled check.
     */
    private long startTime = 0;

    /**
     * Number of goods in the request, recorded as the sf detail.
     */
    private int count;

    /**
     * Send kind from parseSendType; the initial -1 means disabled, so a fresh instance reports
     * nothing until onStart sees a known kind.
     */
    private int state = -1;

    private boolean isEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 392736105757728L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Reporting is on only after onStart has mapped sendType to 0, 1 or 2.
        return state >= 0;
    }

    /**
     * Maps a send type to a code: download gives 0, play 1 and buy 2, and anything else, null
     * included, gives -1; equals is called on the literal, so null input does not throw.
     */
    public static int parseSendType(String sendType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sendType, (Object) null, 392727515822630L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if ("download".equals(sendType)) {
            return 0;
        }
        if ("play".equals(sendType)) {
            return 1;
        }
        if ("buy".equals(sendType)) {
            return 2;
        }
        return -1;
    }

    /**
     * Records the te, position and fs details of a failure; a null argument is replaced by the
     * factory default so that all three details are still written.
     */
    public static void reportFs(NetApmData netApmData) {
        boolean intercepted;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(netApmData, (Object) null, 392748990659619L);
            intercepted = result.isSupported;
        } else {
            intercepted = false;
        }
        if (intercepted) {
            return;
        }
        if (netApmData == null) {
            netApmData = ApmReportFactory.createDefault();
        }
        AutoApmStatsPrimary.getInstance().recordWithDetail("110351", "te", netApmData.getTe());
        AutoApmStatsPrimary.getInstance().recordWithDetail("110351", "position", netApmData.getPosition() + "");
        AutoApmStatsPrimary.getInstance().recordWithDetail("110351", "fs", netApmData.getFs());
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("LBookPrivilegeApmMgr", "end: setFs=" + netApmData);
        }
    }

    /**
     * Writes the state detail as "1" for success and "0" otherwise.
     */
    public static void reportState(boolean isSuccess) {
        boolean intercepted;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(isSuccess), (Object) null, 392753285626916L);
            intercepted = result.isSupported;
        } else {
            intercepted = false;
        }
        if (intercepted) {
            return;
        }
        AutoApmStatsPrimary.getInstance().recordWithDetail("110351", "state", isSuccess ? "1" : "0");
    }

    public void onRequestEnd(MediaStoreResult response, int resultCode, NetApmData netApmData) {
        boolean intercepted;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(response, Integer.valueOf(resultCode), netApmData, this, 392740400725025L);
            intercepted = result.isSupported;
        } else {
            intercepted = false;
        }
        if (intercepted) {
            return;
        }
        // Nothing is reported unless onStart enabled this instance.
        if (isEnabled()) {
            int fs = 0;
            if (response != null) {
                fs = response.getErrorCode();
                // A result code of 0 whose network data carries status code 1000609 becomes 609,
                // which lets reportEnd build its E1 record.
                if (netApmData != null && resultCode == 0 && netApmData.getStatusCode() == 1000609) {
                    resultCode = 609;
                }
            } else {
                // Without a response the network data is dropped and 200 is used as the result
                // code.
                netApmData = null;
                resultCode = 200;
            }
            reportEnd(response, netApmData, fs, resultCode);
        }
    }

    public void reportEnd(MediaStoreResult response, NetApmData netApmData, int code, int fs) {
        boolean intercepted;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(response, netApmData, Integer.valueOf(code), Integer.valueOf(fs), this, 392744695692322L);
            intercepted = result.isSupported;
        } else {
            intercepted = false;
        }
        if (intercepted) {
            return;
        }
        // Hands the start stamp to the stats recorder for this key before any detail is written.
        AutoApmStatsPrimary.getInstance().getStringForTime("110351", this.startTime);
        // Status 1 counts as success; any other status, or a null response, is a failure and also
        // gets a failure detail through reportFs.
        if (response != null && response.getStatus() == 1) {
            reportState(true);
        } else {
            reportState(false);
            // Trace: network data with fs "200" and fs argument 609 is replaced by a new record
            // with fs E1, code 609 and status code 1.
            if (netApmData != null && "200".equals(netApmData.getFs()) && fs == 609) {
                netApmData = new NetApmData();
                netApmData.setFs("E1");
                netApmData.setCode("609");
                netApmData.setStatusCode(1);
            } else if (netApmData == null || "200".equals(netApmData.getFs())) {
                netApmData = ApmReportFactory.newFromCode(code);
            } else if (!ApmReporter.hasMediaInfo(netApmData)) {
                netApmData = ApmReportFactory.newFromCode(code);
            }
            reportFs(netApmData);
        }
        // End stamp, read after the state and failure details are recorded.
        long endTime2 = SystemClock.elapsedRealtime();
        // image_ver is written only when the server version is non-empty.
        if (response != null && !TextUtils.isEmpty(response.getSvrVersion())) {
            AutoApmStatsPrimary.getInstance().recordWithDetail("110351", "image_ver", response.getSvrVersion());
        }
        AutoApmStatsPrimary.getInstance().recordWithDetail("110351", "para", String.valueOf(this.state));
        AutoApmStatsPrimary.getInstance().recordWithDetail("110351", "para", String.valueOf(this.state));
        AutoApmStatsPrimary.getInstance().recordWithDetail("110351", "sf", String.valueOf(this.count));
        // Closes the record with the end stamp.
        AutoApmStatsPrimary.getInstance().putLong("110351", endTime2);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("LBookPrivilegeApmMgr", "end: sendType=" + this.state + ",startTime=" + this.startTime + ",endTime=" + endTime2 + ",resourceCount=" + this.count);
        }
    }

    /**
     * Starts a record; the kind is stored even when it disables reporting, so a later onRequestEnd
     * sees the same flag.
     */
    public void onStart(List<FeeGoodsItem> goods, String sendType, ParamsBuilder params_builder) {
        boolean intercepted;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(goods, sendType, params_builder, this, 392731810789927L);
            intercepted = result.isSupported;
        } else {
            intercepted = false;
        }
        if (intercepted) {
            return;
        }
        this.state = parseSendType(sendType);
        if (!isEnabled()) {
            DebugLog.logWarning("LBookPrivilegeApmMgr", "enable false:" + this.state);
            return;
        }
        // goods must be non-null here; an empty list gives a count of 0.
        this.count = goods.size();
        this.startTime = SystemClock.elapsedRealtime();
    }
}

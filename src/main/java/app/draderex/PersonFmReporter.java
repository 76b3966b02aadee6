/*
 * Static helpers that write request traces into the shared ApmTracker. report stores one key and
 * value under a tag, reportState adds a result summary under a trace id and sends it, and lookup
 * reads a stored value back. The ids are the strings made by begin.
 */
package app.draderex;

import android.text.TextUtils;

import apm.ApmTracker;
import netapm.NetApmData;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PersonFmReporter {
    /**
     * Opens a report of one request of the business (e.g. 42217, the personal FM queue request):
     * a fresh trace id, under which report() stores the steps and reportState() sends them.
     */
    public static String begin(String business) {
        // The id is the business code, an underscore and a random UUID, e.g. 42217_ followed by
        // the 36-character UUID text.
        return business + "_" + java.util.UUID.randomUUID().toString();
    }

    public static void report(String tag, String key, String data) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(tag, key, data, null, 274323857178142L).isSupported) {
            return;
        }
        // No checks here: empty or null values go straight to ApmTracker.put.
        ApmTracker.getInstance().put(tag, key, data);
    }

    public static void reportState(String business, String traceid, boolean ok, NetApmData netApmData) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(business, traceid, Boolean.valueOf(ok), netApmData, null, 274328152145439L).isSupported) {
            return;
        }
        // Nothing is stored or sent if any of these is missing, or if business is not one of the
        // three listed codes.
        if (!TextUtils.isEmpty(business) && !TextUtils.isEmpty(traceid) && netApmData != null) {
            if (business.equals("42217") || business.equals("112277") || business.equals("112278")) {
                // A success stores only state 1. A failure also stores te, fs and position from
                // netApmData, so only failed traces carry those keys.
                if (ok) {
                    ApmTracker.getInstance().put(traceid, "state", String.valueOf(1));
                } else {
                    ApmTracker.getInstance().put(traceid, "state", String.valueOf(0));
                    ApmTracker.getInstance().put(traceid, "te", netApmData.getTe());
                    ApmTracker.getInstance().put(traceid, "fs", netApmData.getFs());
                    ApmTracker.getInstance().put(traceid, "position", String.valueOf(netApmData.getPosition()));
                }
                ApmTracker.getInstance().put(traceid, "interfaceurl", "http://persnfm.service.example/personal_recommend");
                // Sent only after every key above has been stored, on both the success and the
                // failure path.
                ApmTracker.getInstance().send(traceid);
            }
        }
    }

    public static String lookup(String traceid) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(traceid, null, 274319562210845L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Empty or null ids return null without querying the tracker.
        if (!TextUtils.isEmpty(traceid)) {
            return ApmTracker.getInstance().get(traceid);
        }
        return null;
    }

}

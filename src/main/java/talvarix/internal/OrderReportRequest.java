/*
 * Task holding the inputs of one order report. When executed, it builds a map of report parameters
 * under short coded keys from those inputs plus carrier-type and IP-stack lookups. The IMSI and
 * phone number are Base64-encoded before entering the map.
 */
package talvarix.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import sdk.SdkMark;

@SdkMark(code = 58)
final class OrderReportRequest extends BaseTask {
    final int requestType;
    final long timestamp;
    final PhoneInfo phoneInfo;
    final long timeOut;
    final int retryCount;
    final String phoneNumber;
    final Context appContext;
    final int simIndex;
    final int sdkPlatform;
    final boolean checkNet;
    final boolean checkSim;
    final ProcessContext callback;

    OrderReportRequest(int requestType, long timestamp, PhoneInfo phoneInfo, long timeOut, int retryCount, String phoneNumber, Context appContext, int simIndex, int sdkPlatform, boolean checkNet, boolean checkSim, ProcessContext callback) {
        this.requestType = requestType;
        this.timestamp = timestamp;
        this.phoneInfo = phoneInfo;
        this.timeOut = timeOut;
        this.retryCount = retryCount;
        this.phoneNumber = phoneNumber;
        this.appContext = appContext;
        this.simIndex = simIndex;
        this.sdkPlatform = sdkPlatform;
        this.checkNet = checkNet;
        this.checkSim = checkSim;
        this.callback = callback;
    }

    @Override
    protected final void execute() {
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("B5", "1");
        reportParams.put("B20", "");
        reportParams.put("B10", "");
        reportParams.put("B12", String.valueOf(this.requestType));
        reportParams.put("B23", String.valueOf(this.timestamp));
        // phoneInfo must be non-null. Its simIndex goes to B11, while the constructor's own
        // simIndex goes to B25.
        reportParams.put("B3", Base64Util.encode(this.phoneInfo.imsi));
        reportParams.put("B11", String.valueOf(this.phoneInfo.simIndex));
        reportParams.put("B6", String.valueOf(this.timeOut));
        reportParams.put("B7", String.valueOf(this.retryCount));
        reportParams.put("B8", Base64Util.encode(this.phoneNumber));
        reportParams.put("B4", String.valueOf(NetworkUtil.getCarrierType(this.appContext)));
        reportParams.put("B24", String.valueOf(IpStackDetector.getIpStackType()));
        reportParams.put("B25", String.valueOf(this.simIndex));
        reportParams.put("B26", String.valueOf(this.sdkPlatform));
        // Outcomes by flag. With checkNet false: B9, B21 and B22 are false, false and notcheck.
        // With checkNet true and checkSim false: true, false and notcheck. With both true: B9 and
        // B21 are true, and B22 is true or false depending on canReachHost.
        String option1 = "false";
        String option2 = "notcheck";
        if (this.checkNet) {
            if (this.checkSim) {
                if (NetworkUtil.canReachHost()) {
                    option2 = "true";
                } else {
                    // option1 still holds false at this point, so B22 becomes false. This line
                    // must run before option1 is changed below.
                    option2 = option1;
                }
            }
            reportParams.put("B9", "true");
            if (this.checkSim) {
                option1 = "true";
            }
        } else {
            reportParams.put("B9", option1);
        }
        reportParams.put("B21", option1);
        reportParams.put("B22", option2);
    }
}

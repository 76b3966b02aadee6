/*
 * Reports the virtualModelShown APM event and builds FeeFrontInterceptApmInfo profiles from
 * MediaStoreResult outcomes, all through the ApmMgrDelegate singleton. reportLoad records a
 * failure code for any unsuccessful result, then records a shown duration and the server version.
 * fillProfile sets success, error data and version on a profile, then sends it through
 * FeeFrontInterceptApmUtils. The remaining helpers set single values, the pending flag or the
 * start time for the same event.
 */
package app.stats2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.mediastore.MediaStoreResult;
import app.valrenix.feefront.FeeFrontInterceptApmUtils;
import app.valrenix.feefront.FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.apm.ApmStatisticsProfile;
import netapm.NetApmData;

public class ApmStatsHelper {

    public static void reportLoad(MediaStoreResult result, NetApmData netApmData, int statusCode,
                                  int net_type) {
        // Status 1 counts as success. A null result or any other status clears the pending flag
        // and picks an error record to report.
        if (result == null || result.getStatus() != 1) {
            setPending(false);
            NetApmData data = null;
            // A 200 code with net_type 609 is reported as code 609, and a non-200 code is passed
            // through unchanged. Any other case, including null netApmData or 200 with another
            // net_type, uses statusCode; for example, 200 with net_type 3 and statusCode 404
            // reports "404".
            if (netApmData != null && "200".equals(
                    netApmData.getCode())
                    && net_type == 609) {
                data = new NetApmData();
                data.setMessage("");
                data.setCode("609");
                data.setPosition(1);
            } else if (netApmData != null && !"200".equals(
                    netApmData.getCode())) {
                data = netApmData;
            } else {
                data = ApmReportFactory.newFromCode(statusCode);
            }

            reportResult(data);
        }
        // -2 is recorded when there is no positive average time. Otherwise the average is added to
        // the value already stored for this event, so 300 plus a stored 50 records 350.
        long shownDuration = -2;
        if (result != null && result.getAverageTime() > 0) {
            shownDuration = result.getAverageTime() + ApmMgrDelegate.getInstance().getLongValue(ApmDataEnum.virtualModelShown);
        }

        if (result != null && !TextUtils.isEmpty(result.getSvrVersion())) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.virtualModelShown, "image_ver", result.getSvrVersion());
        }


        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.virtualModelShown, shownDuration);
    }

    public static void fillProfile(@NonNull FeeFrontInterceptApmInfo profile, MediaStoreResult result) {
        if (result == null) {
            profile.setSuccess(false);
            // A null result is reported as a failure carrying an empty error code.
            NetApmData data = ApmReportFactory.newFromMessage("");
            profile.setNetApmData(data);
        } else if (result.getStatus() == 1) {
            profile.setSuccess(true);
        } else {
            profile.setSuccess(false);
            NetApmData data = result.getNetApmData();
            profile.setNetApmData(data);
        }
        if (result != null && !TextUtils.isEmpty(result.getSvrVersion())) {
            profile.putData("image_ver", result.getSvrVersion());
        }
        FeeFrontInterceptApmUtils.reportApm(profile);
    }

    public static int getTypeCode(String event_type) {
        int m_type;
        // Both download event names map to 0, "Listen" maps to 1, and anything else, including
        // null, maps to -1.
        if ("Download".equals(event_type) || "DownloadManager".equals(event_type)) {
            m_type = 0;
        } else if ("Listen".equals(event_type)) {
            m_type = 1;
        } else {
            m_type = -1;
        }

        return m_type;
    }

    public static void reportResult(NetApmData data) {
        if (data == null) {
            data = ApmReportFactory.createDefault();
        }

        ApmDataEnum apmDataEnum = ApmDataEnum.virtualModelShown;
        ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "", data.getMessage());
        ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "position", "" + data.getPosition());
        ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "", data.getCode());
    }

    public static void reportPara(int para) {
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.virtualModelShown, "para", String.valueOf(para));
    }

    public static void setPending(boolean pending) {
        ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.virtualModelShown, pending);
    }

    public static void resetTiming() {
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.virtualModelShown, -2L);
    }

    public static FeeFrontInterceptApmInfo newProfile() {
        return newProfileFor(null);
    }

    public static FeeFrontInterceptApmInfo newProfileFor(String type) {
        FeeFrontInterceptApmInfo profile = new FeeFrontInterceptApmInfo(ApmStatisticsProfile.defaultKey);
        profile.putData("realtime1", "1");
        if (!TextUtils.isEmpty(type))
            profile.putData("realtime2", type);
        return profile;
    }
}

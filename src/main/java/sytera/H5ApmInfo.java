/*
 * Shared state for H5 page reports: subclasses fill these fields from timing marks or a JSON
 * payload and read them back when building a report. Each setter is first offered to SwordProxy
 * when SwordSwitches.switches5 is set. setStartUrl keeps only the first non-null url it receives.
 */
package sytera;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class H5ApmInfo {
    /**
     * Stays 0 unless a subclass assigns it; H5ApiReporter uses -1 when its payload lacks "fs".
     */
    protected int errorCode = 0;
    protected int fromType;

    protected String contentId;
    protected String datetime;
    protected String errorInfo;
    /**
     * Starts as "" rather than null so that report code adding it does not produce the text
     * "null".
     */
    protected String extra = "";
    protected String fromOrigin;
    /**
     * H5LoadingApm.buildPageInitTimes appends the current value after its own summary and stores
     * the result back here.
     */
    protected String pageInitTimes = "";
    protected String para;
    protected String positionId;
    protected String startUrl;

    protected long domReadyTime;
    protected long fullLoadTime;
    protected long loadTime;

    public void setFromOrigin(String fromOrigin) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fromOrigin, this, 477149392714798L).isSupported) {
            return;
        }
        this.fromOrigin = fromOrigin;
    }

    public void setStartUrl(String startUrl) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(startUrl, this, 477136507812907L).isSupported) {
            return;
        }
        // Keep-first: once a url is stored, later calls leave it unchanged. The log shows the kept
        // value, not the argument.
        if (this.startUrl == null) {
            this.startUrl = startUrl;
        }
        DebugLog.logInfoWithStack("H5ApmInfo", "H5ApmInfo setStartUrl: " + this.startUrl);
    }

    public void setExtra(String info) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(info, this, 477188047420975L).isSupported) {
            return;
        }
        this.extra = info;
    }

    public void setPageInitTimes(String info) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(info, this, 477192342388776L).isSupported) {
            return;
        }
        this.pageInitTimes = info;
    }
}

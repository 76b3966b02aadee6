package ugc.upload;

import netapm.NetApmData;

/**
 * Outcome of one UGC upload step (the need-upload check, a file upload): whether it succeeded and
 * the network record of its request (null when no request was made).
 */
public class CheckResult2 {
    private boolean success;
    private NetApmData apmData;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public NetApmData getApmData() {
        return apmData;
    }

    public void setApmData(NetApmData apmData) {
        this.apmData = apmData;
    }
}

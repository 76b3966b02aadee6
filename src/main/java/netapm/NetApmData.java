package netapm;

/**
 * The network part of an APM record of a failed (or checked) request: the error type ("te", e.g.
 * "E1" for a network error, "E2" for a server error, "E3" for a bad answer), the error code ("fs"),
 * the position where it failed, and free parameters ("para", "para2"). The other fields describe
 * the request: HTTP status, server ip, request time, network type, error message and class.
 */
public class NetApmData {
    private String te;
    private String fs;
    private int position;
    private String para;
    private String para2;
    private int statusCode;
    private String errorMessage;
    private String errorClass;
    private String serverIp;
    private long requestTime;
    private String netType;
    private String cmd;
    private String domain;
    private String requestInfo;
    private String responseInfo;
    /** The SSL handshake log of the request, traced when a pay order comes back empty. */
    private String sslLog;

    public NetApmData() {
    }

    public NetApmData(String te, String fs) {
        this.te = te;
        this.fs = fs;
    }

    public NetApmData(String te, String fs, int position) {
        this.te = te;
        this.fs = fs;
        this.position = position;
    }

    /** The error type and code with a parameter describing the failure. */
    public NetApmData(String te, String fs, String para) {
        this.te = te;
        this.fs = fs;
        this.para = para;
    }

    public String getTe() {
        return te;
    }

    public void setTe(String te) {
        this.te = te;
    }

    public String getErrorType() {
        return te;
    }

    public void setErrorType(String te) {
        this.te = te;
    }

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getErrorCode() {
        return fs;
    }

    public void setErrorCode(String fs) {
        this.fs = fs;
    }

    public void setErrorCode(int code) {
        this.fs = String.valueOf(code);
    }

    /** The error code as a number, as some servers give it. */
    public void setCode(int code) {
        this.fs = String.valueOf(code);
    }

    public void setCode(String code) {
        this.fs = code;
    }

    public String getCode() {
        return fs;
    }

    /** The error code as a number: 0 for a record without one (a success), -1 when it is not a number. */
    public int getResultCode() {
        if (fs == null || fs.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(fs);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPara() {
        return para;
    }

    public void setPara(String para) {
        this.para = para;
    }

    public String getPara2() {
        return para2;
    }

    public void setPara2(String para2) {
        this.para2 = para2;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getHttpCode() {
        return statusCode;
    }

    public void setHttpCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorMsg() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMessage(String message) {
        this.errorMessage = message;
    }

    public String getMessage() {
        return errorMessage;
    }

    /** The command (api) of the request. */
    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getErrorClass() {
        return errorClass;
    }

    public void setErrorClass(String errorClass) {
        this.errorClass = errorClass;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    /** Host the request went to. */
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /** What was sent (method and url). */
    public String getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(String requestInfo) {
        this.requestInfo = requestInfo;
    }

    /** What came back (status line). */
    public String getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(String responseInfo) {
        this.responseInfo = responseInfo;
    }

    public String getSslLog() {
        return sslLog;
    }

    public void setSslLog(String sslLog) {
        this.sslLog = sslLog;
    }

    /** True when no error type is set. */
    public boolean isSuccess() {
        return te == null || te.isEmpty();
    }

    @Override
    public String toString() {
        return "NetApmData{te=" + te + ", fs=" + fs + ", position=" + position + ", para=" + para
                + ", para2=" + para2 + ", statusCode=" + statusCode + ", errorMessage=" + errorMessage + "}";
    }

    /** 1 once the request this record belongs to has been answered (PlayQueueManager sets it before reporting). */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The error code ("fs") as text: what ResponseHandlerForApm.parseApmData reads back. */
    public String getErrorInfo() {
        return fs;
    }

    /** The failure status: the error code ("fs"). */
    public String getFailStatus() {
        return fs;
    }
}

package webentity;

/**
 * One call from a web page to the bridge: the command code (or an api name), the JSON parameters
 * and the page's url. WebBridgeManager routes by api name when one is set, else by command code.
 */
public class WebRequest {
    private final int cmdCode;
    private final String apiName;
    private final String params;
    private final String webUrl;

    /** A call by command code; it has no api name. */
    public WebRequest(int cmdCode, String params, String webUrl) {
        this.cmdCode = cmdCode;
        this.apiName = null;
        this.params = params;
        this.webUrl = webUrl;
    }

    public int getCmdCode() {
        return cmdCode;
    }

    public String getApiName() {
        return apiName;
    }

    public String getParams() {
        return params;
    }

    public String getWebUrl() {
        return webUrl;
    }

    @Override
    public String toString() {
        return "WebRequest{cmdCode=" + cmdCode + ", apiName=" + apiName + ", webUrl=" + webUrl + "}";
    }
}

package subscription.query;

/**
 * Answer of a carrier flow-package subscription query (JalmeRexSubQuery): whether the query
 * succeeded, whether the number holds the package (product, state tag and time), the error code,
 * and the proxy status decided from it (1 on, 2 off).
 */
public class SubQueryEntity {
    private boolean succeed;
    private boolean jalmeRex;
    private int errorCode;
    private String product;
    private String stateTime;
    private String stateTag;
    private int proxyStatus;

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public boolean isJalmeRex() {
        return jalmeRex;
    }

    public void setJalmeRex(boolean jalmeRex) {
        this.jalmeRex = jalmeRex;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getStateTime() {
        return stateTime;
    }

    public void setStateTime(String stateTime) {
        this.stateTime = stateTime;
    }

    public String getStateTag() {
        return stateTag;
    }

    public void setStateTag(String stateTag) {
        this.stateTag = stateTag;
    }

    public int getProxyStatus() {
        return proxyStatus;
    }

    public void setProxyStatus(int proxyStatus) {
        this.proxyStatus = proxyStatus;
    }
}

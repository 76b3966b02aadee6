// Stand-in for the eID identity-auth SDK (cn.wh.auth, not served by any registry): no auth service, so every request answers not authenticated.
// WParams: org id, app id, business sequence and auth type of a request.
package cn.wh.auth.bean;

public class WParams {
    private final String orgId;
    private final String appId;
    private final String bizSeq;
    private final int type;

    public WParams(String orgId, String appId, String bizSeq, int type) {
        this.orgId = orgId;
        this.appId = appId;
        this.bizSeq = bizSeq;
        this.type = type;
    }
}

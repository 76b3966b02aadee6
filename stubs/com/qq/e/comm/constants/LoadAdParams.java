// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// LoadAdParams: the login and pass-through info sent with an AMS load; kept as set (no server reads them).
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    private String loginAppId;
    private String loginOpenid;
    private String uin;
    private Map<String, String> passThroughInfo;

    public void setLoginAppId(String loginAppId) {
        this.loginAppId = loginAppId;
    }

    public void setLoginOpenid(String loginOpenid) {
        this.loginOpenid = loginOpenid;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setPassThroughInfo(Map<String, String> passThroughInfo) {
        this.passThroughInfo = passThroughInfo;
    }
}

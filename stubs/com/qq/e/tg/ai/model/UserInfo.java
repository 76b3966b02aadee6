// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// UserInfo: the app id and login open id sent with an AI ability request.
package com.qq.e.tg.ai.model;

public class UserInfo {
    private String appid;
    private String qqOpenid;
    private String wxOpenid;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setQqOpenid(String openid) {
        this.qqOpenid = openid;
    }

    public void setWxOpenid(String openid) {
        this.wxOpenid = openid;
    }
}

// Stand-in for the ad SDK (com.tencent.ams, not served by any registry): no ad server or script engine, so an ad shows nothing.
// PlayableAdData: the id, ad id, info text and app of a playable ad.
package com.tencent.ams.playable;

public class PlayableAdData {
    private final String playableId;
    private final String adId;
    private final String info;
    private final AppInfo appInfo;

    public PlayableAdData(String playableId, String adId, String info, AppInfo appInfo) {
        this.playableId = playableId;
        this.adId = adId;
        this.info = info;
        this.appInfo = appInfo;
    }
}

// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TangramAdActionTrigger: ad clicks, exposures and app-download look-ups; no ad is served, so nothing is sent, no app was downloaded.
package com.qq.e.tg.tangram.action;

import android.content.Context;
import android.view.View;

import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class TangramAdActionTrigger {
    public void doClick(String posId, String adExt, View view, TangramAdActionParams params) {
    }

    public void onExposure(String adExt, String posId, View view, long time, TangramAdActionParams params) {
    }

    public List<JSONObject> getDownloadedApkList(Context context) {
        return Collections.emptyList();
    }

    public MediaCustomDownloaderCallBackInfo getApkInfo(String pkgName) {
        return null;
    }
}

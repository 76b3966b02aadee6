/*
 * Holds the title, content, button name, button url and redirect url of a dialog parsed from JSON.
 * fromJson fills all five fields in one pass, and getTitle, getContent and hasRedirectUrl read
 * them back. Each method first checks SwordSwitches.switches6; when it is non-null and SwordProxy
 * reports the call as supported, the proxy's result is returned in place of the normal code.
 */
package app.mediastore;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class DialogInfo {
    private String title, content, btnName, btnUrl, redirectUrl;

    public String getContent() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 533426348496949L)).isSupported) {
            return this.content;
        }
        return (String) result.result;
    }

    public String getTitle() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 533417758562355L)).isSupported) {
            return this.title;
        }
        return (String) result.result;
    }

    public static DialogInfo fromJson(JSONObject json) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 533452118301235L);
            if (result.isSupported) {
                return (DialogInfo) result.result;
            }
        }
        // A null object yields null rather than an empty dialog, so callers must check the result.
        if (json == null) {
            return null;
        }
        try {
            DialogInfo dialogInfo = new DialogInfo();
            // optString gives an empty string for a missing key, so absent fields end up empty,
            // not null.
            dialogInfo.title = json.optString("title");
            dialogInfo.content = json.optString("content");
            dialogInfo.btnName = json.optString("btn_name");
            dialogInfo.btnUrl = json.optString("btn_url_android");
            dialogInfo.redirectUrl = json.optString("redirect_url_h5");
            return dialogInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasRedirectUrl() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 533447823333938L)).isSupported) {
            // True only for a non-empty redirectUrl; TextUtils.isEmpty treats null and "" alike,
            // so both give false.
            return !TextUtils.isEmpty(this.redirectUrl);
        }
        return (Boolean) result.result;
    }
}

package com.zaltatro.android.app.flexowebview.jsbridge.security;

import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account.CmdUrlFilter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether a web page may call a bridge command: the page's domain must not be on the command black
 * list (CmdUrlFilter, config cmdWebviewCtrl and its white/black domain lists). A page that runs from
 * an offline package is judged by the url it was packaged for.
 */
public class CmdCodeSecurityManagerKt {

    /**
     * @param currentUrl  the url the web view shows
     * @param redirectUrl the local url an offline package page was redirected to (null/empty without one)
     * @param originUrl   the url an offline package page stands for
     */
    public boolean checkCmdSecurity(int cmd, String currentUrl, String redirectUrl, String originUrl) {
        String pageUrl = currentUrl;
        if (!TextUtils.isEmpty(redirectUrl) && !TextUtils.isEmpty(originUrl)) {
            pageUrl = originUrl;
        }
        if (TextUtils.isEmpty(pageUrl)) {
            return true;
        }
        return !CmdUrlFilter.isIllegal(pageUrl, cmd);
    }

    /**
     * Command 1234: the page asks whether command "cmd" is allowed for page "url" (or "page_url").
     * Answers {"status":1,"allowed":1|0}, or {"status":0} for a malformed request.
     */
    public String handleSecurityCmd(String json) {
        JSONObject answer = new JSONObject();
        try {
            try {
                JSONObject request = new JSONObject(json);
                int cmd = request.getInt("cmd");
                String url = request.optString("url", request.optString("page_url", ""));
                boolean allowed = TextUtils.isEmpty(url) || !CmdUrlFilter.isIllegal(url, cmd);
                answer.put("status", 1);
                answer.put("allowed", allowed ? 1 : 0);
            } catch (JSONException | NullPointerException e) {
                answer.put("status", 0);
            }
        } catch (JSONException ignored) {
            // put with a plain key and int value does not fail
        }
        return answer.toString();
    }
}

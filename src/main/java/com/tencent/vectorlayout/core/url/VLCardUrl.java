/*
 * Splits a card reference into its path and its query string, and turns the query into a JSON
 * object string. It then resolves the path, with a leading slash added, into a VLFilePath through
 * VNFilePathFactory. The first constructor resolves that path as absolute under the given bundle
 * id. The second takes the bundle id from a parent card and resolves the path against the parent's
 * file path. The getters rebuild strings from the resolved path: the bare path, the path with the
 * original query, and a target file name ending in ".card".
 */
package com.tencent.vectorlayout.core.url;

import android.net.Uri;

import com.tencent.vectorlayout.vnutil.tool.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class VLCardUrl implements IVLLocalUrl {
    private String mBundleId;
    private VLFilePath mFilePath;
    private String mSrcCardUrlStr;
    private String mUrlParamString;
    private String mUrlParamJsonString;

    static {
        SdkLoadIndicator_111.trigger();
    }

    public VLCardUrl(String bundleId, String cardUrlStr) {
        mBundleId = bundleId;
        // parseCardUrl also fills mUrlParamString and mUrlParamJsonString as a side effect, so the
        // check below runs on the path left after the query is removed; for "?a=1" it is judged by
        // its empty path part.
        mSrcCardUrlStr = parseCardUrl(cardUrlStr);
        checkAbsoluteCardUrlStr(mSrcCardUrlStr);

        mFilePath = VNFilePathFactory.getAbsoluteFilePath(getAbsoluteContentUrl(mSrcCardUrlStr));
    }

    public VLCardUrl(String cardUrl, VLCardUrl parentUrl) {
        mBundleId = parentUrl.getBundleId();

        // Unlike the first constructor, this one checks the raw string before it strips the query.
        if (Utils.isEmpty(cardUrl)) {
            throw new IllegalArgumentException("pageUrlStr illegal, pageUrlStr = " + cardUrl);
        }

        mSrcCardUrlStr = parseCardUrl(cardUrl);

        // 相对于父卡片的路径解析
        mFilePath = VNFilePathFactory.getFilePath(getAbsoluteContentUrl(mSrcCardUrlStr), parentUrl.getFilePath());
    }

    private void checkAbsoluteCardUrlStr(String pageUrl) {
        if (Utils.isEmpty(pageUrl)) {
            throw new IllegalArgumentException("pageUrlStr illegal, pageUrlStr = " + pageUrl);
        }
    }

    /**
     * Resolution always works on a slash-led path: "list/item" becomes "/list/item", and
     * "/list/item" is returned unchanged.
     */
    private String getAbsoluteContentUrl(String pageUrl) {
        if (pageUrl.startsWith("/")) {
            return pageUrl;
        }
        return "/" + pageUrl;
    }

    /**
     * Returns the part before the first '?'. Example: "home?m=1&x=a%20b&flag" returns "home",
     * stores "m=1&x=a%20b&flag" as the raw query, and stores {"m":"1","x":"a b","flag":""} as
     * JSON. Without a '?', the JSON string is left as it was, null for a new object.
     */
    private String parseCardUrl(String cardUrlWithParam) {
        // 解析URL参数，如m=1&boss_uin=xxxx等，并转为JSON字符串
        int i = cardUrlWithParam.indexOf('?');
        if (i >= 0) {
            String srcCardUrl = cardUrlWithParam.substring(0, i);
            mUrlParamString = cardUrlWithParam.substring(i + 1);
            // split with limit 0 drops trailing empty pieces, so "a=1&" yields only "a=1".
            String[] params = mUrlParamString.split("&", 0);
            JSONObject jsonObject = new JSONObject();

            for (String p : params) {
                String key;
                String value = "";
                // The split happens only at the first '=': "a=b=c" gives key "a" and value "b=c".
                // Only the value is URL-decoded, not the key. A repeated key keeps its last value.
                i = p.indexOf('=');
                if (i >= 0) {
                    key = p.substring(0, i);
                    value = Uri.decode(p.substring(i + 1));
                } else {
                    key = p;
                }
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mUrlParamJsonString = jsonObject.toString();
            return srcCardUrl;
        } else {
            mUrlParamString = null;
            return cardUrlWithParam;
        }
    }

    public String getBundleId() {
        return mBundleId;
    }

    public String getCardId() {
        return mSrcCardUrlStr;
    }


    public String getCardUrlStr() {
        return mFilePath.toString();
    }

    /**
     * The query is appended only when it is non-empty, so "home?" produces no trailing '?'.
     */
    public String getCardUrlStrWithParams() {
        if (mUrlParamString != null && mUrlParamString.length() > 0) {
            return getCardUrlStr() + "?" + mUrlParamString;
        }
        return getCardUrlStr();
    }


    public VLFilePath getFilePath() {
        return mFilePath;
    }

    @Override
    public String getTargetFilePath() {
        String path = mFilePath.toString();
        return path.endsWith(".card") ? path : path + ".card";
    }

    public String getUrlParamJsonString() {
        return mUrlParamJsonString;
    }

    @Override
    public String toString() {
        return mBundleId + ":" + getCardUrlStrWithParams();
    }
}

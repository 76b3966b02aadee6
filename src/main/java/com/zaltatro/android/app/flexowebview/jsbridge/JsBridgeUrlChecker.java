/*
 * Returns true only for non-empty strings that start with the fixed bridge scheme-and-host prefix;
 * null or empty strings give false.
 */
package com.zaltatro.android.app.flexowebview.jsbridge;

import android.text.TextUtils;

public class JsBridgeUrlChecker {

    public static boolean isJsBridgeUrl(String url){
        if (TextUtils.isEmpty(url)){
            return false;
        }
        if(url.startsWith("kugoujsbridge://start.kugou_jsbridge")){
            return true;
        }
        return false;
    }
}

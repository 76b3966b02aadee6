/*
 * Decides whether a url must not be fetched and rewritten for data collection. A url is excluded
 * when it contains any configured keyword or any built-in keyword, ends with .apk, or starts with
 * file or content.
 */
package com.zaltatro.common.datacollect.view.web;

import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UrlInterceptFilter {

    public static boolean isExcluded(String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 436012195340844L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DataCollectConfig.getInstance().getExcludedKeywords() != null) {
            String[] keyword = DataCollectConfig.getInstance().getExcludedKeywords();
            for (String word : keyword) {
                if (url.contains(word)) {
                    return true;
                }
            }
        }
        // Matching is by case-sensitive substring, so pay anywhere excludes the url, even inside a
        // word such as repay.
        String[] filter = new String[]{"miaozhen", "pay", "fanxing", "weixin", "alipay", "cdn", "youzan"};
        for (String s : filter) {
            if (url.contains(s)) {
                return true;
            }
        }
        return url.endsWith(".apk")
                || url.startsWith("file")
                || url.startsWith("content");
    }

}

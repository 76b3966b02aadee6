/*
 * Decides whether a web command arriving from a page should be blocked, based on the page's domain
 * and remote configuration. isIllegal pulls a page URL out of the command argument, which may be
 * JSON in one of three shapes or a bare URL. It takes the host with getHostFromUrl and, when the
 * config's intercept switch is 1, matches it against comma-separated whitelist and blacklist
 * through isDomainInList. Whitelist misses are reported as trace events, and only a blacklist hit
 * makes the result true.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account;

import app.stats.EasyTraceReporter;

import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CmdUrlFilter {


    public static String getHostFromUrl(String urlString) {
        try {
            // 将字符串转换为 URL 对象
            URL url = new URL(urlString);
            // 获取主机部分
            return url.getHost();
        } catch (Exception ex) {
            System.err.println("URL 解析失败: " + ex.getMessage());
        }
        return null;
    }

    /**
     * Matches by exact equality or dot-suffix: with the entry "example.com", both "example.com"
     * and "m.example.com" match but "badexample.com" does not. Entries are not trimmed, so a space
     * after a comma becomes part of the entry.
     */
    private static boolean isDomainInList(String domain, String domainList) {
        List<String> whiteDomains = Arrays.asList(domainList.split(","));
        for (String whiteDomain : whiteDomains) {
            if (domain.endsWith("." + whiteDomain) || domain.equals(whiteDomain)) {
                return true;
            }
        }
        return false;
    }

    //result: true-非法，false-合法
    public static boolean isIllegal(String json, int cmd) {
        boolean result = false;
        String fullUrl = "none";
        String domain = "none";
        int reportCtrl = -1; //上报开关
        int interceptCtrl = -1; //拦截开关
        String whiteListDomain = "none";
        String blackListDomain = "none";
        boolean isDomainInWhiteList = false;
        boolean isDomainInBlackList = false;
        try {
            // Both stay "none" unless a known shape supplies a page URL; a pageUrl of "none" later
            // skips the whole domain check.
            String pageUrl = "none";
            String urlArg = "none";
            //1、解析出pageUrl
            //json为A、B、C中任一组合，需取到pageUrl，但请注意：
            //①、A、B、C组合数据不一定完整
            //②、A、B、C为可选字段，可能会不存在这些字段
            // A. {"info":[{"page_url":"...","url_arg":"","is_cache":0,"client_time":...}]}
            // B. {"page_url":"...","url_arg":"","is_cache":0,"client_time":...}
            // C. {"url":"..."}
            if (isJsonString(json)) {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("info")) {
                    Object infoValue = jsonObject.get("info");
                    if (infoValue instanceof JSONArray) {//index A
                        JSONArray jsonArray = (JSONArray) infoValue;
                        // An empty info array leaves pageUrl as "none", so the command is treated
                        // as legal.
                        if (jsonArray.length() > 0) {
                            JSONObject firstJsonObj = jsonArray.getJSONObject(0);
                            pageUrl = firstJsonObj.optString("page_url", "none");
                            urlArg = firstJsonObj.optString("url_arg", "");
                        }
                    } else if (infoValue instanceof JSONObject) {
                        JSONObject infoJsonObject = (JSONObject) infoValue;
                        pageUrl = infoJsonObject.optString("page_url", "none");
                        urlArg = infoJsonObject.optString("url_arg", "");
                    }
                } else if (jsonObject.has("page_url") && jsonObject.has("url_arg")) {
                    // Shape B needs both keys present; a page_url without url_arg falls through to
                    // the url check and may yield nothing.
                    pageUrl = jsonObject.optString("page_url", "none");
                    urlArg = jsonObject.optString("url_arg", "");
                } else if (jsonObject.has("url")) {
                    pageUrl = jsonObject.optString("url", "none");
                    urlArg = "";
                }
            } else if (isUrlString(json)) {
                pageUrl = json;
                urlArg = "";
            }

            //2、根据pageUrl解析域名，并判断是否合法
            if (!pageUrl.equals("none")) {
                // urlArg is appended only for reporting and logging; the domain comes from pageUrl
                // alone.
                fullUrl = pageUrl + urlArg;
                domain = getHostFromUrl(pageUrl);
                String configStr = ConfigManager2.getInstance().getString(KGConfigKeys.cmdwebctrl_url);
                // Absent or empty config means no domain check, so the command is allowed.
                if (configStr != null && !configStr.equals("")) {
                    JSONObject configObj = new JSONObject(configStr);
                    // optInt gives 0 for a missing key, so config without intercept_ctrl disables
                    // interception; reportCtrl only goes into the debug log here.
                    reportCtrl = configObj.optInt("report_ctrl");
                    interceptCtrl = configObj.optInt("intercept_ctrl");
                    if (interceptCtrl == 1) { //只有拦截开关为1，才参与domain判定
                        whiteListDomain = ConfigManager2.getInstance().getString(KGConfigKeys.cmd_webview_white_list_domain);
                        blackListDomain = ConfigManager2.getInstance().getString(KGConfigKeys.cmd_webview_black_list_domain);
                        isDomainInWhiteList = isDomainInList(domain, whiteListDomain);
                        if (!isDomainInWhiteList) {
                            // Whitelisted domains pass with no report; every other domain is
                            // reported with the command code before the blacklist is consulted.
                            EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceCodes.H5_CMD_DOMAIN_NOT_IN_WHITE_LIST)
                                   .setSvar1(domain)
                                   .setSvar2(fullUrl)
                                   .setAbsSvar3(cmd + ""));
                            isDomainInBlackList = isDomainInList(domain, blackListDomain);
                            if (isDomainInBlackList) {
                                result = true; //只有命中黑名单方才为非法
                            }
                        }
                    }
                }
            }

            //调试日志
            StringBuilder sb = new StringBuilder();
            sb.append("json=").append(json).append("\n")
                    .append(" cmd=").append(cmd)
                    .append(" fullUrl=").append(fullUrl)
                    .append(" domain=").append(domain)
                    .append(" reportCtrl=").append(reportCtrl).append("\n")
                    .append(" interceptCtrl=").append(interceptCtrl)
                    .append(" whiteListDomain=").append(whiteListDomain)
                    .append(" blackListDomain=").append(blackListDomain).append("\n")
                    .append(" isDomainInWhiteList=").append(isDomainInWhiteList)
                    .append(" isDomainInBlackList=").append(isDomainInBlackList)
                    .append(" result=").append(result);

            DebugLog.logDebugPair("H5CmdCtrl",sb.toString());
        } catch (Exception e) {
            // Any exception, such as a null host reaching the list check or malformed config JSON,
            // is logged, and result is returned as it stood.
            DebugLog.logErrorPair("H5CmdCtrl","isIllegal error=" + e.getMessage() + " json=" + json + " cmd=" + cmd);
        }
        return result;
    }

    /**
     * Only JSON objects count; a JSON array or other text returns false here.
     */
    private static boolean isJsonString(String jsonString) {
        try {
            new JSONObject(jsonString);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isUrlString(String urlString) {
        try {
            URL url = new URL(urlString);
            return true;
        } catch (Exception e) {
            return false;
        }

    }
}

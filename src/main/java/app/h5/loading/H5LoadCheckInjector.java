/*
 * Injects a JavaScript load checker into an HTML page before it is shown, and only for pages whose
 * URL passes H5LoadingState.isWhitelistedUrl. The external script tags in the page are collected,
 * their src values are resolved against the page URL, and the results are published as a
 * JavaScript array. Two more inline scripts follow: one logs the page load event, and one polls
 * until those scripts and any scripts created later have loaded, then calls
 * window.external.onJSLoadResult with the page URL. All of these scripts go in just before the
 * first closing head tag.
 */
package app.h5.loading;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * H5 场景中的load check注入器
 */
public class H5LoadCheckInjector {

    /**
     * 将js加载的检测脚本注入的html中
     * 只给白名单内的页面做处理
     * @param url   - html所在原始链接
     * @param html  - 内容
     * @return  处理结果
     */
    public static String injectLoadChecker(String url, String html) {
        // When the SwordProxy hook is active and reports the call as supported, its result
        // replaces the whole method body; otherwise the normal path below runs.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, html, null, 400509996679202L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Pages outside the whitelist are returned exactly as given, with no scripts added.
        if (!H5LoadingState.isWhitelistedUrl(url)) {
            return html;
        }

        //注入加载脚本
        StringBuilder jsToCheck = new StringBuilder();
        // Any exception here, such as a malformed page URL or src, ends the scan early; the
        // sources found so far are kept and injection still goes ahead.
        try {
            URL base = new URL(url);
            Pattern srcPattern = Pattern.compile("src=['\"]([^'\"]+?)['\"]", Pattern.CASE_INSENSITIVE);
            // Matches only script tags that have at least one attribute and whose body is empty or
            // whitespace, so inline scripts are skipped; srcPattern then takes the first quoted
            // src value from each match.
            Pattern tagPattern = Pattern.compile("<script\\b([^>]+)>(\\s*?)</script>", Pattern.CASE_INSENSITIVE);
            ArrayList<String> matched = new ArrayList<>();
            // Comments are removed first so that commented-out tags are not counted; because
            // DOTALL is not set, a comment that spans lines is left in place.
            Matcher m = tagPattern.matcher(html.replaceAll("<!--.*?-->", ""));
            while (m.find()) {
                matched.add(m.group());
            }
            for (String possibleScriptTag : matched) {
                Matcher m2 = srcPattern.matcher(possibleScriptTag);
                if (m2.find()) {
                    String scriptSrc = m2.group(1);
                    if (scriptSrc != null && scriptSrc.length() > 0) {
                        // Relative sources resolve against the page URL, so src "js/a.js" on a
                        // page at /p/index.html becomes /p/js/a.js on the same host.
                        URL scriptURL = new URL(base, scriptSrc);
                        // Sources are joined with "','" so that the quotes added below turn them
                        // into a JS string array; two sources u1 and u2 give ['u1','u2'].
                        if (jsToCheck.length() == 0) {
                            jsToCheck = new StringBuilder(scriptURL.toString());
                        } else {
                            jsToCheck.append("','");
                            jsToCheck.append(scriptURL);
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        String checkJsScript = "";
        // With no sources found, _SITE_INIT_SCRIPTS_ stays undefined, and the checker treats that
        // as nothing to wait for.
        if (jsToCheck.length() > 0) { //注入js脚本名称标记
            checkJsScript = "<script>window._SITE_INIT_SCRIPTS_= ['" + jsToCheck + "'];" + "</script>";
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5LoadingMgr", "注入js load check脚本： " + jsToCheck);
        }

        //页面load事件触发时打印日志
        checkJsScript += "<script>" +
                "window.addEventListener('load', function(){" +
                    "console.info('page load event triggered')" +
                "})" +
                "</script>";

        // After a zero-delay timeout, _() counts the page as loaded once every tracked dynamic
        // script has fired load and every initial source has a resource timing entry; otherwise it
        // retries every 500 ms. The wrapped document.createElement records the src of each new
        // script element until loading is done, and 800 ms after the last of them loads it runs
        // _() again.
        checkJsScript += "<script>setTimeout(()=>{try{if(window._cancel_load_check)return;"+ // 如果已经取消加载检测，则直接退出。
                "var n=window._SITE_INIT_SCRIPTS_,e=window.location.href;"+
                "window._SITE_APPEND_SCRIPTS_=[],window._SITE_APPEND_SCRIPTS_LOADED_=[];"+
                "var o=!1;"+
                "function _(){"+
                    "console.info(\"H5LoadingMgr: _kg_check_load_end start ->\"+o+\", append->\"+window._SITE_APPEND_SCRIPTS_.length+\", appendDone->\"+window._SITE_APPEND_SCRIPTS_LOADED_.length),"+
                    "o||(window._SITE_APPEND_SCRIPTS_LOADED_.length==window._SITE_APPEND_SCRIPTS_.length&&"+
                        "(o=!n||!n.length||n.every(function(n){var e=window.performance.getEntriesByName(n,\"resource\");return e&&e.length})),"+
                    "o?window.external&&window.external.onJSLoadResult?"+
                        "(console.info(\"H5LoadingMgr: window.external.onJSLoadResult done!\"),window.external.onJSLoadResult(e))"+
                        ":console.info(\"H5LoadingMgr: window.external.onJSLoadResult cannot call\")"+
                    ":setTimeout(function(){_()},500))"+
                "}"+
                "_();"+
                "var t=document.createElement;"+
                "t&&(document.createElement=function(n,e){"+
                    "var i=t.call(document,n,e);"+
                    "return\"script\"!=n&&\"SCRIPT\"!=n||o||("+
                        "setTimeout(function(){"+
                            "window._SITE_APPEND_SCRIPTS_.push(i.src)"+
                        "},0),"+
                        "i.addEventListener(\"load\",function(){"+
                            "window._SITE_APPEND_SCRIPTS_LOADED_.push(i.src),"+
                            "setTimeout(function(){"+
                                "window._SITE_APPEND_SCRIPTS_LOADED_.length==window._SITE_APPEND_SCRIPTS_.length&&_()"+
                            "},800)" +
                        "})"+
                    "),i"+
                "})" +
            "}catch(n){console.info(\"H5LoadingMgr: exec js load checker script failed\")}},0);</script>";

        // The scripts go before the first closing head tag, so they are in place before any body
        // script runs.
        int tailIndex = html.indexOf("</head>");
        if (tailIndex < 0) {
            // 没有</head>时无处注入，原样返回
            return html;
        }
        String injectText = checkJsScript;
        String newContent = html.substring(0, tailIndex) + injectText + html.substring(tailIndex);

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5LoadingMgr", "注入结束 " + newContent.length());
        }
        return newContent;
    }


}

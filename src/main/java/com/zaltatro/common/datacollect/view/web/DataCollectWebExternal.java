/*
 * Receives calls from page JavaScript through superCall and, for key 197, parses the JSON payload
 * into a WebBean. It then either posts the bean to DataCollector as a ViewEvent or stores it in a
 * static field that getWebPairBean reads. Repeat view events for one view path are dropped for 100
 * ms, using an instance map of last post times. Every method first offers the call to SwordProxy
 * when SwordSwitches.switches5 is set, and returns the proxy's result instead when it reports the
 * call as supported.
 */
package com.zaltatro.common.datacollect.view.web;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.datacollect.vo.ViewEvent;
import com.zaltatro.common.datacollect.vo.web.WebBean;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class DataCollectWebExternal{

    /**
     * Static, so one value is shared by all instances, and the latest type 2 bean from any of them
     * wins.
     */
    static WebBean webPairBean;
    /**
     * Maps a view path to the millisecond time its event was last posted, and gains one entry per
     * distinct path.
     */
    Map<String,Long>viewEventCache= new HashMap<>();

    @JavascriptInterface
    public String superCall(int key, String str) throws JSONException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, str, this, 435956360764975L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        DebugLog.logDebugPair("siganid","superCall:"+key +" str: "+str);
        // Any other key skips all parsing and just returns an empty string.
        if (key == 197) {
            try{
                Gson gson = new Gson();
                WebBean bean;
                try{
                    bean = gson.fromJson(str, WebBean.class);
                }catch (Exception e){
                    DebugLog.reportException(e);
                    return "";
                }
                // Type 1 becomes a view event, type 2 is stored as the pair bean, and any other
                // type is ignored; every path returns an empty string.
                if (bean.getType() == 1) {
                    // Example: a path posted at 1000 ms is dropped again at 1050 (a gap of 50) but
                    // posted at 1100, because a gap of 100 is not below 100.
                    BaseEvent2 viewEvent = new ViewEvent(bean);
                    // 100ms 内同一路径的事件只记录一次
                    if (viewEventCache.get(viewEvent.getViewPath())!=null&&System.currentTimeMillis()-viewEventCache.get(viewEvent.getViewPath())<100){
                        return "";
                    }
                    DataCollector.getCollector().postEvent(viewEvent);
                    // The time is stored only after a post, so dropped events do not extend the
                    // window.
                    viewEventCache.put(viewEvent.getViewPath(),System.currentTimeMillis());
                } else if (bean.getType() == 2) {
                    setWebPairBean(bean);
                }
            }catch (Exception e){
                DebugLog.reportException(e);
            }
        }
        return "";
    }

    @JavascriptInterface
    public String superCall(int key) throws JSONException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 435960655732776L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    public static WebBean getWebPairBean() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 435952065797678L);
            if (result.isSupported) {
                return (WebBean) result.result;
            }
        }
        return webPairBean;
    }

    public static void setWebPairBean(WebBean webPairBean) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(webPairBean, null, 435947770830381L).isSupported) {
            return;
        }
        DataCollectWebExternal.webPairBean = webPairBean;
    }
}

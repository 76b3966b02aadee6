/*
 * Handles two web bridge commands for offline page packages. loadH5OfflinePkg checks the route
 * cache for a named app file and, if it is absent, preloads it on the calling thread, then answers
 * with a JSON status built by createRespJSON. preDownloadPkg starts a page download on the IO
 * scheduler and returns an empty string at once, only logging how the download ends. Each method
 * except the constructor first offers its call to SwordProxy: when SwordSwitches.switches1 is set
 * and the proxy result reports isSupported, that result is returned instead of running the body.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.offline;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.miniapp.engine.download.MiniAppRouteCache;
import com.zaltatro.android.app.miniapp.engine.download.PreloadHelper;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.miniapp.utils.OfflinePageLoader;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.schedulers.Schedulers;

@WebBridgeSupport
public class OfflinePkgHandler extends JsBridgeHandler {
    /**
     * Passed as the second argument of OfflinePageLoader.loadPageByUrl when preDownloadPkg
     * receives type 2; every other type passes an empty string.
     */
    public static final String ISHIPPY = "ISHIPPY";

    public OfflinePkgHandler(int position, String source, IKugouBaseWebCallback callback, DelegateFragment fragment,
                             WebBridgeManager.HandlerConfig config) {
        super(position, source, callback, fragment, config);
    }

    /**
     * Puts the three values into a HashMap and serializes it with Gson, so the key order in the
     * output is not fixed. For example, createRespJSON(0, 3, "Download Failed") yields an object
     * with status 0, err_code 3 and err_msg "Download Failed".
     */
    private String createRespJSON(@IntRange(from = -2147483648L) int status,
                                  @IntRange(from = -2147483648L) int err_code, String err_msg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _sProxyResult = SwordProxy.proxy3Arg(status, err_code, err_msg, this, 73547021072395L);
            if (_sProxyResult.isSupported) {
                return (String) _sProxyResult.result;
            }
        }

        Map<String, Object> result = new HashMap<>();
        result.put("status", status);
        result.put("err_code", err_code);
        result.put("err_msg", err_msg);
        return new Gson().toJson(result);
    }

    // cmdCode = 1347 h5加载离线包
    // param:
    // {
    //     pid
    //     name
    // }
    @WebCallCmd(cmdCode = 1347)
    public String loadH5OfflinePkg(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _sProxyResult = SwordProxy.proxy1Arg(params, this, 73538431137801L);
            if (_sProxyResult.isSupported) {
                return (String) _sProxyResult.result;
            }
        }

        try {
            JSONObject paramsJson = new JSONObject(params);
            String pid = paramsJson.optString("pid");
            // optString gives an empty string for a missing key, so a missing pid and an empty pid
            // both return err_code 1, and a missing name returns err_code 2.
            if (TextUtils.isEmpty(pid)) {
                return createRespJSON(0, 1, "pid == " + pid);
            }
            String name = paramsJson.optString("name");
            if (TextUtils.isEmpty(name)) {
                return createRespJSON(0, 2, "name == " + name);
            }
            AppRouteEntity appRouteEntity = MiniAppRouteCache.getCachedRoute(pid);
            boolean hasApp = MiniAppRouteCache.hasAppFile(appRouteEntity, name);
            // A file already held by the cached route answers success (status 1, err_code 0)
            // without starting any download.
            if (hasApp) {
                return createRespJSON(1, 0, "");
            }
            // Runs synchronously, so the bridge reply waits for the preload. A null route or one
            // flagged as failed maps to err_code 3.
            AppRouteEntity preloadRouteEntity = PreloadHelper.preloadRoute(false, name, appRouteEntity);
            if (preloadRouteEntity == null || preloadRouteEntity.isDownloadFail()) {
                return createRespJSON(0, 3, "Download Failed");
            }
            return createRespJSON(1, 0, "");
        } catch (Exception e) {
            // Any exception, including unparseable params, maps to err_code 4.
            return createRespJSON(0, 4, "Unknown");
        }
    }

    @WebCallCmd(cmdCode = 1464)
    public String preDownloadPkg(String param) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _sProxyResult = SwordProxy.proxy1Arg(param, this, 73542726105098L);
            if (_sProxyResult.isSupported) {
                return (String) _sProxyResult.result;
            }
        }

        try {
            JSONObject json = new JSONObject(param);
            // optInt returns 0 for absent or non-numeric keys, so {"type":2} alone loads onlineId
            // "0" with the ISHIPPY tag, while {"packageId":123,"type":1} loads "123" with an empty
            // tag.
            int packageId = json.optInt("packageId");
            int type = json.optInt("type");
            boolean isEvvivo = type == 2;
            String onlineId = "" + packageId;
            // The download runs on Schedulers.io() while this method returns "" straight away, so
            // the page never learns the outcome; success logs the app path and failure logs an
            // error.
            OfflinePageLoader.loadPageByUrl(onlineId, isEvvivo ? ISHIPPY : "")
                    .subscribeOn(Schedulers.io())
                    .subscribe(offlinePageEntity -> {
                                // The subscriber callbacks also consult SwordProxy, with a null
                                // target, before logging.
                                if (SwordSwitches.switches1 != null
                                        && SwordProxy.proxy1Arg(offlinePageEntity, null, 73555611006989L).isSupported) {
                                    return;
                                }
                                DebugLog.logDebugPair("PreDownloadPkg", "pre download success, path is " + offlinePageEntity.getAppPath());
                            },
                            throwable -> {
                                if (SwordSwitches.switches1 != null
                                        && SwordProxy.proxy1Arg(throwable, null, 73551316039692L).isSupported) {
                                    return;
                                }
                                DebugLog.logErrorPair("PreDownloadPkg", "pre download fail");
                            });
        } catch (Exception e) {
            // Parse errors are only printed, and the bridge still receives an empty string.
            e.printStackTrace();
        }
        return "";
    }


}

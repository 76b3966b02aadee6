/*
 * Routes a web page's WebRequest to a handler method found by reflection, keyed by its API name
 * when it has one and otherwise by its numeric cmd code. invoke picks the path. Each path first
 * tries a cached WebCallMethod, then rescans a cached handler for a matching annotated method, and
 * finally asks the IWebBridgeFinder for a handler class, constructs it and caches both. The cmd
 * path first checks a remote config list that can switch codes off. The string
 * "RESULT_CAN_NOT_WORK" marks refused or failed calls, which isResultValid tests. traverseHandlers
 * visits the cached handlers, and destroy clears the shared H5MusicBridge's record listener.
 */
package com.zaltatro.android.app.flexowebview.jsbridge;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.zaltatro.android.app.flexowebview.KugouTingWebLogicOld;
import com.zaltatro.android.app.flexowebview.StatusBarTintHelper;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.IWebBridgeFinder;
import com.zaltatro.common.webbridge.WebCallApiName;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import carrier.WebCallMethod;

import app.realtime.ConfigManager2;

import app.h5.H5MusicBridge;

import quarara.BridgeHandlerRegistry;

import webentity.WebRequest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class WebBridgeManager {
    /**
     * Passed unchanged to every handler constructor, so all handlers built by one manager share
     * this config and its single UploadImageHelper.
     */
    protected HandlerConfig bridgeHolder;
    protected IKugouBaseWebCallback callback;
    /**
     * API-name caches are plain HashMaps and cmd-code caches are ConcurrentHashMaps. Each key gets
     * its own handler instance, even when two keys map to the same class.
     */
    private HashMap<String, JsBridgeHandler> apiHandlers;
    private HashMap<String, WebCallMethod> apiInvokers;
    private ConcurrentHashMap<Integer, JsBridgeHandler> cmdHandlers;
    private ConcurrentHashMap<Integer, WebCallMethod> cmdInvokers;
    protected DelegateFragment fragment;
    private IWebBridgeFinder finder;
    /**
     * One instance, given to every constructed handler through setPublicHelper and cleared by
     * destroy.
     */
    private H5MusicBridge publicHelper;
    protected int type;
    protected String url;

    public interface IHandlerTraverse {
        void visit(JsBridgeHandler jsBridgeHandler);
    }

    public static class HandlerConfig {
        public ICallWebLogic callWebLogic;
        public HashMap<Integer, Integer> paramMap;
        public IKGFlexoWebEvent webEvent;
        public KugouTingWebLogicOld.BackClickHandler webLogic;
        /**
         * The only HandlerConfig field filled in by default; the others stay null unless the host
         * sets them.
         */
        public UploadImageHelper uploadImageHelper = new UploadImageHelper();
        /** The page's pay entry (cmd 142): the host opens its pay flow with the raw params. */
        public IPayDelegate payDelegate;
        /** The page's dialog request (cmd 324): raw arguments in, the reply for the page out. */
        public IDialogHelper dialogHelper;
    }

    public interface IPayDelegate {
        void goToPay(String param);
    }

    public interface IDialogHelper {
        String processDialogType(String arguments);
    }

    /**
     * What a page's album/camera upload request left for the result: the page's flag and the path
     * the camera writes the photo to.
     */
    public static class UploadImageHelper {
        /**
         * flag starts as "" and photoPath as null until an upload request sets them.
         */
        private String flag = "";
        private String photoPath;

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getFlag() {
            return flag;
        }

        public void setPhotoPath(String photoPath) {
            this.photoPath = photoPath;
        }

        public String getPhotoPath() {
            return photoPath;
        }
    }

    public interface ICallWebLogic {
        boolean canGoBack();

        String readParam(String str);

        void callJs(String str);

        void openPage(String str);

        StatusBarTintHelper getWebView();

        void setBackClickCallback(TitleDelegate.OnBackClickCallback onBackClickCallback);

        void setResult(String str);

        void setTitle(String str);

        void showToast(String str);

        boolean isDestroyed();
    }

    /**
     * init must run here before any lookup, because it creates the finder and the four caches.
     */
    public WebBridgeManager(int type2, String url2, IKugouBaseWebCallback callback2, DelegateFragment fragment2, HandlerConfig bridgeHolder2) {
        this.url = url2;
        this.callback = callback2;
        this.fragment = fragment2;
        this.type = type2;
        this.bridgeHolder = bridgeHolder2;
        this.publicHelper = new H5MusicBridge(fragment2, callback2);
        init();
    }

    /**
     * Gathers both caches' values into one set, so handlers equal by equals are visited only once.
     */
    private HashSet<JsBridgeHandler> collectHandlers() {
        // When SwordSwitches.switches1 is set and SwordProxy reports the call supported, its
        // result replaces the body. The same guard opens every later method of the manager.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy0Arg(this, 75887778283532L);
            if (_rst.isSupported) {
                return (HashSet) _rst.result;
            }
        }
        HashSet<JsBridgeHandler> result = new HashSet<>();
        for (JsBridgeHandler jsBridgeHandler : this.cmdHandlers.values()) {
            result.add(jsBridgeHandler);
        }
        for (JsBridgeHandler jsBridgeHandler2 : this.apiHandlers.values()) {
            result.add(jsBridgeHandler2);
        }
        return result;
    }

    /**
     * Returns null when the finder has no name map or the request's API name is not registered in
     * it.
     */
    private Class findClassByApi(WebRequest entity) {
        HashMap<String, Class> apiList;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy1Arg(entity, this, 75870598414344L);
            if (_rst.isSupported) {
                return (Class) _rst.result;
            }
        }
        if ((apiList = this.finder.getHandlersByName()) == null || !apiList.containsKey(entity.getApiName())) {
            return null;
        }
        Class clz = apiList.get(entity.getApiName());
        return clz == null ? null : clz;
    }

    /**
     * Takes the API map when the request has a name and the cmd map otherwise. It then builds a
     * fresh handler through the (int, String, IKugouBaseWebCallback, DelegateFragment,
     * HandlerConfig) constructor with the manager's current type, url, callback, fragment and
     * config.
     */
    private Pair<JsBridgeHandler, WebCallMethod> findHandlerForRequest(WebRequest entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy1Arg(entity, this, 75866303446543L);
            if (_rst.isSupported) {
                return (Pair) _rst.result;
            }
        }
        Class clz;
        if (!TextUtils.isEmpty(entity.getApiName())) {
            clz = findClassByApi(entity);
        } else {
            clz = findClassByCmd(entity);
        }
        if (clz == null) {
            DebugLog.logInfo("WebBridgeManager findClientMethod failed  " + clz + " entity: " + entity);
            return null;
        }
        // Reflection failures only print their trace and fall through to the null return below.
        // Other runtime exceptions, such as a ClassCastException when the class is not a
        // JsBridgeHandler, propagate up to invoke.
        try {
            JsBridgeHandler jsBridgeHandler = (JsBridgeHandler) clz.getConstructor(new Class[]{Integer.TYPE, String.class, IKugouBaseWebCallback.class, DelegateFragment.class, HandlerConfig.class}).newInstance(new Object[]{Integer.valueOf(this.type), this.url, this.callback, this.fragment, this.bridgeHolder});
            jsBridgeHandler.setPublicHelper(this.publicHelper);
            WebCallMethod jsBridgeInvoker = findInvoker(jsBridgeHandler, entity);
            DebugLog.logInfo("WebBridgeManager findClientMethod suc  class " + clz.getSimpleName() + " entity " + entity);
            return new Pair<>(jsBridgeHandler, jsBridgeInvoker);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (InstantiationException e3) {
            e3.printStackTrace();
        } catch (NoSuchMethodException e4) {
            e4.printStackTrace();
        }
        // The failure log also records how many public methods the class exposes.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfo("WebBridgeManager findClientMethod failed  class " + clz.getSimpleName() + " mtds " + clz.getMethods().length + " entity " + entity);
        }
        return null;
    }

    private WebCallMethod findInvoker(JsBridgeHandler jsBridgeHandler, WebRequest entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy2Arg(jsBridgeHandler, entity, this, 75879188348938L);
            if (_rst.isSupported) {
                return (WebCallMethod) _rst.result;
            }
        }
        for (Method mtd : jsBridgeHandler.getClass().getMethods()) {
            if (mtd.getAnnotation(WebCallCmd.class) != null) {
                int cmd = mtd.getAnnotation(WebCallCmd.class).cmdCode();
                int authority = mtd.getAnnotation(WebCallCmd.class).authority();
                if (cmd == entity.getCmdCode()) {
                    return new WebCallMethod(jsBridgeHandler, mtd, cmd, authority);
                }
            }
            if (mtd.getAnnotation(WebCallApiName.class) != null) {
                String apiName = mtd.getAnnotation(WebCallApiName.class).apiName();
                int authority2 = mtd.getAnnotation(WebCallApiName.class).authority();
                if (TextUtils.equals(apiName, entity.getApiName())) {
                    return new WebCallMethod(jsBridgeHandler, mtd, apiName, authority2);
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the finder has no id map or the request's cmd code is not registered in
     * it.
     */
    private Class findClassByCmd(WebRequest entity) {
        HashMap<Integer, Class> cmdList;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy1Arg(entity, this, 75874893381641L);
            if (_rst.isSupported) {
                return (Class) _rst.result;
            }
        }
        if ((cmdList = this.finder.getHandlersById()) == null || !cmdList.containsKey(Integer.valueOf(entity.getCmdCode()))) {
            return null;
        }
        Class clz = cmdList.get(Integer.valueOf(entity.getCmdCode()));
        return clz == null ? null : clz;
    }

    private void init() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 75836238675464L).isSupported) {
            this.finder = new BridgeHandlerRegistry();
            this.cmdHandlers = new ConcurrentHashMap<>();
            this.cmdInvokers = new ConcurrentHashMap<>();
            this.apiHandlers = new HashMap<>();
            this.apiInvokers = new HashMap<>();
        }
    }

    /**
     * Looks the API name up in three tiers: cached invoker, cached handler rescanned, then a newly
     * built handler whose pair is cached. It returns null, not "RESULT_CAN_NOT_WORK", when no
     * class is registered, and isResultValid counts null as valid.
     */
    private String invokeByApi(WebRequest entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy1Arg(entity, this, 75857713511949L);
            if (_rst.isSupported) {
                return (String) _rst.result;
            }
        }
        DebugLog.logInfo("WebBridgeManager invokeApiCall " + entity);
        String apiName = entity.getApiName();
        WebCallMethod jsBridgeInvoker = this.apiInvokers.get(apiName);
        if (jsBridgeInvoker != null) {
            return jsBridgeInvoker.invoke(entity);
        }
        JsBridgeHandler bahandler = this.apiHandlers.get(apiName);
        if (bahandler != null) {
            WebCallMethod jsBridgeInvoker2 = findInvoker(bahandler, entity);
            if (jsBridgeInvoker2 != null) {
                this.apiInvokers.put(apiName, jsBridgeInvoker2);
                return jsBridgeInvoker2.invoke(entity);
            }
        }
        Pair<JsBridgeHandler, WebCallMethod> pair = findHandlerForRequest(entity);
        if (pair == null) {
            return null;
        }
        this.apiHandlers.put(apiName, (JsBridgeHandler) pair.first);
        WebCallMethod invoker = (WebCallMethod) pair.second;
        this.apiInvokers.put(apiName, invoker);
        return invoker.invoke(entity);
    }

    /**
     * Same three tiers as the API path, keyed by cmd code, preceded by the config block list.
     */
    private String invokeByCmd(WebRequest entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy1Arg(entity, this, 75862008479246L);
            if (_rst.isSupported) {
                return (String) _rst.result;
            }
        }
        int mCmdCode = 0;
        try {
            // The webCmdCtrl setting is read on every call. It holds cmd codes separated by
            // commas, so "12,7" refuses cmds 12 and 7, and a value with no comma is parsed as a
            // single code.
            String configStr = ConfigManager2.getInstance().getString(CommonConfigKeys.webCmdCtrl);
            ArrayList<Integer> reportedCmds = new ArrayList<>();
            if (!TextUtils.isEmpty(configStr)) {
                if (configStr.contains(",")) {
                    String[] cmds = configStr.split(",");
                    for (String cmd : cmds) {
                        reportedCmds.add(Integer.valueOf(StringUtils2.parseInt(cmd, 0)));
                    }
                } else {
                    reportedCmds.add(Integer.valueOf(StringUtils2.parseInt(configStr, 0)));
                }
            }
            mCmdCode = entity.getCmdCode();
            // 44444 in the config blocks every command
            if (reportedCmds.contains(     44444) || reportedCmds.contains(Integer.valueOf(mCmdCode))) {
                DebugLog.logInfo("WebBridgeManager passCmd by " + mCmdCode + " configs:" + Arrays.toString(reportedCmds.toArray()));
                return "RESULT_CAN_NOT_WORK";
            }
        } catch (Exception e) {
            DebugLog.logThrowableError(e);
        }
        // The caches are keyed by cmd code alone, so the first handler built for a code serves
        // every later request with that code.
        WebCallMethod jsBridgeInvoker = this.cmdInvokers.get(Integer.valueOf(mCmdCode));
        if (jsBridgeInvoker != null) {
            return jsBridgeInvoker.invoke(entity);
        }
        JsBridgeHandler bahandler = this.cmdHandlers.get(Integer.valueOf(mCmdCode));
        if (bahandler != null) {
            WebCallMethod jsBridgeInvoker2 = findInvoker(bahandler, entity);
            if (jsBridgeInvoker2 != null) {
                this.cmdInvokers.put(Integer.valueOf(mCmdCode), jsBridgeInvoker2);
                return jsBridgeInvoker2.invoke(entity);
            }
        }
        Pair<JsBridgeHandler, WebCallMethod> pair = findHandlerForRequest(entity);
        // Unlike the API path, a missing handler class yields the sentinel string here.
        if (pair == null) {
            return "RESULT_CAN_NOT_WORK";
        }
        this.cmdHandlers.put(Integer.valueOf(mCmdCode), (JsBridgeHandler) pair.first);
        WebCallMethod invoker = (WebCallMethod) pair.second;
        this.cmdInvokers.put(Integer.valueOf(mCmdCode), invoker);
        return invoker.invoke(entity);
    }

    /**
     * Only the exact sentinel string is invalid; null and "" both count as valid.
     */
    public boolean isResultValid(String result) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy1Arg(result, this, 75853418544652L);
            if (_rst.isSupported) {
                return ((Boolean) _rst.result).booleanValue();
            }
        }
        return !"RESULT_CAN_NOT_WORK".equals(result);
    }

    /**
     * Only the shared helper is touched; cached handlers and invokers stay in place.
     */
    public void destroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75892073250829L).isSupported) {
            return;
        }
        this.publicHelper.clearRecordListener();
    }

    /**
     * Logs the caller's stack when report logging is on, then visits each cached handler. If the
     * visitor throws for one handler, the error is reported and the remaining handlers are still
     * visited. A null visitor does nothing.
     */
    public void traverseHandlers(IHandlerTraverse visitor) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visitor, this, 75883483316235L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfo("WebBridgeManager traverseSupportHandler " + Log.getStackTraceString(new Throwable()));
        }
        if (visitor != null) {
            HashSet<JsBridgeHandler> handlers = null;
            try {
                handlers = collectHandlers();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            if (handlers != null) {
                for (JsBridgeHandler handler : handlers) {
                    try {
                        visitor.visit(handler);
                    } catch (Throwable e2) {
                        DebugLog.reportException(e2);
                        DebugLog.logError(Log.getStackTraceString(e2));
                    }
                }
            }
        }
    }

    /**
     * Only handlers built after this call receive the new URL through their constructor; cached
     * ones keep the value they were built with.
     */
    public void setUrl(String url2) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(url2, this, 75840533642761L).isSupported) {
            this.url = url2;
        }
    }

    /**
     * A null or empty API name selects the cmd path. Any Throwable from lookup or from the handler
     * method is reported and turned into "RESULT_CAN_NOT_WORK", including the NullPointerException
     * from a null entity.
     */
    public String invoke(WebRequest entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy1Arg(entity, this, 75849123577355L);
            if (_rst.isSupported) {
                return (String) _rst.result;
            }
        }
        try {
            if (TextUtils.isEmpty(entity.getApiName())) {
                return invokeByCmd(entity);
            }
            return invokeByApi(entity);
        } catch (Throwable e) {
            DebugLog.reportException(e);
            DebugLog.log("mWebBridgeManager " + Log.getStackTraceString(e));
            return "RESULT_CAN_NOT_WORK";
        }
    }
}

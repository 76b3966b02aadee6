/*
 * Routes commands from web pages to one of three logic objects and relays page lifecycle events to
 * them. Each superCall runs the command through CmdCodeSecurityManagerKt, sorts its number into a
 * category with classifyCmd, and forwards it to the primary ChatAppDownloadWebLogic or to a kan or
 * chang logic class loaded by name through reflection. The primary logic is built in the
 * constructor. The other two are created on first need and cached in their fields, with
 * currentUrl, webCallback and fragment supplying their constructor arguments. Most methods first
 * offer the call to SwordProxy and return its result when the proxy reports the call as supported.
 */
package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.jsbridge.security.CmdCodeSecurityManagerKt;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.web.IKugouWebLogicCallBack;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import classloader.ClassUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Constructor;
import java.util.Arrays;

import ktv.host.KtvModule;

import org.json.JSONException;
import org.json.JSONObject;

import fanxing.FanxingModule;

import cmdtable.CmdTableHolder;

/**
 * 酷狗web逻辑分发Proxy
 *
 */
public class KugouLogicWebLogicProxy implements IKugouWebLogicCallBack, IKugouWebLogicCallbackEx {

    /**
     * SOURCE retention means this marker is dropped at compile time and cannot be seen at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CMD {
    }

    /**
     * 分类:1
     */
    public static final int[] CATEGORY1_CMDS = {600, 601, 602, 492, 2402, 10019, 10031, 10052, 10061, 10062, 10074,
            10075, 10080, 10120, 10119, 10090, 10083, 10137, 10138, 10139, 10140, 10141, 10147, 10160, 10161, 10166,
            10173, 10203, 10207, 625, 10287, 10007, 10171, 10172, 10225, 10177, 10201, 10312, 11401, 10005, 11411,
            10340, 10341, 10342, 10339, 10372, 10459, 10452, 10456, 10454, 10458, 628, 10005, 10453, 10455, 416,
            10463};

    /**
     * 分类:2
     */
    public static final int[] CATEGORY2_CMDS = CmdTableHolder.cmds;

    static {
        // The sort is needed because classifyCmd looks codes up with Arrays.binarySearch, which
        // gives undefined results on an unsorted array. Duplicates such as 10005 do not affect the
        // lookup, since only a non-negative index is tested.
        Arrays.sort(CATEGORY1_CMDS);
        // CATEGORY2_CMDS is the same array object as CmdTableHolder.cmds, so this sorts that
        // shared array in place for everyone who holds it.
        Arrays.sort(CATEGORY2_CMDS);
    }

    //直播 js接口处理类
    private final String kanWebLogicClassName = "com.zaltatro.fanxing.livehall.activity.KugouKanWebLogic";
    //k歌 js接口处理类
    private final String changWebLogicClassName = "com.zaltatro.ktv.android.main.activity.KugouChangWebLogic";
    private final String emptyString = "";
    private final Object lock = new Object();
    /**
     * This URL is handed to logics created later. updateUrl replaces it, so a lazily created logic
     * starts with the latest URL rather than the one given to the constructor.
     */
    private String currentUrl;
    private final int securityMode;
    private final CmdCodeSecurityManagerKt securityManager;
    private DelegateFragment fragment;
    private IKugouBaseWebCallback webCallback;

    /**
     * 基础logic
     */
    private IKugouWebLogicCallBack primaryLogic;

    /**
     * 直播logic
     */
    private IKugouWebLogicCallBack kanLogic;

    /**
     * k歌logic
     */
    private IKugouWebLogicCallBack changLogic;

    /**
     * Only onStart sets this, after starting an existing kan logic. reloadKanLogic reads it to
     * decide whether it must call onStart itself.
     */
    private boolean kanLogicStarted = false;

    public KugouLogicWebLogicProxy(String url, Activity activity,
                                   IKugouBaseWebCallback webCallback, DelegateFragment fragment) {
        this.currentUrl = url;
        // securityMode is final and set to 2 here. The securityMode == 1 shortcut in both
        // superCall methods is therefore not taken, and every command except 1234 goes through
        // checkCmdSecurity.
        securityMode = 2;
        securityManager = new CmdCodeSecurityManagerKt();
        this.webCallback = webCallback;
        this.fragment = fragment;

        // If ChatAppDownloadWebLogic throws, primaryLogic stays null and commands routed to it
        // return an empty string.
        try {
            primaryLogic = new ChatAppDownloadWebLogic(2, url, activity, webCallback, fragment);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        // With ensure false, obtainKanLogic returns null, so the kan logic waits for the first
        // command or reload that needs it. obtainChangLogic, by contrast, already tries to build
        // its logic here, only without initialising KtvModule.
        kanLogic = obtainKanLogic(false);
        changLogic = obtainChangLogic(false);
    }

    // 0:基础logic 1:直播logic 2:k歌logic 3:其他(交给基础logic)
    private int classifyCmd(int cmd) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cmd, this, 79538500539406L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The checks run in this order, so category 1 wins over the later ranges: cmd 600 lies in
        // 500–603 but is in CATEGORY1_CMDS and yields 1, while 603 is not listed and yields 2. For
        // example, 150 gives 0, 450 gives 1, and 625 gives 1 through the list. Zero, negatives and
        // an unlisted 700 give 3 unless CATEGORY2_CMDS contains them.
        if ((cmd >= 400 && cmd < 500) || Arrays.binarySearch(CATEGORY1_CMDS, cmd) > -1) {
            return 1;
        }

        if (cmd > 0 && cmd < 400) {
            return 0;
        }

        if ((cmd >= 500 && cmd <= 603) || Arrays.binarySearch(CATEGORY2_CMDS, cmd) > -1) {
            return 2;
        }

        return 3;
    }

    /**
     * Returns the cached chang logic when there is one. Otherwise it builds a new instance on
     * every call without storing it, so callers assign the result to changLogic. KtvModule is
     * initialised first only when ensure is true.
     */
    private IKugouWebLogicCallBack obtainChangLogic(boolean ensure) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ensure, this, 79551385441801L);
            if (result.isSupported) {
                return (IKugouWebLogicCallBack) result.result;
            }
        }
        IKugouWebLogicCallBack logicCallBack = changLogic;
        if (logicCallBack == null) {
            if (ensure) {
                KtvModule.initModule(true);
            }
            return createLogic(currentUrl, webCallback, fragment, changWebLogicClassName);
        }
        return logicCallBack;
    }

    private String readCurrentUrl() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 79555680409098L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The page's present URL comes from the web callback rather than from currentUrl, with an
        // empty string when no callback was given.
        IKugouBaseWebCallback callback = webCallback;
        return callback == null ? "" : callback.getCurrentUrl();
    }

    @Override
    public String superCall(int cmd, String json) throws JSONException {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(cmd, json, this, 79559975376395L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // 1234 由安全管理器直接处理
        if (cmd == 1234) {
            // This bypasses both the security check and classifyCmd, so the command is handled
            // whatever page sent it.
            return securityManager.handleSecurityCmd(json);
        }
        String superCallRes = "";
        // webCallback is dereferenced directly here, unlike in readCurrentUrl, so it must be
        // non-null whenever a command other than 1234 arrives.
        if (securityMode == 1
                || securityManager.checkCmdSecurity(cmd, readCurrentUrl(),
                webCallback.getRedirectUrlForOfflinePkgMode(),
                webCallback.getOriginUrlForOfflinePkgMode())) {
            switch (classifyCmd(cmd)) {
                case 1:
                    try {
                        // A 600 command whose JSON has pageType above 2000 goes to the chang logic
                        // instead: {"pageType":2001} reaches changLogic, while {"pageType":5}
                        // falls through to the kan logic. Unparseable JSON, a missing pageType, or
                        // a JSONException thrown by changLogic.superCall is caught below, and the
                        // command then goes to the kan logic.
                        if (cmd == 600 && new JSONObject(json).getInt("pageType") > 2000) {
                            changLogic = obtainChangLogic(true);
                            if (changLogic != null) {
                                return changLogic.superCall(cmd, json);
                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.reportException(e);
                    }
                    // Assigning the result caches a newly built kan logic, which obtainKanLogic
                    // has already started.
                    kanLogic = obtainKanLogic(true);
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logDebug("tomgreen", " superCall: cmd 600  json :" + json);
                    }
                    if (kanLogic != null) {
                        superCallRes = kanLogic.superCall(cmd, json);
                    }
                    break;
                case 2:
                    // The chang logic is created on demand with KtvModule initialised, and an
                    // empty string is returned if its class cannot be built.
                    changLogic = obtainChangLogic(true);
                    if (changLogic != null) {
                        superCallRes = changLogic.superCall(cmd, json);
                    }
                    break;
                default:
                    // Categories 0 and 3 both reach the primary logic. Command 102 first makes
                    // sure the kan logic exists and is started, then is still handled by the
                    // primary logic.
                    if (cmd == 102) {
                        reloadKanLogic();
                    }
                    if (primaryLogic != null) {
                        superCallRes = primaryLogic.superCall(cmd, json);
                    }
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("samreed",
                        "webLogic--> checkCmdSecurity false superCall,cmd=" + cmd);
            }
            // Callers get this literal text, not an exception, when checkCmdSecurity refuses the
            // command for the current page.
            superCallRes = "checkCmdSecurity failed";
        }
        return superCallRes;
    }

    /**
     * Routing matches the JSON variant, but there is no 1234 shortcut and no pageType check, so
     * 600 always goes to the kan logic.
     */
    @Override
    public String superCall(int cmd) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cmd, this, 79564270343692L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String superCallRes = "";
        if (securityMode == 1
                || securityManager.checkCmdSecurity(cmd, readCurrentUrl(),
                webCallback.getRedirectUrlForOfflinePkgMode(),
                webCallback.getOriginUrlForOfflinePkgMode())) {
            switch (classifyCmd(cmd)) {
                case 1:
                    kanLogic = obtainKanLogic(true);
                    if (kanLogic != null) {
                        superCallRes = kanLogic.superCall(cmd);
                    }
                    break;
                case 2:
                    changLogic = obtainChangLogic(true);
                    if (changLogic != null) {
                        superCallRes = changLogic.superCall(cmd);
                    }
                    break;
                default:
                    if (cmd == 102) {
                        reloadKanLogic();
                    }
                    if (primaryLogic != null) {
                        superCallRes = primaryLogic.superCall(cmd);
                    }
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("samreed",
                        "webLogic--> checkCmdSecurity false superCall,cmd=" + cmd);
            }
            superCallRes = "checkCmdSecurity failed";
        }
        return superCallRes;
    }

    /**
     * With ensure false this returns null without looking at the cache. Otherwise it reuses
     * kanLogic, or prepares FanxingModule and builds a new instance, which also requires
     * CheckClass to load, and starts it at once. The caller stores the result.
     */
    private IKugouWebLogicCallBack obtainKanLogic(boolean ensure) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ensure, this, 79547090474504L);
            if (result.isSupported) {
                return (IKugouWebLogicCallBack) result.result;
            }
        }
        if (!ensure) {
            return null;
        }
        IKugouWebLogicCallBack logicCallBack = kanLogic;
        if (logicCallBack == null) {
            FanxingModule.prepare();
            logicCallBack = instantiateLogic(currentUrl, webCallback, fragment, kanWebLogicClassName, true, false);
            if (logicCallBack != null) {
                logicCallBack.onStart();
            }
        }
        return logicCallBack;
    }

    /**
     * Returns true only if the named class loads without throwing, and with checkFxConfig
     * com.zaltatro.fanxing.CheckClass as well. Any Exception is reported and becomes false, which
     * makes instantiateLogic return null.
     */
    private boolean isClassAvailable(String className, boolean checkFxConfig) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(className, checkFxConfig, this, 79620104919561L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            ClassUtils.loadClassByName(className);
            if (checkFxConfig) {
                ClassUtils.loadClassByName("com.zaltatro.fanxing.CheckClass");
            }
            return true;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    private void reloadKanLogic() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79572860278286L).isSupported) {
            return;
        }
        // Runs for command 102. It calls onStart itself unless the proxy's onStart already marked
        // the kan logic as started, so a kan logic that exists after the page started still
        // receives onStart.
        kanLogic = obtainKanLogic(true);
        if (kanLogic != null && !kanLogicStarted) {
            kanLogic.onStart();
        }
    }

    private IKugouWebLogicCallBack createLogic(String url,
                                               IKugouBaseWebCallback webCallback, DelegateFragment fragment,
                                               String className) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(url, webCallback, fragment, className, this, 79611514984463L);
            if (result.isSupported) {
                return (IKugouWebLogicCallBack) result.result;
            }
        }
        // The chang logic is built with useActivityContext set, so the fragment's activity is
        // passed as the Context.
        return instantiateLogic(url, webCallback, fragment, className, false, true);
    }

    private IKugouWebLogicCallBack instantiateLogic(String url,
                                                    IKugouBaseWebCallback webCallback, DelegateFragment fragment,
                                                    String className, boolean checkFxConfig, boolean useActivityContext) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(url, webCallback, fragment, className, checkFxConfig,
                    useActivityContext, this, 79615809952264L);
            if (result.isSupported) {
                return (IKugouWebLogicCallBack) result.result;
            }
        }
        // A false result yields null before Class.forName is reached, and callers treat null as
        // having no logic to forward to.
        if (!isClassAvailable(className, checkFxConfig)) {
            return null;
        }
        try {
            // The class needs a public constructor taking (String, IKugouBaseWebCallback,
            // Context), since getConstructor finds only public ones. Any reflection or constructor
            // failure is reported and gives null.
            Class<?> cls = Class.forName(className);
            Class[] params = new Class[]{String.class, IKugouBaseWebCallback.class,
                    Context.class};
            // The Context is the fragment's activity when either flag is set, and its application
            // context only when both are false. A null fragment makes this throw, which the catch
            // turns into null.
            Object[] values = new Object[]{
                    url,
                    webCallback,
                    (useActivityContext || checkFxConfig) ? fragment.getActivity() : fragment
                            .getApplicationContext()};
            Constructor c = cls.getConstructor(params);
            return (IKugouWebLogicCallBack) c.newInstance(values);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    @Override
    public void onStart() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79581450213384L).isSupported) {
            return;
        }
        // Every logic that exists now is started. A kan logic created later is started by
        // obtainKanLogic instead, and kanLogicStarted records only a start made here.
        if (primaryLogic != null)
            primaryLogic.onStart();
        if (kanLogic != null) {
            kanLogic.onStart();
            kanLogicStarted = true;
        }
        if (changLogic != null)
            changLogic.onStart();
    }

    @Override
    public void onStop() {
        // Nothing is forwarded on stop; the method only lets SwordProxy handle it.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79602925049869L).isSupported) {
            return;
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79590040147978L).isSupported) {
            return;
        }
        // Each existing logic is destroyed, but the fields keep their references afterwards.
        if (primaryLogic != null)
            primaryLogic.onDestroy();

        if (kanLogic != null)
            kanLogic.onDestroy();

        if (changLogic != null)
            changLogic.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This call is not offered to SwordProxy; results go to all three logics, each checked for
        // null.
        if (primaryLogic != null)
            primaryLogic.onActivityResult(requestCode, resultCode, data);
        if (kanLogic != null)
            kanLogic.onActivityResult(requestCode, resultCode, data);
        if (changLogic != null)
            changLogic.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFinish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79585745180681L).isSupported) {
            return;
        }
        // Only the primary logic is told that the page is finishing.
        if (primaryLogic != null)
            primaryLogic.onFinish();
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79607220017166L).isSupported) {
            return;
        }
        // Only a primary logic that also implements IKugouWebLogicCallbackEx gets the
        // fragment-resume event.
        if (primaryLogic instanceof IKugouWebLogicCallbackEx) {
            ((IKugouWebLogicCallbackEx) primaryLogic).onFragmentResume();
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79598630082572L).isSupported) {
            return;
        }
        // Pause reaches only the kan logic.
        if (kanLogic != null) {
            kanLogic.onPause();
        }
    }

    @Override
    public void onResume() {
        // Resume is split: the primary logic gets onResume if it implements the extended
        // interface, while the kan logic receives onResume2.
        if (primaryLogic instanceof IKugouWebLogicCallbackEx) {
            ((IKugouWebLogicCallbackEx) primaryLogic).onResume();
        }
        if (kanLogic != null) {
            kanLogic.onResume2();
        }
    }

    @Override
    public void onResume2() {
        // Nothing is forwarded here; resume handling for the logics happens in onResume.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79594335115275L).isSupported) {
            return;
        }
    }

    public ChatAppDownloadWebLogic getPrimaryLogic() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 79628694854155L);
            if (result.isSupported) {
                return (ChatAppDownloadWebLogic) result.result;
            }
        }
        try {
            // Returns the primary logic only when it is a ChatAppDownloadWebLogic, otherwise null,
            // including when the constructor failed to build it.
            if (primaryLogic != null && primaryLogic instanceof ChatAppDownloadWebLogic) {
                return (ChatAppDownloadWebLogic) primaryLogic;
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.reportException(e);
            }
        }
        return null;
    }

    @Override
    public void updateUrl(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 79542795506703L).isSupported) {
            return;
        }
        // TextUtils.equals treats two nulls as equal, so repeating the same URL, or passing null
        // twice, does nothing. The new URL is also kept in currentUrl for logics created later.
        if (!TextUtils.equals(currentUrl, url)) {
            currentUrl = url;
            primaryLogic.updateUrl(url);
            if (kanLogic != null) {
                kanLogic.updateUrl(url);
            }
            if (changLogic != null) {
                changLogic.updateUrl(url);
            }
        }
    }
}

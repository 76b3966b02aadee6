/*
 * Holds two handlers for the page's callbacks: an optional IKugouBaseWebCallbackListener and a
 * FlexoWebCallbackImpl that the constructor builds from the fragment. All fields are set once in
 * the constructor and never reassigned, so routing stays fixed for the object's life. When the
 * listener is null, listener-routed actions do nothing, and listener-routed queries fall back to
 * an empty string, null or false. Several methods have no local handling, so without a proxy
 * answer they do nothing or return a constant: null from getWebView and two offline-package
 * getters, and an empty string from getOriginUrlForOfflinePkgMode.
 */
package com.zaltatro.android.app.flexowebview;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.web.IKugouBaseWebCallbackListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

/**
 * Routes web-page callbacks two ways. Title bar, status bar, full screen, player bar and some
 * queries go to the optional listener. Navigation, playback, page jumps and device info go to a
 * EvleNiaCallback built from the same fragment. Each method first offers the call to SwordProxy
 * when SwordSwitches.switches1 is set; if the proxy reports support, its result is returned and
 * the local body is skipped.
 */
public class WebCallbackDelegate implements IKugouBaseWebCallback {
    /**
     * Read back only by getFragment; the same reference is also handed to FlexoWebCallbackImpl in
     * the constructor, so both work on one fragment.
     */
    private DelegateFragment mFragment;
    /**
     * May be null; every method that forwards to it checks for null first, then either does
     * nothing or returns a fixed default.
     */
    private IKugouBaseWebCallbackListener mCallbackListener;
    /**
     * Assigned in the constructor and never reassigned, so the forwarding methods call it without
     * a null check.
     */
    @NonNull
    private IKugouBaseWebCallback webCallbackImpl;

    /**
     * Neither argument is checked; a null listener is allowed and handled per call, while the
     * fragment goes straight into FlexoWebCallbackImpl.
     */
    public WebCallbackDelegate(DelegateFragment fragment, IKugouBaseWebCallbackListener callbackListener) {
        this.webCallbackImpl = new FlexoWebCallbackImpl(fragment);
        this.mFragment = fragment;
        this.mCallbackListener = callbackListener;
    }

    @Override
    public void changeStatusBarMode(boolean singleActivityFullScreenImmersed) {
        // The && short-circuits, so the proxy is asked only when switches1 is non-null; the long
        // constant identifies this method to the proxy and differs in every method.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(singleActivityFullScreenImmersed, this, 76278620313103L).isSupported) {
            return;
        } else {
            if (this.mCallbackListener != null) {
                this.mCallbackListener.changeStatusBarMode(singleActivityFullScreenImmersed);
            }

        }
    }

    @Override
    public void loadUrl(String url) {
        // The URL is forwarded unchanged; with no listener, nothing is loaded.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 76338749856269L).isSupported) {
            return;
        } else {
            if (this.mCallbackListener != null) {
                this.mCallbackListener.loadUrl(url);
            }

        }
    }

    /**
     * Only the proxy can act on the URL; without proxy support the call returns with no effect.
     */
    public void setUrl(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 76343044823566L).isSupported) {
            return;
        }
    }

    public void startMiniProxyActivity(int flag, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(flag, bundle, this, 76330159921675L).isSupported) {
            return;
        } else {
            if (this.mCallbackListener != null) {
                this.mCallbackListener.startMiniProxyActivity(flag, bundle);
            }

        }
    }

    @Override
    public String superCalled(int flag, String callbackObj) {
        if (SwordSwitches.switches1 != null) {
            // Both flag and callbackObj go to the proxy, so it can answer per call rather than per
            // method.
            SwordProxyResult result = SwordProxy.proxy2Arg(flag, callbackObj, this, 76347339790863L);
            if (result.isSupported) {
                // The cast expects a String or null from the proxy; any other type throws
                // ClassCastException here.
                return (String) result.result;
            }
        }
        // The answer is an empty string, not null, when no listener is set.
        return this.mCallbackListener != null ? this.mCallbackListener.superCalled(flag, callbackObj) : "";
    }

    public boolean needPayVip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76355929725961L);
            if (result.isSupported) {
                // Unboxing a null proxy result would throw NullPointerException, so the proxy must
                // supply a Boolean for this method.
                return (Boolean) result.result;
            }
        }
        // Short-circuit: false when the listener is null, otherwise whatever the listener answers.
        return this.mCallbackListener != null && this.mCallbackListener.needPayVip();
    }

    @Override
    public void onLoadFinishCallback(String url) {
        // Only the proxy check runs; the if body is empty, so the url has no local effect.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(url, this, 76325864954378L).isSupported) {
        }
    }

    @Override
    public void onTabSwitchCallback(int index) {
        // Same form as onLoadFinishCallback: the index reaches only the proxy.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(index, this, 76334454888972L).isSupported) {
        }
    }

    @Override
    public String superCalled(int flag) {
        if (SwordSwitches.switches1 != null) {
            // One-argument overload of superCalled, with the same empty-string fallback when no
            // listener is set.
            SwordProxyResult result = SwordProxy.proxy1Arg(flag, this, 76351634758664L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mCallbackListener != null ? this.mCallbackListener.superCalled(flag) : "";
    }

    @Override
    public void changeTitleFontColor(int type) {
        // type is passed to the listener unchanged; its meaning is defined there, not here.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 76270030378509L).isSupported) {
            return;
        } else {
            if (this.mCallbackListener != null) {
                this.mCallbackListener.changeTitleFontColor(type);
            }

        }
    }

    @Override
    public void changeTitleBackgroundColor(int type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 76265735411212L).isSupported) {
            return;
        } else {
            if (this.mCallbackListener != null) {
                this.mCallbackListener.changeTitleBackgroundColor(type);
            }

        }
    }

    /**
     * Not an override, and distinct from changeTitleBackgroundColor, though both forward type to
     * separately named listener methods.
     */
    public void setTitleBackgroundColor(int type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 76192720966155L).isSupported) {
            return;
        } else {
            if (this.mCallbackListener != null) {
                this.mCallbackListener.setTitleBackgroundColor(type);
            }

        }
    }

    @Override
    public void changeTitleBarHide(boolean isHideTitleBar, boolean isHideStatusBar) {
        // Unlike the other title-bar methods, neither flag reaches the listener, so nothing
        // changes here without proxy support.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(isHideTitleBar, isHideStatusBar, this, 76282915280904L).isSupported) {
            return;
        }
    }

    @Override
    public void startFullScreenMode() {
        // Forwarded with no arguments; paired with closeFullScreenMode, and this delegate does not
        // track whether full screen is active.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76257145476618L).isSupported) {
            return;
        } else {
            if (this.mCallbackListener != null) {
                this.mCallbackListener.startFullScreenMode();
            }

        }
    }

    @Override
    public void closeFullScreenMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76261440443915L).isSupported) {
            return;
        } else {
            if (this.mCallbackListener != null) {
                this.mCallbackListener.closeFullScreenMode();
            }

        }
    }

    @Override
    public void changeBackIconColor(int type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 76274325345806L).isSupported) {
            return;
        } else {
            if (this.mCallbackListener != null) {
                this.mCallbackListener.changeBackIconColor(type);
            }

        }
    }

    @Override
    public void isShowPlayerBar(String json) {
        // The json string is forwarded raw; it is not parsed or checked here.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 76184131031561L).isSupported) {
            return;
        } else {
            if (this.mCallbackListener != null) {
                this.mCallbackListener.isShowPlayerBar(json);
            }

        }
    }

    @Override
    public void reFresh() {
        // With no listener, the refresh request is dropped.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76201310900749L).isSupported) {
            return;
        } else {
            if (this.mCallbackListener != null) {
                this.mCallbackListener.reFresh();
            }

        }
    }

    @Override
    public void setPlayerBarLocation(@IntRange(from = -2147483648L) int dpHeight, boolean b,
            @IntRange(from = -2147483648L) int clientHeight) {
        // The IntRange lower bound is Integer.MIN_VALUE, so any int, including negatives, is
        // accepted; both ints and the boolean are boxed for proxy3Arg.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(dpHeight, b, clientHeight, this, 76188425998858L).isSupported) {
            return;
        } else {
            if (this.mCallbackListener != null) {
                this.mCallbackListener.setPlayerBarLocation(dpHeight, b, clientHeight);
            }

        }
    }

    /**
     * Handled by EvleNiaCallback, so playback still starts when the listener is null.
     */
    @Override
    public void playNetMusicUtil(AbsBaseActivity absBaseActivity, String hash, Initiator initiator, String mixIdStr, ValreNixInterface iValreNix) {
        // All five arguments, including the activity, go first to the proxy and then unchanged to
        // FlexoWebCallbackImpl.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(absBaseActivity, hash, initiator, mixIdStr, iValreNix, this, 76252850509321L).isSupported) {
            return;
        } else {
            this.webCallbackImpl.playNetMusicUtil(absBaseActivity, hash, initiator, mixIdStr, iValreNix);
        }
    }

    @Override
    public void jump2EqActivity(String message) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 76227080705035L).isSupported) {
            return;
        } else {
            // The message reaches FlexoWebCallbackImpl unparsed, so this jump also runs when no
            // listener was supplied.
            this.webCallbackImpl.jump2EqActivity(message);
        }
    }

    @Override
    public void jumpAlbumStore(String message) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 76222785737738L).isSupported) {
            return;
        } else {
            // Same path as jump2EqActivity: proxy first, then the impl with the message unchanged.
            this.webCallbackImpl.jumpAlbumStore(message);
        }
    }

    /**
     * Returns whatever EvleNiaCallback returns; there is no listener default here.
     */
    @Override
    public String gotoViperAtomsDialog(String message) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(message, this, 76244260574223L);
            if (result.isSupported) {
                // Cast as elsewhere; when the proxy declines, the impl's answer, including null,
                // is returned unchanged.
                return (String) result.result;
            }
        }
        return this.webCallbackImpl.gotoViperAtomsDialog(message);
    }

    @Override
    public void startMusicBuyWebActivity(String message) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 76166951161869L).isSupported) {
            return;
        } else {
            // Handled by the impl, so a purchase page can open without a listener.
            this.webCallbackImpl.startMusicBuyWebActivity(message);
        }
    }

    /**
     * Comes from EvleNiaCallback and never depends on the listener.
     */
    @Override
    public String getSystemInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76136886390286L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.webCallbackImpl.getSystemInfo();
    }

    @Override
    public String getNetStatusByWeb() {
        // Network status comes from the impl, so it is available whether or not a listener was
        // given.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76132591422989L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.webCallbackImpl.getNetStatusByWeb();
    }

    @Override
    public String getKugouInfo() {
        // Also answered by the impl rather than the listener.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76128296455692L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.webCallbackImpl.getKugouInfo();
    }

    @Override
    public void categoryJumpSingerPage(DelegateFragment fragment, String singerId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, singerId, this, 76218490770441L).isSupported) {
            return;
        } else {
            // The fragment argument is passed on instead of mFragment, so a caller can target a
            // different fragment than the one this delegate was built with.
            this.webCallbackImpl.categoryJumpSingerPage(fragment, singerId);
        }
    }

    @Override
    public void categoryJumpSinglePlaylistPage(DelegateFragment fragment, String playlistId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, playlistId, this, 76209900835343L).isSupported) {
            return;
        } else {
            // Same routing as the singer jump; the caller's fragment and id go to the impl.
            this.webCallbackImpl.categoryJumpSinglePlaylistPage(fragment, playlistId);
        }
    }

    @Override
    public void categoryJumpSingleAlbumlistPage(DelegateFragment fragment, String playlistId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, playlistId, this, 76214195803144L).isSupported) {
            return;
        } else {
            // playlistId is forwarded under that name to the album-list jump; no conversion
            // happens here.
            this.webCallbackImpl.categoryJumpSingleAlbumlistPage(fragment, playlistId);
        }
    }

    /**
     * Returns the constructor's fragment unless the proxy supplies one.
     */
    public DelegateFragment getFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76124001488395L);
            if (result.isSupported) {
                return (DelegateFragment) result.result;
            }
        }
        return this.mFragment;
    }

    /**
     * The answer comes from EvleNiaCallback; ifIn is passed through unchanged.
     */
    @Override
    public String inOrQuitTheWebView(int ifIn) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ifIn, this, 76179836064264L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.webCallbackImpl.inOrQuitTheWebView(ifIn);
    }

    @Override
    public void openInnerTab(String url) {
        // Tab and URL openers all go to the impl, so they do not depend on the listener.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 76141181357583L).isSupported) {
            return;
        } else {
            this.webCallbackImpl.openInnerTab(url);
        }
    }

    @Override
    public void openUrlByInner(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 76149771292681L).isSupported) {
            return;
        } else {
            // url is passed unchanged; any validation is left to the impl.
            this.webCallbackImpl.openUrlByInner(url);
        }
    }

    @Override
    public void openUrlByOuterFramework(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 76154066259978L).isSupported) {
            return;
        } else {
            // Same routing as openUrlByInner, with a separate proxy id.
            this.webCallbackImpl.openUrlByOuterFramework(url);
        }
    }

    @Override
    public void openUrlByOuter(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 76145476325384L).isSupported) {
            return;
        } else {
            // Same routing again; only the impl method called differs.
            this.webCallbackImpl.openUrlByOuter(url);
        }
    }

    @Override
    public String getViperAtmosPlugInitStatus(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 76235670639629L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Status strings come from the impl, with the url passed through.
        return this.webCallbackImpl.getViperAtmosPlugInitStatus(url);
    }

    @Override
    public String getPlaylistViperAtmosStatus(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 76239965606926L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Same shape as getViperAtmosPlugInitStatus, with its own proxy id and impl method.
        return this.webCallbackImpl.getPlaylistViperAtmosStatus(url);
    }

    @Override
    public String getAccelerometerInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76175541096463L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Falls back to null, not an empty string as superCalled does, so callers must handle
        // null.
        return this.mCallbackListener != null ? this.mCallbackListener.getAccelerometerInfo() : null;
    }

    @Override
    public String getGyroscopInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76171246129166L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Same null fallback as getAccelerometerInfo when no listener is set.
        return this.mCallbackListener != null ? this.mCallbackListener.getGyroscopInfo() : null;
    }

    /**
     * Goes to EvleNiaCallback, as do the other openUrlBy variants, so it works without a listener.
     */
    @Override
    public void openUrlByVipInner(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 76158361227275L).isSupported) {
            return;
        } else {
            this.webCallbackImpl.openUrlByVipInner(url);
        }
    }

    @Override
    public void openUrlByNewVipInner(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 76162656194572L).isSupported) {
            return;
        } else {
            // Same routing as openUrlByVipInner, with a separate proxy id.
            this.webCallbackImpl.openUrlByNewVipInner(url);
        }
    }

    @Override
    public WebView getWebView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76321569987081L);
            if (result.isSupported) {
                return (WebView) result.result;
            }
        }
        // This delegate holds no WebView, so null is returned unless the proxy supplies one.
        return null;
    }

    public void handleSpecificCommand(Message msg) {
        // The Message goes only to the proxy; there is no local handling.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(msg, this, 76317275019784L).isSupported) {
            return;
        }
    }

    @Override
    public String getBluetoothAndSoundEffectInfo(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 76231375672332L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The url is passed to the impl, and its string is returned as is.
        return this.webCallbackImpl.getBluetoothAndSoundEffectInfo(url);
    }

    public void finishWebView() {
        // Only the proxy can act; without it, nothing is finished here.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76304390117389L).isSupported) {
            return;
        }
    }

    @Override
    public String getPidForOfflinePkgMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76295800182795L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null unless the proxy answers; neither the listener nor the impl is asked.
        return null;
    }

    @Override
    public void setLayerType(int type) {
        // The layer type goes only to the proxy; nothing is applied locally.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 76300095150092L).isSupported) {
            return;
        }
    }

    /**
     * refreshType is passed to EvleNiaCallback unchanged, and its answer is returned as is.
     */
    @Override
    public String getPageStatus(int refreshType) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(refreshType, this, 76287210248201L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.webCallbackImpl.getPageStatus(refreshType);
    }

    @Override
    public String getRedirectUrlForOfflinePkgMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76308685084686L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null unless the proxy answers, like getPidForOfflinePkgMode.
        return null;
    }

    @Override
    public String getOriginUrlForOfflinePkgMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76312980051983L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns an empty string while the other two offline-package getters return null, so
        // callers comparing their results must handle both.
        return "";
    }

    @Override
    public String getOverseas() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76197015933452L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null when no listener is set.
        return this.mCallbackListener != null ? this.mCallbackListener.getOverseas() : null;
    }

    @Override
    public String getCurrentUrl() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76291505215498L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The current URL is known only to the listener; null when none is set.
        return this.mCallbackListener != null ? this.mCallbackListener.getCurrentUrl() : null;
    }

    /**
     * The JSON object comes straight from EvleNiaCallback; no copy is made here.
     */
    @Override
    public JSONObject handleAiRankSurnayOpenState(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 76248555542024L);
            if (result.isSupported) {
                // The proxy's object is cast to JSONObject; anything else throws
                // ClassCastException.
                return (JSONObject) result.result;
            }
        }
        return this.webCallbackImpl.handleAiRankSurnayOpenState(url);
    }

    @Override
    public boolean webViewGoback() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76205605868046L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // False when no listener is set, otherwise the listener's answer.
        return this.mCallbackListener != null && this.mCallbackListener.webViewGoback();
    }
}

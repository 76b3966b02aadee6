/*
 * Opens KTV center destinations (ranks, rooms, PK matching, the song page and web pages) from card
 * taps, all through static methods. Every static method starts with a SwordProxy guard that can
 * end the call at once. Most entry points then check the network and either get an
 * IKtvTargetManager from KtvModule.observeManagerOnMain and act in its callback, or wait for the
 * mini bar to close before opening a fragment or page. The typed-room path is the longest:
 * jump2TypedRoom checks Wi-Fi and, if asked, login; requestTopIconsJump shows a progress dialog
 * and sends a TopIconsJumpRequest; then either enterRoomFromTopIcons or onTopIconsJumpError hides
 * the dialog. enterRoomFromTopIcons opens the room through jumpLoopLiveRoom and
 * startSecondFragment.
 */
package com.zaltatro.ktv.android.oblerex.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.KtvTeenagerModeFragment;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.oblerex.entity.KtvCenterTopIconsJumpResp;
import com.zaltatro.ktv.android.oblerex.entity.createroom.KtvCreateRoomParamsImpl;
import com.zaltatro.ktv.android.protocol.base.KtvProtocolUtils;
import com.zaltatro.ktv.delegate.ClassName;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import guard.TeenagerModeGuard;

import lifecycle.FragmentLifecycleEvent;

import ktv.host.DexLoadErrorAction;
import ktv.host.JumpDefiniteMatchDelegate;
import ktv.host.KtvModule;

import ktv.center.UserInfoProvider;

import app.util8.H5PageLauncher;

import login.LoginGuard;

import app.context2.AppState;
import rx.Observable;
import rx.functions.Action1;

/**
 * Abstract and made only of static methods, so callers use it without creating an instance.
 */
public abstract class KtvCenterCardJumpUtil {

    public static void jumpObleRexRank(Activity context) {
        // When SwordSwitches.switches2 is set and the proxy reports the call as supported, the
        // method returns before doing anything; each guard in this class uses its own numeric key.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(context, null, 202546364193814L).isSupported) {
            return;
        }
        // The manager is delivered through the subscription rather than returned, so work that
        // needs it must go inside call; a failure to get it goes to DexLoadErrorAction, and the
        // string tags the request with its caller.
        KtvModule.observeManagerOnMain("KtvCenterCardJumpUtil#jumpObleRexRank").subscribe(
                new Action1<IKtvTargetManager>() {
                    public void call(IKtvTargetManager getTargetManager) {
                        // Nested callbacks carry their own guard, keyed separately from the
                        // enclosing method's.
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy1Arg(getTargetManager,this, 202494824585746L).isSupported) {
                            return;
                        }
                        getTargetManager.getRecommendHelper();
                        throw null;
                    }
                },
                new DexLoadErrorAction());
    }

    public static void jumpArtworkRank(Activity context) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(context, null, 202550659161111L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("KtvCenterCardJumpUtil#jumpArtworkRank").subscribe(
                new Action1<IKtvTargetManager>() {
                    public void call(IKtvTargetManager getTargetManager) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy1Arg(getTargetManager,this, 202593608835089L).isSupported) {
                            return;
                        }
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("showTitleBar",true);
                        getTargetManager.getRecommendHelper();
                        throw null;
                    }
                },
                new DexLoadErrorAction());
    }

    public static void jump2ObleRex(final KtvBaseFragment fragment, final String createRoomSource) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(fragment,createRoomSource, null, 202512004454934L).isSupported) {
            return;
        }
        // A null fragment ends the call quietly, before the throttle or network checks run.
        if (fragment == null) {
            return;
        }
        // Returns silently when CommonUtil.isThrottled reports true, so no network check or
        // manager request is made for that tap.
        if (CommonUtil.isThrottled()) {
            return;
        }
        // The network check uses the fragment's context; on failure the method returns without
        // subscribing.
        if (!SystemUtils.checkNetworkState(fragment.getContext())) {
            return;
        }
                        KtvModule.observeManagerOnMain("KtvCenterCardJumpUtil#jump2ObleRex").subscribe(
                                new Action1<IKtvTargetManager>() {
                                    public void call(IKtvTargetManager getTargetManager) {
                                        if (SwordSwitches.switches2 != null
                                                && SwordProxy.proxy1Arg(getTargetManager,this, 202451874912272L).isSupported) {
                                            return;
                                        }
                                        getTargetManager.getRecommendHelper();
                                        // Room-creation parameters are built from the current user
                                        // info and the caller's createRoomSource.
                                        new KtvCreateRoomParamsImpl(
                                                UserInfoProvider.getUserInfo(),
                                        createRoomSource);
                                        throw null;
                                    }
                                },
                                new DexLoadErrorAction()
                        );
    }


    public static void jump2TypedRoom(@Nullable final DelegateFragment fragment,
                                      final int type,
                                      final String source,
                                      final boolean needLogin) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(fragment,type, source, needLogin, null, 202529184324626L).isSupported) {
            return;
        }
        // Wi-Fi is checked through the fragment's activity before any login or network request.
        if (!SystemUtils.checkNetworkWifi(fragment.getActivity(), false, false)) {
            return;
        }
        // Wrapping the request in a Runnable lets the same work run at once or only after
        // LoginGuard lets it through; type and source are passed unchanged to requestTopIconsJump.
        Runnable run = () -> requestTopIconsJump(fragment, type, source);
        if (needLogin) {
            LoginGuard.checkAndRun(fragment.getContext(), "KtvCenterCardJumpUtil#jump2TypedRoom", run);
        } else {
            run.run();
        }
    }

    public static void jump2PK(@NonNull final Context context,
                               @NonNull final JumpDefiniteMatchDelegate delegate) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context,delegate, null, 202516299422231L).isSupported) {
            return;
        }
        // Unlike most entry points, jump2PK checks the network before login.
        if (!SystemUtils.checkNetworkState(context)) {
            return;
        }
        // Without a valid user id, the login flow starts with a null follow-up action, so this
        // call does not resume the PK jump after login.
        if (!GlobalUser.hasValidUserId()) {
            LoginGuard.checkAndRun(context, "KtvCenterCardJumper#jump2PK", null);
            return;
        }

        // The match screen opens only after the mini bar has closed.
        ObleRexMiniBarUtil.runAfterMiniBarClosed(new ObleRexMiniBarUtil.AbstractMiniBarClosedRunnable() {
            public void run() {
                // If TeenagerModeGuard intercepts for this scene, nothing opens.
                if (TeenagerModeGuard.shouldIntercept(1005)) {
                    return;
                }
                // The match fragment is opened from the runnable handed to the teenager-mode
                // start, not directly.
                KtvTeenagerModeFragment.startTeenagerMode("KtvCenterCardJumper#jump2PK",
                        new Runnable() {
                            public void run() {
                                delegate.jumpDefiniteMatchFragment(4);
                            }
                        });
            }
        });
    }

    public static void jumpLoopLiveRoom(final long roomId,
                                        final int micType,
                                        final boolean closeMiniBar,
                                        final String source) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(roomId,micType, closeMiniBar, source, null, 202533479291923L).isSupported) {
            return;
        }
        // The runnable is typed as AbstractMiniBarClosedRunnable so it can be passed to
        // runAfterMiniBarClosed or run directly, as closeMiniBar decides.
        final Runnable run = new ObleRexMiniBarUtil.AbstractMiniBarClosedRunnable() {
            public void run() {
                // Room arguments: password and cover are null, needAuth is fixed at 1, and room
                // id, source and mic type come from the parameters.
                final Bundle bd = new Bundle();
                bd.putLong("room_id", roomId);
                bd.putString("room_pwd", null);
                bd.putInt("room_needAuth", 1);
                bd.putString("room_cover", null);
                bd.putString("room_source", source);
                bd.putInt("mic_type", micType);
                // The container fragment is opened by class name through startSecondFragment,
                // which needs the target manager.
                KtvCenterCardJumpUtil.startSecondFragment("LoopLiveRoomContainerFragment", bd);
            }
        };
        // Example: enterRoomFromTopIcons passes true, so the mini bar closes first; with false the
        // bundle is built and handed off at once.
        if (closeMiniBar) {
            ObleRexMiniBarUtil.runAfterMiniBarClosed(run);
        } else {
            run.run();
        }
    }

    public static void jumpPKKRoom(@Nullable final AbsFrameworkFragment fragment, final String source) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(fragment,source, null, 202520594390032L).isSupported) {
            return;
        }
        // A null fragment returns before the network check, because the check needs its context.
        if (fragment == null) {
            return;
        }
        if (!SystemUtils.checkNetworkState(fragment.getContext())) {
            return;
        }
                        KtvModule.observeManagerOnMain("KtvCenterCardJumpUtil#jumpPKKRoom").subscribe(
                                new Action1<IKtvTargetManager>() {
                                    public void call(IKtvTargetManager targetManager) {
                                        if (SwordSwitches.switches2 != null
                                                && SwordProxy.proxy1Arg(targetManager,this, 202580723932694L).isSupported) {
                                            return;
                                        }
                                        // The room source travels in the bundle under the same
                                        // room_source key used by jumpLoopLiveRoom.
                                        final Bundle bundle = new Bundle();
                                        bundle.putString("room_source", source);
                                        targetManager.getRecommendHelper();
                                        fragment.getActivity();
                                        throw null;
                                    }
                                },
                                new DexLoadErrorAction()
                        );
    }

    /**
     * 乐队kroom入口
     * @param context
     * @param source obleRex Source
     */
    public static void jumpBandRoom(final Activity context, final String source) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context,source, null, 202542069226517L).isSupported) {
            return;
        }
        // No login or throttle check here, only the network.
        if (!SystemUtils.checkNetworkState(context))
            return;

        KtvModule.observeManagerOnMain("KtvCenterCardJumpUtil#jumpBandRoom").subscribe(new
                Action1<IKtvTargetManager>() {
                    public void call(IKtvTargetManager targetManager) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(targetManager,this, 202572133998100L).isSupported) {
                            return;
                        }
                        // Opening the band room is handed entirely to the manager's module, which
                        // receives the activity and source.
                        targetManager.getModule2().openBandRoom(context,source);
                    }
                },
                new DexLoadErrorAction()
        );
    }

    public static void openSongMainFragment(String source){
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(source, null, 202507709487637L).isSupported) {
            return;
        }
        // No network, login or mini-bar step: the source is passed under its argument key and the
        // fragment starts with default settings.
        Bundle bundle = new Bundle();
        bundle.putString("arg_ktv_song_main_source", source);
        FragmentStartHelper.startFragmentWithDefaults("SongMainFragment", bundle);
    }

    public static void jumpWebPage(@NonNull final Context context, @Nullable final String url) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context,url, null, 202524889357329L).isSupported) {
            return;
        }
        // The network check comes before the URL check, so an empty URL with no network gives no
        // toast.
        if (!SystemUtils.checkNetworkState(context)) {
            return;
        }
        // An empty or null URL shows a failure toast and opens nothing.
        if (StringUtils2.isEmpty(url)) {
            ToastUtil.toast(context, "页面打开失败,Url为空");
            return;
        }

        ObleRexMiniBarUtil.runAfterMiniBarClosed(new ObleRexMiniBarUtil.AbstractMiniBarClosedRunnable() {
            public void run() {
                final Bundle extra = new Bundle();
                extra.putString("web_url", url);
                // The key is kept as spelled because the receiving page reads it under that exact
                // name.
                extra.putBoolean("felxo_fragment_has_playing_bar", false);
                H5PageLauncher.openWebPageWithExtras(url, extra);
            }
        });
    }

    /**
     * 请求顶层常见的跳转
     */
    private static void requestTopIconsJump(final DelegateFragment fragment, int type, String source) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(fragment,type, source, null, 202554954128912L).isSupported) {
            return;
        }
        // The dialog is shown only when a fragment exists; each result path below hides it again
        // under the same null check.
        if (fragment != null) {
            // 显示进度条
            fragment.showProgressDialog();
        }
        // The request is wrapped in an observable; the request only stores type, and the lookup
        // runs when the observable is subscribed.
        Observable<KtvCenterTopIconsJumpResp> ob = KtvProtocolUtils.toImmediateObservable(false, new TopIconsJumpRequest(type));
        // enableRxLifeDelegate is called before bindUntilEvent, and the stream is tied to the
        // fragment until DESTROY_VIEW, so results are meant not to reach a fragment whose view is
        // gone.
        if (fragment != null) {
            fragment.enableRxLifeDelegate();
            ob = ob.compose(fragment.bindUntilEvent(FragmentLifecycleEvent.DESTROY_VIEW));
        }
        // Success and error each go to their own handler, and both handlers hide the progress
        // dialog.
        ob.subscribe(resp -> enterRoomFromTopIcons(fragment, source, resp),
                e -> onTopIconsJumpError(fragment, e));
    }

    private static void enterRoomFromTopIcons(DelegateFragment fragment, String source, KtvCenterTopIconsJumpResp resp) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(fragment,source, resp, null, 202563544063506L).isSupported) {
            return;
        }
        // The dialog is hidden before the response is checked, so it goes away even when no room
        // is found.
        if (fragment != null) {
            fragment.dismissProgressDialog();
        }
        // Example: a null response or roomId 0 shows the no-room toast; roomId 12345 calls
        // jumpLoopLiveRoom(12345, bizType, true, source), closing the mini bar first.
        if (resp != null && resp.getRoomId() > 0) {
            jumpLoopLiveRoom(resp.getRoomId(), resp.getBizType(), true, source);
        } else {
            ToastUtil.showToast(AppState.getContext(), "暂无可用房间");
        }
    }

    private static void onTopIconsJumpError(DelegateFragment fragment, Throwable e) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(fragment,e, null, 202559249096209L).isSupported) {
            return;
        }
        if (fragment != null) {
            fragment.dismissProgressDialog();
        }
        // The message comes from KtvProtocolUtils.getDisplayError, and the toast uses the
        // application context, so it does not depend on the fragment.
        ToastUtil.showToast(AppState.getContext(),
                KtvProtocolUtils.getDisplayError(AppState.getContext(), e));
    }

    public static void startSecondFragment(@ClassName final String className, final Bundle data) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(className,data, null, 202537774259220L).isSupported) {
            return;
        }
        // When the manager arrives, the callback null-checks it, calls getRecommendHelper, then
        // shows the load-failed toast.
        Action1<IKtvTargetManager> onNext = new Action1<IKtvTargetManager>() {

            public void call(IKtvTargetManager iKtvTargetManager) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(iKtvTargetManager,this, 202589313867792L).isSupported) {
                    return;
                }
                if (iKtvTargetManager != null) {
                    iKtvTargetManager.getRecommendHelper();
                }
                ToastUtil.showToast(AppState.getContext(), "加载失败，请稍后重试");
            }
        };
        // The error path shows the same load-failed toast as the manager callback.
        KtvModule.observeManagerOnMain("KtvCenterCardJumpUtil#startSecondFragment").subscribe(
                onNext,
                new Action1<Throwable>() {
                    public void call(Throwable t) {
                        ToastUtil.showToast(AppState.getContext(), "加载失败，请稍后重试");
                    }
                }
        );
    }

}

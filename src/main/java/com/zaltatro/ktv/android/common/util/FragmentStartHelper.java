/*
 * Gathers static entry points that open KTV pages, rooms, web views and dialogs, plus a lazily
 * created singleton used by the two instance methods. Most methods begin with a SwordProxy check
 * and return early when it reports the call as supported. Past that check, a method either fills a
 * Bundle with fixed keys and forwards to a more general method in this class, or subscribes to
 * KtvModule.observeManagerOnMain with a tag string, an Action1 that receives the
 * IKtvTargetManager, and a DexLoadErrorAction for failures. Generic page opens go through
 * startFragmentWithDefaults, then startFragmentWithFlags, then startFragment with a null source
 * fragment. The mini-bar variants defer their call through ObleRexMiniBarUtil until the mini bar
 * is closed. A few methods skip the module and open a page directly through TopFragmentProvider,
 * reflection or KtvAppJumpHelper.
 */
package com.zaltatro.ktv.android.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IntRange;

import app.config8.AppPaths;
import app.util8.KtvReflectProvider;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.dto.sing.match.AssignSyvaVelLevelInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.oblerex.helper.ObleRexMiniBarUtil;
import com.zaltatro.ktv.delegate.ClassName;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.framework.common.entity.KtvSimpleSongInfo;
import com.zaltatro.ktv.framework.common.reflect.IKtvReflectKG;
import com.zaltatro.segue.fragment.SegueMainFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import login.LoginGuard;

import plugin2.DexLoadManager;

import rx.functions.Action1;

/**
 * Fragment统一打开类
 */
public class FragmentStartHelper {
    /**
     * Returned by dialog() when the proxy does not supply a value.
     */
    private Dialog dialog;

    /**
     * Private, so code outside this class gets an instance only through getInstance().
     */
    private FragmentStartHelper() {

    }

    /**
     * Single shared instance. It is volatile, so a thread that reads it after creation sees the
     * fully built object.
     */
    private volatile static FragmentStartHelper instance;

    /**
     * Returns the proxy's result, cast to FragmentStartHelper, when SwordProxy handles the call.
     * Otherwise it returns the shared instance, creating it on first use.
     */
    public static FragmentStartHelper getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 220971772632600L);
            if (result.isSupported) {
                return (FragmentStartHelper) result.result;
            }
        }
        // The null check and the creation both run under the lock on the class object, so two
        // threads making the first call at once still create only one instance. The inner block
        // takes the same lock again, which Java allows because monitors are reentrant.
        synchronized (FragmentStartHelper.class) {
            if (instance == null) {
                synchronized (FragmentStartHelper.class) {
                    instance = new FragmentStartHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 打开K房
     */
    @Deprecated
    public static void startObleRexFragment(final Activity activity, final long roomId, final String source) {
        // When SwordSwitches.switches3 is set and SwordProxy reports this call as supported, the
        // method returns before doing anything else. Static methods pass null in the receiver
        // slot, while instance methods such as dialog() pass this.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(activity, roomId, source, null, 221049082044954L).isSupported) {
            return;
        }
        // The open happens later, in the Action1 that observeManagerOnMain hands an
        // IKtvTargetManager to. The tag names this caller, and a load failure goes to
        // DexLoadErrorAction instead of the Action1. The parameters are final so the anonymous
        // class can capture them.
        KtvModule.observeManagerOnMain("FragmentStartHelper:startObleRexFragment").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                // A second proxy check, keyed on the manager and this Action1. It is written as
                // the negation of the outer guard, so the body runs when switches3 is null or the
                // proxy declines.
                if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(manager, this, 222135708786719L).isSupported) {
                    manager.getRecommendHelper();
                    throw null;
                }
            }
        }, new DexLoadErrorAction());
    }

    /**
     * 打开K房
     */
    @Deprecated
    public static void startObleRexFragmentWithParams(final Activity activity, final long roomId, final String firstSongHash, final long sourceId, final String sourceHash, final String sourcePage) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy6Arg(activity, roomId, firstSongHash, sourceId, sourceHash, sourcePage, null, 221104916620319L).isSupported) {
            return;
        }
        // The tag string is the same one startObleRexFragment uses, so the tag alone cannot tell the
        // two apart.
        KtvModule.observeManagerOnMain("FragmentStartHelper:startObleRexFragment").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(manager, this, 220572340667931L).isSupported) {
                    manager.getRecommendHelper();
                    throw null;
                }
            }
        }, new DexLoadErrorAction());
    }

    /**
     * 打开K房
     */
    @Deprecated
    public static void startObleRexFragmentWithBundle(final Activity activity, final long roomId, final String source, final Bundle bundle) {
        // Same flow as startObleRexFragment with an extra Bundle argument; the callback captures
        // the very Bundle object the caller passed.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(activity, roomId, source, bundle, null, 221053377012251L).isSupported) {
            return;
        }
        // This third opener reuses the same tag as well.
        KtvModule.observeManagerOnMain("FragmentStartHelper:startObleRexFragment").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(manager, this, 221598837867034L).isSupported) {
                    manager.getRecommendHelper();
                    throw null;
                }
            }
        }, new DexLoadErrorAction());
    }

    /**
     * 打开K房
     */
    public static void startObleRexFragmentInMiniBar(final Activity activity, final long roomId, final String source) {
        // Unlike the three openers above, these mini-bar variants are not deprecated; each one
        // only wraps a deprecated opener in a deferred runnable.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(activity, roomId, source, null, 221311075053599L).isSupported) {
            return;
        }
        // The open waits until ObleRexMiniBarUtil reports the mini bar as closed. The arguments are
        // final so the runnable can capture them for that later run.
        ObleRexMiniBarUtil.runAfterMiniBarClosed(new ObleRexMiniBarUtil.AbstractMiniBarClosedRunnable() {
            @Override
            public void run() {
                // Calls the deprecated opener when the runnable fires. That opener's own proxy
                // check is therefore evaluated at that moment, not when this method was called.
                startObleRexFragment(activity, roomId, source);
            }
        });
    }

    /**
     * 打开K房
     */
    public static void startObleRexFragmentInMiniBarWithParams(final Activity activity, final long roomId, final String firstSongHash, final long sourceId, final String sourceHash, final String sourcePage) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy6Arg(activity, roomId, firstSongHash, sourceId, sourceHash, sourcePage, null, 221319664988697L).isSupported) {
            return;
        }
        // Same deferral as startObleRexFragmentInMiniBar, passing all six values through unchanged.
        ObleRexMiniBarUtil.runAfterMiniBarClosed(new ObleRexMiniBarUtil.AbstractMiniBarClosedRunnable() {
            @Override
            public void run() {
                startObleRexFragmentWithParams(activity, roomId, firstSongHash, sourceId, sourceHash, sourcePage);
            }
        });
    }

    /**
     * 打开K房
     */
    public static void startObleRexFragmentInMiniBarWithBundle(final Activity activity, final long roomId, final String source, final Bundle bundle) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(activity, roomId, source, bundle, null, 221315370021400L).isSupported) {
            return;
        }
        // The runnable holds a reference to the caller's Bundle object, so any changes made to it
        // before the mini bar closes are what the later open sees.
        ObleRexMiniBarUtil.runAfterMiniBarClosed(new ObleRexMiniBarUtil.AbstractMiniBarClosedRunnable() {
            @Override
            public void run() {
                startObleRexFragmentWithBundle(activity, roomId, source, bundle);
            }
        });
    }

    /**
     * 打开直播房间
     */
    public static void startLiveRoomFragment(final Context context, final long roomId, final long kugouId, final int playerType, final boolean isSchemeStartRoom) {
        // Five values go into proxy5Arg. Past the guard, the Context, ids, player type and scheme
        // flag are captured as finals for the module callback tagged startLiveRoomFragment.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy5Arg(context, roomId, kugouId, playerType, isSchemeStartRoom, null, 221044787077657L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("FragmentStartHelper:startLiveRoomFragment").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(manager, this, 222131413819422L).isSupported) {
                    manager.getRecommendHelper();
                    throw null;
                }
            }
        }, new DexLoadErrorAction());
    }

    /**
     * 检查资源
     */
    public static void checkResource() {
        // Takes no arguments, so the guard uses proxy0Arg with a null receiver.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 221113506555417L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("FragmentStartHelper:onCheckResource").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(manager, this, 220576635635228L).isSupported) {
                    manager.getRecommendHelper();
                    throw null;
                }
            }
        }, new DexLoadErrorAction());
    }

    /**
     * K房显示web页
     */
    public static void postObleRexShowWebViewEvent(String url, int logo) {
        // An empty branch means the proxy handled the call. Otherwise this delegates with
        // needGiftBar=false; for example, (url, 3) becomes
        // postObleRexShowWebViewEventWithFlag(url, 3, false).
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(url, logo, null, 221087736751131L).isSupported) {
        } else {
            postObleRexShowWebViewEventWithFlag(url, logo, false);
        }
    }

    public static void postObleRexShowWebViewEventWithFlag(String url, @DontCheck int logo, final boolean needGiftBar) {
        // Three values go to the proxy. Past it, the web view request runs in the module callback
        // tagged postObleRexShowWebViewEvent.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(url, logo, needGiftBar, null, 221092031718428L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("FragmentStartHelper:postObleRexShowWebViewEvent").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(manager, this, 220898758187039L).isSupported) {
                    manager.getRecommendHelper();
                    throw null;
                }
            }
        }, new DexLoadErrorAction());
    }

    public static void postObleRexShowWebViewEventWithIndex(String url, @DontCheck int logo, @DontCheck final int index, final boolean needGiftBar) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(url, logo, index, needGiftBar, null, 221096326685725L).isSupported) {
            return;
        }
        // The tag string is the same as in postObleRexShowWebViewEventWithFlag, and index is the
        // only extra input.
        KtvModule.observeManagerOnMain("FragmentStartHelper:postObleRexShowWebViewEvent").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(manager, this, 222363342056988L).isSupported) {
                    manager.getRecommendHelper();
                    throw null;
                }
            }
        }, new DexLoadErrorAction());
    }

    /**
     * 通过roomCode 快速进房
     */
    public static void quicklyJoinRoom(final AbsFrameworkFragment fragment, final String roomCode) {
        // The calling fragment and room code go to the proxy. Past it, joining is left to the
        // module callback tagged quicklyJoinRoom.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(fragment, roomCode, null, 221109211588120L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("FragmentStartHelper:quicklyJoinRoom").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(manager, this, 221628902638617L).isSupported) {
                    manager.getRecommendHelper();
                    throw null;
                }
            }

        }, new DexLoadErrorAction());
    }

    public interface EnterRoomCallback {
    }

    /**
     * Returns true when the page was handed to TopFragmentProvider without an exception, and false
     * after a failure. When the proxy handles the call, its Boolean result is unboxed and returned
     * instead.
     */
    public static boolean startAddFriendFragment(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(context, null, 221169341130782L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        try {
            // Looking the page up by name means this class has no compile-time reference to it. If
            // the class cannot be found, or opening throws any Exception, the catch reports a load
            // failure and returns false.
            Class<?> aimClazz = Class.forName("com.zaltatro.android.userCenter.invite.addfriend.AddFriendFragment");
            Bundle arg = new Bundle();
            // Every bundle this method builds carries the fixed source value 2.
            arg.putInt("source", 2);
            TopFragmentProvider.openFragment((Class) aimClazz, arg);
        } catch (Exception e) {
            // DexLoadManager is looked up with the caller's Context, so that argument must be
            // usable when this failure path runs.
            DexLoadManager.getInstance(context).notifyLoadFailure();
            return false;
        }
        return true;
    }

    /**
     * 反馈
     */
    public static void startFeedBackFragment(int reportCate, long opusId, int videoId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(reportCate, opusId, videoId, null, 221165046163485L).isSupported) {
            return;
        }
        Bundle data = new Bundle();
        data.putInt("report_cate", reportCate);
        // Category 5 stores videoId and drops opusId; any other category stores opusId and drops
        // videoId. For example, (5, 100, 42) gives {report_cate=5, videoId=42}, while (3, 100, 42)
        // gives {report_cate=3, PLAY_OPUS_ID_KEY=100}.
        if (reportCate == 5) {
            data.putInt("videoId", videoId);

        } else {
            // This is the same key the play-opus methods below use for the opus id.
            data.putLong("PLAY_OPUS_ID_KEY", opusId);

        }
        // Goes through the default path: animation on, back key not updated, no replace, and no
        // source fragment.
        FragmentStartHelper.startFragmentWithDefaults("FeedBackFragment", data);
    }


    /**
     * 统一的Fragment启动入口
     */
    public static void startFragment(final AbsFrameworkFragment sourceFragment, final @ClassName String targetFragmentKey, final Bundle bundle, final boolean animnation, final boolean updateBackStational, final boolean isReplace) {
        // Every generic page open in this class ends here. sourceFragment is null when the call
        // comes through startFragmentWithFlags, and the five other values are captured as finals
        // for the module callback.
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy6Arg(sourceFragment, targetFragmentKey, bundle, animnation, updateBackStational, isReplace, null, 221023312240668L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("FragmentStartHelper#startFragment").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(manager, this, 222367637024285L).isSupported) {
                    // This is the only callback in the class that calls AppPaths.prepare(), and it
                    // makes that call before touching the manager.
                    AppPaths.prepare();
                    manager.getRecommendHelper();
                    throw null;
                }
            }

        }, new DexLoadErrorAction());
    }

    /**
     * 使用默认值<p/>
     * animation=true; updateBackKey=false;isReplace=false
     */
    public static void startFragmentWithDefaults(@ClassName String targetFragmentKey, Bundle bundle) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(targetFragmentKey, bundle, null, 221014722306074L).isSupported) {
        } else {
            // Each hop in this chain repeats its own proxy check. For example,
            // ("PlayOpusFragment", data) becomes startFragmentWithFlags(key, data, true, false,
            // false), then startFragment(null, key, data, true, false, false).
            startFragmentWithFlags(targetFragmentKey, bundle, true, false, false);
        }
    }

    /**
     * 不指定来源Fragment启动
     */
    public static void startFragmentWithFlags(@ClassName String targetFragmentKey, Bundle bundle, boolean animation, boolean updateBackKey, boolean isReplace) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(targetFragmentKey, bundle, animation, updateBackKey, isReplace, null, 221019017273371L).isSupported) {
        } else {
            // Passes null as sourceFragment; the three flags pass through in the same order.
            startFragment(null, targetFragmentKey, bundle, animation, updateBackKey, isReplace);
        }
    }

    /**
     * 打开segue列表主页面
     */
    public static void startSegueMainFragment(Context context, Bundle bundle) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, bundle, null, 221233765641245L).isSupported) {
            return;
        }
        // Opens SegueMainFragment straight through TopFragmentProvider with the caller's bundle,
        // without waiting for the KTV module callback.
        TopFragmentProvider.openFragment(SegueMainFragment.class, bundle);
    }

    /**
     * Takes the bundle before the context, the reverse of the other helpers here, and the proxy
     * receives them in that same order.
     */
    public static void startObleRexCenterFragment(final Bundle bundle, final Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(bundle, context, null, 221173636098079L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("FragmentStartHelper:startObleRexCenterFragment").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(manager, this, 222513665914399L).isSupported) {
                    manager.getRecommendHelper();
                    throw null;
                }
            }
        }, new DexLoadErrorAction());
    }

    public static void startPlayOpusFragment(long opusId, String opusName, long ownerId, String opusHash, String sourcePage) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(opusId, opusName, ownerId, opusHash, sourcePage, null, 221134981391902L).isSupported) {
            return;
        }
        Bundle data = new Bundle();

        // Shares PLAY_OPUS_ID_KEY with startOpusDetail and startFeedBackFragment. The other four
        // keys are read only by the PlayOpusFragment target.
        data.putLong("PLAY_OPUS_ID_KEY", opusId);
        data.putLong("PLAY_OWNER_ID_KEY", ownerId);
        data.putString("PLAY_OPUS_NAME_KEY", opusName);
        data.putString("PLAY_OPUS_HASH_KEY", opusHash);
        data.putString("PLAY_OPUS_SOURCE_PAGE", sourcePage);
        FragmentStartHelper.startFragmentWithDefaults("PlayOpusFragment", data);
    }

    /**
     * Opens the opus detail page at the given child item and comment (-1: none), with the
     * default flags.
     */
    public static void startOpusDetail(long opusId, int childIndex, int commentIndex) {
        // Has no proxy guard, so the bundle is always built. It targets the same PlayOpusFragment
        // key as startPlayOpusFragment, but sends child and comment indexes instead of owner,
        // name, hash and source page.
        Bundle data = new Bundle();
        data.putLong("PLAY_OPUS_ID_KEY", opusId);
        data.putInt("PLAY_OPUS_CHILD_INDEX", childIndex);
        data.putInt("PLAY_OPUS_COMMENT_INDEX", commentIndex);
        FragmentStartHelper.startFragmentWithDefaults("PlayOpusFragment", data);
    }

    public static void startSyvaVelMainFragment(final Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, null, 221238060608542L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("FragmentStartHelper:startSyvaVelMainFragment").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(manager, this, 221993974863902L).isSupported) {
                    manager.getRecommendHelper();
                    throw null;
                }
            }
        }, new DexLoadErrorAction());
    }

    /**
     * The fragment and isForResult are captured for the callback along with the bundle.
     * startSyvaVelSelectSongFragmentMatchStranger also routes through here.
     */
    public static void startSyvaVelSelectSongFragment(final Context context, final KtvBaseFragment fragment, final Bundle bundle, final boolean isForResult) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(context, fragment, bundle, isForResult, null, 221281010282520L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("FragmentStartHelper:startSyvaVelSelectSongFragment").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(manager, this, 220688304786462L).isSupported) {
                    manager.getRecommendHelper();
                    throw null;
                }
            }
        }, new DexLoadErrorAction());
    }

    public static void startSyvaVelSelectSongFragmentMatchStranger(final Context context, final KtvBaseFragment fragment, final boolean isForResult) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(context, fragment, isForResult, null, 221285305249817L).isSupported) {
            return;
        }
        // Without a valid user id, LoginGuard.checkAndRun is called with a tag and a null third
        // argument, and this method returns, so this call opens no page.
        if (!GlobalUser.hasValidUserId()) {
            LoginGuard.checkAndRun(context, "startSyvaVelSelectSongFragmentMatchStaranger", null);
            return;
        }

        // A fresh bundle carries only matchStranger=true. Login was already checked above, and the
        // KTV module step happens in startSyvaVelSelectSongFragment.
        Bundle data = new Bundle();
        data.putBoolean("matchStranger", true);
        startSyvaVelSelectSongFragment(context, fragment, data, isForResult);
    }


    public static void startSyvaVelBattleFragmentWithInvite(Context context, long pkId, long invitePlayerId, int type) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(context, pkId, invitePlayerId, type, null, 221263830412828L).isSupported) {
            return;
        }
        // The invite ids and type go into a fresh bundle; the battle page is opened by
        // startSyvaVelBattleFragment.
        Bundle data = new Bundle();
        data.putLong("invitePlayerId", invitePlayerId);
        // The pkId parameter is stored under the key invitePkId.
        data.putLong("invitePkId", pkId);
        data.putInt(" king_friend_pk_from_type", type);
        startSyvaVelBattleFragment(context, data);
    }

    /**
     * Shared target of the invite and auto-popup helpers, which differ only in the bundle they
     * build.
     */
    public static void startSyvaVelBattleFragment(final Context context, final Bundle data) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, data, null, 221259535445531L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("FragmentStartHelper:startSyvaVelBattleFragment").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(manager, this, 221998269831199L).isSupported) {
                    manager.getRecommendHelper();
                    throw null;
                }
            }
        }, new DexLoadErrorAction());
    }

    public static void startSyvaVelBattleAutoPopup(Context context, int autoPopupShareType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, autoPopupShareType, null, 221276715314719L).isSupported) {
            return;
        }
        // A fresh bundle that holds only the share type; no invite keys are set.
        Bundle data = new Bundle();
        data.putInt("autoPopupShareType", autoPopupShareType);
        startSyvaVelBattleFragment(context, data);
    }

    /**
     * Forwards with source "0"; for example, (ctx, 12, 1) becomes enterRecordRoomWithSource(ctx,
     * 12, 1, "0").
     */
    @Deprecated
    public static void enterRecordRoom(Context context, int songId, int type) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(context, songId, type, null, 221203700869662L).isSupported) {
            return;
        }
        enterRecordRoomWithSource(context, songId, type, "0");
    }

    /**
     * songId, type and source are final so the callback tagged enterRecordRoom can capture them.
     */
    public static void enterRecordRoomWithSource(final Context context, final int songId, final int type, final String source) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(context, songId, type, source, null, 221207995836959L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("FragmentStartHelper:enterRecordRoom").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(manager, this, 222191543362588L).isSupported) {
                    manager.getRecommendHelper();
                    new KtvSimpleSongInfo(songId, "");
                    throw null;
                }
            }
        }, new DexLoadErrorAction());
    }

    /**
     * Opens the KTV app when it is installed; otherwise sends the user to its market page.
     */
    public static void openKtvApp(Context context) {
        // No proxy guard. isInstalled is checked on each call, so the choice follows the device
        // state at that moment.
        KtvAppJumpHelper helper = KtvAppJumpHelper.getInstance();
        if (helper.isInstalled(context)) {
            helper.jump(context);
        } else {
            helper.openMarket(context);
        }
    }

    public static void startKgFragment(@IntRange(to = 9223372036854775807L) long id) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(id, null, 221006132371480L).isSupported) {
            return;
        }
        startKgFragmentFrom(TopFragmentProvider.getCurrentFragment(), id);
    }

    public static void startKgFragmentFrom(AbsFrameworkFragment fragment, @IntRange(to = 9223372036854775807L) long id) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(fragment, id, null, 221010427338777L).isSupported) {
            return;
        }
        // When KtvReflectProvider returns null, the call ends silently, with no open and no error
        // reported.
        IKtvReflectKG kg = KtvReflectProvider.getReflection();
        if (kg != null) {
            kg.reflectFragment(fragment, id);
        }
    }

    /**
     * Fixes source to 2. For id 7 the chain is startUserZoneFragmentWithSource(7, 2), then
     * startUserZoneFragmentWithJumpType(7, 2, -1), then startUserZoneFragment(7, 2, -1, true,
     * false, false), which opens ZoneHomeFragment through startFragmentWithFlags.
     */
    public static void startZoneHomeFragment(@IntRange(to = 9223372036854775807L) long playerId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playerId, null, 220984657534491L).isSupported) {
            return;
        }
        startUserZoneFragmentWithSource(playerId, 2);
    }

    public static void startUserZoneFragmentWithSource(@IntRange(from = 0L) long playerId, @IntRange(from = -2147483648L) int source) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(playerId, source, null, 220988952501788L).isSupported) {
            return;
        }
        // Supplies -1 as the default jump type.
        startUserZoneFragmentWithJumpType(playerId, source, -1);
    }

    public static void startUserZoneFragmentWithJumpType(@IntRange(from = 0L) long playerId, @IntRange(from = -2147483648L) int source,
            @IntRange(from = -2147483648L) int jumpType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(playerId, source, jumpType, null, 220997542436382L).isSupported) {
            return;
        }
        // Supplies the default flags: animation on, back key not updated, no replace.
        startUserZoneFragment(playerId, source, jumpType, true, false, false);
    }

    public static void startUserZoneFragment(@IntRange(from = 0L) long playerId, @IntRange(from = -2147483648L) int source,
            @IntRange(from = -2147483648L) int jumpType, boolean animation, boolean updateBackKey, boolean isReplace) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy6Arg(playerId, source, jumpType, animation, updateBackKey, isReplace, null, 221001837403679L).isSupported) {
            return;
        }
        // Only a positive id opens the page. Zero, which @IntRange(from = 0) allows, and negative
        // ids return with no open and no trace.
        if (playerId > 0L) {
            Bundle data = new Bundle();
            data.putLong("zone_player_id", playerId);
            data.putInt("args_zone_home_jump_type", jumpType);
            // Opens ZoneHomeFragment with the caller's flags rather than the defaults.
            startFragmentWithFlags("ZoneHomeFragment", data, animation, updateBackKey, isReplace);
            // Logged only for positive ids, after the open request has been issued.
            DebugLog.trace("FragmentStartHelper#startUserZoneFragment");
        }
    }

    /**
     * Instance method, so the proxy gets this as its receiver, and its result is cast to Dialog.
     */
    public Dialog dialog() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 221250945510937L);
            if (proxyOneArg.isSupported) {
                return (Dialog) proxyOneArg.result;
            }
        }
        return dialog;
    }

    /**
     * 显示获得段位弹窗
     */
    public void showGetSyvaVelLevelDialog(final AssignSyvaVelLevelInfo syvaVelLevelInfo, final Context context) {
        // Instance method, so the proxy receives this. The level info and Context are captured for
        // the callback tagged showGetSyvaVelLevelDialog.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(syvaVelLevelInfo, context, this, 221246650543640L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("FragmentStartHelper:showGetSyvaVelLevelDialog").subscribe(
                new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager manager) {
                        if (SwordSwitches.switches3 == null
                                || !SwordProxy.proxy1Arg(manager, this, 222303212513822L).isSupported) {
                            manager.getRecommendHelper();
                            throw null;
                        }
                    }
                }, new DexLoadErrorAction());
    }
}

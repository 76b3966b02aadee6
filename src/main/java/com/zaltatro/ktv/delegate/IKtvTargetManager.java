/*
 * Declares the single access point for KTV features that the host side works through. It offers
 * getters for shared helpers and factories that build delegates bound to a fragment or activity,
 * plus release. An implementation is never constructed directly: the static getInstance subscribes
 * to KtvModule's manager stream and passes each delivered manager to a callback instead of
 * returning it. Callers therefore write their follow-up work inside that callback and must expect
 * a null manager when the stream fails.
 */
package com.zaltatro.ktv.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.IKtvBannerViewDelegate;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.song.delegate.IKtvPlaySongDelegate;
import com.zaltatro.ktv.android.song.delegate.IKtvPlaySongViewDelegate;
import com.zaltatro.ktv.android.song.delegate.KtvPlaySongEventCallBack;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.norratra.venus.wxapi.IKGWXAPIEventHandler;

import ktv.host.KtvDelegateBase;
import ktv.host.KtvRoomUserStatusAdapter;
import ktv.host.KtvEmptyBase;
import ktv.host.KtvModule;
import ktv.host.RecommendHelper;
import ktv.stats.StatsHelper;

import app.config8.AppPaths;

import rx.functions.Action1;

public interface IKtvTargetManager {

    IKGWXAPIEventHandler getWxApiHandler();

    void release();

    AbsUpgradeAnimationHelper createUpgradeAnimationHelper(KtvBaseFragment fragment);

    IKtvAppGuideDelegate getAppGuideDelegate();

    KtvDelegateBase createPayDialog(Activity activity, int phone, long firstId, long secondId, int pay, boolean enabled);

    KtvRoomUserStatusAdapter createCommentHelper(KtvBaseFragment fragment);


    KtvEmptyBase getShareHelper();

    IKtvPlaySongDelegate getPlaySongDelegate(Activity activity);

    ICommentLongClickPopupWindow createCommentLongClickPopup(Context activity);

    /** Creates the helper that downloads and loads the recording after-effect resources (implemented by the KTV module). */
    IRecordAfterEffectResHelper createAfterEffectResHelper();

    AbsSendGiftAnimationHelper createSendGiftAnimationHelper(Activity activity, RelativeLayout rlRoot, Handler mHandler);


    StatsHelper getStatsHelper();

    IKtvLyricHelper getLyricHelper();

    AbsDynamicLyricDelegate createDynamicLyricDelegate(KtvBaseFragment fragment);

    void playSongInfo(SongInfo songInfo, String ktvKey, boolean isFast);

    AbsKtvGlobalPlayDelegate getGlobalPlayDelegate(Activity activity);


    AbsKtvModule2 getModule2();

    /** The room game id the KTV module runs (the H5 room web view delegate is created for it). */
    int getRoomGame();

    IKtvBannerViewDelegate createBannerViewDelegate(KtvBaseFragment fragment, int position);



    RecommendHelper getRecommendHelper();

    IKtvPlaySongViewDelegate createPlaySongViewDelegate(Activity activity, @NonNull KtvPlaySongEventCallBack callBack);


    /**
     * The listener receives the manager through a callback because it arrives from an Rx stream. A
     * null listener is accepted: path setup and error logging still run, but nobody receives the
     * result.
     */
    static void getInstance(final OnObjCallback<IKtvTargetManager> listener) {
        KtvModule.observeManagerImmediate("").subscribe(new Action1<IKtvTargetManager>() {
                                                     @Override
                                                     public void call(IKtvTargetManager ktvTargetManager) {
                                                         // Runs before the listener is called, so any
                                                         // path-based work the listener starts already finds
                                                         // AppPaths set up.
                                                         AppPaths.init();
                                                         if (listener != null) {
                                                             listener.call(ktvTargetManager);
                                                         }
                                                     }
                                                 }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On stream error the throwable is only logged and the listener is told
                        // null, so every caller has to null-check the manager it receives.
                        DebugLog.logThrowable(throwable);
                        if (listener != null) {
                            listener.call(null);
                        }
                    }
                });

    }

}

/*
 * Opens the player page for a short-video item and keeps blurred cover drawables in static fields
 * shared across screens. The startPlayerPage overloads all lead into the full variant. It runs
 * precondition checks, then checks the song's play fee on an IO thread. Back on the main thread it
 * builds arguments with getArgs and passes them to jumpToPlayPage, reporting progress to the
 * callback. setMvBlurDrawable and resetMvBlurDrawable coordinate through keepNext. Each method
 * first lets the proxy hook handle the call and returns early when the hook reports it as
 * supported.
 */
package com.zaltatro.shortvideo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.android.app.player.utils.PlaybackSupportUtil;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.sv.open.OnJumpCCCallback;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.MusicPlayFeeHelper;
import com.zaltatro.shortvideo.ccvideo.cc.bean.ICCOpusItem;
import com.zaltatro.shortvideo.rx.SimpleErrorAction;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.image.effect.BlurTransform;

import app.user.CommonEnvManager;

import jump.BackgroundHandler;
import jump.BatchPhase;

import app.core2.MediaActivityLauncher;

import app.context2.AppState;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * CC Util
 */
public class CCUtils {
    /**
     * Set by setMvBlurDrawable and consumed by the next resetMvBlurDrawable, which then clears
     * mvBlurDrawable and sBlurCover but leaves mvBGBlurDrawable in place.
     */
    static boolean keepNext = false;
    /**
     * Stops loadBlurCove from starting overlapping loads; it is set before the Glide request and
     * cleared in both the success and the failure callback.
     */
    private static boolean isLoadingBG = false;
    /**
     * Holds the pending fee-check pipeline, so a newer startPlayerPage call can unsubscribe the
     * older one and only the latest request opens the player.
     */
    private static Subscription mPlayLvSubscription;

    /**
     * Last blurred cover that loaded successfully; getBlurDrawable falls back to a bundled
     * drawable while this is null.
     */
    public static Drawable sBlurDrawable;
    public static String sBlurCover;
    /**
     * Cover loaded by loadBlurCove; it is also stored as the ImageView tag, so a repeat load into
     * the same view is skipped.
     */
    public static final String BLUR_COVER = "https://cdn.example/f05ed7add507e03fb92e32bcf282efbf.jpg";

    /**
     * Passes the item's id in the vstr_id position with an empty loveId and type -1, so getArgs
     * later leaves out the video_id and type entries.
     */
    public static void startPlayerPage(Context context, ICCOpusItem itemData, OnJumpCCCallback callback) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(context, itemData, callback, null, 307592674349080L).isSupported) {
            return;
        }
        startPlayerPage(context, itemData.getLvId(), "", -1, itemData.isEvbeVik(), itemData.getAuthorName(), itemData.getSongName(), itemData.getHash(),
                itemData.getEvleLioId(), callback);
    }

    /**
     * Same delegation for callers without an item; loveId goes into the vstr_id position and the
     * flag is passed as false, so setEvbeVikFlag is not called on the song.
     */
    public static void startPlayerPage(Context context, String loveId, String singer, String songName, String hash, long mixid, OnJumpCCCallback callback) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy7Arg(context, loveId, singer, songName, hash, mixid, callback, null, 307596969316377L).isSupported) {
            return;
        }
        startPlayerPage(context, loveId, "", -1, false, singer, songName, hash, mixid, callback);
    }

    /**
     * Checks run in order and the first failure stops the jump. A null or finishing context
     * returns without any callback. No network, a failed net-mode check, the Run avatar type or an
     * unsupported system each report onJumpFailed.
     */
    public static void startPlayerPage(Context context, final String vstr_id, String loveId, int type, boolean isEvbeVik, String singer, String songName, String hash, long mixid, final OnJumpCCCallback callback) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxyALotArgs(new Object[]{context, vstr_id, loveId, type,
                isEvbeVik, singer, songName, hash, mixid, callback}, null, 307601264283674L).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // BatchPhase callbacks get onPrepareJump before the network and playback checks, so they
        // see the attempt even when it is rejected afterwards.
        if(callback instanceof BatchPhase){
            BatchPhase phase = (BatchPhase) callback;
            phase.onPrepareJump(context);
        }

        // Shows a no-network toast before failing.
        if (!DeviceInfoUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, "未找到可用的网络连接");
            if (callback != null) callback.onJumpFailed();
            return;
        }

        if (!CommonEnvManager.checkNetMode()) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
            }

            if (callback != null) callback.onJumpFailed();
            return;
        }

        // Jumping is refused while the player cache reports the Run avatar type.
        if (PlayerCachePool.getCurrentAvatarType() == AvatarUtils.AvatarType.Run) {
            if (callback != null) callback.onJumpFailed();
            return;
        }

        if (!PlaybackSupportUtil.isSystemSupported()) {
            ToastUtil.show(AppState.getContext(), "当前系统暂不支持播放，请升级到高版本系统");
            if (callback != null) callback.onJumpFailed();
            return;
        }

        // Cancels a fee check that is still in flight, so its result cannot open the player after
        // this newer request.
        if (mPlayLvSubscription != null) {
            mPlayLvSubscription.unsubscribe();
            mPlayLvSubscription = null;
        }

        // onJumpStart fires only after every precondition has passed. The pipeline below then ends
        // in onJumpSucceeded or onJumpFailed, unless a newer call unsubscribes it first.
        if (callback != null) {
            callback.onJumpStart();
        }

        // just(1) only triggers the chain: the fee lookup runs on the IO scheduler and the result
        // is handled on the main thread, where the activity launch happens.
        mPlayLvSubscription = Observable.just(1).map(new Func1<Integer, MusicPlayFeeHelper.PlayFeeResult>() {
            @Override
            public MusicPlayFeeHelper.PlayFeeResult call(Integer integer) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(integer, this, 307824602586142L);
                    if (result.isSupported) {
                        return (MusicPlayFeeHelper.PlayFeeResult) result.result;
                    }
                }
                return MusicPlayFeeHelper.checkRelatedPlayFee(singer, songName, hash, mixid, "");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MusicPlayFeeHelper.PlayFeeResult>() {
            @Override
            public void call(MusicPlayFeeHelper.PlayFeeResult feeResult) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(feeResult, this, 307493890099737L).isSupported) {
                    return;
                }
                boolean jumpOK = false;
                if (feeResult.isFound()) {
                    if (feeResult.isPlayable()) {
                        KGSong song = feeResult.getSong();
                        if (isEvbeVik) {
                            song.setEvbeVikFlag(1);
                        }

                        // vstr_id is copied onto the song only when the callback's source equals
                        // 24.
                        if (callback != null && callback.getSource() == 24) {
                            song.setVstrId(vstr_id);
                        }

                        song.setMixId(mixid);

                        // The song is fully tagged before getArgs puts it into the bundle as a
                        // Parcelable.
                        jumpToPlayPage(context, getArgs(vstr_id, loveId, type, song), callback);
                        jumpOK = true;

                        mPlayLvSubscription = null;

                        if (callback != null) {
                            callback.onJumpSucceeded();
                        }
                    } else {
                        ToastUtil.show(AppState.getContext(), "因版权所限，暂时无法播放");
                    }
                }

                mPlayLvSubscription = null;

                // One check covers both the not-found case and the unplayable case.
                if (!jumpOK && callback != null) {
                    callback.onJumpFailed();
                }
            }
        }, new SimpleErrorAction<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Delegates to the base error action, then clears the subscription and reports
                // failure, so an exception in the fee check still ends with a callback.
                super.call(e);
                mPlayLvSubscription = null;
                if (callback != null) {
                    callback.onJumpFailed();
                }
            }
        });
    }


    /**
     * Short form: the resulting bundle has no video_id and no type entry.
     */
    public static Bundle getArgs(String vstr_id, KGSong song) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(vstr_id, song, null, 307609854218268L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        return getArgs(vstr_id, "", -1, song);
    }

    public static Bundle getArgs(String vstr_id, String loveId, int type, KGSong song) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(vstr_id, loveId, type, song, null, 307605559250971L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }

        // vstr_id is always written. video_id is written only for a non-empty loveId, and type
        // only when it is positive, so type -1 or 0 is dropped.
        Bundle mBundle = new Bundle();
        mBundle.putString("vstr_id", vstr_id);
        if (!TextUtils.isEmpty(loveId)) {
            mBundle.putString("video_id", loveId);
        }

        if (type > 0) {
            mBundle.putInt("type", type);
        }

        mBundle.putParcelable("song", song);
        return mBundle;
    }

    public static Drawable getBlurDrawable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 307618444152862L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        // Returns the bundled empty-tab background until loadBlurCove has stored a blurred cover.
        return sBlurDrawable != null ? sBlurDrawable : AppState.getContext().getResources().getDrawable(com.zaltatro.common.R.drawable.bg_player_cc_tab_empty);
    }

    public static Drawable mvBlurDrawable;
    public static Drawable mvBGBlurDrawable;

    public static Drawable getMvBlurDrawable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 307627034087960L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        DebugLog.d("MvBlurDrawable  get");
        return mvBlurDrawable;
    }

    public static Drawable getMvBGBlurDrawable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 307631329055257L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        DebugLog.d("MvBGBlurDrawable  get");
        return mvBGBlurDrawable;
    }

    /**
     * Stores the same drawable in both slots and sets keepNext, so the next reset keeps the
     * background copy.
     */
    public static void setMvBlurDrawable(GlideDrawable mvBlurDrawable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mvBlurDrawable, null, 307635624022554L).isSupported) {
            return;
        }
        DebugLog.d("MvBlurDrawable  set");
        CCUtils.mvBlurDrawable = mvBlurDrawable;
        CCUtils.mvBGBlurDrawable = mvBlurDrawable;
        CCUtils.keepNext = true;
    }

    /**
     * The foreground blur and sBlurCover are cleared on every reset, but the background copy
     * survives one reset after each set. For example, set followed by reset and reset clears
     * mvBGBlurDrawable only on the second reset.
     */
    public static void resetMvBlurDrawable() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 307639918989851L).isSupported) {
            return;
        }
        DebugLog.d("MvBlurDrawable  reset");
        CCUtils.mvBlurDrawable = null;
        CCUtils.sBlurCover = null;
        if (keepNext) {
            keepNext = false;
            return;
        }
        DebugLog.d("MvBGBlurDrawable  reset");
        CCUtils.mvBGBlurDrawable = null;
    }

    /**
     * Stores the callback's source in the player cache before launching; with no callback,
     * setCCPlaySource is not called.
     */
    public static void jumpToPlayPage(Context context, Bundle args, OnJumpCCCallback callback) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(context, args, callback, null, 307614149185565L).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (callback != null) {
            PlayerCachePool.setCCPlaySource(callback.getSource());
        }

        try {
            Intent intent = new Intent();
            // With CLEAR_TOP, if the target activity is already running in the task, the
            // activities above it are finished instead of a new copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("com.zaltatro.android.show_playpage");
            if (args != null) {
                // BackgroundHandler callbacks receive the bundle before putExtras copies it into
                // the intent, so any entries they add are included.
                if (callback instanceof BackgroundHandler) {
                    BackgroundHandler backgroundHandler = (BackgroundHandler) callback;
                    backgroundHandler.onJumpArgs(args);
                }
                intent.putExtras(args);
            }
            MediaActivityLauncher.launch(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the load when the fragment or view is missing, the fragment is not added, a load is
     * already running, or the view's tag already equals BLUR_COVER.
     */
    public static void loadBlurCove(final Fragment fragment, final ImageView iv) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(fragment, iv, null, 307622739120159L).isSupported) {
            return;
        }
        if (fragment == null || iv == null || !fragment.isAdded()) {
            return;
        }

        if (isLoadingBG) {
            return;
        }

        Object tag = iv.getTag();
        if (tag != null && !TextUtils.isEmpty(BLUR_COVER) && TextUtils.equals(BLUR_COVER, tag.toString())) {
            if (DebugLog.isDebug()) {
                DebugLog.d("blurBg same return: " + tag);
            }
            return;
        }

        isLoadingBG = true;
        // Opaque placeholder background shown until the blurred image arrives.
        int color = 0xff1a214a;
        iv.setBackgroundColor(color);

        SimpleTarget<GlideDrawable> t = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy2Arg(resource, glideAnimation, this, 307584084413982L).isSupported) {
                    return;
                }

                // The flag is cleared before the null check, so a null resource still allows a
                // retry; only a real drawable updates the tag and sBlurDrawable.
                isLoadingBG = false;
                if (resource != null) {
                    iv.setTag(BLUR_COVER);
                    iv.setImageDrawable(resource);
                    sBlurDrawable = resource;
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy2Arg(e, errorDrawable, this, 307588379381279L).isSupported) {
                    return;
                }
                super.onLoadFailed(e, errorDrawable);
                // Clearing the flag on failure lets the next call retry the load.
                isLoadingBG = false;
            }
        };

        // The blur transform is applied before the drawable reaches the target, and
        // Glide.with(fragment) ties the request to the fragment's lifecycle.
        BlurTransform bitmapTransform = new BlurTransform(fragment.getContext(), 20, 0);
        Glide.with(fragment)
                .load(BLUR_COVER)
                .crossFade()
                .transform(bitmapTransform)
                .into(t);
    }
}

/*
 * Loads a cover bitmap for CD-mode sharing on the IO scheduler and delivers it to onCoverLoaded on
 * the main thread. An explicit path is decoded first, else the player's circular avatar, each at
 * 720x720. A missing or undecodable image is replaced by the player's default music bitmap. It
 * returns the Subscription for cancelling, or null when context is null, and errors are only
 * logged.
 */
package com.zaltatro.android.share.countersign.delegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShareCdModeDelegate {
    public interface CallBack {
        void onCoverLoaded(Bitmap bitmap);
    }

    @Nullable
    public static Subscription loadCdCover(final Context context, final String realImgePath, final CallBack callBack) {
        if (context == null) return null;
        return Observable.just(realImgePath)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(final String realImagePath) {
                        Bitmap bitmap = null;
                        if (!TextUtils.isEmpty(realImagePath)) {
                            bitmap = PlayerUtils.decodeBitmapFile(realImagePath, new int[]{720, 720}, false);
                        } else {
                            // 能取到歌词播放面板里的圆形封面
                            String circlePath = LyrAvatarOperatorClient.getAvatarPath();
                            // Unlike the lyric poster cover, the avatar is used here without
                            // checking which song is playing.
                            if (!TextUtils.isEmpty(circlePath)) {
                                bitmap = PlayerUtils.decodeBitmapFile(circlePath, new int[]{720, 720}, false);
                            }
                        }

                        // Covers both a failed decode and having no path at all, so the callback
                        // gets the cache pool's default instead.
                        if (bitmap == null) {
                            return PlayerCachePool.getDefaultMusicBitmap(context);
                        }

                        return bitmap;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        if (callBack != null) {
                            callBack.onCoverLoaded(bitmap);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DebugLog.logError(throwable.getMessage());
                    }
                });
    }
}

/*
 * Downloads avatar images through Glide, copies each one into a cache path derived from its URL,
 * and announces new paths through broadcasts. downloadAvatar is the blocking core, and it checks a
 * static URL-to-path map before fetching. loadAvatarAsync runs downloadAvatar on an IO thread,
 * then on the main thread hands the path to the caller and sends all three broadcasts.
 */
package com.zaltatro.framework.avatar;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.bumptech.glide.Glide;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 头像加载器（基于 Glide）
 * <p>负责下载、缓存头像，并通知全 App</p>
 */
public class AvatarImageLoader {

    /**
     * Keyed by the size-substituted URL. Entries are only ever added, and a hit counts only while
     * its file still exists.
     */
    private static final Map<String, String> pathCache = new HashMap<>();

    static void notifyNotificationAvatar(String localPath) {
        sendNotificationAvatarBroadcast(localPath);
    }

    static void notifyAvatarChanged(String localPath) {
        sendAvatarChangedBroadcast(localPath);
    }

    static void notifyFullscreenAvatarChanged(String localPath) {
        sendFullscreenAvatarBroadcast(localPath);
    }

    /**
     * Both accessors lock the class because downloads may run on several IO threads at once and
     * HashMap is not thread-safe.
     */
    private static synchronized String getCachedPath(String url) {
        return pathCache.get(url);
    }

    private static synchronized void putCachedPath(String url, String path) {
        pathCache.put(url, path);
    }

    /**
     * The MD5 of the URL, with no extension, names the copy, so equal URLs always share one file.
     */
    public static String buildCachePath(String url) {
        return GlobalEnv.AVATAR_CACHE_PATH + Md5Hasher.md5(url);
    }

    /**
     * 同步下载头像（阻塞）
     *
     * @param url 头像 URL
     * @return 本地路径；url 为空返回空串，失败返回 null
     */

    public static String getAvatarPath(String url) {
        // authorId 0 skips the per-song copy, so the null md5 is never read.
        return downloadAvatar(url, null, 0L);
    }

    /**
     * 同步下载头像（阻塞）
     *
     * @param url 头像 URL
     * @return 本地路径；url 为空返回空串，失败返回 null
     */
    public static String downloadAvatar(String url, String md5, @IntRange(from = Long.MIN_VALUE) long authorId) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // Fixes the size at 480, e.g. img/{size}/a.jpg becomes img/480/a.jpg, and that string is
        // also the cache key.
        String localUrl = url.replace("{size}", "480");
        if (StringUtils2.isEmpty(localUrl)) {
            return null;
        }

        String cached = getCachedPath(localUrl);
        // A cache copy that has been deleted falls through to a fresh download.
        if (!StringUtils2.isEmpty(cached) && FileUtil.isExist(cached)) {
            return cached;
        }

        try {
            // Blocks until Glide has the original-size file (Integer.MIN_VALUE is Glide's
            // original-size value), so call this off the main thread.
            File file = (File) Glide.with(AppState.getContext())
                    .load(localUrl)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            if (file != null && file.exists()) {
                String cachePath = buildCachePath(localUrl);

                FileUtil.copyFile(file.getAbsolutePath(), cachePath);

                // Positive author ids also get a copy under SONG_AVATAR_PATH, in a folder named
                // from md5, as authorId.jpg, replacing any file already there.
                if (authorId > 0L) {
                    String finalPath = GlobalEnv.SONG_AVATAR_PATH + FileUtil.toValidFileName(md5) + File.separator + authorId + ".jpg";

                    File old = new File(finalPath);
                    if (old.exists()) {
                        old.delete();
                    }
                    FileUtil.copyFile(file.getAbsolutePath(), finalPath);
                }

                // A fresh download returns Glide's own file path, while later hits return the
                // cache copy recorded here.
                putCachedPath(localUrl, cachePath);
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return null;
    }

    /**
     * Rx 异步加载
     */
    public static void loadAvatarAsync(String url, Action1<String> onSuccess, String md5, @IntRange(from = Long.MIN_VALUE) long authorId) {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return downloadAvatar(url, md5, authorId);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String avatarPath) {
                        // A null or empty path sends nothing, and a null onSuccess also suppresses
                        // the three broadcasts.
                        if (!StringUtils2.isEmpty(avatarPath) && onSuccess != null) {
                            onSuccess.call(avatarPath);
                            notifyNotificationAvatar(avatarPath);
                            notifyFullscreenAvatarChanged(avatarPath);
                            notifyAvatarChanged(avatarPath);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors are swallowed, so a failure produces no callback.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private static void sendNotificationAvatarBroadcast(String localPath) {
        Intent intent = new KGIntent("com.zaltatro.android.music.notificationavatarchanged");
        intent.putExtra("bar_avatar", localPath);
        BroadcastUtils.sendBroadcast(intent);
    }

    private static void sendAvatarChangedBroadcast(String localPath) {
        Intent intent = new KGIntent("com.zaltatro.android.music.avatarchanged");
        intent.putExtra("bar_avatar", localPath);
        intent.putExtra("hash", localPath);
        BroadcastUtils.sendBroadcast(intent);
    }

    private static void sendFullscreenAvatarBroadcast(String localPath) {
        Intent intent = new KGIntent("com.zaltatro.android.music.avatarfullscreenchanged");
        intent.putExtra("full_screen_avatar", localPath);
        intent.putExtra("is_from_non_music_lib", true);
        BroadcastUtils.sendBroadcast(intent);
    }
}

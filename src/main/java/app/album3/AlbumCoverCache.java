/*
 * Resolves the album cover chosen for the current track or a given track. It downloads the cover
 * once through Glide and keeps a process-wide map from cover URL to a copied file under the album
 * cover cache directory. Each public entry point first checks isCoverEnabled, then derives an
 * album id (album id, falling back to the fee album id) and reads the selected URL from
 * AlbumMultiCoverDao for the current user. loadCoverAsync runs the blocking download on an IO
 * thread, then on the main thread passes the path to the callback and sends three avatar
 * broadcasts. The map is touched only through two synchronized accessors.
 */
package app.album3;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.NumberParser;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import app.album2.AlbumMultiCoverDao;
import app.album2.AlbumMultiCoverDao.AlbumMultiCoverEntity;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.user.CommonEnvManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 缓存当前专辑的封面图片，记录封面网络地址与本地路径的对应关系。
 */
public class AlbumCoverCache {
    /**
     * Keyed by cover URL; the value is the MD5-named copy in the cache directory, not Glide's own
     * file. Entries are never removed, so callers check isFileExist and a missing file leads to a
     * fresh download.
     */
    private final static Map<String, String> coverPaths = new HashMap<String, String>();

    /**
     * These package-level wrappers let the anonymous classes in loadCoverAsync reach the private
     * download and broadcast methods.
     */
    static String fetchCover(String url) {
        return downloadCover(url);
    }

    static void broadcastNotificationAvatar(String url) {
        sendNotificationAvatar(url);
    }

    static void broadcastAvatarChanged(String url) {
        sendAvatarChanged(url);
    }

    static void broadcastFullScreenAvatar(String url) {
        sendFullScreenAvatar(url);
    }


    /**
     * Blocking, because it may run a Glide download on the calling thread. It returns null when
     * covers are disabled, no album id is found, or no selected URL is stored.
     */
    public static String loadCurrentCover() {
        if (!isCoverEnabled()) {
            return null;
        }

        long albumId = getCurrentAlbumId();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("jdoe_album_img", "checkAndLoadCover albumId: " + albumId);
        }
        if (albumId <= 0) {
            return null;
        }

        AlbumMultiCoverDao.AlbumMultiCoverEntity coverEntity = AlbumMultiCoverDao.queryCover(CommonEnvManager.getUserId(), albumId);
        if (coverEntity != null && !StringUtils2.isEmpty(coverEntity.selectUrl)) {
            return downloadCover(coverEntity.selectUrl);
        }
        return null;
    }

    private static synchronized String getCachedCoverPath(String url) {
        return coverPaths.get(url);
    }

    /**
     * Returns 0 when nothing is playing. Example: album id 0 with fee album id "123" gives 123,
     * while a non-numeric fee id gives 0, which every caller treats as no album.
     */
    public static long getCurrentAlbumId() {
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        if (wrapper == null) return 0;
        long albumId = wrapper.getAlbumId();
        if (albumId > 0) {
            return albumId;
        }
        return NumberParser.parseLongOrZero(wrapper.getFeeAlbumId());
    }

    /**
     * 获取当前封面的本地缓存路径。
     *
     * @return 返回本地路径
     */
    public static String getCachedCurrentCover() {
        // Never downloads. It returns the copied path only when the current URL is already in the
        // map and that file still exists on disk.
        if (!isCoverEnabled()) {
            return null;
        }
        String url = getCurrentCoverUrl();
        if (!StringUtils2.isEmpty(url)) {
            String path = getCachedCoverPath(url);
            if (!StringUtils2.isEmpty(path) && FileUtil.isFileExist(path)) {
                return path;
            }
        }
        return null;
    }

    /**
     * 获取当前封面网络资源
     */
    public static String getCurrentCoverUrl() {
        // Runs the same lookup as loadCurrentCover but stops at the URL, without touching the map
        // or the network.
        if (!isCoverEnabled()) {
            return null;
        }

        long albumId = getCurrentAlbumId();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("jdoe_album_img", "getCover albumId: " + albumId);
        }
        if (albumId <= 0) {
            return null;
        }

        AlbumMultiCoverDao.AlbumMultiCoverEntity coverEntity = AlbumMultiCoverDao.queryCover(CommonEnvManager.getUserId(), albumId);
        if (coverEntity != null && !StringUtils2.isEmpty(coverEntity.selectUrl)) {
            return coverEntity.selectUrl;
        }
        return null;
    }

    /**
     * 获取歌曲封面网络地址。
     *
     * @param wrapper 歌曲
     */
    @Nullable
    public static String getCoverUrl(KGTalleRel wrapper) {
        if (!isCoverEnabled()) {
            return null;
        }

        // Repeats the album-id fallback of getCurrentAlbumId for a caller-supplied track, which
        // must be non-null because it is dereferenced directly.
        long albumId = wrapper.getAlbumId();
        if (albumId <= 0) {
            albumId = NumberParser.parseLongOrZero(wrapper.getFeeAlbumId());
        }

        if (albumId <= 0) {
            return null;
        }

        AlbumMultiCoverDao.AlbumMultiCoverEntity multiCover = AlbumMultiCoverDao.queryCover(CommonEnvManager.getUserId(), albumId);
        if (multiCover != null && !StringUtils2.isEmpty(multiCover.selectUrl)) {
            return multiCover.selectUrl;
        }
        return null;
    }


    private static String downloadCover(String url) {
        String cachedPath;
        if (!StringUtils2.isEmpty(url)) {
            cachedPath = getCachedCoverPath(url);

            // Reads as "mapped path is non-empty and the file exists": only then is the cached
            // copy returned without a download.
            if (!(StringUtils2.isEmpty(cachedPath) || !FileUtil.isFileExist(cachedPath))) {
                return cachedPath;
            }

            try {
                // get() blocks the calling thread until Glide has fetched the file or failed.
                File imageFile = (File) Glide.with(AppState.getContext())
                        .load(url)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
                if (imageFile != null && imageFile.exists()) {
                    // Naming the copy by the URL's MD5 keeps the file name stable for the same
                    // URL. This call returns Glide's file path, while later cache hits return the
                    // copy recorded in the map.
                    String cacheFile = GlobalEnv.ALBUM_COVER_CACHE_DIR + Md5Hasher.hash(url);
                    FileUtil.copyFile(imageFile.getAbsolutePath(), cacheFile);
                    putCachedPath(url, cacheFile);
                    return imageFile.getAbsolutePath();
                }
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
        }
        return null;
    }

    /**
     * Both conditions are required: the current avatar type must be valid per PlayerCachePool and
     * a user must be logged in. Otherwise every public lookup returns null or does nothing.
     */
    public static boolean isCoverEnabled() {
        return PlayerCachePool.isValidAvatarType(PlayerCachePool.getCurrentAvatarType()) && CommonEnvManager.isLoggedIn();
    }

    private static synchronized void putCachedPath(String key, String value) {
        coverPaths.put(key, value);
    }

    public static void loadCoverAsync(final String url, final Action1<String> onLoaded) {
        if (!isCoverEnabled()) {
            return;
        }

        // just("") only starts the chain; map discards that value and replaces it with the
        // download result on the IO scheduler.
        rx.Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return fetchCover(url);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Nothing happens for an empty result or a null callback. Otherwise the
                        // callback runs first, followed by the notification, full-screen and
                        // avatar-changed broadcasts in that order.
                        if (!StringUtils2.isEmpty(s)) {
                            if (onLoaded != null) {
                                onLoaded.call(s);
                                broadcastNotificationAvatar(s);
                                broadcastFullScreenAvatar(s);
                                broadcastAvatarChanged(s);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors reaching the subscriber are swallowed, so the callback is simply not
                    // called.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    //发送通知render的消息
    private static void sendNotificationAvatar(String path) {
        Intent intent = new KGIntent("com.zaltatro.android.music.notificationavatarchanged");
        intent.putExtra("bar_avatar", path);
        BroadcastUtils.sendBroadcast(intent);
    }

    //发送更新BAR头像的消息
    private static void sendAvatarChanged(String path) {
        Intent i = new KGIntent("com.zaltatro.android.music.avatarchanged");
        i.putExtra("bar_avatar", path);
        // The "hash" extra carries the same path value as "bar_avatar".
        i.putExtra("hash", path);
        BroadcastUtils.sendBroadcast(i);
    }

    //发送全屏头像的消息
    private static void sendFullScreenAvatar(String path) {
        Intent intent = new KGIntent("com.zaltatro.android.music.avatarfullscreenchanged");
        intent.putExtra("full_screen_avatar", path);
        BroadcastUtils.sendBroadcast(intent);
    }

}

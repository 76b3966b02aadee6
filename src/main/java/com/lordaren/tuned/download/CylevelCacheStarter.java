/*
 * Starts a cache download for one track held in a KGTalleRel. It takes the KGMusic out of the
 * wrapper, converts it to a KGSong, prepares a trace model and a download Bundle, then starts a
 * privilege check. The check's callback does one of four things: it returns silently, shows a
 * failure toast, shows the member dialog, or starts playback through PlaybackServiceUtil with that
 * Bundle. After a successful play call, the wrapper is stored in a static concurrent map keyed by
 * the mixId string, and getCachedWrapper reads it from there. queryLocalMusicPage is a separate
 * pass-through to the local music DAO.
 */
package com.lordaren.tuned.download;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.utils.MusicSingerUtil;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayModeMapper;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.context2.AppState;
/**
 * 翻唱缓存的下载启动入口。
 *
 * <p>职责：接收 {@link KGTalleRel}，完成：
 * <ol>
 *   <li>翻唱权限校验（复用 {@link CylevelCachePrivilegeChecker}）</li>
 *   <li>提取 {@link KGMusic} → 转 {@link KGSong} → 构建下载参数</li>
 *   <li>调用 {@link PlaybackServiceUtil#playSongsWithInitiator} 以
 *       {@link com.zaltatro.common.player.manager.Initiator} 来源启动下载</li>
 *   <li>启动成功后将 wrapper 存入 {@link #wrapperCache}</li>
 * </ol>
 *
 * <h3>接入方式</h3>
 * <pre>{@code
 * // 从 KGTalleRel 触发缓存
 * CylevelCacheStarter.startCache(fragment, wrapper);
 *
 * // 带埋点模型
 * CylevelCacheStarter.startCacheWithTrace(fragment, wrapper, model);
 * }</pre>
 */
public final class CylevelCacheStarter {

    /**
     * 已启动缓存下载的 wrapper，按 mixId 索引。
     * <p>
     * 在 {@link #playForCache} 播放成功后添加；本类不会移除条目。
     */
    private static Map<String, KGTalleRel> wrapperCache =
            new ConcurrentHashMap<>();

    /**
     * 从 {@link KGTalleRel} 触发翻唱缓存下载。
     *
     * @param fragment 宿主 Fragment
     * @param wrapper  歌曲对象
     * @return true 表示已进入权限校验流程（异步），false 表示未能发起
     */
    public static boolean startCache(AbsFrameworkFragment fragment,
                                     @Nullable KGTalleRel wrapper) {
        // Passing null for the model makes startCacheWithTrace build the default single-track
        // trace model.
        return startCacheWithTrace(fragment, wrapper, null);
    }

    /**
     * 带埋点模型的缓存入口。这是 {@link #startCache} 的完整版本。
     */
    public static boolean startCacheWithTrace(AbsFrameworkFragment fragment,
                                               @Nullable KGTalleRel wrapper,
                                               @Nullable DownloadTraceModel model) {
        // Both null guards return false before any side effect, including the register call below.
        if (fragment == null)
            return false;
        if (wrapper == null)
            return false;

        // Runs on every call that passes the null guards, so it still runs when a later step
        // returns false.
        CylevelCoverCacheTrigger.register();

        // 1. 精简转换：KGTalleRel → KGSong
        KGMusic srcMusic = resolveKGMusic(wrapper);
        // A KGFile-mode wrapper without a file, or a wrapper without music, ends the call here
        // with false.
        if (srcMusic == null)
            return false;

        MusicSingerUtil.updateSingers(wrapper, srcMusic);
        // A model from the caller is used as given. Only a null model is replaced, and the default
        // one always satisfies the category and type-id test below.
        if (model == null)
            model = buildTraceModel(srcMusic);

        KGSong song = KGSong.fromKGMusic(srcMusic);
        if (song == null)
            return false;

        // Only a model with category "单曲" and type id 1 has its album id overwritten with the
        // song's mixId and its hash with the song's hash. A caller model with another category
        // keeps its own values.
        if ("单曲".equals(model.getCategory()) &&
                model.getTypeId() == 1) {
            model.setAlbumId(song.getMixId());
            model.setHash(song.getHash());
        }

        // 2. 获取 Activity 与 Initiator
        AbsBaseActivity activity = MediaActivity.currentAlive();
        // The activity and its fee delegate are checked here so the call can fail synchronously.
        // playForCache looks both up again at play time instead of reusing these.
        if (activity == null)
            return false;

        com.zaltatro.common.valrenix.ValreNixInterface feesInterface =
                activity.getValreNixDelegate();
        if (feesInterface == null)
            return false;

        // The fragment is used only for its page key and is not kept after this method returns.
        final Initiator initiator = Initiator.fromPageKey(fragment.getPageKey());
        final Bundle downloadParams = buildDownloadBundle(song, model);
        // The flag is added after buildDownloadBundle, so the Bundle handed on carries it
        // alongside the keys set there.
        downloadParams.putBoolean("is_cylevel_cache", true);

        // 3. 权限校验 → 播放 → 缓存
        final KGTalleRel finalWrapper = wrapper;
        // The lambda captures the wrapper, initiator, song and Bundle, and passes the result
        // unchanged to onPrivilegeChecked.
        CylevelCachePrivilegeChecker.check(finalWrapper, result -> {
            onPrivilegeChecked(finalWrapper, initiator, song, downloadParams, result);
        });

        // True only means the check was started. Later failures are reported by toast, not through
        // this return value.
        return true;
    }

    /**
     * 分页查询本地音乐列表。
     */
    public static ArrayList<LocalMusic> queryLocalMusicPage(int startIndex, int limit) {
        // The first argument is fixed at 0, and the paging values are passed through unchanged.
        return LocalMusicDao.LocalMusicQuery.queryLocalMusicPage(0, startIndex, limit);
    }

    /**
     * 根据 mixId 获取缓存的 wrapper。
     *
     * @param mixId 歌曲 mixId
     * @return 之前缓存的 wrapper，未找到返回 null
     */
    public static KGTalleRel getCachedWrapper(long mixId) {
        // Keys are the decimal string of the mixId, matching the put in playForCache. For example,
        // mixId 123 looks up "123". The result is null until a play call for that mixId has
        // succeeded.
        return wrapperCache.get(mixId + "");
    }

    /**
     * 检查本地是否已有该歌曲的可用文件（音质一致、非视频），
     * 且不存在状态不为 3 的下载任务。
     */
    private static boolean isLocallyCached(@NonNull KGSong song) {
        // The local record is found by mixId alone. Each following test returns false at the first
        // condition that fails.
        LocalMusic localMusic = LocalMusicDao.getMusicByMixId(song.getMixId());
        if (localMusic == null) {
            return false;
        }
        if (!localMusic.isPlayable()) {
            return false;
        }
        KGFile kgFile = localMusic.getKgFile();
        if (kgFile == null) {
            return false;
        }
        // 音质校验：歌曲音质必须与本地文件音质一致
        if (kgFile.getQualityType() != song.getQuality()) {
            return false;
        }
        // 过滤视频文件
        if (FilterUtil.isVideoFile(kgFile.getFilePath())) {
            return false;
        }
        // 没有下载任务，或任务状态为 3 时成立
        DownloadTask task = DownloadTaskDao.getTaskByMixIdHash(
                song.getMixId(), song.getHash());
        // The task is looked up by both mixId and hash. For example, no task or a task with status
        // 3 gives true, and a task with any other status gives false.
        return task == null
                || task.getStatus() == 3;
    }

    // ========================================================
    // 内部方法
    // ========================================================

    /**
     * 权限校验回调：根据结果决定直接播放下载或引导开通会员。
     */
    private static void onPrivilegeChecked(KGTalleRel wrapper,
                                            Initiator initiator,
                                            KGSong song,
                                            Bundle downloadParams,
                                            CylevelCachePrivilegeChecker.PrivilegeResult result) {
        // An in-progress result returns with no toast, so nothing is shown to the user for it
        // here.
        if (result == CylevelCachePrivilegeChecker.PrivilegeResult.CHECK_IN_PROGRESS) {
            return;
        }

        if (result == CylevelCachePrivilegeChecker.PrivilegeResult.CHECK_FAILED) {
            ToastUtil.show(AppState.getContext()
                    .getString(R.string.tt_start_cache_failed));
            return;
        }

        // When the dialog cannot be shown, the same failure toast as for CHECK_FAILED is used.
        if (result == CylevelCachePrivilegeChecker.PrivilegeResult.SHOW_MEMBER_DIALOG) {
            boolean dialogShown = CylevelCoverCacheTrigger.showCacheDialog(wrapper);
            if (!dialogShown) {
                ToastUtil.show(AppState.getContext()
                        .getString(R.string.tt_start_cache_failed));
            }
            return;
        }

        // 其余结果：直接播放并下载
        boolean playSuccess = playForCache(initiator, song, downloadParams, wrapper);
        // Any result other than the three handled above reaches this play path.
        if (!playSuccess) {
            ToastUtil.show(AppState.getContext()
                    .getString(R.string.tt_start_cache_failed));
        }
    }

    /**
     * 核心执行：调用 PlaybackServiceUtil 发起播放下载，成功后将 wrapper
     * 存入 {@link #wrapperCache}；若本地已有缓存则提示成功。
     */
    private static boolean playForCache(@NonNull Initiator initiator,
                                       @NonNull KGSong song,
                                       @NonNull Bundle downloadParams,
                                       @NonNull KGTalleRel wrapper) {
        AbsBaseActivity activity = MediaActivity.currentAlive();
        if (activity == null)
            return false;

        com.zaltatro.common.valrenix.ValreNixInterface feesInterface =
                activity.getValreNixDelegate();
        if (feesInterface == null)
            return false;

        KGSong[] songs = {song};
        boolean result = PlaybackServiceUtil.playSongsWithInitiator(initiator, songs, downloadParams, false, feesInterface);
        if (result) {
            // The entry is written only when the play call returned true. A later success with the
            // same mixId replaces the earlier wrapper.
            wrapperCache.put(wrapper.getMixId() + "", wrapper);
            // The local check runs after the play call, so the success toast reflects the state
            // after playback started.
            if (isLocallyCached(song)) {
                // The track name is preferred, and the display name is used when it is empty. A
                // null result becomes "", so the format argument is never null.
                String songName = !TextUtils.isEmpty(wrapper.getTrackName())
                        ? wrapper.getTrackName()
                        : wrapper.getSongDisplayName();
                if (songName == null) {
                    songName = "";
                }
                ToastUtil.show(AppState.getContext()
                        .getString(com.zaltatro.android.R.string.tt_cover_cache_song_success, songName));
            }
        }
        return result;
    }

    /**
     * 精简提取：从 KGTalleRel 获取 KGMusic。
     */
    @Nullable
    private static KGMusic resolveKGMusic(@NonNull KGTalleRel wrapper) {
        if (wrapper.isKgFileMode()) {
            // In KGFile mode the file is fetched with false. No file yields null, and an existing
            // file is converted with toKGMusic.
            return wrapper.getKgFileOrNull(false) != null
                    ? wrapper.getKgFileOrNull(false).toKGMusic() : null;
        }
        // Otherwise the wrapper's own music is returned as is.
        return wrapper.getMusic();
    }

    /**
     * 构建播放下载的 Bundle 参数。
     */
    @NonNull
    private static Bundle buildDownloadBundle(@NonNull KGSong song,
                                             @NonNull DownloadTraceModel model) {
        Bundle bundle = new Bundle();
        // The song is also placed under download_songs, with download type 0 and the selection
        // dialog turned off.
        bundle.putParcelableArray("download_songs", new KGSong[]{song});
        bundle.putInt("download_type", 0);
        bundle.putBoolean("is_show_select_dlg", false);
        bundle.putParcelable("download_trace_model", model);

        // The select mode is derived from the model's select type and enabled flag. The default
        // model uses SelectMode.Single.
        int defaultSelectMode = AudiobookPayModeMapper.mapSelectMode(model.getSelectType(), model.isEnabled());
        bundle.putInt("download_data_sel_mode", defaultSelectMode);

        return bundle;
    }

    /**
     * 从 KGMusic 构建埋点模型。供下载启动入口默认使用。
     */
    @NonNull
    private static DownloadTraceModel buildTraceModel(@NonNull KGMusic music) {
        // Category "单曲" and type id 1 match the test in startCacheWithTrace, so this model always
        // gets its album id and hash set there.
        DownloadTraceModel model = new DownloadTraceModel();
        model.setSelectType(MusicActionTask.SelectMode.Single);
        model.setCategory("单曲");
        model.setExtra3("未音缓存");
        model.setTypeId(1);
        model.setSourceId(music.getSource());
        return model;
    }
}

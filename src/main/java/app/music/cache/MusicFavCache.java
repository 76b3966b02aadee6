/*
 * Keeps extended song metadata (publish date, language, BPM, genre tag, IP attribute, singers)
 * both in an in-memory map keyed by song id and in a database table. Entries arrive three ways:
 * from a playlist snapshot or list handed in by callers, from a JSON object converted by
 * parseSong, or from a start-up sync that reads the local favourites playlist and fetches metadata
 * for its song ids. putAllToCache and saveToDatabase each copy their input and do their work on
 * TaskExecutor, and putSong is the synchronized writer of the map. Every public method first asks
 * SwordProxy and returns early, or returns the proxy's result, when it reports the call as
 * supported.
 */
package app.music.cache;

import app.artist.CollectionUtils;
import app.context2.AppState;
import app.event.FavSyncEvent;
import app.mediapath.MediaPaths;
import app.music.entity.MusicExtendEntity;
import app.music.entity.SingerInfo2;
import app.user.CommonEnvManager;

import android.content.Context;
import android.os.Build;
import android.util.LongSparseArray;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.music.FavMusicExtendDao;
import com.zaltatro.framework.mymusic.classify.entity.AudioListResult;
import com.zaltatro.framework.mymusic.classify.protocol.MyMusicDataModel;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistSnapshot;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 收藏缓存(混音列表)
 */
public class MusicFavCache {

    /**
     * Keyed by evleLioId, so a later song with the same id replaces the earlier one. Written only
     * through the synchronized putSong.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private static final LongSparseArray<MusicExtendEntity> cacheByKey = new LongSparseArray<>();
    /**
     * Read only by isCacheEnabled, together with the login state. While the check is false,
     * cacheFavorites, syncFavoriteList and syncOnStart do nothing.
     */
    private static boolean enabled;

    /**
     * Runs on the caller's thread; syncOnStart reaches it through a TaskExecutor task.
     */
    static void syncFavorites() {
        syncPlaylistData();
    }

    /**
     * The list is copied on the calling thread, so later changes to the caller's list do not reach
     * the background write; the entities themselves are shared. An empty copy leaves the database
     * untouched. A null list throws NullPointerException during the copy, before anything is
     * queued.
     */
    public static void saveToDatabase(final List<MusicExtendEntity> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, null, 324368815321122L).isSupported) {
            return;
        }
        final List<MusicExtendEntity> copy = new ArrayList<>(list);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!CollectionUtils.isNotEmpty(copy)) return;
                FavMusicExtendDao.replaceAll(copy);
            }
        });
    }

    /**
     * A supported proxy result replaces the whole check. Otherwise caching needs both a logged-in
     * user and the enabled flag.
     */
    public static boolean isCacheEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 324325865647648L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return CommonEnvManager.isLoggedIn() && enabled;
    }

    /**
     * Builds one entity from a JSON song object; missing keys fall back to the org.json opt
     * defaults instead of throwing. data must be non-null. lastUpdateTime is stamped with the
     * current time.
     */
    public static MusicExtendEntity parseSong(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long songId, JSONObject data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(songId, data, null, 324351635451430L);
            if (result.isSupported) {
                return (MusicExtendEntity) result.result;
            }
        }
        MusicExtendEntity song = new MusicExtendEntity();
        song.evleLioId = songId;
        song.publishDate = data.optString("publish_date"); // 媒体的发行时间
        song.language = data.optString("language");
        song.bpmType = data.optString("bpm_type");
        song.isPublish = data.optInt("is_publish");
        JSONObject tagmap = data.optJSONObject("tagmap");
        if (tagmap != null) {
            song.tagGenre = tagmap.optLong("genre0");
        }
        JSONObject ipmap = data.optJSONObject("ipmap");
        if (ipmap != null) {
            song.ipMap = ipmap.optLong("attr0");
        }
        JSONObject transParam = data.optJSONObject("trans_param");
        // The trans_param copy is used only when the top-level ipmap is missing or its attr0 is
        // not positive. For example, with ipmap absent and trans_param.ipmap.attr0 = 5 the result
        // is 5, while a top-level attr0 of 3 keeps 3.
        if (song.ipMap <= 0 && transParam != null) { // 从 trans_param 中获取 ipmap
            JSONObject iPmap = transParam.optJSONObject("ipmap");
            if (iPmap != null) {
                song.ipMap = iPmap.optLong("attr0");
            }
        }
        song.bpm = data.optInt("bpm"); // 获取 bpm
        JSONArray singerInfo = data.optJSONArray("singerinfo");
        // singerList stays null when singerinfo is absent or empty. Entries that are not objects
        // are skipped, so the list can be shorter than the array.
        if (CollectionUtils.isNotEmptyArray(singerInfo)) {
            song.singerList = new ArrayList<>();
            for (int i=0; i<singerInfo.length(); i++) {
                JSONObject obj = singerInfo.optJSONObject(i);
                if (obj != null) {
                    SingerInfo2 singerInfo2 = new SingerInfo2();
                    singerInfo2.singerId = obj.optInt("id");
                    singerInfo2.singerName = obj.optString("name");
                    song.singerList.add(singerInfo2);
                }
            }
        }

        song.lastUpdateTime = System.currentTimeMillis();
        return song;
    }

    /**
     * Unlike saveToDatabase, an empty copy still queues a task, which then loops zero times.
     */
    private static void putAllToCache(final List<MusicExtendEntity> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, null, 324364520353825L).isSupported) {
            return;
        }
        final List<MusicExtendEntity> copy = new ArrayList<>(list);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (MusicExtendEntity song : copy) {
                    MusicFavCache.putSong(song);
                }
            }
        });
    }

    /**
     * The class-level lock serialises map writes coming from the TaskExecutor tasks and the sync
     * callback. A null song is ignored.
     */
    public static synchronized void putSong(MusicExtendEntity song) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(song, null, 324343045516836L).isSupported) {
            return;
        }
        if (song != null) {
            cacheByKey.put(song.evleLioId, song);
        }
    }

    /**
     * Does nothing when caching is off, the snapshot is null or its extras list is empty.
     * Otherwise the extras go to memory and to the database in two separately queued tasks.
     */
    public static void cacheFavorites(PlaylistSnapshot snapshot) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(snapshot, null, 324360225386528L).isSupported) {
            return;
        }
        if (!isCacheEnabled()) return;
        if (snapshot == null || !CollectionUtils.isNotEmpty(snapshot.getExtras())) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_like", "点击收藏缓存 size: " + (snapshot.getExtras() != null ? snapshot.getExtras().size() : "null"));
        }
        MusicFavCache.putAllToCache(snapshot.getExtras());
        MusicFavCache.saveToDatabase(snapshot.getExtras()); // 同步到数据库中
    }

    /**
     * Same flow as cacheFavorites, applied to a plain list, with the same checks on caching state
     * and emptiness.
     */
    public static void syncFavoriteList(List<MusicExtendEntity> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, null, 324355930418727L).isSupported) {
            return;
        }
        if (!isCacheEnabled()) return;
        if (!CollectionUtils.isNotEmpty(list)) {
            return;
        }
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("dev_like", "收藏列表同步缓存 size: " + list.size());
        MusicFavCache.putAllToCache(list);
        MusicFavCache.saveToDatabase(list); // 同步到数据库中
    }

    /**
     * Checks isCacheEnabled on the calling thread, then runs the whole playlist sync as a
     * TaskExecutor task.
     */
    public static void syncOnStart() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 324330160614945L).isSupported) {
            return;
        }
        if (!isCacheEnabled()) return;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MusicFavCache.syncFavorites();
            }
        });
    }

    /**
     * 同步本地的云歌单数据
     */
    private static void syncPlaylistData() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 324334455582242L).isSupported) {
            return;
        }
        final Context context = AppState.getContext();
        int playlistId = 0;
        // Finds the playlist by its localized favourites name with type argument 2. If none
        // exists, playlistId stays 0 and the song query still runs with id 0.
        Playlist playlist = KGPlayListDao.getPlaylistByName(context.getString(R.string.kg_navigation_my_fav), 2);
        if (playlist != null) {
            playlistId =  playlist.getListId();
        }
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("dev_like", "syncData playlistId: " + playlistId);
        List<KGPlaylistMusic> playlistMusics = PlaylistSongDao.getPlaylistMusicsWithFlags(playlistId, true,
                MediaPaths.myCloudFavPath, true);
        // Stops when the playlist holds no songs.
        if (!CollectionUtils.isNotEmpty(playlistMusics)) return;
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("dev_like", "syncData playlistMusics.size(): " + playlistMusics.size());

        // Only positive song ids are requested; null entries and ids of 0 or below are dropped.
        List<Long> songIds = new ArrayList<>();
        for (KGPlaylistMusic musics : playlistMusics) {
            if (musics != null && musics.getEvleLioId() > 0) {
                songIds.add(musics.getEvleLioId());
            }
        }
        // A one-element array lets the anonymous callback set the flag, because captured locals
        // must be effectively final.
        final boolean[] hasNew = new boolean[] {false};
        MyMusicDataModel.requestAudioListBatched(songIds, new Action1<AudioListResult>() {
            @Override
            public void call(AudioListResult snapshot) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(snapshot, this, 324377405255716L).isSupported) {
                    return;
                }
                // A response counts only when status is 1 and data is non-empty; anything else
                // leaves memory and the database unchanged.
                if (snapshot != null && snapshot.status == 1 && CollectionUtils.isNotEmpty(snapshot.data)) {
                    List<MusicExtendEntity> list = new ArrayList<>();
                    for (AudioListResult.DataBean dataBean : snapshot.data) {
                        // Entries lacking base, extra or tagmap, or with an empty bpm_type, are
                        // skipped, so only songs with a known BPM type are cached.
                        if (dataBean.base == null || dataBean.extra == null || dataBean.tagmap == null) continue;
                        if (StringUtils2.isEmpty(dataBean.extra.bpm_type)) {
                            continue;
                        }

                        MusicExtendEntity song = new MusicExtendEntity();
                        if (dataBean.base != null) {
                            song.evleLioId = dataBean.base.album_audio_id; // 混音歌曲混音ID
                            song.publishDate = dataBean.base.publish_date; // 媒体的发行时间
                            song.language = dataBean.base.language; // 歌曲语言
                            song.isPublish = dataBean.base.is_publish; // 发布状态
                        }
                        if (dataBean.extra != null) {
                            song.bpmType = dataBean.extra.bpm_type; // bpm 计算类型
                            song.bpm = dataBean.extra.bpm; // 混音歌曲bpm
                        }
                        if (dataBean.tagmap != null) {
                            song.tagGenre = dataBean.tagmap.genre0; // 曲风
                        }
                        if (dataBean.ipmap != null) {
                            song.ipMap = dataBean.ipmap.attr0;
                        }
                        // Authors without a base object are skipped, and singerList stays null
                        // when there are no authors.
                        if (CollectionUtils.isNotEmpty(dataBean.authors)) {
                            song.singerList = new ArrayList<>();
                            for (AudioListResult.AuthorsBean author : dataBean.authors) {
                                if (author != null && author.base != null) {
                                    SingerInfo2 singerInfo = new SingerInfo2();
                                    singerInfo.singerId = author.base.author_id;
                                    singerInfo.singerName = author.base.author_name;
                                    song.singerList.add(singerInfo);
                                }
                            }
                        }
                        song.lastUpdateTime = System.currentTimeMillis();
                        // Each song enters the memory map as soon as it is built. The database
                        // receives the whole batch in one saveToDatabase call after the loop.
                        MusicFavCache.putSong(song);
                        list.add(song);
                        hasNew[0] = true;
                    }
                    MusicFavCache.saveToDatabase(list);
                }
            }
        });
        // The flag is read right after requestAudioListBatched returns. The FavSyncEvent is
        // therefore posted only if the callback has already stored at least one song by then.
        if (hasNew[0]) {
            EventBus.getDefault().post(new FavSyncEvent());
        }
    }


}

/*
 * Resolves scene ids to titles and plays scene-recommended songs. Title and data lookups call a
 * SceneDataMapping class by reflection, and getSceneTitle falls back to a fixed table when
 * reflection yields nothing. playSceneSongs records the scene id, parses a JSON response into
 * KGSong objects and reports their mix ids. It then either replaces the play queue, or appends to
 * it when scene music is already playing. Every public method except getCurrentSceneId first lets
 * SwordProxy supply the result or skip the body when SwordSwitches.switches3 is set.
 */
package com.zaltatro.android.mymusic.scenemusic;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.JsonObject;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.recommend.RecSongParser;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.tallerel.TalleRelFactory;

import app.context2.AppState;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class SceneMusicHelper {
    /**
     * Written only by setCurrentSceneId; getCurrentSceneId reads it.
     */
    private static int currentSceneId;

    /**
     * 场景音乐
     * 3 车载
     * 4 运动
     * 5 通勤
     * 6 睡眠
     * 7 游戏
     * 8 冥想
     * 9 emo
     * 10 美滋滋
     * 11 放松
     */
    private static final HashMap<Integer, String> sceneNames = new HashMap<Integer, String>() {
        {
            // This table is consulted by getSceneTitle only after the reflective lookup returns
            // empty. Ids outside 3 to 11 get null.
            put(3, "车载");
            put(4, "运动");
            put(5, "通勤");
            put(6, "睡眠");
            put(7, "游戏");
            put(8, "冥想");
            put(9, "emo");
            put(10, "美滋滋");
            put(11, "放松");
        }
    };

    /**
     * Hands the list to SceneDataMapping.addFavSongToSource through reflection and returns its
     * String result, or null.
     */
    public static String buildFavSongSource(List<? extends KGMusic> list) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(list, null, 267550693651485L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            // The class is looked up and a new instance is created on every call, so no mapping
            // object or state survives between calls. newInstance requires a no-argument
            // constructor.
            Class<?> clazz = Class.forName("com.zaltatro.android.app.player.musicpage.slide.customize.SceneDataMapping");
            Method method = clazz.getDeclaredMethod("addFavSongToSource", List.class);
            method.setAccessible(true);
            Object instance = clazz.newInstance();
            Object value = method.invoke(instance, list);
            // A null or non-String result falls through to the null return, the same as a thrown
            // exception.
            if (value != null && (value instanceof String)) {
                return (String) value;
            }
        } catch (Exception e) {
            // Any reflection or invocation failure is reported and swallowed, so callers only ever
            // see null.
            DebugLog.reportException(e);
        }
        return null;
    }

    /**
     * A non-empty name from SceneDataMapping wins. Otherwise, for example when the class cannot be
     * loaded, id 4 resolves through the local table and an unknown id yields null.
     */
    public static String getSceneTitle(@IntRange(from = -2147483648L, to = 2147483647L) int i) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(i), null, 267580758423068L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        String sceneName = getSceneName(i);
        if (!TextUtils.isEmpty(sceneName)) {
            return sceneName;
        }

        return sceneNames.get(i);
    }

    /**
     * Returns "" rather than null on any failure or non-String result. This is what lets
     * getSceneTitle's emptiness check pick the fallback table.
     */
    public static String getSceneName(@IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(i), null, 267554988618782L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            Class<?> clazz = Class.forName("com.zaltatro.android.app.player.musicpage.slide.customize.SceneDataMapping");
            Method method = clazz.getDeclaredMethod("getSceneName", Integer.TYPE);
            method.setAccessible(true);
            Object instance = clazz.newInstance();
            Object value = method.invoke(instance, Integer.valueOf(i));
            if (value != null && (value instanceof String)) {
                return (String) value;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    /**
     * Uses the same reflective pattern as getSceneName, against getSongRelatedData, but returns
     * null instead of "" on failure.
     */
    public static String getRelatedSongData(@IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(i), null, 267546398684188L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            Class<?> clazz = Class.forName("com.zaltatro.android.app.player.musicpage.slide.customize.SceneDataMapping");
            Method method = clazz.getDeclaredMethod("getSongRelatedData", Integer.TYPE);
            method.setAccessible(true);
            Object instance = clazz.newInstance();
            Object value = method.invoke(instance, Integer.valueOf(i));
            if (value != null && (value instanceof String)) {
                return (String) value;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return null;
    }

    public static boolean isPlayingSceneMusic() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 267576463455771L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // With no queue info, scene music is treated as not playing.
        QueueInfo playQueueInfo = PlaybackServiceUtil.getQueueInfo();
        if (playQueueInfo != null) {
            return playQueueInfo.isPlaySceneMusic();
        }
        return false;
    }

    /**
     * Retrofit interface that posts a request body with query parameters and yields a Gson
     * JsonObject.
     */
    private interface GetSceneRecommendService {
        @POST
        Call<JsonObject> getSceneRecommend(@Body RequestBody body, @QueryMap Map<String, String> map);
    }

    /**
     * Parses jsonData, a status field plus a data array of song objects, into songs tagged with
     * this scene's source path. It reports them, then plays according to isFromFloat and the
     * current queue.
     */
    public static void playSceneSongs(String jsonData, @IntRange(from = -2147483648L, to = 2147483647L) int sceneMusicId, boolean isFromFloat, DelegateFragment lifeCycleDelegateFragment) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(jsonData, Integer.valueOf(sceneMusicId), Boolean.valueOf(isFromFloat), lifeCycleDelegateFragment, null, 267572168488474L).isSupported) {
            return;
        }
        try {
            // The scene id is recorded before parsing, so getCurrentSceneId reflects this call
            // even when parsing later throws.
            setCurrentSceneId(sceneMusicId);
            ArrayList<KGSong> kgSongs = new ArrayList<>();
            JSONObject object = new JSONObject(jsonData);
            int status = object.optInt("status");
            // Any status other than 1, or a missing data array, leaves the list empty. Execution
            // still continues to the report and play steps.
            if (status == 1) {
                JSONArray data = object.optJSONArray("data");
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        // getJSONObject throws for an element that is not an object. The catch
                        // below then aborts the whole call, so no song from this response is
                        // reported or played.
                        JSONObject jsonObject = data.getJSONObject(i);
                        KGSong song = RecSongParser.parse(jsonObject, true, "", true, 240);
                        // The display name is rebuilt from the item's top-level author_name and
                        // songname, replacing whatever RecSongParser set.
                        song.setDisplayName(jsonObject.optString("author_name") + " - " + jsonObject.optString("songname"));
                        song.setSourceType(1050);
                        String source = "播放页/侧滑推荐位/个推场景/";
                        // getSceneTitle runs once per song, and each run repeats the reflective
                        // lookup.
                        source += getSceneTitle(sceneMusicId);
                        song.setSourcePath(source);
                        // album_cover is used only when the parser left the album cover empty.
                        // When it is used, the album placeholder image URL is cleared.
                        if (TextUtils.isEmpty(song.getAlbumCover())) {
                            String albumCover = jsonObject.optString("album_cover");
                            if (!TextUtils.isEmpty(albumCover)) {
                                song.setAlbumCover(albumCover);
                                if ("album".equals(song.getImageUrl())) {
                                    song.setImageUrl("");
                                }
                            }
                        }
                        kgSongs.add(song);
                    }
                }
            }
            // Reporting happens before any playback, and returns early for an empty list.
            reportSceneSongs(sceneMusicId, kgSongs);
            KGSong[] songs = kgSongs.toArray(new KGSong[0]);
            // When isFromFloat is false and no scene music is playing, neither branch runs. The
            // songs are parsed and reported but never queued.
            if (isFromFloat) {
                //if float to enter scene, we replace original play list and play immediately
                PlaybackServiceUtil.playSongsByType(
                        lifeCycleDelegateFragment.getContext(),
                        songs,
                        0,
                        2,
                        sceneMusicId,
                        Initiator.fromId(134217728L),
                        lifeCycleDelegateFragment.getContext().getValreNixDelegate(),
                        false);
                // The progress dialog is dismissed only on the float path.
                lifeCycleDelegateFragment.dismissProgressDialog();
            } else if (isPlayingSceneMusic()) {
                //only append to queue
                PlaybackServiceUtil.appendWrappersWithFees(TalleRelFactory.wrapSongs(songs, Initiator.fromId(134217728L)), true);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        } catch (NullPointerException e) {
            // Catches, among others, a null lifeCycleDelegateFragment or a null context on the
            // float path.
            DebugLog.reportException(e);
        }
    }

    /** The scene whose songs were played last (the id setCurrentSceneId wrote). */
    public static int getCurrentSceneId() {
        return currentSceneId;
    }

    public static void setCurrentSceneId(@IntRange(from = -2147483648L, to = 2147483647L) int i) {
        // A supported proxy result skips the write, leaving the previous scene id in place.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), null, 267559283586079L).isSupported) {
            return;
        }
        currentSceneId = i;
    }

    public static void reportSceneSongs(@IntRange(from = -2147483648L, to = 2147483647L) int sceneMusicId, ArrayList<KGSong> kgSongs) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(Integer.valueOf(sceneMusicId), kgSongs, null, 267585053390365L).isSupported) {
            return;
        }
        // The early return on an empty list keeps deleteCharAt below from indexing -1.
        if (kgSongs.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (KGSong song : kgSongs) {
            builder.append(song.getMixId());
            builder.append(",");
        }
        // Drops the trailing comma. For example, mix ids 11 and 22 build "11,22," and become
        // "11,22".
        builder.deleteCharAt(builder.length() - 1);
        String songIds = builder.toString();
        if (!TextUtils.isEmpty(songIds)) {
            // The scene title goes into svar1 and the comma-joined ids into ivar1 of a background
            // trace task.
            BackgroundServiceUtil.reportTask(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.SCENE_SONGS_REPORT)
                    .setSvar1(getSceneTitle(sceneMusicId))
                    .setIvar1(songIds));
        }
    }
}

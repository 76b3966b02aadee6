/*
 * Checks a song's locally stored hash against the server and repairs it when the two differ.
 * fixSongHashAndReplay and replayCurrentByHash each start an Rx chain on the io scheduler that
 * requests song info by album-audio id through requestSongInfo and executeSongRequest, which posts
 * a JSON body built by buildSongParams. parseSongs turns the response into KGSong objects, and the
 * first song's hash is then compared with the old hash. On a mismatch the new hash is written to
 * the database, matching play-queue entries are rebuilt, and a PLAY_HASH_ERROR trace is reported.
 * replayCurrentByHash can also ask the player to replay, and when no usable song comes back it
 * writes a fixed fallback hash into the wrapper. Most methods first check SwordSwitches.switches4
 * and, when SwordProxy reports the call as supported, use the proxy's result instead of their own
 * body.
 */
package com.zaltatro.framework.service.util;

import app.stats.EasyTraceReporter;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.util8.StringUtils2;
import drabenor.DrabeNorDispatcher;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.musiczone.util.RetrofitHttpRequest;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 歌曲hash校验与修复：从服务端查询歌曲信息，更新本地hash并上报。
 */
public class SongHashFixer {
    /**
     * Only forwards to reportInvalidMusic; both hash-fix flows call it after the database and the
     * queue have been updated.
     */
    static void reportFoundSong(KGTalleRel wrapper, KGSong serviceSong) {
        SongHashFixer.reportInvalidMusic(wrapper, serviceSong);
    }

    /**
     * Only forwards to fixCurrentPlayQueue; fixSongHashAndReplay calls it only in the master
     * process, while replayCurrentByHash calls it unconditionally.
     */
    static void fixCurrentPlayQueueSong(KGSong foundSong) {
        SongHashFixer.fixCurrentPlayQueue(foundSong);
    }


    /**
     * 上报一条Hash更新异常信息
     */
    private static void reportInvalidMusic(final KGTalleRel wrapper, final KGSong serviceSong) {
        // When the proxy switch is set and the proxy handles the call, nothing is reported here;
        // the same guard opens most methods below.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrapper, serviceSong, null, 342545117188642L).isSupported) {
            return;
        }
        String source = wrapper.getSource();

        // Sends one trace with the wrapper's source, its mix id as album id, its current hash as
        // sh, the server hash as svar1, and three fixed custom fields; neither argument is
        // null-checked before use.
        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(),
                EasyTraceKeys.PLAY_HASH_ERROR).setFo(source).setScidAlbumid(String.valueOf(wrapper.getMixId()))
                .setSh(wrapper.getHashValue2()).setSvar1(serviceSong.getHashValue()).setCustom("ehc", "2")
                .setCustom("etc", "非法或不支持的音视频文件").setCustom("ec", "本地数据表hash错误"));
    }

    /**
     * 从乐库查询出Hash信息并及时更新。
     */
    public static void fixSongHashAndReplay(final long albumAudioId, final String oldHashValue, final KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(albumAudioId, oldHashValue, wrapper, null, 342527937318950L).isSupported) {
            return;
        }
        // The remote config switch gates the whole fix, so when it is off no request is made.
        if (!SongHashFixer.isHashFixEnabled()) {
            return;
        }
        // just("") only triggers the chain and its value is never used; observeOn moves the
        // network and database work in map onto the io scheduler.
        Observable.just("").observeOn(Schedulers.io())
                .map(new Func1<String, List<KGSong>>() {

                    @Override
                    public List<KGSong> call(String mixId) {
                        if (SwordSwitches.switches4 != null) {
                            // The mixId parameter here is the dummy empty string from just("");
                            // the album-audio id captured from the outer method is what is
                            // actually queried.
                            SwordProxyResult result = SwordProxy.proxy1Arg(mixId, this, 341389770968613L);
                            if (result.isSupported) {
                                return (List<KGSong>) result.result;
                            }
                        }
                        try {
                            // Queries by album-audio id alone; an empty string is passed as the
                            // hash.
                            ResponseBody response = SongHashFixer.fetchSongInfo(albumAudioId, "");
                            List<KGSong> kgSongs = SongHashFixer.parseSongs(response);
                            if (kgSongs != null && kgSongs.size() > 0) {
                                KGSong foundSong = kgSongs.get(0);
                                // The first song is dropped, and an empty list is returned, when
                                // it has no hash, a non-positive mix id, or a hash equal to this
                                // fixed string (compared ignoring case).
                                if (foundSong == null
                                        || TextUtils.isEmpty(foundSong.getHashValue())
                                        || foundSong.getMixId() <= 0
                                        || "7d15d76d0f3d7906b5f08ce90f04c18f".equalsIgnoreCase(foundSong.getHashValue())) {
                                    kgSongs = new ArrayList<>();
                                } else if (!StringUtils2.isSameIgnoreCase(foundSong.getHashValue(), oldHashValue)) {
                                    // The database is updated first, then the in-memory queue,
                                    // then the report; the boolean result of the database update
                                    // is ignored.
                                    SongHashFixer.handleHashFix(foundSong);
                                    if (AppState.isMasterProcess()) {
                                        SongHashFixer.fixCurrentPlayQueueSong(foundSong);
                                    }
                                    SongHashFixer.reportFoundSong(wrapper, foundSong);
                                }
                            }
                            // Returns the parsed list or the emptied one; the success action does
                            // no work of its own after the proxy check.
                            return kgSongs;
                        } catch (Exception e) {
                            // Exceptions from the request, the parse or the fix are caught here,
                            // so the map step yields null instead of reaching the error action.
                            e.printStackTrace();
                        }
                        return null;
                    }
                }).subscribe(new Action1<List<KGSong>>() {

            @Override
            public void call(List<KGSong> kgSongs) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(kgSongs, this, 341587339467299L).isSupported) {

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                DebugLog.reportException(e);
            }
        });
    }

    private static void fixCurrentPlayQueue(KGSong foundSong) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(foundSong, null, 342549412155939L).isSupported) {
            return;
        }

        // Every queue entry with the same mix id is updated, not just the first, so each copy of
        // the song in the queue gets the server data.
        List<KGTalleRel> lists = KGPlayerManager.getInstance().getQueueList();
        if (lists != null && lists.size() > 0) {
            for (KGTalleRel hashCheckFixWrapper : lists) {
                if (hashCheckFixWrapper != null
                        && hashCheckFixWrapper.getMixId() == foundSong
                        .getMixId()) {
                    /* 当前播放队列恰好有这首歌 */
                    KGMusic music = foundSong.toKGMusic();

                    // The file is rebuilt from the server song at standard quality, and the music
                    // object is replaced with the same conversion.
                    hashCheckFixWrapper.setKgFile(music.toKGFile(AudioQuality.QUALITY_STANDARD));
                    hashCheckFixWrapper.setMusic(music);
                    DebugLog.logInfo("dev player fixCurrentPlayQueen hashCheckFixWrapper  " + hashCheckFixWrapper.getKgFile());
                }

            }
        }
    }

    /**
     * Returns whether the database update succeeded; neither caller in this class uses the value.
     */
    static boolean handleHashFix(KGSong foundSong) {
        boolean suc = SongHashFixer.updateHashInDb(foundSong);
        return suc;
    }

    static ResponseBody fetchSongInfo(long albumId, String hashValue) {
        return SongHashFixer.requestSongInfo(albumId, hashValue);
    }

    /**
     * The boolean hashCheckFixWrapper decides whether the player replays the current song through
     * replayCurrentNoHash, and playImmediately is passed on to that call; unlike
     * fixSongHashAndReplay, this method does not check isHashFixEnabled.
     */
    public static void replayCurrentByHash(final long mixId, final String oldHashValue, final KGTalleRel wrapper, final boolean playImmediately, final boolean hashCheckFixWrapper) {

        if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(mixId, oldHashValue, wrapper, playImmediately, hashCheckFixWrapper, null, 342532232286247L).isSupported) {
            return;
        }
        Observable.just("").observeOn(Schedulers.io())
                .map(new Func1<String, List<KGSong>>() {

                    @Override
                    public List<KGSong> call(String s) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 335290917317665L);
                            if (result.isSupported) {
                                return (List<KGSong>) result.result;
                            }
                        }
                        // A non-positive mix id skips the request entirely and hands null to the
                        // success action below.
                        if (mixId <= 0L) {
                            return null;
                        }
                        try {
                            ResponseBody response = SongHashFixer.fetchSongInfo(mixId, "");
                            List<KGSong> kgSongs = SongHashFixer.parseSongs(response);
                            if (kgSongs != null && kgSongs.size() > 0) {
                                KGSong foundSong = kgSongs.get(0);
                                // An unusable first song returns null rather than the empty list
                                // that fixSongHashAndReplay returns in the same case.
                                if (foundSong == null || TextUtils.isEmpty(foundSong.getHashValue()) || foundSong.getMixId() <= 0) {
                                    return null;
                                }

                                // When the hashes match ignoring case, nothing is fixed, replayed
                                // or reported, and the non-empty list is returned.
                                if (!StringUtils2.isSameIgnoreCase(foundSong.getHashValue(),
                                        oldHashValue)) {
                                    SongHashFixer.handleHashFix(foundSong);

                                    // The queue is patched here without the master-process check
                                    // that fixSongHashAndReplay applies.
                                    SongHashFixer.fixCurrentPlayQueueSong(foundSong);
                                    PlayerLogger.logPlayerEvent("KGPlayerManager",
                                            "fixKGTalleRelAndReplay replayCurrentByHash: " + foundSong.getHashValue());
                                    // The replay request runs inside the io map step, after the
                                    // database and the queue already hold the new hash.
                                    if (hashCheckFixWrapper) {
                                        KGPlayerManager.getInstance().replayCurrentNoHash(playImmediately);

                                    }
                                    // ivar2 is "1" or "0" for the replay flag, and svar1 joins the
                                    // new hash with playImmediately, so hash "ab12" with true
                                    // gives "ab12true".
                                    EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.PLAY_HASH_ERROR)
                                            .setIvar1("rePlay").setFo(wrapper.getSource()).setIvar2(hashCheckFixWrapper ? "1" : "0")
                                            .setScidAlbumid(String.valueOf(wrapper.getMixId())).setSh(wrapper.getHashValue2())
                                            .setSvar1(foundSong.getHashValue() + playImmediately));

                                }
                            }
                            // Returned whether or not a fix happened; only the failure paths above
                            // yield null.
                            return kgSongs;
                        } catch (Exception e) {
                            DebugLog.reportException(e);

                        }
                        return null;
                    }
                }).subscribe(new Action1<List<KGSong>>() {
                    @Override
                    public void call(List<KGSong> kgSongs) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(kgSongs, this, 335325277056545L).isSupported) {

                        } else {
                            // This branch handles the case where no usable song came back, and it
                            // is the only branch where the success action does any work.
                            if (CollectionUtils.isEmpty(kgSongs)) {
                                PlayerLogger.logPlayerEvent("KGPlayerManager", "fixKGTalleRelAndReplay replayCurrentByHash kgSongs null...");
                                if (wrapper != null) {
                                    // 未查到歌曲时写入兜底hash
                                    wrapper.getKgFile().setMusicHash("7d15d76d0f3d7906b5f08ce90f04c1");
                                    wrapper.getMusic().setHashValue("7d15d76d0f3d7906b5f08ce90f04c1");
                                }
                                if (hashCheckFixWrapper) {
                                    KGPlayerManager.getInstance().replayCurrentNoHash(playImmediately);
                                }
                                // Reported as "rePlay2", with sh set to the wrapper's hash joined
                                // with playImmediately, so "cd34" with false gives "cd34false".
                                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.PLAY_HASH_ERROR)
                                        .setIvar1("rePlay2").setFo(wrapper.getSource()).setIvar2(hashCheckFixWrapper ? "1" : "0")
                                        .setScidAlbumid(String.valueOf(wrapper.getMixId())).setSh(wrapper.getHashValue2() + playImmediately));
                            }

                        }

                    }
                }, e -> logFixError(e));
    }


    /**
     * Builds the POST body: each common parameter becomes a top-level string property, and "data"
     * holds one {"album_audio_id": id} object per id in list order, so ["123"] gives data
     * [{"album_audio_id":"123"}].
     */
    private static JsonObject buildSongParams(List<String> audioIds, boolean showPrivilege) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(audioIds, showPrivilege, null, 342570886992928L);
            if (result.isSupported) {
                return (JsonObject) result.result;
            }
        }
        // show_privilege is "1" or "0" from the flag, while is_publish and show_album_info are
        // always "1".
        Map<String, String> params = ParamGenerator.create().addAppId("appid").addClientVersion("clientver")
                .addMid("mid").addClientTime("clienttime").add("key", "")
                .add("dfid", CommonSettingPrefs.getInstance().getDfid())
                .addAreaCode("area_code").add("show_privilege",
                        showPrivilege ? "1" : "0").add("is_publish", "1").add("show_album_info", "1").build();

        JsonArray ids = new JsonArray();
        JsonObject body = new JsonObject();
        JsonObject idObj;

        // An exception here leaves the body partly filled, and that partial body is still
        // returned.
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addProperty(entry.getKey(),
                        entry.getValue());
            }
            {
                int i = 0, j = audioIds.size();
                while (i < j) {
                    String kMixId = audioIds.get(i);
                    idObj = new JsonObject();
                    idObj.addProperty("album_audio_id", kMixId);
                    ids.add(idObj);
                    i++;
                }
                body.add("data", ids);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return body;
    }

    /**
     * Only the standard hash is written, keyed by mix id; the HQ and SQ hashes parsed from the
     * response are not stored here.
     */
    private static boolean updateHashInDb(KGSong foundSong) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(foundSong, null, 342553707123236L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean suc = KugouSongsDao.updateHashStdByMixId(foundSong.getMixId(), foundSong.getHashValue());
        DebugLog.logDebug("handlerHashFix suc " + suc);
        return suc;

    }

    /**
     * Enabled when the remote int songHashFix equals 1; because the default is 1, an unset value
     * also counts as enabled.
     */
    public static boolean isHashFixEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 342579476927522L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.songHashFix, 1) == 1;
    }

    private static void logFixError(final Throwable e) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(e, null, 342592361829413L).isSupported) {
            return;
        }
        DebugLog.reportException(e);
    }

    /**
     * Expects JSON whose status is 1 and whose data is an array of arrays, and uses only the first
     * object of each inner array. Returns null for a null body, a status other than 1, or a
     * failure before the list exists. A failure in the middle of the loop returns the songs
     * already added.
     */
    public static List<KGSong> parseSongs(ResponseBody kSong) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kSong, null, 342575181960225L);
            if (result.isSupported) {
                return (List<KGSong>) result.result;
            }
        }
        if (kSong == null) {
            return null;
        }
        List<KGSong> kgSongs = null;
        String body;
        try {
            // string() reads and consumes the OkHttp body, so it can be read only once.
            body = kSong.string();
            JSONObject json = new JSONObject(body);
            int i = json.getInt("status");
            if (i == 1) {
                JSONArray resultArray = json.getJSONArray("data");
                kgSongs = new ArrayList<>();
                int length = resultArray.length();
                for (int j = 0; j < length; j++) {
                    // getJSONArray throws when an entry is not an array, and that ends parsing of
                    // all later entries.
                    JSONArray item = resultArray.getJSONArray(j);
                    if (item != null && item.length() > 0) {
                        JSONObject dataJs = item.getJSONObject(0);
                        // A missing audio_info also throws, so one malformed entry stops the whole
                        // loop.
                        JSONObject audioInfo = dataJs.getJSONObject("audio_info");

                        KGSong songItem = new KGSong("");
                        songItem.setMixId(dataJs.optLong("album_audio_id"));
                        String songName = dataJs.optString("songname");
                        String authorName = dataJs.optString("author_name");
                        // With both names present, the display and file names become "author -
                        // song", so author "A" and song "B" give "A - B"; with only one name
                        // present, only that field is set.
                        if ((!TextUtils.isEmpty(songName))
                                && (!TextUtils.isEmpty(authorName))) {
                            songItem.setDisplayName(authorName + " - "
                                    + songName);
                            songItem.setFileName(authorName + " - "
                                    + songName);
                            songItem.setTrackName(songName);
                            songItem.setSingerName(authorName);
                        } else if ((!TextUtils.isEmpty(authorName))) {
                            songItem.setSingerName(authorName);
                        } else if ((!TextUtils.isEmpty(songName))) {
                            songItem.setTrackName(songName);
                        }

                        songItem.setDuration(audioInfo.optLong("timelength"));
                        // hash_128 becomes the hash that both callers compare with the old hash
                        // and write to the database.
                        songItem.setHashValue(audioInfo.optString("hash_128"));
                        songItem.setFileSize(audioInfo.optLong("filesize"));
                        songItem.setOldCpy(audioInfo.optInt("old_cpy"));

                        songItem.setHqHash(audioInfo.optString("hash_320"));
                        songItem.setHqFileSize(audioInfo.optInt("filesize_320"));

                        // The SQ hash prefers hash_flac with filesize_flac and falls back to
                        // hash_super with filesize_super; if neither is present, the SQ fields are
                        // left unset.
                        String hashRaw = audioInfo.optString("hash_flac");
                        if (!TextUtils.isEmpty(hashRaw)) {
                            songItem.setSqHash(hashRaw);
                            songItem.setSqFileSize(audioInfo.optInt("filesize_flac"));
                        } else {
                            hashRaw = audioInfo.optString("hash_super");
                            if (!TextUtils.isEmpty(hashRaw)) {
                                songItem.setSqHash(hashRaw);
                                songItem.setSqFileSize(audioInfo.optInt("filesize_super"));
                            }
                        }

                        songItem.setFailProcess(audioInfo.optInt("fail_process"));
                        songItem.setPayType(audioInfo.optInt("pay_type"));
                        songItem.setResType(audioInfo.optString("type", "audio"));
                        // A failure while setting privileges is only logged, and the song is still
                        // added.
                        try {
                            songItem.setPrivileges(audioInfo.optInt("privilege"), audioInfo.optInt("privilege_320"), audioInfo.optInt("privilege_flac"));
                        } catch (Exception e) {
                            if (DebugLog.isAnyLogEnabled) {
                                DebugLog.logErrorPair("inflateKGSong", Log.getStackTraceString(e));
                            }
                        }
                        // Two helpers then receive the raw audio_info and item JSON and may set
                        // more fields on the song before it is added to the list.
                        MusicPkgFeeUtilsV3.applyTransParam(audioInfo, songItem);

                        DrabeNorDispatcher.transformSong(songItem, dataJs);
                        kgSongs.add(songItem);
                    }
                }

            }
        } catch (Exception e) {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logInfoWithStack("FeeCacheExpirationManager", "parseKSong:" + Log.getStackTraceString(e));
            }
        }

        return kgSongs;
    }

    /**
     * Always requests with show_privilege set to false.
     */
    private static ResponseBody requestSongInfo(long mixId, String hash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mixId, hash, null, 342558002090533L);
            if (result.isSupported) {
                return (ResponseBody) result.result;
            }
        }
        return executeSongRequest(mixId, hash, false);

    }

    private static ResponseBody executeSongRequest(long mixId, String shref, boolean show_privilege) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(mixId, shref, show_privilege, null, 342562297057830L);
            if (result.isSupported) {
                return (ResponseBody) result.result;
            }
        }

        // The URL comes from remote config, with a built-in default used when the config value is
        // empty.
        String url = ConfigManager2.getInstance().getString(CommonConfigKeys.albumAudioV3);
        if (TextUtils.isEmpty(url)) {
            url = "http://music.service.example/v3/album_audio/audio";
        }
        // The body asks for exactly one id, so at most one song is expected back.
        List<String> ids = new ArrayList<String>();
        ids.add(String.valueOf(mixId));
        // These identity and client headers are sent alongside the same kind of values in the JSON
        // body.
        Map<String, Object> headers = new HashMap<>();
        headers.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
        headers.put("userid", String.valueOf(CommonEnvManager.getUserId()));
        headers.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        headers.put("dfid", CommonSettingPrefs.getInstance().getRawDfid());
        headers.put("appid", String.valueOf(SystemUtils.getConfiguredTimeout()));
        headers.put("clientver", String.valueOf(SystemUtils.getVersionCode(AppState.getContext())));
        // The call is synchronous; both callers reach it from the io scheduler, not from the
        // calling thread.
        Call<ResponseBody> call = RetrofitHttpRequest.postSync2(new String[]{url}, headers,
                buildSongParams(ids, show_privilege),
                "musicScoreFav");
        try {
            retrofit2.Response<ResponseBody> response = call.execute();
            // Retrofit's body() is null for non-successful responses, so those responses fall
            // through to the null return.
            ResponseBody queryResult = response.body();
            if (queryResult != null) {
                return queryResult;
            }
        } catch (IOException e) {
            // An I/O failure returns null, and parseSongs then turns that into a null list.
            e.printStackTrace();
        }
        return null;
    }

}

/*
 * Static helpers for AI-sing (AIK) songs: they read and write the JSON "extra" string carried by
 * songs, files and playlist entries, turn ip-map bit fields into share modes and privacy flags,
 * and resolve who made a song. Author lookups fall back through sources in a fixed order:
 * trans-param users on the song, the song's own extra string, the local songs table found by mix
 * id and hash, and finally AISingApi through fetchExtras. fetchExtras writes the valid extras it
 * receives to the database through saveExtras, and fetchExtraObservable also writes the result
 * back onto the KGMusic it was given. Methods marked @WorkerThread can reach the database or block
 * on the network through fetchExtraSync. The only shared state is the lazily read cachedAikEnabled
 * flag.
 */
package com.zaltatro.framework.aik;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.RolloutUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.entity.TransParamUser;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.share.entity.ShareSong;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.artist.CollectionUtils;
import app.realtime.ConfigManager2;
import bradavex.AISingApi;
import app.user.CommonEnvManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * AI歌手工具类
 */
public class AikMusicHelper {

    /**
     * Marker annotation with source retention and no elements, so nothing of it remains at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AIKSongType {
    }

    /**
     * Holds -1 until isAikEnabled first reads the config, and the int read from the config after
     * that. It is never reset, so later config changes are not seen by this class.
     */
    private static int cachedAikEnabled = -1;

    /** Whether a song's ip map attribute (ipmap.attr0) marks it as an AIK song: any set value. */
    public static boolean isAikMusic(long ipMapAttr0) {
        // Zero and every negative value, which has the sign bit set, count as not AIK.
        return ipMapAttr0 > 0L;
    }

    /**
     * Reports whether the private-play switch is on. The config int is read once, with a default
     * of 1 when the key is absent, and only the value 1 means enabled. For example, a stored 0 or
     * 2 gives false, and a missing key gives true.
     */
    public static boolean isAikEnabled() {
        // When SwordSwitches.switches4 is non-null and SwordProxy reports the call as supported,
        // the proxied result is returned in place of the body. The same guard opens most methods
        // below and the callbacks inside the observables.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 325644420626979L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Reads the config on the first call only, and every later call uses the cached value.
        if (cachedAikEnabled == -1) {
            cachedAikEnabled = ConfigManager2.getInstance().getInt(KGConfigKeysBase.timbreProducerPrivatePlaySwitch, 1);
        }
        return cachedAikEnabled == 1;
    }

    /**
     * Replaces the singer part of a "singer - title" display name with the nickname and keeps the
     * separator and title. For example, "Singer - Title" with "Me" gives dashIndex 6, substring "
     * - Title" and the result "Me - Title". "Singer-Title" gives "Me-Title". A name with no
     * hyphen, or an empty argument, comes back unchanged.
     */
    public static String replaceSingerPart(String musicName, String playSongNickName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(musicName, playSongNickName, null, 325494096769568L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(musicName) || TextUtils.isEmpty(playSongNickName)) {
            return musicName;
        }
        // The spaced separator is tried first, so a hyphen inside the singer name is not taken for
        // the split when " - " is also present.
        int dashIndex = musicName.indexOf(" - ");
        if (dashIndex == -1) {
            // Falls back to the first bare hyphen, wherever it sits in the name.
            dashIndex = musicName.indexOf("-");
        }
        if (dashIndex < 0) {
            return musicName;
        }
        return playSongNickName + musicName.substring(dashIndex);
    }

    /**
     * Builds a Gson-serialized AIKMusicExtra from the users array and the fields of the existing
     * extra JSON. The original extra string is returned when users is null or empty, or when
     * anything in the build throws.
     */
    public static String buildAikExtraJson(String extra, String extraId, @IntRange(from = Long.MIN_VALUE) long mixId, JSONArray users) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(extra, extraId, Long.valueOf(mixId), users, null, 325537046443042L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (users != null && users.length() != 0) {
            try {
                int songSource;
                String oriSongHash;
                long oriMixId;
                // The first array element supplies the owner user id. If that element is not a
                // JSON object, this line throws and the outer catch returns extra unchanged.
                long userId = users.optJSONObject(0).optLong("userid");
                List<AikAuthor> authors = new ArrayList<>();
                // Elements that are not JSON objects are skipped, so authors can be shorter than
                // users.
                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.optJSONObject(i);
                    if (user != null) {
                        AikAuthor aikAuthor = new AikAuthor();
                        aikAuthor.setUserId(user.optLong("userid"));
                        aikAuthor.setNickname(user.optString("t_nickname"));
                        aikAuthor.setAvatar(user.optString("t_pic"));
                        aikAuthor.setSingerId(user.optInt("singerid"));
                        authors.add(aikAuthor);
                    }
                }
                // Strips the "yszzr_" prefix and parses the rest as a long, with 0 on failure. For
                // example, "yszzr_12345" becomes 12345 and "abc" becomes 0. A null extraId throws
                // here, and the outer catch then returns extra.
                long extraIdValue = StringUtils2.toLong(extraId.replace("yszzr_", ""), 0L);
                try {
                    // A null or malformed extra only resets the three original-song fields below,
                    // while the author list built above is still used.
                    JSONObject jsonExtra = new JSONObject(extra);
                    oriSongHash = jsonExtra.optString("original_hash");
                    oriMixId = jsonExtra.optLong("original_mixsongid");
                    // has() is checked because optInt would give 0 for a missing key. A value of
                    // -1 therefore marks "no song_source" apart from a stored 0.
                    if (jsonExtra.has("song_source")) {
                        songSource = jsonExtra.optInt("song_source");
                    } else {
                        songSource = -1;
                    }
                } catch (Exception e) {
                    DebugLog.logThrowableError(e);
                    oriSongHash = "";
                    oriMixId = 0;
                    songSource = -1;
                }
                // Argument order must follow the AIKMusicExtra constructor: mix id, parsed extra
                // id, owner user id, original mix id, original hash, raw extra id, song source,
                // then authors.
                AIKMusicExtra aikMusicExtra = new AIKMusicExtra(mixId, extraIdValue, userId, oriMixId, oriSongHash, extraId, songSource, authors);
                return new Gson().toJson(aikMusicExtra);
            } catch (Exception e2) {
                DebugLog.logThrowableError(e2);
                return extra;
            }
        }
        return extra;
    }

    /**
     * Sets the share mode from a KGMusic. Mode 0 is for a non-AIK song, 2 for an AIK song whose
     * ipmap attr0 passes isCreateFlagSet, and 1 for any other AIK song. A null argument leaves
     * shareSong untouched.
     */
    public static void setShareSongTypeFromMusic(ShareSong shareSong, KGMusic music) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(shareSong, music, null, 325528456508448L).isSupported) {
            return;
        }
        if (shareSong == null || music == null) {
            return;
        }
        if (music.isAIK()) {
            if (isCreateFlagSet(music.getIpMapAttr0())) {
                shareSong.setMode(2);
            } else {
                shareSong.setMode(1);
            }
        } else {
            shareSong.setMode(0);
        }
    }

    /**
     * Same three-way mode as setShareSongTypeFromMusic, but the AIK test is isAIKInLib and the
     * bits come from getIpMapAttr on a KGSong.
     */
    public static void setShareSongTypeFromSong(ShareSong shareSong, KGSong songItem) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(shareSong, songItem, null, 325524161540647L).isSupported) {
            return;
        }
        if (shareSong == null || songItem == null) {
            return;
        }
        if (songItem.isAIKInLib()) {
            if (isCreateFlagSet(songItem.getIpMapAttr())) {
                shareSong.setMode(2);
            } else {
                shareSong.setMode(1);
            }
        } else {
            shareSong.setMode(0);
        }
    }

    /**
     * Same three-way mode as setShareSongTypeFromMusic, using the KGFile's own AIK test and ipmap
     * attr0.
     */
    public static void setShareSongTypeFromFile(ShareSong shareSong, KGFile kgFile) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(shareSong, kgFile, null, 325519866573350L).isSupported) {
            return;
        }
        if (shareSong == null || kgFile == null) {
            return;
        }
        if (kgFile.isAikMusic()) {
            if (isCreateFlagSet(kgFile.getIpMapAttr0())) {
                shareSong.setMode(2);
            } else {
                shareSong.setMode(1);
            }
        } else {
            shareSong.setMode(0);
        }
    }

    /**
     * Turns the users array into singer-info JSON while keeping names and avatars from the
     * original singer list where singer ids match. The original string is returned when no usable
     * user exists, when the original list is longer than the new one, or when parsing fails.
     */
    public static String mergeSingerInfos(JSONArray users, String origSingerInfos) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(users, origSingerInfos, null, 325532751475745L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (users == null || users.length() == 0) {
            return origSingerInfos;
        }
        try {
            List<SingerInfo> singerList = new ArrayList<>();
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.optJSONObject(i);
                // Users with a missing or zero userid are dropped, so they never become singers.
                if (user != null && user.optLong("userid") != 0) {
                    SingerInfo info = new SingerInfo();
                    // The user id is stored as the kgid string, for example 7 becomes "7".
                    info.setKgid(user.optLong("userid") + "");
                    info.setSingerName(user.optString("t_nickname"));
                    info.setAvatar(user.optString("t_pic"));
                    info.setSingerId(user.optInt("singerid"));
                    singerList.add(info);
                }
            }
            if (singerList.isEmpty()) {
                return origSingerInfos;
            }
            // When the original string does not yield a non-empty array, the branch is skipped and
            // the new list is written as it stands.
            SingerInfo[] origSingerArray = KGMusic.singerInfofromJson(origSingerInfos);
            if (origSingerArray != null && origSingerArray.length != 0) {
                // The merge never shrinks the singer list. For example, three original singers and
                // two users give back the original string.
                if (origSingerArray.length > singerList.size()) {
                    return origSingerInfos;
                }
                JSONArray resultJsonArray = new JSONArray();
                // Each new singer takes the first original entry with the same non-zero singer id.
                // For example, a user {userid 7, singerid 3, t_nickname "A"} and an original
                // {singerId 3, name "B"} give kgid "7" with name "B".
                for (SingerInfo newInfo : singerList) {
                    int length = origSingerArray.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 >= length) {
                            break;
                        }
                        SingerInfo origInfo = origSingerArray[i2];
                        // An original singer id of 0 never matches, so entries without an id
                        // cannot overwrite a user's nickname.
                        if (origInfo.getSingerId() == 0 || origInfo.getSingerId() != newInfo.getSingerId()) {
                            i2++;
                        } else {
                            // Only non-empty original values replace the user's values, so an
                            // original entry without an avatar keeps the user's t_pic.
                            if (!TextUtils.isEmpty(origInfo.getSingerName())) {
                                newInfo.setSingerName(origInfo.getSingerName());
                            }
                            if (!TextUtils.isEmpty(origInfo.getAvatar())) {
                                newInfo.setAvatar(origInfo.getAvatar());
                            }
                            break;
                        }
                    }
                    resultJsonArray.put(newInfo.toJson());
                }
                return resultJsonArray.toString();
            }
            JSONArray resultJsonArray2 = new JSONArray();
            for (SingerInfo newInfo2 : singerList) {
                resultJsonArray2.put(newInfo2.toJson());
            }
            return resultJsonArray2.toString();
        } catch (Exception e) {
            DebugLog.logThrowableError(e);
        }
        return origSingerInfos;
    }

    /**
     * Maps the private flag onto the file's class id: exactly 1 gives 31, and any other value,
     * including 0 or 2, gives 1. A null kgFile is ignored.
     */
    public static void setFilePrivate(KGFile kgFile, @IntRange(from = 0) int isPrivate) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(kgFile, Integer.valueOf(isPrivate), null, 325640125659682L).isSupported) {
            return;
        }
        if (kgFile != null) {
            kgFile.setClassId(isPrivate == 1 ? 31 : 1);
        }
    }

    /**
     * Stores the private flag on the song. kgMusic must be non-null, because no null check comes
     * before the first call on it.
     */
    public static void setMusicPrivate(KGMusic kgMusic, @IntRange(from = 0) int isPrivate) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(kgMusic, Integer.valueOf(isPrivate), null, 325635830692385L).isSupported) {
            return;
        }
        kgMusic.setIsPrivate(isPrivate);
        // The kgid is filled in only for a private song with exactly one non-null singer. Songs
        // with several singers keep their list as it is.
        if (isPrivate == 1 && CollectionUtils.isNotEmptyArray(kgMusic.getSingerInfos()) && kgMusic.getSingerInfos().length == 1 && kgMusic.getSingerInfos()[0] != null) {
            SingerInfo singerInfo = kgMusic.getSingerInfos()[0];
            if (TextUtils.isEmpty(singerInfo.getKgid())) {
                // A singer without a kgid is credited to the currently signed-in user.
                singerInfo.setKgid(CommonEnvManager.getUserId() + "");
                JSONArray singerArray = new JSONArray();
                singerArray.put(singerInfo.toJson());
                // Rewrites the singers JSON so that the stored string matches the SingerInfo
                // object that was just changed.
                kgMusic.setSingers(singerArray.toString());
            }
        }
    }

    /**
     * Writes fetched extras to the songs table in one DAO call. A null or empty list skips the
     * database. fetchExtras runs this from its doOnNext step.
     */
    private static void saveExtras(List<AIKMusicExtra> extras) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(extras, null, 325618650822693L).isSupported) {
            return;
        }
        if (extras != null && !extras.isEmpty()) {
            KugouSongsDao.updateAikExtra(extras);
        }
    }

    /**
     * Applies a privacy change to every playlist entry whose extra id equals "yszzr_" plus songId.
     * For example, songId "42" matches "yszzr_42". Each match, not just the first, gets both its
     * music and its file updated.
     */
    public static void updatePlaylistPrivacy(List<KGTalleRel> songs, String songId, @IntRange(from = 0) int isPrivate) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(songs, songId, Integer.valueOf(isPrivate), null, 325631535725088L).isSupported) {
            return;
        }
        String finalExtraId = "yszzr_" + songId;
        if (CollectionUtils.isNotEmpty(songs)) {
            for (int i = 0; i < songs.size(); i++) {
                KGTalleRel playlistSong = songs.get(i);
                if (playlistSong != null && TextUtils.equals(playlistSong.getExtraId(), finalExtraId)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("aikdev", "更新播放队列里的对应歌曲的隐私字段");
                    }
                    if (playlistSong.getMusic() != null) {
                        setMusicPrivate(playlistSong.getMusic(), isPrivate);
                    }
                    // The file step runs only when the entry hands back a file for the false
                    // argument, and the music step runs independently above it.
                    KGFile kgFile = playlistSong.getKgFileOrNull(false);
                    if (kgFile != null) {
                        setFilePrivate(kgFile, isPrivate);
                    }
                }
            }
        }
    }

    /**
     * Same as buildExtraInfoWithRelease with isReleased at -1, so the result never contains
     * is_released.
     */
    public static String buildExtraInfo(String extra, String tags, String abilities, String oriSinger, @IntRange(from = -1) int isPrivate, String prompt) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(extra, tags, abilities, oriSinger, Integer.valueOf(isPrivate), prompt, null, 325657305528870L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return buildExtraInfoWithRelease(extra, tags, abilities, oriSinger, isPrivate, prompt, -1);
    }

    /**
     * Builds an extra JSON holding only the fields that carry a value, and returns null rather
     * than "{}" when none do. For example, tags "pop", isPrivate -1, isReleased 0 and everything
     * else empty give {"tags":"pop","is_released":0}.
     */
    public static String buildExtraInfoWithRelease(String extra, String tags, String abilities, String oriSinger, @IntRange(from = -1) int isPrivate, String prompt, @IntRange(from = -1) int isReleased) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy7Arg(extra, tags, abilities, oriSinger, Integer.valueOf(isPrivate), prompt, Integer.valueOf(isReleased), null, 325661600496167L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject extraJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(extra)) {
                extraJson.put("extra", extra);
            }
            if (!TextUtils.isEmpty(tags)) {
                extraJson.put("tags", tags);
            }
            if (!TextUtils.isEmpty(abilities)) {
                extraJson.put("abilities", abilities);
            }
            if (!TextUtils.isEmpty(oriSinger)) {
                extraJson.put("ori_singers", oriSinger);
            }
            // Only -1 counts as unset here, so another negative value would still be written.
            if (isPrivate != -1) {
                extraJson.put("is_private", isPrivate);
            }
            if (StringUtils2.isNotEmpty(prompt)) {
                extraJson.put("prompt", prompt);
            }
            // Any negative isReleased is left out, unlike isPrivate, which only skips -1.
            if (isReleased >= 0) {
                extraJson.put("is_released", isReleased);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (extraJson.length() > 0) {
            return extraJson.toString();
        }
        return null;
    }

    /**
     * Serializes a song's extra fields plus its same-style URLs and scene entries. Null is
     * returned when music is null or has none of AIK status, intro, trans param, make-same URL,
     * sing-same URL or scene entries.
     */
    public static String buildMusicExtraJson(KGMusic music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 325653010561573L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        MusicTransParamEnenty transParam = music == null ? null : music.getMusicTransParamEnenty();
        // Without a trans param the released flag is -1, which leaves is_released out of the JSON.
        int isReleased = transParam == null ? -1 : transParam.getIsReleased();
        if (music == null || !(music.isAIK() || StringUtils2.isNotEmpty(music.getIntro()) || transParam != null
                || music.getMakeSameUrl() != null || music.getSingSameUrl() != null
                || music.getSceneEntriesJson() != null)) {
            return null;
        }
        // The intro is passed as the prompt, so it is stored under the "prompt" key.
        String extra = buildExtraInfoWithRelease(music.getExtra(), music.getTags(), music.getAbilities(), music.getOriSingers(), music.getIsPrivate(), music.getIntro(), isReleased);
        try {
            // extra is either null or a string built by buildExtraInfoWithRelease, so the parse
            // here starts from a valid object.
            JSONObject json = TextUtils.isEmpty(extra) ? new JSONObject() : new JSONObject(extra);
            if (music.getMakeSameUrl() != null) {
                json.put("make_same_url", music.getMakeSameUrl());
            }
            if (music.getSingSameUrl() != null) {
                json.put("sing_same_url", music.getSingSameUrl());
            }
            if (music.getSceneEntriesJson() != null) {
                json.put("scene_entries_json", music.getSceneEntriesJson());
            }
            if (json.length() > 0) {
                return json.toString();
            }
            return null;
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return extra;
        }
    }

    /**
     * Deserializes an extra string with Gson. An empty or null input gives null, and a malformed
     * one is logged and gives null. The result is not checked with isValid here, so callers that
     * need a complete extra check it themselves.
     */
    @Nullable
    public static AIKMusicExtra parseExtra(@Nullable String extraInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(extraInfo, null, 325549931344933L);
            if (proxyResult.isSupported) {
                return (AIKMusicExtra) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(extraInfo)) {
            return null;
        }
        try {
            AIKMusicExtra extra = new Gson().fromJson(extraInfo, AIKMusicExtra.class);
            return extra;
        } catch (Exception e) {
            DebugLog.logThrowableError(e);
            return null;
        }
    }

    /**
     * Resolves the authors of an in-library AIK song. It first takes trans-param users with a
     * positive id and their nicknames. If that yields none, it uses the authors from
     * fetchExtraSync, which can block on the database and network. Null means the song is null or
     * not in the library. An empty list means no source had authors.
     */
    @WorkerThread
    public static List<AikAuthor> getAuthors(KGMusic music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 325571406181922L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        if (music != null && music.isAIKInLib()) {
            List<AikAuthor> authors = new ArrayList<>();
            MusicTransParamEnenty musicTransParamEnenty = music.getMusicTransParamEnenty();
            if (musicTransParamEnenty != null) {
                List<TransParamUser> users = musicTransParamEnenty.getUsers();
                if (!ListUtil.isEmpty(users)) {
                    for (TransParamUser user : users) {
                        long userId = user.getUserId();
                        if (userId > 0) {
                            authors.add(new AikAuthor(userId, user.getNickname()));
                        }
                    }
                }
            }
            if (!ListUtil.isEmpty(authors)) {
                return authors;
            }
            // Runs only when trans-param users gave nothing. This call can go to the network and
            // writes any fetched extra back onto music.
            AIKMusicExtra extra = fetchExtraSync(music);
            if (extra != null) {
                return extra.getAuthors();
            }
            return authors;
        }
        return null;
    }

    /**
     * The user who made this AI-sing song: the first author in its stored extra; -1 when the
     * song or its authors are unknown (never a user id).
     */
    public static long getOwnerUserId(KGMusic music) {
        if (music == null) {
            return -1L;
        }
        // getAuthorsFromExtra dereferences music, so the null check above must come first. This
        // path parses only the in-memory extra and makes no database or network call.
        List<AikAuthor> authors = getAuthorsFromExtra(music);
        if (ListUtil.isEmpty(authors)) {
            return -1L;
        }
        return authors.get(0).getUserId();
    }

    /**
     * Returns the author list parsed from the song's own extra string, or null when the extra is
     * absent or unparsable. music must be non-null, and nothing beyond the in-memory string is
     * consulted.
     */
    public static List<AikAuthor> getAuthorsFromExtra(KGMusic music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 325575701149219L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        AIKMusicExtra extra = parseExtra(music.getExtra());
        if (extra != null) {
            return extra.getAuthors();
        }
        return null;
    }

    /**
     * Collects the positive user ids of a playlist entry's authors from getAuthorsOfWrapper. Null
     * means no authors were found. An empty list means authors exist but none has a positive id.
     */
    @WorkerThread
    public static List<Long> getAuthorUserIds(KGTalleRel member) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(member, null, 325588586051110L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        List<AikAuthor> authors = getAuthorsOfWrapper(member);
        if (!ListUtil.isEmpty(authors)) {
            List<Long> authorIds = new ArrayList<>();
            for (AikAuthor author : authors) {
                long authorId = author.getUserId();
                if (authorId > 0) {
                    authorIds.add(Long.valueOf(authorId));
                }
            }
            return authorIds;
        }
        return null;
    }

    /**
     * Tries three author sources in order and stops at the first non-empty one. Singers are tried
     * first when the entry has an AIK extra id, then the blocking getAuthors, then the song's
     * parsed extra. The last two are tried only when the entry reports isAIKInLib.
     */
    @WorkerThread
    public static List<AikAuthor> getAuthorsOfWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, null, 325579996116516L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        if (wrapper == null) {
            return null;
        }
        List<AikAuthor> authors = null;
        if (wrapper.hasAikExtraId()) {
            authors = getAuthorsFromSingers(wrapper.getMusic());
        }
        if (ListUtil.isEmpty(authors) && wrapper.isAIKInLib()) {
            authors = getAuthors(wrapper.getMusic());
        }
        if (ListUtil.isEmpty(authors) && wrapper.isAIKInLib()) {
            authors = getAuthorsFromExtra(wrapper.getMusic());
        }
        // The result passes through ListUtil.distinct even when every source gave nothing.
        return ListUtil.distinct(authors);
    }

    /**
     * Builds authors from the song's singer entries whose kgid parses to a positive long. For
     * example, kgid "123" with name "X" gives AikAuthor(123, "X"), while "" or "abc" is skipped.
     * It returns null, not an empty list, when the song lacks an extra id, has no singers or has
     * no usable kgid.
     */
    public static List<AikAuthor> getAuthorsFromSingers(KGMusic music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 325584291083813L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        if (music == null || !music.hasExtraId()) {
            return null;
        }
        SingerInfo[] singers = music.getSingerInfos();
        if (singers == null || singers.length == 0) {
            return null;
        }
        List<AikAuthor> authors = null;
        for (SingerInfo singer : singers) {
            long singerId = StringUtils2.parseLongOrDefault(singer.getKgid(), 0L);
            if (singerId > 0) {
                if (authors == null) {
                    authors = new ArrayList<>();
                }
                authors.add(new AikAuthor(singerId, singer.getSingerName()));
            }
        }
        return authors;
    }

    /**
     * Queries AISingApi for the extras of the given mix ids, keeps only the valid ones and writes
     * them to the database before emitting them. A failed, empty or all-invalid response reaches
     * the subscriber as onError. The emitted list can be shorter than mixIds.
     */
    public static Observable<List<AIKMusicExtra>> fetchExtras(List<Long> mixIds) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mixIds, null, 325614355855396L);
            if (proxyResult.isSupported) {
                return (Observable) proxyResult.result;
            }
        }
        return AISingApi.queryAikMusicExtra(mixIds).map(new Func1<BaseAISingResult<List<AIKMusicExtra>>, List<AIKMusicExtra>>() {
            @Override
            public List<AIKMusicExtra> call(BaseAISingResult<List<AIKMusicExtra>> result) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(result, this, 325704550170145L);
                    if (proxyResult.isSupported) {
                        return (List) proxyResult.result;
                    }
                }
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    // An exception thrown inside map is delivered downstream as onError, so
                    // blocking callers see it as a thrown exception.
                    throw new RuntimeException("getAIKMusicExtra faild");
                }
                List<AIKMusicExtra> extras = result.getData();
                List<AIKMusicExtra> results = new ArrayList<>();
                for (AIKMusicExtra extra : extras) {
                    if (extra.isValid()) {
                        results.add(extra);
                    }
                }
                if (results.isEmpty()) {
                    // Every extra failing isValid is also treated as an error, so subscribers
                    // never receive an empty list from this path.
                    throw new RuntimeException("extras is empty after filter " + result);
                }
                return results;
            }
        }).doOnNext(new Action1<List<AIKMusicExtra>>() {
            @Override
            public void call(List<AIKMusicExtra> results) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(results, this, 325275053433893L).isSupported) {
                    return;
                }
                // Only the filtered valid extras are persisted.
                saveExtras(results);
            }
        });
    }

    /**
     * Emits one extra for a song and checks the cheapest source first. The song's own extra string
     * comes first, then the local songs row with the same mix id and hash, then a network fetch
     * for its mix id. Non-AIK or null songs emit a single null. The database and network branches
     * write the extra string found back onto music, so they change the caller's object.
     */
    public static Observable<AIKMusicExtra> fetchExtraObservable(final KGMusic music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 325610060888099L);
            if (proxyResult.isSupported) {
                return (Observable) proxyResult.result;
            }
        }
        if (music == null || !music.isAIKInLib()) {
            return Observable.just(null);
        }
        // The in-memory extra is reused only if isValid accepts it, and an incomplete one falls
        // through to the database.
        AIKMusicExtra aikMusicExtra = parseExtra(music.getExtra());
        if (aikMusicExtra != null && aikMusicExtra.isValid()) {
            return Observable.just(aikMusicExtra);
        }
        return Observable.create(new Observable.OnSubscribe<AIKMusicExtra>() {
            @Override
            public void call(Subscriber<? super AIKMusicExtra> subscriber) {
                KGMusic localMusic;
                AIKMusicExtra aikMusicExtra2;
                if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(subscriber, this, 325412492389413L).isSupported) {
                    boolean ok = false;
                    // The local row counts only when its extra parses and is valid. Its raw string
                    // is then copied onto music, so later parseExtra calls take the first fast
                    // path.
                    if ((localMusic = KugouSongsDao.findByMixIdAndHash(music.getMixId(), music.getHashValue())) != null && (aikMusicExtra2 = AikMusicHelper.parseExtra(localMusic.getExtra())) != null && aikMusicExtra2.isValid()) {
                        music.setExtra(localMusic.getExtra());
                        subscriber.onNext(aikMusicExtra2);
                        subscriber.onCompleted();
                        ok = true;
                    }
                    if (!ok) {
                        // Emitting null instead of erroring tells the switchMap below to go to the
                        // network.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                }
            }
        }).switchMap(new Func1<AIKMusicExtra, Observable<AIKMusicExtra>>() {
            @Override
            public Observable<AIKMusicExtra> call(AIKMusicExtra localExtra) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(localExtra, this, 325446852128293L);
                    if (proxyResult.isSupported) {
                        return (Observable) proxyResult.result;
                    }
                }
                if (localExtra != null) {
                    return Observable.just(localExtra);
                }
                List<Long> mixIds = new ArrayList();
                mixIds.add(Long.valueOf(music.getMixId()));
                // Only the first returned extra is used, since exactly one mix id is requested.
                return AikMusicHelper.fetchExtras(mixIds).map(new Func1<List<AIKMusicExtra>, AIKMusicExtra>() {
                    @Override
                    public AIKMusicExtra call(List<AIKMusicExtra> extras) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(extras, this, 325459737030688L);
                            if (proxyResult.isSupported) {
                                return (AIKMusicExtra) proxyResult.result;
                            }
                        }
                        if (extras.size() == 0) {
                            return null;
                        }
                        AIKMusicExtra extra = extras.get(0);
                        Gson gson = new Gson();
                        // The network result is stored on music as Gson JSON, and fetchExtras has
                        // also written it to the database.
                        music.setExtra(gson.toJson(extra));
                        // An existing extra id on the song is never overwritten, and only a
                        // non-empty fetched id is applied.
                        if (!music.hasExtraId() && !TextUtils.isEmpty(extra.getExtraId())) {
                            music.setExtraId(extra.getExtraId());
                        }
                        return extra;
                    }
                });
            }
        });
    }

    /**
     * Blocks the calling thread until fetchExtraObservable emits its first item. Errors such as a
     * failed request or no valid extras are logged and give null, as does a non-AIK song. It must
     * run off the main thread because it can wait on the network.
     */
    @WorkerThread
    public static AIKMusicExtra fetchExtraSync(KGMusic music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 325554226312230L);
            if (proxyResult.isSupported) {
                return (AIKMusicExtra) proxyResult.result;
            }
        }
        try {
            AIKMusicExtra result = (AIKMusicExtra) fetchExtraObservable(music).toBlocking().first();
            return result;
        } catch (Exception e) {
            DebugLog.logThrowableError(e);
            return null;
        }
    }

    /**
     * Looks for an extra without going to the network: first the song's own valid extra, then the
     * parsed extra of the matching database row. Unlike fetchExtraObservable, it neither checks
     * isValid on the database extra nor writes it back onto music. Null means none was found or
     * the song is not an in-library AIK song.
     */
    public static AIKMusicExtra getExtraFromLocal(KGMusic music) {
        AIKMusicExtra extra;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 325558521279527L);
            if (proxyResult.isSupported) {
                return (AIKMusicExtra) proxyResult.result;
            }
        }
        if (music == null || !music.isAIKInLib()) {
            return null;
        }
        AIKMusicExtra extra2 = parseExtra(music.getExtra());
        if (extra2 != null && extra2.isValid()) {
            return extra2;
        }
        KGMusic dbMusic = KugouSongsDao.findByMixIdAndHash(music.getMixId(), music.getHashValue());
        if (dbMusic == null) {
            extra = null;
        } else {
            extra = parseExtra(dbMusic.getExtra());
        }
        if (extra != null) {
            return extra;
        }
        return null;
    }

    /**
     * Reads the top-level "userid" key of the song's extra JSON. A null song, empty extra, missing
     * key or malformed JSON all give 0.
     */
    private static long getUserIdFromExtra(KGMusic music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 325601470953505L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        if (music == null) {
            return 0;
        }
        String extraJson = music.getExtra();
        if (TextUtils.isEmpty(extraJson)) {
            return 0;
        }
        try {
            return new JSONObject(extraJson).optLong("userid");
        } catch (Exception e) {
            DebugLog.logThrowableError(e);
            return 0;
        }
    }

    /**
     * Finds the owner user id of an in-library AIK song. The sources are, in order, the first
     * trans-param user, the "userid" key in the extra, and the extra from fetchExtraSync, with 0
     * when none applies. Only the first trans-param user is read. For example, users with ids [0,
     * 55] fall through to the extra, and 55 is never used.
     */
    @WorkerThread
    public static long getAuthorUserId(KGMusic music) {
        long extraUserId;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 325605765920802L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        if (music == null || !music.isAIKInLib()) {
            return 0;
        }
        MusicTransParamEnenty musicTransParamEnenty = music.getMusicTransParamEnenty();
        if (musicTransParamEnenty != null && musicTransParamEnenty.getUsers() != null && !musicTransParamEnenty.getUsers().isEmpty()) {
            extraUserId = musicTransParamEnenty.getUsers().get(0).getUserId();
        } else {
            extraUserId = 0;
        }
        if (extraUserId != 0) {
            return extraUserId;
        }
        long extraUserId2 = getUserIdFromExtra(music);
        if (extraUserId2 != 0) {
            return extraUserId2;
        }
        // Last resort: a blocking database and network lookup.
        AIKMusicExtra aikMusicExtra = fetchExtraSync(music);
        if (aikMusicExtra != null) {
            return aikMusicExtra.getUserid();
        }
        return 0;
    }

    /**
     * Same lookup order as getAuthorUserId, but the last step is getExtraFromLocal. It can still
     * read the database but never goes to the network.
     */
    public static long getAuthorUserIdWithLocal(KGMusic music) {
        long extraUserId;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 325567111214625L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        if (music == null || !music.isAIKInLib()) {
            return 0;
        }
        MusicTransParamEnenty musicTransParamEnenty = music.getMusicTransParamEnenty();
        if (musicTransParamEnenty != null && musicTransParamEnenty.getUsers() != null && !musicTransParamEnenty.getUsers().isEmpty()) {
            extraUserId = musicTransParamEnenty.getUsers().get(0).getUserId();
        } else {
            extraUserId = 0;
        }
        if (extraUserId != 0) {
            return extraUserId;
        }
        long extraUserId2 = getUserIdFromExtra(music);
        if (extraUserId2 != 0) {
            return extraUserId2;
        }
        AIKMusicExtra aikMusicExtra = getExtraFromLocal(music);
        if (aikMusicExtra != null) {
            return aikMusicExtra.getUserid();
        }
        return 0;
    }

    /**
     * Returns the user id behind an AIK song. The id comes from KGMusic.getAIKMusicUserId when the
     * song has an AIK extra id. When that gives 0 and the song is in the library, it comes from
     * the blocking getAuthorUserId. Null or non-AIK songs give 0, as does an AIK song that is
     * neither in the library nor carries an AIK extra id.
     */
    @WorkerThread
    public static long getAikUserId(KGMusic music) {
        long userId;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 325597175986208L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        if (music != null && music.isAIK()) {
            if (music.hasAikExtraId()) {
                userId = KGMusic.getAIKMusicUserId(music);
            } else {
                userId = 0;
            }
            if (userId == 0 && music.isAIKInLib()) {
                userId = getAuthorUserId(music);
            }
            return userId;
        }
        return 0;
    }

    /**
     * Same as getAikUserId, but the fallback is getAuthorUserIdWithLocal, so no network request is
     * made.
     */
    public static long getAikUserIdWithLocal(KGMusic music) {
        long userId;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 325562816247328L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        if (music != null && music.isAIK()) {
            if (music.hasAikExtraId()) {
                userId = KGMusic.getAIKMusicUserId(music);
            } else {
                userId = 0;
            }
            if (userId == 0 && music.isAIKInLib()) {
                userId = getAuthorUserIdWithLocal(music);
            }
            return userId;
        }
        return 0;
    }

    /**
     * Joins the users' names with "、". The name from the first original singer with a matching
     * non-zero singer id and a non-empty name replaces the user's nickname. Empty names are
     * skipped without adding a separator. For example, users {"A", id 5}, {"", id 0}, {"C", id 0}
     * with original {id 5, "B"} give "B、C". users must be non-null, and an empty list gives "".
     */
    public static String buildAuthorNames(List<TransParamUser> users, SingerInfo[] origSingers) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(users, origSingers, null, 325498391736865L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder names = new StringBuilder();
        if (origSingers == null) {
            // A null singer array is treated as empty, so every user keeps their own nickname.
            origSingers = new SingerInfo[0];
        }
        for (TransParamUser user : users) {
            String name = user.getNickname();
            int length = origSingers.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                SingerInfo origSinger = origSingers[i];
                // A user singer id of 0 never matches, so such users always show their nickname.
                if (user.getSingerId() == 0 || user.getSingerId() != origSinger.getSingerId()) {
                    i++;
                } else {
                    if (!TextUtils.isEmpty(origSinger.getSingerName())) {
                        name = origSinger.getSingerName();
                    }
                    break;
                }
            }
            if (!TextUtils.isEmpty(name)) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(name);
            }
        }
        return names.toString();
    }

    /**
     * True only when bits 40 and 39 of the non-negative value are both set. For example,
     * (1L<<40)|(1L<<39) = 1649267441664 gives true, while 1L<<40 alone, 1099511627776, gives
     * false.
     */
    public static boolean isCreateFlagSet(@IntRange(from = Long.MIN_VALUE) long is_private) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Long.valueOf(is_private), null, 325506981671459L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Any negative value is rejected before the bits are tested, whatever bits 40 and 39 hold.
        if (is_private < 0) {
            return false;
        }
        return ((is_private >> 40) & 1) == 1 && ((is_private >> 39) & 1) == 1;
    }

    /**
     * True only when the list holds both 99009 and 101226. A null or empty list, or one holding
     * just one of the two ids, gives false.
     */
    public static boolean containsSpecialUsers(List<Long> mixIdsForStruct) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mixIdsForStruct, null, 325511276638756L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return (mixIdsForStruct == null || mixIdsForStruct.isEmpty() || !mixIdsForStruct.contains(99009L) || !mixIdsForStruct.contains(101226L)) ? false : true;
    }

    /**
     * True only when the extra JSON has a top-level song_source equal to 1. Empty, malformed or
     * missing values give false, because optInt turns a missing key into 0.
     */
    public static boolean isSongSourceAik(String extraJson) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(extraJson, null, 325515571606053L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (StringUtils2.isEmpty(extraJson)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(extraJson);
            if (json.optInt("song_source") == 1) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the aikDownloadEnable config on every call, with true when unset, and caches nothing,
     * unlike isAikEnabled.
     */
    public static boolean isFeatureEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 325670190431265L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.aikDownloadEnable, true);
    }

    /**
     * True only when bit 33 of a non-negative value is set. For example, 1L<<33 = 8589934592 gives
     * true, 8589934591 has only bits 0 to 32 set and gives false, and negatives always give false.
     */
    public static boolean hasFlag33(@IntRange(from = Long.MIN_VALUE) long is_private) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Long.valueOf(is_private), null, 325502686704162L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (is_private < 0) {
            return false;
        }
        return ((is_private >> 33) & 1) == 1;
    }

    /**
     * Passes the aikForceCheckPrivilege config key and the full digit set "0123456789" to
     * RolloutUtils.matchesLastDigitOf and returns its answer unchanged, with no caching.
     */
    public static boolean getConfigDigits() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 325687370300453L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return RolloutUtils.matchesLastDigitOf(KGConfigKeysBase.aikForceCheckPrivilege, "0123456789");
    }
}

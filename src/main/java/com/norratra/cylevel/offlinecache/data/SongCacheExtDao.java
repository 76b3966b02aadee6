/*
 * Keeps per-song side data (file id, listen mode, cover, author, tracker info and business fields)
 * in one provider table, reached through songCacheExtKeyUri with the app context's
 * ContentResolver, where each row is keyed by song_key plus listen_mode_id. Writes enter through
 * saveMusic, saveWrapper or saveSong. These pull the fields from the song object and pass them to
 * saveCacheRow, which tries a source-restricted update first, then may keep an existing
 * higher-priority row, and only then inserts. Reads either copy the best row onto KGSong objects
 * through CacheEntry.applyToSong, or list, randomly pick, mark consumed and delete rows split by
 * cache_source = 1 versus the other sources. The class holds no state of its own; every member is
 * static, and most methods first let SwordProxy supply their result.
 */
package com.norratra.cylevel.offlinecache.data;

import static songcache.provider.SongCacheExtContract.songCacheExtKeyUri;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.SongListenMode;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.entity.TransParamUser;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.mediasession.CylevelSongInfoHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteConstraintException;

/**
 * 统一管理歌曲附属信息缓存表的增删改查。
 *
 * 写入流程：先按 `song_key + listen_mode_id` 更新已有行，未更新到时再插入新行。
 *
 * 表字段含义：
 * - `song_key`：歌曲唯一键，优先 `mix_id`，为空时退回 `hash`。
 * - `hash`：标准化（去空白、转小写）后的 hash。
 * - `listen_mode_id` / `listen_mode_name` / `listen_mode_icon_url`：播放模式标识与展示信息。
 * - `cache_source`：缓存来源，取值 0~4。
 * - `is_cache_consumed`：缓存是否已被消费，仅对 `cache_source = 1` 的行标记。
 * - `updated_time`：记录最后一次创建/覆盖时间。
 */
public class SongCacheExtDao {

    /**
     * Keeps a caller's source inside the 0..4 range the table uses; for example 7 or -1 becomes 0,
     * and saveCacheRow then leaves the stored source and consumed flag untouched on update.
     */
    private static int clampCacheSource(int cacheSource) {
		// When SwordSwitches.switches6 is non-null, the arguments and a fixed id are first handed
		// to SwordProxy; if its result reports isSupported, that value is cast and returned and
		// the body below never runs. The same guard opens most methods in this class.
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(cacheSource, null, 560519002604081L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (cacheSource >= 0 && cacheSource <= 4) {
            return cacheSource;
        }
        return 0;
    }

    /**
     * 更新已有行时允许覆盖的来源；返回 null 表示不限制来源。
     */
    private static int[] getCacheSourcesFor(int cacheSource) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(cacheSource, null, 560501822734389L);
			if (result.isSupported) {
				return (int[]) result.result;
			}
		}
		// Source 1 may only overwrite rows whose source is 0 or 1, and sources 3 and 4 may
		// overwrite 0, 1, 3 or 4, so a stored 2 is never replaced by 1, 3 or 4. Sources 0 and 2
		// get null, which means their update matches the row whatever source it has.
		switch (cacheSource) {
            case 1:
                return new int[]{0, 1};
            case 3:
            case 4:
                return new int[]{0, 1, 3, 4};
            default:
                return null;
        }
    }

    /**
     * A null or empty hash becomes ""; otherwise the hash is trimmed and lower-cased with
     * Locale.US so the result does not depend on the device locale, for example " AbC1 " becomes
     * "abc1".
     */
    private static String normalizeHash(String hash) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(hash, null, 560553362342961L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (TextUtils.isEmpty(hash)) {
            return "";
        }
        return hash.trim().toLowerCase(Locale.US);
    }

    /**
     * 生成统一歌曲标识。
     * <p>
     * 优先使用 `mix_id`；`mix_id` 不可用时退回标准化 hash。
     */
    public static String buildSongKey(long mixId, String hash) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(mixId, hash, null, 560312844170801L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// For example, mixId 123 gives "m:123", mixId 0 with hash " ABC " gives "h:abc", and mixId
		// 0 with an empty hash gives "", which saveCacheRow rejects as FAILED. The two prefixes
		// keep a mix id key and a hash key apart.
		if (mixId > 0) {
            return "m:" + mixId;
        }
        String normalizedHash = normalizeHash(hash);
        if (!TextUtils.isEmpty(normalizedHash)) {
            return "h:" + normalizedHash;
        }
        return "";
    }

    /**
     * A null, blank or "-1" id (after trimming) all become "", so "no listen mode" is stored and
     * queried as the empty string; any other id is only trimmed.
     */
    private static String normalizeListenModeId(String listenModeId) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(listenModeId, null, 560549067375664L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (TextUtils.isEmpty(listenModeId)) {
            return "";
        }
        String trimmed = listenModeId.trim();
        if (TextUtils.equals(trimmed, "-1")) {
            return "";
        }
        return trimmed;
    }

    /**
     * A null mode maps to "", the same value normalizeListenModeId gives for a blank or "-1" id.
     */
    private static String getListenModeId(SongListenMode listenMode) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(listenMode, null, 560544772407863L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return listenMode == null ? "" : normalizeListenModeId(listenMode.getModeId());
    }

    /**
     * True only when the trimmed string begins with the http or https scheme prefix; null, empty
     * and other schemes are false.
     */
    private static boolean isHttpUrl(String url) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 560613491885623L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return !TextUtils.isEmpty(url) && (url.trim().startsWith("http://") || url.trim().startsWith("https://"));
    }

    /**
     * A non-http value leaves author_avatar out of the ContentValues entirely, so an update keeps
     * whatever avatar the row already has and an insert leaves the column unset.
     */
    private static void putAuthorAvatar(ContentValues values, String authorAvatar) {
		if(SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(values, authorAvatar, null, 560488937832498L).isSupported){
			return;
		}
		if (isHttpUrl(authorAvatar)) {
            values.put("author_avatar", authorAvatar.trim());
        }
    }

    /**
     * Unlike the avatar, an empty or placeholder name writes an explicit NULL, so an update clears
     * a previously stored author_name.
     */
    private static void putAuthorName(ContentValues values, String authorName) {
		if(SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(values, authorName, null, 560493232799795L).isSupported){
			return;
		}
		String normalized = trimArtistName(authorName);
        if (TextUtils.isEmpty(normalized)) {
            values.putNull("author_name");
        } else {
            values.put("author_name", normalized);
        }
    }

    /**
     * A null input, or a failure while serializing, gives null, so tracker_info is written as
     * NULL; the failure is reported, not thrown.
     */
    private static String trackerInfoToJson(TrackerInfo trackerInfo) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(trackerInfo, null, 560656441559601L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (trackerInfo == null) {
            return null;
        }
        try {
            return trackerInfo.toJson().toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    /**
     * Rows without tracker info reach here as "" because getStringColumn maps NULL to "", and they
     * return null. Malformed JSON is reported and logged and also yields null.
     */
    private static TrackerInfo parseTrackerInfo(String trackerInfoJson) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(trackerInfoJson, null, 560660736526898L);
			if (result.isSupported) {
				return (TrackerInfo) result.result;
			}
		}
		if (TextUtils.isEmpty(trackerInfoJson)) {
            return null;
        }
        try {
            return TrackerInfo.fromJson(new JSONObject(trackerInfoJson));
        } catch (Exception e) {
            DebugLog.reportException(e);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorFormatted("SongCacheExtDao", e, "parse trackerInfo failed");
            }
            return null;
        }
    }

    /**
     * Builds the columns shared by insert and update; saveCacheRow adds cache_source and
     * is_cache_consumed separately. updated_time is set to the current time on every call, which
     * the newest-first ordering in findLatestRow and the listing queries depends on.
     */
    private static ContentValues buildContentValues(String songKey, long mixId, String hash, long fileId,
                                                    String algPath, SongListenMode listenMode, String musicBiData,
                                                    String biBiz, String coverUrl, TrackerInfo trackerInfo,
                                                    String authorAvatar, String authorName) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{songKey, mixId, hash, fileId, algPath, listenMode, musicBiData, biBiz, coverUrl, trackerInfo, authorAvatar, authorName}, null, 560484642865201L);
			if (result.isSupported) {
				return (ContentValues) result.result;
			}
		}
		ContentValues values = new ContentValues();
        values.put("song_key", songKey);
        values.put("mix_id", mixId);
        values.put("hash", normalizeHash(hash));
        values.put("file_id", fileId);
        values.put("alg_path", algPath);
        String listenModeId = getListenModeId(listenMode);
        // listen_mode_id is always a non-null string, possibly "", so the equality selections used
        // elsewhere can match rows with no mode.
        values.put("listen_mode_id", listenModeId);
        // When there is no usable mode id (null mode, blank id or "-1"), the name and icon are
        // written as NULL so an update does not leave another mode's display data behind.
        if (listenMode == null || TextUtils.isEmpty(listenModeId)) {
            values.putNull("listen_mode_name");
            values.putNull("listen_mode_icon_url");
        } else {
            values.put("listen_mode_name", listenMode.getModeName());
            values.put("listen_mode_icon_url", listenMode.getModeIconUrl());
        }
        values.put("cover_url", coverUrl);
        putAuthorAvatar(values, authorAvatar);
        putAuthorName(values, authorName);
        // musicBiData, biBiz and coverUrl are put as given, so a null value here clears the stored
        // column on update.
        values.put("music_bi_data", musicBiData);
        values.put("bi_biz", biBiz);
        values.put("tracker_info", trackerInfoToJson(trackerInfo));
        values.put("updated_time", System.currentTimeMillis());
        return values;
    }

    /**
     * Makes sure the user list and its first slot exist, creating the list, appending a user or
     * replacing a null first element as needed, then sets the nickname on that first user only.
     * paramEnenty is changed in place and must not be null.
     */
    private static void setUserName(MusicTransParamEnenty paramEnenty, String authorName) {
		if(SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(paramEnenty, authorName, null, 560639261689909L).isSupported){
			return;
		}
		if (paramEnenty.getUsers() == null) {
            paramEnenty.setUsers(new ArrayList<>());
        }
        TransParamUser user;
        if (paramEnenty.getUsers().isEmpty()) {
            user = new TransParamUser();
            paramEnenty.getUsers().add(user);
        } else {
            user = (TransParamUser) paramEnenty.getUsers().get(0);
            if (user == null) {
                user = new TransParamUser();
                paramEnenty.getUsers().set(0, user);
            }
        }
        user.setNickname(authorName);
    }

    /**
     * Reads only the first user; the result is "" when there is no such user, but the user's
     * nickname itself may still be null.
     */
    private static String getTransUserName(MusicTransParamEnenty paramEnenty) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(paramEnenty, null, 560596312016435L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		String result = "";
        if (paramEnenty != null && paramEnenty.getUsers() != null && !paramEnenty.getUsers().isEmpty()) {
            TransParamUser user = (TransParamUser) paramEnenty.getUsers().get(0);
            if (user != null) {
                result = user.getNickname();
            }
        }
        return result;
    }

    /**
     * Returns the first user's picture URL, or null when there is none; callers store this value
     * as the author_avatar column.
     */
    private static String getTransUserId(MusicTransParamEnenty paramEnenty) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(paramEnenty, null, 560574837179446L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		String result = null;
        if (paramEnenty != null && paramEnenty.getUsers() != null && !paramEnenty.getUsers().isEmpty()) {
            TransParamUser user = (TransParamUser) paramEnenty.getUsers().get(0);
            if (user != null) {
                result = user.getPicUrl();
            }
        }
        return result;
    }

    /**
     * Null, blank and the fixed placeholder artist literal all become "", so none of them counts
     * as a real name; for example "  Foo " becomes "Foo".
     */
    private static String trimArtistName(String artistName) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(artistName, null, 560609196918326L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (TextUtils.isEmpty(artistName)) {
            return "";
        }
        String trimmed = artistName.trim();
        if (TextUtils.isEmpty(trimmed) || TextUtils.equals(trimmed, "未知歌手")) {
            return "";
        }
        return trimmed;
    }

    /**
     * Candidates are tried in order: the trans user's nickname, then an artist cut from the title,
     * then the raw artist name. Each is trimmed and filtered through trimArtistName, and "" comes
     * back when none is usable.
     */
    private static String firstNonEmptyName(String transUserName, String songName, String songArtist) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(transUserName, songName, songArtist, null, 560600606983732L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		String userName = trimArtistName(transUserName);
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        String artistFromName = extractArtistFromTitle(songName);
        if (!TextUtils.isEmpty(artistFromName)) {
            return artistFromName;
        }
        return trimArtistName(songArtist);
    }

    /**
     * Looks for " - " first and falls back to the first "-". For example, "Foo - Bar" and
     * "Foo-Bar-Baz" both give "Foo", while "-Bar" or " - Bar" (separator at index 0) and a title
     * without a dash give "".
     */
    private static String extractArtistFromTitle(String title) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(title, null, 560604901951029L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (TextUtils.isEmpty(title)) {
            return "";
        }
        int separator = title.indexOf(" - ");
        if (separator < 0) {
            separator = title.indexOf("-");
        }
        if (separator <= 0) {
            return "";
        }
        return trimArtistName(title.substring(0, separator));
    }

    /**
     * Uses the same first-slot creation as setUserName, but sets the picture URL only when it is
     * empty, so an existing picture is never replaced. authorAvatar is trimmed without a null
     * check, so the caller must pass a non-null value; setSongUserId checks this first.
     */
    private static void setUserId(MusicTransParamEnenty paramEnenty, String authorAvatar) {
		if(SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(paramEnenty, authorAvatar, null, 560626376788018L).isSupported){
			return;
		}
		if (paramEnenty.getUsers() == null) {
            paramEnenty.setUsers(new ArrayList<>());
        }
        TransParamUser user;
        if (paramEnenty.getUsers().isEmpty()) {
            user = new TransParamUser();
            paramEnenty.getUsers().add(user);
        } else {
            user = (TransParamUser) paramEnenty.getUsers().get(0);
            if (user == null) {
                user = new TransParamUser();
                paramEnenty.getUsers().set(0, user);
            }
        }
        if (TextUtils.isEmpty(user.getPicUrl())) {
            user.setPicUrl(authorAvatar.trim());
        }
    }

    /**
     * Each getUserIdOf method returns the first trans user's picture URL for its object, or null
     * for a null object; KGTalleRel supplies its params through getMusicTransParam.
     */
    private static String getUserIdOfMusic(KGMusic music) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(music, null, 560566247244852L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return music == null ? null : getTransUserId(music.getMusicTransParamEnenty());
    }

    private static String getUserIdOfSong(KGSong song) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(song, null, 560561952277555L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return song == null ? null : getTransUserId(song.getMusicTransParamEnenty());
    }

    private static String getUserIdOfWrapper(KGTalleRel talleRel) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(talleRel, null, 560570542212149L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return talleRel == null ? null : getTransUserId(talleRel.getMusicTransParam());
    }

    /**
     * Produces the author name stored with a saved KGMusic; a null music gives null, which
     * putAuthorName writes as NULL.
     */
    private static String getMusicDisplayName(KGMusic music) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(music, null, 560583427114544L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return music == null ? null : firstNonEmptyName(getTransUserName(music.getMusicTransParamEnenty()),
                music.getDisplayName(), music.getRawArtistName());
    }

    private static String getSongDisplayName(KGSong song) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(song, null, 560579132146743L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return song == null ? null : firstNonEmptyName(getTransUserName(song.getMusicTransParamEnenty()),
                song.getDisplayName(), song.getRawArtistName());
    }

    /**
     * The wrapper's third candidate comes from getArtistOfWrapper, so the inner music's artist
     * takes precedence over the wrapper's own artist name.
     */
    private static String getWrapperDisplayName(KGTalleRel talleRel) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(talleRel, null, 560587722081841L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return talleRel == null ? null : firstNonEmptyName(getTransUserName(talleRel.getMusicTransParam()),
                talleRel.getSongDisplayName(), getArtistOfWrapper(talleRel));
    }

    /**
     * Prefers the inner music's trimmed raw artist and falls back to the wrapper's artist name
     * untrimmed; firstNonEmptyName trims it later.
     */
    private static String getArtistOfWrapper(KGTalleRel talleRel) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(talleRel, null, 560592017049138L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (talleRel == null) {
            return null;
        }
        KGMusic music = talleRel.getMusic();
        if (music != null) {
            String musicArtistName = trimArtistName(music.getRawArtistName());
            if (!TextUtils.isEmpty(musicArtistName)) {
                return musicArtistName;
            }
        }
        return talleRel.getArtistName();
    }

    /**
     * Only an http(s) avatar is applied. A missing MusicTransParamEnenty is created and attached
     * to the song before the first user's picture is filled in.
     */
    private static void setSongUserId(KGSong song, String authorAvatar) {
		if(SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(song, authorAvatar, null, 560617786853424L).isSupported){
			return;
		}
		if (song == null || !isHttpUrl(authorAvatar)) {
            return;
        }
        MusicTransParamEnenty paramEnenty = song.getMusicTransParamEnenty();
        if (paramEnenty == null) {
            paramEnenty = new MusicTransParamEnenty();
            song.setMusicTransParamEnenty(paramEnenty);
        }
        setUserId(paramEnenty, authorAvatar);
    }

    /**
     * An empty or placeholder name leaves the song untouched; otherwise it sets both the song's
     * artist name and the first trans user's nickname, creating the trans params if needed.
     */
    private static void setSongAuthor(KGSong song, String authorName) {
		if(SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(song, authorName, null, 560630671755315L).isSupported){
			return;
		}
		String normalized = trimArtistName(authorName);
        if (song == null || TextUtils.isEmpty(normalized)) {
            return;
        }
        song.setArtistName(normalized);
        MusicTransParamEnenty paramEnenty = song.getMusicTransParamEnenty();
        if (paramEnenty == null) {
            paramEnenty = new MusicTransParamEnenty();
            song.setMusicTransParamEnenty(paramEnenty);
        }
        setUserName(paramEnenty, normalized);
    }

    /**
     * Returns the song's cover URL, falling back to its image URL when the cover is empty;
     * saveSong stores this as cover_url.
     */
    private static String getSongArtist(KGSong song) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(song, null, 560557657310258L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (song == null) {
            return null;
        }
        if (!TextUtils.isEmpty(song.getCoverUrl())) {
            return song.getCoverUrl();
        }
        return song.getImgUrl();
    }

    /**
     * Replaces the song's ExtraInfo with a fresh object that carries only the tracker info; a null
     * trackerInfo leaves the existing ExtraInfo in place.
     */
    private static void setTrackerInfo(KGSong song, TrackerInfo trackerInfo) {
		if(SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(song, trackerInfo, null, 560665031494195L).isSupported){
			return;
		}
		if (song == null || trackerInfo == null) {
            return;
        }
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.trackerInfo = trackerInfo;
        song.setExtraInfo(extraInfo);
    }

    /**
     * Returns null when either the music or its ExtraInfo is missing.
     */
    private static TrackerInfo getTrackerInfoOfMusic(KGMusic music) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(music, null, 560647851624503L);
			if (result.isSupported) {
				return (TrackerInfo) result.result;
			}
		}
		if (music == null) {
            return null;
        }
        ExtraInfo extraInfo = music.getExtraInfo();
        return extraInfo == null ? null : extraInfo.trackerInfo;
    }

    /**
     * Same lookup as getTrackerInfoOfMusic, but for a KGSong.
     */
    private static TrackerInfo getTrackerInfoOfSong(KGSong song) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(song, null, 560643556657206L);
			if (result.isSupported) {
				return (TrackerInfo) result.result;
			}
		}
		if (song == null) {
            return null;
        }
        ExtraInfo extraInfo = song.getExtraInfo();
        return extraInfo == null ? null : extraInfo.trackerInfo;
    }

    /**
     * Uses the wrapper's own tracker info and falls back to the one in its inner music's
     * ExtraInfo.
     */
    private static TrackerInfo getTrackerInfoOfWrapper(KGTalleRel talleRel) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(talleRel, null, 560652146592304L);
			if (result.isSupported) {
				return (TrackerInfo) result.result;
			}
		}
		if (talleRel == null) {
            return null;
        }
        TrackerInfo trackerInfo = talleRel.getTrackerInfo();
        return trackerInfo == null ? getTrackerInfoOfMusic(talleRel.getMusic()) : trackerInfo;
    }

    /**
     * A missing column or a NULL value gives "", so the strings this body puts into a CacheEntry
     * are never null.
     */
    private static String getStringColumn(Cursor cursor, String columnName) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(cursor, columnName, null, 560673621428789L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return "";
        }
        String value = cursor.getString(columnIndex);
        return value == null ? "" : value;
    }

    /**
     * A column absent from the projection reads as 0, which the id and file id checks elsewhere
     * treat as "not set".
     */
    private static long getLongColumn(Cursor cursor, String columnName) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(cursor, columnName, null, 560677916396086L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return 0L;
        }
        return cursor.getLong(columnIndex);
    }

    /**
     * An insert counts as successful only when the returned URI ends in a positive row id. A null
     * URI, an id of 0 or less, or a last segment that ContentUris.parseId cannot parse all count
     * as a failed insert.
     */
    private static boolean isValidInsertUri(Uri uri) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(uri, null, 560398743517749L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (uri == null) {
            return false;
        }
        try {
            return ContentUris.parseId(uri) > 0;
        } catch (Exception e) {
            DebugLog.reportException(e);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorFormatted("SongCacheExtDao", e, "parse insert uri failed, uri:%s", uri);
            }
            return false;
        }
    }

    /**
     * Logs only, and only when logging is on; it has no effect on the save result.
     */
    private static void logInsertFailure(String songKey, String listenModeId, long mixId, String hash,
                                         long fileId, Uri uri) {
		if(SwordSwitches.switches6 != null && SwordProxy.proxy6Arg(songKey, listenModeId, mixId, hash, fileId, uri, null, 560403038485046L).isSupported){
			return;
		}
		if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("SongCacheExtDao", "insert song_cache_ext failed, invalid uri:" + uri
                    + ", songKey:" + songKey + ", listenModeId:" + listenModeId
                    + ", mixId:" + mixId + ", fileId:" + fileId + ", hash:" + hash);
        }
    }

    /**
     * 已有行指向同一个且仍存在的文件，并且其来源优先级不低于本次来源时，保留已有行。
     */
    private static boolean isReusableRow(CacheEntry existingEntry, int cacheSource, long mixId, long fileId) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy4Arg(existingEntry, cacheSource, mixId, fileId, null, 560514707636784L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Reuse needs a positive new file id equal to the stored one; a row for a different file
		// is never kept in place of this save.
		if (existingEntry == null || fileId <= 0 || existingEntry.fileId != fileId) {
            return false;
        }
        // Mix ids are compared only when both sides are positive, so a row saved by hash alone
        // (mix id 0) does not block reuse.
        if (mixId > 0 && existingEntry.mixId > 0 && existingEntry.mixId != mixId) {
            return false;
        }
        // The only pairs that yield are: a new source 1 yields to a stored 2, 3 or 4, and a new 3
        // or 4 yields to a stored 2. Every other combination returns false, so the caller goes on
        // to insert.
        boolean samePeerCacheSource = false;
        if (cacheSource == 1) {
            samePeerCacheSource = existingEntry.cacheSource == 2
                    || existingEntry.cacheSource == 3
                    || existingEntry.cacheSource == 4;
        } else if (cacheSource == 3 || cacheSource == 4) {
            samePeerCacheSource = existingEntry.cacheSource == 2;
        }
        if (!samePeerCacheSource) {
            return false;
        }
        // Finally, the file record must still exist and its path must exist on disk; a lookup
        // error counts as not reusable. For example, a new source 1 with fileId 42 against a
        // stored source 3 row for file 42 whose file is present returns true, which is the case
        // where updateRows matched nothing because of IN (0,1).
        try {
            KGFile kgFile = KGFileDao.findById(fileId);
            return kgFile != null && FileUtil.isFileExists(kgFile.getFilePath());
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    /**
     * Fallback after an insert failed or conflicted: it retries the restricted update and then the
     * reuse check, and never inserts again, so it can only return SAVED_AS_REQUESTED,
     * KEPT_HIGHER_PRIORITY or FAILED.
     */
    private static int updateExistingRow(String songKey, String listenModeId, ContentValues updateValues,
                                         int cacheSource, long mixId, long fileId) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy6Arg(songKey, listenModeId, updateValues, cacheSource, mixId, fileId, null, 560506117701686L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		int retryUpdatedRows = updateRows(songKey, listenModeId, updateValues, cacheSource);
        if (retryUpdatedRows > 0) {
            return SaveResult.SAVED_AS_REQUESTED;
        }
        return isReusableRow(findLatestRow(songKey, listenModeId), cacheSource, mixId, fileId)
                ? SaveResult.KEPT_HIGHER_PRIORITY
                : SaveResult.FAILED;
    }

    private static int updateRows(String songKey, String listenModeId, ContentValues values, int cacheSource) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy4Arg(songKey, listenModeId, values, cacheSource, null, 560497527767092L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// For source 3 the selection becomes "song_key=? AND listen_mode_id=? AND cache_source IN
		// (?,?,?,?)" with args [key, mode, "0", "1", "3", "4"]; for sources 0 and 2 only the first
		// two conditions apply.
		StringBuilder selection = new StringBuilder();
        selection.append("song_key").append("=? AND ").append("listen_mode_id").append("=?");
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(songKey);
        selectionArgs.add(listenModeId);
        int[] cacheSources = getCacheSourcesFor(cacheSource);
        if (cacheSources != null) {
            selection.append(" AND ").append("cache_source").append(" IN (");
            for (int i = 0; i < cacheSources.length; i++) {
                if (i > 0) {
                    selection.append(",");
                }
                selection.append("?");
                selectionArgs.add(String.valueOf(cacheSources[i]));
            }
            selection.append(")");
        }
        // A provider error is reported and counted as 0 rows updated, which saveCacheRow reads as
        // "no row to update" and continues to the reuse check and insert.
        try {
            return AppState.getContext().getContentResolver().update(
                    songCacheExtKeyUri,
                    values,
                    selection.toString(),
                    selectionArgs.toArray(new String[0])
            );
        } catch (Exception e) {
            DebugLog.reportException(e);
            return 0;
        }
    }

    /**
     * Returns a SaveResult value. Rows are matched by the derived song_key and the normalized
     * listen_mode_id, and sourceType is clamped to 0..4 first, so both the update and the insert
     * see the same source.
     */
    private static int saveCacheRow(long mixId, String hash, long fileId, String algPath, SongListenMode listenMode,
                                    String musicBiData, String biBiz, String coverUrl, TrackerInfo trackerInfo,
                                    String authorAvatar, String authorName, int sourceType) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{mixId, hash, fileId, algPath, listenMode, musicBiData, biBiz, coverUrl, trackerInfo, authorAvatar, authorName, sourceType}, null, 560364383778869L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		String songKey = buildSongKey(mixId, hash);
        // A song with neither a positive mix id nor a non-empty hash cannot be keyed and is not
        // written.
        if (TextUtils.isEmpty(songKey)) {
            return SaveResult.FAILED;
        }
        int cacheSource = clampCacheSource(sourceType);
        String listenModeId = getListenModeId(listenMode);
        ContentValues values = buildContentValues(songKey, mixId, hash, fileId, algPath, listenMode, musicBiData,
                biBiz, coverUrl, trackerInfo, authorAvatar, authorName);
        // 插入时总是写入来源；更新时来源为 0 则不改动已有行的来源与消费标记
        ContentValues insertValues = new ContentValues(values);
        insertValues.put("cache_source", cacheSource);
        insertValues.put("is_cache_consumed", 0);
        // The update copy gets cache_source and a reset consumed flag only for a non-zero source,
        // so re-saving with source 1 makes an already consumed row unconsumed again.
        ContentValues updateValues = new ContentValues(values);
        if (cacheSource != 0) {
            updateValues.put("cache_source", cacheSource);
            updateValues.put("is_cache_consumed", 0);
        }
        int status;
        try {
            int savedStatus = SaveResult.SAVED_AS_REQUESTED;
            // Order matters: an update is tried first; if nothing matched, an existing
            // higher-priority row for the same file is kept; only otherwise is a row inserted. An
            // insert that returns no valid id falls back to updateExistingRow, whose result
            // replaces SAVED_AS_REQUESTED.
            if (updateRows(songKey, listenModeId, updateValues, cacheSource) <= 0) {
                if (isReusableRow(findLatestRow(songKey, listenModeId), cacheSource, mixId, fileId)) {
                    savedStatus = SaveResult.KEPT_HIGHER_PRIORITY;
                } else {
                    Uri uri = AppState.getContext().getContentResolver().insert(songCacheExtKeyUri, insertValues);
                    if (!isValidInsertUri(uri)) {
                        logInsertFailure(songKey, listenModeId, mixId, hash, fileId, uri);
                        savedStatus = updateExistingRow(songKey, listenModeId, updateValues, cacheSource, mixId, fileId);
                    }
                }
            }
            status = savedStatus;
        } catch (SQLiteConstraintException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("SongCacheExtDao", "insert conflict, retry update, songKey:" + songKey);
            }
            status = updateExistingRow(songKey, listenModeId, updateValues, cacheSource, mixId, fileId);
        } catch (Exception e) {
            // Any other error returns FAILED at once and skips the "-1" cleanup.
            DebugLog.reportException(e);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorFormatted("SongCacheExtDao", e, "save failed, songKey:" + songKey);
            }
            return SaveResult.FAILED;
        }
        // 无播放模式的记录保存成功后，移除同歌 listen_mode_id 为 "-1" 的旧行
        if (status != SaveResult.FAILED && TextUtils.isEmpty(listenModeId)) {
            deleteBySongKey(songKey);
        }
        return status;
    }

    /**
     * The limit travels inside the sort-order string, so at most the newest row by updated_time,
     * then _id, is read. Null means no row or a query error, and isReusableRow treats both as not
     * reusable.
     */
    private static CacheEntry findLatestRow(String songKey, String listenModeId) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(songKey, listenModeId, null, 560510412668983L);
			if (result.isSupported) {
				return (CacheEntry) result.result;
			}
		}
		Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    songCacheExtKeyUri,
                    null,
                    "song_key=? AND listen_mode_id=?",
                    new String[]{songKey, listenModeId},
                    "updated_time DESC, _id DESC LIMIT 1"
            );
            return cursor != null && cursor.moveToFirst() ? CacheEntry.fromCursor(cursor) : null;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes only rows with the given mode and cache_source = 1 whose _id is in the batch, so a
     * row whose source changed after it was read is left alone.
     */
    private static Integer deleteRowsByIds(String listenModeId, List<CacheEntry> entries) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(listenModeId, entries, null, 560390153583155L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(listenModeId);
        selectionArgs.add(String.valueOf(1));
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("listen_mode_id").append("=? AND ")
                .append("cache_source").append("=? AND ")
                .append("_id").append(" IN (");
        for (CacheEntry entry : entries) {
            if (entry == null || entry.id <= 0) {
                continue;
            }
            // The first two args are the mode and the source, so a size above 2 means an id
            // placeholder is already in the list and a comma is needed.
            if (selectionArgs.size() > 2) {
                whereClause.append(",");
            }
            whereClause.append("?");
            selectionArgs.add(String.valueOf(entry.id));
        }
        // A batch with no positive ids returns 0 without running a delete with an empty IN list.
        if (selectionArgs.size() == 2) {
            return 0;
        }
        whereClause.append(")");
        try {
            return AppState.getContext().getContentResolver().delete(
                    songCacheExtKeyUri,
                    whereClause.toString(),
                    selectionArgs.toArray(new String[0])
            );
        } catch (Exception e) {
            DebugLog.reportException(e);
            // Null, not 0, signals a provider error, so deleteCacheRows can tell a failure apart
            // from a batch where nothing matched.
            return null;
        }
    }

    /**
     * A snapshot of one table row, filled only by fromCursor. Its private fields are read through
     * the getters or directly by the enclosing class; nothing updates them after the read.
     */
    public static final class CacheEntry {
        private long id;
        private String songKey;
        private long mixId;
        private String hash;
        private long fileId;
        private String algPath;
        private String listenModeId;
        private String listenModeName;
        private String listenModeIconUrl;
        private String coverUrl;
        private String authorAvatar;
        private String authorName;
        private String musicBiData;
        private String biBiz;
        private String trackerInfoJson;
        private int cacheSource;
        private boolean cacheConsumed;
        private long updatedTime;

        public long getId() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 560239829725744L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return id;
        }

        public String getSongKey() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 560244124693041L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return songKey;
        }

        public long getMixId() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 560248419660338L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return mixId;
        }

        public String getHash() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 560252714627635L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return hash;
        }

        public long getFileId() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 560257009594932L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return fileId;
        }

        public int getCacheSource() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 560269894496823L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return cacheSource;
        }

        public String getListenModeId() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 560282779399218L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return listenModeId;
        }

        /**
         * Copies only non-empty cached values onto the song, so cached blanks never wipe what the
         * song already has. The song is dereferenced without a null check, so callers must pass a
         * non-null song.
         */
        public void applyToSong(KGSong song) {
			if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(song, this, 560287074366515L).isSupported){
				return;
			}
            if (!TextUtils.isEmpty(algPath)) {
                song.setAlgPath(algPath);
            }
            // The cached cover always replaces the cover URL, but it fills the image URL only when
            // that is empty.
            if (!TextUtils.isEmpty(coverUrl)) {
                song.setCoverUrl(coverUrl);
                if (TextUtils.isEmpty(song.getImgUrl())) {
                    song.setImgUrl(coverUrl);
                }
            }
            // An empty icon is passed as null; whatever createMode returns for this id, only a
            // non-null mode replaces the song's current one.
            SongListenMode listenMode = SongListenMode.createMode(listenModeId, listenModeName,
                    TextUtils.isEmpty(listenModeIconUrl) ? null : listenModeIconUrl);
            if (listenMode != null) {
                song.setSongListenMode(listenMode);
            }
            if (!TextUtils.isEmpty(musicBiData)) {
                song.setMusicBiData(musicBiData);
            }
            if (!TextUtils.isEmpty(biBiz)) {
                song.setBiBiz(biBiz);
            }
            // The avatar is applied before the author. The author name falls back to the song's
            // current trans nickname, title and artist whenever the stored name is empty.
            setSongUserId(song, authorAvatar);
            setSongAuthor(song, resolveAuthorName(song));
            setTrackerInfo(song, parseTrackerInfo(trackerInfoJson));
        }

        /**
         * The stored author_name wins when usable; otherwise the name is derived from the song
         * with the same priority order used when saving.
         */
        private String resolveAuthorName(KGSong song) {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult result = SwordProxy.proxy1Arg(song, this, 560295664301109L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			String dbAuthorName = trimArtistName(authorName);
            if (!TextUtils.isEmpty(dbAuthorName)) {
                return dbAuthorName;
            }
            if (song == null) {
                return "";
            }
            return firstNonEmptyName(
                    getTransUserName(song.getMusicTransParamEnenty()),
                    song.getDisplayName(),
                    song.getRawArtistName());
        }

        /**
         * Reads every column by name, so a projection that lacks some columns leaves those fields
         * at "" or 0.
         */
        static CacheEntry fromCursor(Cursor cursor) {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult result = SwordProxy.proxy1Arg(cursor, null, 560235534757943L);
				if (result.isSupported) {
					return (CacheEntry) result.result;
				}
			}
			CacheEntry item = new CacheEntry();
            item.id = getLongColumn(cursor, "_id");
            item.songKey = getStringColumn(cursor, "song_key");
            item.mixId = getLongColumn(cursor, "mix_id");
            item.hash = getStringColumn(cursor, "hash");
            item.fileId = getLongColumn(cursor, "file_id");
            item.algPath = getStringColumn(cursor, "alg_path");
            // The stored mode id is normalized again, so a legacy "-1" row reads back as "no
            // mode", and its name and icon are blanked so applyToSong never shows them.
            item.listenModeId = normalizeListenModeId(getStringColumn(cursor, "listen_mode_id"));
            if (TextUtils.isEmpty(item.listenModeId)) {
                item.listenModeName = "";
                item.listenModeIconUrl = "";
            } else {
                item.listenModeName = getStringColumn(cursor, "listen_mode_name");
                item.listenModeIconUrl = getStringColumn(cursor, "listen_mode_icon_url");
            }
            item.coverUrl = getStringColumn(cursor, "cover_url");
            item.authorAvatar = getStringColumn(cursor, "author_avatar");
            item.authorName = getStringColumn(cursor, "author_name");
            item.musicBiData = getStringColumn(cursor, "music_bi_data");
            item.biBiz = getStringColumn(cursor, "bi_biz");
            item.trackerInfoJson = getStringColumn(cursor, "tracker_info");
            item.cacheSource = (int) getLongColumn(cursor, "cache_source");
            // Only a stored value of exactly 1 counts as consumed; 0, NULL or any other number
            // reads as unconsumed.
            item.cacheConsumed = getLongColumn(cursor, "is_cache_consumed") == 1L;
            item.updatedTime = getLongColumn(cursor, "updated_time");
            return item;
        }
    }

    /**
     * A selection string and its positional args, built by buildWhereClause and consumed by
     * pickRandomEntries and queryEntriesForKeys. The args must stay in placeholder order.
     */
    private static final class WhereClause {
        private final String selection;
        private final List<String> args;

        private WhereClause(String selection, List<String> args) {
            this.selection = selection;
            this.args = args;
        }
    }

    /**
     * found is false when the query failed or returned no cursor; found with an empty list means
     * the query ran and matched nothing.
     */
    private static final class QueryResult2 {
        private final boolean found;
        private final List<CacheEntry> items;

        private QueryResult2(boolean found, List<CacheEntry> items) {
            this.found = found;
            this.items = items;
        }

        private static QueryResult2 createFound(List<CacheEntry> items) {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult result = SwordProxy.proxy1Arg(items, null, 560218354888755L);
				if (result.isSupported) {
					return (QueryResult2) result.result;
				}
			}
			return new QueryResult2(true, items);
        }

        private static QueryResult2 createEmpty() {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(null, 560222649856052L);
				if (result.isSupported) {
					return (QueryResult2) result.result;
				}
			}
			return new QueryResult2(false, Collections.<CacheEntry>emptyList());
        }
    }

    /**
     * valid is false only when the lookup could not run, and exists is then set to true, so a
     * reader that checks only exists treats a failed query as a cached file.
     */
    public static final class CacheStatus {
        public final boolean valid;
        public final boolean exists;

        private CacheStatus(boolean valid, boolean exists) {
            this.valid = valid;
            this.exists = exists;
        }

        private static CacheStatus create(boolean exists) {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult result = SwordProxy.proxy1Arg(exists, null, 560226944823349L);
				if (result.isSupported) {
					return (CacheStatus) result.result;
				}
			}
			return new CacheStatus(true, exists);
        }

        private static CacheStatus createEmpty() {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(null, 560231239790646L);
				if (result.isSupported) {
					return (CacheStatus) result.result;
				}
			}
			return new CacheStatus(false, true);
        }
    }

    /**
     * count is the number of rows deleted by deleteCacheRows (always 0 from collectFileIds);
     * fileIds is copied into an unmodifiable set, so later changes to the caller's set do not show
     * through.
     */
    public static final class FileIdResult {
        public final boolean success;
        public final int count;
        public final Set<Long> fileIds;

        private FileIdResult(boolean success, int count, Set<Long> fileIds) {
            this.success = success;
            this.count = count;
            this.fileIds = Collections.unmodifiableSet(new HashSet<>(fileIds));
        }

        private static FileIdResult createSuccess(int count, Set<Long> fileIds) {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult result = SwordProxy.proxy2Arg(count, fileIds, null, 560304254235703L);
				if (result.isSupported) {
					return (FileIdResult) result.result;
				}
			}
			return new FileIdResult(true, count, fileIds);
        }

        private static FileIdResult createFailure() {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(null, 560308549203504L);
				if (result.isSupported) {
					return (FileIdResult) result.result;
				}
			}
			return new FileIdResult(false, 0, Collections.<Long>emptySet());
        }
    }

	/**
	 * Picks up to maxCount distinct song keys at random from rows that match whereClause and are
	 * not in excludedSongKeys, then returns every matching row for those keys. A maxCount of 0 or
	 * less gives an empty list without querying.
	 */
	private static List<CacheEntry> pickRandomEntries(
            Set<String> excludedSongKeys, int maxCount, String listenModeId, WhereClause whereClause) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy4Arg(excludedSongKeys, maxCount, listenModeId, whereClause, null, 560433103256629L);
			if (proxyResult.isSupported) {
				return (List<CacheEntry>) proxyResult.result;
			}
		}
		List<CacheEntry> result = new ArrayList<>();
        if (maxCount <= 0) {
            return result;
        }
        List<String> songKeys = queryDistinctSongKeys(
                whereClause.selection,
                whereClause.args.toArray(new String[0]));
        if (excludedSongKeys != null && !excludedSongKeys.isEmpty()) {
            // Removal runs from the end so the indices not yet visited stay valid after each
            // remove.
            for (int i = songKeys.size() - 1; i >= 0; i--) {
                if (excludedSongKeys.contains(songKeys.get(i))) {
                    songKeys.remove(i);
                }
            }
        }
        if (songKeys.isEmpty()) {
            return result;
        }

        // Shuffling before taking the first keys is what makes the choice random; the list may
        // still repeat a key once per row.
        Collections.shuffle(songKeys);
        List<String> pickedSongKeys = new ArrayList<>();
        Set<String> pickedKeySet = new HashSet<>();
        for (String songKey : songKeys) {
            // The set drops repeated keys, so a song with rows in several modes is counted once.
            // For example, keys [a, b, a, c] with maxCount 2 give [a, b].
            if (!pickedKeySet.add(songKey)) {
                continue;
            }
            pickedSongKeys.add(songKey);
            if (pickedSongKeys.size() >= maxCount) {
                break;
            }
        }

        // Returns every row of each picked key that passes the same clause, not just one row per
        // song.
        return queryEntriesForKeys(pickedSongKeys, listenModeId, whereClause);
    }

    /**
     * 查询 cache_source != 1 的记录中，按更新时间倒序跳过最新 keepLatestCount 条后剩余的行 id。
     */
    private static List<Long> getOldCacheIds(int keepLatestCount) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(keepLatestCount, null, 560471757962806L);
			if (proxyResult.isSupported) {
				return (List<Long>) proxyResult.result;
			}
		}
		List<Long> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    songCacheExtKeyUri,
                    new String[]{"_id"},
                    "cache_source != ?",
                    new String[]{String.valueOf(1)},
                    "updated_time DESC, _id DESC LIMIT -1 OFFSET " + keepLatestCount
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = getLongColumn(cursor, "_id");
                    if (id > 0) {
                        result.add(id);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes by the _id column only; null and non-positive ids are skipped, a list with none left
     * returns 0 without a query, and a provider error counts as 0.
     */
    private static int deleteByIds(List<Long> ids) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(ids, null, 560480347897904L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
        List<String> selectionArgs = new ArrayList<>();
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("_id").append(" IN (");
        for (Long id : ids) {
            if (id == null || id <= 0) {
                continue;
            }
            if (!selectionArgs.isEmpty()) {
                whereClause.append(",");
            }
            whereClause.append("?");
            selectionArgs.add(String.valueOf(id));
        }
        if (selectionArgs.isEmpty()) {
            return 0;
        }
        whereClause.append(")");
        try {
            return AppState.getContext().getContentResolver().delete(
                    songCacheExtKeyUri,
                    whereClause.toString(),
                    selectionArgs.toArray(new String[0])
            );
        } catch (Exception e) {
            DebugLog.reportException(e);
            return 0;
        }
    }

    /**
     * 按每批 200 个 id 分批删除。
     */
    private static int deleteBatches(List<Long> ids) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(ids, null, 560476052930103L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        int deletedCount = 0;
        // Each statement binds at most 200 ids; for example 450 ids run as batches of 200, 200 and
        // 50, and the per-batch counts are summed.
        for (int i = 0; i < ids.size(); i += 200) {
            deletedCount += deleteByIds(ids.subList(i, Math.min(i + 200, ids.size())));
        }
        return deletedCount;
    }

    /**
     * Keys are built the same way saveCacheRow builds them, so lookups match stored rows. Null
     * songs and songs without a usable key are skipped, and the set collapses duplicate songs.
     */
    private static Set<String> collectSongKeys(List<KGSong> songs) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(songs, null, 560527592538675L);
			if (result.isSupported) {
				return (Set<String>) result.result;
			}
		}
		Set<String> songKeys = new HashSet<>();
        for (KGSong song : songs) {
            if (song == null) {
                continue;
            }
            String songKey = buildSongKey(song.getMixId(), song.getHashValue());
            if (!TextUtils.isEmpty(songKey)) {
                songKeys.add(songKey);
            }
        }
        return songKeys;
    }

    /**
     * Loads every row, in any mode and from any source, for the given keys in one IN query,
     * grouped by key newest first; this order makes pickBestRow's last-resort first row the
     * newest. An error returns whatever was grouped before it.
     */
    private static Map<String, List<CacheEntry>> queryEntriesBySongKeys(Set<String> songKeys) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songKeys, null, 560536182473269L);
			if (proxyResult.isSupported) {
				return (Map<String, List<CacheEntry>>) proxyResult.result;
			}
		}
		Map<String, List<CacheEntry>> result = new HashMap<>();
        if (songKeys == null || songKeys.isEmpty()) {
            return result;
        }
        List<String> selectionArgs = new ArrayList<>(songKeys);
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("song_key").append(" IN (");
        for (int i = 0; i < selectionArgs.size(); i++) {
            if (i > 0) {
                whereClause.append(",");
            }
            whereClause.append("?");
        }
        whereClause.append(")");
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    songCacheExtKeyUri,
                    null,
                    whereClause.toString(),
                    selectionArgs.toArray(new String[0]),
                    "updated_time DESC"
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CacheEntry entry = CacheEntry.fromCursor(cursor);
                    if (TextUtils.isEmpty(entry.songKey)) {
                        continue;
                    }
                    List<CacheEntry> entries = result.get(entry.songKey);
                    if (entries == null) {
                        entries = new ArrayList<>();
                        result.put(entry.songKey, entries);
                    }
                    entries.add(entry);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static WhereClause buildWhereClause(String listenModeId) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(listenModeId, null, 560450283126321L);
			if (result.isSupported) {
				return (WhereClause) result.result;
			}
		}
		// For example, "" or "-1" gives "cache_source!=?" with ["1"], covering every mode; "x"
		// gives "listen_mode_id=? AND cache_source!=?" with ["x", "1"]. Source 1 rows are excluded
		// either way.
		listenModeId = normalizeListenModeId(listenModeId);
        List<String> selectionArgs = new ArrayList<>();
        String selection;
        if (TextUtils.isEmpty(listenModeId)) {
            selectionArgs.add(String.valueOf(1));
            selection = "cache_source!=?";
        } else {
            selectionArgs.add(listenModeId);
            selectionArgs.add(String.valueOf(1));
            selection = "listen_mode_id=? AND cache_source!=?";
        }
        return new WhereClause(selection, selectionArgs);
    }

    /**
     * Fetches every row of the given keys that also passes whereClause and returns them grouped
     * per key, in the order the keys were passed in.
     */
    private static List<CacheEntry> queryEntriesForKeys(List<String> songKeys, String listenModeId, WhereClause whereClause) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy3Arg(songKeys, listenModeId, whereClause, null, 560441693191223L);
			if (proxyResult.isSupported) {
				return (List<CacheEntry>) proxyResult.result;
			}
		}
		List<CacheEntry> result = new ArrayList<>();
        if (songKeys == null || songKeys.isEmpty()) {
            return result;
        }

        StringBuilder selection = new StringBuilder();
        selection.append("song_key").append(" IN (");
        List<String> selectionArgs = new ArrayList<>(songKeys);
        for (int i = 0; i < songKeys.size(); i++) {
            if (i > 0) {
                selection.append(",");
            }
            selection.append("?");
        }
        selection.append(")");

        listenModeId = normalizeListenModeId(listenModeId);
        // The caller's clause is parenthesised and its args appended after the key args, matching
        // the placeholder order in the final selection.
        selection.append(" AND (").append(whereClause.selection).append(")");
        selectionArgs.addAll(whereClause.args);
        Map<String, List<CacheEntry>> recordMap = new HashMap<>();
        Cursor cursor = null;
        try {
            // 未指定播放模式时，listen_mode_id 为空的行排在前面
            cursor = AppState.getContext().getContentResolver().query(
                    songCacheExtKeyUri,
                    null,
                    selection.toString(),
                    selectionArgs.toArray(new String[0]),
                    TextUtils.isEmpty(listenModeId)
                            ? "CASE WHEN listen_mode_id='' THEN 0 ELSE 1 END, updated_time DESC, _id DESC"
                            : "updated_time DESC, _id DESC"
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CacheEntry entry = CacheEntry.fromCursor(cursor);
                    if (TextUtils.isEmpty(entry.songKey)) {
                        continue;
                    }
                    List<CacheEntry> entries = recordMap.get(entry.songKey);
                    if (entries == null) {
                        entries = new ArrayList<>();
                        recordMap.put(entry.songKey, entries);
                    }
                    entries.add(entry);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Output follows the input key order, which is the shuffled pick order, and keys with no
        // matching rows contribute nothing.
        for (String songKey : songKeys) {
            List<CacheEntry> entries = recordMap.get(songKey);
            if (entries != null) {
                result.addAll(entries);
            }
        }
        return result;
    }

    /**
     * The query has no DISTINCT and no sort order, so the result holds one entry per matching row
     * in provider order; pickRandomEntries removes the repeats.
     */
    private static List<String> queryDistinctSongKeys(String selection, String[] selectionArgs) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy2Arg(selection, selectionArgs, null, 560437398223926L);
			if (proxyResult.isSupported) {
				return (List<String>) proxyResult.result;
			}
		}
		List<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    songCacheExtKeyUri,
                    new String[]{"song_key"},
                    selection,
                    selectionArgs,
                    null
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String songKey = getStringColumn(cursor, "song_key");
                    if (!TextUtils.isEmpty(songKey)) {
                        result.add(songKey);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 优先取播放模式一致的行；否则取无播放模式的行；再否则取第一行。
     */
    private static CacheEntry pickBestRow(List<CacheEntry> rows, String listenModeId) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(rows, listenModeId, null, 560540477440566L);
			if (result.isSupported) {
				return (CacheEntry) result.result;
			}
		}
		if (rows == null || rows.isEmpty()) {
            return null;
        }
        String targetListenModeId = normalizeListenModeId(listenModeId);
        for (CacheEntry row : rows) {
            if (row != null && TextUtils.equals(row.listenModeId, targetListenModeId)) {
                return row;
            }
        }
        if (!TextUtils.isEmpty(targetListenModeId)) {
            for (CacheEntry row : rows) {
                if (row != null && TextUtils.isEmpty(row.listenModeId)) {
                    return row;
                }
            }
        }
        return rows.get(0);
    }

    /**
     * Removes only rows whose listen_mode_id is literally "-1"; errors are reported and ignored,
     * so the save result is not affected.
     */
    private static void deleteBySongKey(String songKey) {
		if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(songKey, null, 560523297571378L).isSupported){
			return;
		}
		try {
            AppState.getContext().getContentResolver().delete(
                    songCacheExtKeyUri,
                    "song_key=? AND listen_mode_id=?",
                    new String[]{songKey, "-1"}
            );
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Answers whether any cache_source = 1 row points at this file. A non-positive id gives a
     * valid "not found" without querying, while a null cursor or an error gives the invalid
     * status.
     */
    public static CacheStatus queryCacheByFileId(long fileId) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(fileId, null, 560381563648561L);
			if (result.isSupported) {
				return (CacheStatus) result.result;
			}
		}
		if (fileId <= 0) {
            return CacheStatus.create(false);
        }
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    songCacheExtKeyUri,
                    new String[]{"_id"},
                    "file_id=? AND cache_source=?",
                    new String[]{String.valueOf(fileId), String.valueOf(1)},
                    "_id ASC LIMIT 1"
            );
            return cursor == null ? CacheStatus.createEmpty() : CacheStatus.create(cursor.moveToFirst());
        } catch (Exception e) {
            DebugLog.reportException(e);
            return CacheStatus.createEmpty();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns true for both SAVED_AS_REQUESTED and KEPT_HIGHER_PRIORITY, so a save that kept an
     * existing higher-priority row also counts as success.
     */
    public static boolean saveMusic(KGMusic music, long fileId, int sourceType) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(music, fileId, sourceType, null, 560334319007286L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (music == null) {
            return false;
        }
        return saveCacheRow(music.getMixId(), music.getHashValue(), fileId,
                music.getAlgPath(), music.getSongListenMode(), music.getMusicBIData(), music.getBiBiz(),
                CylevelSongInfoHelper.getCoverUrl(music),
                getTrackerInfoOfMusic(music),
                getUserIdOfMusic(music),
                getMusicDisplayName(music),
            sourceType) != SaveResult.FAILED;
    }

    /**
     * Same flow as saveMusic, but it reads the hash from getHashValue2, the cover from
     * getCoverUrlFallback and the tracker info from the wrapper or its music.
     */
    public static boolean saveWrapper(KGTalleRel wrapper, long fileId, int sourceType) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(wrapper, fileId, sourceType, null, 560347203909681L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (wrapper == null) {
            return false;
        }
        return saveCacheRow(wrapper.getMixId(), wrapper.getHashValue2(), fileId,
                wrapper.getAlgPath(), wrapper.getSongListenMode(), wrapper.getMusicBiData(), wrapper.getBiBiz(),
                CylevelSongInfoHelper.getCoverUrlFallback(wrapper),
                getTrackerInfoOfWrapper(wrapper),
                getUserIdOfWrapper(wrapper),
                getWrapperDisplayName(wrapper),
            sourceType) != SaveResult.FAILED;
    }


    /**
     * Always saves with source 1, so only rows from sources 0 or 1 are overwritten. The listen
     * mode comes from the argument, not from the song, and the full SaveResult is returned.
     */
    public static int saveSong(KGSong song, long fileId, SongListenMode listenMode) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(song, fileId, listenMode, null, 560325729072692L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (song == null) {
            return SaveResult.FAILED;
        }
        return saveCacheRow(song.getMixId(), song.getHashValue(), fileId,
                song.getAlgPath(), listenMode, song.getMusicBiData(), song.getBiBiz(),
                getSongArtist(song),
                getTrackerInfoOfSong(song),
                getUserIdOfSong(song),
                getSongDisplayName(song),
            1);
    }

    /**
     * 按更新时间范围查询 `cache_source = 1` 且未消费的记录，按更新时间倒序返回。
     */
    public static List<CacheEntry> listUnconsumedByTime(String listenModeId, long startTime, long endTime) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy3Arg(listenModeId, startTime, endTime, null, 560458873060915L);
			if (proxyResult.isSupported) {
				return (List<CacheEntry>) proxyResult.result;
			}
		}
		List<CacheEntry> result = new ArrayList<>();
        listenModeId = normalizeListenModeId(listenModeId);
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    songCacheExtKeyUri,
                    null,
                    "listen_mode_id=? AND cache_source=? AND is_cache_consumed=? AND updated_time>=? AND updated_time<=?",
                    new String[]{
                            listenModeId,
                            String.valueOf(1),
                            "0",
                            String.valueOf(startTime),
                            String.valueOf(endTime)
                    },
                    "updated_time DESC, _id DESC"
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(CacheEntry.fromCursor(cursor));
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns every unconsumed source 1 row for the mode, oldest first; an error returns the rows
     * read so far, possibly none.
     */
    public static List<CacheEntry> listUnconsumedEntries(String listenModeId) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(listenModeId, null, 560424513322035L);
			if (proxyResult.isSupported) {
				return (List<CacheEntry>) proxyResult.result;
			}
		}
		List<CacheEntry> result = new ArrayList<>();
        listenModeId = normalizeListenModeId(listenModeId);
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    songCacheExtKeyUri,
                    null,
                    "listen_mode_id=? AND cache_source=? AND is_cache_consumed=?",
                    new String[]{listenModeId, String.valueOf(1), "0"},
                    "updated_time ASC, _id ASC"
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(CacheEntry.fromCursor(cursor));
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 删除给定 `_id` 的记录，并在 `cache_source != 1` 的记录中只保留最新的 maxCount 条（至少 1 条）。
     */
    public static int cleanupAfterRestore(Set<Long> fileIds, int maxCount) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(fileIds, maxCount, null, 560467462995509L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		int deletedCount = 0;
        deletedCount += deleteBatches(fileIds != null ? new ArrayList<>(fileIds) : null);
        deletedCount += deleteBatches(getOldCacheIds(Math.max(1, maxCount)));
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("SongCacheExtDao", "cleanupAfterRestore deleted:" + deletedCount + ", maxCount:" + maxCount);
        }
        return deletedCount;
    }

    /**
     * 获取缓存的歌曲信息，并写入到 KGSong 对象。
     */
    public static void fillSongsFromCache(List<KGSong> songs) {
		if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(songs, null, 560407333452343L).isSupported){
			return;
		}
		if (songs == null || songs.isEmpty()) {
            return;
        }
        Set<String> songKeys = collectSongKeys(songs);
        Map<String, List<CacheEntry>> recordMap = queryEntriesBySongKeys(songKeys);
        if (recordMap.isEmpty()) {
            return;
        }

        for (KGSong song : songs) {
            if (song == null) {
                continue;
            }
            // The key is rebuilt exactly as in collectSongKeys; a song without a usable key gets a
            // null row list, which pickBestRow turns into null, and the song is skipped.
            CacheEntry entry = pickBestRow(recordMap.get(buildSongKey(song.getMixId(), song.getHashValue())),
                    getListenModeId(song.getSongListenMode()));
            if (entry == null) {
                continue;
            }
            entry.applyToSong(song);
        }
    }

	/**
	 * Gathers the positive file ids of unconsumed-or-not source 1 rows for the mode, skipping
	 * excluded keys and deleting nothing. A failed query gives the failure result, while zero
	 * matching rows gives success with an empty set.
	 */
	public static FileIdResult collectFileIds(String listenModeId, Set<String> excludedSongKeys) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(listenModeId, excludedSongKeys, null, 560372973713463L);
			if (result.isSupported) {
				return (FileIdResult) result.result;
			}
		}
		listenModeId = normalizeListenModeId(listenModeId);
        QueryResult2 rowsResult = queryRowsByListenMode(listenModeId);
        if (!rowsResult.found) {
            return FileIdResult.createFailure();
        }

        Set<String> ignoredSongKeys = excludedSongKeys;
        if (ignoredSongKeys == null) {
            ignoredSongKeys = Collections.emptySet();
        }

        Set<Long> ownedFileIds = new HashSet<>();
        for (CacheEntry item : rowsResult.items) {
            if (item == null || ignoredSongKeys.contains(item.songKey)) {
                continue;
            }
            if (item.fileId > 0) {
                ownedFileIds.add(item.fileId);
            }
        }
        // The count is always 0 here because no rows are deleted.
        return FileIdResult.createSuccess(0, ownedFileIds);
    }

	/**
	 * Deletes source 1 rows of the mode except those of excluded keys, and returns the rows
	 * deleted and their file ids. An empty selection is a success with nothing deleted.
	 */
	public static FileIdResult deleteCacheRows(String listenModeId, Set<String> excludedSongKeys) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(listenModeId, excludedSongKeys, null, 560368678746166L);
			if (result.isSupported) {
				return (FileIdResult) result.result;
			}
		}
		listenModeId = normalizeListenModeId(listenModeId);
        QueryResult2 rowsResult = queryRowsByListenMode(listenModeId);
        if (!rowsResult.found) {
            return FileIdResult.createFailure();
        }

        Set<String> ignoredSongKeys = excludedSongKeys;
        if (ignoredSongKeys == null) {
            ignoredSongKeys = Collections.emptySet();
        }

        List<CacheEntry> rows = new ArrayList<>();
        for (CacheEntry item : rowsResult.items) {
            if (item == null || ignoredSongKeys.contains(item.songKey)) {
                continue;
            }
            rows.add(item);
        }
        if (rows.isEmpty()) {
            return FileIdResult.createSuccess(0, Collections.<Long>emptySet());
        }

        int deletedRows = 0;
        Set<Long> deletedFileIds = new HashSet<>();
        int i;
        // Deletes in batches of 200 rows so each statement binds at most 202 args, the mode, the
        // source and up to 200 ids.
        for (i = 0; i < rows.size(); i += 200) {
            List<CacheEntry> deleteBatch = rows.subList(i, Math.min(i + 200, rows.size()));
            Integer deleted = deleteRowsByIds(listenModeId, deleteBatch);
            // A failing batch returns the failure result at once; batches already deleted stay
            // deleted and are not reported.
            if (deleted == null) {
                return FileIdResult.createFailure();
            }
            deletedRows += deleted;
            // File ids are collected from every row in the batch, without checking which of those
            // rows the delete actually removed.
            for (CacheEntry entry : deleteBatch) {
                if (entry.fileId > 0) {
                    deletedFileIds.add(entry.fileId);
                }
            }
        }
        return FileIdResult.createSuccess(deletedRows, deletedFileIds);
    }

    /**
     * 从缓存中随机挑选最多 maxCount 首歌，并返回这些歌的缓存记录。
     */
    public static List<CacheEntry> pickCacheCandidates(
            Set<String> excludedSongKeys, int maxCount, String listenModeId) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(excludedSongKeys, maxCount, listenModeId, null, 560428808289332L);
			if (result.isSupported) {
				return (List<CacheEntry>) result.result;
			}
		}
		// The mode is normalized here, so null and "-1" both select every mode except source 1
		// rows.
		listenModeId = normalizeListenModeId(listenModeId);
        WhereClause whereClause = buildWhereClause(listenModeId);
        return pickRandomEntries(excludedSongKeys, maxCount, listenModeId, whereClause);
    }

    /**
     * Reads all source 1 rows of one mode, oldest _id first; a null cursor or an error gives the
     * empty, not-found result instead of an empty found list.
     */
    private static QueryResult2 queryRowsByListenMode(String listenModeId) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(listenModeId, null, 560385858615858L);
			if (result.isSupported) {
				return (QueryResult2) result.result;
			}
		}
        List<CacheEntry> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    songCacheExtKeyUri,
                    null,
                    "listen_mode_id=? AND cache_source=?",
                    new String[]{listenModeId, String.valueOf(1)},
                    "_id ASC"
            );
            if (cursor == null) {
                return QueryResult2.createEmpty();
            }
            while (cursor.moveToNext()) {
                rows.add(CacheEntry.fromCursor(cursor));
            }
            return QueryResult2.createFound(rows);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return QueryResult2.createEmpty();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 将一条 `cache_source = 1` 且尚未消费的记录标记为已消费；仅当恰好更新一行时返回 true。
     */
    public static boolean markCacheConsumed(CacheEntry entry) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(entry, null, 560454578093618L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
        // Only a persisted, unconsumed source 1 entry with a key and a positive file id can be
        // marked; anything else returns false without touching the table.
        if (entry == null || entry.id <= 0 || TextUtils.isEmpty(entry.songKey) || entry.fileId <= 0
                || entry.cacheSource != 1 || entry.cacheConsumed) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("is_cache_consumed", 1);
        try {
            // The selection re-checks the id, key, file, source and the consumed flag still at 0,
            // so a row that changed or was already marked since it was read updates 0 rows and
            // returns false.
            return AppState.getContext().getContentResolver().update(
                    songCacheExtKeyUri,
                    values,
                    "_id=? AND song_key=? AND file_id=? AND cache_source=? AND is_cache_consumed=?",
                    new String[]{String.valueOf(entry.id), entry.songKey, String.valueOf(entry.fileId),
                            String.valueOf(1), "0"}
            ) == 1;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    /**
     * 保存结果：按要求写入、保留了已有的更高优先级记录、失败。
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SaveResult {
        /**
         * saveMusic and saveWrapper compare only against FAILED, so both other values count as
         * success there.
         */
        int FAILED = 2;
        int KEPT_HIGHER_PRIORITY = 1;
        int SAVED_AS_REQUESTED = 0;
    }
}

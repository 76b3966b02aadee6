/*
 * Turns one song JSON object into a KGSong. parseSong first tries
 * GetAudioInfoProtocol.parseAudioInfo, falls back to a fresh KGSong when that fails or yields
 * null, then runs six fill steps in a fixed order over the same root. Most fields are written only
 * while they are still empty or non-positive, so the first source to supply a value wins and later
 * steps only fill gaps. The tracker info, trans param, album JSON and display names can be
 * overwritten. Each method first asks SwordProxy and returns that result instead of running its
 * body when switches1 is set and the result isSupported.
 */
package com.zaltatro.android.app.minorsmode;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.rallatia.protocol.GetAudioInfoProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONArray;
import org.json.JSONObject;

final class SongInfoParser {

    /**
     * Once the proxy declines, root must be non-null, because the fill steps call methods on it
     * directly. Order matters: fillBasicInfo reads flat root keys before fillAudioInfo reads
     * audio_info, so a root hash beats audio_info.hash. Likewise, an image URL taken from
     * trans_param.union_cover beats the album and base covers filled later.
     */
    static KGSong parseSong(JSONObject root) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(root, null, 96525096448521L);
            if (result.isSupported) {
                return (KGSong) result.result;
            }
        }
        KGSong song;
        // Any Throwable from the protocol parser is swallowed, so a malformed payload still yields
        // a song built by the fill steps alone.
        try {
            song = GetAudioInfoProtocol.parseAudioInfo(root);
        } catch (Throwable ignored) {
            song = null;
        }
        if (song == null) {
            song = new KGSong("");
        }
        fillBasicInfo(song, root);
        fillAudioInfo(song, root);
        fillSongNames(song, root);
        fillAlbumInfo(song, root);
        fillTransParam(song, root);
        fillTrackerInfo(song, root);
        return song;
    }

    private static JSONObject optObject(JSONObject root, String key) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(root, key, null, 96572341089292L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        return root != null ? root.optJSONObject(key) : null;
    }

    /**
     * Returns 0 for a null root or a missing key, so pickPositiveLong treats an absent base field
     * as no value.
     */
    private static long optLong(JSONObject root, String key) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(root, key, null, 96576636056589L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return root == null ? 0L : root.optLong(key);
    }

    /**
     * Returns an empty string for a null root, and org.json's optString also gives an empty string
     * for a missing key; firstNonEmpty skips both.
     */
    private static String optString(JSONObject root, String key) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(root, key, null, 96568046121995L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return root == null ? "" : root.optString(key);
    }

    private static void fillTrackerInfo(KGSong song, JSONObject root) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(song, root, null, 96542276317709L);
            if (result.isSupported) {
                return;
            }
        }
        JSONObject trackerObj = root.optJSONObject("tracker_info");
        if (trackerObj == null) {
            trackerObj = optObject(root.optJSONObject("copyright_info"), "tracker_info");
        }
        if (trackerObj == null) {
            trackerObj = root.optJSONObject("ticket_info");
        }
        if (trackerObj == null) {
            return;
        }

        // Type 3, not expired and fromTracker are fixed for every tracker built here. Auth,
        // module_id, open_time and ticket come from the JSON, and missing keys read as empty or 0.
        TrackerInfo trackerInfo = new TrackerInfo();
        trackerInfo.setAuth(trackerObj.optString("auth"));
        trackerInfo.setModuleId(trackerObj.optInt("module_id"));
        trackerInfo.setOpenTime(trackerObj.optString("open_time"));
        trackerInfo.setTicket(trackerObj.optString("ticket"));
        trackerInfo.setType(3);
        trackerInfo.setExpired(false);
        trackerInfo.setFromTracker(true);

        // A new ExtraInfo replaces any set by parseAudioInfo and holds only this tracker.
        // TeenPlayUrlRequester reads its ticket and open_time when building request parameters.
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.trackerInfo = trackerInfo;
        song.setExtraInfo(extraInfo);
    }

    private static void fillTransParam(KGSong song, JSONObject root) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(song, root, null, 96537981350412L);
            if (result.isSupported) {
                return;
            }
        }
        JSONObject transParamJson = root.optJSONObject("trans_param");
        if (transParamJson == null) {
            transParamJson = optObject(root.optJSONObject("copyright_info"), "trans_param");
        }
        if (transParamJson == null) {
            transParamJson = optObject(root.optJSONObject("copyright"), "trans_param");
        }
        if (transParamJson != null) {
            song.setMusicTransParamEnenty(MusicPkgFeeUtilsV3.parseTransParam(transParamJson));
        }
    }

    /**
     * Runs after fillBasicInfo and fillSongNames, so album ID and album name only fill gaps those
     * steps left.
     */
    private static void fillAlbumInfo(KGSong song, JSONObject root) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(song, root, null, 96559456187401L);
            if (result.isSupported) {
                return;
            }
        }
        JSONObject albumInfo = root.optJSONObject("album_info");
        if (albumInfo == null) {
            return;
        }

        if (song.getAlbumID() <= 0) {
            song.setAlbumID(albumInfo.optInt("album_id"));
        }
        if (TextUtils.isEmpty(song.getAlbumName())) {
            song.setAlbumName(albumInfo.optString("album_name"));
        }
        // The {size} placeholder in the cover template is filled first, then the URL is used as
        // the album cover and, if still empty, as the image URL.
        String cover = applyCoverSize(albumInfo.optString("cover"));
        if (TextUtils.isEmpty(song.getAlbumCover())) {
            song.setAlbumCover(cover);
        }
        if (TextUtils.isEmpty(song.getImageUrl())) {
            song.setImageUrl(cover);
        }
        // The raw album_info object is stored whenever it is present, even when every field above
        // was already set.
        song.setAlbumJson(albumInfo);
    }

    /**
     * Reads the nested audio_info block to fill gaps left by fillBasicInfo. Here timelength is
     * preferred over duration, which is the reverse of the root-level order.
     */
    private static void fillAudioInfo(KGSong song, JSONObject root) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(song, root, null, 96546571285006L);
            if (result.isSupported) {
                return;
            }
        }
        JSONObject audioInfo = root.optJSONObject("audio_info");
        if (audioInfo == null) {
            return;
        }

        // Falls back from hash to hash_128. If both are empty, no later step sets the hash, and
        // requestPlayUrl returns null for such a song.
        if (TextUtils.isEmpty(song.getHash())) {
            song.setHash(firstNonEmpty(
                    audioInfo.optString("hash"),
                    audioInfo.optString("hash_128")));
        }
        if (song.getBitrate() <= 0) {
            song.setBitrate(audioInfo.optInt("bitrate"));
        }
        if (song.getDuration() <= 0L) {
            // Example: timelength 0 and duration 215000 give pickPositiveLong(0, 215000) = 215000.
            // If both are missing, the result is 0 and the field stays non-positive.
            song.setDuration(pickPositiveLong(
                    audioInfo.optLong("timelength"),
                    audioInfo.optLong("duration")));
        }
        if (song.getFileSize() <= 0L) {
            song.setFileSize(pickPositiveLong(
                    audioInfo.optLong("filesize"),
                    audioInfo.optLong("filesize_128")));
        }
        if (TextUtils.isEmpty(song.getExtName())) {
            song.setExtName(audioInfo.optString("extname"));
        }

        // Each hash and size in this block comes from a single key. fillBasicInfo also accepts
        // 320hash, 320filesize, sqhash and sqfilesize.
        if (TextUtils.isEmpty(song.getHash320())) {
            song.setHash320(audioInfo.optString("hash_320"));
        }
        if (song.getFileSize320() <= 0) {
            song.setSize320(audioInfo.optInt("filesize_320"));
        }

        if (TextUtils.isEmpty(song.getSqHash())) {
            song.setSqHash(audioInfo.optString("hash_flac"));
        }
        if (song.getSqFileSize() <= 0) {
            song.setSqFileSize(audioInfo.optInt("filesize_flac"));
        }

        if (TextUtils.isEmpty(song.getHashHigh())) {
            song.setHashHigh(audioInfo.optString("hash_high"));
        }
        if (song.getSizeHigh() <= 0L) {
            song.setSizeHigh(audioInfo.optLong("filesize_high"));
        }
        // High and super durations also prefer the timelength_* key over the duration_* key.
        if (song.getDurationHigh() <= 0L) {
            song.setDurationHigh(pickPositiveLong(
                    audioInfo.optLong("timelength_high"),
                    audioInfo.optLong("duration_high")));
        }

        if (TextUtils.isEmpty(song.getHashSuper())) {
            song.setHashSuper(audioInfo.optString("hash_super"));
        }
        if (song.getSizeSuper() <= 0L) {
            song.setSizeSuper(audioInfo.optLong("filesize_super"));
        }
        if (song.getDurationSuper() <= 0L) {
            song.setDurationSuper(pickPositiveLong(
                    audioInfo.optLong("timelength_super"),
                    audioInfo.optLong("duration_super")));
        }
        if (TextUtils.isEmpty(song.getExtNameSuper())) {
            song.setExtNameSuper(audioInfo.optString("extname_super"));
        }
    }

    /**
     * First fill step: reads flat keys on the root itself, so these values beat those read later
     * from audio_info or base.
     */
    private static void fillBasicInfo(KGSong song, JSONObject root) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(song, root, null, 96533686383115L);
            if (result.isSupported) {
                return;
            }
        }
        if (TextUtils.isEmpty(song.getHash())) {
            song.setHash(root.optString("hash"));
        }
        if (song.getBitrate() <= 0) {
            song.setBitrate(root.optInt("bitrate"));
        }
        // At the root the order is duration, then timelength; pickPositiveLong takes the first
        // positive one.
        if (song.getDuration() <= 0L) {
            song.setDuration(pickPositiveLong(
                    root.optLong("duration"),
                    root.optLong("timelength")));
        }
        if (song.getFileSize() <= 0L) {
            song.setFileSize(pickPositiveLong(
                    root.optLong("filesize"),
                    root.optLong("filesize_128")));
        }
        if (TextUtils.isEmpty(song.getExtName())) {
            song.setExtName(root.optString("extname"));
        }
        if (TextUtils.isEmpty(song.getHash320())) {
            // The 320hash spelling is tried before hash_320. In the same way, 320filesize comes
            // before filesize_320, and sqhash and sqfilesize come before the flac keys.
            song.setHash320(firstNonEmpty(
                    root.optString("320hash"),
                    root.optString("hash_320")));
        }
        if (song.getFileSize320() <= 0) {
            song.setSize320((int) pickPositiveLong(
                    root.optLong("320filesize"),
                    root.optLong("filesize_320")));
        }
        if (TextUtils.isEmpty(song.getSqHash())) {
            song.setSqHash(firstNonEmpty(
                    root.optString("sqhash"),
                    root.optString("hash_flac")));
        }
        if (song.getSqFileSize() <= 0) {
            song.setSqFileSize((int) pickPositiveLong(
                    root.optLong("sqfilesize"),
                    root.optLong("filesize_flac")));
        }
        if (song.getAlbumAudioId() <= 0L) {
            song.setAlbumAudioId(root.optLong("album_audio_id"));
        }
        if (song.getAudioId() <= 0L) {
            song.setAudioId(root.optLong("audio_id"));
        }
        if (song.getAlbumID() <= 0) {
            song.setAlbumID(root.optInt("album_id"));
        }
        if (song.getPrivilege() <= 0) {
            song.setPrivilege(root.optInt("privilege"));
        }
        // Two-step fill of the same field: 320privilege is taken when positive; otherwise the next
        // check falls back to privilege_high.
        if (song.getPrivilegeHigh() <= 0) {
            song.setPrivilegeHigh(root.optInt("320privilege"));
        }
        if (song.getPrivilegeHigh() <= 0L) {
            song.setPrivilegeHigh(root.optLong("privilege_high"));
        }
        if (song.getPrivilegeSuper() <= 0L) {
            song.setPrivilegeSuper(root.optLong("privilege_super"));
        }
        if (song.getPayType() <= 0) {
            song.setPayType(root.optInt("pay_type"));
        }
        if (song.getFailProcess() <= 0) {
            song.setFailProcess(root.optInt("fail_process"));
        }

        // A filename such as Singer - Song can supply singer and song names before fillSongNames
        // runs, so it wins over the audio_name and author keys.
        String fileName = root.optString("filename");
        if (!TextUtils.isEmpty(fileName)) {
            fillNamesFromFileName(song, fileName);
        }

        // Only the root trans_param is read here for union_cover. When it is absent,
        // applyCoverSize returns an empty string, so the image URL stays empty and a later step
        // can still fill it.
        JSONObject transParam = root.optJSONObject("trans_param");
        String unionCover = transParam == null ? "" : transParam.optString("union_cover");
        if (TextUtils.isEmpty(song.getImageUrl())) {
            song.setImageUrl(applyCoverSize(unionCover));
        }
    }

    /**
     * Third fill step: each name, ID and cover is looked up at the root first and then in the
     * optional base object, through helpers that accept a null base.
     */
    private static void fillSongNames(KGSong song, JSONObject root) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(song, root, null, 96550866252303L);
            if (result.isSupported) {
                return;
            }
        }
        JSONObject base = root.optJSONObject("base");
        String songName = firstNonEmpty(
                root.optString("audio_name"),
                optString(base, "audio_name"),
                optString(base, "songname"));
        // Author priority runs key by key, root before base: author_name, singername, singer_name,
        // singer, author, then root nickname. After that come the first entries of the authors,
        // base authors, singerinfo and authorinfo arrays.
        String authorName = firstNonEmpty(
                root.optString("author_name"),
                optString(base, "author_name"),
                root.optString("singername"),
                optString(base, "singername"),
                root.optString("singer_name"),
                optString(base, "singer_name"),
                root.optString("singer"),
                optString(base, "singer"),
                root.optString("author"),
                optString(base, "author"),
                root.optString("nickname"),
                extractAuthorName(root.optJSONArray("authors")),
                extractAuthorName(base == null ? null : base.optJSONArray("authors")),
                extractAuthorName(root.optJSONArray("singerinfo")),
                extractAuthorName(root.optJSONArray("authorinfo")));
        // IDs already set by fillBasicInfo from the root are kept. This step adds the base
        // fallback when the root value is 0 or missing.
        if (song.getAlbumAudioId() <= 0L) {
            song.setAlbumAudioId(pickPositiveLong(
                    root.optLong("album_audio_id"),
                    optLong(base, "album_audio_id")));
        }
        if (song.getAudioId() <= 0L) {
            song.setAudioId(pickPositiveLong(
                    root.optLong("audio_id"),
                    optLong(base, "audio_id")));
        }
        if (song.getAlbumID() <= 0) {
            song.setAlbumID((int) pickPositiveLong(
                    root.optLong("album_id"),
                    optLong(base, "album_id")));
        }
        if (TextUtils.isEmpty(song.getSongName()) && !TextUtils.isEmpty(songName)) {
            song.setSongName(songName);
        }
        if (TextUtils.isEmpty(song.getSingerName()) && !TextUtils.isEmpty(authorName)) {
            song.setSingerName(authorName);
        }
        // Display and full name are rebuilt whenever a song name exists, overwriting what
        // fillNamesFromFileName may have set. Singer A and song B give A - B; with no singer, the
        // result is just B.
        if (!TextUtils.isEmpty(song.getSongName())) {
            String showName = TextUtils.isEmpty(song.getSingerName())
                    ? song.getSongName()
                    : song.getSingerName() + " - " + song.getSongName();
            song.setDisplayName(showName);
            song.setFullName(showName);
        }

        // Cover order is root album_sizable_cover, base album_sizable_cover, then base cover. It
        // applies only if no earlier step set the image URL.
        String cover = firstNonEmpty(
                root.optString("album_sizable_cover"),
                optString(base, "album_sizable_cover"),
                optString(base, "cover"));
        if (TextUtils.isEmpty(song.getImageUrl())) {
            song.setImageUrl(applyCoverSize(cover));
        }
        // The base object is stored only when present, so a payload without one leaves any
        // existing base JSON in place.
        if (base != null) {
            song.setBaseJson(base);
        }
    }

    /**
     * Splits on the first space-dash-space. Foo - Bar has the separator at index 3, giving singer
     * Foo and song Bar (from index 6). A - B - C gives singer A and song B - C.
     */
    private static void fillNamesFromFileName(KGSong song, String fileName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(song, fileName, null, 96555161220104L);
            if (result.isSupported) {
                return;
            }
        }
        if (TextUtils.isEmpty(song.getSongName()) || TextUtils.isEmpty(song.getSingerName())) {
            int index = fileName.indexOf(" - ");
            // An index of 0 (the name starts with the separator) or -1 (no separator) goes to the
            // else branch, which uses the whole filename as the song name.
            if (index > 0) {
                if (TextUtils.isEmpty(song.getSingerName())) {
                    song.setSingerName(fileName.substring(0, index));
                }
                if (TextUtils.isEmpty(song.getSongName())) {
                    song.setSongName(fileName.substring(index + 3));
                }
            } else if (TextUtils.isEmpty(song.getSongName())) {
                song.setSongName(fileName);
            }
        }
        // Same display-name rule as fillSongNames. It runs even when both names were already set,
        // refreshing the display and full name.
        if (!TextUtils.isEmpty(song.getSongName())) {
            String showName = TextUtils.isEmpty(song.getSingerName())
                    ? song.getSongName()
                    : song.getSingerName() + " - " + song.getSongName();
            song.setDisplayName(showName);
            song.setFullName(showName);
        }
    }

    /**
     * Only the first array element is consulted. A null or empty array, or a first element that is
     * not an object, yields an empty string.
     */
    private static String extractAuthorName(JSONArray authors) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(authors, null, 96563751154698L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (authors == null || authors.length() <= 0) {
            return "";
        }
        JSONObject author = authors.optJSONObject(0);
        if (author == null) {
            return "";
        }
        JSONObject base = author.optJSONObject("base");
        // Key order: author_name, its base copy, singername, its base copy, singer, and finally
        // name; the base object may be absent.
        return firstNonEmpty(
                author.optString("author_name"),
                optString(base, "author_name"),
                author.optString("singername"),
                optString(base, "singername"),
                author.optString("singer"),
                author.optString("name"));
    }

    /**
     * A song counts as playable if it has a hash or a positive album audio ID or audio ID.
     * requestPlayUrl itself still returns null when there is no hash.
     */
    static boolean isPlayable(KGSong song) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(song, null, 96529391415818L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return song != null && (!TextUtils.isEmpty(song.getHash()) || song.getAlbumAudioId() > 0L || song.getAudioId() > 0L);
    }

    /**
     * Returns first when it is positive, otherwise second clamped to at least 0: (0, 7) gives 7,
     * (5, 7) gives 5, and (-1, -3) gives 0.
     */
    private static long pickPositiveLong(long first, long second) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(first, second, null, 96580931023886L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return first > 0 ? first : Math.max(second, 0L);
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so null entries are skipped. A null array or
     * all-empty values give an empty string, never null.
     */
    private static String firstNonEmpty(String... values) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(values, null, 96585225991183L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Replaces every {size} occurrence with 480, so a/{size}/b.jpg becomes a/480/b.jpg. Null or
     * empty input yields an empty string.
     */
    private static String applyCoverSize(String cover) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cover, null, 96589520958984L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return TextUtils.isEmpty(cover) ? "" : cover.replace("{size}", "480");
    }
}

/*
 * Turns a JSON array string of song objects into KGSong instances. Names, hashes, sizes, album and
 * cover data, privileges and playlist state are copied from each object and its nested audio_info.
 * parseSongs is the entry without tracking data, while parseSongsWithTracker also applies a
 * tracker JSON (ticket, page id, parent page id) to every song. Each song then passes through
 * MusicPkgFeeUtilsV3.applyTransParam and DrabeNorDispatcher.transformSong before it is added.
 * Empty input, or any exception outside the locally caught setters, yields null rather than a
 * partial list.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import drabenor.DrabeNorDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongParser {

    public static ArrayList<KGSong> parseSongs(String dataStr, String channelId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(dataStr, channelId, null, 88072600684041L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        // Passes an empty tracker string, so the tracker branch is skipped for every song.
        return parseSongsWithTracker(dataStr, channelId, "");
    }

    /**
     * 获取歌曲的信息
     *
     * @param dataStr
     * @return ArrayList<KGSong>
     */
    public static ArrayList<KGSong> parseSongsWithTracker(String dataStr, String channelId, String trackerInfo) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(dataStr, channelId, trackerInfo, null, 88076895651338L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        // Null or empty input returns null, not an empty list.
        if (TextUtils.isEmpty(dataStr)) return null;
        try {
            JSONArray songArr = new JSONArray(dataStr);
            ArrayList<KGSong> songArrList = new ArrayList<KGSong>();
            for (int i = 0, len = songArr.length(); i < len; i++) {
                // An element that is not a JSON object fails this cast, and through the outer
                // catch the whole call returns null.
                JSONObject songObj = (JSONObject) songArr.get(i);
                // optJSONObject returns null when audio_info is absent; the check below then
                // throws, and the whole parse returns null.
                JSONObject audioInfoObj = songObj.optJSONObject("audio_info");

                // Entries lacking a hash or an audio_name are skipped, so the result can be
                // shorter than the input array.
                if (TextUtils.isEmpty(audioInfoObj.optString("hash")) ||
                        TextUtils.isEmpty(songObj.optString("audio_name"))) {
                    continue;
                }
                KGSong song = new KGSong("未知来源");
                // A missing author_name falls back to 未知歌手, and author "A" with title "B" gives "A
                // - B" for both display and file name.
                String fileName = songObj.optString("author_name", "未知歌手") + " - " + songObj.optString("audio_name");
                song.setDisplayName(fileName);
                song.setFileName(fileName);
                song.setArtistName(songObj.optString("author_name", "未知歌手"));
                song.setAlbumName(songObj.optString("album_name"));
                int albumCate = songObj.optInt("album_category");
                // Only categories 2 and 3 are stored, and any other value leaves the KGSong
                // default.
                if (albumCate == 3 || albumCate == 2) {
                    song.setAlbumCategory(albumCate);
                }

                // getLong and getString throw on a missing key, which aborts the whole parse; the
                // fallback to hash applies only when hash_128 is present but empty.
                song.setFileSize(audioInfoObj.getLong("filesize"));
                String sq_hash = audioInfoObj.getString("hash_128");
                if (TextUtils.isEmpty(sq_hash))
                    sq_hash = audioInfoObj.getString("hash");

                song.setHashValue(sq_hash);
                song.setQualityLevel(300);
                song.setBitrate(audioInfoObj.optInt("bitrate"));
                song.setExtName(audioInfoObj.optString("extname"));
                song.setDuration(audioInfoObj.optLong("duration"));
                song.setAlbumAudioId(songObj.optLong("album_audio_id", 0));
                song.setSourceType(1);
                song.setM4aFileSize(songObj.optInt("m4afilesize"));
                song.setHash320(audioInfoObj.optString("hash_320"));
                song.setSize320(audioInfoObj.optInt("filesize_320"));
                song.setArtistName(song.getArtistName());
                song.setTopicUrl(songObj.optString("topic_url"));

                String cover = songObj.optString("album_sizable_cover");
                // A template such as "cover_{size}.jpg" becomes "cover_240.jpg" in both fields;
                // without the placeholder only the cover URL is set, to the literal "album".
                if (!TextUtils.isEmpty(cover) && cover.contains("{size}")) {
                    song.setCoverUrl(cover.replace("{size}", "240"));
                    song.setAlbumSizableCover(cover.replace("{size}", "240"));
                } else {
                    song.setCoverUrl("album");
                }
                song.setRemark(songObj.optString("remark"));
                song.setBrief(songObj.optString("brief"));
                // An exception in one of these setters skips the rest of this block, but the song
                // is still kept.
                try {
                    song.setMvHashValue(songObj.optString("mvhash"));
                    song.setHashFlac(audioInfoObj.optString("hash_flac"));
                    song.setFileSizeFlac(audioInfoObj.optInt("filesize_flac"));
                    song.setVipSongFlag(songObj.optInt("is_vip_song"));
                } catch (Exception e) {
                }
                try {
                    song.setPrivileges(audioInfoObj.optInt("privilege"), audioInfoObj.optInt("privilege_320"), audioInfoObj.optInt("privilege_flac"));
                } catch (Exception e) {
                }
                song.setHasAccompany(songObj.optInt("has_accompany", 0));

                song.setAlbumIdString(songObj.optString("album_id"));
                // album_id is stored both as the raw string and as an int, and optInt yields 0
                // when it is not numeric.
                song.setAlbumID(songObj.optInt("album_id"));
                song.setType(songObj.optInt("type", 0));
                song.setPayType(audioInfoObj.optInt("pay_type", 0));
                song.setFailProcess(audioInfoObj.optInt("fail_process", 0));
                song.setOldCpy(audioInfoObj.optInt("old_cpy", -1));
                song.setTimestamp(SystemUtils.getServerTime());
                // Runs after the base fields are set and before the playlist, channel and tracker
                // fields.
                MusicPkgFeeUtilsV3.applyTransParam(songObj, song);
                try {
                    // An inlist of 0, or a missing inlist, maps to -1, and any other value maps to
                    // 1.
                    int inlist = songObj.optInt("inlist");
                    if (inlist == 0) {// 如果不在歌单
                        song.setInPlaylist(-1);
                    } else {// 在歌单
                        song.setInPlaylist(1);
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
                //用于设置操作位
                song.operationFlags = 1 << 10;

                song.setChannel(channelId);

                //解析tracker
                if (!TextUtils.isEmpty(trackerInfo)) {
                    // The tracker string is parsed again for each song, and invalid JSON throws so
                    // the whole call returns null; the TrackerInfo then copies the values just set
                    // on the song.
                    JSONObject trackerObj = new JSONObject(trackerInfo);
                    song.setTicket(trackerObj.optString("ticket"));
                    song.setPageId(trackerObj.optLong("page_id"));
                    song.setParentPageId(trackerObj.optString("ppage_id"));

                    //解析尾巴字段
                    TrackerInfo tracker = new TrackerInfo();
                    tracker.setPPageId(song.getParentPageId());
                    tracker.setTicket(song.getTicket());
                    tracker.setPageId(song.getPageId());
                    ExtraInfo extraInfo = new ExtraInfo();
                    extraInfo.trackerInfo = tracker;
                    song.setExtraInfo(extraInfo);
                }
                //解析转码字段
                DrabeNorDispatcher.transformSong(song, audioInfoObj);
                songArrList.add(song);
            }
            // The list may be empty when every entry was skipped.
            return songArrList;
        } catch (Exception e) {
        }

        return null;
    }

}

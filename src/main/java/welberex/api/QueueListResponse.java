/*
 * Parses the server reply for a room's play queue into a response holding the list version,
 * quantity, room name, source details and a list of KGSong objects. parse() reads the status
 * envelope and turns data.source and source_details into a WelbeRexQueueExtra through parseExtra.
 * It then pushes that extra's source type into the shared WelbeRexController. Last, it hands
 * songs_info to WelbeRexSongParser together with a follow tag built from the controller's room
 * info. inflateSong and attachSongExtend are public static helpers: one turns a single song object
 * into a KGSong, and the other attaches per-song source data.
 */
package welberex.api;

import android.text.TextUtils;
import android.util.Log;

import app.dalrebex.WelbeRexSongParser;
import app.dalrebex.WelbeRexTracer;
import app.evbevik.EvbeVikAttrUtils;
import app.model6.ItemInfo;
import app.belrivik.AdFreeUtil;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.RankDetail;
import com.zaltatro.android.welberex.entity.WelbeRexInfo;
import com.zaltatro.android.welberex.entity.queue.WelbeRexQueueExtra;
import com.zaltatro.android.welberex.entity.queue.WelbeRexSongExtra;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import drabenor.DrabeNorDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建房间的返回entity
 */
public class QueueListResponse extends ItemInfo {
    /**
     * 时间戳
     */
    public int timestamp;
    /**
     * 队列总数
     */
    public int quantity;
    public String listVersion;
    /**
     * 房间名
     */
    public String roomName;

    /**
     * 队列来源
     */
    public WelbeRexQueueExtra extra;

    /**
     * 音频列表
     */
    public List<KGSong> songs;

    /**
     * Returns null only for null or empty input. Malformed JSON or a failing step is logged and
     * reported, and the entity filled so far is returned, so callers must check index and songs
     * rather than expect an exception.
     */
    public static QueueListResponse parse(String json) {
        WelbeRexTracer.trace(WelbeRexTracer.TraceType.CREATE_ROOM, "FetchListRespEntity.kgSongs parse start");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        QueueListResponse entity = new QueueListResponse();
        // Room info is read before parsing, so the follow tag below reflects the controller's room
        // at the time of the call.
        final WelbeRexInfo roomInfo = WelbeRexController.getInstance().getRoomInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A status of 1 means success. Any other value stores the error text in title and
            // errcode in total, and leaves songs null.
            entity.index = jsonObject.optInt("status");
            if (entity.index != 1) {
                entity.title = jsonObject.optString("error");
                entity.total = jsonObject.optInt("errcode");
            } else {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    entity.timestamp = data.optInt("timestamp");
                    entity.quantity = data.optInt("quantity");
                    entity.listVersion = data.optString("list_version");
                    entity.roomName = data.optString("room_name");
                    entity.extra = parseExtra(data);
                    // The controller's mode is updated only when source_details was present and
                    // parseExtra returned an extra.
                    if (entity.extra != null) {
                        WelbeRexController.getInstance().setMode(entity.extra.getSourceType());
                    }
                    JSONArray songs_info = data.optJSONArray("songs_info");
                    // Songs becomes a new empty list whenever data exists, even without
                    // songs_info. It stays null only for an error status or missing data.
                    entity.songs = new ArrayList<>();
                    WelbeRexTracer.trace(WelbeRexTracer.TraceType.CREATE_ROOM, "FetchListRespEntity.kgSongs start");
                    String followTag = WelbeRexComUtils.buildFollowTag(roomInfo);
                    if (songs_info != null) {
                        entity.songs.addAll(WelbeRexSongParser.createKGSongs(songs_info, followTag, entity.extra));
                        WelbeRexTracer.trace(WelbeRexTracer.TraceType.CREATE_ROOM, "FetchListRespEntity.kgSongs end");
                    }
                }
            }

        } catch (Exception e) {
            DebugLog.logErrorPair("FetchListRespEntity", Log.getStackTraceString(e));
            DebugLog.reportException(e);
        }
        return entity;
    }

    /**
     * Builds a KGSong from one song object. It stamps fixed flag, source id and from-type values,
     * and uses the current server time as both the add date and the update time.
     */
    public static KGSong inflateSong(JSONObject songJson, String followTag) {
        KGSong kgsong = new KGSong(followTag);
        kgsong.setSongFlag(3);
        kgsong.setSourceId(300);
        kgsong.setFromType(1);
        long serverTime = SystemUtils.getServerTime();
        kgsong.setAddDate(serverTime);
        kgsong.setUpdateTime(serverTime);
        kgsong.setAlbumAudioId(songJson.optLong("genting_album_audio_id"));
        String songName = songJson.optString("songname");
        String singerName = songJson.optString("singername");
        // The names are combined only when both are present: singer "A" and song "B" give the
        // display and full name "A - B". If one side is empty, only the other side is set and no
        // display name is written.
        if (!TextUtils.isEmpty(songName) && !TextUtils.isEmpty(singerName)) {
            kgsong.setDisplayName(singerName + " - " + songName);
            kgsong.setFullName(singerName + " - " + songName);
            kgsong.setSongName(songName);
            kgsong.setSingerName(singerName);
        } else if (!TextUtils.isEmpty(singerName)) {
            kgsong.setSingerName(singerName);
        } else if (!TextUtils.isEmpty(songName)) {
            kgsong.setSongName(songName);
        }

        // Duration arrives in seconds and is stored in milliseconds, so 215 becomes 215000.
        kgsong.setDuration(songJson.optLong("duration") * 1000);
        kgsong.setFileSize(songJson.optInt("filesize"));
        kgsong.setBitrate(songJson.optInt("bitrate"));
        //低品hash
        String hash = songJson.optString("genting_hash");
        // Each hash is lowercased and set only when non-empty. The matching file sizes are set in
        // every case and default to 0 when missing.
        if (!TextUtils.isEmpty(hash)) {
            kgsong.setHash(hash.toLowerCase());
        }
        //高品hash
        hash = songJson.optString("hash_320");
        if (!TextUtils.isEmpty(hash)) {
            kgsong.setHash320(hash.toLowerCase());
        }
        kgsong.setHighFileSize(songJson.optInt("filesize_320"));
        //hash_flac
        hash = songJson.optString("hash_flac");
        if (!TextUtils.isEmpty(hash)) {
            kgsong.setHashSuper(hash.toLowerCase());
        }
        kgsong.setSuperFileSize(songJson.optInt("filesize_flac"));
        kgsong.setFailProcess(songJson.optInt("fail_process"));
        kgsong.setPayType(songJson.optInt("pay_type"));
        // The resource type falls back to "audio" when the key is missing.
        kgsong.setResType(songJson.optString("type", "audio"));
        kgsong.setOldCpy(songJson.optInt("old_cpy"));
        kgsong.setExtName(songJson.optString("extname"));

        // A failure while setting privileges is logged only when debug logging is on. Building the
        // song then goes on with the remaining fields.
        try {
            kgsong.setPrivileges(songJson.optInt("privilege_128"), songJson.optInt("privilege_320"), songJson.optInt("privilege_flac"));
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("inflateKGSong", Log.getStackTraceString(e));
            }
        }
        MusicPkgFeeUtilsV3.applyTransParam(songJson, kgsong); // 音乐打包
        EvbeVikAttrUtils.applyTransParams(songJson, kgsong);
        AdFreeUtil.applyFreeForAd(songJson, kgsong);
        JSONObject albumInfo = songJson.optJSONObject("album_info");
        if (albumInfo != null) {
            kgsong.setAlbumId(albumInfo.optString("album_id"));
            // The numeric album id comes from the string id, with 0 passed as the fallback value.
            kgsong.setAlbumID(StringUtils2.toInt(kgsong.getAlbumId(), 0));
            kgsong.setAlbumName(albumInfo.optString("album_name"));
            kgsong.setCoverUrl(albumInfo.optString("sizable_cover"));
        }
        // This transform runs last, after every other field is set, and receives the raw song
        // object.
        DrabeNorDispatcher.transformSong(kgsong, songJson);
        return kgsong;
    }

    /**
     * Returns null when the object or its source_details is missing. Otherwise it always returns
     * an extra, whose detail and title stay unset for an unknown source or a missing sub-object.
     */
    public static WelbeRexQueueExtra parseExtra(JSONObject object) {
        if (object == null) {
            return null;
        }
        JSONObject result = null;
        JSONObject sourceDetails = object.optJSONObject("source_details");
        if (sourceDetails == null) {
            return null;
        }
        WelbeRexQueueExtra queueExtra = new WelbeRexQueueExtra();
        int source = object.optInt("source");
        // The source picks the sub-object: 1 is special, 2 is album, 3 is rank wrapped in a
        // RankDetail, and 4 and 5 both use sound_read. For example, source 2 with an album object
        // sets an AlbumDetail.
        switch (source) {
            case 1:
                // 歌单
                result = sourceDetails.optJSONObject("special");
                if (result != null) {
                    queueExtra.setDetail(new WelbeRexQueueExtra.SpecialDetail().fromJson(result));
                }
                break;
            case 2:
                // 专辑
                result = sourceDetails.optJSONObject("album");
                if (result != null) {
                    queueExtra.setDetail(new WelbeRexQueueExtra.AlbumDetail().fromJson(result));
                }
                break;
            case 3:
                // 排行榜
                result = sourceDetails.optJSONObject("rank");
                if (result != null) {
                    RankDetail rankDetail = new RankDetail();
                    rankDetail.fromJson(result);
                    queueExtra.setDetail(new WelbeRexQueueExtra.SoundDetail(rankDetail));
                }
                break;
            case 5:
            case 4:
                result = sourceDetails.optJSONObject("sound_read");
                if (result != null) {
                    queueExtra.setDetail(new WelbeRexQueueExtra.TopicDetail().fromJson(result));
                }
                break;
            default:
                result = null;
                break;
        }
        // The title holds the raw JSON text of the chosen sub-object and is set only when one was
        // found.
        if (result != null) {
            queueExtra.setTitle(result.toString());
        }
        return queueExtra;
    }

    /**
     * Always attaches a new extra carrying genting_source to the song. The extend block is added
     * only when genting_extend exists, the queue's raw type is 5 and that block holds a sound_read
     * object.
     */
    public static void attachSongExtend(KGSong kgSong, JSONObject songInfo, WelbeRexQueueExtra queueExtra) {
        WelbeRexSongExtra extra = new WelbeRexSongExtra();
        extra.setSource(songInfo.optInt("genting_source"));
        JSONObject extend = songInfo.optJSONObject("genting_extend");
        if (extend != null && queueExtra != null && queueExtra.getRawType() == 5) {
            WelbeRexSongExtra.Extend songExtend = new WelbeRexSongExtra.Extend();
            JSONObject object = extend.optJSONObject("sound_read");
            if (object != null) {
                songExtend.setSort(object.optInt("sort"));
                songExtend.setSpecialTag(object.optInt("special_tag"));
                songExtend.setSortIndex(object.optInt("sortindex"));
                songExtend.setReverse(object.optInt("reverse"));
                songExtend.setSongCount(object.optInt("songcount"));
                extra.setExtend(songExtend);
            }
        }
        kgSong.setWelbeRexExtra(extra);
    }
}

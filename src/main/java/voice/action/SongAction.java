/*
 * Parses song search results from the semantic result once, in the constructor, into the inherited
 * songs list. execute then hands that list to PlayMusicUtils.playSongs as a guess request with
 * play-all off. parseSongs also sets timestamp, total and hitSlots. Entries missing key fields are
 * skipped, and a failure partway through keeps the songs parsed so far.
 */
package voice.action;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.PlayerLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放音乐
 */
public class SongAction extends BaseSemanticAction {

    public SongAction(SemanticResult result) {
        super(result);
        // songs stays null when result or its data is null or the JSON cannot be parsed. execute
        // then logs the error path.
        if (result != null && result.data != null) {
            try {
                songs = parseSongs(new JSONObject(result.data.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private List<KGSong> parseSongs(JSONObject json) {
        List<KGSong> songList = new ArrayList<>();
        try {
            //先获取timestamp 时间戳
            timestamp = json.optLong("timestamp");
            total = json.optInt("total");
            hitSlots = json.optJSONArray("hit_slots");

            // A missing or null "info" returns an empty list, not null, so execute takes the
            // success log path without playing anything.
            if (json.isNull("info")) {
                return songList;
            }
            JSONArray jsonArray = json.getJSONArray("info");
            int arrayLen = jsonArray.length();
            for (int i = 0; i < arrayLen; i++) {
                KGSong song = new KGSong("/语音交互框");
                song.setSourceType("3");
                JSONObject jo = null;
                try {
                    jo = jsonArray.getJSONObject(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Only these three fields are checked up front. Entries lacking any of them are
                // skipped silently.
                if (jo == null || jo.isNull("filename") || jo.isNull("hash") || jo.isNull("filesize")) {
                    continue;
                }

                String songName = StringUtils2.decodeFileName(jo.getString("filename"));
                String displayName = jo.optString("songname");
                // When songname is empty, songname_original and othername_original are joined with
                // no separator, so "A" and "B" give "AB".
                if (TextUtils.isEmpty(displayName)) {//如果显示名为空那么取原始数据
                    displayName = jo.optString("songname_original");
                    String songAndAuthor = jo.optString("othername_original");
                    if (!TextUtils.isEmpty(songAndAuthor)) {
                        displayName = displayName + songAndAuthor;

                    }
                }
                // The song name receives the display text, while the display name receives the
                // decoded filename.
                song.setSongName(displayName);

                song.setAlbumIdString(jo.optString("album_id"));//专辑id
                song.setAlbumAudioId(jo.optLong("album_audio_id", 0L));
                song.setDisplayName(songName);
                song.setSingerName(jo.optString("singername"));
                song.setIsOriginal(jo.optInt("isoriginal"));//原唱翻唱
                song.setTopic(jo.optString("topic"));

                // This getLong, and the later getInt and getString calls outside a try, throw when
                // a field is missing. That ends the whole loop through the outer catch and returns
                // only the songs already added.
                song.setSize(jo.getLong("filesize"));
                String hash = jo.getString("hash");
                if (hash != null) {
                    song.setHashValue(hash);
                    song.setHashType(300);
                }

                song.setBitrate(jo.getInt("bitrate"));
                // The default "0" applies only when album_id is missing. An empty value gives 0,
                // and non-numeric text makes Integer.valueOf throw, which ends parsing like any
                // other uncaught error.
                String albumid = jo.optString("album_id", "0");
                if (!TextUtils.isEmpty(albumid)) {
                    song.setAlbumID(Integer.valueOf(albumid));
                } else {
                    song.setAlbumID(0);
                }

                song.setAlbumName(jo.optString("album_name"));
                song.setAlbumAudioId(jo.optLong("album_audio_id", 0L));//专辑音频id

                song.setExtName(jo.getString("extname"));
                long duration = jo.getLong("duration");
                // duration is scaled by 1000 before storing, so 200 becomes 200000.
                song.setDuration(duration * 1000L);
                song.setIsNew(jo.getInt("isnew"));

                int m4afilesize = jo.getInt("m4afilesize");
                if (m4afilesize > 0) {
                    song.setM4aSize(m4afilesize);
                } else if (duration > 0) {
                    // When m4afilesize is 0 or less, the size is estimated as duration × 128 × 32.
                    // For example, 200 gives 819200. If duration is 0 or less too, no m4a size is
                    // set.
                    song.setM4aSize((int) duration * 128 * 32);

                }

                // m4ahash is optional, unlike 320hash, 320filesize and mvhash, which are required.
                if (!jo.isNull("m4ahash")) {
                    song.setM4aHash(jo.getString("m4ahash"));
                }
                song.setHighQualityHash(jo.getString("320hash"));
                song.setHighQualitySize(jo.getInt("320filesize"));

                song.setOnlineType(1);
                song.setMvHashValue(jo.getString("mvhash"));

                song.setTopic(jo.optString("topic"));
                song.setFailProcess(jo.optInt("fail_process"));
                song.setPayType(jo.optInt("pay_type"));//支付类型
                song.setRpType(jo.optString("rp_type"));//歌曲类型
                song.setServerTime(SystemUtils.getServerTime());//设置入库添加时间
                song.setOldCpy(jo.optInt("old_cpy", -1));
                try {
                    // These four reads share one try, so the first missing field leaves every
                    // field after it unset.
                    song.setSqHash(jo.getString("sqhash"));
                    song.setSqSize(jo.getInt("sqfilesize"));
                    song.setFeeType(jo.getInt("feetype"));
                    song.setSrcType(jo.getInt("srctype"));
                } catch (Exception e) {
                }
                try {
                    song.setAccompany(jo.optInt("Accompany", 0));
                } catch (Exception e) {
                }
                try {
                    // All three privilege values must be present, or none is set.
                    song.setPrivileges(jo.getInt("privilege"), jo.getInt("320privilege"), jo.getInt("sqprivilege"));
                } catch (Exception e) {
                }
                //电台参数
                try {
                    song.setRadioSource(jo.getString("source"));
                    song.setRadioSourceId(jo.getLong("sourceid"));
                } catch (Exception e) {
                }

                try {
                    ExtraInfo extraInfo = new ExtraInfo();
                    TrackerInfo trackerInfo = new TrackerInfo();
                    trackerInfo.setAuth(jo.optString("auth"));
                    trackerInfo.setModuleId(jo.optInt("module_id"));
                    trackerInfo.setOpenTime(jo.optString("open_time"));

                    // The billing type is always 2, whatever the input says.
                    trackerInfo.setBillingType(2);
                    extraInfo.trackerInfo = trackerInfo;
                    song.setExtraInfo(extraInfo);

                } catch (Exception e) {
                    e.printStackTrace();

                }
                try {
                    // A missing is_vip_song also skips playable, because both share this try.
                    song.setIsVipSong(jo.getInt("is_vip_song"));
                    song.setPlayable(jo.getInt("playable"));
                } catch (Exception e) {

                }
                songList.add(song);
            }
            return songList;
        } catch (Exception e) {
            e.printStackTrace();
            return songList;
        }
    }

    @Override
    public JSONArray getJsonArray() {
        return hitSlots;
    }

    @Override
    public int execute(Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("voice helper", "VoiceDingdangSdk 执行歌曲命令");
        }
        super.execute(context);

        if (songs != null) {
            // An empty list logs the success message without starting playback.
            if (songs != null && !songs.isEmpty()) {
                KGSong[] kgSongs = songs.toArray(new KGSong[songs.size()]);
                // isplayall is false and isGuess is true. With fewer than 5 songs, and neither
                // repeat-one nor radio active, the songs are inserted instead of batch-played.
                PlayMusicUtils.playSongs(context, kgSongs, false, true);
            }
            PlayerLogger.logSimple("SongAction", "playSongs " + result.toString());
        } else {
            PlayerLogger.logSimple("SongAction", "playSongs error " + result.toString());
        }
        // Every path returns 1, just as the base execute does.
        return 1;
    }


}

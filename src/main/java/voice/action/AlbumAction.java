/*
 * Builds a playable song list from an album or playlist result and plays it. The constructor
 * parses result.data as JSON once and stores the songs in the inherited songs field; parseSongs
 * also records timestamp, total and hit_slots on the inherited fields. execute later calls the
 * base execute, hands the list to PlayMusicUtils.playSongs when it holds songs, and logs the
 * outcome.
 */
package voice.action;

import android.content.Context;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.PlayerLogger;

import track.FileNameInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumAction extends BaseSemanticAction {
    private final String tag = "AlbumAction";

    public AlbumAction(final SemanticResult result) {
        super(result);

        // With no result or no data, parsing is skipped and songs is not assigned here.
        if (result == null || result.data == null) {
            return;
        }

        // A JSONException from the top-level parse is printed, and songs is again left unassigned.
        try {
            final JSONObject data = new JSONObject(result.data.toString());
            super.songs = parseSongs(data);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Required keys are read with get* calls, so a missing filesize, hash, bitrate, m4afilesize,
     * extname, duration, 320hash or 320filesize throws, and the outer catch ends the whole loop,
     * returning only the songs parsed before that item.
     */
    private List<KGSong> parseSongs(final JSONObject object) {
        final List<KGSong> list = new ArrayList<KGSong>();

        try {
            this.timestamp = object.optLong("timestamp");
            this.total = object.optInt("total");
            this.hitSlots = object.optJSONArray("hit_slots");
            // getJSONArray throws when 'info' is absent, so that case leaves through the outer
            // catch with an empty list.
            final JSONArray info = object.getJSONArray("info");
            if (info == null) {
                return list;
            }

            final int length = info.length();
            for (int i = 0; i < length; i = i + 1) {
                final JSONObject item = info.getJSONObject(i);
                // Items without 'filename' are skipped, and the loop moves on to the next item.
                if (item == null || !item.has("filename")) {
                    continue;
                }


                final KGSong song = new KGSong("/语音交互框");
                song.setSourceType("3");

                final String fileName =
                        StringUtils2.normalizeFileName(item.getString("filename"));

                // Singer and track name come from parsing the normalized filename; songname is
                // stored as given.
                final FileNameInfo nameInfo = SongTitleParser.parseTitle(fileName);
                song.setSingerName(nameInfo.getSinger());
                song.setTrackName(nameInfo.getTrackName());
                song.setSongName(item.optString("songname"));

                final long fileSize = item.getLong("filesize");
                song.setFileSize(fileSize);
                song.setHash(item.getString("hash"));
                song.setSourceId(300);

                song.setBitrate(item.getInt("bitrate"));
                song.setM4aFileSize(item.getInt("m4afilesize"));
                song.setExtName(item.getString("extname"));

                // Duration is multiplied by 1000, so 245 becomes 245000.
                final long duration = item.getLong("duration") * 1000;
                song.setDuration(duration);
                song.setSongType(1);
                song.setHqHash(item.getString("320hash"));

                song.setHqFileSize(item.getInt("320filesize"));
                // The display name is read after the name fields are set and saved as the original
                // display name.
                final String displayName = song.getDisplayName();
                song.setOriginalDisplayName(displayName);
                song.setTopic(item.optString("topic"));

                // Optional fields sit in their own try blocks: a missing key skips the rest of its
                // block, but the song is still added.
                try {
                    song.setMvHashValue(item.getString("mvhash"));
                    song.setSqHash(item.getString("sqhash"));

                    final int sqFileSize = item.getInt("sqfilesize");
                    song.setSqFileSize(sqFileSize);

                    final int feeType = item.getInt("feetype");
                    song.setFeeType(feeType);
                } catch (final Exception e) {
                    e.printStackTrace();
                }

                // When logging is on, the three privilege values are read a second time only to
                // build the log line.
                try {
                    final int privilege = item.getInt("privilege");
                    final int hqPrivilege = item.getInt("320privilege");
                    final int sqPrivilege = item.getInt("sqprivilege");
                    song.setPrivileges(privilege, hqPrivilege, sqPrivilege);

                    if (DebugLog.anyLogEnabled) {
                        final StringBuilder builder = new StringBuilder();
                        builder.append("privilege:");

                        final int loggedPrivilege = item.getInt("privilege");
                        builder.append(loggedPrivilege);
                        builder.append("320privilege:");

                        final int loggedHqPrivilege = item.getInt("320privilege");
                        builder.append(loggedHqPrivilege);
                        builder.append("sqprivilege:");
                        final int loggedSqPrivilege = item.getInt("sqprivilege");
                        builder.append(loggedSqPrivilege);
                        final String message = builder.toString();
                        DebugLog.logInfoWithStack("voicedev", message);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }


                int value = item.optInt("has_accompany", 0);
                song.setHasAccompany(value);

                song.setAlbumId(item.optString("album_id"));

                song.setRpType(item.optString("rp_type", ""));
                song.setPayType(item.optInt("pay_type", 0));
                song.setFailProcess(item.optInt("fail_process", 0));

                // old_cpy defaults to -1 when absent, unlike the other optional ints here, which
                // default to 0.
                value = item.optInt("old_cpy", -1);
                song.setOldCpy(value);

                final long serverTime = SystemUtils.getServerTime();
                song.setServerTime(serverTime);

                final long albumAudioId = item.optLong("album_audio_id", 0);
                song.setAlbumAudioId(albumAudioId);

                try {
                    // A missing or zero 'inlist' maps to -1, and any other value maps to 1.
                    value = item.optInt("inlist");
                    if (value == 0) {
                        song.setInList(-1);
                    } else {
                        song.setInList(1);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }

                // If is_vip_song is missing, playable is not read either, and the failure is
                // dropped without a trace.
                try {
                    final int vipSong = item.getInt("is_vip_song");
                    song.setVipSong(vipSong);

                    final int playable = item.getInt("playable");
                    song.setPlayable(playable);
                } catch (final Exception e) {
                }

                if (DebugLog.anyLogEnabled) {
                    final StringBuilder builder = new StringBuilder();

                    builder.append("kdev log 是否在版权列表中：");
                    final boolean inCopyrightList = song.isInCopyrightList();
                    builder.append(inCopyrightList);
                    final String message = builder.toString();
                    DebugLog.logDebug(message);
                }

                list.add(song);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public int execute(final Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 执行专辑或歌单命令");
        }

        super.execute(context);
        if (super.songs == null) {
            PlayerLogger.logSimple("AlbumAction", "playSongs error " + result.toString());
        } else {
            if (super.songs != null && !super.songs.isEmpty()) {

                final List<KGSong> songList = super.songs;
                // toArray with an array of exactly the list size fills and returns that same
                // array.
                final KGSong[] array = new KGSong[songList.size()];
                final KGSong[] songArray = super.songs.toArray(array);


                PlayMusicUtils.playSongs(context, songArray, false, true);
            }

            PlayerLogger
                    .logSimple("AlbumAction", "playSongs " + super.result.toString());
        }

        return 1;
    }
}

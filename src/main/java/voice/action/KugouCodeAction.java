/*
 * Turns a result whose type label is '酷狗码' into songs and plays them. The constructor parses
 * result.data once. parseSongs accepts either a single object or an array under 'list' and reads a
 * numeric type from 'info'. parseSong maps each item to a KGSong, reading size, name, copy flag,
 * duration and album audio id from different keys when that type is 4. execute plays the list
 * through PlayMusicUtils.playSongs, and getText answers from the list alone.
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

public class KugouCodeAction extends BaseSemanticAction {
    private final String tag = "voice helper";
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;
    private final int codeFive = 5;

    public KugouCodeAction(final SemanticResult result) {
        super(result);

        // With no result or no data, songs is not assigned here; getText and execute treat a null
        // list the same as an empty one.
        if (result == null || result.data == null) {
            return;
        }
        try {
            final JSONObject data = new JSONObject(result.data.toString());
            super.songs = parseSongs(data);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    private List<KGSong> parseSongs(final JSONObject object) {
        final List<KGSong> list = new ArrayList<KGSong>();

        try {
            final Object listValue = object.opt("list");
            JSONArray array;
            int type;

            // A single object under 'list' is wrapped into a one-element array so both shapes
            // share the loop below; any other value, including a missing key, leaves array null.
            if (listValue instanceof JSONObject) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("voice helper", "单曲");
                }

                final JSONObject single = (JSONObject) listValue;
                array = new JSONArray();
                array.put(single);
            } else if (listValue instanceof JSONArray) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("voice helper", "集合");
                }

                final String listKey = "list";
                // Re-reading via getJSONArray returns the same array that opt already found.
                array = object.getJSONArray(listKey);
            } else {
                array = null;
            }

            final String infoKey = "info";
            // 'info' must be a JSON object. If it is missing, optInt on null throws; if it has
            // another type, the cast throws. Either way the outer catch returns an empty list,
            // even when 'list' held songs.
            final JSONObject info = (JSONObject) object.opt(infoKey);
            final String typeKey = "type";
            // optInt yields 0 when 'type' is absent, which selects the non-4 parsing path.
            type = info.optInt(typeKey);
            if (DebugLog.anyLogEnabled) {
                final StringBuilder builder = new StringBuilder();
                builder.append("getKgSongFromJson type:");
                builder.append(type);

                final String message =
                        builder.toString();
                DebugLog.logDebugPair("voice helper", message);
            }

            if (array == null) {
                return list;
            }

            final int length = array.length();
            for (int i = 0; i < length; i = i + 1) {
                // getJSONObject throws for an element that is not an object, and the outer catch
                // then returns the songs collected so far.
                final JSONObject item = array.getJSONObject(i);
                final KGSong song;
                // An item with 'filename' is taken whatever the type; under type 4 an item with
                // only 'name' is also taken. Example: with type 4, {'name':...} is parsed; with
                // type 0, the same item is skipped.
                if (item != null && item.has("filename")) {
                    song = parseSong(item, type);
                    list.add(song);
                } else if (item != null && item.has("name") && 4 == type) {
                    song = parseSong(item, type);
                    list.add(song);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike AlbumAction, nearly every field is read with opt* calls and defaults. The name read
     * can throw; its failure is printed and leaves fileName null before title parsing. The only
     * other read that can throw is the is_vip_song/playable pair.
     */
    private KGSong parseSong(final JSONObject object, final int type) {

        String fileName = null;
        final KGSong song = new KGSong("/语音交互框");
        song.setSourceType("3");
        try {
            // Type 4 items use 'size', 'name', 'media_old_cpy', 'timelen' and 'mixsongid'; other
            // items use 'filesize', 'filename', 'old_cpy', 'duration' and 'album_audio_id'. Both
            // paths multiply the time by 1000, so timelen 200 becomes 200000.
            if (4 == type) {
                final long size = object.optLong("size");
                song.setFileSize(size);

                final String nameKey = "name";
                fileName = object.getString(nameKey);
                fileName = StringUtils2.normalizeFileName(fileName);

                final int mediaOldCpy = object.optInt("media_old_cpy", -1);
                song.setOldCpy(mediaOldCpy);

                final long timeLen = object.optLong("timelen");
                final long timeLenMillis = timeLen * 1000;
                song.setDuration(timeLenMillis);

                final long evleLioId = object.optLong("mixsongid", 0);
                song.setAlbumAudioId(evleLioId);
            } else {
                final String fileSizeKey = "filesize";
                final long fileSize = object.optLong(fileSizeKey);
                song.setFileSize(fileSize);

                final String fileNameKey = "filename";
                fileName = object.getString(fileNameKey);
                fileName = StringUtils2.normalizeFileName(fileName);

                final String oldCpyKey = "old_cpy";
                final int oldCpy = object.optInt(oldCpyKey, -1);
                song.setOldCpy(oldCpy);

                final String durationKey = "duration";
                final long duration = object.optLong(durationKey);
                final long durationMillis = duration * 1000;
                song.setDuration(durationMillis);

                final String albumAudioIdKey = "album_audio_id";
                final long albumAudioId = object.optLong(albumAudioIdKey, 0);
                song.setAlbumAudioId(albumAudioId);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        // Singer and track name come from parsing the normalized 'filename', or for type 4 the
        // normalized 'name'.
        final FileNameInfo nameInfo = SongTitleParser.parseTitle(fileName);

        song.setSingerName(nameInfo.getSinger());
        song.setTrackName(nameInfo.getTrackName());

        final String hashKey = "hash";
        final String hash = object.optString(hashKey);
        song.setHash(hash);

        song.setSourceId(300);

        final String bitrateKey = "bitrate";
        final int bitrate = object.optInt(bitrateKey);
        song.setBitrate(bitrate);

        final String m4aFileSizeKey = "m4afilesize";
        final int m4aFileSize = object.optInt(m4aFileSizeKey);
        song.setM4aFileSize(m4aFileSize);

        final String extNameKey = "extname";
        final String extName = object.optString(extNameKey);
        song.setExtName(extName);

        song.setSongType(1);

        final String hqHashKey = "320hash";
        final String hqHash = object.optString(hqHashKey);
        song.setHqHash(hqHash);

        final String hqFileSizeKey = "320filesize";
        final int hqFileSize = object.optInt(hqFileSizeKey);
        song.setHqFileSize(hqFileSize);

        // The display name is read after the name and hash fields are set and saved as the
        // original display name.
        final String displayName = song.getDisplayName();
        song.setOriginalDisplayName(displayName);

        final String topicKey = "topic";
        final String topic = object.optString(topicKey);
        song.setTopic(topic);


        // These opt* reads fall back to empty strings and zeros instead of throwing.
        try {
            final String mvHashKey = "mvhash";
            final String mvHash = object.optString(mvHashKey);
            song.setMvHashValue(mvHash);

            final String sqHashKey = "sqhash";
            final String sqHash = object.optString(sqHashKey);

            song.setSqHash(sqHash);
            final String sqFileSizeKey = "sqfilesize";

            final int sqFileSize = object.optInt(sqFileSizeKey);
            song.setSqFileSize(sqFileSize);

            final String feeTypeKey = "feetype";
            final int feeType = object.optInt(feeTypeKey);
            song.setFeeType(feeType);
        } catch (final Exception e) {
            e.printStackTrace();
        }


        // This privilege log line is built and written whether or not DebugLog.anyLogEnabled is
        // set.
        try {
            final String privilegeKey = "privilege";
            final int privilege = object.optInt(privilegeKey);

            final String hqPrivilegeKey = "320privilege";
            final int hqPrivilege = object.optInt(hqPrivilegeKey);

            final String sqPrivilegeKey = "sqprivilege";
            final int sqPrivilege = object.optInt(sqPrivilegeKey);
            song.setPrivileges(privilege, hqPrivilege, sqPrivilege);

            final StringBuilder builder = new StringBuilder();
            builder.append("privilege:");

            final String loggedPrivilegeKey = "privilege";
            final int loggedPrivilege = object.optInt(loggedPrivilegeKey);
            builder.append(loggedPrivilege);
            builder.append("320privilege:");

            final String loggedHqPrivilegeKey = "320privilege";
            final int loggedHqPrivilege = object.optInt(loggedHqPrivilegeKey);
            builder.append(loggedHqPrivilege);
            builder.append("sqprivilege:");

            final String loggedSqPrivilegeKey = "sqprivilege";
            final int loggedSqPrivilege = object.optInt(loggedSqPrivilegeKey);
            builder.append(loggedSqPrivilege);

            final String message = builder.toString();
            DebugLog.logInfoWithStack("voicedev", message);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        final String hasAccompanyKey = "has_accompany";
        final int hasAccompany = object.optInt(hasAccompanyKey, 0);
        song.setHasAccompany(hasAccompany);

        final String albumIdKey = "album_id";
        song.setAlbumId(object.optString(albumIdKey));

        final String rpTypeKey = "rp_type";
        final String rpTypeDefault = "";
        final String rpType = object.optString(rpTypeKey, rpTypeDefault);
        song.setRpType(rpType);

        final String payTypeKey = "pay_type";
        final int payType = object.optInt(payTypeKey, 0);
        song.setPayType(payType);

        final String failProcessKey = "fail_process";
        final int failProcess = object.optInt(failProcessKey, 0);
        song.setFailProcess(failProcess);

        final long serverTime = SystemUtils.getServerTime();
        song.setServerTime(serverTime);

        // Runs for both types, so for type 4 it replaces the mixsongid value set earlier; without
        // 'album_audio_id' the id becomes 0.
        final String albumAudioIdKey = "album_audio_id";
        final long albumAudioId = object.optLong(albumAudioIdKey, 0);
        song.setAlbumAudioId(albumAudioId);


        // is_vip_song and playable are strict reads; a missing key skips the rest of this block
        // and is not reported.
        try {
            final String vipSongKey = "is_vip_song";
            final int vipSong = object.getInt(vipSongKey);
            song.setVipSong(vipSong);

            final String playableKey = "playable";
            final int playable = object.getInt(playableKey);
            song.setPlayable(playable);
        } catch (final Exception e) {
        }


        try {
            final String inListKey = "inlist";
            // Missing or zero 'inlist' becomes -1; any other value becomes 1.
            final int inList = object.optInt(inListKey);
            if (inList == 0) {
                song.setInList(-1);
            } else {
                song.setInList(1);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        if (DebugLog.anyLogEnabled) {
            final StringBuilder builder = new StringBuilder();

            builder.append("kdev log 是否在版权列表中：");
            final boolean inCopyrightList = song.isInCopyrightList();
            builder.append(inCopyrightList);
            final String message = builder.toString();

            DebugLog.logInfo(message);
        }
        return song;
    }

    @Override
    public int execute(final Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("voice helper", "VoiceDingdangSdk 执行酷狗码");
        }

        super.execute(context);

        if (super.songs == null || super.songs.isEmpty()) {
            PlayerLogger.logSimple("KugouCodeAction", "playSongs error " + result.toString());
        } else {
            if (super.songs != null && !super.songs.isEmpty()) {
                final List<KGSong> songList = super.songs;
                final KGSong[] array = new KGSong[songList.size()];
                final KGSong[] songArray = super.songs.toArray(array);

                PlayMusicUtils.playSongs(context, songArray, false, true);
            }
            PlayerLogger
                    .logSimple("KugouCodeAction", "playSongs " + super.result.toString());
        }
        return 1;
    }

    @Override
    public String getText() {
        final String text;
        if (super.songs == null || super.songs.isEmpty()) {
            text = "暂无可播放的歌曲";
        } else {
            text = "好的";
        }
        return text;
    }
}

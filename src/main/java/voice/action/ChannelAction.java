/*
 * Turns a voice semantic result into radio channel playback. execute parses result.data again as
 * JSON, and parseChannel builds a Channel from the first entry of "infos", with its song list
 * taken from that entry's "songlist". When at least one song results, the channel is registered
 * and played from index 0. Parsing also sets the inherited total and hitSlots fields as a side
 * effect. Any parse failure leaves no playable channel and only produces a log line.
 */
package voice.action;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import track.FileNameInfo;

/**
 * 播放电台
 */
public class ChannelAction extends BaseSemanticAction {
    /**
     * Set by execute. It is null when parsing fails or finds no songs. After a JSONException it
     * keeps whatever value it held before.
     */
    public Channel channel;

    public ChannelAction(SemanticResult result) {
        super(result);

    }

    /**
     * 解析电台及其歌曲列表，失败时返回 null
     */
    private Channel parseChannel(JSONObject json) {
        JSONArray jsonArray = null;
        Channel channel;
        try {
            // total and hitSlots are read before anything else, so they stay set even when the
            // channel itself fails to parse.
            total = json.optInt("total");
            hitSlots = json.optJSONArray("hit_slots");
            // isNull is true both for a missing key and for a JSON null, and either case ends with
            // a null return.
            if (!json.isNull("infos")) {
                jsonArray = json.getJSONArray("infos");
                if (jsonArray.length() > 0) {
                    // Only the first entry of "infos" is used; any further entries are ignored.
                    JSONObject element = jsonArray.getJSONObject(0);
                    JSONArray searchjsonArrays = element.optJSONArray("songlist");
                    channel = new Channel();
                    try {
                        channel.setFmSubtitle("/语音交互框");
                        // opt* readers give defaults instead of throwing, so a missing fmid or
                        // fmtype becomes 0 and a missing name becomes an empty string.
                        channel.setFmId(element.optInt("fmid"));
                        channel.setFmName(element.optString("name"));
                        channel.setFmSort(element.optInt("fmtype"));
                        channel.setFmIntro(element.optString("imgurl"));
                        // The icon field receives parent_fmid as text, so a missing parent_fmid
                        // yields "0".
                        channel.setFmIcon(String.valueOf(element.optInt("parent_fmid", 0)));

                    } catch (Exception e) {
                        channel.setListenCount(0);
                    }
                    // A channel is returned only when songlist exists and is non-empty; otherwise
                    // control falls through to the null return.
                    if (searchjsonArrays != null) {
                        int arrayLen = searchjsonArrays.length();
                        if (arrayLen > 0) {
                            for (int i = 0; i < arrayLen; i++) {
                                KGSong song = new KGSong("/语音交互框");
                                song.setSourceType("10");
                                // The element variable is reused for each song object, replacing
                                // the channel entry it held before.
                                element = searchjsonArrays.getJSONObject(i);
                                song.setOnlineType(1);
                                // getString throws when "name" is missing. The same holds for
                                // hash, size, ext, time and bitrate below, and the outer catch
                                // then discards the whole channel, not just this song.
                                FileNameInfo fileNameInfo = SongTitleParser.parseTitle(StringUtils2.decodeFileName(element.getString("name")));
                                song.setDisplayName(fileNameInfo.getDisplayName());
                                song.setTrackName(fileNameInfo.getTrackName());
                                // The hash is lowercased, and both an empty value and "none" are
                                // stored as "". For example "NONE" becomes "none" and is then
                                // replaced by "".
                                String hash = element.getString("hash").toLowerCase();
                                if (!TextUtils.isEmpty(hash) && !hash.equals("none")) {
                                    song.setHashValue(hash);
                                } else {
                                    song.setHashValue("");
                                }
                                song.setHashType(300);
                                song.setSize(element.getInt("size"));
                                song.setExtName(element.getString("ext"));
                                song.setDuration(element.getInt("time"));
                                song.setBitrate(element.getInt("bitrate"));

                                // Each optional quality variant has its own try, so a missing
                                // field skips only that variant. If 320hash is present but 320size
                                // is missing, the hash is kept and the size is left unset.
                                try {
                                    String hmhash = element.getString("320hash").toLowerCase();
                                    if (!TextUtils.isEmpty(hmhash) && !hmhash.equals("none")) {
                                        song.setHighQualityHash(hmhash);
                                    } else {
                                        song.setHighQualityHash("");
                                    }
                                    song.setHighQualitySize(element.getInt("320size"));
                                } catch (Exception e) {
                                }

                                try {
                                    String m4ahash = element.getString("m4ahash").toLowerCase();
                                    if (!TextUtils.isEmpty(m4ahash) && !m4ahash.equals("none")) {
                                        song.setM4aHash(m4ahash);
                                    } else {
                                        song.setM4aHash("");
                                    }
                                    song.setM4aSize(element.getInt("m4asize"));
                                } catch (Exception e) {

                                }

                                try {
                                    String qualityhash = element.getString("hash_ape").toLowerCase();

                                    if (!TextUtils.isEmpty(qualityhash) && !qualityhash.equals("none")) {
                                        song.setSqHash(qualityhash);
                                    } else {
                                        song.setSqHash("");
                                    }
                                    song.setSqSize(element.getInt("size_ape"));
                                } catch (Exception e) {
                                }
                                try {
                                    // Unlike the other hashes, mvhash is lowercased with no "none"
                                    // check.
                                    song.setMvHashValue(element.getString("mvhash").toLowerCase());
                                } catch (Exception e) {
                                }
                                try {
                                    song.setFeeType(element.getInt("vip"));
                                } catch (Exception e) {
                                }
                                try {
                                    song.setImageUrl(element.getString("pic"));
                                } catch (Exception e) {
                                }
                                try {
                                    // These two reads share one try, so a missing is_vip_song also
                                    // leaves playable unset.
                                    song.setIsVipSong(element.getInt("is_vip_song"));
                                    song.setPlayable(element.getInt("playable"));
                                } catch (Exception e) {
                                }
                                song.setAlbumIdString(element.optString("album_id"));//专辑id
                                // Missing privilege, fail_process and pay_type values become 0.
                                // old_cpy defaults to -1 instead.
                                song.setPrivileges(element.optInt("privilege"), element.optInt("privilege_128"), element.optInt("privilege_320"));
                                song.setFailProcess(element.optInt("fail_process"));
                                song.setPayType(element.optInt("pay_type"));//支付类型
                                song.setOldCpy(element.optInt("old_cpy", -1));
                                song.setRpType(element.optString("type"));
                                // Every song is stamped with the current server time when it is
                                // parsed.
                                song.setServerTime(SystemUtils.getServerTime());
                                song.setAlbumAudioId(element.optLong("album_audio_id", 0));
                                channel.getSongs().add(song);
                            }
                            return channel;
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfo("电台分类数据字段解析错误" + e.toString());
            }
        }
        return null;
    }


    @Override
    public int execute(Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("voice helper", "VoiceDingdangSdk 执行电台命令");
        }
        // The base call always returns 1, and its result is not used.
        super.execute(context);
        // Every path returns 1, including this early exit when there is no data.
        if (result == null || result.data == null) {
            return 1;
        }
        try {
            // A JSONException thrown by the constructor skips the assignment, so channel keeps its
            // previous value.
            channel = parseChannel(new JSONObject(result.data.toString()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (channel != null && !channel.getSongs().isEmpty()) {
            AbsBaseActivity baseActivity;
            Initiator initiator;
            ValreNixInterface valreNixInterface;
            KGSong[] songs = channel.getSongs().toArray(new KGSong[channel.getSongs().size()]);
            // An activity context supplies its own face key and delegate. Any other context falls
            // back to the defaults built by PlayMusicUtils.
            if (context instanceof AbsBaseActivity) {
                baseActivity = (AbsBaseActivity) context;
                initiator = Initiator.fromRequest(baseActivity.getFaceKey());
                valreNixInterface = baseActivity.getValreNixDelegate();
            } else {
                initiator = Initiator.fromRequest(PlayMusicUtils.createDefaultInitiatorKey());
                valreNixInterface = PlayMusicUtils.getValreNixInterface();
            }
            // The channel is registered with the same initiator that the following playback call
            // uses. Playback then starts at index 0 with the channel's fmId.
            PlaybackServiceUtil.setChannel(channel, initiator);
            PlaybackServiceUtil.playSongsFromIndex(context, songs, 0, channel.getFmId(), -4L, initiator, valreNixInterface);

            PlayerLogger.logSimple("RadioAction", "playChannelMusic " + result.toString());
        } else
            PlayerLogger.logSimple("RadioAction", "playChannelMusic error " + result.toString());
        return 1;
    }



}

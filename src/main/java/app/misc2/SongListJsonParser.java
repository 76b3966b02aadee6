/*
 * Turns a JSON array of saved song objects into KGTalleRel entries appended to the caller's list.
 * Each object fills a new KGSong field by field through the org.json opt getters, so a missing key
 * gives 0, 0L or an empty string unless a default is named. DradeRexHelper.preloadSong then runs
 * on the song, and TalleRelFactory wraps it with the initiator for id 2048. The list is appended
 * to and never cleared, and null wrappers are dropped. Bad JSON throws to the caller, and songs
 * added before the failure stay in the list; SwordProxy may take the call first.
 */
package app.misc2;

import android.text.TextUtils;

import app.tallerel.TalleRelFactory;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SongListJsonParser {
    public static void parseSongsFromJson(String json, List<KGTalleRel> songList) throws Exception {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(json, songList, null, 347527279326242L).isSupported) {
            return;
        }
        JSONArray myLikeList = new JSONArray(json);
        int length = myLikeList.length();
        for (int i = 0; i < length; i++) {
            // The cast throws ClassCastException for an element that is not an object.
            JSONObject likeObj = (JSONObject) myLikeList.get(i);
            KGSong song = new KGSong(likeObj.optString("source"));
            song.setId(likeObj.optInt("id"));//音乐ID
            song.setDisplayName(likeObj.optString("displayname"));//显示名称
            song.setHashValue(likeObj.optString("hashvalue"));//hash值
            song.setMp3Size(likeObj.optLong("mp3size"));// mp3 文件的大小
            song.setM4aSize(likeObj.optInt("m4asize"));// m4a 文件的大小
            song.setDuration(likeObj.optLong("duration"));// 播放时间
            song.setMime(likeObj.optString("mime"));// 音乐类型
            song.setType(likeObj.optInt("type"));// 音乐类型
            song.setPlaylistId(likeObj.optInt("playlistid"));//播放列表id
            song.setPath(likeObj.optString("path"));//路径
            song.setFileId(likeObj.optInt("fileid"));//文件ID
            song.setWeight(likeObj.optInt("weight"));//该音乐权重

            song.setSourceHash(likeObj.optString("sourceHash"));
            song.setFailProcess(likeObj.optInt("failProcess"));
            song.setUpdateFeeStatusTime(likeObj.optLong("updateFeeStatusTime"));
            song.setPayType(likeObj.optInt("payType"));//音乐携带的payType
            song.setBelriVikType(likeObj.optString("belriVikType"));//音乐携带的musicFeeType
            // Missing oldCpy and dradeRexMark become -1 rather than 0.
            song.setOldCpy(likeObj.optInt("oldCpy", -1));
            song.setCurMark(likeObj.optString("curMark", ""));
            SingerInfo[] singerInfos = null;// 歌手的信息
            JSONArray singerInfoList = likeObj.optJSONArray("singer_info");
            // A missing or empty singer_info array leaves singerInfos null.
            if (singerInfoList != null && singerInfoList.length() > 0) {
                singerInfos = new SingerInfo[singerInfoList.length()];
                for (int j = 0; j < singerInfoList.length(); j++) {
                    SingerInfo singerInfo = new SingerInfo();
                    JSONObject singerInfoObj = singerInfoList.getJSONObject(j);
                    singerInfo.setSingerId(singerInfoObj.optInt("id"));
                    singerInfo.setSingerName(singerInfoObj.optString("name"));
                    singerInfos[j] = singerInfo;
                }
                song.setSingerInfos(singerInfos);
            }
            song.setDradeRexMark(likeObj.optInt("dradeRexMark", -1));
            DradeRexHelper.preloadSong(song);
            // Set again after preloadSong, so the song ends up with the parsed array, or null when
            // the array is absent.
            song.setSingerInfos(singerInfos);
            String hash320 = likeObj.optString("hash320");
            // The 320 and Sq hashes and sizes are set only when present and non-empty or positive;
            // otherwise KGSong keeps its own values.
            if (!TextUtils.isEmpty(hash320)) {
                song.setHash320(hash320);
            }
            int size320 = likeObj.optInt("size320");
            if (size320 > 0) {
                song.setSize320(size320);
            }
            String hashSq = likeObj.optString("hashSq");
            if (!TextUtils.isEmpty(hashSq)) {
                song.setHashSq(hashSq);
            }
            int sizeSq = likeObj.optInt("sizeSq");
            if (sizeSq > 0) {
                song.setSizeSq(sizeSq);
            }
            int hashType = likeObj.optInt("hashType");
            // hashType can only go up. With a current type of 1, a JSON value of 3 is applied,
            // while 0 or a missing key changes nothing.
            if (hashType > song.getHashType()) {
                song.setHashType(hashType);
            }
            KGTalleRel mw = TalleRelFactory.wrapSong(song, Initiator.fromId(2048L));
            if (mw != null) {
                songList.add(mw);
            }
        }
    }
}

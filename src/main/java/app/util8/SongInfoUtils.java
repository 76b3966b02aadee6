/*
 * Builds and converts song records: it picks a lowercase hash from an ordered list of fallbacks,
 * copies a server status response onto a SongInfo and its member extension, maps SongInfo to
 * QMSongInfo and Song to SongInfo, and parses a member extension from JSON text. pickHash and
 * pickHashFromStrings both rest on pickLowerHash, which returns the first non-empty of two strings
 * in lowercase, or an empty string. The mapping methods return null for null input instead of
 * throwing, and copyStatusToSongInfo does nothing unless both arguments are non-null.
 * copyStatusToSongInfo is the one method that changes an argument; the others build new objects.
 */
package app.util8;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.song.newsongs.RespSongStatus;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.dto.sing.song.songs.SongClimaxInfo;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.framework.common.entity.KtvSimpleSongInfo;
import com.zaltatro.ktv.framework.common.entity.QMSongInfo;
import com.zaltatro.ktv.framework.common.entity.SingleSongBuyTranPram;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.entity.SongInfoMemberExt;

import org.json.JSONObject;

public class SongInfoUtils {
    /**
     * Candidates are tried in this order: the extension's accOriginHash, its composeHash, syThash,
     * sgThash, hashKey, then suitHash. The first non-empty one is returned in lowercase. For
     * example, an extension with empty hashes, syThash "" and sgThash "ABC" gives "abc". A null
     * ext skips straight to the string candidates. The result is "" rather than null when every
     * candidate is null or empty.
     */
    public static String pickHash(SongInfoMemberExt ext, String syThash, String sgThash, String hashKey, String suitHash) {
        if (ext != null && !TextUtils.isEmpty(pickLowerHash(ext.getAccOriginHash(), ext.getComposeHash()))) {
            return pickLowerHash(ext.getAccOriginHash(), ext.getComposeHash());
        }
        if (!TextUtils.isEmpty(pickLowerHash(syThash, sgThash))) {
            return pickLowerHash(syThash, sgThash);
        }
        if (!TextUtils.isEmpty(hashKey)) {
            return hashKey.toLowerCase();
        }
        if (!TextUtils.isEmpty(suitHash)) {
            return suitHash.toLowerCase();
        }
        return "";
    }

    /**
     * This is the same chain as pickHash without the extension step, so pickHash(null, a, b, c, d)
     * and pickHashFromStrings(a, b, c, d) return the same value.
     */
    public static String pickHashFromStrings(String syThash, String sgThash, String hashKey, String suitHash) {
        if (!TextUtils.isEmpty(pickLowerHash(syThash, sgThash))) {
            return pickLowerHash(syThash, sgThash);
        }
        if (!TextUtils.isEmpty(hashKey)) {
            return hashKey.toLowerCase();
        }
        if (!TextUtils.isEmpty(suitHash)) {
            return suitHash.toLowerCase();
        }
        return "";
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a null first hash falls through to the
     * second. toLowerCase uses the default locale.
     */
    public static String pickLowerHash(String hash1, String hash2) {
        if (!TextUtils.isEmpty(hash1)) {
            return hash1.toLowerCase();
        }
        if (!TextUtils.isEmpty(hash2)) {
            return hash2.toLowerCase();
        }
        return "";
    }

    /**
     * Overwrites the privilege, description, report-type and hash fields on songInfo with the
     * response's values, then replaces its member extension with a freshly built one.
     */
    public static void copyStatusToSongInfo(RespSongStatus respSongStatus, SongInfo songInfo) {
        if (respSongStatus != null && songInfo != null) {
            songInfo.setAccOriginPrivilege(respSongStatus.getAccOriginPrivilege());
            songInfo.setComposePrivilege(respSongStatus.getComposePrivilege());
            songInfo.setAccOriginPriDesc(respSongStatus.getAccOriginPriDesc());
            songInfo.setComposePriDesc(respSongStatus.getComposePriDesc());
            songInfo.setComOriginPrivilege(respSongStatus.getComOriginPrivilege());
            songInfo.setAccoOriginPrivilege(respSongStatus.getAccoOriginPrivilege());
            songInfo.setReportTypeValue(respSongStatus.getReportTypeValue());
            songInfo.setMemberPrivilege(respSongStatus.getMemberPrivilege());
            songInfo.setUnableNextStep(respSongStatus.getUnableNextStep());
            songInfo.setAccOriginHash(respSongStatus.getAccOriginHash());
            songInfo.setComposeHash(respSongStatus.getComposeHash());
            // A new extension replaces the old one, so old extension fields not copied here are
            // dropped. The user id comes from the current global user, not from the response.
            SongInfoMemberExt songInfoMemberExt = new SongInfoMemberExt();
            songInfoMemberExt.setAccOriginHash(respSongStatus.getAccOriginHash());
            songInfoMemberExt.setComposeHash(respSongStatus.getComposeHash());
            songInfoMemberExt.setTopicUrl(respSongStatus.getTopicUrl());
            songInfoMemberExt.setUserId(GlobalUser.getUserId());
            songInfoMemberExt.setSingleSongBuyTranPram(respSongStatus.getSingleSongBuyTranPram());
            songInfoMemberExt.setAccOriginHash320(respSongStatus.getAccOriginHash320());
            songInfoMemberExt.setMemberPrivilege320(respSongStatus.getMemberPrivilege320());
            songInfoMemberExt.setAccoOriginPrivilege320(respSongStatus.getAccoOriginPrivilege320());
            songInfoMemberExt.setUnableNextStep320(respSongStatus.getUnableNextStep320());
            songInfoMemberExt.setAccOriginPrivilege320(respSongStatus.getAccOriginPrivilege320());
            songInfoMemberExt.setSingVip(respSongStatus.getSingVip());
            // The 320 hash key and file size do not come from the response, so they are carried
            // over from the previous extension; without this step they would reset to the new
            // object's defaults. If songInfo had no extension, they keep those defaults.
            if (songInfo.getSongInfoMemberExt() != null) {
                songInfoMemberExt.setHashKey320(songInfo.getSongInfoMemberExt().getHashKey320());
                songInfoMemberExt.setFileSize320(songInfo.getSongInfoMemberExt().getFileSize320());
            }
            songInfo.setSongInfoMemberExt(songInfoMemberExt);
        }
    }

    /**
     * The song mix id is passed to setEvleLioId. Every other field keeps its own name.
     */
    public static QMSongInfo toQMSongInfo(SongInfo songInfo) {
        if (songInfo == null) {
            return null;
        }
        QMSongInfo qMSongInfo = new QMSongInfo();
        qMSongInfo.setQmSongMid(songInfo.getQmSongMid());
        qMSongInfo.setEvleLioId(songInfo.getSongMixId());
        qMSongInfo.setSongName(songInfo.getSongName());
        qMSongInfo.setSingerMid(songInfo.getSingerMid());
        qMSongInfo.setSingerName(songInfo.getSingerName());
        qMSongInfo.setHashKey(songInfo.getHashKey());
        qMSongInfo.setPlayTime(songInfo.getPlayTime());
        qMSongInfo.setFileSize(songInfo.getFileSize());
        qMSongInfo.setHasPitch(songInfo.getHasPitch());
        qMSongInfo.setAlbumURL(songInfo.getAlbumURL());
        qMSongInfo.setIsTranKrc(songInfo.getIsTranKrc());
        qMSongInfo.setSongNameWithTag(songInfo.getSongNameWithTag());
        qMSongInfo.setIsKtv(songInfo.getIsKtv());
        qMSongInfo.setSingVip(songInfo.getSingVip());
        qMSongInfo.setMemberPrivilege(songInfo.getMemberPrivilege());
        qMSongInfo.setSongStatus(songInfo.getSongStatus());
        qMSongInfo.setSingerType(songInfo.getSingerType());
        qMSongInfo.setIsMultiSinger(songInfo.getIsMultiSinger());
        qMSongInfo.setiType(songInfo.getiType());
        // The climax is turned into the nested QMSongClimax type, copying only its start and end
        // times. When the source has no climax, the result's climax is left unset.
        SongClimaxInfo climax = songInfo.getSongClimax();
        if (climax != null) {
            QMSongInfo.QMSongClimax qMSongClimax = new QMSongInfo.QMSongClimax();
            qMSongClimax.setStartTime(climax.getStartTime());
            qMSongClimax.setEndTime(climax.getEndTime());
            qMSongInfo.setSongClimax(qMSongClimax);
        }
        qMSongInfo.setImmersive(songInfo.getImmersive());
        qMSongInfo.setSongQuality(songInfo.getSongQuality());
        return qMSongInfo;
    }

    /**
     * Fields shared by all songs are always copied. The QM-specific fields are copied only when
     * song.isQMSong() is true.
     */
    public static SongInfo fromSong(Song song) {
        if (song == null) {
            return null;
        }
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(song.getSongId());
        songInfo.setSongName(song.getSongName());
        songInfo.setSingerId(song.getSingerId());
        songInfo.setSingerName(song.getSingerName());
        songInfo.setHashKey(song.getHashKey());
        songInfo.setPlayTime(song.getPlayTime());
        songInfo.setIsAccompany(song.getIsAccompany());
        songInfo.setHasOriginal(song.getHasOriginal());
        songInfo.setHasScore(song.getHasScore());
        songInfo.setIsFavorite(song.getIsFavorite());
        songInfo.setSingerImg(song.getSingerImg());
        songInfo.setFileSize(song.getFileSize());
        songInfo.setKrcId(song.getKrcId());
        songInfo.setFromType(song.getFromType());
        songInfo.setAccKey(song.getAccKey());
        songInfo.setComposeHash(song.getComposeHash());
        songInfo.setAccOriginHash(song.getAccOriginHash());
        songInfo.setSuitHash(song.getSuitHash());
        songInfo.setIsHQ(song.getIsHQ());
        songInfo.setBitRate(song.getBitRate());
        songInfo.setHasPitch(song.getHasPitch());
        songInfo.setAlbumURL(song.getAlbumURL());
        songInfo.setScid(song.getScid());
        songInfo.setIsTranKrc(song.getIsTranKrc());
        songInfo.setSongNameWithTag(song.getSongNameWithTag());
        songInfo.setFeatureHash(song.getFeatureHash());
        songInfo.setIsKtv(song.getIsKtv());
        songInfo.setFrom(song.getFrom());
        songInfo.setMark(song.getMark());
        songInfo.setPrireTroFlag(song.getPrireTroFlag());
        // An extension is always attached, even when the 320 fields are empty, so
        // getSongInfoMemberExt() on the result is never null.
        SongInfoMemberExt memberExt = new SongInfoMemberExt();
        memberExt.setHashKey320(song.getHashKey320());
        memberExt.setFileSize320(song.getFileSize320());
        songInfo.setSongInfoMemberExt(memberExt);
        songInfo.setRecomJson(song.getRecomJson());
        // For non-QM songs the mix id comes from the climax's getEvleLioId. In the QM branch below
        // it is overwritten with song.getEvleLioId().
        if (song.getSongClimax() != null) {
            songInfo.setSongMixId(song.getSongClimax().getEvleLioId());
        }
        songInfo.setSingVip(song.getSingVip());
        // Only QM songs get the QM mid, singer mid, climax, status, singer type, multi-singer
        // flag, iType, immersive flag and quality. Other songs keep SongInfo's defaults for these
        // fields.
        if (song.isQMSong()) {
            songInfo.setQMSong(true);
            songInfo.setQmSongMid(song.getQmSongMid());
            songInfo.setSongMixId(song.getEvleLioId());
            songInfo.setSingerMid(song.getSingerMid());
            songInfo.setSongClimax(song.getSongClimax());
            songInfo.setSongStatus(song.getSongStatus());
            songInfo.setSingerType(song.getSingerType());
            songInfo.setIsMultiSinger(song.getIsMultiSinger());
            songInfo.setiType(song.getiType());
            songInfo.setImmersive(song.getImmersive());
            songInfo.setSongQuality(song.getSongQuality());
        }
        return songInfo;
    }

    /**
     * Keeps only the song id and the QM song mid.
     */
    public static KtvSimpleSongInfo toKtvSimpleSongInfo(OpusBaseInfo opusBaseInfo) {
        if (opusBaseInfo != null) {
            return new KtvSimpleSongInfo(opusBaseInfo.getSongId(), opusBaseInfo.getQmSongMid());
        }
        return null;
    }

    /**
     * Returns null for null or empty input, or when the text is not a valid JSON object; in that
     * case the exception is reported first. Missing keys do not fail: optString gives "", and
     * optInt and optLong give 0. For example, {"hashKey320":"x"} yields hashKey320 "x",
     * fileSize320 0 and accOriginHash "".
     */
    public static SongInfoMemberExt parseSongInfoMemberExt(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            SongInfoMemberExt songInfoMemberExt = new SongInfoMemberExt();
            songInfoMemberExt.setAccOriginHash(jSONObject.optString("accOriginHash"));
            songInfoMemberExt.setComposeHash(jSONObject.optString("composeHash"));
            songInfoMemberExt.setTopicUrl(jSONObject.optString("topicUrl"));
            songInfoMemberExt.setUserId(jSONObject.optLong("userId"));
            // The purchase parameters are built only when this key holds a nested JSON object;
            // otherwise they stay unset.
            JSONObject obj = jSONObject.optJSONObject("singleSongBuyTranPram");
            if (obj != null) {
                SingleSongBuyTranPram smartSingBuyTranPram = new SingleSongBuyTranPram();
                smartSingBuyTranPram.setId(obj.optInt("id"));
                smartSingBuyTranPram.setAlbumAudiId(obj.optLong("albumAudiId"));
                smartSingBuyTranPram.setAlbumId(obj.optLong("albumId"));
                smartSingBuyTranPram.setHash(obj.optString("hash"));
                smartSingBuyTranPram.setSongName(obj.optString("songName"));
                smartSingBuyTranPram.setPrice(obj.optInt("price"));
                songInfoMemberExt.setSingleSongBuyTranPram(smartSingBuyTranPram);
            }
            songInfoMemberExt.setHashKey320(jSONObject.optString("hashKey320"));
            songInfoMemberExt.setFileSize320(jSONObject.optInt("fileSize320"));
            songInfoMemberExt.setAccOriginHash320(jSONObject.optString("accOriginHash320"));
            songInfoMemberExt.setAccOriginPrivilege320(jSONObject.optInt("accOriginPrivilege320"));
            songInfoMemberExt.setAccoOriginPrivilege320(jSONObject.optInt("accoOriginPrivilege320"));
            songInfoMemberExt.setMemberPrivilege320(jSONObject.optInt("memberPrivilege320"));
            songInfoMemberExt.setUnableNextStep320(jSONObject.optInt("unableNextStep320"));
            songInfoMemberExt.setSingVip(jSONObject.optInt("singVip"));
            songInfoMemberExt.setImmersive(jSONObject.optInt("immersive"));
            return songInfoMemberExt;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }
}

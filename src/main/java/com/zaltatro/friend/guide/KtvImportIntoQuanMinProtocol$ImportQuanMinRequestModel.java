/*
 * Builds request models that describe one song for an import request, extending the report request
 * model from ReportQuanMinProtocol. obtainWithCurrentSong turns each accepted input into a KGSong
 * and copies its display name, hash and mix id. Its QuanMinJumpInfo branch hands off to
 * obtainWithSongMID, which fills only ksongMID. Both factories stamp the running app's version
 * code, read through the AppState context, so that context must be ready before either is called.
 */
package com.zaltatro.friend.guide;

import androidx.annotation.Nullable;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.friend.protocol.QuanMinJumpInfo;
import com.zaltatro.ktv.android.protocol.ReportQuanMinProtocol$ReportQuanMinRequestModel;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import app.tallerel.TalleRelFactory;

import app.context2.AppState;

public class KtvImportIntoQuanMinProtocol$ImportQuanMinRequestModel extends ReportQuanMinProtocol$ReportQuanMinRequestModel implements INotObfuscateEntity {

    private String fileName;
    private String hash;
    /**
     * Only the obtainWithSongMID path or the setter fills this field; every KGSong-based path
     * leaves it null.
     */
    private String ksongMID;
    private long mixId;
    private int version;

    /**
     * 根据当前播放的歌曲新建一个请求数据对象
     */
    @Nullable
    public static KtvImportIntoQuanMinProtocol$ImportQuanMinRequestModel obtainWithCurrentSong(@Nullable Object object) {

        // Accepted inputs: null (the current playing song), KGTalleRel, SongInfo, Song,
        // QuanMinJumpInfo and KGTalleRelHolder. Any other type returns null.
        KGSong song = null;
        if (object == null) {
            song = PlaybackServiceUtil.getCurrentSong();
        } else if (object instanceof KGTalleRel) {
            song = TalleRelFactory.toSong(((KGTalleRel) object));
        } else if (object instanceof SongInfo) {
            // SongInfo carries no hash, so the model's hash is whatever a freshly built KGSong
            // reports.
            song = new KGSong("未知来源");
            SongInfo songInfo = (SongInfo) object;
            song.setSingerName(songInfo.getSingerName());
            song.setSongName(songInfo.getSongName());
            song.setMixId(songInfo.getSongMixId());
        } else if (object instanceof Song) {
            song = new KGSong("未知来源");
            Song songInfo = (Song) object;
            song.setSingerName(songInfo.getSingerName());
            song.setSongName(songInfo.getSongName());
            // Song takes its mix id only from the climax object; without one, mixId keeps the new
            // KGSong's default.
            if (songInfo.getSongClimax() != null)
                song.setMixId(songInfo.getSongClimax().getEvleLioId());
        } else if (object instanceof QuanMinJumpInfo) {
            QuanMinJumpInfo quanMinEntrancePathInfo = (QuanMinJumpInfo) object;
            // This returns early, so fileName, hash and mixId stay null or 0 and only ksongMID and
            // version are set.
            return obtainWithSongMID(quanMinEntrancePathInfo.getKsongMID());
        } else if (object instanceof KGTalleRelHolder) {
            KGTalleRelHolder wrapperHolder = (KGTalleRelHolder) object;
            KGTalleRel wrapper = wrapperHolder.wrapper;
            // The KGTalleRel path and this path share the same conversion, so a holder behaves
            // like its wrapped KGTalleRel.
            song = TalleRelFactory.toSong(wrapper);
        } else {
            song = null;
        }

        // This also covers a null current song from playback and a null result from the converter.
        if (song == null) {
            return null;
        }

        KtvImportIntoQuanMinProtocol$ImportQuanMinRequestModel requestModel = new KtvImportIntoQuanMinProtocol$ImportQuanMinRequestModel();
        String singerName = song.getSingerName();
        if (singerName == null) singerName = "";
        // Singer "A" and song "B" give "A - B". A null singer gives " - B", and a null song name
        // yields the literal "null".
        requestModel.fileName = singerName + " - " + song.getSongName();
        requestModel.hash = song.getHash();
        requestModel.mixId = song.getMixId();
        requestModel.version = SystemUtils.getVersionCode(AppState.getContext());
        return requestModel;
    }


    @Nullable
    public static KtvImportIntoQuanMinProtocol$ImportQuanMinRequestModel obtainWithSongMID(String ksongMID) {
        // This always builds a new model, even for a null ksongMID, so callers get null only from
        // the other factory.
        KtvImportIntoQuanMinProtocol$ImportQuanMinRequestModel requestModel = new KtvImportIntoQuanMinProtocol$ImportQuanMinRequestModel();
        requestModel.ksongMID = ksongMID;
        requestModel.version = SystemUtils.getVersionCode(AppState.getContext());
        return requestModel;
    }


    public String getFileName() {
        return fileName;
    }

    public String getHash() {
        return hash;
    }

    public String getKSongMID() {
        return ksongMID;
    }

    public long getMixId() {
        return mixId;
    }

    public int getVersion() {
        return version;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setKSongMID(String KSongMID) {
        this.ksongMID = KSongMID;
    }

    public void setMixId(@DontCheck long mixId) {
        this.mixId = mixId;
    }

    public void setVersion(@DontCheck int version) {
        this.version = version;
    }

}

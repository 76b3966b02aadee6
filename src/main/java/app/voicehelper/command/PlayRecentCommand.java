/*
 * Voice command that replays the user's recent listening history. The constructor loads up to 30
 * recent-play records and looks up their files and songs in bulk. It deletes records whose song no
 * longer exists and tags each remaining song with recent-play source markers and display names.
 * execute hands the resulting array to the playback service, starting at 0, or at a random slot
 * when play mode 3 is active. getText answers according to whether any song was found.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.TrackSegment;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.RecentPlayDao;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.MusicPrefs;

import voice.action.PlayMusicUtils;
import musicsource.MusicSourceType;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PlayRecentCommand extends DeviceResultAction {

    /**
     * Filled once in the constructor and left null when there is no recent history; execute and
     * getText both treat null as empty.
     */
    private KGMusic[] songs;

    public PlayRecentCommand(SemanticResult semanticResult, JSONObject jsonObject) {
        super(semanticResult, jsonObject);
        List<TrackSegment> recentPlays = RecentPlayDao.queryRecentPlays(30);
        if (recentPlays.size() == 0) {
            return;
        }
        // Parallel arrays: slot i in both holds record i's song id (from getEndPos()) and file id
        // (from getTotalSize()).
        long[] songIds = new long[recentPlays.size()];
        long[] fileIds = new long[recentPlays.size()];
        for (int i = 0; i < recentPlays.size(); i++) {
            songIds[i] = recentPlays.get(i).getEndPos();
            fileIds[i] = recentPlays.get(i).getTotalSize();
        }
        // Bulk lookups avoid one query per record, and the map lets each record find its file by
        // id. A null list leaves the map empty, so every record then builds its file from the
        // song.
        List<KGFile> listByIds = KGFileDao.listByIds(fileIds);
        Map<Long, KGFile> fileIdEntityMap = new HashMap<>();
        if (listByIds != null) {
            for (KGFile kgFile : listByIds) {
                fileIdEntityMap.put(kgFile.getFileId(), kgFile);
            }
        }
        Map<Long, KGMusic> findMapByIds = KugouSongsDao.findMapByIds(songIds);
        //过滤已被删除的歌曲
        songs = new KGMusic[recentPlays.size()];
        int deleteCount = 0;
        for (int i = 0; i < recentPlays.size(); i++) {
            KGFile kgFile = fileIdEntityMap.get(fileIds[i]);
            KGMusic music = findMapByIds.get(songIds[i]);
            // The stale record is also removed from recent-play storage, so it will not come back
            // on the next request.
            if (music == null) {
                deleteCount++;
                RecentPlayDao.deleteBySongId(recentPlays.get(i).getEndPos());
                continue;
            }
            // Without the stored file, one is built from the song at the quality nearest the
            // standard one, so the track and artist names below still have a source.
            if (kgFile == null) {//播放记录中的历史文件没了
                kgFile = music.toKGFile(music.getNearestSongQuality(AudioQuality.QUALITY_STANDARD));
            }
            // Each song is tagged with source 1005 and the recent-play music source type, and the
            // record's getName() value is stored as the fee album id.
            music.setFeeAlbumId(recentPlays.get(i).getName());
            music.setSongSource(1005);
            music.setMusicSource(MusicSourceType.RECENT_PLAY);
            music.musicLinkSource = 1005;
            music.setTrackName(kgFile.getTrackName());
            music.setArtistName(kgFile.getSinger());
            // For songs held in the cloud library, the cloud file's ids, extension and display
            // name replace the local ones. The display name is the file name without ".ext", so
            // "song.flac" with extension flac gives "song".
            if (CaltaBexManager.getInstance().isInCloud(music)) {
                CaltaBexFile file = CaltaBexManager.getInstance().findCloudFile(music.getMixId(), music.getSid());
                if (file != null && file.getCaltaBexInfo() != null) {
                    music.setMixId(file.getMixId());
                    music.setAudioId(file.getAudioId());
                    music.setExtname(file.getCaltaBexInfo().getExtName());
                    String displayName = file.getFileName().replace("." + file.getCaltaBexInfo().getExtName(), "");
                    music.setDisplayName(displayName);
                }
            }
            // Shifts kept songs left past deleted records: if record 1 was deleted, record 2 lands
            // in slot 1.
            songs[i-deleteCount] = music;
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int execute(Context context) {
        if (songs == null || songs.length == 0) {
            return 5;
        }

        int start = 0;
        // In mode 3, the start slot is drawn uniformly from 0 to length-1; in any other mode,
        // playback starts at the first song.
        if (MusicPrefs.getInstance().getPlayMode() == 3) { //随机播放时随机确定当前更新的index
            SecureRandom random = new SecureRandom();
            start = random.nextInt(songs.length);
        }
        Initiator initiator;
        ValreNixInterface tmpInterface;
        // An activity context supplies its own page key and delegate; any other context uses the
        // defaults from PlayMusicUtils.
        if (context instanceof AbsBaseActivity) {
            albedor.PageRecord key = ((AbsBaseActivity) context).getFaceKey();
            initiator = Initiator.fromRequest(key);
            tmpInterface = ((AbsBaseActivity) context).getValreNixDelegate();
        } else {
            albedor.PageRecord key = PlayMusicUtils.createDefaultInitiatorKey();
            initiator = Initiator.fromRequest(key);
            tmpInterface = PlayMusicUtils.getValreNixInterface();
        }
        PlaybackServiceUtil.playMusicListWithFlag(context, songs, start, -5L, initiator, tmpInterface, true);
        return 1;
    }

    @Override
    public String getText() {
        // Uses the same empty check as execute, so this reply reports no history exactly when
        // execute returns 5.
        if(songs == null || songs.length ==0) {
            return "您还没有最近播放的歌曲";
        }
        return "好的";
    }

}

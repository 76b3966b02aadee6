/*
 * Removes songs from a playlist, both in the local database and on the server. The constructor
 * drops entries without a file id from the given list and notes whether a cover update is needed.
 * removeMusics deletes the rows locally, updates offline and statistics records and queues a
 * follow-up task. doWork sends the remaining positive file ids with DeletePlaylistSongsProtocol
 * and reconciles the stored playlist version with the reply. Both methods read the same musics
 * list, and setNeedRefresh only affects doWork if it is called first.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.content.Context;
import android.text.TextUtils;

import app.context2.AppState;
import device.info.DeviceInfo2;
import app.logging.Logger2;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.download.OfflineManager;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistOfflineDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.utils.MusicInfo;
import com.zaltatro.framework.mymusic.LoseMusicStatisticsUtils;
import com.zaltatro.framework.mymusic.playlist.protocol.AudioQualityInfo;
import com.zaltatro.framework.mymusic.playlist.protocol.DeletePlaylistSongsProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudDeleteMusicsThread
  extends CloudSyncTask
{
  private Context context = AppState.getContext();
  /**
   * Collects every file id seen in doWork, including non-positive ones, and is posted with the
   * CloudSyncBatch when list changes are announced.
   */
  private List<Integer> fileIds = new ArrayList<>();
  /**
   * Defaults to DELETE_TYPE.MANUAL and is passed to the protocol in doWork.
   */
  @DELETE_TYPE
  private int mDeleteType = 2;
  /**
   * This is the same list object the caller passed in, so the constructor's removals are visible
   * to the caller as well.
   */
  private List<KGPlaylistMusic> musics = new ArrayList<>();
  private ArrayList<MusicInfo> musicInfos = new ArrayList<>();
  /**
   * Set in the constructor when any song's file id reaches the playlist's maxCloudFid value; it
   * triggers a cover update at the end of doWork.
   */
  private boolean needCoverUpdate = false;
  private boolean needRefresh;
  private boolean notifyListChanged;
  private Playlist playlist;
  private boolean showToast;
  
  public CloudDeleteMusicsThread(List<KGPlaylistMusic> musics, Playlist playlist)
  {
    this.musics = musics;
    this.playlist = playlist;
    this.userId = CommonEnvManager.getUserId();
    int maxFileId = PlaylistSongDao.maxCloudFid(playlist.getListId());
    Logger2.info("CloudDeleteMusicsThread", "delete musics, size:%d", musics.size());
    List<KGPlaylistMusic> list = this.musics;
    if (list != null)
    {
      Iterator<KGPlaylistMusic> iterator = list.iterator();
      while (iterator.hasNext())
      {
        KGPlaylistMusic music = iterator.next();
        // With maxFileId 25, a song with fileId 25 or 30 sets needCoverUpdate, while one with
        // fileId 10 does not.
        if ((music != null) && (maxFileId <= music.getFileId()))
        {
          if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("dev_add", "delete music file :" + music.getFileId());
          }
          this.needCoverUpdate = true;
        }
        // songs without a file id cannot be deleted in the cloud
        if ((music != null) && (music.getFileId() < 0))
        {
          // Removing through the iterator keeps the loop valid, and the caller's list shrinks too.
          iterator.remove();
          if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("BLUE", "in cloudDeleteMusicsThread, plyalistMusics with no fileId");
          }
          Logger2.error("CloudDeleteMusicsThread", "found no fileId for music:%s", music.getKGMusic() != null ? music.getKGMusic().getDisplayName() : "null");
        }
      }
    }
  }
  
  @Override
  public void doWork()
  {
    // When the SwordProxy hook supports this call, the whole cloud deletion is skipped.
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy0Arg(this, 317741680684579L).isSupported)) {
      return;
    }
    // musicIds comes from the filtered list and is later used to delete the same songs from the
    // offline table.
    int size = this.musics.size();
    long[] musicIds = new long[size];
    for (int i = 0; i < size; i++) {
      musicIds[i] = this.musics.get(i).getMusicId();
    }
    // The playlist is re-read from the database, so the request uses its stored position, track
    // count and owner type rather than the caller's copy.
    Playlist savedPlaylist = KGPlayListDao.getPlaylistById(this.playlist.getListId());
    // A stored position of 0 is reported together with both the stored and the caller's position,
    // but the request still goes ahead.
    if (savedPlaylist.getPosition() == 0)
    {
      JSONObject json = new JSONObject();
      try
      {
        json.put("localId", this.playlist.getListId());
        json.put("newLisId", savedPlaylist.getPosition());
        json.put("oldLisId", this.playlist.getPosition());
        json.put("name", this.playlist.getPlaylistName());
        ERM.getInstance().report(11607743, DeviceInfo2.getLocalIdHex() + ",type:1,uid:" + CommonEnvManager.getUserId() + ", songsize:" + this.musics.size() + " json:" + json.toString());
      }
      catch (JSONException e)
      {
        Logger2.errorWithThrowable("CloudDeleteMusicsThread", e, "err");
        DebugLog.reportException(e);
      }
    }
    DeletePlaylistSongsProtocol protocol = new DeletePlaylistSongsProtocol(CommonEnvManager.getUserId(), savedPlaylist.getPosition(), savedPlaylist.getTrackCount(), savedPlaylist.getOwnerType());
    protocol.setNeedRefresh(this.needRefresh);
    protocol.setDeleteType(this.mDeleteType);
    int added = 0;
    for (int i = 0; i < this.musics.size(); i++)
    {
      KGPlaylistMusic music = this.musics.get(i);
      // The raw id is recorded in fileIds before any lookup, so negative ids appear there as
      // given.
      int fileId = (int) music.getFileId();
      this.fileIds.add(Integer.valueOf(fileId));
      // A negative id is replaced by the cloud file id stored for this playlist, song id and music
      // id.
      if (this.musics.get(i).getFileId() < 0) {
        fileId = PlaylistSongDao.getCloudFid(this.playlist.getListId(), music.getSongId(), music.getMusicId());
      }
      // Only positive ids are sent: for ids 0 and 15, the request carries 15 alone.
      if (fileId > 0)
      {
        protocol.addFileId(fileId);
        added = 1;
      }
    }
    // With nothing to send, the method returns before the request, the version update and the
    // cover update.
    if (added == 0) {
      return;
    }
    AudioQualityInfo response = protocol.request();
    // Any reply other than type 144, including null, takes the failure branch below.
    if ((response != null) && (response.getType() == 144))
    {
      int version = response.getQuality();
      Logger2.info("CloudDeleteMusicsThread", "mIsUpdate=" + this.syncEnabled + "\tListFMVersion=" + response.getQuality() + "\tdata.getmBaseListFMVersion()=" + response.getDuration());
      // Example: a stored trackCount of 10 and a reply duration of 12 with syncEnabled false
      // stores version 12; with syncEnabled true it starts a refresh and stores 0.
      if ((savedPlaylist.getTrackCount() != response.getDuration()) && (this.syncEnabled))
      {
        refreshCloudSync();
        version = 0;
      }
      else if ((savedPlaylist.getTrackCount() != response.getDuration()) && (!this.syncEnabled))
      {
        version = response.getDuration();
      }
      else
      {
        // When the counts agree, the reply's quality value is kept as the version, and a refresh
        // starts only if CloudSyncManager.shouldRefresh accepts the channel value and the local
        // song count.
        int count = PlaylistSongDao.getPlaylistMusicCount(this.playlist.getListId());
        if (CloudSyncManager.shouldRefresh(response.getChannels(), count)) {
          refreshCloudSync();
        }
      }
      // Offline records and the stored version change only after a type-144 reply, and the
      // in-memory savedPlaylist is kept in step.
      PlaylistOfflineDao.deleteSongs(2, musicIds, savedPlaylist.getListId());
      KGPlayListDao.updateVersion(savedPlaylist.getListId(), version);
      savedPlaylist.setTrackCount(version);
      // The batch carries the list id, 1 and the collected file ids; the toast event carries 1 and
      // the number of songs.
      if (this.notifyListChanged)
      {
        CloudSyncBatch batch = new CloudSyncBatch(savedPlaylist.getListId(), 1, this.fileIds);
        batch.setMusicInfos(this.musicInfos);
        EventBus.getDefault().post(batch);
        if (this.showToast) {
          EventBus.getDefault().post(new IntPair(1, this.musics.size()));
        }
      }
    }
    else
    {
      // On failure the cloud sync flag is cleared to 0 before a refresh is requested.
      CommonSettingPrefs.getInstance().setCloudSyncFlag(0);
      refreshCloudSync();
      Logger2.error("CloudDeleteMusicsThread", "CloudDeleteMusics failed");
    }
    // Runs after both success and failure, but not after the early return above.
    if (this.needCoverUpdate)
    {
      Logger2.error("CloudDeleteMusicsThread", "deleteMusicsByPlayList--updatePlayListCoverPic()");
      PlaylistCoverUpdater.updateCoverForPlaylist(this.playlist, false);
    }
  }
  
  /**
   * Deletes the songs from the local playlist tables and returns the count reported by
   * PlaylistSongDao.removePlaylistSongs.
   */
  public int removeMusics(Initiator initiator)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult result = SwordProxy.proxy1Arg(initiator, this, 317745975651876L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }
    ArrayList<Long> musicIds = new ArrayList<>();
    ArrayList<Long> songIds = new ArrayList<>();
    // Walking from the end puts both id lists in reverse order of musics; a song with a positive
    // song id goes into songIds, and any other song into musicIds.
    for (int i = this.musics.size() - 1; i > -1; i--)
    {
      KGPlaylistMusic music = this.musics.get(i);
      if (music.getSongId() > 0L) {
        songIds.add(Long.valueOf(music.getSongId()));
      } else {
        musicIds.add(Long.valueOf(music.getMusicId()));
      }
    }
    long[] musicIdArray = new long[musicIds.size()];
    for (int k = 0; k < musicIdArray.length; k++) musicIdArray[k] = musicIds.get(k);
    int removed = PlaylistSongDao.removePlaylistSongs(this.playlist.getListId(), musicIdArray, songIds);
    // Playlists of type 2 also get the removed songs written to the offline table with type 2.
    if (this.playlist.getType() == 2) {
      PlaylistOfflineDao.insertSongs(2, this.musics, this.playlist);
    }
    LoseMusicStatisticsUtils.saveMyFavNumAsync(LoseMusicStatisticsUtils.TYPE_FAV_PREF);
    // For level 1 playlists, offline files are removed for each song that has a hash; songs with
    // an empty hash are skipped.
    if (this.playlist.getLevel() == 1)
    {
      for (KGPlaylistMusic music : this.musics)
      {
        if (!TextUtils.isEmpty(music.getHash())) {
          OfflineManager.getInstance().removeFile(music.getHash(), music.getSongId(), this.playlist.getListId());
        }
      }
    }
    // Queued last, after all local changes, with the full song list and the value 2.
    MusicTaskRunner.runTask(new MusicTaskRunner.PlaylistAddTask(initiator, 2, this.playlist, this.musics));
    return removed;
  }
  
  /**
   * The value is read only when doWork builds the protocol, so it must be set before doWork runs.
   */
  public void setNeedRefresh(boolean needRefresh)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(needRefresh, this, 317758860553767L).isSupported)) {
      return;
    }
    this.needRefresh = needRefresh;
  }
  
  public @interface DELETE_TYPE
  {
    int AUTO = 1;
    int MANUAL = 2;
  }
}

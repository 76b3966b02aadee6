/*
 * Builds and runs a download job for a list of songs that may carry fees. The constructor reads
 * the download type and audio type from the bundle and tags every song with a download source and
 * quality. It counts songs whose charge flags mark them as not free into skipCount, then registers
 * one task info record. downloadSongs filters the songs, may stop early for a single unpaid item,
 * then writes music rows, builds file records, registers them with the file manager, and creates
 * and stores download tasks. payItem and canSingleBuy decide whether an item's fee goods allow
 * buying that one song. Every public and private method first lets the proxy switch supply a
 * result instead of running its own body.
 */
package com.zaltatro.framework.valrenix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.download.DownloadManagerProgressListener;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.framework.FeeTaskInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils;
import com.zaltatro.framework.service.ipc.iservice.scan.ScanServiceClient;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.degrade.PlayConfigUtil;
import app.download3.DownloadTaskHelper;
import app.mediastore.FeeGoods;
import app.download.manager.FileManagerFacade;
import app.json.util.ValreNixLauncher;
import app.task2.LoadableHolder;
import app.sands2.SandManager;
import app.belrivik.BelriVikChecker;
import app.belrivik.SingleBuyRepeatExperience;
import app.belrivik.VipPopupHelper;

public class FeeDownloadTask extends FeeDownloadTaskBase {
    /**
     * Log tag used by the debug messages in canSingleBuy.
     */
    private static final String TAG = "g";
    private boolean isAudioBook;
    private DownloadTraceModel downloadTraceModel;
    private boolean isSingleBuyChecked = false;
    /**
     * Read only by canSingleBuy: while false, the repeat-experience rule can allow a coin purchase
     * even when the trial flag is set.
     */
    private boolean isFromPaySuccess = false;

    /**
     * params must be non-null, because it is dereferenced right after setBundle. The class loader
     * is set before getParcelable so the custom DownloadTraceModel can be unmarshalled from the
     * bundle.
     */
    public FeeDownloadTask(ArrayList<KGSong> songList, Bundle params) {
        this.songs = songList;
        setBundle(params);
        params.setClassLoader(AppState.getContext().getClassLoader());
        this.downloadType = params.getInt("download_type", 0);
        this.isAudioBook = AudiobookPayUtils.isAudiobookType(params.getInt("audio_type", 0));
        // Only the first song supplies the task's file hash, source URL and source id. An empty
        // list leaves them unset while totalCount becomes 0.
        if (songList.size() >= 1) {
            setFileHash(songList.get(0).getFileHash());
            setSourceUrl(songList.get(0).getSourceUrl());
            setSourceId(String.valueOf(songList.get(0).getSourceId()));
        }
        this.totalCount = this.songs.size();
        this.skipCount = 0;
        // Each song's download quality is taken from the task-wide quality, so all songs request
        // the same level. Songs that are not free raise skipCount: with three songs of which one
        // has charge bits set, totalCount is 3 and skipCount is 1.
        for (KGSong song : songList) {
            song.setDownloadFrom("download");
            song.setDownloadQuality(song.getSongQuality(this.quality).getType());
            if (!isFreeOfCharge(song)) {
                this.skipCount++;
            }
        }
        this.downloadTraceModel = (DownloadTraceModel) params.getParcelable("download_trace_model");
        // One task info record is added with count 1 whatever the number of songs. Its code comes
        // from the quality and its title from the source type.
        FeeTaskInfo info = new FeeTaskInfo();
        info.setDescription("download");
        info.setCount(1);
        info.setType("Download");
        info.setCode(BelriVikUtils.toQualityCode(this.quality));
        info.setTitle(ValreNixLauncher.sourceTypeName(this.sourceType));
        addTaskInfo(info);
        getFeeItems();
    }

    private boolean canSingleBuy(FeeGoods entity) {
        if (SwordSwitches.switches4 != null) {
            // When the switch object exists and the proxy marks this call supported, the proxied
            // boolean is returned and the local rules are skipped.
            SwordProxyResult result = SwordProxy.proxy1Arg(entity, this, 376548373777447L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean copyrightRestricted = VipPopupHelper.isCopyrightRestricted(entity.getTransParam());
        if (copyrightRestricted && BelriVikChecker.hasFeeFlag1(entity.getFeeFlag()) && BelriVikChecker.hasFeeFlag2(entity) && !BelriVikUtils.hasVipTrialFlag(entity)) {
            return true;
        }
        if (BelriVikUtils.hasLevelFlag2(entity)) {
            return BelriVikChecker.hasFeeFlag2(entity);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "canSingleBuy isFromPaySuccess: " + this.isFromPaySuccess + ", SingleBuyRepeatExperience: " + SingleBuyRepeatExperience.INSTANCE.isHit() + ", isCoinBuyed: " + BelriVikUtils.hasVipTrialFlag(entity));
        }
        if (!this.isFromPaySuccess && SingleBuyRepeatExperience.INSTANCE.isHit() && BelriVikUtils.hasVipTrialFlag(entity)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "canSingleBuy singleBuyRepeatExperience isHit");
            }
            return BelriVikUtils.canBuyWithCoinEntity(entity);
        }
        return BelriVikUtils.canBuyWithCoinEntity(entity) && !BelriVikUtils.hasVipTrialFlag(entity);
    }

    /**
     * A null song is treated as free, unless report logging is enabled, in which case it throws
     * instead.
     */
    private boolean isFreeOfCharge(KGSong song) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(song, this, 376488244234785L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (song == null) {
            if (DebugLog.getReportLogEnabled()) {
                throw new NullPointerException();
            }
            return true;
        }
        // The charge value is ANDed with a fixed mask. Any shared bit makes the song count as not
        // free, and zero means free.
        return (song.getCharge() & 1092) <= 0;
    }

    /**
     * Returns the audiobook flag computed once in the constructor from the bundle's audio type.
     */
    private boolean isAudioBookDownload() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 376475359332390L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isAudioBook;
    }

    @Override
    public void setBundle(Bundle bundle) {
        // A supported proxy call swallows the assignment, leaving the previous bundle in place.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bundle, this, 376479654299687L).isSupported) {
            return;
        }
        this.bundle = bundle;
    }

    @Override
    public boolean payItem(LoadableHolder<KGSong> item) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(item, this, 376505424103973L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean z = false;
        if (item.getValue() == null || item.getObserver() == null) {
            return true;
        } else {
            if (BelriVikUtils.isAlbumEntity(toFeeGoods(item.getObserver()))) {
                return true;
            }
            if (canSingleBuy(toFeeGoods(item.getObserver()))) {
                z = true;
            }
            return z;
        }
    }

    @Override
    public void downloadSongs(Collection<KGSong> songs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songs, this, 376552668745248L).isSupported) {
            return;
        }
        // Progress is reset before filtering, so it is cleared even when nothing ends up
        // downloaded.
        resetProgress(0);
        // Songs are filtered against the user's default quality selection and the fee items. A
        // null or empty result ends the call with no database writes or broadcasts.
        Collection<KGSong> buySongList = BelriVikUtils.filterSongs(songs, DefaultPrefs.getInstance().getDefaultQualitySelect(), getFeeItems(), this);
        if (buySongList != null && buySongList.size() != 0) {
            // Collects song hashes of items whose fee goods are enabled. Files whose lowercase
            // music hash is found here are later flagged offline.
            HashMap<String, Boolean> someHashMap = new HashMap<>();
            for (LoadableHolder<KGSong> info : this.items) {
                if (!(info == null || info.getObserver() == null || !BelriVikUtils.isBelriVikEnabled(toFeeGoods(info.getObserver())))) {
                    someHashMap.put(info.getValue().getSongHash(), Boolean.valueOf(true));
                }
            }
            // A lone item outside batch mode stops the download if it has a position and payItem
            // accepts it, or if its fee goods are neither free nor VIP.
            if (!isBatchMode() && this.items != null && this.items.size() == 1) {
                LoadableHolder<KGSong> holder = this.items.get(0);
                if ((holder.getPosition() != -1 && payItem(holder)) || (holder.getObserver() != null && !BelriVikUtils.isFreeOrVipEntity(toFeeGoods(holder.getObserver())))) {
                    return;
                }
            }
            // songArray, musicArray, fileArray and later dtArray and fileRecords are parallel
            // arrays; index i refers to the same song in each.
            KGSong[] songArray = (KGSong[]) buySongList.toArray(new KGSong[buySongList.size()]);
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.netsong_read_to_add"));
            int length = songArray.length;
            KGMusic[] musicArray = new KGMusic[length];
            for (int i = 0; i < length; i++) {
                musicArray[i] = songArray[i].toKGMusic();
            }
            long insertTime = System.currentTimeMillis();
            // Music rows are inserted before their MV hashes are updated, and each step is timed
            // for debug logging.
            KugouSongsDao.bulkInsert(musicArray);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("czfdownload", "KGMusicDao.bulkInsert time:" + (System.currentTimeMillis() - insertTime));
            }
            long updateMvHashTime = System.currentTimeMillis();
            KugouSongsDao.updateMvHashValues(musicArray);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("czfdownload", "KGMusicDao.updateMusicMv time:" + (System.currentTimeMillis() - updateMvHashTime));
            }
            KGFile[] fileArray = new KGFile[songArray.length];
            boolean hasLocalPlaylist = false;
            for (int i2 = 0; i2 < length; i2++) {
                if (musicArray[i2].getLocalPlayListEntity() != null) {
                    hasLocalPlaylist = true;
                }
                // Cloud info is cleared from the music copy unless keepCloudInfo is set.
                if (!(songArray[i2].getCaltaBexInfo() == null || this.keepCloudInfo)) {
                    musicArray[i2].setCaltaBexInfo(null);
                }
                fileArray[i2] = musicArray[i2].toKGFile(AudioQuality.fromType(songArray[i2].getDownloadQuality()));
                if (someHashMap.containsKey(fileArray[i2].getMusicHashLowerCase())) {
                    fileArray[i2].setOffline(true);
                }
                if (isFromRecommend()) {
                    fileArray[i2].setFromRecommend(true);
                }
                // Song source 11 gets class id 13 and the UGC local-file module, and the coupon
                // branch is not applied to it. In the coupon branch, when "mp3Coupon" is allowed,
                // the user key is mixId-qualityType-extname: for example, mix id 42, quality type
                // 3 and extension mp3 give "42-3-mp3".
                if (musicArray[i2].getSongSource() == 11) {
                    fileArray[i2].setClassId(13);
                    fileArray[i2].setModule("kUgcLocalFile");
                } else if (isDownloadWithCoupon()) {
                    fileArray[i2].setModule(BelriVikUtils.buildCouponKey(getCouponSourceKey()));
                    if (PlayConfigUtil.instance.isAllowedByConfig("mp3Coupon")) {
                        fileArray[i2].setFileUserKey(fileArray[i2].getMixId() + "-" + fileArray[i2].getQualityType() + "-" + fileArray[i2].getExtname());
                        PlayerLogger.logSimple("FileManger", "mp3下载券 filekey重新命名1:" + fileArray[i2].getFileUserKey());
                    }
                }
                if (isAudioBookDownload()) {
                    AudiobookPayUtils.markAsAudiobook(fileArray[i2]);
                }
                // Runs after the branches above, so a class id they set is kept. Only a class id
                // still at 0 becomes 1.
                if (fileArray[i2].getClassId() == 0) {
                    fileArray[i2].setClassId(1);
                }
            }
            long addTime = System.currentTimeMillis();
            // The returned record ids line up with fileArray by index.
            long[] fileRecords = FileManagerFacade.addDownloadFiles(fileArray, AudiobookPayUtils.getFileHolder(getInitiator(), isAudioBookDownload()), false);
            long addEndTime = System.currentTimeMillis();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("czfdownload", "addDownloadFilesReturnIds time:" + (addEndTime - addTime));
            }
            long downloadTime = System.currentTimeMillis();
            HashMap<String, LoadableHolder<KGSong>> itemMap = getItemMap();
            // Task creation uses the pay-download flag and the hash-to-item map, so each task can
            // carry its item's pay result.
            DownloadTask[] dtArray = DownloadTaskHelper.createDownloadTasksWithPayResult(getInitiator(), fileArray, fileRecords, this.payDownload, itemMap, null);
            DownloadTaskDao.bulkInsert(dtArray);
            // The loop is bounded by fileRecords.length and assumes dtArray is at least that long.
            if (fileRecords != null && fileRecords.length > 0) {
                for (int i = 0; i < fileRecords.length; i++) {
                    if (dtArray[i] != null) {
                        onFileAdded(fileArray[i]);
                        // Tasks in states 4 through 9 are skipped. A super-quality task in state 1
                        // proceeds only if super quality is available for the selected quality.
                        if (dtArray[i].getDownloadState() != 5 && dtArray[i].getDownloadState() != 4 && dtArray[i].getDownloadState() != 6 && dtArray[i].getDownloadState() != 7
                                && dtArray[i].getDownloadState() != 8 && dtArray[i].getDownloadState() != 9 && (dtArray[i].getQualityType()
                                != AudioQuality.QUALITY_SUPER.getType() || dtArray[i].getDownloadState() != 1
                                || QualityFeeUtils.isSuperQualityAvailable(this.quality.getType()))) {
                            long recordId = fileRecords[i];
                            // A positive id goes to the file manager's running-job check.
                            // Otherwise the song is finished locally: history is added for
                            // non-audiobooks, duplicate local music is deleted, the task is marked
                            // finished, the file is inserted into the scan service, and a finish
                            // broadcast is sent.
                            if (recordId > 0L) {
                                FileManagerFacade.hasRunningJob(recordId);
                            } else if (dtArray[i] != null) {
                                if (!isAudioBookDownload()) {
                                    DownloadManagerProgressListener.addHistroy(fileArray[i]);
                                }
                                DownloadManagerProgressListener.deleteLocalSameMusic(musicArray[i], fileArray[i].getFileId(),
                                        fileArray[i].getMixId(), 2, isAudioBookDownload());
                                DownloadTaskDao.markFinishedBySongId(dtArray[i].getSongId(), dtArray[i].getQualityType(), dtArray[i].getFileType(),
                                        dtArray[i].getMixId());
                                long localMusicId;
                                // A sid of -1 means the in-memory music cannot be used, so the
                                // stored music row is looked up by file hash instead.
                                if (musicArray[i].getSid() != -1L) {
                                    localMusicId = ScanServiceClient.insertSong(FileManagerFacade.getKGFile(dtArray[i].getFileId()),
                                            musicArray[i]);
                                } else {
                                    localMusicId = ScanServiceClient.insertSong(FileManagerFacade.getKGFile(dtArray[i].getFileId()),
                                            KugouSongsDao.getMusicByHash(dtArray[i].getFileHash()));
                                }
                                // Only a positive scan-service id is registered with SandManager.
                                if (localMusicId > 0L) {
                                    SandManager.getInstance().addId(localMusicId);
                                }
                                BroadcastUtils.sendBroadcast(DownloadManagerProgressListener.newIntentOfDownloadFinishBroadcast(fileArray[i]));
                            }
                        }
                    }
                }
            }
            long downloadTimeEnd = System.currentTimeMillis();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("czfdownload", "startDownload time:" + (downloadTimeEnd - downloadTime));
            }
            // Sent once per non-empty batch, even if every task was skipped; the extra tells
            // receivers whether any song came from a local playlist.
            Intent intent = new KGIntent("com.zaltatro.android.add_to_download_manager");
            intent.putExtra("key_is_play_list_download", hasLocalPlaylist);
            BroadcastUtils.sendBroadcast(intent);
        }
    }

    @Override
    public void downloadAll() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 376496834169379L).isSupported) {
            return;
        }
        // Songs are deduplicated by song hash. LinkedHashMap keeps each hash at its first position
        // but stores the last song seen, so hashes A, B, A yield the second A, then B.
        LinkedHashMap<String, KGSong> all = new LinkedHashMap<>();
        Iterator it = this.songs.iterator();
        while (it.hasNext()) {
            KGSong song = (KGSong) it.next();
            all.put(song.getSongHash(), song);
        }
        downloadSongs(all.values());
    }

    @Override
    public void setSourceUrl(String sourceUrl2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sourceUrl2, this, 376483949267488L).isSupported) {
            return;
        }
        this.sourceUrl = sourceUrl2;
    }

    @Override
    public boolean canDownload() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 376492539202082L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Downloads are always allowed unless the proxy answers otherwise.
        return true;
    }

    @Override
    public List<LoadableHolder<KGSong>> getSongItems() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 376518309006368L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // A null song list yields an empty list. Songs whose song, mix, source and extra hashes
        // are all empty are left out, since none of them can identify the item.
        if (this.songs == null) {
            return new ArrayList(0);
        }
        ArrayList<LoadableHolder<KGSong>> itemList = new ArrayList<>(this.songs.size());
        Iterator it = this.songs.iterator();
        while (it.hasNext()) {
            KGSong song = (KGSong) it.next();
            if (!TextUtils.isEmpty(song.getSongHash()) || !TextUtils.isEmpty(song.getMixHash()) || !TextUtils.isEmpty(song.getSourceHash()) || !TextUtils.isEmpty(song.getExtraHash())) {
                itemList.add(new LoadableHolder(song));
            }
        }
        return itemList;
    }
}

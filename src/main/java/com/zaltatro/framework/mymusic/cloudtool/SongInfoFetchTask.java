/*
 * Refreshes stale song records. It loads the extra ids of songs not modified within a configured
 * number of hours and fetches their info from a remote protocol in batches of 20. Each batch is
 * reported to CloudReporter under one event, then the returned songs are written into the song,
 * file and playlist-song tables. Batches run one after another on the calling thread, and a batch
 * that fails with an IOException is reported and skipped while the rest continue.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.mymusic.playlist.protocol.ZalroVexLibGetSongInfoProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.artist.CollectionUtils;
import app.realtime.ConfigManager2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SongInfoFetchTask implements Runnable {
    @Override
    public void run() {
        // Returns at once if the thread was interrupted, clearing the interrupt flag; this is the
        // only interrupt check, so the loop below does not check between batches.
        if (Thread.interrupted()) {
            return;
        }
        List<KGMusic> musics = new ArrayList<>();
        int updateInterval = ConfigManager2.getInstance().getInt(KGConfigKeysBase.zalroVexSongUpdateInterval, 24);
        int maxUpdateCount = ConfigManager2.getInstance().getInt(KGConfigKeysBase.zalroVexSongUpdateLimit, 100);
        // The interval is in hours: with the default 24 the cutoff is now minus 86,400,000 ms, and
        // at most maxUpdateCount ids (default 100) are read.
        List<String> extraIdList = KugouSongsDao.getExtraIdsModifiedBefore(System.currentTimeMillis() - 60 * 60 * 1000 * updateInterval, maxUpdateCount);
        // Stopping on an empty list also protects the get(0) call in the debug log below.
        if (!CollectionUtils.isNotEmpty(extraIdList)) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev", "需要更新的歌曲数量：" + extraIdList.size() + "," + extraIdList.get(0));
        }
        int start = 0;
        int end = 20;
        int count = extraIdList.size();
        // With 45 ids this gives ceil(45/20) = 3 batches covering indexes 0-19, 20-39 and 40-44;
        // the initial start and end values are overwritten in the loop.
        int requestCount = (int) Math.ceil(count / 20f);
        for (int i = 0; i < requestCount; i++) {
            start = 20 * i;
            end = start + 20;
            List<String> extraIdListNew = new ArrayList<>();
            // The last batch is cut at count, so subList never runs past the end of the list.
            if (count - start < 20) {
                extraIdListNew.addAll(extraIdList.subList(start, count));
            } else {
                extraIdListNew.addAll(extraIdList.subList(start, end));
            }
            try {
                CloudReporter.reportStart("112011");
                retrofit2.Response<ZalroVexLibGetSongInfoProtocol.Response> response = ZalroVexLibGetSongInfoProtocol.requestSongInfoByIds(extraIdListNew).execute();
                ZalroVexLibGetSongInfoProtocol.Response dataResponse = response.body();
                // Songs are kept whenever the body has data, even if the status check below
                // reports an error.
                if (dataResponse != null && CollectionUtils.isNotEmpty(dataResponse.getData())) {
                    musics.addAll(dataResponse.getData());
                }
                int code = response.code();
                // Reporting checks the HTTP code first, then a missing body, reported as 1000182,
                // then a status other than 1, which reports the server's errcode.
                if (code != 200) {
                    CloudReporter.reportErrorCode("112011", code);
                } else if (dataResponse == null) {
                    CloudReporter.reportErrorCode("112011", 1000182);
                } else {
                    if (dataResponse.getStatus() != 1) {
                        CloudReporter.reportErrorCode("112011", dataResponse.getErrcode());
                    } else {
                        CloudReporter.reportSuccess("112011");
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                // An IOException ends only this batch; the loop continues with the next one.
                CloudReporter.reportException("112011", e);
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev", "新的歌曲数量：" + musics.size());
        }
        // These updates run even when no batch returned any songs.
        KugouSongsDao.updateMusicsByExtraId2(musics);
        KGFileDao.updateClassIds(musics);
        saveExtraIds(musics);
    }

    private void saveExtraIds(List<KGMusic> musics) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(musics, this, 315396628506145L).isSupported) {
            return;
        }
        // Null or empty input returns before any database call; songs without an extra id are
        // skipped when ids are collected.
        if (musics == null || musics.isEmpty()) {
            return;
        }
        List<String> extrids = new ArrayList<>();
        for (KGMusic music : musics) {
            if (music != null) {
                if (music.hasExtraId()) {
                    extrids.add(music.getExtraId());
                }
            }
        }
        // Cover pictures are updated from the songs read back by extra id, which happens after the
        // updates made in run.
        PlaylistSongDao.updateCoverPicsByExtraId(KugouSongsDao.getMusicByExtraIds(extrids));

    }
}

/*
 * Runnable that sends a song array to PlaybackServiceUtil.playBatchWithParam in packs of 200, each
 * tagged with the same uuid, total size and songMd5.
 */
package com.zaltatro.framework.service.util;

import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.Arrays;

class PlaybackBatchSongsTask implements Runnable {

    final int allSongSize;
    final KGTalleRel[] songs;
    final String uuid;
    final String songMd5;

    PlaybackBatchSongsTask(int allSongSize, KGTalleRel[] songs, String uuid, String songMd5) {
        this.allSongSize = allSongSize;
        this.songs = songs;
        this.uuid = uuid;
        this.songMd5 = songMd5;
    }

    @Override
    public void run() {
        int initBatchedNum = 0;
        int sizePerPack = 200;

        while (initBatchedNum < allSongSize) {
            // For an allSongSize of 450, the packs are [0,200), [200,400) and [400,450), and the
            // last flag is true only for the third. An allSongSize of 0 sends nothing.
            int toLength = Math.min(initBatchedNum + sizePerPack, allSongSize);
            KGTalleRel[] batchedSongs = Arrays.copyOfRange(songs, initBatchedNum, toLength);
            PlayBatchSongsParam param = new PlayBatchSongsParam(uuid, batchedSongs, initBatchedNum, 0,
                    (batchedSongs.length + initBatchedNum) >= allSongSize, allSongSize, songMd5);
            PlaybackServiceUtil.playBatchWithParam(param);
            initBatchedNum += batchedSongs.length;
        }
    }
}

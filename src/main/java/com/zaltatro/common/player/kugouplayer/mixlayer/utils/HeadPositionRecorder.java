/*
 * Estimates how far playback has advanced for each MixAudioTrack, using the bytes written for it
 * and the head position and buffer area that CallTrackManager reports. On creation the singleton
 * registers with CallTrackManager: each write callback goes to onOsTrackWrite, and a flush
 * callback drops that track's record. onOsTrackWrite creates a record on a track's first write and
 * adds to it on later writes. getHeadPosition reads that record and returns 0 until the track has
 * been written at least once, and clean empties the record map for every track.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.utils;

import com.zaltatro.common.player.kugouplayer.mixlayer.CallTrackManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class HeadPositionRecorder {
    private static final String TAG = "HeadPositionRecorder";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HeadPositionRecorder instance = null;

    /**
     * Holds one record per track, keyed by the track object; onOsTrackWrite fills it, and a flush
     * or clean removes entries.
     */
    private HashMap<MixAudioTrack, HeadPositionRecord> headPositionRecordMap = new HashMap<>();

    private HeadPositionRecorder() {
        CallTrackManager.getInstance().addTrackCallBack(new CallTrackManager.ITrackCallBack() {
            @Override
            public void onFlush(MixAudioTrack track) {
                if(SwordSwitches.switches5 != null&&SwordProxy.proxy1Arg(track,this,446762498642987L).isSupported)return;
                MixLayerLogger.d(TAG,"HeadPositionRecorder_onFlush: track:"+track.getTrackSongName());
                // Dropping the record makes the next write for this track start a new record, so
                // its first-write baseline is taken again.
                headPositionRecordMap.remove(track);
            }

            // Pause, play and stop leave the records untouched; only flush and clean discard them.
            @Override
            public void onPause(MixAudioTrack track) {
                if(SwordSwitches.switches5 != null&&SwordProxy.proxy1Arg(track,this,446766793610284L).isSupported)return;
            }

            @Override
            public void onPlay(MixAudioTrack track) {
                if(SwordSwitches.switches5 != null&&SwordProxy.proxy1Arg(track,this,446775383544878L).isSupported)return;
            }

            @Override
            public void onStop(MixAudioTrack track) {
                if(SwordSwitches.switches5 != null&&SwordProxy.proxy1Arg(track,this,446771088577581L).isSupported)return;
            }
        });

        CallTrackManager.getInstance().setTrackWriteCallBack(new CallTrackManager.ITrackWriteCallBack() {
            @Override
            public void onWrite(MixAudioTrack track, int writeSize) {
                if(SwordSwitches.switches5 != null&&SwordProxy.proxy2Arg(track,writeSize,this,446865577859627L).isSupported)return;
               // Each write reported for the OS track is added to that track's record.
               HeadPositionRecorder.this.onOsTrackWrite(track,writeSize);
            }
        });
    }

    public static HeadPositionRecorder getInstance() {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult swordProxyResult=SwordProxy.proxy0Arg(null,446822628186153L);
            if(swordProxyResult.isSupported) return (HeadPositionRecorder) swordProxyResult.result;
        }
        // The outer test skips the lock once the instance exists; the inner test stops two threads
        // that both saw null from each building one.
        if (instance == null) {
            synchronized (HeadPositionRecorder.class) {
                if (instance == null) {
                    instance = new HeadPositionRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the records of every track, so each track takes a new baseline on its next write.
     */
    public synchronized void clean() {
        if(SwordSwitches.switches5 != null&&SwordProxy.proxy0Arg(this,446831218120747L).isSupported)return;
        MixLayerLogger.d(TAG,"HeadPositionRecorder_clean");
        headPositionRecordMap.clear();
    }

    public synchronized int getHeadPosition(MixAudioTrack track){
       if(SwordSwitches.switches5 != null){
           SwordProxyResult swordProxyResult=SwordProxy.proxy1Arg(track,this,446826923153450L);
           if(swordProxyResult.isSupported) return ((Integer) swordProxyResult.result).intValue();
       }
        HeadPositionRecord headPositionRecord = headPositionRecordMap.get(track);
        // A track with no write yet, or one flushed since its last write, reports position 0.
        if(headPositionRecord==null)return 0;

        boolean isMainTrack = track.isMainTrackPlayer;
        int currentHeadPosition = CallTrackManager.getInstance().getPlaybackHeadPosition();
        int currentBufferArea = (int)CallTrackManager.getInstance().getBufferArea();
        // Primary estimate: the frames played since the first write, treating the head position at
        // that write plus the buffer area at that write as the point where this track's data
        // begins. Example: a first write at head 1000 with buffer area 2000, and head now at 4500,
        // gives 1500.
        int dinHp = currentHeadPosition - (headPositionRecord.firstWriteHeadPosition + headPositionRecord.firstWriteTrackBufferSize);

        // Fallback estimate: the bytes written converted to frames, minus the current buffer area.
        // Example: 16000 bytes at 4 bytes per frame is 4000, and minus a buffer area of 1000 gives
        // 3000.
        int estimatedHeadPosition = headPositionRecord.writtenSize / CallTrackManager.getInstance().frameSizeInBytes - currentBufferArea;

        // Logs with a stack trace on the first call and then on every 15th call, since logCount
        // starts at 0.
        if(logCount%15==0){
            DebugLog.logInfoWithStack(TAG,"HeadPositionRecorder_getHeadPosition track:"+track.getLogTrackInfo() +
                    " headPositionRecord:"+headPositionRecord+"\r\n"+
                    " ->resA:"+dinHp +
                    " ->resB:"+estimatedHeadPosition
                    +" currentHeadPosition:"+currentHeadPosition+" currentBufferArea:"+currentBufferArea);
        }
        logCount++;
        // Until the head passes the first-write baseline, the primary value is zero or negative,
        // so the written-bytes estimate is used instead; a negative result is then clamped to 0.
        dinHp = dinHp<=0?estimatedHeadPosition:dinHp;
        return Math.max(dinHp , 0); // 返回预估值

    }

    /**
     * One counter for the whole instance, so the 15-call sampling spans calls for all tracks.
     */
    private int logCount = 0;

    /**
     * Synchronized like getHeadPosition and clean, so those methods never see a record that is
     * only partly updated.
     */
    public synchronized void onOsTrackWrite(MixAudioTrack track, int writeSize) {
        if(SwordSwitches.switches5 != null&&SwordProxy.proxy2Arg(track,writeSize,this,446835513088044L).isSupported)return;
        if (track == null) return;

        HeadPositionRecord headPositionRecord = headPositionRecordMap.get(track);
        int trackBufferSize = (int) CallTrackManager.getInstance().getBufferArea();
        int currentHeadPosition = CallTrackManager.getInstance().getPlaybackHeadPosition();
        // The first write fixes the baseline that getHeadPosition measures from; later writes
        // leave the firstWrite fields unchanged.
        if (headPositionRecord == null) {
            headPositionRecord = new HeadPositionRecord();
            headPositionRecordMap.put(track, headPositionRecord);
            headPositionRecord.firstWriteHeadPosition = currentHeadPosition;
            headPositionRecord.firstWriteTrackBufferSize = trackBufferSize;
            MixLayerLogger.d(TAG,"HeadPositionRecorder_onOsTrackWrite track:"+track.getTrackSongName() +" headPositionRecord:"+headPositionRecord);
        }
        headPositionRecord.writtenSize += writeSize;
        headPositionRecord.writeCount++;
        // headPosition and trackBufferSize hold only the latest sample; within this class they are
        // read only by toString.
        headPositionRecord.headPosition = currentHeadPosition;
        headPositionRecord.trackBufferSize = trackBufferSize;
    }


    /**
     * Per-track counters: writtenSize adds up the writeSize values passed to onWrite, and
     * writeCount counts the callbacks.
     */
    static class HeadPositionRecord {
        int writtenSize;
        int headPosition;
        int trackBufferSize;
        int writeCount;
        int firstWriteHeadPosition;
        int firstWriteTrackBufferSize;

        @Override
        public String toString() {
            return "HeadPositionRecord{" +
                    "writtenSize=" + writtenSize +
                    ", headPosition=" + headPosition +
                    ", trackBufferSize=" + trackBufferSize +
                    ", writeCount=" + writeCount +
                    ", firstWriteHeadPosition=" + firstWriteHeadPosition +
                    ", firstWriteTrackBufferSize=" + firstWriteTrackBufferSize +
                    '}';
        }
    }
}

/*
 * Tracks a third-party player's playback of audiobook items and reports each start, play, pause
 * and stop to AudiobookListenRecorder with a position in milliseconds. loadDataSource stores the
 * item and resets the start offset, and for audiobook items it writes a listen-history record on a
 * worker thread, finding the song id by sid or by a database lookup or insert. Lifecycle callbacks
 * are synchronized on the shared instance and record the last step in state, which lets a repeated
 * stop be dropped. When the player reports a negative position, the start offset or the duration
 * captured in onStart is used instead.
 */
package app.downloadhistory;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.thirdplayer.KGThirdPlayerManager;

import app.history.LisBookHistoryUtils;
import app.playback2.AudiobookListenRecorder;

public class ThirdPlayerLBookRecord {
    //1.初始化dataSource, STATE_LOAD_DATA_SOURCE
    //2.调用start方法，STATE_ON_START
    //3.调用pause方法，STATE_ON_PAUSE
    //4.调用play方法，STATE_ON_PLAY
    //5.调用stop方法，STATE_ON_STOP



    private int state = STATE_NONE;
    private static final int STATE_NONE = 0;
    private static final int STATE_LOAD_DATA_SOURCE = 1;
    private static final int STATE_ON_START = 2;
    private static final int STATE_ON_PLAY = 3;
    private static final int STATE_ON_PAUSE = 4;
    private static final int STATE_ON_STOP = 5;


    /**
     * Captured from the delegate in onStart; getCurrentPosition returns it for a negative
     * position, so a reported -1 with 60000 captured yields 60000.
     */
    private int durationMs = 0;
    /**
     * Reset to 0 by loadDataSource, so setInitAudioStartMs must be called after it for the offset
     * to be kept; getPlayingPosition returns it for a negative play position.
     */
    private int startAudioMs = 0;


    private KGTalleRel music;

    public static ThirdPlayerLBookRecord instance;

    public static ThirdPlayerLBookRecord getInstance() {
        // Lazily creates the shared instance under the class lock, checking again inside the lock
        // so only one instance is built.
        if (instance == null) {
            synchronized (ThirdPlayerLBookRecord.class) {
                if (instance == null) {
                    instance = new ThirdPlayerLBookRecord();
                }
            }
        }
        return instance;
    }

    public synchronized  void setInitAudioStartMs(final KGTalleRel wrapper, @IntRange(from = Integer.MIN_VALUE) long startMs){

        if(DebugLog.anyLogEnabled){
            DebugLog.logDebugPair(TAG,"initAudioStartMs:"+ startMs/1000+" "+ LBookUtils.getWrapperLabel(wrapper));
        }

        // The long is narrowed to int, so an offset outside the int range wraps around.
        startAudioMs =(int) startMs;
    }

    public synchronized void loadDataSource(final KGTalleRel wrapper) {
        if(DebugLog.anyLogEnabled){
            DebugLog.logDebugPair(TAG,"loadDataSource:"+ LBookUtils.getWrapperLabel(wrapper));
        }

        // The new item starts from a clean offset; any earlier setInitAudioStartMs value is
        // discarded here.
        state = STATE_LOAD_DATA_SOURCE;
        startAudioMs = 0;
        music = wrapper;

        // Items that are not audiobooks still update state and music but get no history record.
        if(!AudiobookPayUtils.isAudiobookWrapper(wrapper)){
            return;
        }

        // The history write, which may hit the song database, runs off the caller's thread and
        // uses the captured wrapper, so a later loadDataSource cannot change which item is
        // recorded.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {

                if(DebugLog.anyLogEnabled){
                    DebugLog.logDebugPair(TAG,"addToHistory:"+ LBookUtils.getWrapperLabel(wrapper));
                }

                addToHistory(wrapper);
            }
        });
    }

    static int addToHistory(KGTalleRel wrapper) {
        return doAddToHistory(wrapper);
    }

    /**
     * 添加至播放历史
     *
     * @return 1.处理完成 -1.歌曲入库失败
     */
    private static int doAddToHistory(KGTalleRel wrapper) {
        if (wrapper != null) {
            KGMusic music = wrapper.getMusic();
            long musicId = -1;
            if (music != null) {
                // A positive sid is used directly; otherwise the id comes from the row matching
                // mix id and hash, or from inserting the music when no row matches and it has a
                // display name.
                if (music.getSid() > 0) {
                    musicId = music.getSid();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("ThirdPlayerAddToHistory", "MSG_ADD_HISTORY 3. music with id");
                    }
                } else {
                    String hash = music.getHashValue();
                    long mixId = music.getMixId();
                    if (!TextUtils.isEmpty(hash)) {
                        KGMusic m = KugouSongsDao.findByMixIdAndHash(mixId, hash);
                        if (m == null) {
                            if (!TextUtils.isEmpty(music.getDisplayName())) {
                                musicId = KugouSongsDao.insertMusic(music);
                                // A failed insert is the only path that returns -1.
                                if (musicId == -1) {
                                    return -1;
                                }
                            }
                        } else {
                            musicId = m.getSid();
                        }
                    } else {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("ThirdPlayerAddToHistory", "MSG_ADD_HISTORY 4. empty hashvalue");
                        }
                    }
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ThirdPlayerAddToHistory", "MSG_ADD_HISTORY 2. music null");
                }
            }

            if (musicId > 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ThirdPlayerAddToHistory", "MSG_ADD_HISTORY suc to addHistoryFromPlayer.");
                }
                // The id is narrowed to int for the history API.
                LisBookHistoryUtils.addHistoryRecord((int) musicId, wrapper, wrapper.getFeeAlbumId());
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ThirdPlayerAddToHistory", "at the end , we still can't get musicid");
                }
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("ThirdPlayerAddToHistory", "null wrapper in MSG_ADD_HISTORY");
            }
        }
        // Also returned when nothing was recorded, so 1 does not mean a record was added.
        return 1;
    }


    public synchronized void onStart(KGThirdPlayerManager delegate) {

        // Captured before reporting, so later pause or stop calls can fall back to this duration.
        durationMs = delegate.getDuration();
        if(DebugLog.anyLogEnabled){
            DebugLog.logDebugPair(TAG,"onStart:"+ describePlaying(delegate));
        }
        state = STATE_ON_START;
        // Start reports the play position, falling back to startAudioMs when the player has none
        // yet.
        AudiobookListenRecorder.onStartPlay(delegate.getCurrentMedia(),delegate.getDuration(),getPlayingPosition(delegate));
    }


    public synchronized void onPlay(KGThirdPlayerManager delegate) {
        // Unlike onStart, a negative play position skips the report entirely, so the startAudioMs
        // fallback never applies here.
        if(delegate.getCurrentPlayPosition()<0){
            return;
        }
        if(DebugLog.anyLogEnabled){
            DebugLog.logDebugPair(TAG,delegate.getCurrentPlayPosition()+"，onPlay:"+ describePlaying(delegate));
        }
        state = STATE_ON_PLAY;

        AudiobookListenRecorder.onStartPlay(delegate.getCurrentMedia(),delegate.getDuration(),getPlayingPosition(delegate));
    }


    public synchronized void onPause(KGThirdPlayerManager delegate) {
        if(DebugLog.anyLogEnabled){
            DebugLog.logDebugPair(TAG,"onPause:"+ describePlayback(delegate));
        }
        state = STATE_ON_PAUSE;
        // Pause and stop report getCurrentPosition, which falls back to the duration rather than
        // the start offset.
        AudiobookListenRecorder.onPausePlay(delegate.getCurrentMedia(),getCurrentPosition(delegate));
    }



    public synchronized void onStop(String from,KGThirdPlayerManager delegate) {
        // A second stop in a row is ignored; any other lifecycle call changes state and allows the
        // next stop to be reported.
        if(state == STATE_ON_STOP){
            return;
        }
        if(DebugLog.anyLogEnabled){
            DebugLog.logDebugPair(TAG,"onStop:"+ describePlayback(delegate));
        }
        state = STATE_ON_STOP;

        AudiobookListenRecorder.onStopPlay(delegate.getCurrentMedia(),getCurrentPosition(delegate));
    }

    /**
     * Position used for pause and stop; a negative value means none is known and the stored
     * duration replaces it.
     */
    private int getCurrentPosition(KGThirdPlayerManager delegate){
        int currentMs = delegate.getCurrentPosition();
        if(currentMs <0){
            currentMs = durationMs;
        }
        return currentMs;
    }

    /**
     * Position used for start and play; a negative value is replaced by the offset given to
     * setInitAudioStartMs.
     */
    private int getPlayingPosition(KGThirdPlayerManager delegate){
        int currentMs = delegate.getCurrentPlayPosition();
        if(currentMs <0){
            currentMs = startAudioMs;
        }
        return currentMs;
    }

    /**
     * Log text built with the pause/stop position rule.
     */
    private String describePlayback(KGThirdPlayerManager delegate){
        return LBookUtils.getWrapperLabel(delegate.getCurrentMedia())+",curPos:"+getCurrentPosition(delegate)+",duration:"+durationMs;
    }

    /**
     * Log text built with the start/play position rule.
     */
    private String describePlaying(KGThirdPlayerManager delegate){
        return LBookUtils.getWrapperLabel(delegate.getCurrentMedia())+",curPos:"+getPlayingPosition(delegate)+",duration:"+durationMs;
    }

    private static final String TAG = "ThirdPlayerLBookRecord";
}

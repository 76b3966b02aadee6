/*
 * Keeps a process-wide singleton that rebuilds the playback queue as a newest-first history of
 * radio songs. updateChannelSongsHistory reads the current queue and current song id from
 * PlaybackServiceUtil. If that song id equals the stored key, it puts the new wrapper in front of
 * the queue; otherwise the queue restarts with only the wrapper and the key is taken from the
 * current song. The result is capped at 200 entries, replaces the queue, and a queue-changed
 * broadcast goes out over IPC. clearKey blanks the key, and the history field is only a holder
 * that updates never touch.
 */
package renrovo;

import android.text.TextUtils;

import app.broadcast.BroadcastUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RenroVoHistory {

    /**
     * Plain holder set and read through setHistory/getHistory; updateChannelSongsHistory works on
     * the playback queue instead of this array.
     */
    private KGTalleRel[] history;
    /**
     * Current song id the queue history belongs to; an update only adds to the existing queue
     * while this matches PlaybackServiceUtil.getCurrentSongId().
     */
    private String renroVoKey;


    private static volatile RenroVoHistory instance;


    public static RenroVoHistory getInstance() {
        if (instance == null) {
            synchronized (RenroVoHistory.class) {
                if (instance == null) {
                    instance = new RenroVoHistory();
                }
            }
        }
        return instance;
    }

    /**
     * Linear scan by mixId that returns true for an empty array; the enhanced for loop throws on a
     * null array, so callers must pass a non-null one.
     */
    public boolean isNotInHistory(long mixId, KGTalleRel[] wrappers) {
        for (KGTalleRel wrapper : wrappers) {
            if (wrapper.getMixId() == mixId) {
                return false;
            }
        }
        return true;
    }


    /**
     * After this, the next update only keeps the existing queue if the current song id equals the
     * blanked key.
     */
    public void clearKey() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("RenroVoPlayerManager", "exitRenroVo:" + renroVoKey);
        }
        renroVoKey = "";
    }


    public KGTalleRel[] getHistory() {
        return history;
    }


    public void setHistory(KGTalleRel[] history) {
        this.history = history;
    }

    public void setRenroVoKey(String renroVoKey) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("RenroVoPlayerManager", "setRenroVoKey:" + renroVoKey);
        }
        this.renroVoKey = renroVoKey;
    }


    public void updateChannelSongsHistory(KGTalleRel wrapper) {
        if (wrapper == null) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("RenroVoPlayerManager", "updateChannelSongsHistory:" + wrapper.getMixId() + "," + wrapper.getSongDisplayName());
        }

        final List<KGTalleRel> mLocalStack = new ArrayList<>();
        KGTalleRel[] mHistory = PlaybackServiceUtil.getQueueWrappers();
        String curKey = PlaybackServiceUtil.getCurrentSongId();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("RenroVoPlayerManager", "updateChannelSongsHistory curHistory:" + (mHistory != null) + ", curKey:" + curKey + ",localKey:" + renroVoKey);
        }


        // Example: the queue is [B, C] and the key matches. Adding new wrapper A gives [A, B, C].
        // Adding B, which is already present, leaves [B, C] as it is, so a known song is not moved
        // to the front.
        if (mHistory != null && TextUtils.equals(curKey, renroVoKey)) {

            boolean b = isNotInHistory(wrapper.getMixId(), mHistory);
            List<KGTalleRel> tmp = Arrays.asList(mHistory);
            if (b) {
                mLocalStack.add(wrapper);
            }
            mLocalStack.addAll(tmp);

        } else {
            // On a key mismatch or no queue, the old queue is dropped and the key is adopted, so
            // later songs in the same session are added to this new history.
            mLocalStack.add(wrapper);
            renroVoKey = curKey;
        }

        KGTalleRel[] newHistory;
        // Since new songs go at the front, keeping the first 200 drops the oldest tail; for
        // example, 201 entries become indexes 0 to 199.
        if (mLocalStack.size() > 200) {
            newHistory = new KGTalleRel[200];
            mLocalStack.subList(0, 200).toArray(newHistory);
        } else {
            newHistory = new KGTalleRel[mLocalStack.size()];
            mLocalStack.toArray(newHistory);
        }


        // The queue is replaced before the broadcast, so receivers in other processes read the new
        // queue when they react.
        PlaybackServiceUtil.replaceQueue(newHistory);
        KGIntent intent = new KGIntent("com.zaltatro.android.music.queuechanged");
        BroadcastUtils.sendIpcBroadcast(intent, false);

    }


}

/*
 * Collects user actions on music videos into an in-memory map held by a lazily created singleton.
 * The three IReCordMvAction callbacks turn an MV or a PlaybackRecord into a VideoUserAction and
 * hand it to saveAction. saveAction keys each action with buildActionKey, so a later action of the
 * same kind on the same video replaces the earlier one. Exposure clicks are the exception, since
 * their key also carries the timestamp. Only MVs whose hasLyrics is true and playback records
 * whose isShuffled is true are recorded.
 */
package com.zaltatro.android.treasurevideo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.recommend.video.IReCordMvAction;
import com.zaltatro.android.treasurevideo.entity.VideoUserAction;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MvActionRecorder implements IReCordMvAction {
    /**
     * Holds the latest action for each key. Writes are guarded by synchronizing on this map in
     * saveAction.
     */
    private Map<String, VideoUserAction> actions = new HashMap<>();

    private Set<String> exposedKeys = new HashSet<>();

    /**
     * Builds the key as action_videoId, for example play_123. For exposure_click the timestamp is
     * appended, giving exposure_click_123_5000, so each click stays a separate entry. A null
     * action yields the literal key null.
     */
    private String buildActionKey(final VideoUserAction action) {
        String key = "null";
        if (action != null) {
            key = action.getAction() + "_" + action.getVideoId();
            if (TextUtils.equals(action.getAction(), "exposure_click")) {
                key += "_" + action.getTimeStamp();
            }
        }
        return key;
    }

    private long lastActionTime = -1;

    private Bundle extras = null;

    private Handler handler = new Handler(Looper.getMainLooper());

    private MvActionRecorder() {
    }

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile MvActionRecorder instance;

    public static MvActionRecorder getInstance() {
        if (instance == null) {
            synchronized (MvActionRecorder.class) {
                if (instance == null) {
                    instance = new MvActionRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Null actions are ignored. A non-null action overwrites any earlier entry with the same key.
     * The debug line is logged only when DebugLog.anyLogEnabled is set.
     */
    public void saveAction(final VideoUserAction action) {
        synchronized (actions) {
            if (action != null) {
                String key = buildActionKey(action);
                actions.put(key, action);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(MvActionRecorder.class.getSimpleName(), action.toString());
                }
            }
        }
    }

    /**
     * Maps numeric codes to action names: 1 is favor, 5 is comment and 6 is share. Any other code,
     * and any MV without lyrics, is ignored.
     */
    @Override
    public void recordMvActionByCode(@Nullable MV mv, @IntRange(from = Integer.MIN_VALUE) int actionCode) {
        if (mv != null && mv.hasLyrics()) {
            switch (actionCode) {
                case 1:
                    recordMvAction(mv, "favor");
                    break;
                case 5:
                    recordMvAction(mv, "comment");
                    break;
                case 6:
                    recordMvAction(mv, "share");
                    break;
            }
        }
    }

    /**
     * Only the six names in the switch are saved; any other string reaches the default branch and
     * is dropped. The action must not be null, because switching on a null String throws
     * NullPointerException. The MV's play count goes into the current position and its total bytes
     * into the duration.
     */
    @Override
    public void recordMvAction(@Nullable MV mv, @NotNull String action) {
        if (mv != null && mv.hasLyrics()) {
            switch (action) {
                case "playing":
                case "jump":
                case "play":
                case "favor":
                case "share":
                case "comment":
                    getInstance().saveAction(
                            new VideoUserAction()
                                    .setAction(action)
                                    .setCurrentPosition(mv.getPlayCount())
                                    .setDuration(mv.getTotalBytes())
                                    .setMark(mv.getMark())
                                    .setTimeStamp(System.currentTimeMillis())
                                    .setVideoId(mv.getMusicVideoId())
                    );
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void recordPlayback(@Nullable PlaybackRecord pb) {
        // Only shuffled playback records are saved, and each is saved as a play action.
        if (pb != null && pb.isShuffled()) {
            // 是否有关联的mv
            long mvId = pb.getMvID();
            // A positive MV id becomes kmr_ followed by the id, so 42 gives kmr_42. Zero or a
            // negative id gives an empty video id, so all such plays share the key play_ and
            // overwrite one another.
            getInstance().saveAction(
                    new VideoUserAction()
                            .setAction("play")
                            .setCurrentPosition(pb.getPosition())
                            .setDuration(pb.getDuration())
                            .setMark(pb.getDefaultText())
                            .setTimeStamp(System.currentTimeMillis())
                            .setVideoId(mvId > 0 ? "kmr_" + mvId : "")
            );
        }
    }

}

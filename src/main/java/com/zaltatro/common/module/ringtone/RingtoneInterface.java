/*
 * Declares the operations a ringtone module exposes to callers: acting on remote ringtones by hash
 * and URL, saving, deleting and setting local ones, reading video history, merging ringtone lists,
 * checking play permission, and lifecycle calls. It holds no state or logic itself, so behaviour,
 * call order and threading all belong to the implementation.
 */
package com.zaltatro.common.module.ringtone;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.IntRange;

import com.zaltatro.common.module.ringtone.model.PackRingtone;
import com.zaltatro.common.module.ringtone.model.RingPlayApmErrEntity;
import com.zaltatro.common.module.ringtone.model.RingVideoHistory;
import com.zaltatro.common.module.ringtone.model.Ringtone;
import com.zaltatro.common.module.ringtone.model.VideoShow;
import com.zaltatro.common.module.ringtone.permission.OnFinishListener;

import java.util.List;

public interface RingtoneInterface {

    /**
     * downloadRingtone, uploadRingtone, collectRingtone, publishRingtone and reportRingtone share
     * this eight-argument signature, so the same argument order applies to each.
     */
    void downloadRingtone(Context context, String trackerKey,
                          String hash, String title, String url,
                          String quality, String identifier, String tag);

    void uploadRingtone(Context context, String trackerKey,
                        String hash, String title, String url,
                        String quality, String identifier, String tag);

    void collectRingtone(Context context, String trackerKey,
                         String hash, String title, String url,
                         String quality, String identifier, String tag);

    /**
     * The four flags are separate booleans, so swapping two at a call site still compiles.
     */
    void saveRingtone(Context context, Ringtone ringtone, boolean loading,
                      boolean needNotify, boolean syncRingtoneFile, boolean syncCloud);

    void deleteRingtone(Context context, Ringtone ringtone);

    void publishRingtone(Context context, String trackerKey,
                         String hash, String title, String url,
                         String quality, String identifier, String tag);

    List<RingVideoHistory> queryVideoHistory(Context context, String volumeId);

    void release();

    /**
     * IntRange from Integer.MIN_VALUE admits every int, so the annotation places no bound on
     * element or finalStep.
     */
    void reportPlayError(RingPlayApmErrEntity apmErrEntity, @IntRange(from = Integer.MIN_VALUE) int element, @IntRange(from = Integer.MIN_VALUE) int finalStep);

    void openVideoShow(Activity activity, VideoShow videoShow);

    void setAsRingtone(Context context, Ringtone ringtone);

    void reportRingtone(Context context, String trackerKey,
                        String hash, String title, String url,
                        String quality, String identifier, String tag);

    Uri getRingUri();

    boolean isSameUri(Uri uri, Uri uri2);

    List<PackRingtone> mergeRingtones(Context context, Uri uri, Uri uri2, Uri uri3, Uri uri4, List<PackRingtone> list);

    void setPlayMode(int i);

    List<PackRingtone> getPackRingtones(Context context);

    boolean isRingtoneEnabled();

    /**
     * These four and queryVideoHistory take the same arguments and return the same type, so only
     * their names distinguish them here.
     */
    List<RingVideoHistory> getVideoHistoryList(Context context, String volumeId);

    List<RingVideoHistory> findVideoHistory(Context context, String volumeId);

    List<RingVideoHistory> fetchVideoHistory(Context context, String volumeId);

    List<RingVideoHistory> loadVideoHistory(Context context, String volumeId);

    String getCurrentRingPath();

    boolean checkPlayPermission(Activity activity, int from);

    /**
     * Besides the boolean result, completion can be reported through the OnFinishListener
     * argument.
     */
    boolean requestPermission(Activity activity, OnFinishListener OnFinishListener, int from);

    void initialize();

    void resetState();
}

/*
 * Publishes the current lyric line into global string slot 116 and asks the playback service to
 * refresh the media session with code 4. isEnabled reports the LyricController Bluetooth-lyric
 * flag, re-read at most once every 500 ms. updateLine only publishes when the car-lyric preference
 * is on and the index changes. clear and the preference-off path both blank the slot, but only if
 * a line is currently published.
 */
package com.zaltatro.android.lyric;

import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import app.user.GlobalVariableAccess;

public class CarLyricView extends LyricOutput {

    /**
     * Index of the published line; -1 means nothing is published, so clear and the preference-off
     * path skip a redundant blank-and-notify.
     */
    private int lyricIndex = -1;
    private String lyricText = null;
    private boolean needDisplay = false;
    private long lastUpdateMillis = 0;

    @Override
    public boolean isEnabled() {
        long curTime = System.currentTimeMillis();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("CarLyricView",  "isNeedDisplay:curTime=" + curTime + ",lastUpdateMillis=" + lastUpdateMillis);
        }
        // A zero timestamp forces the first read. Example: reads at 1000 ms, a call at 1300 ms
        // returns the cached flag, and a call at 1500 ms (diff 500) reads it again.
        if (lastUpdateMillis == 0 || curTime - lastUpdateMillis >= 500) {
            // 大于500毫秒重新取一次值
            needDisplay = LyricController.getInstance().isBluetoothLyricEnabled();
            lastUpdateMillis = curTime;
        }
        return needDisplay;
    }

    @Override
    public void clear() {
        if (lyricIndex != -1) {
            lyricIndex = -1;
            lyricText = null;
            GlobalVariableAccess.getInstance().setString(116, "");
            PlaybackServiceUtil.notifyMediaSessionUpdate(4);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("RemoteLyricView", "RemoteLyricView carlyric updateEmptyLyric");
            }
        }
    }

    @Override
    public void updateLine(int index, String text) {
        // With the preference off, the slot is blanked once and the index reset; every later call
        // returns here without publishing.
        if (!DefaultPrefs.getInstance().isCarLyricOpen()) {
            if (lyricIndex != -1) {
                lyricIndex = -1;
                lyricText = null;
                GlobalVariableAccess.getInstance().setString(116, "");
                PlaybackServiceUtil.notifyMediaSessionUpdate(4);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("RemoteLyricView", "RemoteLyricView carlyric close statue return");
                }
            }
            return;
        }

        // A repeated index would only re-send the same text, so it is dropped; -1 is ignored, so
        // the published line stays in place.
        if (lyricIndex == index || index == -1) {
            return;
        }
        lyricIndex = index;
        lyricText = text;

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("RemoteLyricView", "RemoteLyricView carlyric: " + lyricText);
        }

        GlobalVariableAccess.getInstance().setString(116, lyricText);
        PlaybackServiceUtil.notifyMediaSessionUpdate(4);
    }
}

/*
 * Publishes the current line to string slot 116 of GlobalVariableAccess and requests media session
 * update 4 after each change; it is enabled only with a verified browser and the Bluetooth car
 * lyric off.
 */
package com.zaltatro.android.lyric;

import androidx.annotation.IntRange;

import app.user.GlobalVariableAccess;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import belsavo.BrowserLogger;

public class RemoteLyricOutput extends LyricOutput {
    private int currentLine;
    private String currentText;

    public RemoteLyricOutput() {
        currentLine = -1;
        currentText = null;
    }

    @Override
    public boolean isEnabled() {
        return BrowserLogger.isBrowserVerified() && !LyricController.getInstance().isBluetoothLyricEnabled();
    }

    @Override
    public void clear() {
        // Clears only when a line is shown, so repeated clears send no extra updates.
        if (currentLine != -1) {
            currentLine = -1;
            currentText = null;

            GlobalVariableAccess.getInstance().setString(116, "");
            PlaybackServiceUtil.notifyMediaSessionUpdate(4);
        }
    }

    @Override
    public void updateLine(@IntRange(from = -2147483648L) int line, String text) {
        // With no active media browser, an update acts as a clear.
        if (!BrowserLogger.isMediaBrowserActive()) {
            if (currentLine != -1) {
                currentLine = -1;
                currentText = null;

                GlobalVariableAccess.getInstance().setString(116, "");
                PlaybackServiceUtil.notifyMediaSessionUpdate(4);
            }

            return;
        }

        // A repeated line or -1 is ignored, so each row is published once.
        if (currentLine != line && line != -1) {
            currentLine = line;
            currentText = text;

            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair("jamesPxy", "mCurrentLyric: " + currentText);

            GlobalVariableAccess.getInstance().setString(116, currentText);
            PlaybackServiceUtil.notifyMediaSessionUpdate(4);
        }
    }
}

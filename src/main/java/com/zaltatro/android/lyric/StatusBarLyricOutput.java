/*
 * Forwards lyric lines to the status bar through a broadcast carrying the text and a close flag,
 * and is enabled by the status-bar lyric preference. While the setting is on and music plays,
 * updateLine broadcasts on every call. While paused, a close broadcast goes out on every call;
 * when the setting is off, only once. clear sends a close only if a line was shown.
 */
package com.zaltatro.android.lyric;

import android.content.Context;
import android.content.Intent;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class StatusBarLyricOutput extends LyricOutput {
    private int currentLine;
    private String currentText;

    public StatusBarLyricOutput() {
        currentLine = -1;
        currentText = null;
    }

    @Override
    public boolean isEnabled() {
        return DefaultPrefs.getInstance().isStatusBarLyricOpen();
    }

    @Override
    public void clear() {
        if (DebugLog.debugEnabled)
            DebugLog.logErrorPair("RemoteLyricView", "RemoteLyricView status bar lyric update empty lyric " + currentLine);

        // currentLine -1 means nothing is shown, so a second clear sends nothing.
        if (currentLine != -1) {
            currentLine = -1;
            currentText = null;

            sendStatusBarLyric(AppState.getContext(), "", true); // 将魅族状态栏的歌词强制变回空
        }
    }

    @Override
    public void updateLine(int line, String text) {
        if (DefaultPrefs.getInstance().isStatusBarLyricOpen()) {
            if (!PlaybackServiceUtil.isPlayingNow()) { // 当前不是在播放，send关闭魅族状态栏歌词的广播
                sendStatusBarLyric(AppState.getContext(), "", true);

                if (DebugLog.debugEnabled)
                    DebugLog.logErrorPair("RemoteLyricView", "RemoteLyricView status bar lyric no playing return");

                return;
            }

            if (DebugLog.debugEnabled)
                DebugLog.logErrorPair("RemoteLyricView", "RemoteLyricView status bar lyric playing 1111");

            // There is no line comparison here, so the dispatcher's change check decides how often
            // this broadcasts.
            currentLine = line;
            currentText = text;

            if (DebugLog.debugEnabled)
                DebugLog.logErrorPair("RemoteLyricView", "RemoteLyricView status bar lyric: " + currentText);

            sendStatusBarLyric(AppState.getContext(), currentText, false); // send更新魅族状态栏歌词的广播
        } else {
            // Already closed, so no repeat broadcast.
            if (currentLine == -1)
                return;

            currentLine = -1;
            currentText = null;
            sendStatusBarLyric(AppState.getContext(), "", true); // 将魅族状态栏的歌词强制变回空

            if (DebugLog.debugEnabled)
                DebugLog.logErrorPair("RemoteLyricView", "RemoteLyricView status bar lyric closing return");

        }
    }

    public void sendStatusBarLyric(Context context, String lyric, boolean isClose) {
        // Example: empty text with isClose false sends nothing; empty text with isClose true sends
        // a close.
        if (!lyric.isEmpty() || isClose) { // 非空或为关闭，才去做这个操作
            Intent intent = new KGIntent("com.zaltatro.android.update_meizu_lyric");
            intent.putExtra("is_from_status_bar_lyric", true);
            intent.putExtra("lyric", lyric);
            intent.putExtra("is_close", isClose);

            BroadcastUtils.sendBroadcast(intent);
        }
    }
}

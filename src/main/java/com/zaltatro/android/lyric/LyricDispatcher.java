/*
 * Keeps a fixed list of lyric outputs and, on each progress tick from LyricController, decides
 * whether lyrics are needed, picks the lyric data for the playing song, and sends changed rows to
 * the outputs. Data comes from global slot 41, keyed by the song hash in string slot 207, with the
 * last pair cached as a fallback. A strict row search feeds the normal outputs, and a lenient one
 * in updateWordHighlight feeds skippedOutputs. currentLine and currentWordIndex hold the last rows
 * sent, so unchanged rows are not sent again.
 */
package com.zaltatro.android.lyric;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import app.context2.AppState;
import app.mediasession.ScreenLyricSupport;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.AppConfig;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.List;

import belsavo.BrowserLogger;

/**
 * 歌词数据分发器——从全局获取歌词数据，按播放进度计算当前行，分发到各 LyricOutput
 * <p>核心功能：从 GlobalVariableAccess 获取 LyricData → 根据 position 计算当前行索引（120ms 提前量）→ 遍历 outputs 分发当前行文字</p>
 * <p>不包含：具体渲染逻辑（由各个 LyricOutput 处理）、刷新节奏控制（由 LyricController 负责）</p>
 */
public class LyricDispatcher {
    private List<LyricOutput> outputs; // 歌词输出列表——用来分发歌词数据，对外屏蔽歌词输出细节
    private List<LyricOutput> skippedOutputs; // 只由 updateWordHighlight 驱动的输出
    /**
     * -1 means no row is shown; resetting it forces the next matched row to be sent, even if it
     * has the same index.
     */
    private int currentLine; // 上一次的歌词行
    private Pair<String, LyricData> lastLyricPair; // 最近一次歌词数据对（歌曲 hash, 歌词数据）

    // 单例设计
    private LyricDispatcher() {
        currentLine = -1;
        outputs = new ArrayList<>();
        skippedOutputs = new ArrayList<>();
        outputs.add(new CarLyricView());
        outputs.add(new StatusBarLyricOutput());
        outputs.add(new RemoteLyricOutput());

        if (ScreenLyricSupport.isHisense())
            outputs.add(new HisenseLyricView());

        // The widget output sits in both lists: it is cleared with the others but gets text only
        // from updateWordHighlight, since the main loop skips skippedOutputs.
        if (AppConfig.isLastDigitAllowed()) {
            WidgetLyricOutput item = new WidgetLyricOutput();
            skippedOutputs.add(item);
            outputs.add(item);
        }
    }

    public static LyricDispatcher getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Uses |= so every output's isEnabled is evaluated; an empty list yields false.
     */
    private boolean anyOutputEnabled() {
        boolean anyEnabled = false;

        for (LyricOutput output : outputs) // 任一输出需要显示则允许更新歌词
            anyEnabled |= output.isEnabled();

        return anyEnabled;
    }

    /**
     * The instance is built when the holder class is first initialised, which the JVM performs
     * once.
     */
    private static class SingletonHolder {
        private static final LyricDispatcher INSTANCE = new LyricDispatcher();

        static LyricDispatcher get() {
            return INSTANCE;
        }
    }

    /**
     * When true, both the process gate and the no-output clearing are bypassed.
     */
    private boolean forceUpdate = false;

    /**
     * @param position 当前播放进度
     */
    public void updateLyric(long position) {
        // Work is done only when forced, outside the foreground process, while the splash ad is
        // shown, when the ScreenLyricSupport check passes, or with a verified browser; otherwise
        // the call does nothing.
        if (forceUpdate || !AppState.isForeProcess() || CommonEnvManager.isSplashAdShown() || ScreenLyricSupport.isHisense() || BrowserLogger.isBrowserVerified()) {
            if (!forceUpdate && !anyOutputEnabled() && !CommonEnvManager.isSplashAdShown()) {
                // The currentLine guard makes the clearing happen once, not on every tick.
                if (currentLine != -1) {
                    currentLine = -1;

                    for (LyricOutput output : outputs) // 没有需要显示的输出，清空所有输出的歌词
                        output.clear();
                }

                return;
            }

            LyricData lyricData = GlobalVariableAccess.getInstance().getLyricData(41);
            String playingHashValue = GlobalVariableAccess.getInstance().getString(207);

            // The pair is replaced whenever both values exist, so it holds the latest hash seen
            // together with data.
            if (playingHashValue != null && lyricData != null)
                this.lastLyricPair = new Pair(playingHashValue, lyricData);

            // Falls back to the cached data only when its hash equals the current one.
            if (lyricData == null && this.lastLyricPair != null && TextUtils.equals((CharSequence) this.lastLyricPair.first, playingHashValue)) {
                lyricData = (LyricData) this.lastLyricPair.second;

                if (DebugLog.debugEnabled)
                    DebugLog.logDebugPair("zbj_lyric", "updateRemoteLyric: lyricData是空的，使用上一次缓存的");
            }

            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair("zbj_lyric", "updateRemoteLyric: lyricData == null ? " + (lyricData == null) + ", playingHashValue = " + playingHashValue);

            // A mismatch between the playing song and the lyric hash clears every output and both
            // row indexes.
            boolean isPlayingNow = PlaybackServiceUtil.getCurrentSongInfo().equals(playingHashValue);
            if (!isPlayingNow) {// 歌词不属于当前播放的歌曲
                currentLine = -1;
                currentWordIndex = -1;

                for (LyricOutput output : outputs)
                    output.clear();

                return;
            }

            // Lyric type 3 is treated the same as having no lyric data.
            if (lyricData == null || lyricData.getLyricType() == 3) {
                currentLine = -1;
                currentWordIndex = -1;

                for (LyricOutput output : outputs)
                    output.clear();

                // While the splash ad is shown, the text is published through setUserGuid, and the
                // calling thread sleeps 200 ms before media session update 6 is sent.
                if (CommonEnvManager.isSplashAdShown()) {
                    CommonEnvManager.setUserGuid("");

                    SystemClock.sleep(200);
                    PlaybackServiceUtil.notifyMediaSessionUpdate(6);// 提醒远端刷新
                }

                return;
            }

            // Runs before the strict search so skippedOutputs update even when the position falls
            // between rows.
            updateWordHighlight(position, lyricData);
            long[] startTimes = lyricData.getRowBeginTime();
            long[] delayTimes = lyricData.getRowDelayTime();
            int targetLine = -1;

            // Strict match: the first row with begin - 120 <= position <= begin + delay. Example:
            // begin 5000 and delay 3000 match 4880 to 8000; at 8100, with the next row at 9000,
            // nothing matches, targetLine stays -1 and the shown line is kept.
            for (int i = 0; i < startTimes.length; i++) {
                if (position >= startTimes[i] - 120L && position <= startTimes[i] + delayTimes[i]) {
                    targetLine = i;
                    break;
                }
            }

            if (currentLine != targetLine && targetLine != -1) {
                currentLine = targetLine;

                // The row's words are joined without separators into the line text.
                String[] words = lyricData.getWords()[currentLine];
                StringBuilder wordsBuilder = new StringBuilder();

                for (String word : words)
                    wordsBuilder.append(word);

                if (CommonEnvManager.isSplashAdShown()) {
                    CommonEnvManager.setUserGuid(wordsBuilder.toString());

                    SystemClock.sleep(200);
                    PlaybackServiceUtil.notifyMediaSessionUpdate(6);// 提醒远端刷新
                }

                for (LyricOutput output : outputs) {
                    if (skippedOutputs.contains(output))
                        continue;

                    if (output instanceof StatusBarLyricOutput) {
                        // A lyric with a single row is cleared from the status bar instead of
                        // shown.
                        if (lyricData.getWords().length == 1) {
                            output.clear();
                            continue;
                        }
                    }

                    output.updateLine(currentLine, wordsBuilder.toString());
                }
            }
        }
    }

    public void clearInactiveOutputs() {
        for (LyricOutput output : outputs) {
            if (!output.isEnabled())
                output.clear();
        }
    }

    /**
     * Last row sent to skippedOutputs; -1 forces the next one to be sent.
     */
    int currentWordIndex = -1;

    /**
     * 按播放进度找到当前行（行结束后直到下一行开始前仍算当前行），分发给 skippedOutputs
     *
     * @param position 当前播放进度
     */
    private void updateWordHighlight(long position, LyricData data) {
        // Lenient match: a row also wins from its end until the next row's begin. Example: rows at
        // 5000 (delay 3000) and 9000; position 8500 gives row 0. Before the first row's begin -
        // 120, or after the last row ends, the loop runs out and row 0 is used.
        long[] startTimes = data.getRowBeginTime();// 歌词行开始时间
        long[] delayTimes = data.getRowDelayTime(); // 歌词行持续时间
        int i;

        for (i = 0; i < startTimes.length; ++i) {
            if (position >= startTimes[i] - 120) {
                if (position <= startTimes[i] + delayTimes[i]) // 处于该行时间范围内
                    break;

                if (i + 1 < startTimes.length && position <= startTimes[i + 1]) // 尚未到下一行的开始时间
                    break;
            }
        }

        if (i >= startTimes.length) // 没有匹配的行时取第一行
            i = 0;

        if (currentWordIndex != i) {
            currentWordIndex = i;

            String[] words = data.getWords()[currentWordIndex];
            StringBuilder wordsBuilder = new StringBuilder();

            for (String word : words)
                wordsBuilder.append(word);

            String wordText = wordsBuilder.toString();
            // An empty first row is replaced by placeholder text.
            if (currentWordIndex == 0 && TextUtils.isEmpty(wordText))
                wordText = "暂无歌词";

            for (LyricOutput output : skippedOutputs)
                output.updateLine(currentWordIndex, wordText);
        }


    }
}

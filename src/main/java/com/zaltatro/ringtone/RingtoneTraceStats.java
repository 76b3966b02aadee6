/*
 * Holds trace event descriptors and statistics key strings for ringtone and player-menu actions,
 * plus one helper that reports a ringtone click for a song's album. The events pair a numeric id
 * with description strings, and the keys are plain public static Strings that can be reassigned at
 * runtime. Of these, reportAlbumEvent uses only songMoreRingClickEvent; RingtoneMenuController
 * calls it with the song id after a song completes.
 */
package com.zaltatro.ringtone;

import androidx.annotation.IntRange;

import analytics.EventReporter;
import app.context2.AppState;
import app.stats.EasyTraceReporter;
import com.zaltatro.common.statistics.easytrace.task.ExtraParamsTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class RingtoneTraceStats {

    public static final EasyTraceEvent playerMoreRingClickEvent = new EasyTraceEvent(125557, "", "", "");
    public static String playerMoreRingClickKey = "dk_player_more_ring_click";
    public static String songMoreRingShowKey = "dk_song_more_ring_show";
    public static final EasyTraceEvent songMoreRingShowEvent = new EasyTraceEvent(125556, "", "", "");
    public static String songMoreRingClickKey = "dk_song_more_ring_click";
    public static final EasyTraceEvent songMoreRingClickEvent = new EasyTraceEvent(125555, "", "", "");
    public static String playerMoreRingSelectShowKey = "dk_player_more_ring_select_show";
    public static final EasyTraceEvent playerMoreRingSelectShowEvent = new EasyTraceEvent(125554, "", "", "");
    public static String playerMoreRingSelectClickKey = "dk_player_more_ring_select_click";
    public static final EasyTraceEvent playerMoreRingSelectClickEvent = new EasyTraceEvent(125553, "", "", "");
    public static String playerMoreShowKey = "dk_player_more_show";
    public static String playerMoreClickKey = "dk_player_more_click";
    public static String playerModeShowKey = "dk_player_mode_show";
    public static String playerModeClickKey = "dk_player_mode_click";
    public static String playerAigcClickKey = "dk_player_aigc_click";
    public static final EasyTraceEvent playerMoreEvent = new EasyTraceEvent(125552, "", "", "");
    public static final EasyTraceEvent playerAigcLongPressEvent = new EasyTraceEvent(126316, "", "", " 长按AI智能图片界面点击");
    public static final EasyTraceEvent playerModePanelShowEvent = new EasyTraceEvent(126317, "", "", " 播放页模式面板");
    public static final EasyTraceEvent playerModePanelEvent = new EasyTraceEvent(126318, "", "", " 播放页模式面板");

    /**
     * Builds an ExtraParamsTask for songMoreRingClickEvent no matter who calls it, sets svar1 and
     * the album id as a decimal string (for example 42 becomes "42") and hands it to
     * EasyTraceReporter's default reporter.
     */
    public static void reportAlbumEvent(String svar1, @IntRange(from = Long.MIN_VALUE) long albumId) {
        EventReporter.EventParams
                .newInstance()
                .addParam("scid_albumid", String.valueOf(albumId))
                .toEscapedJson();
        FunctionTraceTask ringtonesMenuClickTask = new ExtraParamsTask(
                AppState.getContext(),
                songMoreRingClickEvent);
        ringtonesMenuClickTask.setSvar1(svar1).setScidAlbumid(String.valueOf(albumId));
        EasyTraceReporter.reportDefault(ringtonesMenuClickTask);
    }
}

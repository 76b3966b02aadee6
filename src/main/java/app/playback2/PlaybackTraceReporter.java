/*
 * Gathers parameters for a playback-end trace event from the played track and its play record. It
 * stops early when the wrapper, record, tracker info or trace id is missing. Exceptions while
 * filling the parameters are logged and swallowed.
 */
package app.playback2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import analytics.EventReporter;

import com.zaltatro.common.R;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;

public class PlaybackTraceReporter {

    /**
     * 组装播放结束上报的参数
     */
    public static void reportPlaybackTrace(Context context, KGTalleRel wrapper, PlaybackRecord record,
                                           @IntRange(from = Integer.MIN_VALUE) int listSongCount) {
        // Null inputs, missing extra info and an empty trace id all leave without building
        // anything.
        if (wrapper == null || record == null) {
            return;
        }
        if (wrapper.getMusicInfo() == null || wrapper.getMusicInfo().getExtraInfo() == null
                || wrapper.getMusicInfo().getExtraInfo().trackerInfo == null) {
            return;
        }
        TrackerInfo trackerInfo = wrapper.getMusicInfo().getExtraInfo().trackerInfo;
        if (TextUtils.isEmpty(trackerInfo.getTraceId())) {
            return;
        }
        EventReporter.EventParams params = EventReporter.EventParams.newInstance();

        try {
            // Play time is divided by 1000 and truncated, so 125900 becomes "125".
            params.addParam("duration", "" + (record.getPlayTotalTime() / 1000L));
            params.addParam("mixsongid", wrapper.getMixId() + "");
            // Maps the play mode to a code: random is 1, repeat all is 2, repeat single is 3, and
            // any other mode is 0.
            params.addParam("play_mode", "" + (record.getMode().getId() == R.id.playmode_repeat_random ? 1 : record.getMode().getId() == R.id.playmode_repeat_all ? 2 : record.getMode().getId() == R.id.playmode_repeat_single ? 3 : 0));
            params.addParam("list_song", listSongCount + "");
            // The card parameter is added only when the tracker info has a non-empty card.
            if (!TextUtils.isEmpty(trackerInfo.getCard())) {
                params.addParam("card", trackerInfo.getCard());
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}

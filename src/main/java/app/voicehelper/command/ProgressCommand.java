/*
 * Voice command that seeks within the current track. The action code passed at construction picks
 * the direction: 10001 moves forward and 10002 moves back. execute reads the spoken "time" entity
 * in seconds, using 30 when it is missing or below 1. It then moves the play position by that
 * amount, clamped to the track's bounds.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgressCommand extends DeviceResultAction {

    /**
     * Any value other than 10001 or 10002 makes execute skip seeking but still return 1.
     */
    private int action;

    public ProgressCommand(SemanticResult semanticResult, JSONObject jsonObject, int action) {
        super(semanticResult, jsonObject);
        this.action = action;
    }

    private void seekForward(int second) {
        long position = PlaybackServiceUtil.getPlayPosition();
        // Seconds become milliseconds: a 10-second jump from 65000 ms gives 75000 ms, capped at
        // the value from getPlayPosition2().
        position += second * 1000;
        long max = PlaybackServiceUtil.getPlayPosition2();
        if (position > max) {
            position = max;
        }
        PlaybackServiceUtil.seekTo((int) position);
    }

    private void seekBackward(int second) {
        long position = PlaybackServiceUtil.getPlayPosition();
        // Clamped at 0, so a 30-second jump back from 12000 ms lands at 0.
        position -= second * 1000;
        if (position < 0) {
            position = 0;
        }
        PlaybackServiceUtil.seekTo((int) position);
    }

    /**
     * Returns 0 when there are no args, no "time" entity or a non-numeric value, because the parse
     * exception is swallowed.
     */
    private int parseTime() {
        int time = 0;
        JSONObject arg = getArguments();
        if (arg != null) {
            JSONArray entities = getArguments().optJSONArray("args");
            if (entities != null && entities.length() > 0) {
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < entities.length(); i++) {
                    JSONObject entity = entities.optJSONObject(i);
                    if (entity != null) {
                        String key = entity.optString("type");
                        String value = entity.optString("value");
                        map.put(key, value);
                    }
                }
                // 读取输入参数
                try {
                    time = Integer.parseInt(map.get("time"));
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("voice helper", "time = " + time);
                    }
                } catch (Exception e) {

                }
            }
        }
        return time;
    }

    @Override
    public int execute(Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice helper", "ProgressControlCommand " + action);
        }
        // With no current track, the command returns 5 before any argument parsing.
        if (PlaybackServiceUtil.getCurrentWrapper() == null) { // 没有播放歌曲
            return 5;
        }
        int time = parseTime();
        // Zero and negative times both become the 30-second default.
        if (time < 1) {
            time = 30;
        }
        switch (action) {
            case 10001:
                seekForward(time);
                break;
            case 10002:
                seekBackward(time);
                break;
        }
        return 1;
    }
}

/*
 * Applies a voice volume operation chosen by the action code given at construction. execute sends
 * the code to one helper. Most helpers read the maximum from MusicFileQualityUtils, scale it by a
 * fraction taken from the "decimal" argument or a fixed default, and set the system volume; mute
 * pauses playback and stop stops it. Codes outside 10001 to 10008 do nothing, and execute returns
 * 1 in every case.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Volume control: increase, decrease, max, low, set percent, set value, mute, stop.
 */
public class VolumeCommand extends DeviceResultAction {

    /**
     * One of the codes handled in execute; 10007 also sets pausePlayback in the constructor.
     */
    private int actionCode;

    public VolumeCommand(SemanticResult result, JSONObject args, int actionCode) {
        super(result, args);
        this.actionCode = actionCode;
        // Setting the flag at construction makes a mute visible before execute runs; muteVolume
        // sets it again.
        if (actionCode == 10007) /* VOLUME_MUTE */ {
             this.pausePlayback = true;
        }
    }

    @Override
    public int execute(Context context) {
        switch (actionCode) {
            case 10001: // OPERATION_VOLUME_INCREASE
                increaseVolume(context);
                break;
            case 10002: // OPERATION_VOLUME_DECREASE
                decreaseVolume(context);
                break;
            case 10003: // OPERATION_VOLUME_MAX
                maximizeVolume(context);
                break;
            case 10004: // OPERATION_VOLUME_MIN
                setVolumeLow(context);
                break;
            case 10005: // OPERATION_VOLUME_SET_PERCENT
                setVolumeToPercent(context);
                break;
            case 10006: // OPERATION_VOLUME_SET_VALUE
                setVolumeToValue(context);
                break;
            case 10007: // OPERATION_VOLUME_MUTE
                muteVolume(context);
                break;
            case 10008: // OPERATION_VOLUME_STOP
                stopPlaying(context);
                break;
        }
        return 1;
    }

    private void increaseVolume(Context context) {
        // Default step 0.1 (10%)
        double decimal = getDecimalArg();
        // A missing, unparsable or non-positive decimal falls back to 10%.
        if (decimal <= 0) {
            decimal = 0.1;
        }

        int maxVolume = MusicFileQualityUtils.getMaxVolume(context.getApplicationContext());
        // The cast truncates: a maximum of 15 with decimal 0.1 gives a step of 1, and a maximum of
        // 7 gives a step of 0, which leaves the volume unchanged.
        int step = (int) (maxVolume * decimal);
        int currentVolume = 0;

        currentVolume = MusicFileQualityUtils.getSystemVolume(context.getApplicationContext());
        int targetVolume = currentVolume + step;
        // Clamped at the maximum: current 14, step 1 and maximum 15 give 15, and a current 15
        // stays at 15.
        if (targetVolume < maxVolume) {
            currentVolume = targetVolume;
        } else {
            currentVolume = maxVolume;
        }
        MusicFileQualityUtils.setSystemVolume(currentVolume);
    }

    private void decreaseVolume(Context context) {
        double decimal = getDecimalArg();
        if (decimal <= 0) {
            decimal = 0.1;
        }

        int maxVolume = MusicFileQualityUtils.getMaxVolume(context.getApplicationContext());
        int step = (int) (maxVolume * decimal);
        int currentVolume = 0;

        currentVolume = MusicFileQualityUtils.getSystemVolume(context.getApplicationContext());
        int targetVolume = currentVolume - step;

        // Clamped at 0 so the volume never goes negative: current 1 with a step of 3 sets 0.
        if (targetVolume < 0)
            targetVolume = 0;

        MusicFileQualityUtils.setSystemVolume(targetVolume);
    }

    private void maximizeVolume(Context context) {
        int maxVolume = MusicFileQualityUtils.getMaxVolume(context.getApplicationContext());
        MusicFileQualityUtils.setSystemVolume(maxVolume);
    }

    private void setVolumeLow(Context context) {
        double decimal = 0.1;
        int maxVolume = MusicFileQualityUtils.getMaxVolume(context.getApplicationContext());
        // Fixed at 10% of the maximum and truncated: a maximum of 15 gives 1.
        MusicFileQualityUtils.setSystemVolume((int) (maxVolume * decimal));
    }

    private void setVolumeToPercent(Context context) {
        double decimal = getDecimalArg();
        if (decimal <= 0) {
            // Without a usable decimal, the volume goes to 60%: a maximum of 15 gives 9.
            decimal = 0.6;
        }
        int maxVolume = MusicFileQualityUtils.getMaxVolume(context.getApplicationContext());
        MusicFileQualityUtils.setSystemVolume((int) (maxVolume * decimal));
    }

    private void setVolumeToValue(Context context) {
        double decimal = getDecimalArg();
        // No default here: a missing or non-positive decimal leaves the volume as it is.
        if (decimal <= 0) return;

        int maxVolume = MusicFileQualityUtils.getMaxVolume(context.getApplicationContext());
        int targetVolume = (int) (maxVolume * decimal);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice helper", "handleVolumeTo: " + targetVolume + "  maxValue: " + maxVolume + " value: " + decimal);
        }
        // Only in-range targets are applied: decimal 0.5 with a maximum of 15 sets 7, while 2.0
        // gives 30 and is ignored.
        if (targetVolume >= 0 && targetVolume <= maxVolume) {
            MusicFileQualityUtils.setSystemVolume(targetVolume);
        }
    }

    private void muteVolume(Context context) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice helper", "handleVolumeMute");
        }
        this.pausePlayback = true;
        // Mute is done by pausing playback, not by changing the system volume.
        PlaybackServiceUtil.pause(8);
    }

    private void stopPlaying(Context context) {
        PlaybackServiceUtil.stopPlayback();
    }

    /**
     * Reads the "decimal" argument; 0 when it is missing or not a number.
     */
    private double getDecimalArg() {
        double value = 0;
        // Each call parses the arguments again; the last object with a given type wins.
        if (getArguments() != null) {
            JSONArray args = getArguments().optJSONArray("args");
            if (args != null && args.length() > 0) {
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < args.length(); i++) {
                    JSONObject arg = args.optJSONObject(i);
                    if (arg != null) {
                        map.put(arg.optString("type"), arg.optString("value"));
                    }
                }
                
                try {
                    String decimalStr = map.get("decimal");
                    // A missing decimal gives null and a non-number throws; both cases are caught
                    // and leave 0, which the callers treat as no value.
                    value = Double.valueOf(decimalStr);
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("voice helper", "decimal = " + value);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return value;
    }
}

/*
 * Pauses playback by passing 9 to pause and returns 1; the constructor sets pausePlayback, so the
 * flag is true before execute runs.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONObject;

/**
 * Pauses playback.
 */
public class PauseCommand extends DeviceResultAction {

    public PauseCommand(SemanticResult result, JSONObject args) {
        super(result, args);
        this.pausePlayback = true;
    }

    @Override
    public int execute(Context context) {
        PlaybackServiceUtil.pause(9);
        return 1;
    }
}

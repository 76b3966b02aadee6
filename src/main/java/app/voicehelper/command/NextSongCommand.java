/*
 * Skips to the next song on a voice request: it returns 5 when nothing is current, -1 when
 * WelbeRexComUtils blocks the action, and otherwise asks the playback service for the next entry
 * and returns 1.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONObject;

/**
 * Plays the next song.
 */
public class NextSongCommand extends DeviceResultAction {
    
    public NextSongCommand(SemanticResult result, JSONObject args) {
        super(result, args);
    }

    @Override
    public int execute(Context context) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 下一首歌");
        }
        // This check runs before the block check, so an empty current entry is reported as 5 even
        // when the action would also be blocked.
        if (PlaybackServiceUtil.getCurrentTalleRel() == null) 
        {
            return 5;
        } 
        // Check WelbeRex
        if (WelbeRexComUtils.blockAction(true)) {
            return -1; 
        }
        
        PlaybackServiceUtil.playNext(143); 
        return 1;
    }
}

/*
 * Voice command that sets the inherited pausePlayback flag at construction. When executed, it
 * broadcasts an "action_show_audio_identify" intent tagged with its "from_source" and returns 1.
 */
package app.voicehelper.command;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.constant.KGIntent;

import app.broadcast.BroadcastUtils;

import org.json.JSONObject;

public class ShowAudioIdentifyCommand extends DeviceResultAction {
    public ShowAudioIdentifyCommand(SemanticResult semanticResult, JSONObject jsonObject) {
        super(semanticResult, jsonObject);
        pausePlayback = true;
    }

    @Override
    public int execute(Context context) {
        Intent intent = new KGIntent("action_show_audio_identify");
        intent.putExtra("from_source", "语音点歌/听歌识曲");
        BroadcastUtils.sendBroadcast(intent);
        return 1;
    }


    @Override
    public String getText() {
        return super.getText();
    }
}

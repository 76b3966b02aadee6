/*
 * Handles a command by broadcasting a request to show audio identification, with a from_source
 * extra, but only while some fragment is on top.
 */
package player.blecmd.action;

import android.content.Intent;

import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;

import app.broadcast.BroadcastUtils;

public class OpenAudioIdentifyAction implements IPlayCommand {
    @Override
    public int execute() {
        if (TopFragmentProvider.getCurrentFragment() == null) {
            // With no current fragment the method broadcasts nothing and returns -1.
            return -1;
        }
        Intent intent = new KGIntent("action_show_audio_identify");
        intent.putExtra("from_source", "蓝牙指令/听歌识曲");
        BroadcastUtils.sendBroadcast(intent);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BlePlayCmd", "OpenAudioIdentifyAction  exeC success...");
        }
        return 0;
    }
}

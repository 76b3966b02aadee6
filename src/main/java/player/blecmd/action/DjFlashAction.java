/*
 * Handles a command that sends an app broadcast with the DJ flash action, but only when
 * PlaybackServiceUtil reports Dolby enabled; otherwise it shows a toast and returns -1.
 */
package player.blecmd.action;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;

public class DjFlashAction implements IPlayCommand {
    @Override
    public int execute() {
        // The check runs before the broadcast, so with Dolby off nothing is sent.
        if (!PlaybackServiceUtil.isDolbyEnabled()) {
            ToastUtil.showToast(AppState.getContext(), "当前模式不支持一键DJ");
            return -1;
        }
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.spp_open_dj_flash"));
        return 0;
    }
}

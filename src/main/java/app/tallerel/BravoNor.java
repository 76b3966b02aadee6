/*
 * Maps an integer code to an ISand by asking the matching component for its asSand view. When the
 * proxy does not handle the call, only codes 1012, 1013, 1020, 2011 and 2015 get an answer.
 */
package app.tallerel;

import com.zaltatro.common.msgcenter.uikitmsg.model.UikitMsgBackgroudProcess;
import com.zaltatro.common.player.kugouplayer.PrintMemoryAndCpuUsageAction;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.IBravoNor;
import com.zaltatro.framework.setting.preference.KGCheckBoxPreference;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.msgcenter.bridge.PushNotificationManager;
import app.sand.SandReporter;

public class BravoNor implements IBravoNor {

    @Override
    public ISand getSand(int code) {
        // If switches2 is set and the proxy reports the call as supported, its result is used and
        // the switch below is skipped.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(code), this, 112244675449877L);
            if (result.isSupported) {
                return (ISand) result.result;
            }
        }

        // Some cases reuse a shared object from getInstance or get, while others build a new one
        // with create on each call; any other code, such as 1014, falls through to null.
        switch (code) {
            case 1012:
                return SandReporter.getInstance().asSand();
            case 1013:
                return PushNotificationManager.SceneChecker.create().asSand();
            case 1020:
                return PrintMemoryAndCpuUsageAction.get().asSand();
            case 2011:
                return KGCheckBoxPreference.SandNotifier.getInstance().asSand();
            case 2015:
                return UikitMsgBackgroudProcess.SandBridge.create().asSand();
        }

        return null;
    }
}

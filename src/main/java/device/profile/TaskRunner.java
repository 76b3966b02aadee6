/*
 * Runs a Runnable through the IFABaseThreadService from FAServiceLocator, or on a new Thread when
 * none is registered. If the proxy reports isSupported, the runnable is not run here.
 */
package device.profile;

import app.service2.FAServiceLocator;
import com.zaltatro.fanxing.allinone.base.facore.service.IFABaseThreadService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TaskRunner {

    public static void execute(Runnable runnable) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(runnable, null, 601527350957109L);
            if(swordProxyResult.isSupported){
                return;
            }
        }

        IFABaseThreadService threadService = FAServiceLocator.getService(IFABaseThreadService.class);
        if (threadService == null) {
            new Thread(runnable).start();
        } else {
            threadService.execute(runnable);
        }
    }
}

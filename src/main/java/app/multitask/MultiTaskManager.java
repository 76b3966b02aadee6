/*
 * Holds one process-wide IMultiTaskService, a DowngradedMultiTaskService created at class load.
 * getInstance returns it unless SwordProxy supplies another instance.
 */
package app.multitask;

import com.zaltatro.fanxing.allinone.base.famultitask.service.IMultiTaskService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class MultiTaskManager implements IMultiTaskService {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps cpuCount minus 1 to the range 2 to 4: 8 cores give 4, and 2 cores give 2.
     */
    private static final int poolSize = Math.max(2, Math.min(cpuCount - 1, 4));

    private static IMultiTaskService instance = new DowngradedMultiTaskService();

    public static IMultiTaskService getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 602991934827058L);
            if (result.isSupported) {
                return (IMultiTaskService) result.result;
            }
        }
        return instance;
    }
}

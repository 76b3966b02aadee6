/*
 * Forwards statistics entities to the CSCC channel. reportUserCharge has the task fill its own
 * parameters and sends them under code 31000. reportTaskEvent drops exposure events whose source
 * was not picked up. For every other event it sends the report, queues a map-matching task on the
 * TaskDispatcher, and sends the same parameter map under code 30030.
 */
package statistics2;

import app.trace2.FunnelErrorHelper;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.framework.statistics.kpi.UserToChargeTask;
import com.zaltatro.framework.tasksys.TaskDispatcher;
import com.zaltatro.framework.tasksys.monitor.ObjectMapMatchTask;

import java.util.HashMap;

public class StatisticsReporter {

    public static void reportUserCharge(UserToChargeTask task) {
        // fillParams must run before getParams, otherwise the sent map would not hold the task's
        // values.
        task.fillParams();
        HashMap<String, Object> params = task.getParams();
        StatisticsDispatcher.sendEntity(new CsccEntity(31000, null, params, false), false);
    }

    /**
     * 转化漏斗统计cscc上报
     *
     * @param report 漏斗事件
     */
    public static void reportTaskEvent(FunnelReport report) {
        // 过滤非拾取曝光
        if (report.isExposure() && !FunnelErrorHelper.isPickedUp(report.getSourceId())) {
            return;
        }
        // send runs before the map is read, and the same map object is passed both to the
        // dispatched task and to the CSCC entity.
        report.send();

        HashMap<String, Object> params = report.getParams();
        TaskDispatcher.getInstance().scheduleTask(2, new ObjectMapMatchTask(params));
        StatisticsDispatcher.sendEntity(new CsccEntity(30030, null, params, false), false);
    }
}

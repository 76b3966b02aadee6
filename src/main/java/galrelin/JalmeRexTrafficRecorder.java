/*
 * Keeps daily, monthly and all-time traffic totals in JalmeRexProxyPrefs, using server time to
 * tell when a day or month has changed. initTrafficPrefs only rolls stale day and month windows
 * over to zero. recordTraffic adds the growth of traffic over the stored temp value to all three
 * totals. Each method gathers its changes in one ExtraBundle and writes them with a single
 * putValues call at the end.
 */
package galrelin;

import app.bundle.ExtraBundle;
import carrier.proxy.SimUtils;
import com.zaltatro.common.business.jalmerex.JalmeRexProxyPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class JalmeRexTrafficRecorder {

    public JalmeRexTrafficRecorder() {
    }

    /**
     * 初始化数据
     */
    public void initTrafficPrefs(JalmeRexProxyPrefs jalmeRexProxyPrefs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(jalmeRexProxyPrefs, this, 490365007281707L).isSupported) {
            return;
        }
        long lastCurrentTime = jalmeRexProxyPrefs.getCurrentTime();
        long currentTime = SystemUtils.getServerTime();
        ExtraBundle pairs = new ExtraBundle();
        // A new day moves the day stamp to now and restarts the daily total at 0; the month check
        // below does the same with month_time.
        if(!SimUtils.isSameDay(currentTime,lastCurrentTime)){
            pairs.setTime("curren_time", currentTime);
            pairs.setTime("current_cumulative_traffic", 0L);
        }
        long lastMonthTime = jalmeRexProxyPrefs.getMonthTime();
        if(!SimUtils.isSameMonth(currentTime,lastMonthTime)){
            pairs.setTime("month_time", currentTime);
            pairs.setTime("month_cumulative_traffic", 0L);
        }
        // Called even when no key was set, in which case the bundle is empty.
        jalmeRexProxyPrefs.putValues(pairs);
    }

    /**
     * 记录当天/月/总流量数据
     */
    public void recordTraffic(long traffic,JalmeRexProxyPrefs jalmeRexProxyPrefs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(traffic, jalmeRexProxyPrefs, this, 490360712314410L).isSupported) {
            return;
        }
        long lastCurrentTime = jalmeRexProxyPrefs.getCurrentTime();
        long currentTime = SystemUtils.getServerTime();
        // tempTraffic is the baseline subtracted from traffic, and only a positive difference is
        // counted. Example: traffic 1500, tempTraffic 1000 and a same-day total of 200 give 700.
        long tempTraffic = jalmeRexProxyPrefs.getTempTraffic();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("unicom", "  tempTraffic  = " + tempTraffic);
        }
        ExtraBundle pairs = new ExtraBundle();
        long currentCumulativeTraffic = jalmeRexProxyPrefs.getCurrentCumulativeTraffic();
        // Same day: the delta is added to the stored daily total.
        if (SimUtils.isSameDay(currentTime,lastCurrentTime)) {
            if (traffic > tempTraffic) {
                currentCumulativeTraffic = currentCumulativeTraffic + (traffic - tempTraffic);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("unicom", "currentCumulativeTraffic  = " + currentCumulativeTraffic);
                }
                pairs.setTime("current_cumulative_traffic", currentCumulativeTraffic);
            }
        } else {
            // 重置流量数据
            pairs.setTime("curren_time", currentTime);
            // New day: the stamp moves even without growth, and the daily total becomes just this
            // delta. With no positive delta, the stored daily value is left as it was.
            if (traffic > tempTraffic) {
                currentCumulativeTraffic =(traffic - tempTraffic);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("unicom", "different  currentCumulativeTraffic  = " + currentCumulativeTraffic);
                }
                pairs.setTime("current_cumulative_traffic", currentCumulativeTraffic);
            }
        }

        // 本月流量数据处理
        long lastMonthTime = jalmeRexProxyPrefs.getMonthTime();
        long monthCumulativeTraffic = jalmeRexProxyPrefs.getMonthCumulativeTraffic();
        // The month window follows the same rules as the day window, using month_time and
        // month_cumulative_traffic.
        if(SimUtils.isSameMonth(currentTime,lastMonthTime)){
            if (traffic > tempTraffic) {
                monthCumulativeTraffic = monthCumulativeTraffic + (traffic - tempTraffic);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("unicom", "recordMonthTrafficData  = " + monthCumulativeTraffic);
                }
                pairs.setTime("month_cumulative_traffic", monthCumulativeTraffic);
            }
        }else{
            // 重置流量数据
            pairs.setTime("month_time", currentTime);
            if (traffic > tempTraffic) {
                monthCumulativeTraffic = (traffic - tempTraffic);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("unicom", "different  recordMonthTrafficData  = " + monthCumulativeTraffic);
                }
                pairs.setTime("month_cumulative_traffic", monthCumulativeTraffic);
            }
        }

        // 记录全部流量
        long totalCumulativeTraffic = jalmeRexProxyPrefs.getTotalCumulativeTraffic();
        // The all-time total has no window and is never reset here.
        if (traffic > tempTraffic) {
            totalCumulativeTraffic = totalCumulativeTraffic + (traffic - tempTraffic);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("unicom", "recordTotalTrafficData  = " + totalCumulativeTraffic);
            }
            pairs.setTime("total_cumulative_traffic", totalCumulativeTraffic);
        }
        jalmeRexProxyPrefs.putValues(pairs);
    }
}

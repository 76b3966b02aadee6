/*
 * Tracks data usage per day, per month and in total by comparing a raw traffic counter reading
 * with a stored baseline. Stored values are read from a ProxyTrafficInterface, and changes are
 * written back through it. Each method first offers the call to SwordProxy when switches5 is set,
 * and returns early, or returns the proxy's value, when the proxy reports support. initPeriods
 * clears the daily or monthly totals when the period has rolled over, and recordTraffic adds the
 * counter's growth to each total. Each method collects its changes in one ExtraBundle and stores
 * them with a single putValues call.
 */
package traffic;

import com.zaltatro.common.business.chiannet.util.ProxyTrafficInterface;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.bundle.ExtraBundle;
import carrier.proxy.SimUtils;

public class TrafficRecorder {

    public long getCurrentTime(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491842476053547L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Uses server time instead of the device clock.
        return SystemUtils.getServerTime();
    }

    /**
     * 初始化当前时间和累计流量
     */
    public void initPeriods(ProxyTrafficInterface proxyTrafficInterface) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(proxyTrafficInterface, this, 491833886118953L).isSupported) {
            return;
        }
        // curren_time1 is the stored start of the current day period; curren_time2 is now.
        long curren_time1 = proxyTrafficInterface.getCurrentTime();
        long curren_time2 = getCurrentTime();
        ExtraBundle bundle = new ExtraBundle();
        // When the day has changed, the day marker moves to now and the daily total restarts at 0;
        // the month check works the same way on its own marker. putValues runs even when the
        // bundle is empty.
        if (!SimUtils.isSameDay(curren_time2, curren_time1)) {
            bundle.setTime("curren_time", curren_time2);
            bundle.setTime("current_cumulative_traffic", 0l);
        }
        if (!SimUtils.isSameMonth(curren_time2, proxyTrafficInterface.getMonthTime())) {
            bundle.setTime("month_time", curren_time2);
            bundle.setTime("month_cumulative_traffic", 0l);
        }
        proxyTrafficInterface.putValues(bundle);
    }

    /**
     * 计算版块流量(原始流量大于临时流量时累计两者之差，临时流量为0时以原始流量作为临时流量)
     */
    public void recordTraffic(long trafficData, ProxyTrafficInterface proxyTrafficInterface) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(trafficData, proxyTrafficInterface, this, 491829591151656L).isSupported) {
            return;
        }
        long curren_time1 = proxyTrafficInterface.getCurrentTime();
        long curren_time2 = getCurrentTime();
        // A stored baseline of 0 means there is none yet, so the new reading becomes the baseline
        // and this call adds nothing.
        long temp = proxyTrafficInterface.getTempTraffic();
        if (temp == 0) temp = trafficData;
        if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("unicom","  tempTraffic  = "+temp);

        long currentCumulativeTraffic = proxyTrafficInterface.getCurrentCumulativeTraffic();
        ExtraBundle bundle = new ExtraBundle();
        if (SimUtils.isSameDay(curren_time2, curren_time1)) {
            // Only growth is counted. Example: baseline 1000, reading 1500, daily total 200 gives
            // 200 + 500 = 700. A reading at or below the baseline adds nothing.
            if (trafficData > temp) {
                long l = currentCumulativeTraffic + (trafficData - temp);
                if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("unicom","currentCumulativeTraffic  = "+l);
                bundle.setTime("current_cumulative_traffic", l);
            }
        } else {
            // On a new day the marker moves to now, and the daily total starts from this call's
            // growth alone instead of being added to the old total.
            bundle.setTime("curren_time", curren_time2);
            if (trafficData > temp) {
                long l1 = trafficData - temp;
                if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("unicom", "different  currentCumulativeTraffic  = " + l1);
                bundle.setTime("current_cumulative_traffic", l1);
            }
        }

        long monthTime = proxyTrafficInterface.getMonthTime();
        long monthCumula = proxyTrafficInterface.getMonthCumulativeTraffic();
        // The month total follows the same rules as the day total, using month_time as its marker.
        if (SimUtils.isSameMonth(curren_time2, monthTime)) {
            if (trafficData > temp) {
                long traffic = monthCumula + (trafficData - temp);
                if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("unicom", "recordMonthTrafficData  = " + traffic);
                bundle.setTime("month_cumulative_traffic", traffic);
            }
        } else {
            bundle.setTime("month_time", curren_time2);
            if (trafficData > temp) {
                long traffic = trafficData - temp;
                if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("unicom", "different  recordMonthTrafficData  = " + traffic);
                bundle.setTime("month_cumulative_traffic", traffic);
            }
        }
        long totalCumulativeTraffic = proxyTrafficInterface.getTotalCumulativeTraffic();
        // The total is never reset by a new day or month; it only grows by the counter's increase.
        if (trafficData > temp) {
            long traffic = totalCumulativeTraffic + (trafficData - temp);
            if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("unicom", "recordTotalTrafficData  = " + traffic);
            bundle.setTime("total_cumulative_traffic", traffic);
        }

        // This method does not write the temp traffic baseline, so the same baseline is used until
        // it is stored elsewhere.
        proxyTrafficInterface.putValues(bundle);
    }

}

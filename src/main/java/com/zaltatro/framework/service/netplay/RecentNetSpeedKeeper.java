/*
 * Keeps a rolling window of recent download-speed samples, split into a P2P list and a CDN list,
 * and summarizes them for statistics reporting. recordCurrentSpeed turns a KGDownloadingInfo into
 * a SpeedInfoPoint and passes it to addSpeedPoint. addSpeedPoint filters the point, derives its
 * realSpeed from the newest stored point, and appends it under a shared lock, evicting the oldest
 * entries. getRecentSpeedInfo walks both lists to compute averages, extremes, population standard
 * deviations, medians and a truncated mean realSpeed; reportSpeedInfo packs that summary into a
 * FunctionTraceTask when the sampling decision allows. Each method of the outer class except its
 * constructor first offers the call to SwordProxy, and when the proxy reports it supported, the
 * proxy's result replaces the body.
 */
package com.zaltatro.framework.service.netplay;

import app.stats.EasyTraceReporter;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.netplay.bufferstrategy.SecondCacheNetSpeedKeeper;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Single process-wide instance; all sample state lives in the two lists below and is shared by
 * every caller of getInstance.
 */
public class RecentNetSpeedKeeper {

    /**
     * Samples whose p2pSpeed is positive, oldest first; addSpeedPoint appends and then trims so
     * the list never holds more than MAX_POINT_SIZE entries.
     */
    private final LinkedList<SpeedInfoPoint> p2pPoints = new LinkedList<>();
    /**
     * Samples without P2P speed, oldest first; this list grows to MAX_POINT_SIZE + 1 entries
     * before addSpeedPoint begins replacing the oldest one.
     */
    private final LinkedList<SpeedInfoPoint> cdnPoints = new LinkedList<>();
    /**
     * Guards additions and evictions on both lists and the summary walk in getRecentSpeedInfo.
     */
    private final Object lock = new Object();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile RecentNetSpeedKeeper instance;
    /**
     * Null until isPickedForBi first runs; after that it holds the sampling decision for the rest
     * of this instance's life.
     */
    private Boolean biPicked;

    private RecentNetSpeedKeeper() {
    }


    /**
     * One speed sample; addSpeedPoint uses p2pSpeed to choose which list it joins, and speed to
     * decide whether it is dropped.
     */
    public static class SpeedInfoPoint {
        public long currentPosition;
        /**
         * Time axis for realSpeed: computeRealSpeed divides download growth by the gap between two
         * points' values; recordCurrentSpeed fills it from getElapsedMillis.
         */
        public long playerPointTime;

        public long p2pSpeed;

        public long cdnSpeed;

        public long speed;//all speed

        /**
         * Cumulative byte count; only its difference from the previous point matters, and a
         * difference that is zero or negative gives realSpeed 0.
         */
        public long downloadSize;

        public long realSpeed;// downloaded bytes per second since the previous point

        public SpeedInfoPoint(long currentPosition, long playerPointTime, long p2pSpeed, long cdnSpeed, long speed, long downloadSize) {
            this.currentPosition = currentPosition;
            this.playerPointTime = playerPointTime;
            this.p2pSpeed = p2pSpeed;
            this.cdnSpeed = cdnSpeed;
            this.speed = speed;
            this.downloadSize = downloadSize;
        }

        @Override
        public String toString() {
            return "SpeedInfoPoint{" +
                    "currentPosition=" + currentPosition +
                    ", playerPointTime=" + playerPointTime +
                    ", p2pSpeed=" + p2pSpeed +
                    ", cdnSpeed=" + cdnSpeed +
                    ", speed=" + speed +
                    ", downloadSize=" + downloadSize +
                    ", realSpeed=" + realSpeed +
                    '}';
        }
    }


    /**
     * Summary snapshot built by getRecentSpeedInfo; the no-argument constructor leaves every field
     * 0, including recordTime, and that is what an empty keeper returns.
     */
    public static class RecentSpeedInfo {
        public RecentSpeedInfo() {
        }

        public RecentSpeedInfo(int count,
                               long cdnSpeedAvg, long p2pSpeedAvg,
                               long speedAvg, long maxP2PSpeed, long maxCDNSpeed, long maxSpeed,
                               long minSpeed, long minCDNSpeed, long minP2PSpeed, long standardDeviationSpeed,
                               long standardDeviationCDN, long standardDeviationP2P, long medianSpeed, long medianCDN,
                               long medianP2P, long avgRealSpeed) {
            this.count = count;
            this.cdnSpeedAvg = cdnSpeedAvg;
            this.p2pSpeedAvg = p2pSpeedAvg;
            this.speedAvg = speedAvg;
            this.maxP2PSpeed = maxP2PSpeed;
            this.maxCDNSpeed = maxCDNSpeed;
            this.maxSpeed = maxSpeed;
            this.minSpeed = minSpeed;
            this.minCDNSpeed = minCDNSpeed;
            this.minP2PSpeed = minP2PSpeed;
            this.standardDeviationSpeed = standardDeviationSpeed;
            this.standardDeviationCDN = standardDeviationCDN;
            this.standardDeviationP2P = standardDeviationP2P;
            this.medianSpeed = medianSpeed;
            this.medianCDN = medianCDN;
            this.medianP2P = medianP2P;
            // Stamped when the summary is built, not when its samples were taken.
            this.recordTime = System.currentTimeMillis();
            this.avgRealSpeed = avgRealSpeed;
        }

        public int count;// count

        public long cdnSpeedAvg;

        public long p2pSpeedAvg;

        public long speedAvg;//all speed

        public long maxP2PSpeed;

        public long maxCDNSpeed;

        public long maxSpeed;

        public long minSpeed;//all speed

        public long minCDNSpeed;

        public long minP2PSpeed;

        public long standardDeviationSpeed;//all speed

        public long standardDeviationCDN;

        public long standardDeviationP2P;

        public long medianSpeed;//all speed

        public long medianCDN;

        public long medianP2P;

        public long recordTime;//recordTime

        public long avgRealSpeed;//avgRealSpeed

        @Override
        public String toString() {
            // Speeds print as whole KB/s through integer division by 1024, so 1,500 shows as 1KB/s
            // and anything under 1,024 shows as 0.
            return "RecentSpeedInfo{" +
                    "count=" + count +
                    ", cal_cdnSpeedAvg=" + cdnSpeedAvg / 1024L + "KB/s"+
                    ", cal_p2pSpeedAvg=" + p2pSpeedAvg / 1024L + "KB/s"+
                    ", cal_SpeedAvg=" + speedAvg / 1024L + "KB/s" +
                    ", maxP2PSpeed=" + maxP2PSpeed / 1024L + "KB/s" +
                    ", maxCDNSpeed=" + maxCDNSpeed / 1024L + "KB/s" +
                    ", maxSpeed=" + maxSpeed / 1024L + "KB/s" +
                    ", minSpeed=" + minSpeed / 1024L + "KB/s" +
                    ", minCDNSpeed=" + minCDNSpeed / 1024L + "KB/s" +
                    ", minP2PSpeed=" + minP2PSpeed / 1024L + "KB/s" +
                    ", standardDeviationSpeed=" + standardDeviationSpeed / 1024L + "KB/s" +
                    ", standardDeviationCDN=" + standardDeviationCDN / 1024L + "KB/s" +
                    ", standardDeviationP2P=" + standardDeviationP2P / 1024L + "KB/s" +
                    ", medianSpeed=" + medianSpeed / 1024L + "KB/s" +
                    ", medianCDN=" + medianCDN / 1024L + "KB/s" +
                    ", medianP2P=" + medianP2P / 1024L + "KB/s" +
                    ", recordTime=" + recordTime / 1024L +
                    ", avgRealSpeed=" + avgRealSpeed / 1024L + "KB/s" +
                    '}';
        }
    }


    /**
     * Returns the middle value, or the mean of the two middle values for an even count; for [3, 1,
     * 2, 4] it sorts to 1,2,3,4 and returns (2 + 3) / 2.0 = 2.5, and an empty list gives 0.0.
     */
    private double median(ArrayList<Long> data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 348480762080288L);
            if (result.isSupported) {
                return (Double)result.result;
            }
        }
        int count = data.size();
        if (count == 0) {
            return 0.0;
        }
        // Sorts the caller's list in place, so the list passed in comes back reordered.
        Collections.sort(data);
        if (count % 2 == 0) {
            return (data.get(count / 2 - 1) + data.get(count / 2)) / 2.0;
        } else {
            return data.get(count / 2);
        }
    }


    /**
     * Estimates throughput since the newest stored point in either list: the growth in
     * downloadSize divided by the growth in playerPointTime, scaled by 1000. Returns 0 when both
     * lists are empty or the size did not grow.
     */
    private long computeRealSpeed(SpeedInfoPoint point) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(point, this, 348472172145190L);
            if (result.isSupported) {
                return (long)result.result;
            }
        }
        SpeedInfoPoint lastP2P = p2pPoints.size() == 0 ? null : p2pPoints.getLast();
        SpeedInfoPoint lastCDN = cdnPoints.size() == 0 ? null : cdnPoints.getLast();
        // Picks the later of the two list tails by playerPointTime; on a tie the CDN tail wins
        // because the comparison is strict.
        SpeedInfoPoint last = lastP2P == null ? lastCDN : ((lastCDN == null || lastP2P.playerPointTime > lastCDN.playerPointTime) ? lastP2P : lastCDN);
        if (last == null) {
            return 0L;
        }
        long pointTime = point.playerPointTime - last.playerPointTime;
        long size = point.downloadSize - last.downloadSize;
        if (size <= 0) {
            return 0;
        }
        // A zero time gap is treated as 1 so the division below cannot throw.
        long playerTimeGap = pointTime == 0 ? 1 : pointTime;
        // Integer division happens before the scaling, so precision is lost: 50,000 bytes over a
        // gap of 400 gives 125, then 125,000; over a gap of 300 it gives 166, then 166,000.
        long speedPS = size / playerTimeGap;
        long speed1000 = speedPS * 1000;
        return speed1000;
    }

    /**
     * Window size for the P2P list; the CDN list checks against it but can hold one extra entry.
     */
    private static final int MAX_POINT_SIZE = 30;

    /**
     * Current wall-clock millis minus KGPlayerManager.lastFileId; this becomes each point's
     * playerPointTime.
     */
    public static long getElapsedMillis() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 348497941949476L);
            if (result.isSupported) {
                return (long)result.result;
            }
        }
        return System.currentTimeMillis() - KGPlayerManager.lastFileId;
    }


    public static RecentNetSpeedKeeper getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 348459287243299L);
            if (result.isSupported) {
                return (RecentNetSpeedKeeper)result.result;
            }
        }
        // Double-checked locking: the outer check skips the monitor once the instance exists, and
        // the inner check stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (RecentNetSpeedKeeper.class) {
                if (instance == null) {
                    instance = new RecentNetSpeedKeeper();
                }
            }

        }
        return instance;
    }


    /**
     * Filters the point, stamps its realSpeed, and files it in the P2P or CDN list. Callers must
     * not add the same point twice, because realSpeed is computed against the newest stored point.
     */
    public void addSpeedPoint(SpeedInfoPoint point) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(point, this, 348467877177893L);
            if (result.isSupported) {
                return;
            }
        }
        // A point with no overall speed is dropped unless the second-cache keeper reports
        // buffering, so zero-speed samples are kept only while buffering.
        if (point.speed <= 0 && !SecondCacheNetSpeedKeeper.getInstance().isBuffering()) {
            DebugLog.logInfoWithStack("RecentNetSpeedKeeper", "addData NetSpeedReporter:"+ point +" isBufferDownloading:" + SecondCacheNetSpeedKeeper.getInstance().isBuffering());
            return;
        }

        int currentDownloadMode = SecondCacheNetSpeedKeeper.getInstance().getDownloadMode();
        // Computed before the point is stored, so it is measured against the previous newest point
        // and not against itself.
        long realSpeed = computeRealSpeed(point);
        point.realSpeed = realSpeed;
        synchronized (lock) {
            if (point.p2pSpeed > 0) {
                p2pPoints.add(point);
                DebugLog.logInfoWithStack("RecentNetSpeedKeeper", "addP2P_Data NetSpeedReporter:"+ point + " currentDownloadMode:" + currentDownloadMode + " realSpeed:"+realSpeed);
                if (p2pPoints.size() > MAX_POINT_SIZE)
                    p2pPoints.removeFirst();
            } else {
                // In download mode 1, points without P2P speed are discarded entirely.
                if (currentDownloadMode == 1) {
                    return;
                }
                // Once the CDN list exceeds MAX_POINT_SIZE, each accepted point replaces the
                // oldest; at that stage a point with both realSpeed and cdnSpeed at 0 is rejected
                // instead of evicting real data.
                if (cdnPoints.size() > MAX_POINT_SIZE) {
                    if (point.realSpeed==0 && point.cdnSpeed==0) {
                        return ;
                    }
                    cdnPoints.removeFirst();
                    cdnPoints.add(point);
                    DebugLog.logInfoWithStack("RecentNetSpeedKeeper", "addCDN_Data removeFirst NetSpeedReporter:" + point + " currentDownloadMode:" + currentDownloadMode + " realSpeed:"+realSpeed);
                } else {
                    cdnPoints.add(point);
                    DebugLog.logInfoWithStack("RecentNetSpeedKeeper", "addCDN_Data NetSpeedReporter:" + point + " currentDownloadMode:" + currentDownloadMode + " realSpeed:"+realSpeed);
                }

            }
        }
    }


    /**
     * Population standard deviation, dividing by n and not n - 1: for [2, 4] with average 3 it is
     * sqrt((1 + 1) / 2) = 1.0. An empty list gives 0.0.
     */
    private double standardDeviation(List<Long> speeds, double average) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(speeds, average, this, 348485057047585L);
            if (result.isSupported) {
                return (double)result.result;
            }
        }
        int n = speeds.size();
        if (n == 0) {
            return 0.0;
        }
        double sum = 0.0;
        for (Long speed : speeds) {
            sum += Math.pow(speed - average, 2);
        }
        return Math.sqrt(sum / n);
    }

    /**
     * Builds a RecentSpeedInfo from both lists. Per-source figures use only that source's list,
     * while the overall speed figures and avgRealSpeed pool the points of both lists.
     */
    public RecentSpeedInfo getRecentSpeedInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 348476467112487L);
            if (result.isSupported) {
                return (RecentSpeedInfo)result.result;
            }
        }
        // With no samples at all, every figure is 0, which also keeps the count-based divisions
        // below from dividing by zero.
        if (p2pPoints.isEmpty() && cdnPoints.isEmpty()) {
            return new RecentSpeedInfo();
        }
        // Sentinels so the first point seen sets each extreme; they are reset to 0 further down if
        // no point touched them.
        long maxP2PSpeed = Long.MIN_VALUE;
        long maxCDNSpeed = Long.MIN_VALUE;
        long maxSpeed = Long.MIN_VALUE;
        long minP2PSpeed = Long.MAX_VALUE;
        long minCDNSpeed = Long.MAX_VALUE;
        long minSpeed = Long.MAX_VALUE;

        long totalP2PSpeed = 0;
        long totalCDNSpeed = 0;
        long totalSpeed = 0;

        ArrayList<Long> p2pSpeeds = new ArrayList<>();
        ArrayList<Long> cdnSpeeds = new ArrayList<>();
        ArrayList<Long> speeds = new ArrayList<>();
        ArrayList<Long> realSpeeds = new ArrayList<>();

        synchronized (lock) {
            int pointsCount = p2pPoints.size();
            int cdnCount = cdnPoints.size();
            int maxCount = Math.max(pointsCount, cdnCount);
            int count = pointsCount + cdnCount;

            // Walks both lists by a shared index up to the longer length; a missing entry in the
            // shorter list is just skipped, so every point is counted once.
            for (int i = 0; i < maxCount; i++) {
                SpeedInfoPoint p2pPoint = i < p2pPoints.size() ? p2pPoints.get(i) : null;
                SpeedInfoPoint cdnPoint = i < cdnPoints.size() ? cdnPoints.get(i) : null;
                if (p2pPoint != null) {
                    long p2pSpeed = p2pPoint.p2pSpeed;
                    totalP2PSpeed += p2pSpeed;
                    p2pSpeeds.add(p2pSpeed);
                    speeds.add(p2pPoint.speed);
                    if (p2pPoint.p2pSpeed < minP2PSpeed) {
                        minP2PSpeed = p2pPoint.p2pSpeed;
                    }
                    if (p2pPoint.p2pSpeed > maxP2PSpeed) {
                        maxP2PSpeed = p2pPoint.p2pSpeed;
                    }
                    if (p2pPoint.speed < minSpeed) {
                        minSpeed = p2pPoint.speed;
                    }
                    if (p2pPoint.speed > maxSpeed) {
                        maxSpeed = p2pPoint.speed;
                    }
                    totalSpeed += p2pPoint.speed;
                    realSpeeds.add(p2pPoint.realSpeed);
                }
                if (cdnPoint != null) {
                    long cdnSpeed = cdnPoint.cdnSpeed;
                    totalCDNSpeed += cdnSpeed;
                    cdnSpeeds.add(cdnSpeed);
                    speeds.add(cdnPoint.speed);
                    if (cdnPoint.cdnSpeed < minCDNSpeed) {
                        minCDNSpeed = cdnPoint.cdnSpeed;
                    }
                    if (cdnPoint.cdnSpeed > maxCDNSpeed) {
                        maxCDNSpeed = cdnPoint.cdnSpeed;
                    }
                    if (cdnPoint.speed < minSpeed) {
                        minSpeed = cdnPoint.speed;
                    }
                    if (cdnPoint.speed > maxSpeed) {
                        maxSpeed = cdnPoint.speed;
                    }
                    totalSpeed += cdnPoint.speed;
                    realSpeeds.add(cdnPoint.realSpeed);
                }
            }
            double averageP2PSpeed = pointsCount == 0 ? 0 : (double) totalP2PSpeed / pointsCount;
            double averageCDNSpeed = cdnCount == 0 ? 0 : (double) totalCDNSpeed / cdnCount;
            // count is positive here because at least one list was non-empty at the check above.
            double averageSpeed = (double) totalSpeed / count;


            // Standard deviations are taken before the medians; median sorts these lists in place,
            // which does not affect the result because standard deviation ignores order.
            long standardDeviationSpeed = (long)standardDeviation(speeds, averageSpeed);
            long standardDeviationCDN = (long)standardDeviation(cdnSpeeds, averageCDNSpeed);
            long standardDeviationP2P = (long)standardDeviation(p2pSpeeds, averageP2PSpeed);


            double medianSpeed = median(speeds);
            double medianCDN = median(cdnSpeeds);
            double medianP2P = median(p2pSpeeds);
            // Sentinels still in place mean that list had no points, so its extremes are reported
            // as 0.
            if (minP2PSpeed == Long.MAX_VALUE) {
                minP2PSpeed = 0;
            }

            if (maxP2PSpeed == Long.MIN_VALUE) {
                maxP2PSpeed = 0;
            }

            if (minCDNSpeed == Long.MAX_VALUE) {
                minCDNSpeed = 0;
            }
            if (maxCDNSpeed == Long.MIN_VALUE) {
                maxCDNSpeed = 0;
            }
            if (minSpeed == Long.MAX_VALUE) {
                minSpeed = 0;
            }
            if (maxSpeed == Long.MIN_VALUE) {
                maxSpeed = 0;
            }

            // There is one realSpeed per point, so realSpeedCount equals count and is not zero
            // here.
            int realSpeedCount = realSpeeds.size();
            long realSpeedSum = 0;
            for (long realSpeed : realSpeeds) {
                // Each value is cut to whole thousands before summing, and the average is cut
                // again: realSpeeds 1,500 and 2,999 give 1 + 2 = 3, then 3 / 2 = 1, then 1,000.
                realSpeedSum+=(realSpeed/1000);
            }
            long avgRealSpeed = (realSpeedSum/realSpeedCount)*1000;

            // 打印最大值、最小值和标准差
            DebugLog.logErrorPair("RecentNetSpeedKeeper", "P2P Speed: Avg = " + averageP2PSpeed + ", Max = " + maxP2PSpeed + ", Min = " + minP2PSpeed+ ", standardDeviationP2P = " + standardDeviationP2P+" count:"+pointsCount);
            DebugLog.logErrorPair("RecentNetSpeedKeeper", "CDN Speed: Avg = " + averageCDNSpeed + ", Max = " + maxCDNSpeed + ", Min = " + minCDNSpeed + ", standardDeviationCDN = " + standardDeviationCDN+" count:"+cdnCount);
            DebugLog.logErrorPair("RecentNetSpeedKeeper", "Speed: Avg = " + averageSpeed + ", Max = " + maxSpeed + ", Min = " + minSpeed + ", standardDeviationSpeed = " + standardDeviationSpeed+" count:"+count+ " avgRealSpeed:"+avgRealSpeed );

            // The constructor takes the CDN average before the P2P average, and the overall
            // minimum before the per-source minimums; keep this argument order in step with its
            // parameter list.
            return new RecentSpeedInfo(count,
                     (long) averageCDNSpeed, (long) averageP2PSpeed, (long) averageSpeed,
                    maxP2PSpeed, maxCDNSpeed, maxSpeed,
                    minSpeed, minCDNSpeed, minP2PSpeed, standardDeviationSpeed,
                    standardDeviationCDN, standardDeviationP2P, (long) medianSpeed, (long) medianCDN,
                    (long) medianP2P, avgRealSpeed);
        }
    }

    /**
     * Decides once, lazily, whether this instance reports speed statistics. The decision comes
     * from SampleUtils.pickSample with the configured pick rate, which defaults to 0 when the key
     * is absent, and is then cached in biPicked.
     */
    public boolean isPickedForBi() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 348463582210596L);
            if (result.isSupported) {
                return (boolean)result.result;
            }
        }
        if (biPicked == null) {
            int sample = ConfigManager2.getInstance().getInt(CommonConfigKeys.RECENT_NET_SPEED_BI_PICK_RATE, 0);
            boolean create = SampleUtils.pickSample(sample);
            biPicked = create;

            DebugLog.logErrorPair("RecentNetSpeedKeeper", "listen_recent_net_speed_bi_pick_rate sample:"+sample+" isPicked:" + create);
        }
        return biPicked;
    }




    /**
     * Takes a fresh summary from getRecentSpeedInfo and copies its figures as strings into a
     * RECENT_NET_SPEED trace, with ordervar as ivar1.
     */
    private FunctionTraceTask buildTrace(String ordervar) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ordervar, this, 348493646982179L);
            if (result.isSupported) {
                return (FunctionTraceTask)result.result;
            }
        }
        RecentSpeedInfo info = getRecentSpeedInfo();

        FunctionTraceTask trace = new FunctionTraceTask(EasyTraceKeys.RECENT_NET_SPEED);
        // The trace also carries PlayBufferCacheManager state: whether the cache is enabled, as
        // "1" or "0", its pageId, and its mainActivityShow value.
        trace.setIvar1(ordervar)
                .setIvar2(String.valueOf(info.count))
                .setIvar3(String.valueOf(info.cdnSpeedAvg))
                .setIvar4(String.valueOf(info.p2pSpeedAvg))
                .setIvar5(String.valueOf(info.cdnSpeedAvg))
                .setIvar6(String.valueOf(info.maxP2PSpeed))
                .setIvar7(String.valueOf(info.maxCDNSpeed))
                .setIvar8(String.valueOf(info.maxSpeed))
                .setIvar9(String.valueOf(info.minSpeed))
                .setIvar10(String.valueOf(info.minCDNSpeed))
                .setIvar11(String.valueOf(info.minP2PSpeed))
                .setIvar12(String.valueOf(info.medianSpeed))
                .setKw(String.valueOf(info.medianCDN))
                .setGlobalCollectionId(String.valueOf(info.medianP2P))
                .setKw(PlayBufferCacheManager.getInstance().isCacheEnabled()?"1":"0")
                .setSty(String.valueOf(PlayBufferCacheManager.getInstance().pageId))
                .setContentExp(String.valueOf(PlayBufferCacheManager.getInstance().mainActivityShow));

        return trace;
    }


    /**
     * Does nothing unless isPickedForBi returns true; otherwise it queues a task that builds and
     * reports the trace, tagging it with the caller's ordervar and extra.
     */
    public void reportSpeedInfo(final String ordervar,final String extra) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(ordervar, extra, this, 348489352014882L);
            if (result.isSupported) {
                return;
            }
        }
        if (!isPickedForBi()) {
            return;
        }
        // The summary is computed when the task runs on TaskExecutor, so it reflects the samples
        // present then, not at the time of this call.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // ivar1 always carries the fixed label "recentNetSpeedInfo"; the caller's ordervar
                // goes into svar1 instead.
                FunctionTraceTask trace = buildTrace("recentNetSpeedInfo");
                trace.setSvar1(ordervar)
                     .setSvar2(extra);
                EasyTraceReporter.reportDefault(trace);
            }
        });
    }

    /**
     * Converts a download progress snapshot into a SpeedInfoPoint and hands it to addSpeedPoint,
     * which may still drop it.
     */
    public void recordCurrentSpeed(long currentPosition,KGDownloadingInfo kgDownloadingInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(currentPosition, kgDownloadingInfo, this, 348502236916773L);
            if (result.isSupported) {
                return;
            }
        }
        // The point's position is read from KGPlayerManager at this moment.
        long playerTime = KGPlayerManager.getInstance().getCurrentPosition();
        long pieceStartTime = kgDownloadingInfo.getPieceStart();
        long totalSize = kgDownloadingInfo.getTotalSize();
        // This difference becomes the point's p2pSpeed, so the point goes to the P2P list only
        // when pieceStart exceeds totalSize.
        long speed = (kgDownloadingInfo.getPieceStart() - kgDownloadingInfo.getTotalSize());
        long downloadedSize = kgDownloadingInfo.getDownloadedSize();
        // Constructor order is position, time, p2pSpeed, cdnSpeed, speed, downloadSize. cdnSpeed
        // takes totalSize once the player position is positive and downloadedSize before that, and
        // the speed field takes pieceStart, which drives the zero-speed drop in addSpeedPoint.
        SpeedInfoPoint point = new SpeedInfoPoint(playerTime, getElapsedMillis(), speed,playerTime > 0 ? totalSize:downloadedSize, pieceStartTime, kgDownloadingInfo.getDownloadedSize());
        addSpeedPoint(point);

    }
}

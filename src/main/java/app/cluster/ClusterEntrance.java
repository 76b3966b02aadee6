/*
 * Decides when to run a data collection followed by clustering, and keeps the last cluster label.
 * The three on...Change and onStartFragment hooks pass a source code (1, 2 or 3) to
 * tryStartCollection, which runs startCollection and drops its errors outside debug builds.
 * startCollection checks the process, the remote switch, foreground state, a minimum interval and
 * whether the previous run has finished. It then hands the collected bean to the cluster
 * controller, whose callback stores the label. The instance is a lazily created singleton, and its
 * constructor loads the interval limits from remote config into static fields.
 */
package app.cluster;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import rallatia.RallaTiaEntrance;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.cluster.datacollect.NormCollectionBean;
import com.zaltatro.cluster.datacollect.NormCollectionController;
import com.zaltatro.cluster.sustaincluster.SustainClusterController;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import java.math.BigInteger;

public class ClusterEntrance {
    /**
     * Double-checked locking in getInstance relies on this field being volatile, so other threads
     * see a fully built instance.
     */
    private static volatile ClusterEntrance instance;
    /**
     * Last label delivered by the cluster callback, which may run on another thread; it is -1
     * until the first result arrives.
     */
    private volatile int label = -1;

    /**
     * Zero at start, so the first collection is never held back by the interval check; it is
     * stamped each time a collection is started.
     */
    private long lastCollectTime;
    /**
     * Minimum gap in milliseconds while not yet clustered; the default is 20 s, and
     * initMinInterval replaces it when the config parses.
     */
    private static long fastInterval = 20 * 1000L;
    private static long fullInterval = 60 * 1000L;
    /**
     * False from the moment a collection starts until its cluster result comes back, so runs never
     * overlap.
     */
    private boolean pathFlowDone = true;
    public static boolean debugEnabled;

    /**
     * Shared buffer whose contents are logged with each cluster result and then emptied.
     */
    public static StringBuilder labelLog = new StringBuilder();

    /**
     * Cached sampling decision; null means it has not been computed yet.
     */
    private Boolean picked;

    public ClusterEntrance() {
        initMinInterval();
    }

    private boolean canStartOnBack() {
        // The remote switch defaults to 1, so background starts are allowed unless config sets
        // another value.
        int backSwitch = ConfigManager2.getInstance().getInt(CommonConfigKeys.Cluster.backSwitch, 1);
        ClusterLog.tagged("ClusterEntrance", "canStartOnBack:" + backSwitch);

        return backSwitch == 1;
    }

    public static ClusterEntrance getInstance() {
        if (instance == null) {
            synchronized (ClusterEntrance.class) {
                if (instance == null) {
                    instance = new ClusterEntrance();
                }
            }
        }
        return instance;
    }

    private void initMinInterval() {
        //服务端配置最小采集间隔（毫秒），格式为“快速间隔,常规间隔”
        try {
            String configString = ConfigManager2.getInstance().getString(CommonConfigKeys.Cluster.minCollectionInterval);
            if (TextUtils.isEmpty(configString)) { //在空字符串中使用默认值
                return;
            }
            // Both parts must parse before either field is set, so a value with no second part, or
            // a non-number, keeps both defaults and goes to reportError.
            String[] split = configString.split(",");
            long MIN_COLLECTION_INTERVAL_FAST = Long.parseLong(split[0]);
            long  MIN_COLLECTION_INTERVAL_NORMAL = Long.parseLong(split[1]);
            fastInterval = MIN_COLLECTION_INTERVAL_FAST;
            fullInterval = MIN_COLLECTION_INTERVAL_NORMAL;

        } catch (Throwable e) {
            ClusterLog.reportError(e);
        }
        ClusterLog.tagged("ClusterEntrance","initMinInterval MIN_COLLECTION_INTERVAL_FAST:" + fastInterval + " MIN_COLLECTION_INTERVAL_NORMAL:" + fullInterval);
    }

    private boolean isCollectionSwitchOpen() {
        int CollectionSwitchType = ConfigManager2.getInstance().getInt(CommonConfigKeys.Cluster.allSwitch, 1);
        ClusterLog.tagged("ClusterEntrance","isSwitchOpenWithPicked:"+ CollectionSwitchType+" SystemUtils.isGrayPackage()：" + SystemUtils.isGrayChannel());
        //-1：不采集
        //0：被抽中的灰度包或开启日志上报时采集
        //其他：命中实验或被抽中时采集
        if (CollectionSwitchType == -1) {
            return false;
        } else if (CollectionSwitchType == 0) {
            // && binds tighter than ||, so report logging alone is enough to collect in this mode.
            return SystemUtils.isGrayChannel() && getInstance().isPicked() || DebugLog.getReportLogEnabled();
        }

        // For any other value, an open experiment wins before the sampling check.
        if (RallaTiaEntrance.getInstance().isAbtestOpen()) {
            ClusterLog.tagged("ClusterEntrance","Music_Predict AbtestOpen");
            return true;
        }

        return isPicked();
    }

    /**
     * Debug builds rethrow so that errors surface, while release builds drop them.
     */
    private void tryStartCollection(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int from) {
        try {
            startCollection(from);
        } catch (Throwable e) {
            if (AppState.debugBuild) {
                throw e;
            }
        }
    }

    private void startCollection(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int from) {
        if (!AppState.isForeProcess()) {
            ClusterLog.tagged("ClusterEntrance", "not ForeProcess");
            return;
        }

        // Debug builds never collect, whatever the switch says.
        if (!isCollectionSwitchOpen() || AppState.debugBuild) {
            ClusterLog.tagged("ClusterEntrance","switch close");
            return;
        }

        //限制采集频率
        long intervalLimit = SustainClusterController.getInstance().isClustered() ? fullInterval : fastInterval;
        // Example: not clustered, 30 s after the last start, passTime 30000 is at least 20000, so
        // collection proceeds; once clustered, the 60000 limit holds it back.
        long passTime = System.currentTimeMillis() - lastCollectTime;

        boolean isForeground = KGSystemUtil.isAppOnForeground();
        // The background check comes before the interval check, so a blocked background call never
        // logs the interval message.
        if (!isForeground && !canStartOnBack()) {
            ClusterLog.tagged("ClusterEntrance", "can not on back");
            return;
        }

        if (passTime < intervalLimit || !pathFlowDone) {
            ClusterLog.tagged("ClusterEntrance","startCollection passTime < intervalLimit return; from:" + from + " pathFlowDone:" + pathFlowDone);
            return;
        }
        // Set before collect, so another trigger that arrives while collection runs is turned
        // away.
        pathFlowDone = false;

        ClusterLog.tagged("ClusterEntrance","startCollection from:" + from);
        NormCollectionController.collect(AppState.getContext(), from, new NormCollectionController.ICollectionCallback() {
            @Override
            public void onCollected(@NonNull NormCollectionBean normCollectionBean) {
                SustainClusterController.getInstance().startCluster(normCollectionBean, new SustainClusterController.ISustainClusterCallback() {
                    @Override
                    public void onClusterResult(int label) {
                        // The label is stored before pathFlowDone reopens the gate, so the next
                        // run starts only after the new label is visible.
                        ClusterEntrance.this.label = label;

                        ClusterEntrance.this.pathFlowDone = true;
                        ClusterLog.info("cluster label: + label \r\n" + labelLog.toString());
                        ClusterLog.debugLog("cluster label:" + label);
                        // Clears the shared buffer so the next result logs only new entries.
                        labelLog.setLength(0);
                    }
                }, from);
            }
        });
        // Stamped when the collection is started, not when its result arrives.
        lastCollectTime = System.currentTimeMillis();
    }

    public int getLabel() {
        return label;
    }

    public void onAppStateChange() {
        tryStartCollection(1);
        ClusterLog.tagged("ClusterEntrance", "onAppStateChange");
    }

    public void onMusicStateChange() {
        tryStartCollection(2);
        ClusterLog.tagged("ClusterEntrance", "onMusicStateChange");
    }

    public void onStartFragment(AbsFrameworkFragment target, Class<? extends Fragment> cls) {
        tryStartCollection(3);
        ClusterLog.tagged("ClusterEntrance", "onStartFragment target：" + target + " cls：" + cls);
    }

    /**
     * Picks a device by its Android ID read as hex, modulo 10000: with the default pickRate of 10,
     * remainders 0 through 10 pass, which is 11 in 10000. A rate above 10000 returns true without
     * caching, and an ID that fails to parse caches false.
     */
    public boolean isPicked() {
        if (picked == null) {
            int pickRate = ConfigManager2.getInstance().getInt(CommonConfigKeys.Cluster.pickRate, 10);
            if (pickRate > 10000) {
                return true;
            }
            String androidId = CommonSettingPrefs.getInstance().getAndroidId();
            try {
                picked = new BigInteger(androidId, 16).mod(BigInteger.valueOf(10000))
                        .intValue() <= pickRate;
            } catch (Exception e) {
                picked = Boolean.FALSE;
            }
        }
        ClusterLog.tagged("ClusterEntrance", "pick:" + picked);
        return picked;
    }
}

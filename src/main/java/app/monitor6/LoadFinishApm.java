/*
 * Keeps one shared monitor object with eleven volatile flags, each marking whether load-finish
 * monitoring is active for one screen such as search, comments or MV. The config switch read at
 * construction sets isPreloadEnabled, reset clears every flag, and toString prints the key type
 * and the flags. getInstance and reset each first ask SwordProxy; when SwordSwitches.switches6 is
 * non-null and the proxy result reports isSupported, that result replaces the normal path.
 */
package app.monitor6;

import android.util.SparseArray;

import com.zaltatro.common.config.CommonConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

/**
 * 功能描述：业务流程加载完成的总体监控管理类
 */

public class LoadFinishApm {
    private static volatile LoadFinishApm instance;

    private volatile int curSparseKeyType;


    private volatile boolean isTingPullRefreshMonitor = false;//听下拉
    private volatile boolean isSearchMonitor = false;//搜索主界面
    private volatile boolean isILikeMonitor = false;//个人我喜欢音乐
    private volatile boolean isEveryDayRecommendMonitor = false;//每日推荐
    private volatile boolean isSongDetailMonitor = false;//歌曲详情
    private volatile boolean isHistoryListMonitor = false;//最近播放
    private volatile boolean isCommentsMonitor = false;//评论
    private volatile boolean isPlayerBarInfoPlayerPageMonitor = false;
    private volatile boolean isMyTabLoadMonitor = false;//我的tab
    private volatile boolean isMvMonitor = false;//MV
    private volatile boolean isOtherCommentMonitor = false;//歌单，专辑，我喜欢，MV列表综合评论

    private boolean isFirstLoadPending = true;

    private boolean isFirstFrameReady = true;

    private boolean isPreloadEnabled;

    private SparseArray<Object> pendingSparseValues = new SparseArray<>();

    /**
     * Double-checked locking: the volatile instance field makes the object built inside the
     * synchronized block visible to threads that skip the lock on the fast path. A supported proxy
     * result is returned as is and is never stored in instance.
     */
    public static LoadFinishApm getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 530514360626743L);
            if (result.isSupported) {
                return (LoadFinishApm) result.result;
            }
        }
        if (instance == null) {
            synchronized (LoadFinishApm.class) {
                if (instance == null) {
                    instance = new LoadFinishApm();
                }
            }
        }
        return instance;
    }

    public LoadFinishApm() {
        // The switch is on only when the config value equals 1; a missing key falls back to 0, so
        // isPreloadEnabled starts false.
        isPreloadEnabled = (1 == ConfigManager2.getInstance().getInt(CommonConfigKeys.monitorBusinessLoadFinishSwitch, 0) ? true : false);
    }

    /**
     * Clears all eleven monitor flags but leaves curSparseKeyType, isPreloadEnabled and the
     * pending values as they are; when the proxy reports isSupported nothing is cleared.
     */
    public void reset() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 530570195202612L).isSupported) {
            return;
        }
        isOtherCommentMonitor = false;
        isMvMonitor = false;
        isMyTabLoadMonitor = false;
        isPlayerBarInfoPlayerPageMonitor = false;
        isEveryDayRecommendMonitor = false;
        isILikeMonitor = false;
        isCommentsMonitor = false;
        isSongDetailMonitor = false;
        isHistoryListMonitor = false;
        isSearchMonitor = false;
        isTingPullRefreshMonitor = false;
    }

    /**
     * Reports curSparseKeyType and the eleven flags under the label BusinessLoadFinishApm;
     * isPreloadEnabled and the pending values are not included.
     */
    @Override
    public String toString() {
        return "BusinessLoadFinishApm{" +
                "curSparseKeyType=" + curSparseKeyType +
                ", isTingPullRefreshMonitor=" + isTingPullRefreshMonitor +
                ", isSearchMonitor=" + isSearchMonitor +
                ", isILikeMonitor=" + isILikeMonitor +
                ", isEveryDayRecommendMonitor=" + isEveryDayRecommendMonitor +
                ", isSongDetailMonitor=" + isSongDetailMonitor +
                ", isHistoryListMonitor=" + isHistoryListMonitor +
                ", isCommentsMonitor=" + isCommentsMonitor +
                ", isPlayerBarInfoPlayerPageMonitor=" + isPlayerBarInfoPlayerPageMonitor +
                ", isMyTabLoadMonitor=" + isMyTabLoadMonitor +
                ", isMvMonitor=" + isMvMonitor +
                ", isOtherCommentMonitor=" + isOtherCommentMonitor +
                '}';
    }
}

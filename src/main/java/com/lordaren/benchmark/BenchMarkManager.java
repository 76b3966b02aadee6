/*
 * Process-wide singleton that runs device analysis at most once and keeps the result in memory. It
 * also persists the result to a SharedPreferences file, so level and score queries can be answered
 * from the last run before a new result arrives. init or analyze supplies the context that
 * getCache needs, and analyze starts AnalyzeTask. The result comes in through updateBenchMarkInfo,
 * which stores it, notifies listeners queued by getBenchMarkInfo and writes the cache. Each getter
 * prefers the in-memory info, then the cached value, then returns 0.
 */
package com.lordaren.benchmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * 设备性能分析管理器
 * 使用Step：
 *      1.BenchMarkManager.getInstance().init(this);
 *      2.BenchMarkManager.getInstance().analyze(this, Executors.newSingleThreadScheduledExecutor());
 *      3.如果2.已经完成，直接BenchMarkManager 三个判断接口(isHighLevel、isLowLevel、isMiddleLevel)，否则需要通过回调的方式
 */
public class BenchMarkManager {

    /**
     * volatile so the double-checked locking in getInstance never exposes a half-built instance to
     * another thread.
     */
    private static volatile BenchMarkManager sInstance;
    protected static final String SP_KEY_LAST_BENCH_MARK_INFO = "SP_KEY_LAST_BENCH_MARK_INFO";

    protected static final String SP_KEY_LAST_LEVEL = "SP_KEY_LAST_LEVEL";

    protected static final String SP_KEY_LAST_NEW_LEVEL = "SP_KEY_LAST_NEW_LEVEL";
    protected static final String SP_KEY_UPDATE_TIME = "SP_KEY_UPDATE_TIME";

    protected static final String SP_KEY_LAST_SCORE = "SP_KEY_LAST_SCORE";

    /**
     * Shared by init and analyze; while it stays null, getCache returns null and every getter
     * falls back to 0.
     */
    protected Context context;

    /**
     * volatile so the lock-free getters see the info published by updateBenchMarkInfo from another
     * thread.
     */
    private volatile BenchMarkInfo benchMarkInfo = null;

    private static final String SP_NAME = "benchmark_cache";

    private SharedPreferences mSP;

    /**
     * Opens the file lazily the first time a non-null context is passed, then reuses it;
     * MODE_MULTI_PROCESS lets other processes of the app read the same file.
     */
    private SharedPreferences getCache(Context context) {
        if (mSP == null && context != null) {
            mSP = context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
        }
        return mSP;
    }

    /**
     * Listeners that asked for the info before it existed; they are drained by
     * updateBenchMarkInfo.
     */
    private CopyOnWriteArrayList<ResultListener> pendingListeners = new CopyOnWriteArrayList<>();

    private volatile boolean initialed = false;
    private volatile boolean analyzed = false;

    public static BenchMarkManager getInstance() {
        if (sInstance == null) {
            synchronized (BenchMarkManager.class) {
                if (sInstance == null) {
                    sInstance = new BenchMarkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化 BenchMarkManager
     * 须尽早调用。
     */
    public synchronized void init(Context context) {
        // Only the first call takes effect, so a later init cannot replace the context; analyze
        // can still replace it.
        if (!initialed) {
            initialed = true;
            if (context != null) {
                this.context = context;
            }
        }
    }


    /**
     * 开始分析设备
     *
     * @param context  上下文
     * @param executor 执行分析计算的线程池，传入null时使用AsyncTask默认方式执行
     */
    public synchronized void analyze(Context context, Executor executor) {
        // The flag is set before the task starts and is never reset, so repeat calls are no-ops
        // and analysis cannot be restarted.
        if (!analyzed) {
            analyzed = true;
            if (context != null) {
                this.context = context;
            }
            if (executor == null) {
                new AnalyzeTask().execute(context);
            } else {
                new AnalyzeTask().executeOnExecutor(executor, context);
            }
        }
    }

    /**
     * 获取设备bechmark 信息
     */
    public synchronized void getBenchMarkInfo(ResultListener listener) {
        // Both this method and updateBenchMarkInfo hold the instance lock, so a listener is either
        // called at once on the caller's thread or queued before the next snapshot is taken; it is
        // never skipped.
        if (benchMarkInfo != null) {
            listener.onGet(benchMarkInfo);
        } else {
            pendingListeners.add(listener);
        }
    }

    public interface ResultListener {
        void onGet(BenchMarkInfo info);
    }

    @Deprecated
    @kotlin.Deprecated(message = "该level不会随着手机迭代而更新，造成后续大部分都是高端机，后续业务建议使用getNewLevel方法")
    public int getLevel() {
        // Reads oldLevel from memory, or the SP_KEY_LAST_LEVEL value saved by the last persisted
        // result.
        if (benchMarkInfo != null) {
            return benchMarkInfo.oldLevel;
        } else if (getCache(context) != null) {
            return getCache(context).getInt(SP_KEY_LAST_LEVEL, 0);
        }
        return 0;
    }

    public float getDeviceScore(){
        if (benchMarkInfo != null){
            // A score of 0 or less is replaced from newLevel; for example newLevel 30 gives 480. A
            // newLevel outside the five levels leaves the score at 0.
            if (benchMarkInfo.score <= 0){
                setDefaultScore();
            }
            return benchMarkInfo.score;
        }else if (getCache(context) != null){
            return getCache(context).getFloat(SP_KEY_LAST_SCORE, 0);
        } else {
            return 0;
        }
    }

    /**
     * Maps only the five level constants to their fixed scores; any other newLevel leaves score
     * unchanged.
     */
    private void setDefaultScore(){
        switch (benchMarkInfo.newLevel) {
            case BenchMarkInfo.LEVEL1:
                benchMarkInfo.score = LEVEL1SCORE;
                break;
            case BenchMarkInfo.LEVEL2:
                benchMarkInfo.score = LEVEL2SCORE;
                break;
            case BenchMarkInfo.LEVEL3:
                benchMarkInfo.score = LEVEL3SCORE;
                break;
            case BenchMarkInfo.LEVEL4:
                benchMarkInfo.score = LEVEL4SCORE;
                break;
            case BenchMarkInfo.LEVEL5:
                benchMarkInfo.score = LEVEL5SCORE;
                break;
        }
    }
    private final float LEVEL1SCORE = 200f;
    private final float LEVEL2SCORE = 399f;
    private final float LEVEL3SCORE = 480f;
    private final float LEVEL4SCORE = 563f;
    private final float LEVEL5SCORE = 581f;

    public int getNewLevel() {
        if (benchMarkInfo != null) {
            return benchMarkInfo.newLevel;
        } else if (getCache(context) != null) {
            return getCache(context).getInt(SP_KEY_LAST_NEW_LEVEL, 0);
        }
        return 0;
    }


    /**
     * 判定是否是高端机
     */
    @Deprecated
    @kotlin.Deprecated(message = "该level不会随着手机迭代而更新，造成后续大部分都是高端机，后续业务建议使用isHighLevelNew方法")
    public boolean isHighLevel() {
        return BenchMarkInfo.isHighLevel(getLevel());
    }

    /**
     * For example, a new level of 40 or 50 gives true, and 30 gives false.
     */
    public boolean isHighLevelNew() {
        return BenchMarkInfo.isHighLevel(getNewLevel());
    }

    /**
     * 判定是否是低端机
     */
    @Deprecated
    @kotlin.Deprecated(message = "该level不会随着手机迭代而更新，造成后续大部分都是高端机，后续业务建议使用isLowLevelNew方法")
    public boolean isLowLevel() {
        return BenchMarkInfo.isLowLevel(getLevel());
    }

    public boolean isLowLevelNew() {
        return BenchMarkInfo.isLowLevel(getNewLevel());
    }

    /**
     * 判定是否是中端机
     */
    @Deprecated
    @kotlin.Deprecated(message = "该level不会随着手机迭代而更新，造成后续大部分都是高端机，后续业务建议使用isMiddleLevelNew方法")
    public boolean isMiddleLevel() {
        return BenchMarkInfo.isMiddleLevel(getLevel());
    }

    public boolean isMiddleLevelNew() {
        return BenchMarkInfo.isMiddleLevel(getNewLevel());
    }

    /**
     * Returns the parsed info only when it is valid. An empty string or an info with an empty src
     * gives null. A parse failure also blanks the stored string, so later calls do not parse it
     * again.
     */
    protected BenchMarkInfo loadFromCache() {
        if (getCache(context) != null) {
            String benchMarkInfoStr = getCache(context).getString(SP_KEY_LAST_BENCH_MARK_INFO, "");
            if (!TextUtils.isEmpty(benchMarkInfoStr)) {
                try {
                    BenchMarkInfo info = BenchMarkConfig.gson.fromJson(benchMarkInfoStr, BenchMarkInfo.class);
                    if (info != null && info.isValid()) {
                        return info;
                    }
                } catch (Exception e) {
                    getCache(context).edit().putString(SP_KEY_LAST_BENCH_MARK_INFO, "").apply();
                }
            }
        }
        return null;
    }

    /**
     * Stores the info before notifying listeners, so a listener that calls the getters sees the
     * new values. A zero score is filled from newLevel before anything is notified or saved.
     */
    protected synchronized void updateBenchMarkInfo(BenchMarkInfo benchMarkInfo, boolean skipCache) {
        this.benchMarkInfo = benchMarkInfo;
        if (this.benchMarkInfo.score == 0){
            setDefaultScore();
        }
        // Listeners are called from a copy, and the list is cleared afterwards. The instance lock
        // keeps getBenchMarkInfo from adding to the list in between, from another thread.
        ArrayList<ResultListener> snapshot = new ArrayList<>(pendingListeners);
        for (ResultListener listener : snapshot) {
            listener.onGet(benchMarkInfo);
        }
        pendingListeners.clear();

        // Persists only when skipCache is false, the info is valid and a context is available.
        // Otherwise the result lives only in memory for this process.
        if (!skipCache && benchMarkInfo.isValid() && getCache(context) != null) {
            // Each key is written in its own edit and apply, so each write is queued on its own.
            getCache(context).edit().putString(SP_KEY_LAST_BENCH_MARK_INFO, BenchMarkConfig.gson.toJson(benchMarkInfo)).apply();
            getCache(context).edit().putInt(SP_KEY_LAST_LEVEL, benchMarkInfo.oldLevel).apply();
            getCache(context).edit().putInt(SP_KEY_LAST_NEW_LEVEL, benchMarkInfo.newLevel).apply();
            getCache(context).edit().putLong(SP_KEY_UPDATE_TIME, System.currentTimeMillis()).apply();
            getCache(context).edit().putFloat(SP_KEY_LAST_SCORE, this.benchMarkInfo.score).apply();
        }
    }
}

/*
 * Decides whether the user falls into a sample by combining two draws. The normal draw is made at
 * most once per calendar day, kept in static fields shared by all subclasses, and persisted
 * through the subclass save and fetch hooks. Type draws are made per tag from the inherited
 * specialSamples values, kept as a tag to Boolean map, stored as JSON and redrawn when the day
 * changes. isSampled is true when either draw hit for the tag; the sentinel -2 means a value has
 * not been loaded yet.
 */
package app.sampling;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 采样基类,用于处理字段用户跟类型用户采样问题
 */
public abstract class BaseSampler extends SamplePicker {
    private final String logTag; // 调试标签
    // start 字段用户采样
    private static volatile long normalSamplerTime = -2;
    /**
     * Normal pick: -2 until loaded, then 1 for picked or 0 for not picked. It is static like
     * normalSamplerTime, so one daily draw is shared by every sampler instance.
     */
    private static volatile int normalPicked2 = -2;
    // end 字段用户采样
    // start 类型用户采样
    private Map<String, Boolean> typeSamples = new HashMap<>();
    /**
     * Time of the last type draw; -2 means not yet fetched, and any value below 1 forces a redraw.
     */
    private long typeSamplerTime = -2;
    /**
     * JSON form of typeSamples; "-2" means not yet fetched and "-1" forces a redraw.
     */
    private String typeSamplerCache = "-2";
    private final Gson gson = new Gson();
    // end 类型用户采样

    public BaseSampler(ConfigKey key, ConfigKey key2, String logTag) {
        super(key, key2);
        this.logTag = logTag;
    }

    /**
     * 刷新采样cache
     */
    private synchronized void refreshTypeSamples() {
        // When SwordSwitches.switches5 is set and the proxy reports the call as supported, the
        // method returns at once, or returns the proxy's result where it has one; every
        // implemented method below opens with this guard.
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy0Arg(this,479631883849256L);
            if(proxyResult.isSupported){
                return;
            }
        }
        try {
            // 上次抽样的值为-1 || 未抽样过 || 不是今日，则重置
            if (TextUtils.equals(typeSamplerCache, "-1") || typeSamplerTime < 1 || isNotToday(typeSamplerTime)) {
                // The draw time is stored and persisted before drawing, so later calls on the same
                // day reuse the result.
                typeSamplerTime = System.currentTimeMillis();
                saveTypeSamplerTime(typeSamplerTime);
                for (Map.Entry<String, Float> entry : specialSamples.entrySet()) {
                    String key = entry.getKey();
                    // Each special tag is drawn independently from its own value, so one user may
                    // hit several tags, one of them, or none.
                    boolean pick = isPickedByPercent(entry.getValue());
                    typeSamples.put(key, pick);
                }
                String cache = gson.toJson(typeSamples);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(logTag, "runtime:pickByTypeSample samplerTypeUser2:" + cache);
                }
                // 重置cache
                typeSamplerCache = cache;
                saveTypeCache(typeSamplerCache);
            } else {
                // 已经抽样过
                if (!TextUtils.equals(typeSamplerCache, "-1") && !TextUtils.equals(typeSamplerCache, "-2")) {
                    // Calls on the same day rebuild the map from the cached JSON; Gson turns JSON
                    // true and false into Boolean values here.
                    typeSamples = gson.fromJson(typeSamplerCache, Map.class);
                }
            }
        } catch (ConcurrentModificationException e) {
            // On any of these failures the error is reported, and typeSamples and the cache keep
            // whatever they already held.
            ERM.getInstance().e(11249378, "pickByTypeSample:ConcurrentModificationException:" + typeSamplerCache);
        } catch (JsonSyntaxException e) {
            ERM.getInstance().e(11249378, "pickByTypeSample:JsonSyntaxException:" + typeSamplerCache);
        } catch (ClassCastException e) {
            ERM.getInstance().e(11249378, "pickByTypeSample:ClassCastException:" + typeSamplerCache);
        }
    }

    /**
     * 是否过期
     */
    private boolean isNotToday(long oldTime) {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy1Arg(oldTime,this,479661948620335L);
            if(proxyResult.isSupported){
                return (boolean) proxyResult.result;
            }
        }

        long now = System.currentTimeMillis();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(logTag, "current time:" + DateUtils2.formatMonthDayTime(now));
        }
        Date nowDate = new Date(now);
        Date normalDate = new Date();
        normalDate.setTime(oldTime);
        // True when the year, month or day of month of now is greater than that of the old time,
        // using local calendar fields. An old time of 23:50 yesterday against 00:10 today gives
        // true, while two times on the same day give false.
        if (nowDate.getYear() > normalDate.getYear() || nowDate.getMonth() > normalDate.getMonth()
                || nowDate.getDate() > normalDate.getDate()) {
            return true;
        }
        return false;
    }

    /**
     *  1、判断是否来自testing 的Sampler -> typeSamplerCache
     *  2、判断是否是常规标准的Sampler
     *  3、是否命中来自灰度的通知
     */
    @Override
    public boolean isSampled(String tag) {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy1Arg(tag,this,479644768751147L);
            if(proxyResult.isSupported){
                return (boolean) proxyResult.result;
            }
        }

        // 常规标准抽样
        if (normalSamplerTime < 1) {
            // Loads the persisted time lazily; any value below 1, including the starting -2,
            // triggers the fetch.
            normalSamplerTime = fetchNormalSamplerTime();
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(logTag, "last sNormalSamplerTime time:" + DateUtils2.formatMonthDayTime(normalSamplerTime));
        }

        // 当前时间小于上次抽样时间
        if (normalSamplerTime > System.currentTimeMillis()) {
            // A draw time in the future persists -1 and reports the user as not sampled. The
            // static field keeps the future value, so the same result repeats until the clock
            // passes it.
            saveNormalSamplerTime(-1);
            return false;
        }
        boolean isNotToday = isNotToday(normalSamplerTime);

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(logTag, "null== NormalSamplerTime" + (normalSamplerTime == -1) + "  is Not Today:" + isNotToday);
        }
        // 是否是今日，否则重置
        if (normalSamplerTime < 1 || isNotToday) {
            // 重置
            normalSamplerTime = System.currentTimeMillis();
            boolean saveTime = saveNormalSamplerTime(normalSamplerTime);
            // The pick is stored in normalPicked2 and persisted as 1 or 0 in one step, right after
            // the new time is saved.
            boolean savePick = saveNormalPick(normalPicked2 = pickNormal() ? 1 : 0);

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(logTag, "set time:" + saveTime + "  set boolean:" + savePick);
            }

        } else {

            if (normalPicked2 < 0) {
                normalPicked2 = fetchNormalPick();
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(logTag, "last normal sampler User:" + normalPicked2);
            }
        }
        // 测试用的类型用户采样
        boolean isTypePicked = isTypePicked(tag);
        boolean isNormalPick = normalPicked2 == 1;
        // A user counts as sampled if either the tag's type draw or the daily normal draw hit;
        // isTypePicked may itself redraw the type samples.
        boolean result = isTypePicked || isNormalPick;

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(logTag, "typePicked:" + isTypePicked + "  isNormalPicked:" + isNormalPick);
            DebugLog.logInfoWithStack(logTag, "sampler User?  " + result);
        }
        return result;
    }

    /**
     * Returns 1 when the tag's type draw hit and -1 when it missed. Returns 0 for an empty tag,
     * when there are no special samples, when the tag has no draw, or when the stored draw time
     * lies in the future.
     */
    @Override
    public int getSpecialPickState(String tag) {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy1Arg(tag,this,479627588881455L);
            if(proxyResult.isSupported){
                return (int) proxyResult.result;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(logTag, "SpecialSampleMap" +specialSamples.size());
        }
        if (TextUtils.isEmpty(tag)||specialSamples.size()<=0) {
            return 0;
        }
        if (typeSamplerTime == -2) {
            typeSamplerTime = fetchTypeSamplerTime();
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(logTag, "last mTypeSamplerTime time:" + DateUtils2.formatMonthDayTime(typeSamplerTime));
        }

        // 当前时间小于上次抽样时间
        if (typeSamplerTime > System.currentTimeMillis()) {
            saveTypeSamplerTime(-1);
            return 0;
        }

        if (typeSamplerCache == ("-2")) {
            typeSamplerCache = fetchTypeCache();
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(logTag, "cache:pickByTypeSample samplerTypeUser1:" + typeSamplerCache);
        }

        // 重新刷新
        refreshTypeSamples();

        // The lookup runs after refreshTypeSamples, so a new day redraws before the tag is read.
        Boolean result = typeSamples.get(tag);
        if (result != null) {
            return (result ? 1 : -1);
        }
        return 0;


    }

    /**
     * These read back the persisted state; a fetched time below 1 leads to a fresh draw.
     */
    public abstract String fetchTypeCache();

    public abstract long fetchNormalSamplerTime();

    public abstract int fetchNormalPick();

    public abstract long fetchTypeSamplerTime();



    public boolean isTypeSampled(String type) {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy1Arg(type,this,479653358685741L);
            if(proxyResult.isSupported){
                return (boolean) proxyResult.result;
            }
        }
        // Reads the in-memory map only, without loading or redrawing, so it stays false until
        // getSpecialPickState has filled the map for this instance.
        return typeSamples != null && typeSamples.get(type) != null && typeSamples.get(type);
    }

    public boolean pickNormal() {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy0Arg(this,479640473783850L);
            if(proxyResult.isSupported){
                return (boolean) proxyResult.result;
            }
        }
        if (isGrayMode()) {
            // In gray mode the inherited grayPicked flag decides; otherwise the inherited normal
            // pick state must equal 1.
            return grayPicked;
        }
        return getNormalPickState() == 1;
    }

    public boolean isNormalPicked() {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy0Arg(this,479649063718444L);
            if(proxyResult.isSupported){
                return (boolean) proxyResult.result;
            }
        }
        // Reads the static pick without loading it, so it is false until isSampled has run in this
        // process.
        return normalPicked2 == 1;
    }

    public boolean isStale(@IntRange(from = Long.MIN_VALUE) long lastTime) {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy1Arg(lastTime,this,479657653653038L);
            if(proxyResult.isSupported){
                return (boolean) proxyResult.result;
            }
        }
        return isNotToday(lastTime);
    }

    public boolean isTypePicked(String tag) {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy1Arg(tag,this,479636178816553L);
            if(proxyResult.isSupported){
                return (boolean) proxyResult.result;
            }
        }
        // Goes through getSpecialPickState, so calling it can fetch, redraw and persist type
        // samples.
        return (getSpecialPickState(tag) ==1);
    }

    public abstract boolean saveNormalPick(int normalPick2);

    public abstract boolean saveNormalSamplerTime(long time);

    // start 类型用户保存
    public abstract void saveTypeCache(String typeCache);

    /**
     * Also receives -1 when the stored type draw time lies in the future.
     */
    public abstract void saveTypeSamplerTime(long time);
    // end 类型用户保存
}

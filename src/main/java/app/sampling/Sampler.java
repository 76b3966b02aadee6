/*
 * Static helpers for the per-user test sampler type. getSamplerType reads the type from the user's
 * settings once and caches it, and a global BMP flag forces type 2; resetCache and isTypeSampled
 * clear that cache. Other checks build on the type. prepare, whether called directly or run one
 * minute after scheduleReset, reports the type on an IO thread when the user is logged in.
 */
package app.sampling;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntRange;

import com.zaltatro.common.apm.netquality.AbsNetQualityData;
import com.zaltatro.common.apm.netquality.NetQualityData;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.zaltatro.framework.statistics.easytrace.TraceItems;
import app.stats.EasyTraceReporter;
import app.setting.UserConfigSettingPrefs;
import app.user.CommonEnvManager;
import app.settings3.UserSettings;

public class Sampler {
    static void prepare() {
        reportSamplerType();
    }

    // 删除缓存
    public static void resetCache() {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy0Arg(null,479726373130798L);
            if(proxyResult.isSupported){
                return;
            }
        }
        // The next getSamplerType call reads the settings again.
        cachedType = null;
    }

    /**
     * 【1】是否是内部测试抽样  ：-1 普通用户；0 表示内测用户；1 表示内部测试用户；2 BMP测试组；
     */
    public static int getSamplerType() {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy0Arg(null,479717783196204L);
            if(proxyResult.isSupported){
                return  (int) proxyResult.result;
            }
        }
        try {
            // A cached value is returned without touching the settings; null means not yet loaded.
            Integer type = cachedType;
            if (type == null) {
                // 获取用户级别设置
                UserConfigSettingPrefs prefs = UserConfigSettingPrefs.getForUser(CommonEnvManager.getUserId());
                type = prefs.getInternalTestingUser();
                // A BMP flag of 1 replaces the per-user value with 2.
                if (CommonSettingPrefs.getInstance().getBmpSamplerFlag() == 1) {
                    type = 2; // 为BMP抽样用户
                }
                // The value is cached only after both reads succeed. On an exception -1 is
                // returned and nothing is cached, so the next call tries again.
                cachedType = type;
            }
            return type;
        }catch (Exception e){
        }
        return -1;
    }


    /**
     * Stays null until getSamplerType caches a value.
     */
    private static Integer cachedType;

    /**
    * 【2】是否内部抽样用户
    */
    public static boolean isSampled() {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy0Arg(null,479713488228907L);
            if(proxyResult.isSupported){
                return  (boolean) proxyResult.result;
            }
        }
        try{
            int sInternal = getSamplerType();
            // Types 1 and 2 count; 0 and -1 do not.
            return sInternal == 1 || sInternal == 2;
        }catch (Exception e){
        }
        return false;
    }


    /**
     * 【3】清除缓存并设置内部测试用户类型
     */
    public static boolean isTypeSampled(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int type) {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy1Arg(type,null,479722078163501L);
            if(proxyResult.isSupported){
                return  (boolean) proxyResult.result;
            }
        }
        // Despite its name, this writes the type to the user's settings and returns the setter's
        // result. The cache is cleared first so later reads pick up the new value.
        resetCache();
        return UserSettings.setInternalTestingUser(CommonEnvManager.getUserId(), type);
    }



    public static boolean isInnerTestSampled(AbsNetQualityData data) {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy1Arg(data,null,479743553000490L);
            if(proxyResult.isSupported){
                return  (boolean) proxyResult.result;
            }
        }
        // True only for a non-null NetQualityData whose sample type is 0 while the user's type is
        // 1 or 2; every other case logs and returns false.
        if (data != null && isSampled()) {
            if (data instanceof NetQualityData) {
                if (((NetQualityData) data).getSampleType() == 0) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("InnerTestingSampler", "采用内测抽样率: " + ((NetQualityData) data).getSampleRate());
                    }
                    return true;
                }
            }

        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("InnerTestingSampler", "不采用内测抽样率");
        }
        return false;
    }

    public static boolean isRandomSampled() {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy0Arg(null,479739258033193L);
            if(proxyResult.isSupported){
                return  (boolean) proxyResult.result;
            }
        }
        // A fixed ratio of 0.1 is passed to SystemUtils.isPickedUp; the outcome is logged but not
        // cached.
        float radomRatio = 0.1f;
        boolean pickRandom = SystemUtils.isPickedUp(radomRatio);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("InnerTestingSampler", "抽样率: " + radomRatio + ", 是否命中: " + pickRandom);
        }
        return pickRandom;
    }

    public static void scheduleReset() {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy0Arg(null,479730668098095L);
            if(proxyResult.isSupported){
                return;
            }
        }
        // Posts to the main looper, so prepare runs on the main thread after one minute, which is
        // 60000 ms.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                prepare();
            }
        }, TimeUnit.MINUTES.toMillis(1));
    }

    /**
     * 用户类型上报
     */
    private static void reportSamplerType() {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy0Arg(null,479734963065896L);
            if(proxyResult.isSupported){
                return;
            }
        }
        // Users who are not logged in are not reported.
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }
        // just(null) emits once, and observeOn moves the subscriber, along with the settings read,
        // onto the IO scheduler.
        Observable.just(null)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if(SwordSwitches.switches5!=null){
                            SwordProxyResult proxyResult=SwordProxy.proxy1Arg(o,this,479747847967787L);
                            if(proxyResult.isSupported){
                                return ;
                            }
                        }
                        int type = getSamplerType();
                        // -1, the fallback for ordinary users or failed lookups, is never
                        // reported; the type is sent as its decimal string in svar1.
                        if (type == 1 || type == 0 || type == 2) {
                            ChannelTask task = new ChannelTask(TraceItems.SAMPLER_USER_TYPE);
                            task.setSvar1("" + type);
                            EasyTraceReporter.reportDefault(task);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the report are passed to DebugLog.
                        DebugLog.reportException(throwable);
                    }
                });
    }

}

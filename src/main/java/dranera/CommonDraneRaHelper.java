/*
 * Forwards beat detection to a manager class that is found and called by reflection. It also
 * decides from a remote-config rate whether pick mode is on. Both public methods, and getInstance,
 * first offer the call to SwordProxy when SwordSwitches.switches4 is non-null, and return the
 * proxy's result when it reports isSupported. Otherwise the method's own body runs.
 */
package dranera;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.framework.service.kgautomix.IFindBeatCallBack;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

/**
 * Lazily created singleton. The dranera manager is reached only by reflection, so its class is
 * looked up by name at run time on every call.
 */
public class CommonDraneRaHelper {
    /**
     * Log tag shared by the error log in findBeat and the debug log in isPickOpen.
     */
    private String tag = "CommonKgDraneRaHelper";
    private static volatile CommonDraneRaHelper instance;

    public static CommonDraneRaHelper getInstance() {

        // SO switch
        if(SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 342781340393505L);
            if(proxyResult.isSupported) {
                return (CommonDraneRaHelper) proxyResult.result;
            }
        }

        // Double-checked locking. The lock is taken only while the instance is still null. The
        // volatile field lets a thread that sees a non-null value also see the fully built object.
        if (instance == null) {
            synchronized (CommonDraneRaHelper.class) {
                if (instance == null) {
                    instance = new CommonDraneRaHelper();
                }
            }
        }
        return instance;
    }

    public void findBeat(IFindBeatCallBack iFindBeatCallBack) {

        // SO switch
        if(SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(iFindBeatCallBack, this, 342789930328099L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        try {
            // Any failure is caught below and only logged, so callers get no exception and no
            // signal. Failures include a missing class or method, or an exception thrown inside
            // the invoked code.
            Class<?> cls = Class.forName("com.zaltatro.android.app.kgautomix.KGDraneRaManager");
            // Invoked with a null receiver, so getInstance on the looked-up class has to be static
            // for this to succeed.
            Object instance = cls.getMethod("getInstance").invoke(null);
            // The method is looked up by the exact parameter type IFindBeatCallBack. An overload
            // with any other parameter type would not be found.
            cls.getMethod("findTheBeat", IFindBeatCallBack.class).invoke(instance, iFindBeatCallBack);
        } catch (Exception e) {
            DebugLog.logErrorPair(tag, "e");
        }
    }

    public boolean isPickOpen() {

        // SO switch
        if(SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 342785635360802L);
            if(proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        // The rate is read from config on every call and is not cached here. The pick decision is
        // delegated to SampleUtils.pickSample.
        int rate = ConfigManager2.getInstance().getInt(new ConfigKey("listen.mix_layer.auto_mix_data.pick_rate"));
        boolean pickMode = SampleUtils.pickSample(rate);
        DebugLog.logDebugPair(tag
                , "isConfigPickOpen（listen.mix_layer.auto_mix_data.pick_rate）: " + pickMode + " rate:" + rate);
        return pickMode;
    }
}

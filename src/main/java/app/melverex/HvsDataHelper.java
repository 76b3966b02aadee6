/*
 * Implements HvsDataApi by combining AamHelper, BluetoothHelper and AudioDataManager around
 * capability and data key 6002. init stores a context, getPlayableCondition passes it to the
 * helpers, and releaseContext clears it. getHvsBundle does not use this context; it goes through
 * AudioDataManager, which returns an empty Bundle unless its own init has been called. The bundle
 * from getHvsBundle is logged field by field and returned unchanged.
 */
package app.melverex;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.zaltatro.framework.service.spatialaudio.function.hvs.HvsDataApi;
import bluetooth3.BluetoothHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HvsDataHelper implements HvsDataApi {
    /**
     * volatile, so a context set by init on one thread is visible to getPlayableCondition running
     * on another.
     */
    private volatile Context context;

    /**
     * Logs the known keys and returns the same bundle, so it can wrap a call inline. Missing keys
     * log as false, 0 or null, which are the defaults of the Bundle getters.
     */
    private Bundle logBundle(String tag, Bundle bundle) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(tag, bundle, this, 342978908891687L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        if (bundle == null) {
            Log.i("HvsDataHelper", "6002 getBundle | extras null");
            return bundle;
        }
        Log.d("HvsDataHelper", tag + " | isHvsPlayable:         " + bundle.getBoolean("isHvsPlayable"));
        Log.d("HvsDataHelper", tag + " | cannotPlayReason:      " + bundle.getInt("cannotPlayReason"));
        Log.d("HvsDataHelper", tag + " | hvsSwitch:             " + bundle.getInt("hvsSwitch"));
        Log.d("HvsDataHelper", tag + " | hvsSwitchScope:        " + bundle.getIntegerArrayList("hvsSwitchScope"));
        Log.d("HvsDataHelper", tag + " | hvsSupportModelIds:    " + bundle.getStringArrayList("hvsSupportModelIds"));
        Log.d("HvsDataHelper", tag + " | hvsSupportDeviceNames: " + bundle.getIntegerArrayList("hvsSupportDeviceNames"));
        Log.d("HvsDataHelper", tag + " ---------------------------");
        return bundle;
    }

    @Override // com.zaltatro.framework.service.spatialaudio.function.hvs.HvsDataApi
    public void releaseContext() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && SwordProxy.proxy0Arg(this, 342974613924390L).isSupported) {
            return;
        }
        this.context = null;
    }

    @Override // com.zaltatro.framework.service.spatialaudio.function.hvs.HvsDataApi
    public int getPlayableCondition() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 342966023989796L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (this.context == null) {
            Log.w("HvsDataHelper", "context is null, initHvsDataApi has not been invoked");
        }
        // A null context is not rejected here. isAamInstalled returns false for it, so the result
        // in that case is -1.
        if (!AamHelper.isAamInstalled(this.context)) {
            Log.i("HvsDataHelper", "getHvsPlayableCondition -1");
            return -1;
        } else if (!BluetoothHelper.isBluetoothEnabled(this.context)) {
            Log.i("HvsDataHelper", "getHvsPlayableCondition -2");
            return -2;
        } else if (!AamHelper.isAamCapabilitySupported(this.context, 6002)) {
            Log.i("HvsDataHelper", "getHvsPlayableCondition 0");
            return 0;
        } else {
            Log.i("HvsDataHelper", "getHvsPlayableCondition 1");
            return 1;
        }
    }

    @Override // com.zaltatro.framework.service.spatialaudio.function.hvs.HvsDataApi
    public Bundle getHvsBundle() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 342970318957093L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        // Data key 6002 matches the capability id checked in getPlayableCondition. The result is
        // an empty Bundle when AudioDataManager has no context or Bluetooth is off.
        return logBundle("queryAamData", AudioDataManager.getInstance().queryAamData(6002));
    }

    @Override // com.zaltatro.framework.service.spatialaudio.function.hvs.HvsDataApi
    public void init(Context context) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && SwordProxy.proxy1Arg(context, this, 342961729022499L).isSupported) {
            return;
        }
        // Logs 1 or 0 for whether a context was given. Passing null leaves the later calls without
        // a context.
        Log.i("HvsDataHelper", "initHvsDataApi " + (context != null ? 1 : 0));
        this.context = context;
    }
}

/*
 * Implements KGMapLocationClient with methods that do no location work of their own. Construction
 * starts a dedicated HandlerThread with a Handler on its looper, setListener stores nothing, and
 * start returns 0. In each method, a non-null SwordSwitches.switches5 lets SwordProxy take the
 * call first, and a supported proxy result replaces the method body.
 */
package app.location;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.location2.LocationRequest;
import app.location2.LocationServiceBase;

import com.zaltatro.common.location.KGMapLocationClient;
import com.zaltatro.common.location.KGMapLocationClientOption;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LocationClientImpl implements KGMapLocationClient {

    private Context context;
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Holds the last value start returned from its own body; in this class it is only ever set to
     * 0.
     */
    private int lastResult;

    public LocationClientImpl(@NonNull Context context) {
        if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair("KGLocation", "KGMapLocationClientImpl");
        this.context = context;
        // Each instance starts its own named thread; the Handler below posts to that thread's
        // looper, which keeps running until it is quit.
        handlerThread = new HandlerThread("KGMapLocationClientImpl");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void setListener(LocationServiceBase locationServiceBase) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(locationServiceBase, this, 480357733333033L).isSupported) { return; }

    }

    @Override
    public int start(LocationRequest request, KGMapLocationClientOption request1, LocationServiceBase locationServiceBase, Looper looper) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(request, request1, locationServiceBase, looper, this, 480370618234924L);
            if (proxyResult.isSupported) return (Integer) proxyResult.result;
        }
        // Ignores every argument, stores 0 and returns it.
        return lastResult = 0;
    }
}

/*
 * Keeps the debug floating window on screen while this service runs. Creating the service
 * registers it as the FloatWindowManager callback and then shows the floating view through
 * FloatViewHelper; destroying the service hides the view again. Binding returns null unless the
 * proxy supplies a binder, so clients that bind get no interface to call.
 */
package com.zaltatro.android.app.voicehelper.debug.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.floatwindow.FloatViewHelper;
import app.floatwindow.FloatWindowManager;
import com.zaltatro.android.app.voicehelper.debug.FloatCallBack;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FloatWindowService extends Service implements FloatCallBack {

    @Override
    public IBinder onBind(Intent intent) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 102117143950863L);
            if (result.isSupported) {
                return (IBinder) result.result;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 102112848983566L).isSupported) {
            return;
        }
        super.onCreate();
        FloatWindowManager.getInstance().setCallBack(this);
        FloatViewHelper.show(this);
    }

    @Override
    public void onDestroy() {
        // A supported proxy result returns before hide is called, so the view stays shown.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 102121438918664L).isSupported) {
            return;
        }
        super.onDestroy();
        FloatViewHelper.hide();
    }
}

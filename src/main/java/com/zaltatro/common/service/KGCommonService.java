/*
 * Service with only onBind: SwordProxy may supply the binder, and otherwise null is returned, so
 * binding yields no interface.
 */
package com.zaltatro.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(intent, this, 477789342851627L);
            if (proxyResult.isSupported) {
                return (IBinder) proxyResult.result;
            }
        }
        return null;
    }
}

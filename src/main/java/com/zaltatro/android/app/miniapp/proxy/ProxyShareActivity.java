/*
 * Share activity that closes on a CloseProxyEvent posted through EventBus and, when its intent
 * allows it, on any touch. It registers with EventBus in onCreate and unregisters in onDestroy, so
 * events reach it only between those two calls.
 */
package com.zaltatro.android.app.miniapp.proxy;

import android.os.Bundle;
import android.view.MotionEvent;

import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

class ProxyShareActivity extends KGShareMainActivity {

    /**
     * Read from the intent extra key_kma_can_touchcancel, and false when that extra is absent.
     */
    boolean canTouchCancel;

    @Override
    public int getCurrentTaskType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 253321466787868L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Task type is 2 unless the proxy result replaces it.
        return 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the proxy handles onCreate, the flag stays false and the activity is never registered
        // for events.
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(savedInstanceState, this, 253308581885977L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        canTouchCancel =
                getIntent().getBooleanExtra("key_kma_can_touchcancel", false);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 253325761755165L).isSupported) {
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CloseProxyEvent event) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(event, this, 253317171820571L).isSupported) {
            return;
        }
        close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 253312876853274L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The touch still goes to super after finish is called, so the return value comes from
        // super.
        if (canTouchCancel) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}

package com.zaltatro.framework.service.ipc.iservice.globalevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import app.account.dialog.WifiOnlySwitch;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.service.ipc.core.ITwin;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A global event sent in one process (here the Wi-Fi-only switch's) reaches the other process's
 * event hub, the "@twin:EventHub" service that the service factory makes in each process, as app
 * broadcasts go through "@twin:Broadcast". Was broken: GlobalEventManager handed events only to
 * its own process's callbacks, so the hub never carried one (the player's URL events never reached
 * the web page in the other process).
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalEventHandedOnTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ITwin hub;

    /** The other process's event hub: keeps the event id it was handed. */
    private static class OtherProcessHub extends Binder {
        int what = -1;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventService");
            what = data.readInt();
            return true;
        }
    }

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
    }

    @After
    public void tearDown() {
        if (hub != null) {
            hub.stopTwin();
        }
    }

    @Test
    public void theWifiOnlySwitchsEventReachesTheOtherProcess() {
        IBinder service = ServiceBridge.getBinderOrNull("@twin:EventHub");
        assertTrue(service instanceof GlobalEventService);
        hub = (ITwin) service;
        OtherProcessHub other = new OtherProcessHub();
        hub.bindTwin(other);

        WifiOnlySwitch.applyWifiOnly(app, true, false);

        assertEquals(GlobalEventManager.EVENT_WIFI_ONLY_CHANGED, other.what);
    }
}

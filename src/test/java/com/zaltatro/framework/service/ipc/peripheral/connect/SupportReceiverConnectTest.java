package com.zaltatro.framework.service.ipc.peripheral.connect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ITwin;
import com.zaltatro.framework.service.ipc.peripheral.BinderCarrier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The connect request by broadcast (RemoteConnector.connectByBroadcast, used when a connect is
 * forced): the other process's service manager, carried in the broadcast, reaches the manifest's
 * SupportReceiver, which links this process's manager to it and it back to this one.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportReceiverConnectTest {

    @After
    public void unlink() {
        ReflectionHelpers.setField(BinderHolder.getInstance(), "twin", null);
        java.util.Map<String, IBinder> services = ReflectionHelpers.getField(BinderHolder.getInstance(), "services");
        for (IBinder service : services.values()) {
            if (service instanceof ITwin) ((ITwin) service).stopTwin();
        }
    }

    @Test
    public void aConnectBroadcastLinksTheTwoProcessesServiceManagers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        BinderHolder other = ReflectionHelpers.callConstructor(BinderHolder.class);
        assertFalse(BinderHolder.getInstance().isReady());
        // As connectByBroadcast builds it: addressed to the receiver, with the connect action.
        Intent intent = new KGIntent(app, SupportReceiver.class);
        intent.setAction("action_request_connect");
        intent.putExtra("key_binder_carrier", new BinderCarrier((IInterface) other));
        // Android makes the receiver the intent names and hands it the broadcast (Robolectric
        // delivers only to receivers with an intent filter).
        ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
                .getDeclaredConstructor().newInstance()).onReceive(app, intent);

        assertTrue(BinderHolder.getInstance().isReady());
        assertTrue(other.isReady());
    }
}

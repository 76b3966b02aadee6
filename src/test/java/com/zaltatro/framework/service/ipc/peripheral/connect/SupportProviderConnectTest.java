package com.zaltatro.framework.service.ipc.peripheral.connect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ITwin;
import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.zaltatro.framework.service.ipc.peripheral.BinderCarrier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import remoteconnect.ConnectorHelper;

/**
 * The connect request by provider (RemoteConnector's fallback when starting the support service
 * fails): the other process's service manager, carried in the call's extras, reaches the manifest's
 * SupportProvider, which links this process's manager to it and it back to this one.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportProviderConnectTest {

    @After
    public void unlink() {
        ReflectionHelpers.setField(BinderHolder.getInstance(), "twin", null);
        // The twin's services here are this process's own: unbind them, or their calls loop.
        java.util.Map<String, IBinder> services = ReflectionHelpers.getField(BinderHolder.getInstance(), "services");
        for (IBinder service : services.values()) {
            if (service instanceof ITwin) ((ITwin) service).stopTwin();
        }
    }

    @Test
    public void aConnectRequestLinksTheTwoProcessesServiceManagers() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // The other process's manager, as its RemoteConnector.buildConnectExtras carries it.
        BinderHolder other = ReflectionHelpers.callConstructor(BinderHolder.class);
        Bundle extras = new Bundle();
        extras.putParcelable("key_binder_carrier", new BinderCarrier((IInterface) other));
        assertFalse(BinderHolder.getInstance().isReady());

        app.getContentResolver().call(ConnectorHelper.getProviderUri(),
                RemoteConnector.AdhesiveProvider.METHOD_REQUEST_CONNECT, null, extras);

        assertTrue(BinderHolder.getInstance().isReady());
        assertTrue(other.isReady());
    }
}

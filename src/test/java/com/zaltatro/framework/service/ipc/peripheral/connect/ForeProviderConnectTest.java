package com.zaltatro.framework.service.ipc.peripheral.connect;

import static org.junit.Assert.assertEquals;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import remoteconnect.ConnectorHelper;

/**
 * The connect request by provider from the support process: its provider Uri names the fore
 * process's ForeProvider (the manifest's authority for it), which links the fore process's service
 * manager to the support process's manager carried in the call's extras, and it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ForeProviderConnectTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        // A new support process has no sands manager yet: not the fore process's one an earlier test left.
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
    }

    @After
    public void back() throws Exception {
        ShadowApplication.setProcessName(app.getPackageName());
        // Back to the fore process too, or a sand command sent before the next test starts the app
        // makes a support process's sands manager.
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ReflectionHelpers.setField(BinderHolder.getInstance(), "twin", null);
        // The twin's services here are this process's own: unbind them, or their calls loop.
        java.util.Map<String, IBinder> services = ReflectionHelpers.getField(BinderHolder.getInstance(), "services");
        for (IBinder service : services.values()) {
            if (service instanceof ITwin) ((ITwin) service).stopTwin();
        }
        // The fore process makes its own sands manager again, not this support process's one.
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
    }

    @Test
    public void theSupportProcessConnectRequestReachesTheForeProvider() {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        assertEquals(ForeProvider.AUTHORITIES, ConnectorHelper.getProviderUri().getAuthority());
        // The support process's manager, as its RemoteConnector.buildConnectExtras carries it.
        BinderHolder other = ReflectionHelpers.callConstructor(BinderHolder.class);
        Bundle extras = new Bundle();
        extras.putParcelable("key_binder_carrier", new BinderCarrier((IInterface) other));
        assertFalse(other.isReady());

        app.getContentResolver().call(ConnectorHelper.getProviderUri(),
                RemoteConnector.AdhesiveProvider.METHOD_REQUEST_CONNECT, null, extras);

        assertTrue(BinderHolder.getInstance().isReady());
        assertTrue(other.isReady());
    }
}

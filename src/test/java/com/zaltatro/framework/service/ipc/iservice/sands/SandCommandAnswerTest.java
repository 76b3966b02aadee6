package com.zaltatro.framework.service.ipc.iservice.sands;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import startup.ModuleInitTask;

/**
 * A sand command sent from another process (through the sands manager's proxy, its arguments and
 * reply crossing real parcels) brings the sand's answer back in the caller's bundle, as the
 * remote callers (scene check, plugin load, blacklist, CPU rate) read it.
 */
@RunWith(RobolectricTestRunner.class)
public class SandCommandAnswerTest {

    @Test
    public void theSandsAnswerComesBackToTheOtherProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // This fore process's own sands manager, not one an earlier test left as another process.
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
        new ModuleInitTask().run();
        final IBinder sands = ServiceBridge.getBinderOrNull("@twin:SandsManager");
        // The manager's binder as another process holds it: no local interface, every call parcelled.
        IBinder fromOtherProcess = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return sands.transact(code, data, reply, flags);
            }
        };
        ISandsManager remote = ISandsManager.Stub.asInterface(fromOtherProcess);

        Bundle blacklist = new Bundle();
        remote.dispatchCommand(1008, 3, blacklist);
        // The blacklist sand answers its host list: none cached yet.
        assertEquals("[]", blacklist.getString("out0"));
    }
}

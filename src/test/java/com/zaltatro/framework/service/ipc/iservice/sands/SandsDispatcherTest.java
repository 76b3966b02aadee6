package com.zaltatro.framework.service.ipc.iservice.sands;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Bundle;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import remoteconnect.MissingCurrentException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import startup.ModuleInitTask;

/**
 * After the module init task, a sand command of the fore process (ids 1001-2000) reaches the
 * common module's sand and its answer comes back in the bundle; a sand of the other process
 * (above 2000) needs the twin, which no other process has bound here.
 */
@RunWith(RobolectricTestRunner.class)
public class SandsDispatcherTest {

    @Test
    public void aForeProcessSandAnswersAndAnotherProcessSandNeedsTheTwin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        new ModuleInitTask().run();

        Bundle blacklist = new Bundle();
        SandsDispatcher.sendCommand(1008, 3, blacklist);
        assertNotNull(blacklist.getString("out0"));

        try {
            SandsDispatcher.sendCommand(2001, 8, new Bundle());
            fail("a master-process sand was answered without its twin");
        } catch (MissingCurrentException expected) {
        }
    }
}

package com.zaltatro.android.sword.patch.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core2.MainFragmentFactory;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.tencent.qqmusic.sword.cmd.CmdManager;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.sword.patch.GetSwordPatch;
import com.zaltatro.android.sword.patch.SwordEnv;
import com.zaltatro.common.R;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.network.LoopbackServer;
import device.info.DeviceInfo2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The hot-patch debug page's request button (SwordTestFragment, test3) asks the patch server (the
 * url of "listen.utilmodule.url.sword_patch_v3") for this build's patches and hands an offered patch
 * already on the device to the hook library, which reports it added: the installed patch ids then
 * list it. The request waits for the library's restore report at start (notifyRestore); the hook
 * library's stand-in sent only the upgrade report, so no patch was ever asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class SwordPatchRequestTest {

    private LoopbackServer server;
    private ActivityController<MediaActivity> controller;
    private File patchFile;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        server.close();
        ConfigManager2.getInstance().clearCache();
        if (patchFile != null) {
            patchFile.delete();
        }
        CmdManager.getInstance().setCallback(null);
        CmdManager.getInstance().removeCmdFile("7");
        for (String name : new String[]{"isCmdInit", "isRequestInit"}) {
            Field f = GetSwordPatch.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, false);
        }
        SwordEnv.getInstance().setInstallCmd("");
    }

    @Test
    public void theRequestButtonInstallsAnOfferedPatch() throws Exception {
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.utilmodule.url.sword_patch_v3", server.url("/sword/patch"))
                .put("listen.utilmodule.url.sword_patch_report", server.url("/sword/report")));
        server.answer(200, "{\"status\":1,\"data\":{\"patches\":[{\"patchid\":7,\"patch_key\":70,"
                + "\"url\":\"" + server.url("/p7.jar") + "\",\"md5\":\"m7\",\"is_unload\":0,\"is_dev\":0}]}}");
        // The patch file is already on the device, so it is handed to the hook library without a download.
        patchFile = new File(SwordEnv.getSwordFolder() + File.separator + DeviceInfo2.getLocalIdHex() + File.separator + "7.jar");
        patchFile.getParentFile().mkdirs();
        patchFile.createNewFile();
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        TopFragmentProvider.openFragment(SwordTestFragment.class, null);
        idle();
        SwordTestFragment page = (SwordTestFragment) TopFragmentProvider.getCurrentDelegate().getCurrentFragment();

        page.getView().findViewById(R.id.test3).performClick();
        for (int i = 0; i < 100 && !CmdManager.getInstance().getAllCmdVersion().contains("7"); i++) {
            Thread.sleep(50);
            idle();
        }

        assertFalse("no request reached the patch server", server.received.isEmpty());
        LoopbackServer.Received got = server.received.get(0);
        assertTrue(got.path, got.path.startsWith("/sword/patch"));
        assertEquals("43", got.query.get("patchappid"));
        assertTrue(CmdManager.getInstance().getAllCmdVersion().contains("7"));
        assertEquals("7,", SwordEnv.getInstance().getInstallCmd());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

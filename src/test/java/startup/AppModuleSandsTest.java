package startup;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import app.evlenia.EvleNiaUrls;
import app.process3.ProcessType;
import com.zaltatro.android.app.flexowebview.EvleNiaToolsImpl;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After the module init task, a sand command for one of the app module's own sands (the scene
 * check a push message asks from the other process, sand 1013) reaches its sand, which answers
 * in the command's bundle, and the web pages find the app module's preload tools.
 */
@RunWith(RobolectricTestRunner.class)
public class AppModuleSandsTest {

    @Test
    public void theSceneCheckSandAnswersThroughTheDispatcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        new ModuleInitTask().run();

        Bundle scene = new Bundle();
        scene.putString("in0", "MsgCenter");
        SandsDispatcher.sendCommand(1013, 1, scene);
        assertTrue("no sand answered the scene check", scene.containsKey("out0"));
        // the same provider hands the web pages their preload tools
        assertTrue(EvleNiaUrls.getInstance().getWebTools() instanceof EvleNiaToolsImpl);
    }
}

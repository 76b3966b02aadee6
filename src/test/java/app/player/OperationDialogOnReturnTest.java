package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import app.boot.startup.ForegroundIndicatorInitTask;
import app.core2.ForegroundMonitor;
import app.process3.ProcessType;

import com.zaltatro.android.app.ForegroundHelper;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.clipboardcmd.DialogScheduler;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.evvivo.model.EvvivoPackageViewModel;
import com.zaltatro.framework.service.PlaybackServiceStandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import popup2.FrequencyRecordStorage;

/**
 * Back in the app from the background (nothing playing, no share code on the clipboard), the main
 * screen schedules its dialogs (ForegroundNotifyDelegate, told by the foreground monitor): the
 * operation dialog asks for its page's package.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationDialogOnReturnTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    private final Object monitor = ForegroundMonitor.getInstance();
    private final Object foregroundFlag = ReflectionHelpers.getStaticField(KGSystemUtil.class, "foregroundFlag");
    private final boolean bootComplete = BootMagicBox.getInstance().isBootComplete();
    private final List<ForegroundHelper.ForegroundNotifyCallback> callbacks =
            ReflectionHelpers.getField(ForegroundHelper.getInstance(), "callbacks");
    private final List<ForegroundHelper.ForegroundNotifyCallback> earlierCallbacks = new ArrayList<>(callbacks);
    private ActivityController<MediaActivity> controller;

    @After
    public void leave() {
        if (controller != null) {
            controller.destroy();
        }
        DialogScheduler.reset();
        ReflectionHelpers.setStaticField(ForegroundMonitor.class, "instance", monitor);
        ReflectionHelpers.setStaticField(KGSystemUtil.class, "foregroundFlag", foregroundFlag);
        ReflectionHelpers.setField(BootMagicBox.getInstance(), "bootComplete", bootComplete);
        callbacks.clear();
        callbacks.addAll(earlierCallbacks);
    }

    @Test
    public void theOperationDialogIsAskedForWhenTheAppComesBack() throws Exception {
        service.publish((method, args) -> "getPlayType".equals(method) ? -1 : PlaybackServiceStandIn.REFUSE);
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // A new process: no foreground monitor or main screen yet, and the dialog scheduler has not read the player.
        ReflectionHelpers.setStaticField(ForegroundMonitor.class, "instance", null);
        callbacks.clear();
        DialogScheduler.reset();
        new ForegroundIndicatorInitTask().run();
        // Dialogs wait in the dialog queue until the boot is complete; fresh dialog rules, so the
        // queue does not ask the rules server for them.
        BootMagicBox.getInstance().markBootComplete();
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The dialog pages' packages the main screen asks for from now on.
        List<String> asked = new ArrayList<>();
        EvvivoPackageViewModel packages = new ViewModelProvider(controller.get()).get(EvvivoPackageViewModel.class);
        packages.evvivoData.observeForever(route -> asked.add(String.valueOf(route)));

        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(asked.isEmpty());
        controller.start().resume();
        for (int i = 0; i < 100 && asked.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        // The operation dialog's address is a scrubbed one: no package is found for it.
        assertEquals(Collections.singletonList("null"), asked);
    }
}

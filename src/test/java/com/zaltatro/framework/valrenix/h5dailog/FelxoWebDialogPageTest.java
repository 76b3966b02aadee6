package com.zaltatro.framework.valrenix.h5dailog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.process3.ProcessType;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.WebCommandDispatcher;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * A page's web command that opens a web dialog (type 18, as the VIP page's command 123 with browser 7
 * hands it on) goes through the dialog queue (FlexoWebDialogJumper) and opens the web dialog page on
 * the main screen's page stack with the page address.
 */
@RunWith(RobolectricTestRunner.class)
public class FelxoWebDialogPageTest {

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void theWebDialogPageOpensOnTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        ViewPagerFrameworkDelegate stack = TopFragmentProvider.getCurrentDelegate();
        // the dialog queue shows its dialogs once the start has completed
        boolean bootComplete = BootMagicBox.getInstance().isBootComplete();
        BootMagicBox.getInstance().markBootComplete();

        try {
            WebCommandDispatcher.dispatchWebCommand(stack.getCurrentFragment(), "{\"url\":\"https://h5.example/energy.html\"}", 18);
            idle();

            AbsFrameworkFragment opened = stack.getCurrentFragment();
            assertTrue(String.valueOf(opened), opened instanceof KGFelxoWebDailogFragment);
            assertEquals("https://h5.example/energy.html", opened.getArguments().getString("web_url"));
            controller.destroy();
        } finally {
            ReflectionHelpers.setField(BootMagicBox.getInstance(), "bootComplete", bootComplete);
        }
    }
}

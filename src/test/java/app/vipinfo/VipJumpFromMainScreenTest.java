package app.vipinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.android.useraccount.WebFragment;
import com.zaltatro.android.useraccount.vippage.VipUrlConst;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.framework.valrenix.VipJumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.process3.ProcessType;

/**
 * A VIP jump (VipJumpUtils' entity) goes out as an event that the main screen takes
 * (EventSubscriber, VipJumpChecker): a plain jump starts the VIP page, which loads the entity's
 * address; a pop-up jump to a VIP page address opens the VIP web page on the main screen's stack.
 */
@RunWith(RobolectricTestRunner.class)
public class VipJumpFromMainScreenTest {

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    private ActivityController<MediaActivity> mainScreen(Application app) {
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        return controller;
    }

    @Test
    public void aVipJumpStartsTheVipPageWithItsAddress() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MediaActivity> controller = mainScreen(app);
        String url = "https://act.musicapp.example/vip/renew.html";
        VipJumpUtils.createEntity().setOpenType(7).setJumpUrl(url).jump(controller.get());
        idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VIPInfoFragment.class.getName(), started.getComponent().getClassName());
        ActivityController<VIPInfoFragment> vip = Robolectric.buildActivity(VIPInfoFragment.class, started).setup();
        idle();
        KGFelxoWebFragment page = (KGFelxoWebFragment) vip.get().getSupportFragmentManager()
                .findFragmentByTag("VIP_INFO_DEPEND_FRAGMENT_TAG");
        String loaded = shadowOf(page.getWebView()).getLastLoadedUrl();
        vip.destroy();
        controller.destroy();
        assertTrue(loaded, loaded.startsWith(url));
    }

    @Test
    public void aPopUpJumpToAVipPageOpensItOnTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MediaActivity> controller = mainScreen(app);
        VipJumpUtils.createEntity().setPopType(1).setOpenType(7)
                .setJumpUrl(VipUrlConst.VIP_PAGE_URL + "index.html").jump(controller.get());
        idle();

        Object top = TopFragmentProvider.getCurrentFragment();
        Intent started = shadowOf(app).getNextStartedActivity();
        controller.destroy();
        assertTrue(String.valueOf(top), top instanceof WebFragment);
        assertTrue(started == null || !VIPInfoFragment.class.getName().equals(started.getComponent().getClassName()));
    }
}

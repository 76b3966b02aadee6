package app.simInfo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.content.Intent;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.privacy.ActionType;
import com.zaltatro.common.privacy.PrivacySettings;

import dualsim.common.OrderCheckResult;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import talvarix.internal.JalmeRexManager;

/**
 * The card SDK, started when the app first reads the SIM info (once the privacy terms are agreed),
 * hands its order check to the app; a SIM change makes it check again and hand the new result on.
 */
@RunWith(RobolectricTestRunner.class)
public class CardSdkSimChangeRecheckTest {
    private Application app;
    private boolean receiversRegistered;

    @Before
    public void startTheSdk() {
        app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        PrivacySettings.getInstance().setNewInstallPrevAgree(false);
        // managers of this test's app, not ones an earlier test's app left behind
        receiversRegistered = ReflectionHelpers.getField(JalmeRexManager.getInstance(), "receiverRegistered");
        ReflectionHelpers.setField(JalmeRexManager.getInstance(), "receiverRegistered", false);
        ReflectionHelpers.setStaticField(SimInfoManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DualSimInfoManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        DualSimInfoManager started = ReflectionHelpers.getStaticField(DualSimInfoManager.class, "instance");
        JalmeRexManager.getInstance().unRegisterOnChangeListener(started);
        ReflectionHelpers.setField(JalmeRexManager.getInstance(), "receiverRegistered", receiversRegistered);
        ReflectionHelpers.setStaticField(SimInfoManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DualSimInfoManager.class, "instance", null);
        ActionType.markPrevDisagree();
    }

    @Test
    public void aSimChangeBringsANewOrderCheck() throws Exception {
        SimInfoManager.getInstance(app);
        OrderCheckResult first = waitForResult(null);
        assertNotNull("the SDK's first order check never reached the app", first);

        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        // the SDK gathers SIM and network broadcasts for 3 s before it checks
        assertNotSame("no new check after the SIM change", first, waitForResult(first));
    }

    private OrderCheckResult waitForResult(OrderCheckResult previous) throws InterruptedException {
        OrderCheckResult result = previous;
        for (int i = 0; i < 100 && result == previous; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            result = SimInfoManager.getInstance(app).getOrderCheckResult();
        }
        return result;
    }
}

package carrier.proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.process3.ProcessType;
import app.simInfo.ImsiCacheManager;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.utils.SimOperatorUtils;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The SIM's operator, as the app reads it from the IMSI cache (the SIM in use, its IMSI and data
 * state): a China Mobile SIM with data connected reads as "cmm". SimOperatorUtils read each slot's
 * data state as its IMSI (ImsiInfo's getters swapped), so every SIM read as "nonecard".
 */
@RunWith(RobolectricTestRunner.class)
public class SimOperatorCategoryTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(ImsiCacheManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ImsiInfoManager.class, "instance", null);
    }

    @Test
    public void aChinaMobileSimReadsAsChinaMobile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setDataState(TelephonyManager.DATA_CONNECTED);
        ReflectionHelpers.setStaticField(ImsiCacheManager.class, "instance", null);
        ImsiCacheManager.getInstance();
        // the first refresh of the cache runs after 500 ms on its worker
        for (int i = 0; i < 40 && ImsiCacheManager.getInstance().getImsiIdentifyResult().imsi0 == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertEquals("cmm", SimOperatorUtils.getOperatorCategory());
    }
}

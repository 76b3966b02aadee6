package carrier.proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.process3.ProcessType;
import app.simInfo.ImsiCacheManager;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.business.unicom.ProxyPrefs;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen's SIM check (GlobalWorkHandler's message 54) resolves the standard SIM through
 * SimProxyManager.getImsiInfo from the IMSI cache and keeps it for the carrier traffic rules. It
 * read each slot's data state as its IMSI and its IMSI as the state (ImsiInfo's getters swapped,
 * where SimUtils and the IMSI cache use them as named), so a China Mobile SIM on mobile data
 * resolved to no SIM and "2" was kept as the slot's IMSI.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardSimResolveTest {
    private static final String IMSI = "460001234567890";

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(ImsiCacheManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ImsiInfoManager.class, "instance", null);
        ProxyPrefs.getInstance().reload();
    }

    @Test
    public void aChinaMobileSimOnMobileDataBecomesTheStandardSim() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId(IMSI);
        shadowOf(tm).setDataState(TelephonyManager.DATA_CONNECTED);
        // a cache of this test's app, not one an earlier test's app left behind
        ReflectionHelpers.setStaticField(ImsiCacheManager.class, "instance", null);
        ImsiCacheManager.getInstance();
        // the cache's first refresh runs after 500 ms on its worker
        for (int i = 0; i < 40 && ImsiCacheManager.getInstance().getImsiIdentifyResult().imsi0 == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertEquals(IMSI, SimProxyManager.getImsiInfo(app, true));
        assertEquals(IMSI, ProxyPrefs.getInstance().getCurrentStandardSim());
        // the slot's IMSI kept for the unicom checks (UnicomProxyManager reads it back)
        assertEquals(IMSI, SimProxyManager.getImsi0());
    }
}

package app.unicom.flow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.account3.SignUtils;
import app.process3.ProcessType;
import app.proxy.UnicomSocksProxyInfo;
import app.unicom3.UnicomProxyInfo;
import app.user.GlobalVariableAccess;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.business.unicom.UnicomProxyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A unicom subscription answered as ordered (status 1) keeps its socks proxy for the SIM and
 * announces the card available; the socks proxy manager hears it and drops the proxy it had
 * loaded, so the next request goes through the newly answered node.
 */
@RunWith(RobolectricTestRunner.class)
public class UnicomSubedProxyRefreshTest {
    private static final String SIM = "460011234567890";
    private int loginMode;
    private boolean freeVipShown;
    private boolean canDowngrade;

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        loginMode = GlobalVariableAccess.getInstance().getInt(2, 0);
        freeVipShown = GlobalVariableAccess.getInstance().getBoolean(208, false);
        canDowngrade = UnicomFlowDowngradeManager.getInstance().getCanDowngrade();
    }

    @After
    public void tearDown() {
        // the login mode, free-VIP mark and downgrade permission the subscription result sets
        GlobalVariableAccess.getInstance().setInt(2, loginMode);
        GlobalVariableAccess.getInstance().setBoolean(208, freeVipShown);
        ReflectionHelpers.setField(UnicomFlowDowngradeManager.getInstance(), "canDowngrade", canDowngrade);
        ReflectionHelpers.setStaticField(UnicomSubedProxyManager.class, "instance", null);
        ProxyPrefs.getInstance().clear();
        ProxyPrefs.getInstance().reload();
    }

    @Test
    public void aNewSubscriptionReplacesTheLoadedSocksProxy() {
        // a manager registered in this test's app, not one an earlier test's app left behind
        ReflectionHelpers.setStaticField(UnicomSubedProxyManager.class, "instance", null);

        UnicomProxyManager.handleUnicomQueryResult(SIM, ordered("10.0.0.1:1080"));
        assertEquals("10.0.0.1", UnicomSubedProxyManager.getInstance().getSubedProxy(SIM).getHttpHost().getHostName());

        UnicomProxyManager.handleUnicomQueryResult(SIM, ordered("10.0.0.2:1080"));
        // the local broadcast reaches its receivers on the main thread
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10.0.0.2", UnicomSubedProxyManager.getInstance().getSubedProxy(SIM).getHttpHost().getHostName());
    }

    private static UnicomProxyInfo ordered(String node) {
        UnicomSocksProxyInfo socks = new UnicomSocksProxyInfo();
        socks.setHost(node);
        socks.setKey("device-key");
        socks.setUnikey(SignUtils.encrypt("{\"app_key\":\"k\",\"app_secret\":\"s\"}", "device-key"));
        socks.setImsi(SIM);
        socks.setPhoneNum("18600000000");
        UnicomProxyInfo info = new UnicomProxyInfo();
        info.setResultCode("000000");
        info.setStatus(1);
        info.setSocksProxyInfo(socks);
        return info;
    }
}

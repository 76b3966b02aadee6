package startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.process3.ProcessType;
import app.settings3.UserSettings;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.NetModeControler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A process starts in the net mode of the network state it finds (NetworkInitTask): the special
 * mode, which its push connection takes for offline mode (it closes the socket as "离线模式"),
 * while the app is offline (Wi-Fi only, on mobile data); the normal mode otherwise, a WAP access
 * point included.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkInitTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private boolean wasOffline;
    private boolean wasNormal;

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        wasOffline = UserSettings.isOfflineMode();
        wasNormal = NetModeControler.getInstance().isNormalMode();
    }

    @After
    public void tearDown() {
        UserSettings.setOfflineMode(wasOffline);
        NetModeControler.getInstance().setSpecialMode(!wasNormal);
    }

    private NetworkInfo mobileData() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        return info;
    }

    @Test
    public void aProcessStartedWhileTheAppIsOfflineTakesTheOfflineMode() {
        NetworkInfo mobile = mobileData();
        UserSettings.setOfflineMode(true);
        new NetworkInitTask().run();
        assertFalse(NetModeControler.getInstance().isNormalMode());

        UserSettings.setOfflineMode(false);
        shadowOf(mobile).setExtraInfo("cmwap");
        new NetworkInitTask().run();
        assertTrue(NetModeControler.getInstance().isNormalMode());
    }
}

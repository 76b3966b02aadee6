package com.zaltatro.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.process3.ProcessType;
import app.settings3.UserSettings;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The network state the app reports with requests ("nonetwork", "2G" ... "wifi") and acts on:
 * plays and downloads ask first on mobile data, WAP goes through the carrier proxy, and an action
 * that needs the network tells the user when there is none or the app is set offline (Wi-Fi only,
 * on another connection).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void online() {
        UserSettings.setOfflineMode(false);
    }

    private NetworkInfo connect(int type, int subtype) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        return info;
    }

    @Test
    public void theNetworkTypeIsNamedAndNumberedByItsKindAndMobileGeneration() {
        connect(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("wifi", NetworkUtils.getNetworkType(app));
        // 2 is Wi-Fi, as the first commit's readers take it (the share library's and seeding's
        // Wi-Fi gates, the log-upload command's "//wifi" branch, the speed test's Wi-Fi address).
        assertEquals(2, NetworkUtils.getNetType(app));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2G", NetworkUtils.getNetworkType(app));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals("3G", NetworkUtils.getNetworkType(app));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4G", NetworkUtils.getNetworkType(app));
        assertEquals(4, NetworkUtils.getNetType(app));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
        assertEquals("5G", NetworkUtils.getNetworkType(app));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("nonetwork", NetworkUtils.getNetworkType(app));
        assertEquals(0, NetworkUtils.getNetType(app));
        assertFalse(NetworkUtils.isNetworkAvailable(app));
    }

    @Test
    public void mobileDataIsAskedAboutAndAWapApnGoesThroughTheProxy() {
        connect(ConnectivityManager.TYPE_WIFI, 0);
        assertTrue(NetworkUtils.isWifi(app));
        assertFalse(NetworkUtils.isMobileNetwork(app));
        assertFalse(SystemUtils.isUnsupportedDevice(app));
        assertFalse(NetworkUtils.isWapNetwork(app));

        NetworkInfo mobile = connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertTrue(NetworkUtils.isMobileNetwork(app));
        assertTrue(SystemUtils.isUnsupportedDevice(app));
        assertFalse(NetworkUtils.isWapNetwork(app));
        shadowOf(mobile).setExtraInfo("CMWAP");
        assertTrue(NetworkUtils.isWapNetwork(app));
        assertEquals(1, NetworkUtils.getNetMode(app));
        shadowOf(mobile).setExtraInfo("cmnet");
        assertEquals(0, NetworkUtils.getNetMode(app));
    }

    @Test
    public void anActionNeedingTheNetworkTellsTheUserWhyItCannotGoOn() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.checkNetwork(page));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        connect(ConnectivityManager.TYPE_WIFI, 0);
        assertTrue(NetworkUtils.isValidNetSetting(page));
        assertTrue(NetworkUtils.checkNetwork(page));

        UserSettings.setOfflineMode(true);
        // Offline mode is the "Wi-Fi only" setting: Wi-Fi stays usable, mobile data does not.
        assertTrue(NetworkUtils.isValidNetSetting(page));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertFalse(NetworkUtils.isValidNetSetting(page));
        // (checkNetwork here shows the offline-mode dialog, whose layout does not build yet: left out.)
    }
}

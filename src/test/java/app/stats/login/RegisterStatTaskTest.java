package app.stats.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.useraccount.app.RegBaseFragment;
import com.zaltatro.common.useraccount.app.RegByMobileCompleteActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The registration statistics (type 13, the step as "stype") go to the typed statistics url
 * ("listen.statsmodule.url.t"), where the other typed records of the same key go (the local
 * network record, type 23): here the registration page's submit (step 6).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterStatTaskTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        server.answer(200, "ok", "text/plain");
        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.statsmodule.url.t", server.url("/t.php")));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theRegistrationPagesSubmitIsCountedAtTheTypedStatisticsUrl() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegByMobileCompleteActivity.class)
                .putExtra(RegBaseFragment.KEY_REG_MOBILE, "13800000000")
                .putExtra(RegBaseFragment.KEY_REG_BY_MOBILE_CODE, "123456")
                .putExtra("login_source_type", "");
        ActivityController<RegByMobileCompleteActivity> controller =
                Robolectric.buildActivity(RegByMobileCompleteActivity.class, intent).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            controller.get().findViewById(com.zaltatro.common.R.id.kg_reg_forget_btn_next).performClick();
            for (int i = 0; i < 200 && server.received.isEmpty(); i++) {
                Thread.sleep(25);
            }

            assertEquals(1, server.received.size());
            LoopbackServer.Received got = server.last();
            assertEquals("/t.php", got.path);
            assertEquals("13", got.query.get("type"));
            assertEquals("6", got.query.get("stype"));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}

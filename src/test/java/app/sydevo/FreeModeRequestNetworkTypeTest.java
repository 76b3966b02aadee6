package app.sydevo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The free-mode request (fetchFreeModeData, the reward video's free-mode preload) sends the
 * network type code under "networktype", as the protocol's other requests and its siblings do;
 * it sent the network's name ("wifi").
 */
@RunWith(RobolectricTestRunner.class)
public class FreeModeRequestNetworkTypeTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.admodule.url.task_kugou_video_v3", server.url("/v3/free_mode")));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theFreeModeRequestSendsTheNetworkTypeCode() throws Exception {
        server.answer(200, "{\"status\":0}");

        RewardAdObleVelProtocol.fetchFreeModeData(new String[]{"7"}, false);

        JSONObject sent = new JSONObject(server.last().bodyText());
        assertEquals(2, sent.get("networktype"));
    }
}

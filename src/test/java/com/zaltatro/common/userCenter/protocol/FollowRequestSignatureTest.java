package com.zaltatro.common.userCenter.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.network.ParamGenerator;

import java.security.KeyPairGenerator;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A follow sent from a user's follow button reaches the relation service with its target sealed
 * in "p", and the query's signature covers the body that was sent (the sealing is random, so a
 * body built twice differs).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowRequestSignatureTest {

    @Test
    public void theFollowRequestIsSignedOverTheBodySent() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        LoopbackServer server = new LoopbackServer();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            ConfigManager2.getInstance().applyJson(new JSONObject()
                    .put("listen.relation.url.follow_v2", server.url("/v2/relation/follow"))
                    .put("listen.usersdkparam.tuned.apprsa",
                            Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP)));
            server.answer(200, "{\"status\":0,\"error_code\":20001}");

            new UserFollowHelper().addFollow(1, 7L);

            LoopbackServer.Received request = server.received.get(0);
            String body = request.bodyText();
            assertFalse(new JSONObject(body).getString("p").isEmpty());
            ParamGenerator params = ParamGenerator.newInstance();
            for (Map.Entry<String, String> entry : request.query.entrySet()) {
                if (!"signature".equals(entry.getKey())) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            assertEquals(params.build(body).get("signature"), request.query.get("signature"));
        } finally {
            server.close();
            ConfigManager2.getInstance().clearCache();
        }
    }
}

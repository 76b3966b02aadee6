package com.zaltatro.common.base.startup;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.verify.SignatureUtils;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.config.CommonConfigKeys;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The start-up hotfix query (GetNewPatchJson) names the phone model as it was signed: the server,
 * decoding the address once, gets the model itself and the signature matches the values it got.
 */
@RunWith(RobolectricTestRunner.class)
public class PatchQuerySignedModelTest {

    @Test
    public void thePatchQueryCarriesTheModelAsSigned() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ShadowBuild.setModel("Phone 11 Pro+");

        Uri url = Uri.parse(new GetNewPatchJson().createRequestJson().getString("url"));

        assertEquals("Phone 11 Pro+", url.getQueryParameter("model"));
        Map<String, String> received = new HashMap<>();
        for (String name : url.getQueryParameterNames()) {
            received.put(name, url.getQueryParameter(name));
        }
        String signature = received.remove("signature");
        assertEquals(SignatureUtils.getSignature(received,
                ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey)), signature);
    }
}

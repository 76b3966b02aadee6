package com.zaltatro.common.useraccount.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.Button;
import android.widget.CheckBox;

import app.account3.SignUtils;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.resources.ViewIds;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.utils.SystemUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import popup2.FrequencyRecordStorage;

/**
 * "Send code" on the phone code login page asks the send-code server for an SMS to the number in
 * the page's area: the sealed params carry the number as "mobile" and the page's area code as
 * "country_code" (as the check-mobile and change-mobile requests send it).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeAreaCodeTest {

    private LoopbackServer server;
    private String savedKey;
    private KeyPair serverKeys;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        FrequencyRecordStorage storage = new FrequencyRecordStorage();
        storage.writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        server = new LoopbackServer();
        savedKey = SystemUtils.defaultKey;
        SystemUtils.defaultKey = "test-sign-key";
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        serverKeys = generator.generateKeyPair();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.usermodule.url.send_mobile_code_v8", server.url("/v8/send_mobile_code"))
                .put("listen.usersdkparam.tuned.apprsa",
                        Base64.encodeToString(serverKeys.getPublic().getEncoded(), Base64.NO_WRAP)));
    }

    @After
    public void tearDown() {
        server.close();
        SystemUtils.defaultKey = savedKey;
        ConfigManager2.getInstance().clearCache();
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    @Test
    public void sendCodeSendsTheNumberWithThePagesAreaCode() throws Exception {
        server.answer(200, "{\"status\":1,\"error_code\":0,\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class)
                .putExtra("current_mobilephone", "13800000000")
                .putExtra("key_login_type", 0);
        ActivityController<PhoneLoginActivity> controller =
                Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneLoginActivity page = controller.get();
        ((CheckBox) page.findViewById(R.id.checkBox)).setChecked(true);

        ((Button) page.findViewById(ViewIds.btn_send_code)).performClick();
        for (int i = 0; i < 100 && server.received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertFalse(server.received.isEmpty());
        JSONObject body = new JSONObject(server.last().bodyText());
        assertEquals(5, body.getInt("businessid"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate());
        String key = new JSONObject(new String(cipher.doFinal(hex(body.getString("pk"))), StandardCharsets.UTF_8))
                .getString("key");
        JSONObject params = new JSONObject(SignUtils.decrypt(body.getString("params"), key));
        assertEquals("13800000000", params.getString("mobile"));
        assertEquals("+86", params.optString("country_code"));
        controller.destroy();
    }
}

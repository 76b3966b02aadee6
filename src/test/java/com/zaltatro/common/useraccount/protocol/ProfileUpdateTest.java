package com.zaltatro.common.useraccount.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.userinfo.thirdreg.ThirdLoginHandler;
import com.zaltatro.common.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.KeyPairGenerator;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AccountResult;
import account.Song2;

/**
 * Profile changes reach the server in the user info update's "data": a new avatar goes as the
 * uploaded file's name ("photo"), and the name and sex a third-party login brings go as "nickname"
 * and "sex".
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileUpdateTest {

    private LoopbackServer server;
    private String savedKey;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        savedKey = SystemUtils.defaultKey;
        SystemUtils.defaultKey = "test-sign-key";
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.ucenter.url.get_auth_json_v2", server.url("/v2/get_auth"))
                .put("listen.usermodule.update.userinfo_v5", server.url("/v5/update_userinfo"))
                .put("listen.usersdkparam.tuned.apprsa",
                        Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP)));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        SystemUtils.defaultKey = savedKey;
        ConfigManager2.getInstance().clearCache();
        CommonSettingPrefs.getInstance().clear();
        Field instance = LoginHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private JSONObject updateData(LoopbackServer.Received request) throws Exception {
        assertTrue(request.path, request.path.startsWith("/v5/update_userinfo"));
        return new JSONObject(request.bodyText()).getJSONObject("data");
    }

    @Test
    public void aNewAvatarIsSentAsTheProfilePhoto() throws Exception {
        File picture = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        server.answer(200, "{\"status\":1,\"errcode\":0,\"data\":{\"ul\":\"" + server.url("/usericon/u_42.jpg") + "\"}}")
                .answer(200, "")
                .answer(200, "{\"status\":1,\"error_code\":0}");

        AccountResult result = new UserImageUploader().uploadAvatar(picture.getAbsolutePath());

        List<LoopbackServer.Received> got = server.received;
        assertEquals(3, got.size());
        assertEquals("PUT", got.get(1).method);
        assertEquals("u_42.jpg", updateData(got.get(2)).optString("photo"));
        assertTrue(result.success);
    }

    @Test
    public void theNameAndSexOfAThirdPartyLoginAreSent() throws Exception {
        // signed in as the third-party login leaves the account
        CommonSettingPrefs.getInstance().putLong(CommonSettingPrefs.Keys.USER_ID, 42L);
        CommonSettingPrefs.getInstance().putBoolean(CommonSettingPrefs.Keys.LOGIN_COMPAT_ENABLED, true);
        server.answer(200, "{\"status\":1,\"error_code\":0}");
        Song2 qqUser = new Song2();
        qqUser.setAlbum("Lin");
        qqUser.setRank(0);

        new ThirdLoginHandler(null, null).handleThirdLogin(qqUser);

        for (int i = 0; i < 100 && server.received.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, server.received.size());
        JSONObject data = updateData(server.received.get(0));
        assertEquals("Lin", data.optString("nickname"));
        assertEquals("0", data.optString("sex"));
    }
}

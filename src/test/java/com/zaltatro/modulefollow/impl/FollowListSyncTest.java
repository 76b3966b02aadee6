package com.zaltatro.modulefollow.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userCenter.FollowUserHelper;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.SystemUtils;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The follow button's follow-list sync: the signed-in user's list is fetched with its request key
 * sealed by the app's RSA public key ("p"; it went out empty, sealed with the app id), and the
 * users on it are kept as followed.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListSyncTest {

    @Test
    public void theSyncedListIsSentSealedAndKeptAsFollowed() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        LoopbackServer server = new LoopbackServer();
        String savedKey = SystemUtils.defaultKey;
        String savedRsa = SystemUtils.rsaPublicKey;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        SystemUtils.defaultKey = "test-sign-key";
        SystemUtils.rsaPublicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        try {
            ConfigManager2.getInstance().applyJson(new JSONObject()
                    .put("listen.player.url.relation_follow_list_v2", server.url("/v2/relation/follow_list")));
            CommonSettingPrefs.getInstance().putLong(CommonSettingPrefs.Keys.USER_ID, 42L);
            CommonSettingPrefs.getInstance().putBoolean(CommonSettingPrefs.Keys.LOGIN_COMPAT_ENABLED, true);
            server.answer(200, "{\"status\":1,\"error_code\":0,\"data\":{\"total\":2,\"list_ver\":5,\"page\":1,"
                    + "\"next_page\":0,\"lists\":[{\"userid\":7},{\"userid\":8}]}}");
            final List<Boolean> done = new ArrayList<>();
            FollowListSyncCoordinator.INSTANCE.requestSync(42L, false, new FollowListSyncCoordinator.CompletionCallback() {
                @Override
                public void onComplete(boolean success) {
                    done.add(success);
                }
            });
            for (int i = 0; i < 200 && done.isEmpty(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }

            String p = new JSONObject(server.received.get(0).bodyText()).getString("p");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            byte[] sealed = new byte[p.length() / 2];
            for (int i = 0; i < sealed.length; i++) {
                sealed[i] = (byte) Integer.parseInt(p.substring(2 * i, 2 * i + 2), 16);
            }
            assertTrue(new JSONObject(new String(cipher.doFinal(sealed), "UTF-8")).has("key"));
            assertEquals(Arrays.asList(true), done);
            assertEquals("{7=true, 8=true, 9=false}",
                    FollowUserHelper.INSTANCE.getFollowStates(42L, Arrays.asList(7L, 8L, 9L)).toString());
        } finally {
            server.close();
            SystemUtils.defaultKey = savedKey;
            SystemUtils.rsaPublicKey = savedRsa;
            ConfigManager2.getInstance().clearCache();
            CommonSettingPrefs.getInstance().clear();
            LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        }
    }
}

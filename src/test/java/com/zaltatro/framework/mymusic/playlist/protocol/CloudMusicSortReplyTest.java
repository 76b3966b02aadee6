package com.zaltatro.framework.mymusic.playlist.protocol;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.utils.Md5Hasher;

import crypto2.AesCrypto;

import java.security.Provider;
import java.security.SecureRandomSpi;
import java.security.Security;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The legacy sort request (CloudMusicSortFileRequestor.sendRequest, switch off) encrypts its body
 * with the request's own AES key and iv, and its reply handler must decode the answer with the
 * same pair, as every other CachedJsonRequest does (key first, then iv). The request's random key
 * is made predictable here by a SecureRandom that gives only zero bytes ("000000").
 */
@RunWith(RobolectricTestRunner.class)
public class CloudMusicSortReplyTest {

    public static final class ZeroRandom extends SecureRandomSpi {
        @Override protected void engineSetSeed(byte[] seed) { }
        @Override protected void engineNextBytes(byte[] bytes) { Arrays.fill(bytes, (byte) 0); }
        @Override protected byte[] engineGenerateSeed(int n) { return new byte[n]; }
    }

    private static final String PROVIDER = "CloudMusicSortReplyTestZeroRandom";

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.cloudlistmodule.url.modify_song_sort", server.url("/v1/modify_song_sort"))
                .put("listen.switchparam.cloud_music_sortv2_switch", "false"));
        Provider provider = new Provider(PROVIDER, "1.0", "zero bytes") { };
        provider.put("SecureRandom.Zero", ZeroRandom.class.getName());
        Security.insertProviderAt(provider, 1);
    }

    @After
    public void tearDown() {
        Security.removeProvider(PROVIDER);
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theReplyIsDecodedWithTheKeyAndIvOfTheRequest() throws Exception {
        String md5 = Md5Hasher.md5("000000");
        String key = md5.substring(0, 16);
        String iv = md5.substring(16, 32);
        String reply = "{\"status\":1,\"data\":{\"userid\":7,\"listid\":9,\"count\":1,\"list_ver\":4,"
                + "\"pre_list_ver\":3,\"info\":[{\"fileid\":10,\"sort\":2}]}}";
        server.answer(200, AesCrypto.encryptString(reply, "UTF-8", key, iv), "application/json");

        CloudMusicSortFileRequestor requestor = new CloudMusicSortFileRequestor(7, 9, 3, 0);
        requestor.addSortItem(10, 2);
        SetLMRequestData data = requestor.sendRequest();

        // the body went out under that pair
        JSONObject sent = new JSONObject(AesCrypto.decryptToString(server.last().body, "UTF-8", key, iv));
        assertEquals(10, sent.getJSONArray("data").getJSONObject(0).getInt("fileid"));
        // and the answer came back through it
        assertEquals(0x90, data.getCmd());
        assertEquals(4, data.getLmVersion());
        assertEquals(3, data.getLmCount());
        assertEquals(1, data.getCount());
    }
}

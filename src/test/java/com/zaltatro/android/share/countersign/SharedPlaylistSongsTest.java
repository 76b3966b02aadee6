package com.zaltatro.android.share.countersign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.utils.Md5Hasher;

import crypto2.AesCrypto;

import java.security.Provider;
import java.security.SecureRandomSpi;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Another user's shared playlist (CounterSignAdapter.requestMusicList, through PlaylistFetcher):
 * each song of the reply reaches the callback with its hash, name and size, as the fetcher hands
 * them to PlaylistFolder.buildSong. The request's random AES key is made predictable by a
 * SecureRandom of zero bytes ("000000"), as in CloudMusicSortReplyTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPlaylistSongsTest {

    public static final class ZeroRandom extends SecureRandomSpi {
        @Override protected void engineSetSeed(byte[] seed) { }
        @Override protected void engineNextBytes(byte[] bytes) { Arrays.fill(bytes, (byte) 0); }
        @Override protected byte[] engineGenerateSeed(int n) { return new byte[n]; }
    }

    private static final String PROVIDER = "SharedPlaylistSongsTestZeroRandom";

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.cloudlistmodule.url.get_other_list_file", server.url("/v1/get_other_list_file")));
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
    public void theSongsComeWithTheirHashNameAndSize() throws Exception {
        String md5 = Md5Hasher.md5("000000");
        String reply = "{\"status\":1,\"data\":{\"userid\":7,\"listid\":9,\"count\":1,\"list_ver\":4,\"info\":["
                + "{\"fileid\":10,\"name\":\"Singer - Song\",\"size\":4096,\"timelen\":200000,\"bitrate\":128,"
                + "\"sort\":1,\"hash\":\"ABCDEF0123456789ABCDEF0123456789\",\"album_id\":\"55\",\"mixsongid\":66}]}}";
        server.answer(200, AesCrypto.encryptString(reply, "UTF-8", md5.substring(0, 16), md5.substring(16, 32)),
                "application/json");

        final List<ArrayList<KGMusic>> delivered = new ArrayList<>();
        CounterSignAdapter.getInstance().requestMusicList(7, 9, "list", 1, "k",
                (key, musics) -> delivered.add(musics));
        for (int i = 0; i < 100 && delivered.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        assertEquals(1, delivered.size());
        KGMusic music = delivered.get(0).get(0);
        assertEquals("ABCDEF0123456789ABCDEF0123456789", music.getHashValue());
        assertEquals("Singer - Song", music.getDisplayName());
        assertEquals(4096, music.getSize());
    }
}

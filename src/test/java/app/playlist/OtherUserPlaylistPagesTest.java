package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.framework.mymusic.playlist.protocol.CloudMusicSortReplyTest;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistFolder;

import crypto2.AesCrypto;

import java.security.Provider;
import java.security.Security;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Another user's cloud list is fetched page by page (PlaylistFetcher.fetchPlaylist) while the count
 * the server reports exceeds the songs gathered, as the own-list fetch does. A list of two songs
 * answered one per page must bring the second page too. The request's random AES key is made
 * predictable by a SecureRandom that gives only zero bytes ("000000").
 */
@RunWith(RobolectricTestRunner.class)
public class OtherUserPlaylistPagesTest {

    private static final String PROVIDER = "OtherUserPlaylistPagesTestZeroRandom";

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.cloudlistmodule.url.get_other_list_file", server.url("/v1/get_other_list_file")));
        Provider provider = new Provider(PROVIDER, "1.0", "zero bytes") { };
        provider.put("SecureRandom.Zero", CloudMusicSortReplyTest.ZeroRandom.class.getName());
        Security.insertProviderAt(provider, 1);
    }

    @After
    public void tearDown() {
        Security.removeProvider(PROVIDER);
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    private static String page(int fileId, String hash) {
        return "{\"status\":1,\"data\":{\"userid\":7,\"listid\":9,\"count\":2,\"list_ver\":4,\"info\":[{\"fileid\":"
                + fileId + ",\"name\":\"song" + fileId + "\",\"size\":100,\"timelen\":1000,\"bitrate\":128,"
                + "\"sort\":" + fileId + ",\"hash\":\"" + hash + "\"}]}}";
    }

    @Test
    public void aListLongerThanOnePageBringsItsNextPage() throws Exception {
        String md5 = Md5Hasher.md5("000000");
        String key = md5.substring(0, 16);
        String iv = md5.substring(16, 32);
        server.answer(200, AesCrypto.encryptString(page(1, "AAAA"), "UTF-8", key, iv), "application/json");
        server.answer(200, AesCrypto.encryptString(page(2, "BBBB"), "UTF-8", key, iv), "application/json");

        PlaylistFolder folder = new PlaylistFetcher(7, 9, 0, 1, 0).fetchPlaylist(7);

        assertNotNull(folder);
        assertEquals(2, server.received.size());
        JSONObject second = new JSONObject(AesCrypto.decryptToString(server.last().body, "UTF-8", key, iv));
        assertEquals(2, second.getInt("page"));
        assertEquals(2, folder.getSongs().size());
    }
}

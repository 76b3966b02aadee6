package com.zaltatro.common.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.userCenter.protocol.FriendListProtocol;
import com.zaltatro.common.utils.SystemUtils;

import java.security.KeyPairGenerator;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The friend list, as fetched and as kept in the relation table (the share page's friend icons
 * and the message centre read it back): each friend answers its id, avatar and name, through the
 * table too. (The nameplate columns are probed once per process when the DAO loads, so whether
 * they are read back depends on which test loaded it first: not checked here.)
 */
@RunWith(RobolectricTestRunner.class)
public class FriendListCacheTest {

    private static final long SELF = 9001L;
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
                .put("listen.relation.url.friends_list", server.url("/v2/friends_list"))
                .put("listen.usersdkparam.tuned.apprsa",
                        Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP)));
    }

    @After
    public void tearDown() {
        server.close();
        SystemUtils.defaultKey = savedKey;
        ConfigManager2.getInstance().clearCache();
        UserInfoRelationDao.deleteRelations(SELF, 0);
    }

    private static void assertFriend(UserInfo2 friend) {
        assertEquals(778899L, friend.getUserId());
        assertTrue(friend.isEligible());
        assertEquals("http://img/lin.jpg", friend.getUserAvatar());
        assertEquals("Lin", friend.getUserName());
    }

    @Test
    public void aFriendAnswersItsIdAvatarAndNameThroughTheTable() {
        server.answer(200, "{\"status\":1,\"error_code\":0,\"data\":{\"total\":1,\"list_ver\":3,\"lists\":[{"
                + "\"userid\":778899,\"nickname\":\"Lin\",\"pic\":\"http://img/lin.jpg\",\"source\":3,\"is_star\":0,"
                + "\"nameplate_id\":5,\"nameplate_type\":2,\"nameplate_url_v1\":\"http://img/np.png\","
                + "\"nameplate_dynamic_v1\":\"http://img/np.pag\",\"lovers_pic\":\"http://img/lv.png\"}]}}");

        UserInfoResult fetched = new FriendListProtocol().fetchFriendList(0, 1);
        assertEquals(1, fetched.getUserInfos().size());
        assertFriend(fetched.getUserInfos().get(0));

        UserInfoRelationDao.bulkInsertUserInfo2(fetched.getUserInfos(), SELF, 0);
        ArrayList<UserInfo2> kept = UserInfoRelationDao.getUserInfoList(SELF, 0);

        assertEquals(1, kept.size());
        UserInfo2 friend = kept.get(0);
        assertFriend(friend);
    }
}

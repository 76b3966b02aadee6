package app.caltabex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.PathFile;

import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The music cloud's user receiver (CaltaBexManager.UserActionReceiver): a sign-in loads the signed-in
 * user's kept list of local songs that cannot be uploaded; a sign-out drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudCachesFollowSignInTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(CaltaBexManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        ReflectionHelpers.setStaticField(CaltaBexManager.class, "instance", null);
    }

    @Test
    public void aSignInLoadsTheUsersKeptSongsAndASignOutDropsThem() throws Exception {
        HashSet<String> kept = new HashSet<>();
        kept.add("880501");
        ACache.get(new PathFile(RuntimeEnvironment.getApplication().getFilesDir(), "music_cloud")).put("cannotupload_local_cache_42", kept);
        CaltaBexManager manager = CaltaBexManager.getInstance();

        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.user_login_success"));
        for (int i = 0; i < 50 && !manager.isCannotUpload(880501L, ""); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(manager.isCannotUpload(880501L, ""));

        // signed out first, as the app's logout does, so the sign-in's listeners (the ad SDK's among them) hear of it
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.user_logout"));
        ShadowLooper.idleMainLooper();
        assertFalse(manager.isCannotUpload(880501L, ""));
    }
}

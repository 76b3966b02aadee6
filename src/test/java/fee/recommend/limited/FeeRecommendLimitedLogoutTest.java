package fee.recommend.limited;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.limitedintercep.recommendlimted.entity.FeeRecommendLimitedAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recommendation's free-listen grant is the signed-in user's: the logout broadcast, which the
 * delegate hears through its StaticBroadcastReceiver, drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeRecommendLimitedLogoutTest {

    @After
    public void dropGrant() {
        FeeRecommendLimitedPlayerDelegate.setFeeRecommendLimitedAuth(null);
    }

    @Test
    public void aLogoutDropsTheFreeListenGrant() throws InterruptedException {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        FeeRecommendLimitedAuth auth = new FeeRecommendLimitedAuth();
        auth.setExpirationTime(SystemUtils.getServerTime() + 3600_000L);
        FeeRecommendLimitedPlayerDelegate.setFeeRecommendLimitedAuth(auth);
        assertTrue(FeeRecommendLimitedPlayerDelegate.existRecommendLimitedDuration());

        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.user_logout"));
        for (int i = 0; i < 100 && FeeRecommendLimitedPlayerDelegate.existRecommendLimitedDuration(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(FeeRecommendLimitedPlayerDelegate.existRecommendLimitedDuration());
    }
}

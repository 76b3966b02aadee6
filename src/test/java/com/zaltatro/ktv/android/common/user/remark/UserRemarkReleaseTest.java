package com.zaltatro.ktv.android.common.user.remark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import app.process3.ProcessType;
import app.user.remark.UserRemarkCache;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * UserRemarkCache keeps the remarks of the last three signed-in users; the one it drops is
 * released, and release takes its network watcher off the channel UserRemark put it on (the
 * application's, for the connectivity broadcast): after a fourth user, three watchers remain.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRemarkReleaseTest {

    private static int networkWatchers() {
        return shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size();
    }

    @Test
    public void theRemarksOfADroppedUserStopWatchingTheNetwork() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        int before = networkWatchers();
        for (long id = 9_100_001L; id <= 9_100_004L; id++) {
            LoginHelper.getInstance().getLoginInfo().timestamp = id;
            UserRemarkCache.INSTANCE.getRemarkName(1L);
        }
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        assertEquals(before + 3, networkWatchers());
    }
}

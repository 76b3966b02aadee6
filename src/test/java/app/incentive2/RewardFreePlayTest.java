package app.incentive2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import app.freeplay.VipAdFeeUtils;
import app.lbook.DateUtils2;
import app.process3.ProcessType;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.lang.reflect.Field;

import obtano.ObtaNoDbHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A song unlocked by a reward video (a row of the audiobook provider's incentive_free table for
 * its mix id and the user) plays free while the reward lasts, and not once it has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardFreePlayTest {

    @After
    public void tearDown() throws Exception {
        ObtaNoDbHelper.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = ObtaNoDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field probed = IncentiveFreeCache.class.getDeclaredField("adIdsSupported");
        probed.setAccessible(true);
        probed.set(null, null);
    }

    private static void reward(long mixId, long expireMs) {
        ContentValues values = new ContentValues();
        values.put("mix_id", String.valueOf(mixId));
        values.put("ad_ids", "a1");
        values.put("start_time", DateUtils2.currentTimeMillis() - 1000L);
        values.put("user_id", CommonEnvManager.getUserId());
        values.put("expire_time", expireMs);
        RuntimeEnvironment.getApplication().getContentResolver().insert(IncentiveFreeColumns.incentiveFreeUri, values);
    }

    @Test
    public void aRewardedSongPlaysFreeUntilItsRewardExpires() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        int rewardFlag = 0;
        for (int bit = 1; bit != 0 && rewardFlag == 0; bit <<= 1) {
            if (VipAdFeeUtils.hasRewardFlag(bit)) rewardFlag = bit;
        }
        reward(7001L, DateUtils2.currentTimeMillis() + 3_600_000L);
        reward(7002L, DateUtils2.currentTimeMillis() - 1000L);

        assertTrue(VipAdFeeUtils.canFreePlayForReward(rewardFlag, 7001L));
        assertFalse(VipAdFeeUtils.canFreePlayForReward(rewardFlag, 7002L));
        assertTrue(IncentiveFreeCache.findEntry("7001", CommonEnvManager.getUserId()).getAdIds().equals("a1"));
    }
}

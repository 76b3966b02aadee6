package app.degrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.context2.AppState;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import app.process3.ProcessType;
import com.zaltatro.common.utils.SystemUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The play config's rollout buckets are the last two, three and four digits of the machine id
 * (0-99, 0-999, 0-9999), so every device falls in one bucket of each.
 */
@RunWith(RobolectricTestRunner.class)
public class MidRolloutBucketTest {

    @Before
    public void start() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theDeviceFallsInTheBucketsItsMachineIdEndsWith() {
        String mid = SystemUtils.getAppIdentifier(AppState.getContext());
        assertTrue(mid, mid.matches("[0-9]{4,}"));
        int n = mid.length();
        assertEquals(Integer.parseInt(mid.substring(n - 2)), PlayConfigUtil.instance.getMidHundredResult());
        assertEquals(Integer.parseInt(mid.substring(n - 3)), PlayConfigUtil.instance.getMidThousandResult());
        assertEquals(Integer.parseInt(mid.substring(n - 4)), PlayConfigUtil.instance.getMidTenThousandResult());
    }
}

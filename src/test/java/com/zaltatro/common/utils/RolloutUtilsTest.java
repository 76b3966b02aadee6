/*
 * Checks RolloutUtils, which places this device in gray rollouts by a number taken from its mid.
 * That number is the mid's hashCode with the sign bit cleared; its bucket is the number mod 100,
 * and its last digit is matched against lists of digits. Each test sets up the application and
 * reloads ConfigManager2's cache first. The teardown clears the cache, so values written with
 * applyJson in one test do not reach another.
 */
package com.zaltatro.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.context2.AppState;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.config.ConfigKey;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Gray rollouts: a device is inside a rollout by a number fixed from its machine id, so it stays
 * in or out across starts, for a percent or a set of last digits the server config gives.
 */
@RunWith(RobolectricTestRunner.class)
public class RolloutUtilsTest {

    @Before
    public void start() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // Reloading gives each test a fresh config cache before any rollout key is read.
        ConfigManager2.getInstance().reloadCache();
    }

    @After
    public void dropServerConfig() {
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theDeviceIsInsideAPercentRolloutByItsFixedBucket() {
        String mid = SystemUtils.getMid(AppState.getContext());
        // The mask keeps the number non-negative even when hashCode is negative: a hash of -1
        // becomes 2147483647, whose bucket is 47.
        long number = mid.hashCode() & 0x7fffffffL;
        assertEquals(number, RolloutUtils.getDeviceNumber());
        int bucket = RolloutUtils.getBucket();
        assertEquals(number % 100, bucket);

        // A percent covers buckets 0 up to percent minus 1. So 0 or below lets no device in, 100
        // lets every device in, and a device in bucket 37 is in at 38 but not at 37.
        assertFalse(RolloutUtils.isWithinRollout(0));
        assertFalse(RolloutUtils.isWithinRollout(-5));
        assertTrue(RolloutUtils.isWithinRollout(100));
        assertFalse(RolloutUtils.isWithinRollout(bucket));
        assertTrue(RolloutUtils.isWithinRollout(bucket + 1));
    }

    @Test
    public void theServerConfigGivesThePercentOrTheLastDigitsLetIn() throws Exception {
        // The device's own last digit, e.g. '7' for number 2147483647. The in key lists only that
        // digit and the out key lists the other nine.
        char digit = (char) ('0' + RolloutUtils.getDeviceNumber() % 10);
        String others = "0123456789".replace(String.valueOf(digit), "");
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.test.rollout_all", "100")
                .put("listen.test.rollout_none", "0")
                .put("listen.test.digits_in", "" + digit)
                .put("listen.test.digits_out", others));

        // isEnabled reads the key's text as a percent for this device's bucket: "100" is on, "0"
        // is off, and a key with no value counts as off.
        assertTrue(RolloutUtils.isEnabled(new ConfigKey("listen.test.rollout_all")));
        assertFalse(RolloutUtils.isEnabled(new ConfigKey("listen.test.rollout_none")));
        assertFalse(RolloutUtils.isEnabled(new ConfigKey("listen.test.missing")));
        assertTrue(RolloutUtils.matchesLastDigit(new ConfigKey("listen.test.digits_in")));
        assertFalse(RolloutUtils.matchesLastDigit(new ConfigKey("listen.test.digits_out")));
        // A missing key lets no device in, unless the caller's default names every digit.
        assertFalse(RolloutUtils.matchesLastDigit(new ConfigKey("listen.test.missing")));
        assertTrue(RolloutUtils.matchesLastDigitOf(new ConfigKey("listen.test.missing"), "0123456789"));
    }
}

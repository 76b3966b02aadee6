package com.zaltatro.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What requests carry and the app decides by: the device ids (mid, uuid), the server clock the
 * app keeps in step with, sample draws by rate, and dp sizes on the screen's density.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    // The clock offset is process-wide: put it back in step with the local clock.
    @After
    public void localClock() {
        SystemUtils.syncServerTime(System.currentTimeMillis());
    }

    @Test
    public void theDeviceIdsSentWithRequestsAreStable() {
        String mid = SystemUtils.getAppIdentifier(app);
        assertEquals(new java.math.BigInteger(Md5Hasher.md5(SystemUtils.getDeviceId(app)), 16).toString(), mid);
        assertEquals(mid, SystemUtils.getMid(app));

        String uuid = SystemUtils.getDeviceUuid(app);
        assertTrue(uuid, uuid.matches("[0-9]+"));
        assertEquals(uuid, SystemUtils.getAppUuid());
    }

    @Test
    public void theServerClockIsTakenInSecondsOrMillisecondsAndKeptAsAnOffset() {
        long now = System.currentTimeMillis();
        SystemUtils.syncServerTime(now / 1000L + 3600L);
        assertEquals(3600, SystemUtils.getSyncTimeDiff(), 2);
        assertEquals(now + 3600000L, SystemUtils.getServerTime(), 3000L);

        SystemUtils.syncServerTime(now - 120000L);
        assertEquals(-120, SystemUtils.getSyncTimeDiff(), 2);
        assertEquals(now - 120000L, SystemUtils.getServerTime(), 3000L);

        // No server time given: the last offset stays.
        SystemUtils.syncServerTime(0L);
        assertEquals(-120, SystemUtils.getSyncTimeDiff(), 2);
    }

    @Test
    public void aSampleRateOfNothingNeverPicksAndOfAllAlwaysDoes() {
        for (int i = 0; i < 50; i++) {
            assertFalse(SystemUtils.isPickedUp(0f));
            assertFalse(SystemUtils.isPickedUp(-1f));
            assertTrue(SystemUtils.isPickedUp(1f));
            assertFalse(SystemUtils.isPickedByPercent(0));
            assertTrue(SystemUtils.isPickedByPercent(100));
            assertFalse(SystemUtils.isPickedByPercent(0f));
            assertTrue(SystemUtils.isPickedByPercent(150f));
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpSizesScaleByTheScreenDensityRounded() {
        assertEquals(30, SystemUtils.dipToPx(10f));
        assertEquals(2, SystemUtils.dipToPx(0.5f));
        assertEquals(45, SystemUtils.dipToPxWith(app, 15f));
        assertEquals(10, SystemUtils.pxToDip(30f));
        assertEquals(1, SystemUtils.pxToDip(2f));
    }
}

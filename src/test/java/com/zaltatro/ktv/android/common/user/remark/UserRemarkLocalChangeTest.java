package com.zaltatro.ktv.android.common.user.remark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A remark the user sets is kept as a local change (BatchGetRemarksProtocol.toJson into the
 * remark cache) until the server copy arrives; the next UserRemark for the same user (after a
 * restart) loads that change back with BatchGetRemarksProtocol.parseRemarks and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRemarkLocalChangeTest {

    @Test
    public void aRemarkSetBeforeARestartIsShownByTheNextInstance() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Handler handler = new Handler(Looper.getMainLooper());

        UserRemark before = new UserRemark(1001L, handler);
        before.setRemark(42L, "Old friend");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Old friend", before.getRemark(42L));
        before.release();

        UserRemark after = new UserRemark(1001L, handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Old friend", after.getRemark(42L));
        after.release();
    }
}

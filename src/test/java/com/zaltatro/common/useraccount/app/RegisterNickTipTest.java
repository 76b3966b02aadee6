package com.zaltatro.common.useraccount.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGInputEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.process3.ProcessType;

/**
 * The registration's last step marks a nickname with characters it does not take with the tip
 * icon and an error tip; typing a good nickname then takes both away.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterNickTipTest {

    @Test
    public void aGoodNicknameTakesTheErrorTipAway() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegByMobileCompleteActivity.class)
                .putExtra(RegBaseFragment.KEY_REG_MOBILE, "13800000000")
                .putExtra(RegBaseFragment.KEY_REG_BY_MOBILE_CODE, "123456")
                .putExtra("login_source_type", "");
        ActivityController<RegByMobileCompleteActivity> controller =
                Robolectric.buildActivity(RegByMobileCompleteActivity.class, intent).setup();
        try {
            RegByMobileCompleteActivity page = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            KGInputEditText nickInput = page.findViewById(R.id.kg_reg_nickname_et);

            nickInput.setText("a b");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(nickInput.isTipIconShowing());
            assertTrue(page.completeFragment.tipPopup.isShowing());

            nickInput.setText("小明");
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(nickInput.isTipIconShowing());
            assertFalse(page.completeFragment.tipPopup.isShowing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}

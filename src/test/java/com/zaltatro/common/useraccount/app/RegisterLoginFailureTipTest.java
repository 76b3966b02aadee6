package com.zaltatro.common.useraccount.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import account.Snapshot;
import app.process3.ProcessType;
import app.report5.ConfigEntry;

/**
 * The login that follows a phone registration (RegByMobileCompleteFragment.startLogin) fails with
 * 30712: the page tells the user the number is already registered, as its own handling of that
 * code says, instead of a generic system error with the code. The login service is a stand-in that
 * never answers with a failure, so the page's login answer handler gets the failure directly.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginFailureTipTest {

    @Test
    public void aLoginRefusedWith30712SaysTheNumberIsAlreadyRegistered() throws Exception {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegByMobileCompleteActivity.class)
                .putExtra(RegBaseFragment.KEY_REG_MOBILE, "13800000000")
                .putExtra(RegBaseFragment.KEY_REG_BY_MOBILE_CODE, "123456")
                .putExtra("login_source_type", "");
        ActivityController<RegByMobileCompleteActivity> controller =
                Robolectric.buildActivity(RegByMobileCompleteActivity.class, intent).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            RegByMobileCompleteFragment page = controller.get().completeFragment;

            // The answer handler startLogin hands to the login request.
            UserLoginResultHandler handler = null;
            for (int i = 1; i < 100 && handler == null; i++) {
                Class<?> c;
                try {
                    c = Class.forName(RegByMobileCompleteFragment.class.getName() + "$" + i);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (UserLoginResultHandler.class.isAssignableFrom(c)
                        && "startLogin".equals(c.getEnclosingMethod().getName())) {
                    java.lang.reflect.Constructor<?> ctor = c.getDeclaredConstructor(
                            RegByMobileCompleteFragment.class, Snapshot.class, ConfigEntry.class);
                    ctor.setAccessible(true);
                    handler = (UserLoginResultHandler) ctor.newInstance(page, new Snapshot(), new ConfigEntry());
                }
            }

            UserData refused = new UserData();
            refused.setErrorCode(30712);
            handler.onFailure(refused, null);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}

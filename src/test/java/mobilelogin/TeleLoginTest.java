package mobilelogin;

import static org.junit.Assert.assertArrayEquals;

import com.zaltatro.common.useraccount.app.RegByMobileVerdifyFragment;
import com.zaltatro.common.useraccount.app.presenter.MobileQuickClickManager;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import account.Snapshot;

/**
 * The register pages' one-click login (MobileQuickClickManager.startTeleLogin, with what
 * onQuickLoginSuccess gave: number, security param, access token, operator, access key) signs in
 * as the quick login's own startLoginNow does: the number as the account, the access token as iso
 * and the access key as token.
 */
@RunWith(RobolectricTestRunner.class)
public class TeleLoginTest {

    @Test
    public void theRegisterPagesLoginSignsInWithTheNumberAndItsAccessTokenAndKey() throws Exception {
        final Object[][] login = new Object[1][];
        LoginPresenter presenter = new LoginPresenter(null, "src", 3) {
            @Override
            public void startAccountLogin(String phoneNumber, String userId, LoginExtraEntity.TeleSecurityParam param,
                                          String iso, int type, String token, Snapshot snapshot, String captcha) {
                login[0] = new Object[]{phoneNumber, param, iso, type, token, snapshot};
            }
        };
        MobileQuickClickManager manager = new MobileQuickClickManager(new RegByMobileVerdifyFragment(), "src");
        Field field = MobileQuickClickManager.class.getDeclaredField("loginPresenter");
        field.setAccessible(true);
        field.set(manager, presenter);
        LoginExtraEntity.TeleSecurityParam param = new LoginExtraEntity.TeleSecurityParam();
        Snapshot snapshot = new Snapshot();

        manager.startTeleLogin("138****0000", null, param, "access-token", 3, "access-key", snapshot, "pwd");

        assertArrayEquals(new Object[]{"138****0000", param, "access-token", 3, "access-key", snapshot}, login[0]);
    }
}

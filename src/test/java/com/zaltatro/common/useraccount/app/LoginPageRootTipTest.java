package com.zaltatro.common.useraccount.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import app.process3.ProcessType;
import device.info.DeviceInfo2;

/**
 * The login page warns of a rooted phone ("当前处于root环境") only on a rooted phone: a phone of
 * a given brand that is not rooted opens the page without the warning.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPageRootTipTest {

    @Test
    public void anUnrootedPhoneOfAnyBrandGetsNoRootWarning() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ShadowBuild.setBrand("HUAWEI");
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowBuild.setTags("release-keys");
        assertFalse(DeviceInfo2.isRooted());

        ActivityController<KgUserLoginAndRegActivity> controller =
                Robolectric.buildActivity(KgUserLoginAndRegActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowToast.showedToast("当前处于root环境，请注意账号安全"));
        controller.destroy();
    }
}

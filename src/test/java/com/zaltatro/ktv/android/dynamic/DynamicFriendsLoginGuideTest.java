package com.zaltatro.ktv.android.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.core2.MainFragmentFactory;
import app.process3.ProcessType;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.ktv.android.common.global.GlobalUser;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import router2.Router;

/**
 * The KTV friends' feed, opened by its route for a signed-out user, shows its login guide; its
 * login button opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicFriendsLoginGuideTest {

    private ActivityController<MediaActivity> controller;

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void aSignedOutUsersLoginButtonOpensTheLoginPage() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // Signed out, whatever an earlier test left.
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        GlobalUser.getOrCreateUserInfo().playerId = 0;
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();

        Router.getInstance().buildUriRoute(Uri.parse("kgrouter://com.zaltatro.android/312254774")).navigate();
        idle();

        View page = ((DynamicFriendsFragment) TopFragmentProvider.getCurrentFragment()).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ktv_login_guide_layout).getVisibility());
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            // the activities the main screen started before the tap
        }
        page.findViewById(R.id.ktv_btn_login).performClick();
        idle();
        assertEquals(KgUserLoginAndRegActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.zaltatro.common.useraccount.entity;

import static org.junit.Assert.assertEquals;

import app.model12.ThirdAuthInfo;
import app.process3.ProcessType;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.slide.ILoginView;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import java.lang.reflect.Field;

import login2.AutoLoginPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * At start the auto login first restores the kept user (the user data built from the saved
 * settings) as the signed-in user, so the saved nickname is the user's nickname again.
 */
@RunWith(RobolectricTestRunner.class)
public class KeptUserNicknameTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        CommonSettingPrefs.getInstance().clear();
        CommonEnvManager.clearUserData();
        Field instance = LoginHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theAutoLoginRestoresTheSavedNickname() {
        CommonSettingPrefs.getInstance().putString(CommonSettingPrefs.Keys.NICK_NAME, "Lin");
        // the kept login: user id and token
        ThirdAuthInfo login = CommonEnvManager.getLoginInfo();
        login.timestamp = 42L;
        login.title = "token";
        login.url = "long-token";

        new AutoLoginPresenter(new ILoginView() {
            @Override public void onLoginStarted() { }
            @Override public void onLoginFinished(boolean success) { }
        }, RuntimeEnvironment.getApplication()).autoLogin();
        ShadowLooper.idleMainLooper();

        assertEquals("Lin", CommonEnvManager.getNickname());
    }
}

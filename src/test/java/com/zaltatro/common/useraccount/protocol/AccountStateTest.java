/*
 * Checks the account state held in process-wide singletons. Before each test, the process entry is
 * set up and the cached CommonSettingPrefs and LoginHelper instances are cleared. Afterwards the
 * stored settings are wiped, a global long is reset, the singletons are cleared again and the
 * static isLoggingIn flag is lowered. Login callbacks record their names in the heard list, so the
 * order in which they fire can be compared as one string.
 */
package com.zaltatro.common.useraccount.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.process3.ProcessType;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.utils.UserDataUtils;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import loadinfo.LoadInfo2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account state: a new install is signed out, and with no login service in this build a login
 * request answers "not signed in" and leaves it so.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStateTest {

    /**
     * Holds the names of the callbacks that fired, in order. There is one list per test, since
     * JUnit builds a new instance of the class for each test method.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // The singletons are dropped after the process setup, so each test starts with no cached
        // settings or login helper, whatever the setup or an earlier test left behind.
        dropSingletons();
    }

    // Settings and login info are process-wide singletons: drop what this test wrote.
    @After
    public void tearDown() throws Exception {
        CommonSettingPrefs.getInstance().clear();
        GlobalVariableAccess.getInstance().setLong(8, 0L);
        dropSingletons();
        // isLoggingIn is static and one test raises it. It is lowered here so that a failing run
        // cannot leave it raised for the next test.
        UserLogin.isLoggingIn = false;
    }

    /**
     * Sets the static field named instance to null on both classes by reflection. A class without
     * that field throws NoSuchFieldException, which fails setUp or tearDown.
     */
    private static void dropSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{CommonSettingPrefs.class, LoginHelper.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private UserLogin login() {
        UserLogin login = new UserLogin("test_page");
        // Every handler method only appends its name, so the test sees which of the four results
        // arrived and in what order.
        login.setResultHandler(new UserLogin.LoginResultHandler() {
            @Override
            public void onSuccess(UserData userData, int loginType, LoadInfo2 loadInfo) {
                heard.add("success");
            }

            @Override
            public void onEmptyResponse(LoadInfo2 loadInfo) {
                heard.add("empty");
            }

            @Override
            public void onLoginComplete(boolean success, String uid, String uname, String info, String errorMsg, LoadInfo2 loadInfo) {
                heard.add("complete");
            }

            @Override
            public void onFailure(UserData loginResult, LoadInfo2 loadInfo) {
                heard.add("failure");
            }
        });
        return login;
    }

    @Test
    public void aNewInstallIsNotSignedIn() {
        assertFalse(CommonEnvManager.isLoggedIn());
        assertEquals(0L, CommonEnvManager.getUserId());
        assertFalse(CommonEnvManager.hasUserId());
        assertEquals(0L, CommonEnvManager.getUserIdFromSettings());
    }

    @Test
    public void aLoginRequestAnswersNotSignedInAndLeavesTheAccountSignedOut() {
        UserLogin login = login();
        login.setLoginCallback(new LoginCallback() {
            @Override
            public void onLoginError(LoadInfo2 loadInfo) {
                heard.add("error");
            }

            @Override
            public void onLoginSuccess(UserData userData, int loginType, LoadInfo2 loadInfo) {
                heard.add("callback success");
            }
        });
        // Raised first, so the assertion below shows that the failed request lowers it again.
        UserLogin.isLoggingIn = true;
        login.loginByMobileCode("13800000000", "1234", RuntimeEnvironment.getApplication(), null, 3);

        // The result handler's empty response comes before the login callback's error, and neither
        // success callback fires.
        assertEquals("[empty, error]", heard.toString());
        assertFalse(UserLogin.isLoggingIn);
        assertFalse(CommonEnvManager.isLoggedIn());

        // A cancelled callback hears nothing more.
        heard.clear();
        LoginCallback cancelled = new LoginCallback() {
            @Override
            public void onLoginError(LoadInfo2 loadInfo) {
                heard.add("error");
            }
        };
        cancelled.cancel();
        login.setLoginCallback(cancelled);
        // Token login ends like the code login did, with the result handler reporting empty. A
        // second entry would mean the cancelled callback still ran.
        login.loginByToken(true, 1, "name", "42", "token", RuntimeEnvironment.getApplication());
        assertEquals("[empty]", heard.toString());
    }

    // The id is kept in the process's global variables (the twin service built on first use).
    @Test
    public void theSignedInUserIdIsKeptUntilTheUserDataIsCleared() {
        CommonEnvManager.setUserId(42L);
        assertEquals(42L, CommonEnvManager.getUserIdFromSettings());
        CommonEnvManager.clearUserData();
        assertEquals(0L, CommonEnvManager.getUserIdFromSettings());
    }

    // What a login saves is what the next start's auto-login loads.
    @Test
    public void theSavedUserDataIsLoadedBack() {
        UserData saved = UserData.create();
        saved.setTrueName("Name");
        saved.setSex(1);
        UserDataUtils.saveUserData(saved);

        assertEquals("Name", UserDataUtils.loadUserDataFromSettings().getTrueName());
    }

    @Test
    public void aStoredUserIdIsReadOnlyWhileTheCompatLoginIsOn() {
        CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
        prefs.putLong(CommonSettingPrefs.Keys.USER_ID, 42L);
        // A stored USER_ID alone reads as 0 while LOGIN_COMPAT_ENABLED is unset.
        assertEquals(0L, CommonEnvManager.getUserIdFromSettings());

        prefs.putBoolean(CommonSettingPrefs.Keys.LOGIN_COMPAT_ENABLED, true);
        assertEquals(42L, CommonEnvManager.getUserIdFromSettings());

        // Without a stored id, the id of the stored login data.
        prefs.remove(CommonSettingPrefs.Keys.USER_ID);
        prefs.putString(CommonSettingPrefs.Keys.LOGIN_DATA, "{\"userId\":77,\"token\":\"t\"}");
        // LOGIN_DATA is read as JSON and its userId taken, here 77. Text that does not parse gives
        // 0.
        assertEquals(77L, CommonEnvManager.getUserIdFromSettings());
        prefs.putString(CommonSettingPrefs.Keys.LOGIN_DATA, "not json");
        assertEquals(0L, CommonEnvManager.getUserIdFromSettings());
    }
}

package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webentity.WebRequest;

/**
 * A web page asks for the signed-in user (command 101): its nickName is the user's nickname, not
 * the account's user name.
 */
@RunWith(RobolectricTestRunner.class)
public class WebUserInfoNicknameTest {

    private static final String URL = "https://h5.example.test/activity/index.html";

    /** The web page's fragment. */
    public static class WebPage extends DelegateFragment {
    }

    @After
    public void tearDown() {
        CommonEnvManager.clearUserData();
    }

    @Test
    public void thePageGetsTheUsersNicknameAsNickName() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // The signed-in user, as the sign-in keeps it.
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        CommonEnvManager.setUserName("lin_2024");
        CommonEnvManager.setNickname("Lin");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebPage page = new WebPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        WebBridgeManager manager = new WebBridgeManager(0, URL, null, page, new WebBridgeManager.HandlerConfig());

        JSONObject user = new JSONObject(manager.invoke(new WebRequest(101, "", URL)));

        assertEquals(1, user.getInt("status"));
        assertEquals("Lin", user.getString("nickName"));
    }
}

package login2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.broadcast.BroadcastUtils;
import app.model12.ThirdAuthInfo;
import app.process3.ProcessType;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.slide.ILoginView;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * With a kept login but no network, the auto login signs the kept user in offline and announces
 * it with "com.zaltatro.android.user_login_success" (auto-login flag set), which the app's login
 * listeners (the musical-note tasks, the AB test cache, the mine tab, ...) take on the local
 * channel (BroadcastUtils.registerLocalReceiver), as they take every other login success.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineAutoLoginBroadcastTest {

    private Object keptChannel;

    @Before
    public void setUp() throws Exception {
        // a fresh process's local channel: no receivers left by the pages earlier tests opened
        Field channel = LocalBroadcastManager.class.getDeclaredField("mInstance");
        channel.setAccessible(true);
        keptChannel = channel.get(null);
        channel.set(null, null);
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // the earlier channel back, with the receivers registered once for the whole process
        Field channel = LocalBroadcastManager.class.getDeclaredField("mInstance");
        channel.setAccessible(true);
        channel.set(null, keptChannel);
        CommonSettingPrefs.getInstance().clear();
        CommonEnvManager.clearUserData();
        Field instance = LoginHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void anOfflineAutoLoginTellsTheLocalLoginListeners() {
        // the kept login: user id and token
        ThirdAuthInfo login = CommonEnvManager.getLoginInfo();
        login.timestamp = 42L;
        login.title = "token";
        login.url = "long-token";
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        final List<Boolean> heard = new ArrayList<>();
        BroadcastReceiver loginListener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getBooleanExtra("key_login_type", false));
            }
        };
        BroadcastUtils.registerLocalReceiver(loginListener, new IntentFilter("com.zaltatro.android.user_login_success"));
        try {
            new AutoLoginPresenter(new ILoginView() {
                @Override public void onLoginStarted() { }
                @Override public void onLoginFinished(boolean success) { }
            }, RuntimeEnvironment.getApplication()).autoLogin();
            ShadowLooper.idleMainLooper();
            assertEquals(1, heard.size());
            assertEquals(Boolean.TRUE, heard.get(0));
        } finally {
            BroadcastUtils.unregisterReceiver(loginListener);
        }
    }
}

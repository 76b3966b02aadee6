package login2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * With the early auto-login switch on, the main screen's start (LoginController.initLoginPresenter)
 * runs the auto-login; with no saved token it cannot log in and says so with
 * "com.zaltatro.android.auto_login_faild", whose listener (MessagePusher.LoginStateWatcher, which
 * then rereads the user id) is registered on the local channel (BroadcastUtils.registerLocalReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginFailedBroadcastTest {

    private static final String FAILED = "com.zaltatro.android.auto_login_faild";

    @After
    public void tearDown() {
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void anAutoLoginWithoutASavedTokenTellsTheLocalLoginListenersItFailed() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.switchparam.auto_login_early", "1"));
        final List<String> heard = new ArrayList<>();
        BroadcastReceiver loginWatcher = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        BroadcastUtils.registerLocalReceiver(loginWatcher, new IntentFilter(FAILED));
        try {
            LoginController.getInstance().initLoginPresenter(RuntimeEnvironment.getApplication());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, heard.size());
        } finally {
            BroadcastUtils.unregisterReceiver(loginWatcher);
            LoginController.getInstance().releasePresenter();
        }
    }
}

package app.listenmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.playmode.ColdStartChecker;
import app.process3.ProcessType;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.listenmode.ListenModeStateManager;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A listen mode picked on the feeds player's startup popup (the popup hands the pick to
 * ListenModePlayDelegate): a mode whose songs can't be fetched tells the user and takes the mode
 * back; the two own-song modes (47, 48) ask a signed-out user to log in first and switch nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenModePickTest {

    private Application app;

    @Before
    public void appStarts() {
        app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
    }

    @After
    public void modeCleared() {
        ListenModeStateManager.INSTANCE.resetSwitching();
        ListenModeStateManager.INSTANCE.setSelectedItem(null);
        ColdStartChecker.INSTANCE.clearState();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListenModeItem mode(String id, String name) {
        return new ListenModeItem(id, name, ListenModeItemType.AI_TAG, null, null, null, null);
    }

    @Test
    public void aModeWhoseSongsFailIsTakenBack() throws Exception {
        String failed = app.getString(R.string.listen_mode_switch_failed);
        ListenModePlayDelegate.INSTANCE.onModeSelected(mode("12", "Focus"), true);
        for (int i = 0; i < 400 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertNull("no mode stays selected", ListenModeStateManager.INSTANCE.getSelectedItem());
        assertEquals("the mode's song loader is taken back", "", ColdStartChecker.INSTANCE.currentSceneName());
    }

    @Test
    public void aSignedOutPickOfAnOwnSongModeOpensLogin() {
        assertFalse(ListenModePlayDelegate.INSTANCE.onModeSelected(mode("47", "Mine"), true));
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertNotNull("the login page opens", login);
        assertEquals(KgUserLoginAndRegActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("nothing switched", "", ColdStartChecker.INSTANCE.currentSceneName());
    }
}

package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.boot.startup.ForegroundIndicatorInitTask;
import app.core2.MainFragmentFactory;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.lordaren.tuned.entry.tab.MineTabFragment;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.additionalui.playingbar.BottomTabView;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.framework.setting.operator.CylevelPrefs;

import java.time.Duration;

import notice.MessageDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import popup2.FrequencyRecordStorage;

/**
 * The MV visibility guide: a signed-in user with MV works who opens the mine tab in the main
 * screen's tab bar is shown the guide (MineTabFragment's resume asks MvVisibilityGuide, which shows
 * it only while the mine tab is the page on top). The main page named its selected tab by the tab
 * fragment's class name, not by the tab type ("mine") that the guide and the other main-page checks
 * compare, and it marked the tab selected only after the tab had resumed: the guide never showed.
 */
@RunWith(RobolectricTestRunner.class)
public class MvVisibilityGuideTest {

    private LoopbackServer server;
    private ActivityController<MediaActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The app's start is over (a dialog asked for during the start waits for it).
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // The main screen's dialogs share the process-wide regulator: none an earlier test left queued holds the guide back.
        DialogRegulator.clearQueues();
        // The boot's foreground indicator (the main-page dialog checks read its current activity).
        new ForegroundIndicatorInitTask().run();
        // The dialog rules were fetched a moment ago (the dialog queue does not ask the server).
        new FrequencyRecordStorage().writeRecords(new JSONObject().put("time", System.currentTimeMillis()).toString());
        server = new LoopbackServer();
        // The user's video list holds one work.
        server.answer(200, "{\"status\":1,\"data\":{\"list\":[{\"video_id\":1}]}}");
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.url.cylevel.get_user_video_list", server.url("/video_list")));
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        // The main screen's start registers the maker of the main tabs (CreateStartPhaseArranger).
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
    }

    @After
    public void tearDown() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (controller != null) {
            controller.destroy();
        }
        MvVisibilityGuide.cancel();
        // The main screen's dialogs share the process-wide regulator: none is left queued for the next test.
        DialogRegulator.clearQueues();
        CylevelPrefs.instance.remove("mv_visibility_guide_shown_42");
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        ConfigManager2.getInstance().clearCache();
        server.close();
    }

    @Test
    public void theGuideShowsOnTheMineTab() throws InterruptedException {
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        findBar(controller.get().getWindow().getDecorView()).findTabItem("mine").performClick();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(20); // the video list is asked on a worker, the dialog rules too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }

        MainFragmentContainer main = (MainFragmentContainer) controller.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(main.getCurrentTabFragment() instanceof MineTabFragment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof MessageDialog && dialog.isShowing());
        assertEquals("MV作品能管理可见范围了", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    }

    private static BottomTabView findBar(View view) {
        if (view instanceof BottomTabView) {
            return (BottomTabView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BottomTabView found = findBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

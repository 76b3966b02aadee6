package com.zaltatro.android.app.player.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.pendant.entity.HomePendantADBean;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.musicalnote.listensong.ListenSongStagesTaskRecorder;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import webentity.WebRequest;

/**
 * The player's task-center pendant for the listen-song stage task (4013) a web page registered
 * (command 1064): with 60 s and 180 s stages and nothing listened yet, the pendant counts from the
 * task's listening time and shows its progress; it took the recorded time for a start instant and
 * showed every stage as finished.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterPendantProgressTest {

    private static final String URL = "https://h5.example.test/note/index.html";

    /** The web page's fragment. */
    public static class WebPage extends DelegateFragment {
    }

    @Before
    public void start() {
        ReflectionHelpers.setStaticField(MusicalNoteTaskMonitorManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ListenSongStagesTaskRecorder.class, "instance", null);
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
    }

    @After
    public void signOut() {
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        ReflectionHelpers.setStaticField(MusicalNoteTaskMonitorManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ListenSongStagesTaskRecorder.class, "instance", null);
    }

    @Test
    public void theRegisteredStageTaskShowsItsProgressNotAllDone() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebPage page = new WebPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        new WebBridgeManager(0, URL, null, page, new WebBridgeManager.HandlerConfig()).invoke(new WebRequest(1064,
                "{\"task_type\":2,\"task\":{\"taskid\":4013,\"module\":1,\"award_coins\":30,\"limit_type\":1,"
                        + "\"per_award_str\":\"10;20\",\"per_duration_str\":\"60;180\"}}", URL));
        long end = System.currentTimeMillis() + 10000;
        while (ListenSongStagesTaskRecorder.getInstance().getStageState().getStageList() == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // The pendant's content, as its widget makes it.
        PlayerTaskCenterContentViewX content = new PlayerTaskCenterContentViewX(activity, new HomePendantADBean.PlayWidgetConf());
        content.onFragmentResume();
        ShadowLooper.idleMainLooper();

        assertFalse(content.getManager().isFinished());
        assertEquals(0, content.getManager().getCurrentIndex());
        assertEquals(View.VISIBLE, content.progressBar.getVisibility());
        content.onFragmentPause();
    }
}

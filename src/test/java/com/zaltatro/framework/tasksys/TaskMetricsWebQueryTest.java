package com.zaltatro.framework.tasksys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.common.statistics.easytrace.KeyValue;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.tasksys.monitor.KeyValueMatchTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The coupon tasks' progress: a page hands the app its task list (bridge command 855), each event
 * that meets a task condition's rules is counted for that condition (KeyValueMatchTask, as
 * RecordMonitorRunnable runs it once the list is synced), and the page's task query (command 797)
 * answers today's count per condition.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskMetricsWebQueryTest {

    private final List<Integer> taskIds = new ArrayList<>(TaskSysManager.taskIds);

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void clear() throws Exception {
        TaskSysManager.getInstance().clear4();
        TaskSysManager.taskIds.clear();
        TaskSysManager.taskIds.addAll(taskIds);
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void event(String action) {
        new RecordMonitorRunnable(new KeyValueMatchTask(Arrays.asList(new KeyValue("action", action), new KeyValue("page", "home"))))
                .handleCacheResult(true);
    }

    @Test
    public void eventsMeetingATaskConditionAreCountedInThePagesTaskQuery() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KGFlexoWebActivity.class)
                .putExtra("web_url", "https://example.com/");
        ActivityController<KGFlexoWebActivity> controller = Robolectric.buildActivity(KGFlexoWebActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KGFelxoWebFragment page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof KGFelxoWebFragment) page = (KGFelxoWebFragment) f;
        }
        JSONObject rule = new JSONObject().put("count", 1).put("opt0", new JSONArray().put(new JSONObject().put("action", "play")));
        JSONObject task = new JSONObject().put("task_id", 501).put("task_type", 1).put("series_type", 1)
                .put("conditions", new JSONArray().put(new JSONObject().put("action_id", "3001").put("value", 3).put("type", 1).put("extend", rule)));
        page.getProxy().superCall(855, new JSONObject().put("taskInfo", new JSONArray().put(task)).toString());

        event("play");
        event("pause");
        event("play");

        JSONArray result = new JSONObject(page.getProxy().superCall(797, "{}")).getJSONArray("result");
        assertEquals(1, result.length());
        assertEquals(501, result.getJSONObject(0).getInt("task_id"));
        JSONObject condition = result.getJSONObject(0).getJSONArray("conditions").getJSONObject(0);
        assertEquals(3001, condition.getInt("action_id"));
        assertEquals(2, condition.getInt("count"));
        controller.destroy();
    }
}

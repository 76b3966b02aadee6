package com.zaltatro.android.app.floattask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import de.greenrobot.event.EventBus;
import event.TaskHubShowEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A shown media task (task type 1, listed in the hub's task list without an edge icon) resumes
 * while a song plays (the state the mini-program page reports): the task hub's refresh builds the
 * hub window with the context the refresh hands it and announces the shown hub (TaskHubShowEvent).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskHubShowTest {

    private final List<TaskHubShowEvent> shown = new ArrayList<>();

    public void onEventMainThread(TaskHubShowEvent event) {
        shown.add(event);
    }

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        FloatTaskManager.getInstance().release();
    }

    @Test
    public void aResumedMediaTaskShowsTheTaskHub() throws InterruptedException {
        TaskItemEntity mediaTask = new TaskItemEntity();
        mediaTask.setTaskType(1);
        mediaTask.setTaskState(2);
        mediaTask.setLabel("media");
        mediaTask.setId("media_task_demo");
        mediaTask.setShow(true);
        FloatTaskManager.getInstance().onTaskStateUpdated(-2, 2);
        FloatTaskManager.getInstance().onTaskResume(mediaTask);

        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Thread.sleep(20);
        }

        assertEquals(1, shown.size());
    }
}

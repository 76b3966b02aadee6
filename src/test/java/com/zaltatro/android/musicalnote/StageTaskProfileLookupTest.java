package com.zaltatro.android.musicalnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProfile;

import app.musicalnote.DiskJsonCache;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MusicalNoteTaskManager.findTask(id) looks the task up in the profile it restored from disk; the
 * listen-stages recorder reads task 4013's fast-circle switch through it. A task the profile does
 * not hold is answered null (it handed back the last task of the list, a different task).
 */
@RunWith(RobolectricTestRunner.class)
public class StageTaskProfileLookupTest {

    @Before
    public void start() throws Exception {
        // The manager reads the profile once, when it is made: drop one an earlier test made.
        Field instance = MusicalNoteTaskManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void findTaskAnswersOnlyTheTaskWithThatId() {
        MusicalNoteTaskProfile profile = new Gson().fromJson("{\"status\":1,\"data\":{\"task\":["
                + "{\"taskid\":4013,\"open\":1,\"fast_circle_open\":0},"
                + "{\"taskid\":23,\"open\":1}],\"states\":[]}}", MusicalNoteTaskProfile.class);
        new DiskJsonCache(MusicalNoteTaskProfile.class.getName()).putObject(profile);

        MusicalNoteTaskManager manager = MusicalNoteTaskManager.getInstance();

        MusicalNoteTaskProfile.DataBean.TaskBean stages = manager.findTask(4013);
        assertEquals(4013, stages.getTaskid());
        assertFalse(stages.isFastCircle());
        // 1148 is not in the profile: no task, not task 23 (whose missing switch reads as fast)
        assertNull(manager.findTask(1148));
    }
}

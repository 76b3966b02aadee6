package com.zaltatro.common.database.test;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListAdapter;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The database test screen seeds the profile table through the app's database provider and lists
 * the rows whose id ends in 1.
 */
@RunWith(RobolectricTestRunner.class)
public class TestDatabaseActivityTest {

    @Test
    public void theScreenListsTheSeededRowsWhoseIdEndsInOne() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        TestDatabaseActivity activity = Robolectric.buildActivity(TestDatabaseActivity.class).setup().get();
        ListAdapter adapter = activity.getListAdapter();
        assertEquals(2, adapter.getCount());
    }
}

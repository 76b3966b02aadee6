package com.zaltatro.android.app.userfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.process3.ProcessType;
import com.zaltatro.common.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.userfeedback.history.FeedbackListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The feedback page's title bar holds the "my feedback" entry the page turns on and gives its
 * callback: a tap opens the list of the user's past feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackHistoryEntryTest {

    @Test
    public void theMyFeedbackEntryOpensTheFeedbackHistory() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<FeedBackFragment> controller =
                Robolectric.buildActivity(FeedBackFragment.class, new Intent(app, FeedBackFragment.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FeedBackFragment page = controller.get();

        TextView entry = page.findViewById(R.id.common_title_bar_txt_btn_feedback);
        assertNotNull("the title bar has the my-feedback entry", entry);
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertEquals(app.getString(R.string.my_feedback), entry.getText().toString());
        assertTrue(entry.performClick());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FeedbackListFragment.class.getName(), next.getComponent().getClassName());
        controller.destroy();
    }
}

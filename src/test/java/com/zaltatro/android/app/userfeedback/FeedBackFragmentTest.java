package com.zaltatro.android.app.userfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.userfeedback.history.FeedbackListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ui.SoftKeyboard;

/**
 * The feedback page. The 60-character cap belongs to the missing-song name only: after a look at
 * that type, the suggestion box gets its own text back whole and takes longer text again. Its title
 * bar holds the "my feedback" entry the page turns on and gives its callback: a tap opens the list
 * of the user's past feedback. The contact field's keyboard action submits the form.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackFragmentTest {

    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FeedBackFragment> controller;
    private FeedBackFragment page;

    @Before
    public void open() {
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        controller = Robolectric.buildActivity(FeedBackFragment.class, new Intent(app, FeedBackFragment.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        page = controller.get();
    }

    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void theSongNameCapDoesNotStayOnTheSuggestionBox() {
        RadioButton suggest = page.findViewById(R.ViewIdResources.suggest);
        RadioButton lack = page.findViewById(R.ViewIdResources.lack);
        EditText content = page.findViewById(R.ViewIdResources.feed_content);
        suggest.performClick();
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 80; i++) {
            longText.append((char) ('a' + i % 26));
        }
        content.setText(longText);

        lack.performClick();
        content.setText("missing song");
        suggest.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("the suggestion comes back whole", longText.toString(), content.getText().toString());
        content.append("!");
        assertEquals(81, content.length());
    }

    @Test
    public void theMyFeedbackEntryOpensTheFeedbackHistory() {
        TextView entry = page.findViewById(com.zaltatro.common.R.id.common_title_bar_txt_btn_feedback);
        assertNotNull("the title bar has the my-feedback entry", entry);
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertEquals(app.getString(com.zaltatro.common.R.string.my_feedback), entry.getText().toString());
        assertTrue(entry.performClick());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FeedbackListFragment.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theContactsKeyboardActionSubmitsTheForm() {
        EditText contact = page.findViewById(R.ViewIdResources.feed_contact);
        contact.setText("qq 123");
        SoftKeyboard.pressAction(contact);
        shadowOf(Looper.getMainLooper()).idle();

        // The submit checks the form: the suggestion box is still empty.
        assertEquals("qq 123", contact.getText().toString());
        assertEquals(app.getString(com.zaltatro.common.R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
    }
}

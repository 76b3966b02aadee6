package com.zaltatro.android.app.userfeedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The 60-character cap belongs to the missing-song name only: after a look at that type, the
 * suggestion box gets its own text back whole and takes longer text again.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackContentLengthTest {

    @Test
    public void theSongNameCapDoesNotStayOnTheSuggestionBox() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<FeedBackFragment> controller =
                Robolectric.buildActivity(FeedBackFragment.class, new Intent(app, FeedBackFragment.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FeedBackFragment page = controller.get();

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
        controller.destroy();
    }
}

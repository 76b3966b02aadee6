/*
 * Drives the lite-survey page inside a MediaActivity. After process setup, the page is opened
 * through TopFragmentProvider, the looper is advanced so the open goes through, and the page's own
 * views are clicked. A click on the H5 entry must leave a KGFelxoWebFragment whose web_url
 * argument holds the full survey address. Writing zero into the id field and clicking the
 * inner-view entry must raise the refusal toast.
 */
package com.zaltatro.android.app.util.survey.lite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.TopFragmentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;

import java.time.Duration;

/**
 * The lite-survey page, opened as its route (577927894) opens it: its H5 entry opens the default
 * survey (id 8, business data "123") in the web page; its inner-view entry refuses an id of zero.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteSurveyFragmentTest {

    @Test
    public void theH5EntryOpensTheSurveyWebPageAndAZeroIdIsRefused() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        TopFragmentProvider.openFragment(LiteSurveyFragment.class, null);
        // A page opened within the framework's continuous-open interval of the last one is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View page = find(controller, LiteSurveyFragment.class).getView();

        page.findViewById(R.ViewIdResources.tv_h5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The looper was idled after the click, so the web fragment it opened is attached and find
        // can return it.
        String url = find(controller, KGFelxoWebFragment.class).getArguments().getString("web_url");
        assertEquals("https://activity.example/quest/v-6d1e86fe/index.html?id=8&businessData=123", url);

        ((EditText) page.findViewById(R.ViewIdResources.et_id)).setText("0");
        page.findViewById(R.ViewIdResources.tv_inner_view).performClick();
        // The toast text is compared exactly, so any change to the page's message fails this
        // check.
        assertEquals("id无效", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    /**
     * Walks the activity's attached fragments in manager order and returns the first instance of
     * type, cast to it. With no match it throws an AssertionError naming the class, so a missing
     * page fails the test instead of yielding null.
     */
    private static <T extends Fragment> T find(ActivityController<MediaActivity> controller, Class<T> type) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " open");
    }
}

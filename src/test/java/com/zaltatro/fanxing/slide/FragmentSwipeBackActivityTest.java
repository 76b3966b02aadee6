package com.zaltatro.fanxing.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The live pages' swipe-back container (FragmentSwipeBackActivity) hosts the page its intent names
 * (EXTRA_CLASS) with the intent's extras, and hands the page the results it waits for.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentSwipeBackActivityTest {

    /** A hosted live page. */
    public static class Page extends Fragment implements OnActivityResultHandler {
        int lastRequest;
        int lastResult;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            lastRequest = requestCode;
            lastResult = resultCode;
        }
    }

    @Test
    public void theContainerHostsTheNamedPageAndHandsItItsResult() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentSwipeBackActivity.class)
                .putExtra(FragmentSwipeBackActivity.EXTRA_CLASS, Page.class.getName())
                .putExtra("room_id", 42L);
        ActivityController<FragmentSwipeBackActivity> controller = Robolectric.buildActivity(FragmentSwipeBackActivity.class, intent).setup();
        FragmentSwipeBackActivity activity = controller.get();

        Fragment hosted = activity.getSupportFragmentManager().findFragmentById(R.id.fx_fragment_container);
        assertNotNull(hosted);
        assertTrue(hosted instanceof Page);
        assertEquals(42L, hosted.getArguments().getLong("room_id"));
        assertTrue(hosted.getArguments().getBoolean(FragmentSwipeBackActivity.EXTRA_FROM_ACTIVITY));

        activity.startActivityForResult(new Intent("x.y"), 10103);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(10103, ((Page) hosted).lastRequest);
        assertEquals(Activity.RESULT_OK, ((Page) hosted).lastResult);
        controller.pause().stop().destroy();
    }
}

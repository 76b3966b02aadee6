package com.zaltatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.skin.SkinLocalSolidColorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The fragment container page, opened with the extras the share panel's group-photo item gives it
 * (the page's class under "fragment_class", its arguments under "fragment_args"), shows that page in
 * its container with those arguments. The group-photo item and its page are not built yet, so a
 * built page of the app stands in for the one it names.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentContainerHostsPageTest {

    @Test
    public void theNamedPageIsShownWithItsArguments() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Bundle args = new Bundle();
        args.putString("from", "share_panel");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("fragment_class", SkinLocalSolidColorFragment.class.getName())
                .putExtra("fragment_args", args);
        ActivityController<FragmentContainerActivity> controller =
                Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = controller.get().getSupportFragmentManager().findFragmentById(com.zaltatro.common.R.id.fl_fragment);
        assertNotNull("no page in the container", page);
        assertTrue(page instanceof SkinLocalSolidColorFragment);
        assertEquals("share_panel", page.getArguments().getString("from"));
        View container = controller.get().findViewById(com.zaltatro.common.R.id.fl_fragment);
        assertTrue(page.isResumed() && page.getView().getParent() == container);
        controller.destroy();
    }
}

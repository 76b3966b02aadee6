package com.zaltatro.android.skin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.AbsFrameworkFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The downloaded-skins page, opened as the skin centre's manage link opens it, closes on its title bar's back button. */
@RunWith(RobolectricTestRunner.class)
public class SkinManageBackButtonTest {

    @Test
    public void theBackButtonClosesTheDownloadedSkinsPage() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        NavigationUtils.openSkinManage((AbsFrameworkFragment) TopFragmentProvider.getCurrentDelegate().getCurrentFragment(), 1);
        idle();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        SkinManageActivity page = null;
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof SkinManageActivity && f.getView() != null) {
                page = (SkinManageActivity) f;
            }
        }
        assertNotNull(page);
        View back = page.getView().findViewById(R.ViewIdResources.common_title_bar_btn_back);
        assertNotNull(back);
        back.performClick();
        idle();
        assertTrue(!fragments.getFragments().contains(page));
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

package app.ktv.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.ktv.android.main.activity.KtvFunMainFragment;
import com.zaltatro.ktv.android.oblerex.activity.KTVCenterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The KTV fun main page (KtvFunMainFragment) shows its one tab, the sing center, in its pager: the
 * page's tab is made (its createTabFragment) before the pager is set up with the tab slots. Nothing
 * made it, so the pager got an empty slot and the page showed no tab.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvFunMainPageTabTest {

    private ActivityController<KGShareBaseActivity> controller;

    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void thePagerShowsTheSingCenterTab() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        KtvFunMainFragment page = new KtvFunMainFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(page.getCurrentPageFragment()), page.getCurrentPageFragment() instanceof KTVCenterFragment);
        assertTrue(page.getCurrentPageFragment().isAdded());
    }
}

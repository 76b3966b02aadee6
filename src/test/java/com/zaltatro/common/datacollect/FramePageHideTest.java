package com.zaltatro.common.datacollect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.datacollect.util.ConnectorUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Page collection: a frame page (one that hosts a pager) stays registered until a page outside it
 * shows. A tab's frame page nested inside the main frame page stays with it; when the user goes to
 * a page outside both, each of them is hidden and dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class FramePageHideTest {

    /** A page whose view is a frame with a pager and a slot for a child page. */
    public static class FramePage extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle state) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.addView(new ViewPager(inflater.getContext()));
            FrameLayout slot = new FrameLayout(inflater.getContext());
            slot.setId(0x7f0a7001 + getId() % 16);
            root.addView(slot);
            return root;
        }
    }

    /** A plain page. */
    public static class PlainPage extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new FrameLayout(inflater.getContext());
        }
    }

    private static void drain(DataCollector.ForegroundCollector collector) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        collector.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void leavingNestedFramePagesHidesEachOfThem() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        FrameLayout left = new FrameLayout(activity);
        left.setId(0x7f0a6001);
        FrameLayout right = new FrameLayout(activity);
        right.setId(0x7f0a6002);
        content.addView(left);
        content.addView(right);
        activity.setContentView(content);

        FramePage main = new FramePage();
        activity.getSupportFragmentManager().beginTransaction().add(left.getId(), main).commitNow();
        FramePage tab = new FramePage();
        ViewGroup slot = (ViewGroup) ((ViewGroup) main.getView()).getChildAt(1);
        main.getChildFragmentManager().beginTransaction().add(slot.getId(), tab).commitNow();
        PlainPage other = new PlainPage();
        activity.getSupportFragmentManager().beginTransaction().add(right.getId(), other).commitNow();

        DataCollector.ForegroundCollector collector = DataCollector.getLegacyForegroundCollector();
        collector.recordPageShow(activity);
        collector.recordFragmentShow(main);
        collector.recordFragmentShow(tab);
        drain(collector);
        String mainPath = ConnectorUtil.getPathString(main.getView(), null);
        String tabPath = ConnectorUtil.getPathString(tab.getView(), null);
        assertTrue(collector.viewEntries.containsKey(mainPath));
        assertTrue(collector.viewEntries.containsKey(tabPath));

        collector.recordFragmentShow(other);
        drain(collector);
        assertFalse(collector.viewEntries.containsKey(mainPath));
        assertFalse(collector.viewEntries.containsKey(tabPath));
    }
}

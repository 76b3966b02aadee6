package com.zaltatro.ktv.android.common.delegate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.ktv.android.common.activity.KtvBaseLazySwipeFragmentContainer;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.square.SquareFriendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A tabbed KTV page on KtvSwipeDelegate2 (the delegate the lazy swipe container makes, and the KTV
 * and square centers use): when the pager lands on another page, as a swipe leaves it, that page's tab
 * becomes the selected one (it stayed on the old tab). A tab page its container has started (the
 * first swipe delegate's container passes its first start on) starts once: it started again when seen.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipedPageSelectsTabTest {

    /** Two friend tabs on the KTV center's tab strip and pager. */
    public static class TwoTabPage extends KtvBaseLazySwipeFragmentContainer {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.ktv_new_center_fragment, container, false);
        }

        @Override
        public int[] getSwipeIds() {
            return new int[]{R.id.ktv_room_center_tab, R.id.ktv_room_center_viewpager};
        }

        @Override
        public void initContent(Bundle saved, Bundle arguments) {
            addTab("全部", SquareFriendFragment.class);
            addTab("关注", SquareFriendFragment.class);
        }
    }

    /** A friend tab that counts its first starts. */
    public static class CountedTab extends SquareFriendFragment {
        static int firstStarts;

        @Override
        public void onFragmentFirstStart() {
            super.onFragmentFirstStart();
            firstStarts++;
        }
    }

    /** The KTV center's tab strip and pager on the first swipe delegate, which passes its first start on to its tabs. */
    public static class CountedTabPage extends KtvSwipeFragmentContainer {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.ktv_new_center_fragment, container, false);
        }

        @Override
        public void initContentViews(Bundle bundle) {
            setViewIds(R.id.ktv_room_center_tab, R.id.ktv_room_center_viewpager);
            addTab("全部", CountedTab.class);
        }
    }

    private static CharSequence title(SwipeTabView tabs, int index) {
        return tabs.getChildView(index).findViewById(R.id.tab_title).getContentDescription();
    }

    @Test
    public void aPageReachedBySwipingSelectsItsTab() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        TwoTabPage page = new TwoTabPage();
        page.setArguments(new Bundle());
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        KtvSwipeDelegate delegate = page.getKtvSwipeDelegate();
        SwipeTabView tabs = delegate.getTabView();
        assertEquals("全部已选中", String.valueOf(title(tabs, 0)));

        delegate.getViewPage().setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, delegate.getCurrentIndex());
        assertEquals("全部", String.valueOf(title(tabs, 0)));
        assertEquals("关注已选中", String.valueOf(title(tabs, 1)));
        controller.destroy();
    }

    /** A tab page that its container has started is not started again when it is seen. */
    @Test
    public void aTabPageStartsOnce() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        CountedTab.firstStarts = 0;
        CountedTabPage page = new CountedTabPage();
        page.setArguments(new Bundle());
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, CountedTab.firstStarts);
        controller.destroy();
    }
}

package com.zaltatro.ktv.android.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.process3.ProcessType;

/**
 * A refresh view bound to its loading view (KG11PullToRefreshBinder) shows that view while its
 * header is scrolled into sight: a refresh started from code brings the header down and the
 * loading view with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshHeadLoadingTest {

    @Test
    public void aRefreshShowsTheBoundLoadingView() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        KG11PullToRefreshRecyclerView refreshView = new KG11PullToRefreshRecyclerView(activity);
        KG11RefreshingLoadingView loadingView = new KG11RefreshingLoadingView(activity);
        root.addView(refreshView);
        root.addView(loadingView);
        activity.setContentView(root);
        new KG11PullToRefreshBinder<>(root, loadingView, refreshView).bind();
        assertEquals(View.GONE, loadingView.getVisibility());

        refreshView.setRefreshing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(View.VISIBLE, loadingView.getVisibility());
    }
}

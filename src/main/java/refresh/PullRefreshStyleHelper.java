package refresh;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshBinder;
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshFrame;
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshNewScrollableLayout;
import com.zaltatro.ktv.android.common.widget.KG11RefreshingLoadingView;

/**
 * Gives a pull-to-refresh layout the KG11 refreshing style: a KG11RefreshingLoadingView behind it
 * in its FrameLayout parent, bound the way KG11PullToRefreshFrame binds its own. A layout already
 * inside a KG11PullToRefreshFrame (which binds itself) or without a FrameLayout parent is left as is.
 */
public class PullRefreshStyleHelper {

    public static void setup(Activity activity, KG11PullToRefreshNewScrollableLayout layout) {
        if (activity == null || layout == null) {
            return;
        }
        ViewParent parent = layout.getParent();
        if (!(parent instanceof FrameLayout) || parent instanceof KG11PullToRefreshFrame) {
            return;
        }
        FrameLayout root = (FrameLayout) parent;
        KG11RefreshingLoadingView loadingView = new KG11RefreshingLoadingView(activity);
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added below the refresh layout, so the layout draws above it.
        root.addView(loadingView, root.indexOfChild(layout));
        new KG11PullToRefreshBinder<>(root, loadingView, layout).bind();
    }
}

/*
 * Keeps the feedback detail screen fitted when the soft keyboard changes the layout. The
 * constructor finds the list, the contact input field and a keyboard-spacer view inside the given
 * root. It then registers a global-layout listener on the first child of the activity's content
 * frame. On each layout pass the listener lets the base class update the spacer's height, and when
 * that height changed it resets the list wrapper to MATCH_PARENT so the list refits. release
 * clears the activity reference and unregisters the listener.
 */
package feedback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.SoftKeyboardAdjuster;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.listview.PullToRefreshListView;

public class FeedbackDetailDelegate extends SoftKeyboardAdjuster {

    /**
     * Height of the input field, taken once from the first layout pass where it is nonzero.
     */
    private int scrollOffset = 0;
    private PullToRefreshListView refreshListView;
    private ViewTreeObserverRegister viewTreeRegister;
    private View rootView3;

    protected ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // A zero height means the field is not measured yet, so each pass retries until a
            // nonzero height is recorded; after that the value is kept.
            if (scrollOffset == 0 && inputView != null) {
                scrollOffset = inputView.getHeight();
            }

            if (contentParams != null) {
                // The spacer height is read before updateKeyboardState so any change it makes can
                // be detected, e.g. 0 before and 600 after triggers the list resize, while equal
                // values skip it.
                int originHeight = contentParams.height;
                updateKeyboardState();
                if (originHeight != contentParams.height) {
                    if (refreshListView != null) {
                        View view = refreshListView.getRefreshableViewWrapper();
                        if (view != null && view.getLayoutParams() != null) {
                            ViewGroup.LayoutParams p = view.getLayoutParams();
                            // Reapplying the layout params makes the view request a new layout, so
                            // the list wrapper fills the space left by the spacer.
                            p.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            view.setLayoutParams(p);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("PullToRefresh", "mFooterKeyboardSpaceParams.height:" + contentParams.height);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * With a null root view nothing is looked up and no listener is registered. The listener is
     * attached only when the content view is a FrameLayout, and its first child becomes the base
     * class's rootView.
     */
    public FeedbackDetailDelegate(Activity activity, View rootView) {
        super(activity);
        this.rootView3 = rootView;
        if (rootView != null) {
            refreshListView = rootView.findViewById(R.ViewIdResources.kg_fb_detail_list);
            inputView = (EditText) rootView.findViewById(R.ViewIdResources.kg_fb_detail_feed_contact);
            contentView = rootView.findViewById(R.ViewIdResources.fb_footer_keyboard_space);
            if (contentView != null) {
                contentParams = contentView.getLayoutParams();
            }

            View content = this.activity.findViewById(android.R.id.content);

            if (content instanceof FrameLayout) {
                this.rootView = ((FrameLayout) content).getChildAt(0);
                viewTreeRegister = new ViewTreeObserverRegister();
                viewTreeRegister.register(this.rootView, globalLayoutListener);
            }
        }
    }

    /**
     * Nulling the register after unregistering means a second call does nothing further.
     */
    public void release() {
        activity = null;
        if (viewTreeRegister != null) {
            viewTreeRegister.unregister();
            viewTreeRegister = null;
        }
    }

}

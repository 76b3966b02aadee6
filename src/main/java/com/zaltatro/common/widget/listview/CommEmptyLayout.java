/*
 * Builds the three state panels shown in place of a list's rows (empty, loading and load failure),
 * stacks them in one FrameLayout and registers that container as the empty view of the given
 * pull-to-refresh view. A single emptyType field records which panel is wanted. showLoading and
 * hideAll set it, and updateVisibility then shows at most that one panel and hides the others. The
 * caller supplies click listeners for the empty and failure panels and reads the current state
 * through getEmptyType. initViews runs from the constructor, so the panel fields are non-null once
 * construction finishes.
 */
package com.zaltatro.common.widget.listview;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.KGLoadFailureCommonView1;
import com.zaltatro.common.widget.listview.extra.PullToRefreshAdapterViewBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CommEmptyLayout {
    public CommEmptyLayout(Context context, PullToRefreshAdapterViewBase pullToRefreshView) {
        // All three fields are assigned before initViews runs, because initViews reads context,
        // inflater and pullToRefreshView.
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.pullToRefreshView = pullToRefreshView;
        initViews();
    }

    private Context context;
    private LayoutInflater inflater;
    private ViewGroup emptyLayout;
    private ViewGroup failureLayout;
    private ViewGroup loadingLayout;
    private TextView emptyMessage;
    private Button emptyButton;
    private TextView failureText;
    private TextView loadingMessage;
    private Button loadingButton;

    /**
     * Package-visible so CommPageListView can compare getEmptyType() against it; the other codes
     * stay private.
     */
    static final int TYPE_EMPTY = 1;
    private static final int TYPE_LOADING = 2;
    private static final int TYPE_FAILURE = 3;
    /**
     * TYPE_DEFAULT means no panel is shown; hideAll selects it.
     */
    private static final int TYPE_DEFAULT = 4;

    private AdapterView adapterView;
    private PullToRefreshAdapterViewBase pullToRefreshView;
    private FrameLayout container;

    private int emptyGravity = Gravity.CENTER;
    /**
     * The initial TYPE_LOADING takes effect only once updateVisibility runs, which happens from
     * showLoading or hideAll.
     */
    private int emptyType = TYPE_LOADING;

    /**
     * Maps emptyType to the three panels. Exactly one is VISIBLE for the empty, failure or loading
     * code, and all are GONE for TYPE_DEFAULT. An unknown code only logs and leaves visibility as
     * it was. Nothing changes when neither adapterView nor pullToRefreshView is set.
     */
    private void updateVisibility() {
        // When SwordSwitches.switches6 is set and the proxy reports the call as supported, the
        // method returns without doing its own work. Every guarded method in these files follows
        // this pattern, returning the proxy's result where a value is expected.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 553732954175029L).isSupported) {
            return;
        }
        if (adapterView != null || pullToRefreshView != null) {
            switch (emptyType) {
                case TYPE_EMPTY:
                    emptyLayout.setVisibility(View.VISIBLE);
                    failureLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    break;
                case TYPE_FAILURE:
                    emptyLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    break;
                case TYPE_LOADING:
                    emptyLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    break;
                case TYPE_DEFAULT:
                    emptyLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    break;
                default:
                    Log.e("empty", "changeEmptyType() type_default");
                    break;
            }
        }
    }

    private void initViews() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 553737249142326L).isSupported) {
            return;
        }
        // Inflated with a null parent, so the panel gets its layout params only when the container
        // adds it below.
        emptyLayout = (ViewGroup) inflater.inflate(R.layout.comm_empty_layout, null);
        // The failure panel is constructed in code rather than inflated; its text view is looked
        // up by id below.
        failureLayout = new KGLoadFailureCommonView1(context);
        loadingLayout = (ViewGroup) inflater.inflate(R.layout.comm_loading_layout, null);

        emptyMessage = (TextView) emptyLayout.findViewById(R.id.textViewMessage);
        emptyButton = (Button) emptyLayout.findViewById(R.id.buttonEmpty);
        // The empty and loading panels' buttons start hidden, and no method here shows them again.
        emptyButton.setVisibility(View.GONE);
        failureText = (TextView) failureLayout.findViewById(R.id.refresh_bar_text);
        loadingMessage = (TextView) loadingLayout.findViewById(R.id.textViewMessage);
        loadingButton = (Button) loadingLayout.findViewById(R.id.buttonLoading);
        loadingLayout.setVisibility(View.GONE);
        loadingButton.setVisibility(View.GONE);

        // WRAP_CONTENT params so the container sizes to whichever panels are not GONE.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container = new FrameLayout(context);
        container.setLayoutParams(layoutParams);

        // A FrameLayout draws later children on top, so failureLayout would cover the others if
        // more than one were visible; updateVisibility keeps only one visible.
        container.addView(emptyLayout);
        container.addView(loadingLayout);
        container.addView(failureLayout);
        if (adapterView != null) {
            ((ViewGroup) (adapterView.getParent())).addView(container);
            adapterView.setEmptyView(container);
            layoutParams.gravity = emptyGravity;
            container.setLayoutParams(layoutParams);
        }
        // Registers the container as the empty view of the pull-to-refresh view passed to the
        // constructor.
        if (pullToRefreshView != null) {
            pullToRefreshView.setEmptyView(container);
        }
    }

    /**
     * Returns the last state set by showLoading or hideAll, or TYPE_LOADING if neither has run.
     */
    public int getEmptyType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 553690004501555L);
            if (proxy0Arg.isSupported) {
                return (Integer) proxy0Arg.result;
            }
        }
        return emptyType;
    }

    /**
     * Selects TYPE_DEFAULT and applies it at once, hiding all three panels.
     */
    public void hideAll() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 553754429012018L).isSupported) {
            return;
        }
        emptyType = TYPE_DEFAULT;
        updateVisibility();
    }

    /**
     * The listener is attached to the whole empty panel, not its button, which stays hidden.
     */
    public void setEmptyClickListener(View.OnClickListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 553720069273138L).isSupported) {
            return;
        }
        emptyLayout.setOnClickListener(listener);
    }

    public void setFailureClickListener(View.OnClickListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 553724364240435L).isSupported) {
            return;
        }
        failureLayout.setOnClickListener(listener);
    }

    /**
     * Selects TYPE_LOADING and applies it at once, so only the loading panel shows.
     */
    public void showLoading() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 553745839077424L).isSupported) {
            return;
        }
        emptyType = TYPE_LOADING;
        updateVisibility();
    }

}

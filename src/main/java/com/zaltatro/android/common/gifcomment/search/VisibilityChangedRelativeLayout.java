package com.zaltatro.android.common.gifcomment.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports changes of its own visibility (a list's load-more footer): the
 * interface set with setChangedInterface is told the new visibility; null stops the reports
 * (AbsListViewLoadMoreFragment clears it when its view is torn down).
 */
public class VisibilityChangedRelativeLayout extends RelativeLayout {

    /** Told the new visibility (View.VISIBLE, INVISIBLE or GONE) of the layout. */
    public interface ChangedInterface {
        void onVisibilityChanged(int visibility);
    }

    private ChangedInterface changedInterface;

    public VisibilityChangedRelativeLayout(Context context) {
        super(context);
    }

    public VisibilityChangedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibilityChangedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChangedInterface(ChangedInterface changedInterface) {
        this.changedInterface = changedInterface;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && changedInterface != null) {
            changedInterface.onVisibilityChanged(visibility);
        }
    }
}

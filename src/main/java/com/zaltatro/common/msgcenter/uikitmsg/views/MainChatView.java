package com.zaltatro.common.msgcenter.uikitmsg.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * The chat window's main view: a vertical column whose middle is the message list; plugins place
 * extra views above it (addTopView) or below it (addBottomView). It knows the fragment it is shown
 * in.
 */
public class MainChatView extends LinearLayout {

    /** Where, above or below the message list, a plugin's view goes. */
    public enum ListPosition {
        TOP,
        BOTTOM
    }

    private DelegateFragment fragment;
    private int topCount;

    public MainChatView(Context context) {
        this(context, null);
    }

    public MainChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setFragment(DelegateFragment fragment) {
        this.fragment = fragment;
    }

    public DelegateFragment getFragment() {
        return fragment;
    }

    /** Adds the view above the message list, below views added there before. */
    public void addTopView(View view, ListPosition position) {
        if (view == null || view.getParent() != null) {
            return;
        }
        addView(view, topCount);
        topCount++;
    }

    /** Adds the view below the message list, after views added there before. */
    public void addBottomView(View view, ListPosition position) {
        if (view == null || view.getParent() != null) {
            return;
        }
        addView(view);
    }
}

/*
 * A ListView for data collection that always routes its scroll callbacks through a
 * CollectingScrollListener, which wraps any listener the caller sets. It adds hooks for touch
 * events, for completed layouts and for selection changes. layoutChildren keeps item focus across
 * a relayout and turns an IllegalStateException into a crash report instead of a crash. Most
 * methods first offer the call to the SwordProxy hook and return early when it is supported.
 */
package com.zaltatro.common.datacollect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.accessibility2.ListFocusRestorer;
import app.pageinfo.ActivityUtils;

import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Locale;

/**
 * view for data collection
 */
public class KgListView extends ListView {
    /**
     * Holds the wrapper installed by setOnScrollListener. The wrapper installed from the
     * constructors is passed straight to super and never stored here.
     */
    CollectingScrollListener kgScrollListener;
    private OnTouchListener extraTouchListener;
    private OnLayoutListener mOnLayoutListener;
    // 选中事件监听器
    private OnSelectionChangeListener mOnSelectionChangeListener = null;

    public KgListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    public KgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public KgListView(Context context) {
        super(context);
        initScrollListener();
    }

    public KgListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Installs a collector with no wrapped listener, so scroll data is recorded even if the caller
     * never sets a listener.
     */
    public void initScrollListener() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 436098094688296L).isSupported) {
                return;
            }
        }
        super.setOnScrollListener(new CollectingScrollListener());
    }

    /**
     * Any listener is wrapped, so callers can't remove collection. Passing null still installs a
     * CollectingScrollListener with nothing wrapped.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(l, this, 436102389655593L).isSupported) {
                return;
            }
        }
        if (l == null) {
            kgScrollListener = null;
        }
        kgScrollListener = new CollectingScrollListener(l);
        super.setOnScrollListener(kgScrollListener);
    }

    /**
     * Clears only this field. The listener already handed to super stays attached to the ListView.
     */
    public void onDestroy() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 436110979590187L).isSupported) {
                return;
            }
        }
        if (kgScrollListener != null) {
            kgScrollListener = null;
        }
    }

    @Override
    public void layoutChildren() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 436115274557484L).isSupported) {
                return;
            }
        }
        // Focus is cleared before the layout and restored afterwards only if clearItemFocus
        // reported a change. An IllegalStateException from the layout is sent to KGUncaughtHandler
        // tagged with the page id, and the layout pass is abandoned.
        try {
            boolean hasFocusChanged = ListFocusRestorer.clearItemFocus(this);
            super.layoutChildren();
            if (hasFocusChanged) {
                ListFocusRestorer.focusListItem(this);
            }
        } catch (IllegalStateException e) {
            KGUncaughtHandler.sendCrashToBugTree(e, String.format(Locale.ENGLISH, "pageId: %d", ActivityUtils.getPageId(this)));
        }
    }

    @Override
    public void addFooterView(View v) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(v, this, 436119569524781L).isSupported) {
                return;
            }
        }
        // ListView expects its children to have AbsListView.LayoutParams, so other parameter types
        // are converted with generateLayoutParams. A null view or null params is passed to super
        // unchanged.
        if (v != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null && !(lp instanceof AbsListView.LayoutParams)) {
                v.setLayoutParams(generateLayoutParams(lp));
            }
        }
        super.addFooterView(v);
    }

    public void setExtraTouchListener(OnTouchListener extraTouchListener) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(extraTouchListener, this, 436106684622890L).isSupported) {
                return;
            }
        }
        this.extraTouchListener = extraTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(event, this, 436141044361770L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        // The extra listener observes every event and its return value is ignored, so it never
        // stops normal dispatch.
        if (extraTouchListener != null) {
            extraTouchListener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnLayoutListener(OnLayoutListener mOnLayoutListener) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(mOnLayoutListener, this, 436093799720495L).isSupported) {
                return;
            }
        }
        this.mOnLayoutListener = mOnLayoutListener;
    }

    /**
     * The layout listener is dropped on detach, so it must be set again if the view is reattached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mOnLayoutListener = null;
    }

    /**
     * onLayoutDone fires after super has finished laying out the children, on every layout pass.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mOnLayoutListener != null) {
            mOnLayoutListener.onLayoutDone();
        }
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 436123864492078L).isSupported) {
                return;
            }
        }
        this.mOnSelectionChangeListener = listener;
    }

    @Override
    public void setSelection(int position) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(position), this, 436128159459375L).isSupported) {
                return;
            }
        }
        // Each of the three selection setters notifies the listener after super has applied the
        // selection. The hook skips both steps when it handles the call.
        super.setSelection(position);
        if (mOnSelectionChangeListener != null) {
            mOnSelectionChangeListener.onSelectionChanged();
        }
    }

    @Override
    public void setSelectionAfterHeaderView() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 436136749394473L).isSupported) {
                return;
            }
        }
        super.setSelectionAfterHeaderView();
        if (mOnSelectionChangeListener != null) {
            mOnSelectionChangeListener.onSelectionChanged();
        }
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy2Arg(Integer.valueOf(position), Integer.valueOf(y), this, 436132454427176L).isSupported) {
                return;
            }
        }
        super.setSelectionFromTop(position, y);
        if (mOnSelectionChangeListener != null) {
            mOnSelectionChangeListener.onSelectionChanged();
        }
    }

    /**
     * Callback fired from onLayout after each layout pass while the list is attached.
     */
    public interface OnLayoutListener {
        // called when layout done
        void onLayoutDone();
    }

    public interface OnSelectionChangeListener {
        // called when selection changed
        void onSelectionChanged();
    }
}

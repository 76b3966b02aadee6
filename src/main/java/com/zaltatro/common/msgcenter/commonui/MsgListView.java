/*
 * List view for message screens with a loading header row on top that starts a refresh when
 * scrolling stops at the first row. The view installs itself as its own scroll listener and
 * forwards each event to the listener a caller sets, so both behaviours coexist. When scrolling
 * settles at row 0 with pull refresh enabled, it marks itself refreshing, records the first
 * child's top and calls IMsgListViewListener.onRefresh. setMySelection later uses that offset and
 * the header height to place rows below the header. Most methods first let SwordProxy take the
 * call when switches6 is set.
 */
package com.zaltatro.common.msgcenter.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Scroller;

import com.zaltatro.common.datacollect.view.KgListView;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @ClassName: MsgListView
 * @Description: MsgListview
 */
public class MsgListView extends KgListView implements AbsListView.OnScrollListener {

    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;
    private IMsgListViewListener msgListViewListener;
    private MsgListViewHeader header;
    private Scroller scroller;
    /**
     * Listener set through setOnScrollListener, because the list's real scroll-listener slot is
     * held by this view.
     */
    private OnScrollListener scrollListener;// user's scroll listener
    /**
     * Top of the first visible child in pixels, captured when a refresh starts and added to the
     * header height in setMySelection.
     */
    private int headerTop = 0;

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MsgListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(context, this, 520489906808881L).isSupported) {
            scroller = new Scroller(context, new DecelerateInterpolator());
            // Registers on super directly because the override below only stores a caller's
            // listener; this is how the view receives the scroll events it forwards.
            super.setOnScrollListener(this);
            header = new MsgListViewHeader(context);
            // The header becomes list row 0 and shifts every adapter position down by one while it
            // is attached.
            addHeaderView(header);
        }
    }

    @Override
    public void computeScroll() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 520528561515058L).isSupported) {
            // Keeps redrawing while the Scroller still has offset to compute.
            if (scroller.computeScrollOffset()) {
                postInvalidate();
            }
            super.computeScroll();
        }
    }

    private void invokeRefresh() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 520545741384246L).isSupported) {
            if (this.msgListViewListener != null) {
                this.msgListViewListener.onRefresh();
            }
        }
    }

    /**
     * enable or disable pull down refresh feature
     */
    public void setEnablePullRefresh(boolean enable) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 520498496743475L).isSupported) {
            this.enablePullRefresh = enable;
        }
    }

    public boolean getPullRefreshing() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 520502791710772L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return this.pullRefreshing;
    }

    public void addHeader() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 520519971580464L).isSupported) {
            this.enablePullRefresh = true;
            // The parent check keeps the same header from being added a second time.
            if (this.header != null && this.header.getParent() == null) {
                addHeaderView(this.header);
            }
        }
    }

    public void removeHeader() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 520515676612663L).isSupported) {
            // Pull refresh is switched off together with the header, which also changes how
            // setMySelection counts positions.
            this.enablePullRefresh = false;
            if (this.header != null) {
                removeHeaderView(this.header);
            }
        }
    }

    /**
     * register the callback
     */
    public void setMsgListViewListener(IMsgListViewListener l) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(l, this, 520541446416949L).isSupported) {
            msgListViewListener = l;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy4Arg(view, Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount), this, 520537151449652L).isSupported) {
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Only logs when the last row is visible, and no other action is taken at the bottom.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                Log.e("HGY", "onScrollStateChanged 滑到底部");
            }
            // Fires when scrolling stops with row 0 in view, and each such stop triggers another
            // onRefresh call.
            if (view.getFirstVisiblePosition() == 0 && enablePullRefresh) {
                Log.e("HGY", "onScrollStateChanged 滑到顶部");
                pullRefreshing = true;
                View item = view.getChildAt(0);
                headerTop = item != null ? item.getTop() : 0;
                invokeRefresh();
            }
        }
        // The caller's listener receives every state change, whether or not a refresh was started.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(l, this, 520532856482355L).isSupported) {
            scrollListener = l;
        }
    }

    public void scrollToBottom() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 520562921253938L).isSupported) {
            // Selects the last row. Once the list has a height and that row is visible, it moves
            // the list's bottom edge to the last child's bottom if that child is taller than the
            // list.
            setSelection(getCount() - 1);
            if (getHeight() > 0 && getLastVisiblePosition() == getCount() - 1) {
                View childAtend = getChildAt(getChildCount() - 1);
                if (childAtend == null) {
                    return;
                }
                if (getHeight() < childAtend.getHeight() && getBottom() != childAtend.getBottom()) {
                    DebugLog.logInfoWithStack("torahlog MsgListView", "setBottomShow :\ngetBottom():" + getBottom() + "\ngetChildCount():" + getChildCount() + "\nchildAtend.getBottom():" + childAtend.getBottom());
                    setBottom(childAtend.getBottom());
                }
            }
        }
    }

    public void setMySelection(int position) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Integer.valueOf(position), this, 520558626286641L).isSupported) {
            // With pull refresh on, position 5 becomes 6 to skip the header row; with it off, the
            // decrement and increment cancel and 5 stays 5.
            if (!enablePullRefresh) {
                position--;
            }
            // Places the row below the header: a header height of 60 and headerTop of -20 put it
            // 40 pixels from the list top.
            int headerHeight = header.getHeaderHeight() + headerTop;
            int offset = headerHeight;
            getAdapter();
            position++;
            setSelectionFromTop(position, offset);
        }
    }

    @Override
    public void setSelection(int position) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Integer.valueOf(position), this, 520550036351543L).isSupported) {
            super.setSelection(position);
        }
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(Integer.valueOf(position), Integer.valueOf(y), this, 520554331319344L).isSupported) {
            super.setSelectionFromTop(position, y);
        }
    }

    public interface IMsgListViewListener {
        void onRefresh();
    }
}

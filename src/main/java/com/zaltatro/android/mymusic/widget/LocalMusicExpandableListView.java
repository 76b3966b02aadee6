/*
 * Adds tap handling to the pinned group header of an expandable list: a touch that starts and ends
 * inside the header's area toggles the group of the first visible row. onTouchEvent records the
 * down point and claims the gesture. On release it checks position and movement before calling
 * toggleGroupExpansion, which updates both the list and the adapter's stored expand state.
 */
package com.zaltatro.android.mymusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.zaltatro.android.common.widget.PinnedHeaderExpandableListView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LocalMusicExpandableListView extends PinnedHeaderExpandableListView {

    /**
     * These hold the coordinates of the last ACTION_DOWN, which ACTION_UP reads to measure
     * movement.
     */
    private float downX, downY;

    public LocalMusicExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalMusicExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 274542900513817L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (pinnedHeaderVisible) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Returning true consumes the down event inside the header area, and
                    // super.onTouchEvent is then not called for it.
                    if (downX <= pinnedWidth && downY <= pinnedHeight) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Movement of up to 20 pixels on each axis still counts as a tap. A down at
                    // (10, 10) and an up at (25, 18) give 15 and 8, so the group toggles, while a
                    // 30-pixel drag falls through to the list.
                    float x = ev.getX(), y = ev.getY();
                    float dvalueX = Math.abs(x - downX);
                    float dvalueY = Math.abs(y - downY);
                    // a tap on the pinned header toggles its group
                    if (x <= pinnedWidth && y <= pinnedHeight && dvalueX <= 20 && dvalueY <= 20) {
                        toggleGroupExpansion();
                        return true;
                    }
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void toggleGroupExpansion() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 274547195481114L).isSupported) {
            return;
        }
        // Resolves the group of the first visible row through its packed position.
        long longPos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPos = ExpandableListView.getPackedPositionGroup(longPos);
        // Adapter state 1 is treated as expanded. The adapter flag is written after each collapse
        // or expand so it matches the list.
        if (adapter.getGroupExpandState(groupPos) == 1) {
            collapseGroup(groupPos);
            adapter.setGroupExpanded(groupPos, 0);
        } else {
            expandGroup(groupPos);
            adapter.setGroupExpanded(groupPos, 1);
        }
        // Selects the toggled group so the list moves to it.
        setSelectedGroup(groupPos);

    }

}

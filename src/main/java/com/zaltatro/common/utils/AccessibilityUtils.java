/*
 * Helpers for screen-reader support: focusing a RecyclerView row, or a view inside it, by sending
 * a focus accessibility event after a delay. They also override the class name a view reports to
 * accessibility services and build content descriptions that carry a checked or unchecked state.
 * Every method returns early on a null view.
 */
package com.zaltatro.common.utils;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

public class AccessibilityUtils {

    /**
     * 对条目添加焦点 </br>
     * * @param recyclerView * @param position 条目的position
     */
    public static void focusPosition(RecyclerView recyclerView, int position) {
        // Passing -1 as the child id selects the row-only branch of focusPositionAndChild.
        focusPositionAndChild(recyclerView, position, -1);
    }

    /**
     * 对条目里面的子控件添加焦点 </br>
     *
     * @param recyclerView * @param position 条目position
     * @param childId 子控件的Id
     */
    public static void focusPositionAndChild(final RecyclerView recyclerView, final int position, final int childId) {
        if (recyclerView == null) {
            return;
        }
        // The lookup runs 500 ms later on the view's thread, so a row laid out after this call can
        // still be found; a row still not laid out yields null and no event.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getLayoutManager() == null)
                    return;
                View view1 = recyclerView.getLayoutManager().findViewByPosition(position);
                if (view1 == null) {
                    return;
                }
                // With childId -1 the row itself is focused; otherwise only a matching child
                // inside the row receives the event, and a missing child is ignored.
                if (childId == -1) {
                    view1.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
                View view2 = view1.findViewById(childId);
                if (view2 != null) {
                    view2.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }
        }, 500);
    }

    /**
     * 为View设置无障碍代理 </br> 使其节点的className都为指定类的名称 </br>
     *
     * @param delegateView 需要设置代理的View
     */
    public static void setClassNameDelegate(View delegateView, final Class viewClass) {
        if (delegateView == null) {
            return;
        }
        // Replaces any delegate already set on the view; the base call fills in the node first and
        // only the class name is overwritten.
        delegateView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(viewClass != null ? viewClass.getName() : "");
            }
        });
    }

    /**
     * 设置View的内容描述，选中时在文案后面追加已选中
     *
     * @param delegateView 需要设置内容描述的View
     */
    public static void setCheckedDescription(View delegateView, boolean checked, String description) {
        if (delegateView != null)
            delegateView.setContentDescription(description + (checked ? " 已选中" : ""));
    }

    /**
     * Unlike setCheckedDescription, the state always appears and comes first, each form with a
     * leading space.
     */
    public static void setUncheckedDescription(View delegateView, boolean checked, String description) {
        if (delegateView != null)
            delegateView.setContentDescription((checked ? " 已选中" : " 未选中") + description);
    }
}

/*
 * Reports each item of a list at most once when it comes into view, tracking items already
 * reported by their hash codes. onExpose walks an inclusive index range and drops items that the
 * optional filter builder rejects or that were already recorded. It records each new item and
 * calls the abstract per-item report and BI hooks, then makes one batch report for the range.
 * findTargetItem narrows a visible range to the children shown enough, and get reads one edge or
 * size of a view. The record persists across calls until clear empties it.
 */
package com.zaltatro.shortvideo.expose;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.collection.ArraySet;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>曝光统一处理</p>
 */
public abstract class SvAbsExposePresenter<T> {
    /**
     * The source and BI event builders are only stored and returned here; the filter builder is
     * the one this class consults, in filter.
     */
    private ISvSourceBuilder<T> mSvSourceBuilder;
    private ISvFilterBuilder<T> mFilterBuilder;
    private ISvBIEventBuilder<T> mBIEventBuilder;
    /**
     * Holds String forms of item hash codes, not the items, so two items with equal hashCode count
     * as one, and an item whose hashCode changes after reporting is seen as new.
     */
    private ArraySet<String> mHasExposedSet = new ArraySet<>();

    public ISvFilterBuilder<T> getFilterBuilder() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 309469573549093L);
            if (proxyResult.isSupported) {
                return (ISvFilterBuilder) proxyResult.result;
            }
        }
        return mFilterBuilder;
    }

    public void setFilterBuilder(ISvFilterBuilder<T> filterBuilder) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(filterBuilder, this, 309473868516390L).isSupported) {
                return;
            }
        }
        this.mFilterBuilder = filterBuilder;
    }

    public ISvBIEventBuilder<T> getBIEventBuilder() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 309460983614499L);
            if (proxyResult.isSupported) {
                return (ISvBIEventBuilder) proxyResult.result;
            }
        }
        return mBIEventBuilder;
    }

    public void setBIEventBuilder(ISvBIEventBuilder<T> BIEventBuilder) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(BIEventBuilder, this, 309465278581796L).isSupported) {
                return;
            }
        }
        this.mBIEventBuilder = BIEventBuilder;
    }

    public ISvSourceBuilder<T> getSvSourceBuilder() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 309478163483687L);
            if (proxyResult.isSupported) {
                return (ISvSourceBuilder) proxyResult.result;
            }
        }
        return mSvSourceBuilder;
    }

    public void setSvSourceBuilder(ISvSourceBuilder<T> svSourceBuilder) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(svSourceBuilder, this, 309482458451488L).isSupported) {
                return;
            }
        }
        this.mSvSourceBuilder = svSourceBuilder;
    }

    private T getItem(List<T> list, int index) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(list, index, this, 309499638320676L);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        // A null list or an out-of-range or negative index yields null instead of throwing, so
        // onExpose can be given a range past the list's end; for a list of 3, index 3 returns
        // null.
        return list != null && index > -1 && index < list.size()
                ? list.get(index)
                : null;
    }

    public void onExpose(int start, int end, List<T> list) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(start, end, list, this, 309486753418785L).isSupported) {
                return;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("onExpose start=: " + start + ",end=" + end + ",dataSource size" + (list != null ? list.size() : 0));
        }
        // Beyond a null list, an empty list or a start greater than end also reports nothing,
        // since no item gets past the loop.
        if (list == null)
            return;
        List<T> expose = null;
        for (int i = start; i <= end; i++) {
            T item = getItem(list, i);
            // The filter runs before the exposed check, so an item it rejects is neither recorded
            // nor reported and can still be reported later if the filter lets it through.
            boolean filter = filter(i, item);
            if (!filter) continue;
            if (hasExposed(item)) continue;
            if (expose == null) {
                expose = new ArrayList<>();
            }
            expose.add(item);
            addToExposed(item);
            onHandleReportEvent(item);
            onHandleBIEvent(item);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("onExpose item=:" + JsonUtils2.toJson(item));
            }
        }
        // The batch hook runs only when at least one item was new in this call; for range 0..4
        // with no filter builder, no nulls and items 1 and 3 reported earlier, it receives items
        // 0, 2 and 4 in index order.
        if (expose == null || expose.isEmpty()) {
            return;
        }
        onHandleReportEvent(expose);
    }

    private boolean filter(int pos, T t) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(pos, t, this, 309491048386082L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        ISvFilterBuilder<T> filterBuilder = getFilterBuilder();
        // With no filter builder set, every index passes; a builder returning false excludes that
        // item.
        return filterBuilder != null ? filterBuilder.filter(pos, t) : true;
    }

    private boolean hasExposed(T data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 309503933287973L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A null item counts as already exposed, so nulls never reach the hooks or the batch.
        if (data != null) {
            String tag = String.valueOf(data.hashCode());
            return mHasExposedSet.contains(tag);
        }
        return true;
    }

    private void addToExposed(T data) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(data, this, 309508228255270L).isSupported) {
                return;
            }
        }
        if (data == null) {
            return;
        }
        // Must use the same String.valueOf(hashCode()) key as hasExposed, or recorded items would
        // not be found.
        String tag = String.valueOf(data.hashCode());
        mHasExposedSet.add(tag);
    }

    @IntDef({
            ViewProperty.TOP,
            ViewProperty.LEFT,
            ViewProperty.RIGHT,
            ViewProperty.BOTTOM,
            ViewProperty.WIDTH,
            ViewProperty.HEIGHT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewProperty {
        int TOP = 1;
        int LEFT = 0;
        int RIGHT = 2;
        int BOTTOM = 3;
        int WIDTH = 4;
        int HEIGHT = 5;
    }

    /**
     * Returns 0 for a null view or any property outside ViewProperty; otherwise it returns the
     * matching View getter, whose edges are in the view's parent-relative pixels.
     */
    public static int get(View view, @ViewProperty int property) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(view, property, null, 309512523222567L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (view == null) return 0;
        if (property == ViewProperty.LEFT) return view.getLeft();
        if (property == ViewProperty.TOP) return view.getTop();
        if (property == ViewProperty.RIGHT) return view.getRight();
        if (property == ViewProperty.BOTTOM) return view.getBottom();
        if (property == ViewProperty.WIDTH) return view.getWidth();
        if (property == ViewProperty.HEIGHT) return view.getHeight();
        return 0;
    }

    /**
     * @param start 滚动停止时第一个可见条目
     * @param end   滚动停止时最后一个可见条目
     */
    public static int[] findTargetItem(int start, int end, float percent, boolean vertical, ViewGroup grp) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(start, end, percent, vertical, grp, null, 309516818190368L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        // A percent of 0 or less, or of 1 or more, returns the input range unchanged without
        // reading any child views.
        if (percent <= 0.0f || percent >= 1.0f) {
            return new int[]{start, end};
        }
        boolean topFind = false, bottomFind = false;
        int count = grp.getChildCount();
        int pos1 = start, pos2 = end;
        for (int ind = 0; ind < count; ind++) {
            View first = grp.getChildAt(ind);
            // Child index 0 is taken to be position start, so child end - start - ind is the
            // ind-th from the trailing end; each pass moves one child inward from both ends.
            View last = grp.getChildAt(end - start - ind);

            // 判断首尾元素是否足够可见
            if (vertical) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug(":first top =  " + get(first, ViewProperty.TOP) + ",h=" + get(first, ViewProperty.HEIGHT)
                            + ",\nend top = " + get(last, ViewProperty.TOP) + ",h=" + get(last, ViewProperty.HEIGHT) + ",bt=" + get(last, ViewProperty.BOTTOM)
                            + ",\nstart = " + start + ",end=" + end + ",targetStart = " + pos1 + ",targetEnd=" + pos2
                            + ",firstFind = " + topFind + ",lastFind=" + bottomFind + ",\nlistView top = " + get(grp, ViewProperty.TOP)
                            + ",bt = " + get(grp, ViewProperty.BOTTOM) + ",count=" + count);
                }
                // >当前可见的第一个元素头<
                int top = get(first, ViewProperty.TOP);
                // This vertical branch tests both ends against half the height, not percent. With
                // height 200, a top of -150 fails (150 > 100) and pos1 moves up one, while a top
                // of 50 passes.
                int topMin = get(first, ViewProperty.HEIGHT) / 2;
                if (topMin > 0 && Math.abs(top) <= topMin) {
                    if (!topFind) topFind = true;
                } else {
                    pos1++;
                }
                // >当前可见的最后一个元素尾<
                int bottomMin = get(last, ViewProperty.HEIGHT) / 2;
                // The distance from the container's bottom to the trailing child's top must be at
                // least half that child's height; with bottom 1000, top 950 and height 200, dist
                // is 50 and pos2 drops by one.
                int dist = Math.abs(get(grp, ViewProperty.BOTTOM)) - Math.abs(get(last, ViewProperty.TOP));
                if (bottomMin > 0 && dist >= bottomMin) {
                    if (!bottomFind) bottomFind = true;
                } else {
                    pos2--;
                }
                // Looping stops once both ends are found; for start 10 and end 14, with the two
                // traces above followed by passing inner children, the result is {11, 13}.
                if (topFind && bottomFind) break;
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug(":first left =  " + get(first, ViewProperty.LEFT) + ",w=" + get(first, ViewProperty.WIDTH)
                            + ",end left = " + get(last, ViewProperty.LEFT) + ",w=" + get(last, ViewProperty.WIDTH) + ",rt=" + get(last, ViewProperty.RIGHT)
                            + ",start = " + start + ",end=" + end + ",targetStart = " + pos1 + ",targetEnd=" + pos2
                            + ",firstFind = " + topFind + ",lastFind=" + bottomFind + ",listView left = " + get(grp, ViewProperty.LEFT)
                            + ",rt = " + get(grp, ViewProperty.RIGHT) + ",count=" + count);
                }
                // >当前可见的第一个元素头<
                int top = get(first, ViewProperty.LEFT);
                // Horizontally, the leading child uses percent of its width: width 300 and percent
                // 0.5 give 150, so a left edge of -200 moves pos1 up one. The trailing child still
                // uses half its width.
                int topMin = (int) (percent * get(first, ViewProperty.WIDTH));
                if (Math.abs(top) > topMin) {
                    pos1++;
                } else {
                    if (!topFind) topFind = true;
                }
                // >当前可见的最后一个元素尾<
                int bottomMin = get(last, ViewProperty.WIDTH) / 2;
                int dist = get(grp, ViewProperty.RIGHT) - Math.abs(get(last, ViewProperty.LEFT));
                if (dist < bottomMin) {
                    pos2--;
                } else {
                    if (!bottomFind) bottomFind = true;
                }
                if (topFind && bottomFind) break;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("findTargetItem, start=" + start + ",end=" + end + ",targetStart=" + pos1
                    + ",targetEnd=" + pos2);
        }
        return new int[]{pos1, pos2};
    }

    /**
     * Receives the batch of newly exposed items from one onExpose call, after the per-item hooks
     * have run for each of them.
     */
    public abstract void onHandleReportEvent(List<T> list);

    /**
     * Called once per newly exposed item, right before onHandleBIEvent for the same item.
     */
    public abstract void onHandleReportEvent(T data);

    public abstract void onHandleBIEvent(T data);

    public void clear() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 309495343353379L).isSupported) {
                return;
            }
        }
        // Forgets every reported item, so later onExpose calls report them again.
        mHasExposedSet.clear();
    }
}

/*
 * Reports which items of a RecyclerView the user has seen, once scrolling has stopped.
 * onScrollStateChange posts mStartExposeRunnable 500 ms after the list goes idle and cancels it on
 * any other state. When it runs, reportExposedVideos picks one of two collectors by
 * mExposeItemRange, removes ids already reported in mExposedVideoIds, and hands the rest with
 * mSourcePath to IExposeItem.onExpose. The IExposeItem set through setIExposeItem supplies the
 * play-bar check and the item ids; without it nothing is collected. clean should be called before
 * the screen goes away so no report runs afterwards.
 */
package com.zaltatro.shortvideo.expose;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.ViewUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SvCommListExposer {
    /**
     * 曝光item的回调接口
     */
    public interface IExposeItem{
        /**
         * 通知需要更新播放条的位置
         */
        void setupPlayBarRect();

        /**
         * 当前item是否在播放条以上
         */
        boolean isExposeAbovePlayBar(View itemView);

        /**
         * 当前item的唯一id
         * @param position  dataset position
         */
        String getExposeItemId(@IntRange(from = RecyclerView.NO_POSITION) int position);

        /**
         * 已曝光的id列表
         */
        void onExpose(String sourcePath, Set<String> ids);
    }

    private static final String TAG = "SvCommListExposer";

    private RecyclerView mRecyclerView;

    private static final long EXPOSE_INTERNAL = 500;//曝光检查间隔（滚动到停下来后X毫秒再触发上报检查）
    /**
     * Shared by the post and cancel calls in onScrollStateChange and clean; removeCallbacks only
     * matches this same instance, so the field must not be replaced.
     */
    private Runnable mStartExposeRunnable = new Runnable(){
        @Override
        public void run() {
            reportExposedVideos();
        }
    };

    /**
     * Every id already passed to onExpose; it is created on the first non-empty report and nothing
     * in this class clears it, so each id is reported at most once per instance.
     */
    private ArraySet<String> mExposedVideoIds;
    private String mSourcePath = "";
    /**
     * The default of 1, like 0, selects the whole-item path in reportExposedVideos; only values
     * strictly between 0 and 1 select the fractional path.
     */
    private float mExposeItemRange = 1f;

    //需要实现的接口
    private IExposeItem mIExposeItem;

    public SvCommListExposer(RecyclerView recyclerView, String sourcePath) {
        mRecyclerView  = recyclerView;
        setSourcePath(sourcePath);
    }

    /**
     * Used when mExposeItemRange is not strictly between 0 and 1. An item counts when it has a
     * ViewHolder and the callback says it lies above the play bar.
     */
    private Set<String> collectExposedVideos() {
        if (SwordSwitches.switches4 != null) {
            // When the proxy reports the call as supported, its result is returned and the body
            // below is skipped; the same pattern opens every method here.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309426623875619L);
            if (result.isSupported) {
                return (Set<String>) result.result;
            }
        }
        Set<String> ids = new ArraySet<>();
        int[] range = ViewUtils.getVisibleItemRange(mRecyclerView, true);
        int start = range[0];
        int end  = range[1];
        if (start >= 0 && end >= 0 && mRecyclerView != null && mIExposeItem != null) {
            //通知业务方初始化播放条
            mIExposeItem.setupPlayBarRect();
            for (int i = start; i >= 0 && i <= end; i++) {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(i);
                if (holder != null && mIExposeItem.isExposeAbovePlayBar(holder.itemView)) {
                    // The holder is found by layout position but the id is asked for by adapter
                    // position; this can be RecyclerView.NO_POSITION, which getExposeItemId is
                    // declared to accept.
                    int realPos = holder.getAdapterPosition();
                    String id = mIExposeItem.getExposeItemId(realPos);
                    // Empty or null ids are dropped, and the ArraySet keeps one copy of repeated
                    // ids.
                    if (!TextUtils.isEmpty(id)) {
                        ids.add(id);
                    }
                }
            }
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, ",mSourcePath = " + mSourcePath
                    + ",collectExposedVideos start " + start + ",end " + end
                    + ",ids " + ids);
        }
        return ids;
    }

    /**
     * 收集曝光mExposeItemRange范围内的item
     */
    private Set<String> collectExposedVideosExposeItemRange() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309435213810213L);
            if (result.isSupported) {
                return (Set<String>) result.result;
            }
        }
        Set<String> ids = new ArraySet<>();
        int[] range = findExposedPosition(mRecyclerView, mExposeItemRange, isVertical());
        int start = range[0];
        int end  = range[1];
        if (start >= 0 && end >= 0 && mRecyclerView != null && mIExposeItem != null) {
            for (int i = start; i >= 0 && i <= end; i++) {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(i);
                if (holder != null) {
                    int realPos = holder.getAdapterPosition();
                    String id = mIExposeItem.getExposeItemId(realPos);
                    if (!TextUtils.isEmpty(id)) {
                        ids.add(id);
                    }
                }
            }
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, ",mSourcePath = " + mSourcePath
                    + ",collectExposedVideos start " + start + ",end " + end
                    + ",ids " + ids);
        }
        return ids;
    }

    /**
     * Returns the first and last visible positions whose view passes the ViewUtils visibility
     * check for exposeRange, or {-1, -1} when the view is null, no range is visible or none
     * passes. For example, with visible positions 3 to 7 where only 4, 5 and 6 pass, it returns
     * {4, 6}. Only the ends are kept, so if 3 and 6 pass but 4 and 5 do not, the result is still
     * {3, 6}.
     */
    public static int[] findExposedPosition(RecyclerView recyclerView, @FloatRange(from = 0.0,to = 1.0) float exposeRange, boolean vertical){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(recyclerView, exposeRange, vertical, null, 309456688647202L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        int[] exposedPosition = new int[]{-1, -1};
        if(recyclerView == null){
            return exposedPosition;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        int[] visibleRange = ViewUtils.getVisibleItemRange(recyclerView,false);

        if(visibleRange == null){
            return exposedPosition;
        }

        int start = visibleRange[0];
        int end = visibleRange[1];

        List<Integer> exposedLst = new ArrayList<>();
        View itemView;
        for(int i = start;i<=end; i++){
            itemView = layoutManager.findViewByPosition(i);
            // The orientation flag chooses which axis the visible fraction is measured on.
            if(vertical){
                if(ViewUtils.isPartiallyVisibleVertically(itemView, exposeRange)){
                    exposedLst.add(i);
                }
            }else{
                //处理横向的方法
                if(ViewUtils.isPartiallyVisibleHorizontally(itemView, exposeRange)){
                    exposedLst.add(i);
                }
            }
        }
        if(!ListUtil.isEmpty(exposedLst)){
            exposedPosition[0] = exposedLst.get(0);
            exposedPosition[1] = exposedLst.get(exposedLst.size() - 1);
        }
        return exposedPosition;
    }

    /**
     * Returns false when there is no layout manager, so horizontal measuring is then used.
     */
    private boolean isVertical(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309430918842916L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mRecyclerView.getLayoutManager() != null && mRecyclerView.getLayoutManager().canScrollVertically();
    }

    /**
     * Runs on the main-thread callback from mStartExposeRunnable. Example: with a range of 0.5 the
     * fractional collector is used; with 0 or 1 the whole-item collector is used.
     */
    private void reportExposedVideos() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 309443803744807L).isSupported) {
            return;
        }
        Set<String> ids = null;
        if (mExposeItemRange > 0  && mExposeItemRange < 1) {//曝光范围的元素
           ids = collectExposedVideosExposeItemRange();
        }else{//整体曝光的item
           ids = collectExposedVideos();
        }

        if (ids != null && !ids.isEmpty()) {
            if (mExposedVideoIds == null) {
                mExposedVideoIds = new ArraySet<>();
            }
            // Leaves only ids not reported before; if all were already reported, onExpose is still
            // called, with an empty set.
            ids.removeAll(mExposedVideoIds);
            mExposedVideoIds.addAll(ids);
            if (mIExposeItem != null) {
                mIExposeItem.onExpose(mSourcePath, ids);
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, ",mSourcePath = " + mSourcePath
                    + ",reportExposedVideos start "
                    + ",ids " + ids);
        }
    }

    /**
     * 界面销毁前需要调用以清理资源
     */
    public void clean() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 309452393679905L).isSupported) {
            return;
        }
        // Drops a report still waiting from the last idle state so it cannot run after the screen
        // is gone.
        ThreadUtils2.removeCallbacks(mStartExposeRunnable);
    }

    public void onScrollStateChange(@IntRange(from = 0,to = 2) int newState) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(newState, this, 309448098712608L).isSupported) {
            return;
        }
        // Cancelling before posting keeps at most one report pending, and any drag or settle
        // cancels it, so a report runs only after the list has stayed idle for 500 ms.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ThreadUtils2.removeCallbacks(mStartExposeRunnable);
            ThreadUtils2.postDelayed(mStartExposeRunnable, EXPOSE_INTERNAL);
        } else {
            ThreadUtils2.removeCallbacks(mStartExposeRunnable);
        }
    }

    /**
     * Read on each report, so a change takes effect from the next idle state; see mExposeItemRange
     * for which values choose which collector.
     */
    public void setExposeItemRange(@FloatRange(from = 0.0,to = 1.0) float range){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(range, this, 309422328908322L).isSupported) {
            return;
        }
        mExposeItemRange = range;
    }

    public void setIExposeItem(IExposeItem mIExposeItem) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mIExposeItem, this, 309439508777510L).isSupported) {
            return;
        }
        this.mIExposeItem = mIExposeItem;
    }

    /**
     * Also called from the constructor; the value is passed unchanged to every onExpose call.
     */
    public void setSourcePath(String sourcePath) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sourcePath, this, 309418033941025L).isSupported) {
            return;
        }
        mSourcePath = sourcePath;
    }
}

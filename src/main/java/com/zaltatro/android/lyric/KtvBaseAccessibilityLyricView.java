/*
 * Exposes the visible lines of a KTV lyric view to screen readers as virtual accessibility nodes.
 * After every draw, cacheChildAccessibilityNode lays out one Rect per visible line under virtual
 * ids 1..n, where id k maps to line cachedStartIndex + k - 1. clearInvalidChildFocus then drops
 * focus from an id that no longer has a rect. The inner AccessibilityProvider builds the host node
 * and the child nodes from those rects and the line texts in lyricTexts, and it holds the single
 * accessibility-focus id. Hover events are mapped to ids and turned into hover and focus events;
 * while focus is on the host they are replayed as touch events.
 */
package com.zaltatro.android.lyric;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import app.accessibility2.AccessibilityHelper;
import app.floatwindow.model.TorroLio;

import com.zaltatro.android.lyric.utils.LyricWordsMerger;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric3.KtvBaseLyricView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class KtvBaseAccessibilityLyricView extends KtvBaseLyricView {

    private static final String TAG = "KtvBaseAccessibilityLyricView";

    /**
     * Virtual id (1-based) to line bounds in view coordinates. Rects come from the shared pool and
     * go back to it when lines leave the visible range.
     */
    private final SparseArray<Rect> childRects = new SparseArray<>();
    private static final Pools.Pool<Rect> rectPool = AccessibilityHelper.rectPool;
    private AccessibilityProvider accessibilityNodeProvider;

    /**
     * Created lazily and then reused, so the focus id stored in the provider is the one shared
     * state every caller sees.
     */
    @Override
    public AccessibilityProvider getAccessibilityNodeProvider() {
        if (accessibilityNodeProvider == null) {
            accessibilityNodeProvider = new AccessibilityProvider();
        }
        return (AccessibilityProvider) accessibilityNodeProvider;
    }
    private AccessibilityManager accessibilityManager;

    /**
     * Virtual id found under the pointer at the last hover enter or change; set to View.NO_ID on
     * hover exit.
     */
    private int hoveredVirtualId;
    /**
     * Line range the current rects were built for. It is also the base that turns virtual ids back
     * into line indexes, so it must change together with childRects.
     */
    private int cachedStartIndex = -1;
    private int cachedEndIndex = -1;
    /**
     * Line index to display text. It is filled from LyricWordsMerger in setLyricData, or lazily
     * when empty.
     */
    private final SparseArray<String> lyricTexts = new SparseArray<>();

    public KtvBaseAccessibilityLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvBaseAccessibilityLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 检查无障碍焦点所在的虚拟视图id是否仍在缓存的子节点中，不在则清除焦点
     */
    @SuppressLint("InlinedApi")
    private void clearInvalidChildFocus() {
        // Integer.MIN_VALUE means no focus and HOST_VIEW_ID means the view itself. Only a child id
        // missing from childRects, for example after its line scrolled out, is cleared. The
        // provider then sends FOCUS_CLEARED for it.
        AccessibilityProvider provider = getAccessibilityNodeProvider();
        int focusedViewId = provider.accessibilityFocusId;
        if (focusedViewId != Integer.MIN_VALUE && focusedViewId != AccessibilityNodeProvider.HOST_VIEW_ID) {
            int index = childRects.indexOfKey(focusedViewId);
            if (index < 0) {
                provider.performAction(focusedViewId, AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "clearInvalidChildFocus focusedViewId:" + focusedViewId);
                }
            }
        }
    }

    /**
     * 找到指定位置的子View的ID
     */
    private int findChildIdAt(MotionEvent event) {
        // Linear scan over the stacked line rects using the touch point truncated to int. It
        // returns the first key whose rect contains the point, or View.NO_ID when none does.
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect childRect;
        int rectCount = childRects.size();
        for (int i = 0; i < rectCount; i++) {
            childRect = childRects.valueAt(i);
            if (childRect != null && childRect.contains(x, y)) {
                return childRects.keyAt(i);
            }
        }
        return View.NO_ID;
    }

    protected boolean canInteract() {
        return canTouch() || canSlide();
    }

    @MainThread
    protected void cacheChildAccessibilityNode() {
        // Nothing is cached unless a screen reader is on and there are lyric data and cells to
        // measure.
        if (!isAccessibilityEnabled() || mLyricData == null || mSparseArrayCell.size() <= 0) {
            return;
        }
        int newStartIndex = mStartIndex;
        int newEndIndex = mEndIndex;
        // Skips the rebuild when the range is unchanged and either rects already exist or the
        // range is empty (start > end), so an empty range is not recomputed every frame.
        if (cachedStartIndex == newStartIndex && cachedEndIndex == newEndIndex && (childRects.size() > 0 || (newStartIndex > newEndIndex))) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "cacheChildAccessibilityNode children:" + childRects.size() + ",oldStartIndex:" + cachedStartIndex + ",newStartIndex:" + newStartIndex + "，oldEndIndex:" + cachedEndIndex + ",newEndIndex:" + newEndIndex);
        }
        cachedStartIndex = newStartIndex;
        cachedEndIndex = newEndIndex;
        TorroLio cell;
        // Y of the first visible line: content height of lines before the start, plus the start
        // offset, minus the scroll. Example: 120 + 20 - 90 = 50.
        int top = (int) (getContentHeightByIndex(0, newStartIndex - 1) + mStartOffset - this.mScrollOffset);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int oldRectsSize = childRects.size();
        int newRectsSize = newEndIndex - newStartIndex + 1;
        // 新产生的Rect个数
        int newRectCount = 0;
        // Ids are handed out consecutively from 1 and only for non-null cells. Each rect starts
        // where the previous one ended, spanning the padded width.
        for (int index = newStartIndex, hostChildViewId = 1; index <= newEndIndex; index++) {
            cell = mSparseArrayCell.get(index);
            if (cell != null) {
                int bottom = (int) (top + cell.getHeight());
                int childViewId = hostChildViewId;
                Rect childRect = childRects.get(childViewId);
                // An existing rect under the same id is reused in place; otherwise one is taken
                // from the pool, and only when the pool is empty is a new one allocated and
                // counted.
                if (childRect == null) {
                    childRect = rectPool.acquire();
                    if (childRect == null) {
                        childRect = new Rect();
                        newRectCount++;
                    }
                    childRects.put(childViewId, childRect);
                }
                childRect.set(left, top, right, bottom);
                hostChildViewId++;
                top = bottom;
            }
        }
        // An empty range (start > end) gives a negative count; clamping it to 0 makes every old
        // rect surplus.
        if (newRectsSize < 0) {
            newRectsSize = 0;
        }
        // Surplus rects at positions from the new count onward go back to the pool and are
        // removed. Example: 8 old rects and a 5-line range give 3 removed, at positions 5..7 (ids
        // 6..8).
        int useCount = oldRectsSize - newRectsSize;
        if (useCount > 0) {
            try {
                for (int i = newRectsSize; i < oldRectsSize; i++) {
                    Rect oldChildRect = childRects.valueAt(i);
                    if (oldChildRect != null) {
                        rectPool.release(oldChildRect);
                    }
                }
                childRects.removeAtRange(newRectsSize, useCount);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "cacheChildAccessibilityNode newRectCount:" + newRectCount + ",recycledRectCount:" + Math.max(newRectsSize, 0));
        }
    }

    @Override
    @SuppressLint("InlinedApi")
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // Translates hover into virtual-node events, then always passes the event to super so
        // onHoverEvent still runs.
        if (isAccessibilityEnabled()) {
            // 找到指定位置的子View的ID
            int findHoveredViewId = findChildIdAt(event);
            AccessibilityProvider provider = getAccessibilityNodeProvider();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_HOVER_ENTER: // 发送TYPE_VIEW_HOVER_ENTER事件
                    provider.sendVirtualEvent(findHoveredViewId, AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    // On enter, the hovered line is announced and focused. When the point is
                    // outside every line (NO_ID), the event send is skipped and the focus request
                    // goes to the host branch.
                    provider.performAction(findHoveredViewId, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    hoveredVirtualId = findHoveredViewId;
                    break;
                case MotionEvent.ACTION_HOVER_MOVE: // 悬停的子节点变化时，先退出旧节点再进入新节点
                    // Fires only when the line under the pointer changes and a line was hovered
                    // before. Moving from empty space into a line sends nothing here.
                    if (hoveredVirtualId != findHoveredViewId && hoveredVirtualId != View.NO_ID) {
                        provider.sendVirtualEvent(hoveredVirtualId, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
                        provider.sendVirtualEvent(findHoveredViewId, AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        hoveredVirtualId = findHoveredViewId;
                        provider.performAction(findHoveredViewId, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    }
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    // Exit is reported for the id under the exit point, not the stored one.
                    provider.sendVirtualEvent(findHoveredViewId, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
                    hoveredVirtualId = View.NO_ID;
                    break;
            }
        }
        return super.dispatchHoverEvent(event);
    }

    /**
     * VirtualView View clickable需要配合这个方法使用
     */
    @SuppressLint("NewApi")
    protected @NonNull
    List<Integer> getAccessibilityActions() {
        // The host offers click only when the view can be touched or slid; createHostNodeInfo
        // marks the host clickable from this list.
        List<Integer> actionList = new LinkedList<>();
        if (canInteract()) {
            actionList.add(AccessibilityNodeInfo.ACTION_CLICK);
        }
        return actionList;
    }

    /**
     * Hook for subclasses to adjust a line's spoken text; position is the line index, and the
     * default returns the text unchanged.
     */
    protected String filterLyricText(int position, @Nullable String text) {
        return text;
    }

    @Nullable
    protected TorroLio getCellByVirtualId(int virtualId) {
        return mSparseArrayCell.get(cachedStartIndex + virtualId - 1);
    }

    /**
     * 通过virtualId获得显示的歌词
     *
     * @param virtualId 虚拟视图ID（行位置+1）
     * @return 歌词内容
     */
    @Nullable
    protected String getLyricByVirtualId(int virtualId) {
        int position = cachedStartIndex + virtualId - 1;
        String lyric = lyricTexts.get(position);
        // The cache is refilled only when it is completely empty; a missing line in a filled cache
        // stays null.
        if (lyric == null && lyricTexts.size() == 0) {
            LyricWordsMerger.fillLyricLines(mLyricData, lyricTexts);
            lyric = lyricTexts.get(position);
        }
        return filterLyricText(position, lyric);
    }

    /**
     * 是否启用了TalkBack服务
     */
    protected boolean isAccessibilityEnabled() {
        // The manager is fetched in onInit, so before that this reports false and all
        // accessibility work is skipped.
        return accessibilityManager != null && accessibilityManager.isEnabled();
    }

    /**
     * Handles every action the provider did not consume and always reports it as performed.
     */
    protected boolean performFallbackAction(int virtualId, int action) {
        if (action == AccessibilityNodeInfo.ACTION_CLICK && virtualId == View.NO_ID) {
            getAccessibilityNodeProvider().sendVirtualEvent(View.NO_ID, AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rects are rebuilt for this frame's range first, so the focus check tests against the
        // current lines.
        cacheChildAccessibilityNode();
        clearInvalidChildFocus();
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // 无障碍焦点在宿主上时，把悬停事件转换为触摸事件处理
        AccessibilityProvider provider = getAccessibilityNodeProvider();
        // Only while the host holds focus (View.NO_ID) are hover actions rewritten in place on the
        // same MotionEvent and fed to onTouchEvent. Hover is reported as consumed in every case.
        if (isAccessibilityEnabled() && provider.accessibilityFocusId == View.NO_ID) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    event.setAction(MotionEvent.ACTION_DOWN);
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    event.setAction(MotionEvent.ACTION_MOVE);
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    event.setAction(MotionEvent.ACTION_UP);
                    break;
            }
            onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onInit() {
        super.onInit();
        accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Serves the host and one child node per cached line. accessibilityFocusId is
     * Integer.MIN_VALUE for none, View.NO_ID for the host, or a child id.
     */
    @SuppressLint("NewApi")
    class AccessibilityProvider extends AccessibilityNodeProvider {

        /**
         * Scratch buffers reused across node builds to avoid allocating per call.
         */
        private final int[] locationOnScreen = new int[2];
        private final Rect tempRect = new Rect();
        private int accessibilityFocusId = Integer.MIN_VALUE;

        private AccessibilityNodeInfo createChildNodeInfo(int virtualViewId) {
            Rect bounds = childRects.get(virtualViewId);
            TorroLio cell = getCellByVirtualId(virtualViewId);
            // No rect or no cell means the id is stale, so no node is reported.
            if (bounds == null || cell == null) {
                // Return null to indicate no node is available for the ID.
                return null;
            }

            AccessibilityNodeInfo child = AccessibilityNodeInfo.obtain();
            child.setClassName(TextView.class.getName());
            child.setPackageName(getContext().getPackageName());

            //设置源、父节点（唯一ID）
            child.setSource(KtvBaseAccessibilityLyricView.this, virtualViewId);
            child.setParent(KtvBaseAccessibilityLyricView.this);

            //设置描述（返回信息）
            child.setText(getLyricByVirtualId(virtualViewId));
            //设置是否可点击
            child.setClickable(true);
            //设置是否可用
            child.setEnabled(isEnabled());

            //获取区域
            Rect boundsInScreen = new Rect(bounds);
            // intersect clips boundsInScreen to the view's visible part and reports whether they
            // overlap. The clipped rect is then used for both the parent and screen bounds.
            child.setVisibleToUser(getLocalVisibleRect(tempRect) ? boundsInScreen.intersect(tempRect) : false);
            child.setBoundsInParent(boundsInScreen);

            getLocationOnScreen(locationOnScreen);
            // Shifts view-local bounds to screen coordinates. Example: (0,50,1080,110) with the
            // view at (0,300) becomes (0,350,1080,410).
            boundsInScreen.offset(locationOnScreen[0], locationOnScreen[1]);
            child.setBoundsInScreen(boundsInScreen);


            // Exactly one of focus or clear-focus is offered, depending on whether this child
            // currently holds focus.
            if (accessibilityFocusId != virtualViewId) {
                child.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
            }
            if (accessibilityFocusId == virtualViewId) {
                child.addAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
            }
            if (KtvBaseAccessibilityLyricView.this.isEnabled()) {
                child.addAction(AccessibilityNodeInfo.ACTION_CLICK);
            }

            return child;
        }

        private AccessibilityNodeInfo createHostNodeInfo() {
            AccessibilityNodeInfo host = AccessibilityNodeInfo.obtain();

            AccessibilityNodeInfo viewNodeInfo = AccessibilityNodeInfo.obtain();
            // Lets the standard view fill a node so its visibility and bounds can be copied onto
            // the custom host node.
            KtvBaseAccessibilityLyricView.this.onInitializeAccessibilityNodeInfo(viewNodeInfo);

            //View 的无障碍类型
            host.setClassName(NumberPicker.class.getName());
            //package-app 包名
            host.setPackageName(getContext().getPackageName());
            host.setSource(KtvBaseAccessibilityLyricView.this);
            host.setParent((View) getParentForAccessibility());

            //View 的 enable 属性，是否可用
            host.setEnabled(isEnabled());
            //View的 visibility 是否可见
            host.setVisibleToUser(viewNodeInfo.isVisibleToUser());
            viewNodeInfo.getBoundsInParent(tempRect);
            host.setBoundsInParent(tempRect);

            viewNodeInfo.getBoundsInScreen(tempRect);
            host.setBoundsInScreen(tempRect);

            // 配置嵌套结构
            for (int virtualViewId = 0; virtualViewId < childRects.size(); virtualViewId++) {
                host.addChild(KtvBaseAccessibilityLyricView.this, childRects.keyAt(virtualViewId));
            }
            List<Integer> actionIntegerList = getAccessibilityActions();
            for (Integer action : actionIntegerList) {
                host.addAction(action);
            }
            // 含点击动作时设为可点击
            if ((host.getActions() & AccessibilityNodeInfo.ACTION_CLICK) != 0) {
                host.setClickable(true);
            }
            return host;
        }

        private void sendVirtualEvent(int virtualViewId, int eventType) {
            // Nothing is sent with the screen reader off or for View.NO_ID. The event carries only
            // the line text and reaches the system through the parent view.
            if (KtvBaseAccessibilityLyricView.this.isAccessibilityEnabled() && virtualViewId != View.NO_ID) {
                AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
                event.setClassName(TextView.class.getName());
                event.setPackageName(getContext().getPackageName());
                // 这里只关注播报内容文本
                event.getText().add(getLyricByVirtualId(virtualViewId));
                event.setEnabled(isEnabled());
                event.setSource(KtvBaseAccessibilityLyricView.this, virtualViewId);

                // 事件上报获取父ViewParent，通过requestSendAccessibilityEvent进行上报
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestSendAccessibilityEvent(KtvBaseAccessibilityLyricView.this, event);
                }
            }
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            // View.NO_ID equals HOST_VIEW_ID, so this id selects the host node.
            if (virtualViewId == View.NO_ID) {
                return createHostNodeInfo();
            }
            return createChildNodeInfo(virtualViewId);
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
            List<AccessibilityNodeInfo> infos = new ArrayList<>();
            if (virtualViewId == View.NO_ID) {
                for (int i = 0; i < childRects.size(); i++) {
                    virtualViewId = childRects.keyAt(i);
                    AccessibilityNodeInfo node = createAccessibilityNodeInfo(virtualViewId);
                    infos.add(node);
                }
            } else {
                AccessibilityNodeInfo node = createAccessibilityNodeInfo(virtualViewId);
                infos.add(node);
            }
            return infos;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            if (DebugLog.getReportLogEnabled()) {
                // Building this log line calls getLyricByVirtualId, which can lazily fill the text
                // cache.
                DebugLog.logDebugPair(TAG, "AccessibilityProvider#performAction" + ": virtualViewId:" + virtualViewId + ",lyricByVirtualId:" + getLyricByVirtualId(virtualViewId) + ",action:" + action);
            }
            if (virtualViewId == View.NO_ID) {
                switch (action) {
                    case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS:
                        // The host accepts focus only when it is not already focused and the view
                        // is interactive. It then takes real view focus, so hover starts being
                        // replayed as touch.
                        if (accessibilityFocusId == virtualViewId || !canInteract()) {
                            return false;
                        }
                        accessibilityFocusId = virtualViewId;
                        performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                        return true;
                    case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS:
                        if (accessibilityFocusId != virtualViewId) {
                            return false;
                        }
                        accessibilityFocusId = Integer.MIN_VALUE;
                        performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                        return true;
                }
            } else {
                switch (action) {
                    case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS:
                        // Focusing another child moves the single focus id and announces it;
                        // refocusing the same child still reports success.
                        if (accessibilityFocusId != virtualViewId) {
                            accessibilityFocusId = virtualViewId;
                            sendVirtualEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                            return true;
                        }
                        return true;
                    case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS:
                        // Only the child that holds focus can clear it; any other id returns
                        // false.
                        if (accessibilityFocusId == virtualViewId) {
                            accessibilityFocusId = Integer.MIN_VALUE;
                            sendVirtualEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                            return true;
                        }
                        return false;
                }
            }
            // Actions not handled above, including click, go to the fallback.
            return performFallbackAction(virtualViewId, action);
        }
    }

    @Override
    public void setLyricData(LyricData lyricData) {
        // Replaces the cached line texts so indexes from the previous lyrics never map to the new
        // lines.
        super.setLyricData(lyricData);
        // 清空缓存
        lyricTexts.clear();
        LyricWordsMerger.fillLyricLines(lyricData, lyricTexts);
    }
}

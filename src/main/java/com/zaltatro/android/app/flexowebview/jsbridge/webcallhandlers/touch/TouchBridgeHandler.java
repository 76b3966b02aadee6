/*
 * Lets web content, through command 1214, mark screen rectangles where the web view rather than
 * its scrolling parents keeps touch gestures. The command handler parses rectangles, an edge mode
 * and a catch-all flag into one reused TouchEventCallback and installs it on the BaseWebView. In
 * edge mode it also hands the web view the nearest ancestor fragment's DisallowInterceptCallback.
 * On each down the callback computes a hit and sets the parent's intercept permission from it; in
 * edge mode, horizontal travel away from the chosen edge gives the gesture back to the outer
 * pager. A hold request posted to the main thread saves and clears the fragment's ignored views,
 * or restores them.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.touch;

import app.artist.CollectionUtils;
import app.context2.AppState;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.view.ViewConfigurationCompat;
import androidx.fragment.app.Fragment;

import com.zaltatro.android.app.flexowebview.AbsBaseFlexoWebFragment;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.common.widget.BaseWebView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@WebBridgeSupport
public class TouchBridgeHandler extends JsBridgeHandler {

    public TouchBridgeHandler(int cmd, String methodId, IKugouBaseWebCallback webCallback, DelegateFragment fragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(cmd, methodId, webCallback, fragment, handlerConfig);
    }

    /**
     * Set from the integer value of enable, where 1 means catch all, unlike the handler's enable
     * flag, which only tests whether the key exists.
     */
    private boolean localCatchAllEvent = false;
    /**
     * Snapshot of the fragment's ignored views, taken when touches are held and used to restore
     * them on release; only a non-empty list replaces it, and it is kept after restoring.
     */
    private ArrayList<View> ignoredViews = null;

    @WebCallCmd(cmdCode = 1214)
    public String addCardToWXCardPackage(String json) {
        // Most methods here open with this guard: when the switch is set and the proxy reports the
        // call as supported, the proxy's result replaces the method body.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 72730977273869L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.cmd.1214", "json:" + json);
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            List<Rect> rectList = new ArrayList<>();
            rectList.clear();
            // An edge of 1 or 2 turns on edge mode in the callback; 0, the default, and any other
            // value leave it off.
            int edge = jsonObject.optInt("edge", 0);
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            // enable is true whenever the key is present, whatever its value, so {"enable":0}
            // still takes this branch; only the catch-all flag below reads the value.
            boolean enable = jsonObject.has("enable");
            if (enable) {
                // With enable, rectangles are taken without validation and missing coordinates
                // default to -1. An empty or missing list becomes a single zero rectangle, so the
                // list is never empty on this branch.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        int left = object.optInt("left", -1);
                        int top = object.optInt("top", -1);
                        int right = object.optInt("right", -1);
                        int bottom = object.optInt("bottom", -1);
                        rectList.add(new Rect(left, top, right, bottom));
                    }
                } else {
                    rectList.add(new Rect(0, 0, 0, 0));
                }
            } else {
                // Without enable, a rectangle is dropped if its left or top is negative, its right
                // is below its left, or its bottom is below its top; for example left 10 with
                // right 5 is skipped. If every entry is dropped, the list ends up empty.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        int left = object.optInt("left", -1);
                        int top = object.optInt("top", -1);
                        int right = object.optInt("right", -1);
                        int bottom = object.optInt("bottom", -1);
                        if (left < 0 || right < left || top < 0 || bottom < top) {
                            continue;
                        }
                        rectList.add(new Rect(left, top, right, bottom));
                    }
                }
            }
            localCatchAllEvent = jsonObject.optInt("enable") == 1;
            // An empty list, reachable only without enable, removes the touch callback from the
            // web view and answers with an empty string.
            if (!CollectionUtils.isNotEmpty(rectList)) {
                setDispatchTouchEventCallback(null);
                if (enable) {
                    setClientHoldAllTouchEvents(false);
                }
                return "";
            }
            // The callback is created once and reused by later calls, so its settings and
            // per-gesture state carry over until onDestroy clears it.
            if (mCallback == null) {
                try {
                    mCallback = new TouchEventCallback();
                } catch (Exception e) {
                    setDispatchTouchEventCallback(null);
                    setClientHoldAllTouchEvents(false);
                    return "";
                }
            }
            mCallback.setCatchAllEvent(localCatchAllEvent);
            mCallback.setRectList(rectList);
            mCallback.setEdge(edge);
            // Edge mode needs the ancestor's intercept callback on the web view; otherwise that
            // callback is removed.
            setRequestDisallowInterceptCallback(mCallback.isEdgeEnabled());
            setDispatchTouchEventCallback(mCallback);
            // With enable, a hold of all touch events is posted to the main thread. In catch-all
            // mode the handler returns here; otherwise it also turns fragment sliding on through
            // the framework delegate.
            if (enable) {
                setClientHoldAllTouchEvents(true);
                if (localCatchAllEvent) {
                    return "";
                }
                if (mDelegateFragment != null && (mDelegateFragment instanceof AbsBaseFlexoWebFragment)) {
                    final ViewPagerFrameworkDelegate delegate =
                            ((AbsBaseFlexoWebFragment) mDelegateFragment).getDelegate();
                    if (delegate != null) {
                        delegate.setFragmentSlidingEnabled(mDelegateFragment, true);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as bad JSON, removes the touch callback and posts a release of the
            // hold.
            setDispatchTouchEventCallback(null);
            setClientHoldAllTouchEvents(false);
            return "";
        }

        return "";
    }

    /**
     * Walks getParentFragment upward from the delegate fragment to the nearest ancestor that
     * implements DisallowInterceptCallback and caches it. If no ancestor implements it, this
     * returns null and searches again on the next call.
     */
    private SwipeViewPage.DisallowInterceptCallback getDisallowInterceptCallback() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 72748157143561L);
            if (result.isSupported) {
                return (SwipeViewPage.DisallowInterceptCallback) result.result;
            }
        }
        if (mDisallowInterceptCallback == null) {
            Fragment parentFragment = mDelegateFragment.getParentFragment();
            while (parentFragment != null) {
                if (!(parentFragment instanceof SwipeViewPage.DisallowInterceptCallback)) {
                    parentFragment = parentFragment.getParentFragment();
                    continue;
                }
                mDisallowInterceptCallback = ((SwipeViewPage.DisallowInterceptCallback) parentFragment);
                break;
            }
        }
        return mDisallowInterceptCallback;
    }

    /**
     * Hands the hold state to the main-thread handler rather than applying it on the calling
     * thread.
     */
    private void setClientHoldAllTouchEvents(boolean holdAllTouchEvents) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(holdAllTouchEvents, this, 72735272241166L).isSupported) {
                return;
            }
        }
        // Removing pending messages first means only the latest request is applied when several
        // arrive before the main thread runs; a hold followed quickly by a release leaves only the
        // release.
        handlerMain.removeMessages(0);
        final Message message = Message.obtain();
        message.what = 0;
        // The boolean travels in arg1 as 1 or 0 and is decoded in handleMessage.
        message.arg1 = holdAllTouchEvents ? 1 : 0;
        handlerMain.sendMessage(message);
    }

    // Applies the hold state on the main thread
    private final Handler handlerMain = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            setClientHoldAllTouchEvents0(msg.arg1 == 1);
        }
    };

    /**
     * Acts only for an AbsBaseFlexoWebFragment. Holding copies the fragment's ignored views into
     * ignoredViews when there are any, then clears them on the fragment; releasing adds back every
     * non-null saved view.
     */
    private void setClientHoldAllTouchEvents0(boolean holdAllTouchEvents) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(holdAllTouchEvents, this, 72739567208463L).isSupported) {
                return;
            }
        }
        if (mDelegateFragment != null && (mDelegateFragment instanceof AbsBaseFlexoWebFragment)) {
            if (holdAllTouchEvents) {
                final List<View> ignoredViews = mDelegateFragment.getIgnoredViews();
                if (!CollectionUtils.isEmpty(ignoredViews)) {
                    this.ignoredViews = new ArrayList<>(ignoredViews);
                }
                mDelegateFragment.clearIgnoredViews();
            } else {
                if (ignoredViews != null) {
                    for (View view : ignoredViews) {
                        if (view != null) {
                            mDelegateFragment.addIgnoredView(view);
                        }
                    }
                }
            }
        }
    }

    /**
     * When enabled, attaches the ancestor intercept callback to the BaseWebView, which may be null
     * if no ancestor implements it; otherwise detaches it. Other fragment or web view types are
     * left untouched.
     */
    private void setRequestDisallowInterceptCallback(boolean enabled) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(enabled, this, 72743862176264L).isSupported) {
                return;
            }
        }
        if (mDelegateFragment instanceof AbsBaseFlexoWebFragment) {
            WebView webView = ((AbsBaseFlexoWebFragment) mDelegateFragment).getWebView();
            if (webView instanceof BaseWebView) {
                BaseWebView baseWebView = (BaseWebView) webView;
                if (enabled) {
                    baseWebView.setDisallowInterceptCallback(getDisallowInterceptCallback());
                } else {
                    baseWebView.setDisallowInterceptCallback(null);
                }
            }
        }
    }

    /**
     * Installs the given callback on the BaseWebView, or removes it when the callback is null.
     * Does nothing unless the fragment is an AbsBaseFlexoWebFragment holding a BaseWebView.
     */
    private void setDispatchTouchEventCallback(BaseWebView.DispatchTouchEventCallback callback) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(callback, this, 72752452110858L).isSupported) {
                return;
            }
        }
        if (mDelegateFragment instanceof AbsBaseFlexoWebFragment) {
            WebView webView = ((AbsBaseFlexoWebFragment) mDelegateFragment).getWebView();
            if (webView instanceof BaseWebView) {
                ((BaseWebView) webView).setDispatchTouchEventCallback(callback);
            }
        }
    }

    /**
     * Receives each event the web view dispatches and keeps the down point and the hit result
     * between the events of one gesture.
     */
    private static class TouchEventCallback implements BaseWebView.DispatchTouchEventCallback {

        /**
         * Paging touch slop for the app context, fixed when the callback is created; edge mode
         * compares horizontal travel against it.
         */
        private int touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(
                ViewConfiguration.get(AppState.getContext()));

        /**
         * When true, the rectangles act as exclusions: a down outside all of them is the hit.
         */
        private boolean catchAllEvent;
        private List<Rect> rectList;
        private float downX;
        private float downY;
        private float moveX;
        private float moveY;
        /**
         * Hit result of the last down, read by the move events of the same gesture.
         */
        private boolean isHit;
        private int edge = 0;//0，默认；1，左边缘；2，右边缘

        @Override
        public void onDispatchTouchEvent(View view, MotionEvent event, SwipeViewPage.DisallowInterceptCallback callback) {
            if (SwordSwitches.switches1 != null) {
                if (SwordProxy.proxy3Arg(view, event, callback, this, 72778221915144L).isSupported) {
                    return;
                }
            }
            // Without rectangles, every event is left to default handling.
            if (!CollectionUtils.isNotEmpty(rectList)) {
                return;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // Bounds are inclusive on all four sides, so rect (0,0,100,50) counts a down
                    // at (100,50) as inside. Catch-all gives the opposite result of the normal
                    // test.
                    if (catchAllEvent) {
                        isHit = true;
                        for (Rect rect : rectList) {
                            if (rect != null && downX >= rect.left && downX <= rect.right && downY >= rect.top && downY <= rect.bottom) {
                                isHit = false;
                                break;
                            }
                        }
                    } else {
                        isHit = false;
                        for (Rect rect : rectList) {
                            if (rect != null && downX >= rect.left && downX <= rect.right && downY >= rect.top && downY <= rect.bottom) {
                                isHit = true;
                                break;
                            }
                        }
                    }
                    // In edge mode, every down tells the parent not to intercept, hit or not, and
                    // a later move may release it. Otherwise the parent may intercept only when
                    // the down missed.
                    if (isEdgeEnabled()) {
                        if (!isHit) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        view.getParent().requestDisallowInterceptTouchEvent(isHit);
                    }
                    if (DebugLog.anyLogEnabled) {
                        for (Rect rect : rectList) {
                            DebugLog.logDebugPair("hit_touch", "rect: " + rect);
                        }
                        DebugLog.logDebugPair("hit_touch", "mDownX: " + event.getX() + ", mDownY: " + event.getY() + ", mIsHit: " + isHit);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves matter only in edge mode. A hit keeps the gesture in the web view on
                    // every move, while a miss checks for travel away from the edge: rightward for
                    // edge 1, leftward for edge 2.
                    if (isEdgeEnabled()) {
                        if (isHit) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            moveX = event.getX();
                            moveY = event.getY();
                            // dy has the opposite sign convention to dx, which has no effect
                            // because only absolute values are compared.
                            float dx = moveX - downX;
                            float dy = downY - moveY;
                            // The move counts as horizontal when |dx| exceeds |dy|. With touchSlop
                            // 16 and a down at x 10, a move to x 40 with 5 pixels of vertical
                            // travel gives dx 30 and releases the parent for edge 1. A move to x
                            // -20 gives dx -30 and releases it for edge 2.
                            boolean horizontalMove = Math.abs(dx) > Math.abs(dy);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("edge_touch", "dx:" + dx + "  dy:" + dy + " edge:" + edge + " touchSlop:" + touchSlop);
                            }
                            // 判断在左边缘左划
                            if (dx > touchSlop && horizontalMove && edge == 1) {
                                // 响应外层滑动，走不拦截逻辑
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("edge_touch", "在左边缘左划，响应外层滑动，不拦截");
                                }
                                // Lets the parent intercept again and notifies the ancestor
                                // callback, if there is one, so the outer sliding can take over.
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                                if (callback != null) {
                                    callback.requestDisallowInterceptTouchEvent();
                                }
                            } else if (dx < -touchSlop && dx < 0 && horizontalMove && edge == 2) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("edge_touch", "在右边缘右划，响应外层滑动，不拦截");
                                }
                                // 判断在右边缘右划
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                                if (callback != null) {
                                    callback.requestDisallowInterceptTouchEvent();
                                }
                            }
                        }
                    }
                    break;
                // In any mode, the end of a gesture lets the parent intercept again.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }

        public boolean isEdgeEnabled() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 72773926947343L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return edge == 1 || edge == 2;
        }

        /**
         * Stores the value without checking it; anything other than 1 or 2 leaves edge mode off.
         */
        public void setEdge(@IntRange(from = 0, to = 2) int edge) {
            if (SwordSwitches.switches1 != null) {
                if (SwordProxy.proxy1Arg(edge, this, 72769631980046L).isSupported) {
                    return;
                }
            }
            this.edge = edge;
        }

        public void setCatchAllEvent(boolean catchAllEvent) {
            if (SwordSwitches.switches1 != null) {
                if (SwordProxy.proxy1Arg(catchAllEvent, this, 72761042045452L).isSupported) {
                    return;
                }
            }
            this.catchAllEvent = catchAllEvent;
        }

        /**
         * Keeps the caller's list itself, so each command's newly built list replaces the previous
         * one.
         */
        public void setRectList(List<Rect> rectList) {
            if (SwordSwitches.switches1 != null) {
                if (SwordProxy.proxy1Arg(rectList, this, 72765337012749L).isSupported) {
                    return;
                }
            }
            this.rectList = rectList;
        }
    }

    private SwipeViewPage.DisallowInterceptCallback mDisallowInterceptCallback;

    private List<Rect> mRectList;
    /**
     * Created on the first call that yields rectangles and reused afterwards.
     */
    private TouchEventCallback mCallback;

    /**
     * Drops the cached references and detaches both callbacks from the web view before the base
     * class tears down.
     */
    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy0Arg(this, 72756747078155L).isSupported) {
                return;
            }
        }
        mCallback = null;
        mRectList = null;
        mDisallowInterceptCallback = null;
        setDispatchTouchEventCallback(null);
        setRequestDisallowInterceptCallback(false);
        super.onDestroy();
    }
}

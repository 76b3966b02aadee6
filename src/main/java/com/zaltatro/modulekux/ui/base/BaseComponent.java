/*
 * Base for dynamic UI components that wrap a host View, which the subclass creates during
 * construction, and react to messages for that view. Messages queued for a fragment and view id
 * are replayed through handleMessage and then cleared from the queue. handleMessage answers action
 * 12 in one of two ways: it sends a bounding-rect reply back to the page through KuxWebViewStore,
 * or it scrolls a RecyclerView host or the host's scrolling parent. setLayoutParams applies a
 * whole style as Flexbox params. updateLayoutParams merges only the style fields that have raw
 * values into the existing params and lays the view out again only when something changed.
 */
package com.zaltatro.modulekux.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.android.flexbox.FlexboxLayout;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.modulekux.KuxMessageQueue;
import com.zaltatro.modulekux.bean.BaseBean;
import com.zaltatro.modulekux.ui.KuxComponentUtils;
import com.zaltatro.modulekux.ui.KuxWebViewStore;
import com.zaltatro.modulekux.ui.view.ViewParamsUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 动态 UI 基本类
 */
public abstract class BaseComponent<T extends View> implements IBaseView {

    /**
     * Log tag used for the error logs below.
     */
    public static String TAG = "kugou-native";

    /**
     * Empty until the creator sets it. Queue lookups and reply events use it to reach the owning
     * fragment.
     */
    public String fragmentId = "";

    /**
     * 宿主View
     */
    protected T mHost;
    /**
     * 上下文
     */
    protected Context mContext;

    public BaseComponent(Context context) {
        mContext = context;
        // initComponentHostView runs inside the base constructor, before subclass field
        // initializers, so overrides should rely only on the context argument.
        mHost = initComponentHostView(context);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 获取宿主 View
     *
     * @return 宿主 View
     */
    @Override
    public T getHostView() {
        return mHost;
    }

    public void handleBacklogMessages(BaseBean bean) {
        T view = getHostView();
        String viewId = bean.getId();
        // With a null host, queued messages are neither handled nor cleared.
        if (view != null) {
            List<JSONObject> messages = KuxMessageQueue.getInstance().getViewMessages(fragmentId, viewId);
            messages.forEach(message -> {
                int action = message.optInt("action", 0);
                // Only positive actions are dispatched; a message without an action key reads as 0
                // and is skipped.
                if (action > 0) {
                    handleMessage(action, message);
                }
            });
            // Clears this view's queue only after every message has been passed to handleMessage.
            KuxMessageQueue.getInstance().clearViewMessages(fragmentId, viewId);
        }
    }

    /**
     * 处理视图的消息事件
     *
     * @param action  消息类型
     * @param message 消息内容
     */
    @Override
    public void handleMessage(@IntRange(from = 0x1, to = 0xff) int action, JSONObject message) {
        // The view id comes from the message itself, parsed as a BaseBean, so the reply event
        // carries the id the page sent.
        String viewId = (new Gson()).fromJson(message.toString(), BaseBean.class).getId();
        // Action 12 is the only one acted on; every other action is ignored.
        if (action == 12) {
            try {
                JSONObject api = message.optJSONObject("params");
                // Without params there is no method to run.
                if (api == null) {
                    return;
                }
                // A missing method reads as an empty name; unknown names match no case and do
                // nothing.
                String apiName = api.optString("method", "");
                switch (apiName) {
                    case "getBoundingClientRect": {
                        int[] location = new int[2];
                        T hostView = getHostView();
                        // Fills location with the host's absolute screen position in pixels.
                        hostView.getLocationOnScreen(location); // 获取屏幕绝对坐标
                        int x = location[0];
                        int y = location[1];
                        int width = hostView.getWidth();
                        int height = hostView.getHeight();
                        int paddingTop = hostView.getPaddingTop();
                        int paddingRight = hostView.getPaddingRight();
                        int paddingBottom = hostView.getPaddingBottom();
                        int paddingLeft = hostView.getPaddingLeft();

                        JSONObject rect = new JSONObject();
                        rect.put("x", SystemUtils.pxToDip(x));
                        rect.put("y", SystemUtils.pxToDip(y));
                        rect.put("width", SystemUtils.pxToDip(width + paddingLeft + paddingRight));
                        rect.put("height", SystemUtils.pxToDip(height + paddingTop + paddingBottom));
                        // Replies with the event getBoundingClientRect_ plus the view id, carrying
                        // x, y, width and height converted to dp.
                        KuxWebViewStore.getInstance().emit(fragmentId, "getBoundingClientRect_" + viewId, rect.toString());
                        break;
                    }
                    case "scrollBy":
                    case "scrollTo": {
                        // 如果当前 View 的父 View 是 scrollView || horizontalScrollView view 则可以进行滚动
                        // 只有 ScrollView、HorizontalScrollView、RecyclerView 可以进行滚动
                        if (getHostView().getParent() instanceof ScrollView
                                || getHostView().getParent() instanceof HorizontalScrollView
                                || getHostView() instanceof RecyclerView
                        ) {
                            // Reached only when the host sits directly inside a ScrollView or
                            // HorizontalScrollView, or is itself a RecyclerView; otherwise the
                            // request is dropped.
                            JSONObject payload = api.optJSONObject("payload");
                            if (payload == null) {
                                // No payload means no coordinates, so nothing scrolls.
                                return;
                            }
                            // A missing x or y is read as "0" before parsing, so that axis
                            // defaults to zero.
                            int startX = KuxComponentUtils.parseSize(payload.optString("x", "0"), 0);
                            int startY = KuxComponentUtils.parseSize(payload.optString("y", "0"), 0);
                            // 开始精确换算
                            int xDp = SystemUtils.dipToPxWith(getContext(), startX);
                            // The coordinates are converted from dp to pixels with this context,
                            // because View scrolling works in pixels.
                            int yDp = SystemUtils.dipToPxWith(getContext(), startY);
                            // Defaults to -1 when the payload has no index, which means no item
                            // target.
                            int index = payload.optInt("index", -1);
                            T hostView = getHostView();
                            if (getHostView() instanceof RecyclerView) {
                                // Without a non-negative index, the RecyclerView itself is moved
                                // by or to the pixel offsets. With an index, x and y are ignored
                                // and the list jumps to that adapter position.
                                if (index < 0) {
                                    if (apiName.equals("scrollBy")) {
                                        hostView.scrollBy(xDp, yDp);
                                    } else {
                                        hostView.scrollTo(xDp, yDp);
                                    }
                                } else {
                                    RecyclerView recyclerView = (RecyclerView) hostView;
                                    recyclerView.scrollToPosition(index);
                                }
                            } else {
                                // A non-RecyclerView host only reaches here with a ScrollView or
                                // HorizontalScrollView parent, so the cast holds and the parent's
                                // content is scrolled.
                                if (apiName.equals("scrollBy")) {
                                    ((ViewGroup) hostView.getParent()).scrollBy(xDp, yDp);
                                } else {
                                    ((ViewGroup) hostView.getParent()).scrollTo(xDp, yDp);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Failures, such as a JSON put error or a null host, are logged and not rethrown.
                DebugLog.logErrorPair(TAG, "处理视图更新消息错误" + android.util.Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 初始化组件的主 view
     *
     * @param context 上下文
     * @return 主视图
     */
    protected T initComponentHostView(@NonNull Context context) {
        // default empty implement
        return null;
    }


    /**
     * 设置控件属性
     *
     * @param style 该控件 style 的解析体
     */
    protected void setLayoutParams(BaseBean.Props.Style style) {
        try {
            // Width and height are resolved through ViewParamsUtil with the context; margins and
            // padding are used as the style returns them.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewParamsUtil.getWidth(style.getWidth(), getContext()),
                    ViewParamsUtil.getHeight(style.getHeight(), getContext()));
            layoutParams.setMargins(style.getMarginLeft(), style.getMarginTop(), style.getMarginRight(), style.getMarginBottom());
            getHostView().setPadding(style.getPaddingLeft(), style.getPaddingTop(), style.getPaddingRight(), style.getPaddingBottom());
            // Wraps the margin params in FlexboxLayout params. Any failure here, including a null
            // host, is caught and logged.
            getHostView().setLayoutParams(new FlexboxLayout.LayoutParams(layoutParams));
        } catch (Exception e) {
            DebugLog.logErrorPair(TAG, "设置 layoutParams 失败" + e + android.util.Log.getStackTraceString(e) + style + getHostView().toString());
        }
    }

    /**
     * 更新控件属性
     *
     * @param style 该控件 style 的解析体
     */
    protected void updateLayoutParams(BaseBean.Props.Style style) {
        // A null style is a no-op.
        if (style == null) {
            return;
        }
        try {
            ViewGroup.LayoutParams layoutParams = getHostView().getLayoutParams();
            // Only hosts whose current params support margins are updated; a host with no params
            // or plain params is left unchanged.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) layoutParams);
                // An empty raw value means the style did not set that field, so the current value
                // is kept. For example, a style that sets only width changes the width and leaves
                // height, margins and padding as they are.
                int newWidth = TextUtils.isEmpty(style.getRawWidth()) ? params.width :
                        ViewParamsUtil.getWidth(style.getWidth(), getContext());
                int newHeight = TextUtils.isEmpty(style.getRawHeight()) ? params.height :
                        ViewParamsUtil.getHeight(style.getHeight(), getContext());
                int newMarginLeft = TextUtils.isEmpty(style.getRawMarginLeft()) ? params.leftMargin : style.getMarginLeft();
                int newMarginRight = TextUtils.isEmpty(style.getRawMarginRight()) ? params.rightMargin : style.getMarginRight();
                int newMarginTop = TextUtils.isEmpty(style.getRawMarginTop()) ? params.topMargin : style.getMarginTop();
                int newMarginBottom = TextUtils.isEmpty(style.getRawMarginBottom()) ? params.bottomMargin : style.getMarginBottom();
                int newPadingLeft = TextUtils.isEmpty(style.getRawPaddingLeft()) ? getHostView().getPaddingLeft() : style.getPaddingLeft();
                int newPadingRight = TextUtils.isEmpty(style.getRawPaddingRight()) ? getHostView().getPaddingRight() : style.getPaddingRight();
                int newPadingTop = TextUtils.isEmpty(style.getRawPaddingTop()) ? getHostView().getPaddingTop() : style.getPaddingTop();
                // These merged values are compared with the current ones next, so an update that
                // repeats the current layout causes no relayout.
                int newPadingBottom = TextUtils.isEmpty(style.getRawPaddingBottom()) ? getHostView().getPaddingBottom() : style.getPaddingBottom();
                // 如果有变更的话，重新设置
                if (newWidth != params.width
                        || newHeight != params.height
                        || newMarginLeft != params.leftMargin
                        || newMarginRight != params.rightMargin
                        || newMarginTop != params.topMargin
                        || newMarginBottom != params.bottomMargin
                        || newPadingLeft != getHostView().getPaddingLeft()
                        || newPadingRight != getHostView().getPaddingRight()
                        || newPadingTop != getHostView().getPaddingTop()
                        || newPadingBottom != getHostView().getPaddingBottom()) {
                    // margin 更新触发，需要重新走 margin 流程
                    params.setMargins(newMarginLeft, newMarginTop, newMarginRight, newMarginBottom);
                    // 设置 width 和 height
                    params.width = newWidth;
                    // The existing params object is changed in place rather than set again on the
                    // view.
                    params.height = newHeight;
                    getHostView().setPadding(newPadingLeft, newPadingTop, newPadingRight, newPadingBottom);
                    // Needed because in-place changes to the params do not schedule a layout pass
                    // by themselves.
                    getHostView().requestLayout();
                }
            }
        } catch (Exception e) {
            // Errors are logged with the style and host, and the host keeps whatever values were
            // applied before the failure.
            DebugLog.logErrorPair(TAG, "更新 layoutParams 失败" + e + android.util.Log.getStackTraceString(e) + style + getHostView().toString());
        }

    }
}

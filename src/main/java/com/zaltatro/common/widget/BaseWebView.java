package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.galnovel.SonicSessionManager;

import com.zaltatro.common.datacollect.view.web.DataCollectWebView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.galnovel.web.IKGXSonicSessionWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's WebView: starts a sonic session for each loaded url, and reports loads, touches and
 * scrolling to the listeners the web pages set on it.
 */
public class BaseWebView extends DataCollectWebView {

    /** Scroll states given to OnWebViewOnScrollListener.onScrollStateChanged. */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    /** No scroll change for this long after the finger is up ends a fling. */
    private static final long SCROLL_IDLE_DELAY_MS = 100;

    public interface OnWebViewLoadActiveListener {
        /** The view became active (attached) showing the url; the url may be empty. */
        void onActive(BaseWebView webView, String url);

        void onLoadUrl(BaseWebView webView, String url);

        void onSonicSessionStarted(IKGXSonicSessionWrapper kgxSonicSessionWrapper, String url);
    }

    public interface OnWebViewOnScrollListener {
        void onScrollStateChanged(int scrollState);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface DispatchTouchEventCallback {
        void onDispatchTouchEvent(View view, MotionEvent event, SwipeViewPage.DisallowInterceptCallback callback);
    }

    /** Told the masked action of each touch event (MotionEvent.ACTION_*). */
    public interface onWebViewTouchStatus {
        void onTouchStatus(int touchStatus);
    }

    private OnWebViewLoadActiveListener loadActiveListener;
    private OnWebViewOnScrollListener scrollListener;
    private DispatchTouchEventCallback dispatchTouchEventCallback;
    private SwipeViewPage.DisallowInterceptCallback disallowInterceptCallback;
    private onWebViewTouchStatus touchStatusListener;
    private IKGXSonicSessionWrapper sonicSession;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean touching;

    private final Runnable scrollIdleCheck = new Runnable() {
        @Override
        public void run() {
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWebViewUrlActiveListener(OnWebViewLoadActiveListener listener) {
        this.loadActiveListener = listener;
    }

    public void setWebViewScrollListen(OnWebViewOnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setDispatchTouchEventCallback(DispatchTouchEventCallback callback) {
        this.dispatchTouchEventCallback = callback;
    }

    public void setDisallowInterceptCallback(SwipeViewPage.DisallowInterceptCallback callback) {
        this.disallowInterceptCallback = callback;
    }

    public void setOnWebViewTouchStatus(onWebViewTouchStatus listener) {
        this.touchStatusListener = listener;
    }

    /** The sonic session of the last loaded url, or null when none was started. */
    public IKGXSonicSessionWrapper getSonicSession() {
        return sonicSession;
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(url, new HashMap<String, String>());
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (loadActiveListener != null) {
            loadActiveListener.onLoadUrl(this, url);
        }
        startSonicSession(url, additionalHttpHeaders);
        super.loadUrl(url, additionalHttpHeaders);
    }

    private void startSonicSession(String url, Map<String, String> headers) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
        sonicSession = SonicSessionManager.INSTANCE.startSession(url, this, headers);
        if (sonicSession != null && loadActiveListener != null) {
            loadActiveListener.onSonicSessionStarted(sonicSession, url);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadActiveListener != null) {
            String url = getUrl();
            loadActiveListener.onActive(this, url == null ? "" : url);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchStatusListener != null) {
            touchStatusListener.onTouchStatus(ev.getActionMasked());
        }
        if (dispatchTouchEventCallback != null) {
            dispatchTouchEventCallback.onDispatchTouchEvent(this, ev, disallowInterceptCallback);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                removeCallbacks(scrollIdleCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (scrollState != SCROLL_STATE_IDLE) {
                    setScrollState(SCROLL_STATE_FLING);
                    removeCallbacks(scrollIdleCheck);
                    postDelayed(scrollIdleCheck, SCROLL_IDLE_DELAY_MS);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (touching) {
            setScrollState(SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(SCROLL_STATE_FLING);
            removeCallbacks(scrollIdleCheck);
            postDelayed(scrollIdleCheck, SCROLL_IDLE_DELAY_MS);
        }
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
    }

    @Override
    public void destroy() {
        removeCallbacks(scrollIdleCheck);
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
        super.destroy();
    }
}

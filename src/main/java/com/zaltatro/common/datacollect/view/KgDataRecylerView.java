/*
 * A RecyclerView that reports scrolling for data collection and lets one outside callback observe
 * raw touch events. The scroll listener added at construction caches child count, item count and
 * last visible position on every onScrolled call. When scrolling settles to idle, it records those
 * cached values with the legacy foreground collector, and it reports the view to DataShowProxy on
 * every state change. dispatchTouchEvent hands each event to the registered callback before normal
 * dispatch.
 */
package com.zaltatro.common.datacollect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.plugin2.DataShowProxy;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.uilib.widget.recyclerview.KGUIRecyclerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * A RecylerView that collects data
 */
public class KgDataRecylerView extends KGUIRecyclerView {
    /**
     * Holds a single callback. Registering a new one replaces the old, and passing null turns the
     * hook off.
     */
    private DispatchTouchEventCallback dispatchTouchEventCallback;

    public KgDataRecylerView(Context context) {
        super(context);
        initListener();
    }

    public KgDataRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public KgDataRecylerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    public void registerDispatchTouchEventCallback(DispatchTouchEventCallback dispatchTouchEventCallback) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(dispatchTouchEventCallback, this, 435771677168684L).isSupported) {
                return;
            }
        }
        this.dispatchTouchEventCallback = dispatchTouchEventCallback;
    }

    /**
     * The callback cannot consume the event. Its call has no return value, so super always
     * dispatches afterwards, unless the SwordProxy hook returns first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(ev, this, 435767382201387L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        if (dispatchTouchEventCallback != null) {
            dispatchTouchEventCallback.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Public and called from every constructor, so calling it again adds another scroll listener
     * and doubles the reports.
     */
    public void initListener() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 435763087234090L).isSupported) {
                return;
            }
        }
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // These hold the last values seen in onScrolled and start at 0. An idle state reached
            // before any onScrolled records zeros.
            int childCount;
            int itemCount;
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy2Arg(recyclerView, Integer.valueOf(newState), this, 436175404100650L).isSupported) {
                        return;
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
                // The position passed is the last visible item, taken from the cached fields
                // rather than queried again at idle time.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    DataCollector.getLegacyForegroundCollector().recordListScroll(recyclerView, lastVisibleItem, childCount, itemCount);
                }
                DataShowProxy.getInstance().reportView(recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy3Arg(recyclerView, Integer.valueOf(dx), Integer.valueOf(dy), this, 436179699067947L).isSupported) {
                        return;
                    }
                }
                // getLayoutManager is used without a null check, so a layout manager must be set
                // before scrolling starts.
                LayoutManager lm = recyclerView.getLayoutManager();
                this.childCount = lm.getChildCount();
                this.itemCount = lm.getItemCount();
                // For layout managers that are not a LinearLayoutManager, lastVisibleItem keeps
                // its previous value, which is 0 if it was never set.
                if (lm instanceof LinearLayoutManager) {
                    this.lastVisibleItem = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public interface DispatchTouchEventCallback {
        public void dispatchTouchEvent(MotionEvent ev);
    }
}

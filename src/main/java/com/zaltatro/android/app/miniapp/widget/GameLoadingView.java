/*
 * Loading screen that inflates an icon, provider line, progress percentage and label into this
 * RelativeLayout and serves as an ILoadingView. Its timing comes from setVisibility: showing the
 * view restarts the clock, and hiding it with GONE stores the hide moment and how long it was
 * showing. Each setVisibility call also tells the state listener whether the view is now VISIBLE.
 * getLoadingGoneTime and getLoadingTime read those stored values. Several methods first return
 * SwordProxy's result when SwordSwitches.switches1 is set and the proxy reports the call as
 * supported.
 */
package com.zaltatro.android.app.miniapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.android.app.miniapp.main.page.ILoadingStateChangeListener;
import com.zaltatro.android.app.miniapp.main.page.ILoadingView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GameLoadingView extends RelativeLayout implements ILoadingView {

    private ImageView iconView;
    private TextView providerView;
    private TextView progressView;
    private TextView labelView;

    private Runnable hideLoadingListener;

    private View.OnClickListener reloadClickListener;

    /**
     * SystemClock.elapsedRealtime() at the last GONE, in milliseconds; 0 until the view is first
     * hidden.
     */
    private long loadingGoneTime;

    /**
     * 整个loading动画的开始时间
     */
    private long startTime = SystemClock.elapsedRealtime();

    private ILoadingStateChangeListener loadingStateChangeListener;

    /**
     * Milliseconds between the last VISIBLE call, or construction if there was none, and the last
     * GONE.
     */
    private long loadingTime;

    public GameLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated children to this layout, so the findViewById lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.miniapp_frame_main_game_loading, this, true);
        setBackgroundColor(Color.WHITE);

        iconView = (ImageView) findViewById(R.ViewIdResources.miniapp_frame_main_loading_iv);
        providerView = (TextView) findViewById(R.ViewIdResources.miniapp_frame_main_loading_game_provider);
        progressView = (TextView) findViewById(R.ViewIdResources.miniapp_frame_main_loading_progress);
        labelView = (TextView) findViewById(R.ViewIdResources.miniapp_frame_main_loading_label);
    }

    @Override
    public long getLoadingGoneTime() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 92200064316938L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return loadingGoneTime;
    }

    @Override
    public long getLoadingTime() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 92204359284235L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return loadingTime;
    }

    @Override
    public void setBackground(String uri) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(uri, this, 92187179414543L);
        }
    }

    public void setHideLoadingListener(Runnable runnable) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(runnable, this, 92161409610761L).isSupported) {
            return;
        }
        this.hideLoadingListener = runnable;
    }

    @Override
    public void setLoadingAnimEndListener(Runnable runnable) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(runnable, this, 92225834121224L);
        }
    }

    @Override
    public void setLoadingStateChangeListener(ILoadingStateChangeListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 92217244186126L).isSupported) {
            return;
        }
        this.loadingStateChangeListener = listener;
    }

    @Override
    public void setProgress(int progress) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(progress, this, 92195769349641L).isSupported) {
            return;
        }
        // No clamping: 45 shows as 45%, and values outside 0 to 100 are shown as given.
        progressView.setText(progress + "%");
    }

    @Override
    public void setProvideName(String gameProvider) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(gameProvider, this, 92178589479949L).isSupported) {
            return;
        }
        // A null or empty name leaves the provider line as it was, including its visibility.
        if (!TextUtils.isEmpty(gameProvider)) {
            providerView.setVisibility(VISIBLE);
            providerView.setText(getResources().getString(com.zaltatro.common.R.string.miniapp_loading_provider,
                    gameProvider));
        }
    }

    @Override
    public void setReReloadClickListener(View.OnClickListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 92221539153423L).isSupported) {
            return;
        }
        this.reloadClickListener = listener;
    }

    @Override
    public void setTitle(String title) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(title, this, 92182884447246L);
        }
    }

    @Override
    public void setTopIcon(String icon) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(icon, this, 92191474382344L);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Example: shown at elapsed time 10000 and set GONE at 12500 gives loadingGoneTime 12500
        // and loadingTime 2500; INVISIBLE changes neither value.
        super.setVisibility(visibility);
        if (visibility == GONE) {
            loadingGoneTime = SystemClock.elapsedRealtime();
            loadingTime = SystemClock.elapsedRealtime() - startTime;

        } else if (visibility == VISIBLE) {
            startTime = SystemClock.elapsedRealtime();
        }
        // The listener is called on every call, even when visibility did not change, and INVISIBLE
        // reports false just as GONE does.
        if (loadingStateChangeListener != null) {
            loadingStateChangeListener.onLoadingStateChanged(visibility == VISIBLE);
        }
    }
}

/*
 * Pull-to-refresh header that shows a small, theme-matched loading background while the user
 * pulls, then switches to the inherited defaultQuality view once refreshing starts. The
 * constructor caches the child views. The LoadingLayout base then moves the header through
 * pullToRefreshImpl, releaseToRefreshImpl, refreshingImpl and resetImpl. When
 * SwordSwitches.switches6 is set, every method first asks SwordProxy, and returns early, or
 * returns the proxy's result, if the proxy reports the call as supported.
 */
package com.zaltatro.common.widget.listview.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.CommonLoadingView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import nightmode.NightModeUtils;

@SuppressLint("ViewConstructor")
public class VmLoadingLayout extends LoadingLayout {

    private CommonLoadingView loadingView;
    private TextView textView;
    private View loadingContainer;
    private ImageView loadingBgView;

    public VmLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // The inherited defaultQuality and audioManager views and the text label start hidden, so
        // at first only the loading container can show.
        defaultQuality.setVisibility(View.GONE);
        audioManager.setVisibility(View.GONE);
        loadingBgView = (ImageView) findViewById(R.id.comm_loading_bg);
        loadingView = (CommonLoadingView) findViewById(R.id.comm_iv_loading);
        textView = (TextView) findViewById(R.id.pull_to_refresh_text);
        textView.setVisibility(View.GONE);
        loadingContainer = findViewById(R.id.tt_common_loading_view);

        // A ColorDrawable with colour 0 is fully transparent, so the base gets a drawable that
        // paints nothing, and onLoadingDrawableSet below ignores it anyway.
        setLoadingDrawable(new ColorDrawable(0));
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        // Beyond the proxy check there is no body, so the drawable passed in is not used here.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(imageDrawable, this, 552607672726583L).isSupported) {
            return;
        }
    }

    @Override
    public void onPullImpl(float scaleOfLayout) {
        // Pull progress is not used by this header; only the state hooks change what is shown.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(scaleOfLayout, this, 552611967694384L).isSupported) {
            return;
        }
    }

    @Override
    public void pullToRefreshImpl() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552616262661681L).isSupported) {
            return;
        }
        defaultQuality.setVisibility(View.GONE);
        // The dark or light image is chosen again on every pull, so a theme change made between
        // pulls is picked up. INVISIBLE hides the image but keeps its space in the layout.
        loadingBgView.setImageResource(NightModeUtils.isDarkTheme() ? R.drawable.kg_loading_bg_small_dark :
                R.drawable.kg_loading_bg_small);
        loadingBgView.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshingImpl() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552620557628978L).isSupported) {
            return;
        }
        // While refreshing, defaultQuality is shown, the spinner and background are taken out of
        // the layout with GONE, and the container stays visible.
        defaultQuality.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingBgView.setVisibility(View.GONE);
    }

    @Override
    public void releaseToRefreshImpl() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552624852596275L).isSupported) {
            return;
        }
        // Past the release point the whole container is hidden. It shows again only when
        // pullToRefreshImpl or refreshingImpl runs.
        loadingContainer.setVisibility(View.GONE);
    }

    @Override
    public int getDefaultDrawableResId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 552633442530869L);
            if (result.isSupported) {
                // The proxy's Object result is unboxed here, so the proxy must supply an Integer.
                return (Integer) result.result;
            }
        }
        return NightModeUtils.isDarkTheme() ? R.drawable.common_pulldown_anim_dary :
                R.drawable.common_pulldown_anim_light;
    }

    @Override
    public void resetImpl() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552629147563572L).isSupported) {
            return;
        }
    }

    public CommonLoadingView getLoadingView() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 552603377759286L);
            if (result.isSupported) {
                return (CommonLoadingView) result.result;
            }
        }
        return loadingView;
    }
}

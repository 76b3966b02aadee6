/*
 * Standard pull-to-refresh header that hides the small background, the text and the inherited
 * defaultQuality and audioManager views. All pull feedback goes through the large
 * XCommonLoadingLayout, and effectValue gets a background that follows the active skin. The base
 * LoadingLayout sends pull progress to onPullImpl, which maps it to a 0 to 1 scale, and sends
 * state changes to the pull, release, refreshing and reset hooks, which call the matching
 * loadingBgLayout methods. The measured height of imgLayout sizes the header through
 * getCustomContentSize and onScrollOffset. When SwordSwitches.switches6 is set, each method first
 * asks SwordProxy, and stops, or returns the proxy's value, if the call is reported as supported.
 */
package com.zaltatro.common.widget.listview.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.CommonLoadingView;
import com.zaltatro.common.widget.XCommonLoadingLayout;
import com.zaltatro.common.widget.loading.LoadingPresenter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import nightmode.NightModeUtils;

/**
 * 标准header，兼容新皮肤
 *
 */
@SuppressLint("ViewConstructor")
public class XFrameLoadingLayout extends LoadingLayout {

    private CommonLoadingView loadingView;
    /**
     * It is public, so callers can reach it directly as well as through getLoadingBgLayout. It is
     * assigned once, in the constructor, and subclasses such as XFrameLoadingSmallLayout configure
     * it further after super returns.
     */
    public XCommonLoadingLayout loadingBgLayout;
    private View imgLayout;

    private TextView loadingText;

    /**
     * Sets what part of the pull, at its far end, drives the background; onPullImpl uses it.
     */
    private final float pullThreshold = .6f;

    private final String logTag = "XFrameLoadingLayout";

    public XFrameLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        initState();
        defaultQuality.setVisibility(View.GONE);
        audioManager.setVisibility(View.GONE);
        imgLayout = findViewById(R.id.img_layout);
        findViewById(R.id.comm_loading_bg).setVisibility(View.GONE);//小图
        loadingBgLayout = (XCommonLoadingLayout) findViewById(R.id.x_comm_loading_bg);
        loadingBgLayout.setVisibility(View.VISIBLE);//大图
        loadingBgLayout.setCircleStype(true);
        loadingBgLayout.setUseLoadingApm(true);
        // Only the vertical padding of effectValue is set to zero; its horizontal padding is kept.
        effectValue.setPadding(effectValue.getPaddingLeft(), 0, effectValue.getPaddingRight(), 0);
        loadingView = (CommonLoadingView) findViewById(R.id.comm_iv_loading);
        loadingText = (TextView) findViewById(R.id.pull_to_refresh_text);
        loadingText.setVisibility(View.GONE);//把文字隐藏掉
        // The primary trigger copies the loading view's secondary text into loadingText, which
        // stays GONE as set above. The other two triggers only log.
        loadingView.getLoadingPresenter().setCallback(new LoadingPresenter.LoadingCallback() {
            @Override
            public void onPrimaryTrigger() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 553080119136309L).isSupported) {
                    return;
                }
                DebugLog.logErrorPair("wwhLoading", "on onPrimaryTrigger");
                loadingText.setText(loadingView.getSecondaryText());
            }

            @Override
            public void onSecondaryTrigger() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 553084414103606L).isSupported) {
                    return;
                }
                DebugLog.logErrorPair("wwhLoading", "on onSecondaryTrigger");
            }

            @Override
            public void onStartTrigger() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 553075824169012L).isSupported) {
                    return;
                }
                DebugLog.logErrorPair("wwhLoading", "on onStartTrigger");
            }
        });

        // A colour of 0 is fully transparent, and onLoadingDrawableSet does nothing with it.
        setLoadingDrawable(new ColorDrawable(0));
        // This runs last, after effectValue's padding is set, so the first layout already has the
        // background for the current skin. It is public and can be run again to redo the skin
        // checks.
        updateBackground();
    }


    /**
     * No body beyond the proxy check; the constructor calls it straight after super.
     */
    private void initState() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552822421094961L).isSupported) {
            return;
        }
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(imageDrawable, this, 552831011029555L).isSupported) {
            return;
        }
    }

    /**
     * 拉取中
     *
     * @param scaleOfLayout 拉动量的百分比
     */
    @Override
    public void onPullImpl(float scaleOfLayout) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(scaleOfLayout, this, 552835305996852L).isSupported) {
            return;
        }
        float scale = Math.min(scaleOfLayout, 1f);
        DebugLog.logErrorPair(logTag, "onPullImpl ：" + scale + " ** source Scale :" + scaleOfLayout);
        // Progress below 40% of the pull leaves the background at 0. For example, 0.5 gives 0.1 /
        // 0.6 ≈ 0.17, 0.85 gives 0.75, and anything at or above 1 gives 1.
        loadingBgLayout.setPullScale(Math.max(scale + pullThreshold - 1f, 0f) / pullThreshold);
    }

    @Override
    public void pullToRefreshImpl() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552839600964149L).isSupported) {
            return;
        }
        DebugLog.logErrorPair(logTag, "pullToRefreshImpl");
        defaultQuality.setVisibility(View.GONE);
        loadingBgLayout.setVisibility(View.VISIBLE);
        loadingBgLayout.onPullToRefresh();
    }

    @Override
    public void refreshingImpl() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552843895931446L).isSupported) {
            return;
        }
        defaultQuality.setVisibility(View.GONE);
        loadingBgLayout.setVisibility(View.VISIBLE);
        // The pull scale is set to 1 before onRefreshing, so refreshing starts from the fully
        // pulled state whatever value onPullImpl last passed.
        loadingBgLayout.setPullScale(1f);
        loadingBgLayout.onRefreshing();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(logTag, "refreshingImpl");
        }
    }

    @Override
    public void releaseToRefreshImpl() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552848190898743L).isSupported) {
            return;
        }
        DebugLog.logErrorPair(logTag, "release ToRefreshImpl");
        loadingBgLayout.onReleaseToRefresh();
    }

    @Override
    public int getDefaultDrawableResId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 552856780833841L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The default drawable follows the theme at the moment of the call: the dark resource in
        // dark theme, the light one otherwise.
        return NightModeUtils.isDarkTheme() ? R.drawable.common_pulldown_anim_dary :
                R.drawable.common_pulldown_anim_light;
    }

    @Override
    public void resetImpl() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552852485866544L).isSupported) {
            return;
        }
        DebugLog.logErrorPair(logTag, "release resetImpl");
        loadingBgLayout.onReset();
    }

    @Override
    public int getCustomContentSize() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 552869665735732L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The measured height of imgLayout, which is 0 before the first layout pass.
        return imgLayout.getHeight();
    }

    @Override
    public void onScrollOffset(int offset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(offset, this, 552861075801138L).isSupported) {
            return;
        }
        // The base handles the offset first. Then calreDexObserver, if present, gets a minimum
        // height equal to the larger of imgLayout height plus the padding dimension and the
        // absolute offset. For example, 100 + 16 with an offset of 40 gives 116, and with an
        // offset of -300 gives 300.
        super.onScrollOffset(offset);
        View calreDexObserver = XFrameLoadingLayout.this.calreDexObserver;
        if (calreDexObserver != null) {
            calreDexObserver.setMinimumHeight(Math.max(imgLayout.getHeight() +
                            getResources().getDimensionPixelOffset(R.dimen.kg_pulltorefresh_header_footer_left_right_padding),
                    Math.abs(offset)));
        }
    }

    public void setViewType(int type) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(type, this, 552813831159863L).isSupported) {
            return;
        }
        if (loadingBgLayout != null) {
            loadingBgLayout.setViewType(type);
        }
    }

    public void updateBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552818126127664L).isSupported) {
            return;
        }
        // The skin_tab drawable is used only when customBackground is null and a custom, colour or
        // image skin is active. If a customBackground is set, or none of those skins is active,
        // effectValue is made transparent. Nothing happens if effectValue is null.
        if (effectValue != null) {
            if (customBackground == null && (NightModeUtils.isCustomSkin() || NightModeUtils.isColorSkin()
                    || NightModeUtils.isImageSkin())) {
                effectValue.setBackgroundResource(R.drawable.skin_tab);
            } else {
                effectValue.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public CommonLoadingView getLoadingView() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 552826716062258L);
            if (result.isSupported) {
                return (CommonLoadingView) result.result;
            }
        }
        return loadingView;
    }

    /**
     * Returns the same object as the public loadingBgLayout field unless the proxy supplies
     * another.
     */
    public XCommonLoadingLayout getLoadingBgLayout() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 552865370768435L);
            if (result.isSupported) {
                return (XCommonLoadingLayout) result.result;
            }
        }
        return loadingBgLayout;
    }
}

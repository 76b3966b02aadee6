/*
 * Pull-to-refresh header that hides the small background, the text and the inherited
 * defaultQuality and audioManager views, and shows all pull feedback through the large
 * XCommonLoadingLayout. The base LoadingLayout passes pull progress to onPullImpl, which maps it
 * to a 0 to 1 scale. State changes go to the pull, release, refreshing and reset hooks, and each
 * one calls the matching loadingBgLayout method. getCustomContentSize and onScrollOffset size the
 * header from the measured height of imgLayout. Each method first checks SwordProxy when
 * SwordSwitches.switches6 is set, and returns early, or returns the proxy's value, if the proxy
 * reports the call as supported.
 */
package com.zaltatro.common.widget.listview.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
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

@SuppressLint("ViewConstructor")
public class XFrameDarkLoadingLayout extends LoadingLayout {

    private CommonLoadingView loadingView;

    public XCommonLoadingLayout loadingBgLayout;
    private View imgLayout;

    private TextView loadingText;

    /**
     * Sets what part of the pull, at its far end, moves the background animation; onPullImpl uses
     * it.
     */
    private final float pullThreshold = .6f;

    private final String logTag = "XFrameLoadingLayout";

    public XFrameDarkLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        // This calls the base constructor that takes an extra int, passed as 1; the other headers
        // in this package use the four-argument one.
        super(context, mode, scrollDirection, attrs, 1);
        initState();
        defaultQuality.setVisibility(View.GONE);
        audioManager.setVisibility(View.GONE);
        imgLayout = findViewById(R.id.img_layout);
        findViewById(R.id.comm_loading_bg).setVisibility(View.GONE);//小图
        loadingBgLayout = (XCommonLoadingLayout) findViewById(R.id.x_comm_loading_bg);
        loadingBgLayout.setVisibility(View.VISIBLE);//大图
        loadingBgLayout.setCircleStype(true);
        loadingBgLayout.setUseLoadingApm(true);
        // The top and bottom padding of effectValue are set to zero, and its left and right
        // padding are kept.
        effectValue.setPadding(effectValue.getPaddingLeft(), 0, effectValue.getPaddingRight(), 0);
        loadingView = (CommonLoadingView) findViewById(R.id.comm_iv_loading);
        loadingText = (TextView) findViewById(R.id.pull_to_refresh_text);
        loadingText.setVisibility(View.GONE);//把文字隐藏掉
        // Inside the callback, the proxy checks pass the anonymous callback, not the layout, as
        // the receiver. The primary trigger copies the loading view's secondary text into
        // loadingText, which was set to GONE just above.
        loadingView.getLoadingPresenter().setCallback(new LoadingPresenter.LoadingCallback() {
            @Override
            public void onPrimaryTrigger() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552650622400561L).isSupported) {
                    return;
                }
                DebugLog.logErrorPair("wwhLoading", "on onPrimaryTrigger");
                loadingText.setText(loadingView.getSecondaryText());
            }

            @Override
            public void onSecondaryTrigger() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552654917367858L).isSupported) {
                    return;
                }
                DebugLog.logErrorPair("wwhLoading", "on onSecondaryTrigger");
            }

            @Override
            public void onStartTrigger() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552646327433264L).isSupported) {
                    return;
                }
                DebugLog.logErrorPair("wwhLoading", "on onStartTrigger");
            }
        });

        // A colour of 0 is fully transparent, and onLoadingDrawableSet does nothing with it.
        setLoadingDrawable(new ColorDrawable(0));
    }


    /**
     * No body beyond the proxy check. The constructor calls it right after super, before any child
     * view is looked up.
     */
    private void initState() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552886845605424L).isSupported) {
            return;
        }
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(imageDrawable, this, 552899730507315L).isSupported) {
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
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(scaleOfLayout, this, 552904025474612L).isSupported) {
            return;
        }
        float scale = Math.min(scaleOfLayout, 1f);
        DebugLog.logErrorPair(logTag, "onPullImpl ：" + scale + " ** source Scale :" + scaleOfLayout);
        // Only the last 60% of the pull moves the background. The scale is capped at 1, lowered by
        // 0.4, clamped at 0 and divided by 0.6. For example, 0.3 gives 0, 0.7 gives 0.3 / 0.6 =
        // 0.5, and 1.5 is capped to 1 and gives 1.
        loadingBgLayout.setPullScale(Math.max(scale + pullThreshold - 1f, 0f) / pullThreshold);
    }

    @Override
    public void pullToRefreshImpl() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552908320441909L).isSupported) {
            return;
        }
        DebugLog.logErrorPair(logTag, "pullToRefreshImpl");
        defaultQuality.setVisibility(View.GONE);
        // The background is made visible before it enters its pull state, and again before
        // refreshing.
        loadingBgLayout.setVisibility(View.VISIBLE);
        loadingBgLayout.onPullToRefresh();
    }

    @Override
    public void refreshingImpl() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552912615409206L).isSupported) {
            return;
        }
        defaultQuality.setVisibility(View.GONE);
        loadingBgLayout.setVisibility(View.VISIBLE);
        loadingBgLayout.onRefreshing();
        // This debug line is guarded by anyLogEnabled, so its call is skipped when logging is off.
        // The logErrorPair calls in the other hooks run on every call.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(logTag, "refreshingImpl");
        }
    }

    @Override
    public void releaseToRefreshImpl() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552916910376503L).isSupported) {
            return;
        }
        DebugLog.logErrorPair(logTag, "release ToRefreshImpl");
        loadingBgLayout.onReleaseToRefresh();
    }

    @Override
    public int getDefaultDrawableResId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 552925500311601L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return NightModeUtils.isDarkTheme() ? R.drawable.common_pulldown_anim_dary :
                R.drawable.common_pulldown_anim_light;
    }

    @Override
    public void resetImpl() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552921205344304L).isSupported) {
            return;
        }
        DebugLog.logErrorPair(logTag, "release resetImpl");
        loadingBgLayout.onReset();
    }

    @Override
    public int getCustomContentSize() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 552934090246195L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns the measured height of imgLayout, which is 0 until the view has been laid out.
        return imgLayout.getHeight();
    }

    @Override
    public void onScrollOffset(int offset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(offset, this, 552929795278898L).isSupported) {
            return;
        }
        // The base handles the offset first. After that, calreDexObserver, if set, gets a minimum
        // height equal to the larger of imgLayout height plus the header padding and the absolute
        // offset. For example, 120 + 16 with an offset of -200 gives 200, and with an offset of
        // -50 gives 136.
        super.onScrollOffset(offset);
        View calreDexObserver = XFrameDarkLoadingLayout.this.calreDexObserver;
        if (calreDexObserver != null) {
            calreDexObserver.setMinimumHeight(Math.max(imgLayout.getHeight() +
                            getResources().getDimensionPixelOffset(R.dimen.kg_pulltorefresh_header_footer_left_right_padding),
                    Math.abs(offset)));
        }
    }

    public void setViewType(int type) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(type, this, 552878255670326L).isSupported) {
            return;
        }
        // loadingBgLayout is public and not final, so it is checked for null before the type is
        // passed on.
        if (loadingBgLayout != null) {
            loadingBgLayout.setViewType(type);
        }
    }


    public CommonLoadingView getLoadingView() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 552895435540018L);
            if (result.isSupported) {
                return (CommonLoadingView) result.result;
            }
        }
        return loadingView;
    }

    public void setDragStr(String str) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(str, this, 552891140572721L).isSupported) {
            return;
        }
        // If loadingBgLayout is null, the drag text is silently dropped.
        if (loadingBgLayout != null) {
            loadingBgLayout.setDragStr(str);
        }
    }
}

package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.widget.loading.LoadingConfig;
import com.zaltatro.common.widget.loading.LoadingPresenter;

/**
 * The common loading indicator (the turning arc of KG11LoadingArcView) driven by its
 * LoadingPresenter, which paces the start, slow and timed-out triggers. The secondary text is the
 * line shown once loading is slow: LoadingConfig's slow message ("" when none is configured).
 */
public class CommonLoadingView extends KG11LoadingArcView {

    private LoadingPresenter loadingPresenter;

    public CommonLoadingView(Context context) {
        super(context);
    }

    public CommonLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadingPresenter getLoadingPresenter() {
        if (loadingPresenter == null) {
            loadingPresenter = new LoadingPresenter();
            loadingPresenter.attachView(this);
        }
        return loadingPresenter;
    }

    public String getSecondaryText() {
        String text = LoadingConfig.getSlowMessage();
        return text != null ? text : "";
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loadingPresenter != null) {
            loadingPresenter.stop();
        }
        super.onDetachedFromWindow();
    }
}

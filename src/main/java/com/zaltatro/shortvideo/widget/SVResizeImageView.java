/*
 * Forces an image view to a size derived from a container size and a video's aspect ratio. resize
 * stores its five inputs, skips work when all match the previous call, computes a target width and
 * height for one of four fit modes, and requests layout. onMeasure then lets the superclass
 * measure and replaces the result with the stored size once both values are non-zero, so resize
 * must run before the forced size takes effect.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 封装imageview在onmeasure中强制width/height的逻辑
 */
public class SVResizeImageView extends KGUIImageView {

    private int mFitMode;
    /**
     * Target size written by resize and read by onMeasure; while either is zero the superclass
     * measurement stands.
     */
    private int mViewWidth, mViewHeight;
    private int mContainerWidth, mContainerHeight;
    private int mVideoWidth, mVideoHeight;
    private boolean mFixSize = true;

    public SVResizeImageView(Context context) {
        super(context);
    }

    public SVResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVResizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first so its result remains when no target size exists;
        // setMeasuredDimension then overrides it and ignores the measure specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFixSize && mViewWidth != 0 && mViewHeight != 0)
            setMeasuredDimension(mViewWidth, mViewHeight);
    }

    /**
     * 按一定的规则重设置imageView的大小
     *
     * @param fitMode        适配模式（1~4）
     * @param containerWidth 容器
     * @param containerHeight
     * @param videoWidth     宽高要跟视频比例一致
     * @param videoHeight
     */
    public void resize(int fitMode, int containerWidth, int containerHeight, int videoWidth, int videoHeight) {
        // When the SwordProxy hook reports this call as supported, resize returns without touching
        // any state.
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy5Arg(fitMode, containerWidth, containerHeight, videoWidth, videoHeight, this, 310715114083367L).isSupported) {
                return;
            }
        }

        if (fitMode == mFitMode && containerWidth == mContainerWidth && containerHeight == mContainerHeight &&
                mVideoWidth == videoWidth && mVideoHeight == videoHeight) {
            // 略过不变化的情况
            return;
        }

        // Inputs are stored even for a fit mode outside 1 to 4; then no case matches, the target
        // keeps its previous values and layout is still requested.
        mFitMode = fitMode;
        mContainerWidth = containerWidth;
        mContainerHeight = containerHeight;
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;

        float videoRatio = (float) videoWidth / (float) videoHeight;
        float containerRatio = (float) containerWidth / (float) containerHeight;

        switch (fitMode) {
            // 等比完整显示在容器内
            case 1:
                // Example: a 1920x1080 video in a 1080x1920 container gives 1.778 > 0.5625, so the
                // width becomes 1080 and the height 1080 / 1.778 = 607.
                if (videoRatio > containerRatio) {
                    mViewWidth = containerWidth;
                    mViewHeight = (int) ((float) containerWidth / videoRatio);
                } else {
                    mViewHeight = containerHeight;
                    mViewWidth = (int) (containerHeight * videoRatio);
                }
                break;

            // 等比铺满容器
            case 2:
                // This uses the opposite branch from mode 1, so the other dimension overflows: the
                // same video in the same container becomes 3413x1920.
                if (videoRatio > containerRatio) {
                    mViewHeight = containerHeight;
                    mViewWidth = (int) (containerHeight * videoRatio);
                } else {
                    mViewHeight = (int) ((float) containerWidth / videoRatio);
                    mViewWidth = containerWidth;
                }
                break;

            // 宽度铺满，高度按比例
            case 3:
                mViewWidth = containerWidth;
                mViewHeight = (int) ((float) containerWidth / videoRatio);
                break;

            // 等比完整显示，留白不足五分之一时改为铺满
            case 4:
                if (videoRatio > containerRatio) {
                    mViewWidth = containerWidth;
                    mViewHeight = (int) ((float) containerWidth / videoRatio);
                    // Example: a 1080x1700 video in 1080x1920 first gets height 1700. The gap of
                    // 220 is under 1920 / 5 = 384, so the size switches to 1219x1920.
                    if (containerHeight - mViewHeight < ((float) containerHeight / 5.0f)) {
                        mViewHeight = containerHeight;
                        mViewWidth = (int) (containerHeight * videoRatio);
                    }
                } else {
                    mViewHeight = containerHeight;
                    mViewWidth = (int) (containerHeight * videoRatio);
                    if (containerWidth - mViewWidth < ((float) containerWidth / 5.0f)) {
                        mViewWidth = containerWidth;
                        mViewHeight = (int) ((float) containerWidth / videoRatio);
                    }
                }
                break;
        }

        requestLayout();
    }
}

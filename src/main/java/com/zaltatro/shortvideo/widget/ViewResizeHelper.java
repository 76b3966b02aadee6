/*
 * Computes display sizes that keep a video's aspect ratio and can write them into a view's layout
 * params. The static getViewResize fits the video into either the view's current size or a 9:16
 * box as wide as the window, and getFullSize gives a 9:16 size that covers the screen. Both
 * resizeView overloads apply that fit once, then set isSurfaceChanged so later calls return null.
 * resize applies one of several fit modes to a given container and skips the work when its inputs
 * match the ones cached from the previous call, while reset clears that cache.
 */
package com.zaltatro.shortvideo.widget;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

/**
 * View适应工具类
 */
public class ViewResizeHelper {
    private String TAG = "ViewResizeHelper";
    /**
     * mViewWidth and mViewHeight hold the size last computed by resize or updateVideoLayout.
     */
    private int mViewWidth;   //真实宽度
    private int mViewHeight;
    /**
     * Inputs of the last resize call; resize compares against them to skip repeated work, and
     * reset zeroes them.
     */
    private int mContainerWidth; //容器的宽度
    private int mContainerHeight; //容器的高度
    private int mVideoWidth;  //视频的宽度
    private int mVideoHeight;

    /**
     * 适应的模式
     */
    private int mFitMode;

    /**
     * view根据视频尺寸调整大小
     *
     * @param view
     * @param videoWidth
     * @param videoHeight
     */
    public static int[] getViewResize(View view, int videoWidth, int videoHeight) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(view, videoWidth, videoHeight, null, 310423056303139L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        // Defaults to window-width fitting whenever the video is not exactly 9:16.
        return getViewResize(view, videoWidth, videoHeight, true);
    }

    /**
     * view根据视频尺寸调整大小
     *
     * @param view
     * @param videoWidth
     * @param videoHeight
     * @param notExactSizer 视频不是16比9时是否按屏幕宽度适配
     */
    public static int[] getViewResize(View view, int videoWidth, int videoHeight, boolean notExactSizer) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(view, videoWidth, videoHeight, notExactSizer, null,
                    310427351270436L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        // Zero video dimensions must be filtered out by the caller, as resizeView does, because
        // they are divided by below.
        if (view == null) return null;

        // True for landscape and square video; scaleW is width over height and scaleL is its
        // inverse.
        boolean orientation = videoWidth >= videoHeight;
        float scaleW = videoWidth * 1.0f / videoHeight;
        float scaleL = videoHeight * 1.0f / videoWidth;

        int realWidth = view.getWidth();
        int realHeight = view.getHeight();
        //按照屏幕宽度适配
        if (notExactSizer && videoHeight * 1.0f / videoWidth != (16f / 9f)) {
            realWidth = SystemUtils.getWindowWidth(AppState.getContext());
            realHeight = realWidth * 16 / 9;
        }
        // Landscape: 1920x1080 in a 1080x1920 box gives tempHeight 607, which fits, so the result
        // is 1080x607; had it not fit, the width would shrink to the box height times scaleW
        // instead.
        if (orientation) {
            int tempHeight = (int) (realWidth * scaleL);
            if (tempHeight > realHeight) { //高度放不下
                realWidth = (int) (realHeight * scaleW);
            } else {
                realHeight = tempHeight;
            }
        } else {
            // Portrait: 720x1440 in a 1080x1920 box gives tempWidth 960, so 960x1920; a 1080x1500
            // video gives tempWidth 1382, too wide, so the height becomes about 1500 and the
            // result is roughly 1080x1500.
            int tempWidth = (int) (realHeight * scaleW);
            if (tempWidth > realWidth) { //宽度放不下
                realHeight = (int) (realWidth * scaleL);
            } else {
                realWidth = tempWidth;
            }
        }
        DebugLog.logDebugPair("chq", "realWidth =" + realWidth + " realHeight =" + realHeight);
        return new int[]{realWidth, realHeight};
    }


    /**
     * Set by setViewSize once it writes a size, after which both resizeView overloads return null;
     * this class only ever sets it to true.
     */
    private boolean isSurfaceChanged;

    public ViewResizeHelper() {
    }

    public int[] resizeView(View view, MediaPlayer mp) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(view, mp, this, 310410171401248L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        // MediaPlayer reports 0 for the video width and height until the size is known, so such
        // calls return null and can be repeated later.
        if (mp == null) {
            return null;
        }

        if (isSurfaceChanged) {
            return null;
        }
        int width = mp.getVideoWidth();
        int height = mp.getVideoHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        return setViewSize(view, width, height);
    }

    public int[] resizeView(View view, int videoWidth, int videoHeight) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(view, videoWidth, videoHeight, this, 310418761335842L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        if (videoWidth == 0 || videoHeight == 0) {
            return null;
        }
        if (isSurfaceChanged) {
            return null;
        }
        return setViewSize(view, videoWidth, videoHeight);
    }


    /**
     * 获取尺寸
     *
     * @return [0]-width [1]-height
     */
    public static int[] getFullSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 310431646237733L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        // Grows one side to reach 9:16 so the result covers the screen: 1080x2340 becomes
        // 1316x2340, 1080x1800 becomes 1080x1920, and an exact 9:16 screen is returned unchanged.
        int realWidth = SystemUtils.getWindowWidth(AppState.getContext());
        int realHeight = SystemUtils.getDisplayHeight(AppState.getContext());
        if (realWidth * 16 < realHeight * 9) {
            realWidth = realHeight * 9 / 16;
        } else if (realWidth * 16 > realHeight * 9) {
            realHeight = realWidth * 16 / 9;
        }
        return new int[]{realWidth, realHeight};
    }

    /**
     * 设置view的尺寸
     *
     * @param view
     * @param videoWidth
     * @param videoHeight
     */
    private int[] setViewSize(View view, int videoWidth, int videoHeight) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(view, videoWidth, videoHeight, this, 310435941205030L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        // Passes false, so the box is always the view's current size and never the window-width
        // box.
        int[] wh = getViewResize(view, videoWidth, videoHeight, false);
        if (wh != null) {
            // A zero width, as when the view has not been laid out and getWidth returns 0, is
            // returned without touching layout params or isSurfaceChanged, so a later resizeView
            // call can try again.
            if (wh[0] == 0) {
                return wh;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = wh[0];
            params.height = wh[1];
            view.setLayoutParams(params);
            view.requestLayout();
            // From here on, both resizeView overloads return null for this instance.
            isSurfaceChanged = true;
            DebugLog.logDebugPair(TAG, "setViewSize " + " videoWidth = " + wh[0] + " videoHeight = " + wh[1]);
        }
        return wh;
    }


    /**
     * @param view
     * @param containerWidth     播放器尺寸
     * @param containerHeight
     * @param videoWidth         流尺寸
     * @param videoHeight
     */
    private void updateVideoLayout(View view, int containerWidth, int containerHeight, int videoWidth, int videoHeight) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(view, containerWidth, containerHeight, videoWidth,
                videoHeight, this, 310440236172327L).isSupported) {
            // intercepted by SwordProxy
        } else {
            // Same arithmetic as resize modes 1 to 3, driven by the stored mFitMode, but it only
            // stores mViewWidth and mViewHeight and requests layout without writing them into the
            // layout params.
            float containerAspectRatio = (containerWidth * 1.0f) / containerHeight;
            float videoAspectRatio = (videoWidth * 1.0f) / videoHeight;
            switch (mFitMode) {
                case 1:
                    if (videoAspectRatio > containerAspectRatio) {  //video宽高比大于 view宽高比 则是左右填充 上下压缩
                        mViewWidth = containerWidth;
                        mViewHeight = (int) (mViewWidth / videoAspectRatio);
                    } else {
                        mViewHeight = containerHeight;   // 上下填充 左右压缩
                        mViewWidth = (int) (mViewHeight * videoAspectRatio);
                    }
                    break;
                case 2:
                    if (videoAspectRatio > containerAspectRatio) {
                        mViewHeight = containerHeight;
                        mViewWidth = (int) (mViewHeight * videoAspectRatio);
                    } else {
                        mViewHeight = (int) (containerWidth / videoAspectRatio);
                        mViewWidth = containerWidth;
                    }
                    break;
                case 3:
                    mViewWidth = containerWidth;
                    mViewHeight = (int) (mViewWidth / videoAspectRatio);
                    break;

            }

            view.requestLayout();
        }

    }

    public boolean isSurfaceChanged() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310414466368545L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isSurfaceChanged;
    }


    public void reset() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310444531140128L).isSupported) {
            // intercepted by SwordProxy
        } else {
            // Zeroing the cache makes the next resize call with any nonzero input recompute and
            // apply sizes; isSurfaceChanged is left as it was.
            mFitMode = 0;
            mViewWidth = 0;
            mViewHeight = 0;
            mContainerWidth = 0;
            mContainerHeight = 0;
            mVideoWidth = 0;
            mVideoHeight = 0;
        }
    }

    public void resize(View view, int fitMode, int containerWidth, int containerHeight, int videoWidth, int videoHeight) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy6Arg(view, fitMode, containerWidth, containerHeight,
                videoWidth, videoHeight, this, 310448826107425L).isSupported) {
            // intercepted by SwordProxy
        } else if (fitMode != mFitMode || mContainerWidth != containerWidth || mContainerHeight != containerHeight || mVideoWidth != videoWidth
                || mVideoHeight != videoHeight) {
            // Reached only when some input differs from the last call, so identical repeated calls
            // leave the view's layout params alone.
            mFitMode = fitMode;
            mContainerWidth = containerWidth;
            mContainerHeight = containerHeight;
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;

            // Both ratios are width over height, e.g. 0.5625 for a 1080x1920 container and 1.78
            // for a 1920x1080 video.
            float containerAspectRatio = (containerWidth * 1.0f) / containerHeight;
            float videoAspectRatio = (videoWidth * 1.0f) / videoHeight;
            switch (fitMode) {
                // Mode 1 fits the video inside the container: the wider video above fills the
                // width, giving 1080x607 with empty space above and below.
                case 1:
                    if (videoAspectRatio > containerAspectRatio) {  //video宽高比大于 view宽高比 则是左右填充 上下压缩
                        mViewWidth = containerWidth;
                        mViewHeight = (int) (mViewWidth / videoAspectRatio);
                    } else {
                        mViewHeight = containerHeight;   // 上下填充 左右压缩
                        mViewWidth = (int) (mViewHeight * videoAspectRatio);
                    }
                    break;
                // Mode 2 covers the container: the same video fills the height, giving about
                // 3413x1920, which overflows the container's width.
                case 2:
                    if (videoAspectRatio > containerAspectRatio) {
                        mViewHeight = containerHeight;
                        mViewWidth = (int) (mViewHeight * videoAspectRatio);
                    } else {
                        mViewHeight = (int) (containerWidth / videoAspectRatio);
                        mViewWidth = containerWidth;
                    }
                    break;
                // Mode 3 always matches the container width and lets the height follow, even if it
                // exceeds the container.
                case 3:
                    mViewWidth = containerWidth;
                    mViewHeight = (int) (mViewWidth / videoAspectRatio);
                    break;
                // Mode 4 fits like mode 1, then fills the other side if the leftover gap is under
                // a fifth of the container: 720x1440 in 1080x1920 first gives 960x1920, and its
                // 120 gap is under 216, so it becomes 1080x2160; 1920x1080 keeps 1080x607, since
                // its 1313 gap exceeds 384.
                case 4:
                    if (videoAspectRatio > containerAspectRatio) {
                        // 宽度填满
                        mViewWidth = containerWidth;
                        mViewHeight = (int) (mViewWidth / videoAspectRatio);
                        if (containerHeight - mViewHeight < containerHeight / 5f) {
                            // 切换到高度填满
                            mViewHeight = containerHeight;
                            mViewWidth = (int) (mViewHeight * videoAspectRatio);
                        }
                    } else {
                        // 高度填满
                        mViewHeight = containerHeight;
                        mViewWidth = (int) (mViewHeight * videoAspectRatio);
                        if (containerWidth - mViewWidth < containerWidth / 5f) {
                            // 切换到宽度填满
                            mViewWidth = containerWidth;
                            mViewHeight = (int) (mViewWidth / videoAspectRatio);
                        }
                    }
                    break;
            }
            DebugLog.logDebug("SVResize mViewWidth =" + mViewWidth + "  mViewHeight=" + mViewHeight);
            // Any other fitMode, including 0, leaves mViewWidth and mViewHeight as they were (zero
            // after reset), and those values are applied.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = mViewWidth;
            params.height = mViewHeight;
            view.setLayoutParams(params);
            view.requestLayout();
        }

    }
}

/*
 * Builds and positions one PopupWindow around a caller-supplied content view, so an Activity can
 * show a tip or dialog centred by gravity, above or below an anchor, or at an anchor corner chosen
 * by a GuideLocation. Callers first give the content with setPopView and optionally size,
 * animation, cancelable and listener settings, then call one show method; that first show call
 * creates mPopupWindow and fixes its content, size, animation and dismiss handling for the
 * object's life. Dimming changes the host Activity window's alpha, and the dismiss listener
 * restores it. The static position helpers measure the content view unspecified and turn the
 * anchor's screen location into top-left window coordinates.
 */
package com.lordaren.lib_webcontain_core.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lordaren.lib_webcontain_base.base.Global;
import com.lordaren.lib_webcontain_base.util.DisplayMetricsUtil;
import com.lordaren.lib_webcontain_base.util.ThreadUtil;
import com.lordaren.lib_webcontain_base.util.WLog;
import com.lordaren.lib_webcontain_core.widget.guide.GuideLocation;

/**
 * @Description: 弹窗辅助类
 */
public class PopupWindowHelper {

    /**
     * Alpha applied to the whole Activity window while a dimming popup is shown; the dismiss
     * listeners of show and showTopView(withAlpha) set it back to 1.
     */
    private float bgLevel = 0.6f;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private Context mContext;
    /**
     * Activity window whose alpha is changed; the dismiss listeners read it back, so it must still
     * be set when the popup closes.
     */
    private Window mWindow;
    View mContentView;
    /**
     * -1 means no animation style was chosen, and the PopupWindow keeps its default.
     */
    private int mAnimationStyle = -1;

    /**
     * Read only when mPopupWindow is first created, so setViewSize after the first show has no
     * effect on the existing popup.
     */
    public int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Honoured by showBottomView and showTopView only; show, showViewByLocation and
     * showCenterVerticalView always make outside touches dismiss.
     */
    private boolean isCancelable = true;

    /**
     * Created lazily by whichever show method runs first and reused afterwards, so the dismiss
     * listener and settings of that first call stay in force.
     */
    private PopupWindow mPopupWindow;
    private Activity mActivity;

    private int layoutResId;

    private Runnable onShowCallback;

    /**
     * The Activity is kept both as the dimming target for showTopView and as the context for
     * inflating layouts.
     */
    public PopupWindowHelper(Activity activity) {
        mActivity = activity;
        mContext = activity;
    }

    /**
     * 设置弹窗内容view
     *
     * @param popView 弹窗内容view
     */
    public PopupWindowHelper setPopView(View popView) {
        this.mContentView = popView;
        return this;
    }

    /**
     * 顶部弹窗，位于控件上方
     *
     * @param popView 锚点view
     */
    public PopupWindowHelper showTopView(View popView) {
        return showTopView(popView, false);
    }

    /**
     * A finishing Activity can no longer host a new popup window, so show skips showAtLocation for
     * it.
     */
    private boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /*
     * 隐藏
     */
    public void dismissWindow() {
        if (mPopupWindow != null) mPopupWindow.dismiss();
    }

    public View getmContentView() {
        return mContentView;
    }

    /**
     * 在位于控件上方或屏幕居中显示，之后消失
     *
     * @param anchorView    锚点view
     * @param isTopAppear    上方弹出
     * @param delayInmilles 时长
     */
    public void hideAfterShowTopViewByDelay(View anchorView, int delayInmilles, boolean isTopAppear, int paddingLeft, int paddingRight) {

       // With isTopAppear false, the two padding values become the x and y offsets of
       // showCenterVerticalView.
       if(isTopAppear){
           showTopView(anchorView);
       } else {
           showCenterVerticalView(anchorView,paddingLeft,paddingRight);
       }

        // Only the -1 sentinel is checked; any other value hands dismissWindow to ThreadUtil's
        // runOnUiThread, and the number itself is not passed on.
        if (delayInmilles != -1) {
            ThreadUtil.INSTANCE.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWindow();
                }
            });

        }
    }


    /**
     * @Description: 指定方向展示tips，之后消失
     * @Param: anchorView 应用控件，目前需创建与应用布局同高的容器
     * @Param: guideLocation 箭头显示位置
     * @Param: paddingLeft x偏移量
     * @Param: paddingRight y偏移量
     * @Param: delayInmilles 时长
     */
    public void hideAfterShowViewByDelay(View anchorView,GuideLocation guideLocation,int paddingLeft,int paddingRight,int delayInmilles) {

            // paddingLeft and paddingRight are added to the x and y coordinates chosen for
            // guideLocation.
            showViewByLocation(guideLocation,anchorView,paddingLeft,paddingRight);

        if (delayInmilles != -1) {
            ThreadUtil.INSTANCE.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWindow();
                }
            });

        }
    }

    public boolean isShow() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Clears the context, content view, window, listener and popup, so a later show method builds
     * a new PopupWindow from whatever content is set after this call.
     */
    public void onReset() {
        this.mContext = null;
        this.mContentView = null;
        this.mWindow = null;
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        this.mOnDismissListener = null;
        this.mPopupWindow = null;
    }

    public PopupWindowHelper setAnimationStyle(int resId) {
        this.mAnimationStyle = resId;
        return this;
    }

    public PopupWindowHelper setBackGroundLevel(float level) {
        this.bgLevel = level;
        return this;
    }

    /**
     * When the popup already exists, update() is needed so the new outside-touch setting takes
     * effect on the window that is showing.
     */
    public PopupWindowHelper setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
        if (mPopupWindow != null) {
            mPopupWindow.setOutsideTouchable(isCancelable);
            mPopupWindow.update();
        }
        return this;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    public void setOnShowWindow(Runnable onShowCallback) {
        this.onShowCallback = onShowCallback;
    }

    public PopupWindowHelper setViewSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        return this;
    }

    /**
     * Dims the Activity window to bgLevel before showing, then places the popup by gravity
     * relative to the Activity's content root with zero offsets.
     */
    public PopupWindowHelper show(Activity activity, int gravity) {
        mWindow = activity.getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.alpha = bgLevel;
        mWindow.setAttributes(params);

        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);

            mPopupWindow.setOutsideTouchable(true);
            // Restores full window alpha before forwarding to the caller's listener; this listener
            // stays even if a later call uses another show method.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = mWindow.getAttributes();
                    params.alpha = 1f;
                    mWindow.setAttributes(params);

                    if (null != mOnDismissListener) {
                        mOnDismissListener.onDismiss();
                    }
                }
            });

            if (mAnimationStyle != -1) {
                mPopupWindow.setAnimationStyle(mAnimationStyle);
            }
        }

            // android.R.id.content is the Activity's content root, so gravity such as
            // Gravity.BOTTOM is applied inside the whole Activity area.
            View contentView = activity.findViewById(android.R.id.content);
            // A view with no window token is not attached yet, and PopupWindow needs that token to
            // add its window, so the popup is not shown in that case; the dim set above still
            // applies.
            if (!mPopupWindow.isShowing() && isAlive(activity) && contentView != null && contentView.getWindowToken() != null) {
                mPopupWindow.showAtLocation(contentView, gravity, 0, 0);
            }

        // Posted to the content view's message queue so the callback runs after this call returns,
        // and it is posted even when the popup was already showing.
        if (null != onShowCallback) mContentView.post(onShowCallback);
        return this;
    }

    /**
     * 底部弹窗，位于控件之后
     */
    public PopupWindowHelper showBottomView(View anchorView) {

        if (anchorView == null) {
            return this;
        }
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);

            mPopupWindow.setOutsideTouchable(isCancelable);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (null != mOnDismissListener) {
                        mOnDismissListener.onDismiss();
                    }
                }
            });

            if (mAnimationStyle != -1) {
                mPopupWindow.setAnimationStyle(mAnimationStyle);
            }
        }

        // false selects the below-first rule in calculatePopWindowPos.
        int[] windowPos = calculatePopWindowPos(anchorView, mContentView,false);

        if (!mPopupWindow.isShowing() && anchorView.getWindowToken() != null) {
            // With Gravity.TOP | Gravity.START, the coordinates are offsets from the window
            // frame's top-left, matching the screen coordinates computed above.
            mPopupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, windowPos[0], windowPos[1]);
        }

        if (null != onShowCallback) mContentView.post(onShowCallback);
        return this;
    }


    /**
     * 顶部弹窗，位于控件上方
     */
    public PopupWindowHelper showTopView(View anchorView, boolean withAlpha) {

        if (anchorView == null) {
            return this;
        }
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);

            mPopupWindow.setOutsideTouchable(isCancelable);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // withAlpha is captured from the call that created the popup, so later calls
                    // with another flag do not change whether alpha is restored.
                    if (withAlpha && mWindow != null) {
                        WindowManager.LayoutParams params = mWindow.getAttributes();
                        params.alpha = 1f;
                        mWindow.setAttributes(params);
                    }
                    if (null != mOnDismissListener) {
                        mOnDismissListener.onDismiss();
                    }
                }
            });

            if (mAnimationStyle != -1) {
                mPopupWindow.setAnimationStyle(mAnimationStyle);
            }
        }

        // Dimming runs on every call with withAlpha true, even when the popup is already showing.
        if (mActivity != null && withAlpha) {
            mWindow = mActivity.getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = bgLevel;
            mWindow.setAttributes(params);
        }


        // true selects the above-first rule in calculatePopWindowPos.
        int []windowPos = calculatePopWindowPos(anchorView, mContentView,true);

        if (!mPopupWindow.isShowing() && anchorView.getWindowToken() != null) {
            mPopupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, windowPos[0], windowPos[1]);
        }

        if (null != onShowCallback) mContentView.post(onShowCallback);
        return this;
    }

    /**
     * 带透明度的顶部弹窗，位于控件上方
     *
     * @param anchorView 锚点view
     */
    public PopupWindowHelper showTopViewDim(View anchorView) {
        return showTopView(anchorView, true);
    }

    /**
     * 上下位置计算策略
     *
     * @param anchorView   //应用区view
     * @param contentView  //弹窗view
     * @param selectHeight //上下布局策略
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView, boolean selectHeight) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int screenHeight = DisplayMetricsUtil.getRealHeight(anchorView.getContext());
        final int screenWidth = DisplayMetricsUtil.getRealWidth(anchorView.getContext());

        // 计算contentView的高宽
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();

        boolean isNeedShowUp;
        if (selectHeight) {
            // Goes above when the anchor's top is further from the screen top than the content is
            // tall.
            isNeedShowUp = anchorLoc[1] > contentHeight;
        } else {
            // Goes above only when the space under the anchor to the screen bottom is smaller than
            // the content height.
            isNeedShowUp = screenHeight - anchorLoc[1] - anchorHeight < contentHeight;
        }

        //坐标位置，顶部居中，底部居中
        if (isNeedShowUp) {
            // Both branches use the same x; it can be negative when the content is wider than the
            // screen.
            windowPos[0] = ( screenWidth - contentWidth )/2;
            windowPos[1] = anchorLoc[1] - contentHeight;
        } else {
            windowPos[0] = ( screenWidth - contentWidth )/2;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }

        return windowPos;
    }

    /**
     *    @Description: 计算显示位置
     */
    public static int[] calculatePopWindow(final View anchor, final View contentView) {

        int[] windowPos = new int[5];
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorHeight = anchor.getHeight();
        int anchorWidth = anchor.getWidth();
        int anchorPaddingTop = anchor.getPaddingTop();
        int anchorPaddingHorizontal = anchor.getPaddingLeft();
        anchor.getY();
        // measure(0, 0) passes UNSPECIFIED specs with size 0, giving the content's natural size.
        contentView.measure(0, 0);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();

        /**锚点左上角坐标x*/
        windowPos[0] = location[0]- anchorPaddingHorizontal;
        /**锚点右上角坐标距离控件坐标x*/
        windowPos[1] = location[0] + anchorWidth + anchorPaddingHorizontal - windowWidth;
        /**锚点左上角坐标y*/
        windowPos[2] = location[1] - windowHeight - anchorPaddingTop;
        /**锚点左下角坐标y*/
        windowPos[3] = location[1] + anchorHeight + anchorPaddingTop;
        /**锚点中心坐标距离控件坐标x*/
        windowPos[4] = (location[0] + anchorWidth / 2) + anchorPaddingHorizontal - windowWidth / 2;

        for(int i = 0;i<5;i++) {
            WLog.i("GuidePopupWindow", "windowPos:" +windowPos[i]);
        }
        return windowPos;
    }


    /**
     * @Description: 设置自定义布局id
     */
    public View setPopView(int resId) {
        // Inflating with a null parent means the layout root's own layout_ params are not applied;
        // the size comes from mWidth and mHeight instead.
        layoutResId = resId;
        if (mContext == null) {
            // Falls back to the global context after onReset has cleared mContext.
            mContext = Global.getContext();
        }
        View inflate = LayoutInflater.from(mContext).inflate(resId, null);
        mContentView = inflate;
        return inflate;
    }


    /**
     * @Description: 屏幕上指定位置显示
     * @Param: anchor 锚定view
     * @Param: location 显示位置
     * @Param: changeX   x偏移量
     * @Param: changeY   y偏移量
     */
    public void showViewByLocation(GuideLocation location,View anchor, int changeX, int changeY) {

        if (anchor == null) {
            return;
        }
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);

            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (null != mOnDismissListener) {
                        mOnDismissListener.onDismiss();
                    }
                }
            });

            if (mAnimationStyle != -1) {
                mPopupWindow.setAnimationStyle(mAnimationStyle);
            }
        }

        int[] windows = calculatePopWindow(anchor, mContentView);
        int windowPosX = 0 ;
        int windowPosY = 0 ;
        // A null location throws here, and any constant not listed leaves both coordinates at 0.
        switch (location) {
            case LOCATION_LEFT_TOP:
                windowPosX = windows[0];
                windowPosY = windows[2];
                break;
            case LOCATION_RIGHT_TOP:
                windowPosX = windows[1];
                windowPosY = windows[2];
                break;
            case LOCATION_LEFT_BOTTOM:
                windowPosX = windows[0];
                windowPosY = windows[3];
                break;
            case LOCATION_RIGHT_BOTTOM:
                windowPosX = windows[1];
                windowPosY = windows[3];
                break;
            case LOCATION_CENTER_BOTTOM:
                windowPosX = windows[4];
                windowPosY = windows[3];
                break;
            case LOCATION_CENTER_TOP:
                windowPosX = windows[4];
                windowPosY = windows[2];
                break;
        }

        WLog.i("GuidePopupWindow","WindowX:"+windowPosX+",WindowY"+windowPosY);

        if (!mPopupWindow.isShowing() && anchor.getWindowToken() != null) {
            mPopupWindow.showAtLocation(anchor,  Gravity.LEFT| Gravity.TOP, windowPosX+changeX, windowPosY+changeY);
        }

        if (null != onShowCallback) mContentView.post(onShowCallback);
    }

    /**
     * @Description: 屏幕上指定位置显示
     * @Param: anchor 锚定view 对应引导控件
     * @Param: guideLocation 预期展示箭头方位
     * @Param: changeX   x偏移量
     * @Param: changeY   y偏移量
     */
    public void showViewByLocation(String guideLocation,View anchor, int changeX, int changeY) {
        try {
            showViewByLocation(GuideLocation.valueOf(guideLocation),anchor,changeX,changeY);
        }catch (Exception e){
            //异常原因，value有误，无法找到对应展示位置
            WLog.i("PopupWindowHelper","guideLocation: "+guideLocation);
            // Debug builds rethrow so a wrong name surfaces at once, while other builds only log
            // it.
            if(Global.isDebug()){
                throw e;
            }
        }
    }

    /**
     * @Description: 屏幕居中垂直显示
     * @Param: anchor 锚定view
     * @Param: changeX   x偏移量
     * @Param: changeY   y偏移量
     */
    public void showCenterVerticalView(View anchor, int changeX, int changeY) {

        if (anchor == null) {
            return;
        }
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);

            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (null != mOnDismissListener) {
                        mOnDismissListener.onDismiss();
                    }
                }
            });

            if (mAnimationStyle != -1) {
                mPopupWindow.setAnimationStyle(mAnimationStyle);
            }
        }

        int[] windows = calculatePopWindow(anchor, mContentView);
        int windowPosX = windows[0];
        // Index 1 of calculatePopWindow is the right-aligned x value, and here it is used as the y
        // coordinate.
        int windowPosY = windows[1];

        if (!mPopupWindow.isShowing() && anchor.getWindowToken() != null) {
            mPopupWindow.showAtLocation(anchor,  Gravity.LEFT| Gravity.TOP, windowPosX+changeX, windowPosY+changeY);
        }

        // As in the other show methods, the callback is posted whether or not showAtLocation ran.
        if (null != onShowCallback) mContentView.post(onShowCallback);
    }
}

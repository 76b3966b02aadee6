/*
 * Shows a message dialog whose dimming stops at the title bar and lets taps on that bar reach the
 * activity underneath. getRoot wraps the dialog content in a full-screen frame with a black mask
 * below the title bar, and configWindow zeroes the window's own dim so only the mask darkens the
 * screen. dispatchTouchEvent feeds gestures that start in the title bar to a GestureDetector while
 * copying them into pendingTouchEvents. When the detector reports a single tap, onSingleTapUp
 * replays the copies into the activity; dismiss clears the activity reference, which ends replay.
 */
package com.zaltatro.android.useraccount.vippage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.dialog3.MessageDialog;

import java.util.ArrayList;

/**
 * @ClassName: TitleClickDialog
 * @Description: 标题区域可以穿透的dialog
 */
public class TitleClickDialog extends MessageDialog implements GestureDetector.OnGestureListener {

    private Activity activity;
    /**
     * True from an ACTION_DOWN inside the title area until that gesture ends; while true, events
     * bypass the dialog's own dispatch.
     */
    private boolean canClickTitle;
    private GestureDetector gestureDetector;
    /**
     * Copies of the current title-bar gesture's events, made with MotionEvent.obtain and waiting
     * for a single tap; emptied at each ACTION_DOWN and when the gesture is replayed or ends.
     */
    private ArrayList<MotionEvent> pendingTouchEvents;
    /**
     * Pixel height of the title area, loaded in getRoot; it stays 0 until getRoot has run.
     */
    private int titleBarHeight;
    private boolean noTitleBar;
    private View maskView;
    /**
     * Window dim captured in configWindow before it is zeroed, used as the mask's alpha; 0 until
     * configWindow has run.
     */
    private float dimAmount;
    /** Set when the user confirmed with the positive button, so the dismiss listener tells it from a cancel. */
    private boolean confirmed;

    public TitleClickDialog(Context context, boolean noTitleBar, DialogInfoBean data) {
        super(context, data);
        this.noTitleBar = noTitleBar;
        // The cast throws ClassCastException unless the dialog is created with an Activity
        // context.
        activity = (Activity) context;
        gestureDetector = new GestureDetector(context, this);
        pendingTouchEvents = new ArrayList<>();
        // maskView is assigned only in getRoot, so the root must already be built here or this
        // line throws NullPointerException; the margin is applied again because noTitleBar has
        // only just been assigned, while getRoot also reads it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) maskView.getLayoutParams();
        if (!this.noTitleBar) {
            //标题高度
            layoutParams.topMargin = titleBarHeight;
        } else {
            layoutParams.topMargin = 0;
        }
        maskView.setLayoutParams(layoutParams);
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void configWindow(Context context) {
        // When SwordSwitches.switches2 is set and SwordProxy reports the call as supported, the
        // hook handles it and the rest of the method is skipped, as in the other hook checks of
        // this file.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(context, this, 107760729526289L).isSupported) {
            return;
        }
        super.configWindow(context);
        Window window = getWindow();
        if (window != null) {
            View contentView = window.getDecorView();
            //可让内容充满屏幕
            contentView.setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams attr = window.getAttributes();
            // The original dim is saved before being set to 0 so the mask can darken everything
            // except the title bar; FLAG_DIM_BEHIND stays on but with zero dim.
            dimAmount = attr.dimAmount;
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.MATCH_PARENT;
            attr.dimAmount = 0;
            window.setAttributes(attr);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 107765024493586L).isSupported) {
            return;
        }
        // With the activity cleared, dispatchTouchEvent falls back to the dialog's own handling
        // and onSingleTapUp returns false.
        activity = null;
        super.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ev, this, 107769319460883L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pendingTouchEvents.clear();
            //判断触摸点是否在标题区域
            canClickTitle = ev.getY() < titleBarHeight && !noTitleBar;
            if (DebugLog.anyLogEnabled && canClickTitle) {
                DebugLog.logInfoWithStack("xtc_TitleCanClickDialog", "点击标题区域 x = " + ev.getX() + ", y = " + ev.getY());
            }
        }
        boolean result;
        if (canClickTitle && activity != null) {
            // At most 20 events are stored, but ACTION_UP is always added so a replayed tap ends
            // with its up event, making 21 the largest size.
            if (pendingTouchEvents.size() < 20 || ev.getAction() == MotionEvent.ACTION_UP) {
                pendingTouchEvents.add(MotionEvent.obtain(ev));
            }
            // For ACTION_UP the detector may call onSingleTapUp here, which replays and empties
            // the list before the clearing below; the event counts as consumed whether or not a
            // tap is recognised.
            gestureDetector.onTouchEvent(ev);
            result = true;
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        // A gesture that ends without a single tap, such as a scroll, drops its stored events here
        // and never reaches the activity.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            if (canClickTitle) {
                if (DebugLog.anyLogEnabled && pendingTouchEvents.size() > 0) {
                    DebugLog.logInfoWithStack("xtc_TitleCanClickDialog", "抬起手指, 存储点击事件数量 " + pendingTouchEvents.size());
                }
                pendingTouchEvents.clear();
            }
            canClickTitle = false;
        }
        return result;
    }

    @Override
    public FrameLayout.LayoutParams generateRootParams() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 107756434558992L);
            if (proxyResult.isSupported) {
                return (FrameLayout.LayoutParams) proxyResult.result;
            }
        }
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup getRoot() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 107752139591191L);
            if (proxyResult.isSupported) {
                return (ViewGroup) proxyResult.result;
            }
        }
        ViewGroup originalRoot = super.getRoot();

        // The frame stacks the mask under the original content, which is centred with horizontal
        // margins from dialog8_margin_horizontal.
        FrameLayout newRoot = new FrameLayout(getContext());
        maskView = new View(getContext());
        maskView.setBackgroundColor(Color.BLACK);
        // Alpha is taken from dimAmount at this moment, and titleBarHeight is loaded here for both
        // the mask margin and the touch test.
        maskView.setAlpha(dimAmount);
        titleBarHeight = (int) getContext().getResources().getDimension(R.dimen.common_title_bar_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!noTitleBar) {
            //标题高度
            layoutParams.topMargin = titleBarHeight;
        }
        newRoot.addView(maskView, layoutParams);

        int marginHorizontal = getContext().getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.leftMargin = marginHorizontal;
        params.rightMargin = marginHorizontal;
        newRoot.addView(originalRoot, params);

        return newRoot;
    }

    @Override
    public boolean needCheckShowFromQueue() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 107799384232466L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(motionEvent, this, 107773614428180L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Only onSingleTapUp acts; this and the other gesture callbacks just return false or do
        // nothing.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(motionEvent, motionEvent1, v, v1, this, 107795089265169L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy1Arg(motionEvent, this, 107790794297872L);
        }
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(motionEvent, motionEvent1, v, v1, this, 107786499330071L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy1Arg(motionEvent, this, 107777909395477L);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(motionEvent, this, 107782204362774L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("xtc_TitleCanClickDialog", "触发点击事件, 存储点击事件数量 " + pendingTouchEvents.size());
        }
        // Replays the stored copies, including the up event, through the activity's own dispatch
        // so views under the title bar receive the tap.
        if (activity != null) {
            for (MotionEvent event : pendingTouchEvents) {
                activity.dispatchTouchEvent(event);
            }
            pendingTouchEvents.clear();
            return true;
        }
        return false;
    }
}

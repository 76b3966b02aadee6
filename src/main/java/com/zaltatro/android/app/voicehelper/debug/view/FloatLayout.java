/*
 * Draggable floating icon that opens DebugFragment after a short press. The view sits in a window
 * owned by WindowManager, and setParams must give it that window's LayoutParams before the first
 * drag, because moving writes new coordinates into them and calls updateViewLayout. onTouchEvent
 * follows a press through down, move and up to tell drags apart from taps.
 */
package com.zaltatro.android.app.voicehelper.debug.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.voicehelper.debug.DebugFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.SettingsReader;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FloatLayout extends FrameLayout {
    private final WindowManager windowManager;
    private final ImageView iconView;

    private boolean isClick;

    private float downX,downY;

    private long pressTime,upTime;

    private Context context;

    private WindowManager.LayoutParams layoutParams;

    public FloatLayout(Context context) {
        this(context,null);
        // Only this constructor stores context; the two-argument constructor leaves the field
        // null.
        this.context = context;
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        iconView = new ImageView(context);
        ViewGroup.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The icon is fixed at 48 dp square, converted to pixels for this display.
        lp.width = lp.height = SettingsReader.dpToPx(context,48.0F);
        iconView.setLayoutParams(lp);
        iconView.setImageResource(R.drawable.kg_audio_identify_img);
        addView(iconView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 102130028853258L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int currentX = (int) event.getRawX();
        int currentY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressTime = System.currentTimeMillis();
                // downX and downY are offsets inside the view, used later to keep the same point
                // of the icon under the finger.
                downX = event.getX();
                downY = event.getY();
                isClick = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();

                // Both axes must move more than 3 px, so a drag of 10 px across and 2 px down is
                // ignored; otherwise the window's corner becomes the raw finger position minus the
                // inner offset, e.g. rawX 500 with downX 20 puts x at 480.
                if (Math.abs(downX-moveX) > 3 && Math.abs(downY-moveY) > 3) {
                    layoutParams.x = (int) (currentX - downX);
                    layoutParams.y = (int) (currentY - downY);
                    windowManager.updateViewLayout(this, layoutParams);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                // Only press duration decides: a 60 ms press counts as a tap even if the finger
                // moved, while anything over 100 ms does not.
                if ((upTime - pressTime) > 100.0) {
                    //认为是长久的触摸
                    isClick = false;
                }else {
                    //认为是点击
                    isClick = true;
                }
                break;
        }

        // isClick is reset on every down, so only the up of a short press opens DebugFragment.
        if (isClick) {
            TopFragmentProvider.startFragmentActivity(DebugFragment.class,new Bundle(),true,false,true);
        }

        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 102134323820555L).isSupported) {
            return;
        }
        this.layoutParams = params;
    }
}

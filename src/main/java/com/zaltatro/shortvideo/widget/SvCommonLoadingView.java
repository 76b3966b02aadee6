/*
 * Shows a loading indicator with a small text tip beneath it for short-video screens, built on
 * KG11CommLoadingView. Construction adds the tip and reshapes the view returned by getViewKSign. A
 * delay callback from the base class later swaps the tip to a slow-network message. startRefresh
 * and endRefresh pass straight through to the base class's startLoading and endLoading, and
 * setPrefPageId can override the id that getPageId reports.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KG11CommLoadingView;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SvCommonLoadingView extends KG11CommLoadingView {

    private KGUITextView mTipsTv;
    /**
     * Starts positive, so getPageId returns this value rather than the base class's until
     * setPrefPageId stores zero or a negative number.
     */
    private int mPrefPageId = 528178838;

    /**
     * Shown from construction; DEF_DELAY_MESSAGE replaces it once the base class fires its delay
     * callback, and nothing in this class sets it back.
     */
    private static final String DEF_MESSAGE = "正在加载，请稍候";
    private static final String DEF_DELAY_MESSAGE = "网络较慢，正在努力加载";

    public SvCommonLoadingView(Context context) {
        this(context, null);
    }

    public SvCommonLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the tip is built on every constructor path.
     */
    public SvCommonLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTipsTv();
    }


    private void initTipsTv() {
        // Every method in this class except updateSkin first offers the call to SwordProxy when
        // its switches are loaded, and only a supported result skips the body below.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310929862451745L).isSupported) {
            // intercepted by SwordProxy
        } else {
            mTipsTv = new KGUITextView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Bottom-centered in the frame, the tip sits under the indicator, which is centered
            // and raised by its own bottom margin below.
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            layoutParams.topMargin = SystemUtils.dipToPx(4.0F);

            mTipsTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mTipsTv.setText(DEF_MESSAGE);
            // Read from the current skin; updateSkin reapplies the same key after a skin change.
            mTipsTv.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));

            View ksignView = getViewKSign();
            if (ksignView != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ksignView.getLayoutParams();
                // Forces the indicator to a 44dp square whatever size the base class gave it, and
                // the 11dp bottom margin lifts it off center to leave room for the tip.
                params.width = params.height = SystemUtils.dipToPx(44.0F);
                params.gravity = Gravity.CENTER;
                params.bottomMargin = SystemUtils.dipToPx(11.0F);
                ksignView.setLayoutParams(params);
            }

            setOnDelayListener(new OnDelayListener() {
                @Override
                public void onDelay() {
                    if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310302797216807L).isSupported) {
                        // intercepted by SwordProxy
                    } else {
                        if (mTipsTv != null) {
                            mTipsTv.setText(DEF_DELAY_MESSAGE);
                        }
                    }
                }
            });
            // Added after the base class's own children, so the tip is drawn above them.
            addView(mTipsTv, layoutParams);
        }
    }

    public void endRefresh() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310942747353636L).isSupported) {
            // intercepted by SwordProxy
        } else {
            endLoading();
        }
    }

    @Override
    public int getPageId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310947042320933L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A proxied result wins; otherwise a non-positive preferred id falls back to the base
        // class's id.
        return mPrefPageId <= 0 ? super.getPageId() : mPrefPageId;
    }

    public void setPrefPageId(int prefPageId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(prefPageId, this, 310934157419042L).isSupported) {
            // intercepted by SwordProxy
        } else {
            mPrefPageId = prefPageId;
            // Tags the indicator with the effective id from getPageId, not the raw argument, so
            // passing 0 tags it with the base class's id when that id is positive.
            if (getViewKSign() != null && getPageId() > 0) {
                getViewKSign().setTag(805306114, getPageId());
            }
        }
    }

    public void startRefresh() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310938452386339L).isSupported) {
            // intercepted by SwordProxy
        } else {
            startLoading();
        }
    }

    @Override
    public void updateSkin() {
        super.updateSkin();
        mTipsTv.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
    }
}

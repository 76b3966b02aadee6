/*
 * Adjusts the RelativeLayout rules and margins of the playing bar's child views for a display
 * mode, and computes the width left for text. The views and two dimension values are read once,
 * from the IPlayingBarView and the resources, in the constructor. updateForMode then edits those
 * views' layout params.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ByteConvertUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

public class SizeHelper {
    private View leftArea;

    private View rightArea;


    private View centerView;

    private View textArea;

    private View bottomView;

    private int paddingLeft;

    private int maxTextWidth;

    private Resources resources;

    private IPlayingBarView playingBarView;

    public SizeHelper(IPlayingBarView playingBarView) {
        this.playingBarView = playingBarView;
        bottomView = playingBarView.getPlayingBarButton();
        centerView = playingBarView.getContainerView();
        textArea = playingBarView.getMarqueeText();
        rightArea = playingBarView.getAvatarView();
        resources = AppState.getContext().getResources();
        // getDimension is truncated to int here, while maxTextWidth uses getDimensionPixelOffset;
        // both are in pixels.
        paddingLeft = (int) resources.getDimension(R.dimen.kg_playingbar_ringht_area_padding_left);
        maxTextWidth = resources.getDimensionPixelOffset(R.dimen.playing_bar_secondary_text_max_width);
    }

    /**
     * Modes 0 and 1 share resetBottomMargin, 2 aligns the text to the top and 3 centers
     * vertically; any other value changes nothing.
     */
    public void updateForMode(int mode) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(mode, this, 67357973106698L).isSupported) {
                return;
            }
        }
        switch (mode) {
            case 0:
            case 1:
                resetBottomMargin();
                break;
            case 2:
                alignTextTop();
                break;
            case 3:
                centerVertically();
                break;
            default:
                break;
        }
    }

    private void alignTextTop() {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy0Arg(this, 67366563041292L).isSupported) {
                return;
            }
        }

        // On textArea, when present, CENTER_VERTICAL is cleared (a value of 0 removes a rule) and
        // the top margin is zeroed.
        if (textArea != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textArea.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            layoutParams.topMargin = ByteConvertUtils.dpToPx(AppState.getContext(), 0);
            textArea.setLayoutParams(layoutParams);
        }
        // centerView gets CENTER_VERTICAL on its current params object, without a setLayoutParams
        // call.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

    }

    private void centerVertically() {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy0Arg(this, 67370858008589L).isSupported) {
                return;
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
        // -1 is RelativeLayout.TRUE, the same as addRule with no value; setLayoutParams then
        // applies it.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        centerView.setLayoutParams(layoutParams);

    }

    public int getAvailableWidth() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 67375152975886L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The doubled maxTextWidth fallback applies only when leftArea is set and not yet
        // measured. While leftArea is null the result comes from getRightWidth.
        if (leftArea != null && leftArea.getMeasuredWidth() <= 0) {
            return maxTextWidth * 2;
        }
        // Example: rightArea measured at 300 px with a paddingLeft of 12 gives 288.
        return getRightWidth() - paddingLeft;
    }

    private int getRightWidth() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 67379447943183L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // With no rightArea the result is maxTextWidth, so getAvailableWidth returns maxTextWidth
        // minus paddingLeft.
        if (rightArea == null) {
            return maxTextWidth;
        } else {
            return rightArea.getMeasuredWidth();
        }
    }

    private void resetBottomMargin() {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy0Arg(this, 67362268073995L).isSupported) {
                return;
            }
        }

        // bottomView must have margin-capable params. Its bottom margin is zeroed, then
        // CENTER_VERTICAL is cleared on centerView's params without a setLayoutParams call.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
        params.bottomMargin = 0;
        bottomView.setLayoutParams(params);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
    }
}

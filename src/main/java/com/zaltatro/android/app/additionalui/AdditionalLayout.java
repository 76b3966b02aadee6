package com.zaltatro.android.app.additionalui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.playingbar.BottomBarController;

import com.zaltatro.android.app.additionalui.playingbar.PlayingBarView;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

/**
 * The layer over an activity's content that holds the bottom-bar views put in by
 * BottomBarController: the main bottom background behind, a bottom column with the playing bar
 * above the main bottom bar (tab view), and the floating playing bar's root on top.
 */
public class AdditionalLayout extends FrameLayout {

    private final LinearLayout bottomColumn;

    private View mainBottomBackground;

    private View playingBarRoot;

    private View mainBottomBarRoot;

    private View floatingPlayingBarRoot;

    public AdditionalLayout(Context context, BottomBarController controller) {
        super(context);
        bottomColumn = new LinearLayout(context);
        bottomColumn.setOrientation(LinearLayout.VERTICAL);
        addView(bottomColumn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    private static int heightOf(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
    }

    /** The background goes behind everything else, at the bottom. */
    public void setMainBottomBackground(View view) {
        if (mainBottomBackground != null) {
            removeView(mainBottomBackground);
        }
        mainBottomBackground = view;
        if (view != null) {
            detach(view);
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, heightOf(view), Gravity.BOTTOM));
        }
    }

    /** The playing bar sits in the bottom column, above the main bottom bar. */
    public void setPlayingBarRoot(PlayingBarView barView) {
        if (playingBarRoot != null) {
            bottomColumn.removeView(playingBarRoot);
        }
        playingBarRoot = barView == null ? null : barView.getRootView();
        if (playingBarRoot != null) {
            detach(playingBarRoot);
            bottomColumn.addView(playingBarRoot, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightOf(playingBarRoot)));
        }
    }

    /** The main bottom bar (tab view) is the last row of the bottom column. */
    public void setMainBottomBarRoot(View view) {
        if (mainBottomBarRoot != null) {
            bottomColumn.removeView(mainBottomBarRoot);
        }
        mainBottomBarRoot = view;
        if (view != null) {
            detach(view);
            bottomColumn.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightOf(view)));
        }
    }

    /** The floating playing bar's root lies on top of the other views. */
    public void setCylevelFloatingPlayingBarRoot(View view) {
        if (floatingPlayingBarRoot != null) {
            removeView(floatingPlayingBarRoot);
        }
        floatingPlayingBarRoot = view;
        if (view != null) {
            detach(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            addView(view, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getBottomBgView() {
        return mainBottomBackground;
    }

    private static void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows or hides the playing bar (first flag) and the main bottom bar. The second playing-bar
     * flag does not change the layout here.
     */
    public void updateVisibility(boolean playingBarVisible_1, boolean playingBarVisible_2, boolean mainBottomBarVisible) {
        setShown(playingBarRoot, playingBarVisible_1);
        setShown(mainBottomBarRoot, mainBottomBarVisible);
    }

    /** Shows the playing bar and the main bottom bar as asked; animate false places them at once. */
    public void showContent(boolean playingBarVisible, boolean mainBottomBarVisible, boolean animate) {
        bottomColumn.animate().cancel();
        bottomColumn.setTranslationY(0);
        setShown(playingBarRoot, playingBarVisible);
        setShown(mainBottomBarRoot, mainBottomBarVisible);
    }

    /** True while the playing bar or the main bottom bar is shown. */
    public boolean isContentShowing() {
        return (playingBarRoot != null && playingBarRoot.getVisibility() == View.VISIBLE)
                || (mainBottomBarRoot != null && mainBottomBarRoot.getVisibility() == View.VISIBLE);
    }

    public void setBackgroundVisibility(int visibility) {
        if (mainBottomBackground != null) {
            mainBottomBackground.setVisibility(visibility);
        }
    }

    /** Moves the bottom column down by offset pixels, over duration ms when animate is set. */
    public void applyOffset(int offset, boolean animate, int duration) {
        bottomColumn.animate().cancel();
        if (animate && duration > 0) {
            bottomColumn.animate().translationY(offset).setDuration(duration).start();
        } else {
            bottomColumn.setTranslationY(offset);
        }
    }

    /** Passes the skin change to the background, which BottomBarController does not update itself. */
    public void updateSkin() {
        if (mainBottomBackground instanceof ISkinViewUpdate) {
            ((ISkinViewUpdate) mainBottomBackground).updateSkin();
        }
        invalidate();
    }
}

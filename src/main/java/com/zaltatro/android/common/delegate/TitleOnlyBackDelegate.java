/*
 * Manages a small bar holding only a back button, shown in place of the full title bar owned by
 * the host fragment's TitleDelegate. initBar must run first: it finds the bar, lays it out, wires
 * the back button and tints it. changeTitleBarHide then switches between the two bars. The button
 * follows the skin color unless setTintColor has fixed a color.
 */
package com.zaltatro.android.common.delegate;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class TitleOnlyBackDelegate extends BaseDelegate { 

    /**
     * Set by initBar; stays null when the layout has no such bar, and every toggle checks for
     * that.
     */
    private View onlyBackBar;
    private TitleDelegate titleDelegate;
    private ImageButton backButton;
    
    /**
     * Once setTintColor runs, skin changes no longer recolor the back button.
     */
    private boolean tintLocked;
    
    public TitleOnlyBackDelegate(DelegateFragment fragment) {
        super(fragment);
        // The title delegate is taken from the host fragment at construction time.
        titleDelegate = fragment.getTitleDelegate();
    }
    
    /**
     * Needs onlyBackBar to be non-null; callers check hasBackBar first.
     */
    private void hideBar() {
    	onlyBackBar.setVisibility(View.GONE);
    }
    
    /**
     * A missing bar is reported by a warning log, not an exception.
     */
    private boolean hasBackBar() { 
    	boolean isSupport = onlyBackBar != null;
		if (!isSupport && DebugLog.anyLogEnabled) {
			DebugLog.logWarning("TitleOnlyBackDelegate", "TitleOnlyBackDelegate can not support only back titlebar.");
		}
		return isSupport;
    }
    
    private void showBar() {
    	onlyBackBar.setVisibility(View.VISIBLE);
    }
    
    /** 切换标题栏与仅返回栏的显隐 */
    public void changeTitleBarHide(boolean hide, boolean anim) {
    	if (DebugLog.anyLogEnabled) {
    		DebugLog.logInfoWithStack("TitleOnlyBackDelegate", "changeTitleBarHide:" + hide + "/" + anim + "/" + SystemUtils.getDebugInfo());
    	}
    	
    	if (!hasBackBar()) {
    		return;
    	}
    	
        // With hide set and no animation, both bars are hidden.
        if (hide && !anim) {
        	titleDelegate.setTitleBarVisible(false);
        	hideBar();
        	
        } else if (hide && anim) {
        	titleDelegate.setTitleBarVisible(false);
        	showBar();
        } else {
        	// When not hiding, the full title bar is shown and the back-only bar is hidden.
        	titleDelegate.setTitleBarVisible(true);
        	hideBar();
        }
    }
    
    /** 初始化TitleBar */
    public void initBar() {
    	if (DebugLog.anyLogEnabled) {
    		DebugLog.logInfoWithStack("TitleOnlyBackDelegate", "init:");
    	}
    	
    	onlyBackBar = findViewById2(R.id.common_onlyback_bar);
    	if (!hasBackBar()) {
    		return;
    	}
    	
    	backButton = (ImageButton) findViewById2(R.id.common_title_bar_btn_back_replace);
    	// Sizes the bar as a title bar within its parent before the button is wired.
    	SystemUtils.setTitleBarLayoutParams(onlyBackBar, getActivity(), onlyBackBar.getParent());
    	if (backButton != null) {
    		if (null != activity) {
    			// An activity host shows the close icon in place of the back icon.
    			backButton.setImageResource(R.drawable.comm_titlebar_close_selector);
    		}
	        backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicking routes through the title bar's back button so both bars share one
					// back action; without a title delegate, the host is finished.
					if (titleDelegate != null) {
						titleDelegate.getBackButton().performClick();
					} else {
						finish();
					}
				}
			});
    	}
    	
    	applyThemeColor();
    }
    
    /** 换肤 */
    public void applyThemeColor() {
    	// A tint fixed by setTintColor wins over the skin color.
    	if (tintLocked) {
    		return;
    	}
    	if (backButton != null) {
    		backButton.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN);
		}
    }

	public void setTintColor(@IntRange(from = -9223372036854775808L) int color) {
		// The lock is set even when the button is not yet found, so a later initBar will skip the
		// skin tint.
		tintLocked = true;
		if (backButton != null) {
			backButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
	}
}

/*
 * Play and pause check box whose icons take either the skin color or a color set through
 * setStubColor. After inflation it loads the pause and play drawables, makes separate unchecked
 * copies over the same bitmaps, applies the colors through setColorState and shows the play icon.
 * Later color changes from setStubColor or a skin update go through refershData.
 */
package com.zaltatro.ktv.android.dynamic.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.base.AbsSkinCheckBox;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
* 跟随换肤颜色的播放/暂停按钮
*/
public class SkinCustomPlayView extends AbsSkinCheckBox {

    public SkinCustomPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Drawables are loaded here rather than in the constructor, so they are set up only once
	 * inflation has finished.
	 */
	@Override
	public void onFinishInflate() {
		if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy0Arg(this, 215384020097051L).isSupported){return;}
		}
		super.onFinishInflate();
		
		// The pause icon becomes the press drawable and the play icon the normal one.
		mPressDrawable = getResources().getDrawable(R.drawable.ktv_rec_friend_pause_btn);
		mNormalDrawable = getResources().getDrawable(R.drawable.ktv_rec_friend_play_btn);
		
		if (mPressDrawable != null) {
			// A new BitmapDrawable over the same bitmap makes the unchecked variant its own
			// Drawable object; it stays unset when the resource is not a bitmap or has no bitmap.
			if (mPressDrawable instanceof BitmapDrawable && ((BitmapDrawable)mPressDrawable).getBitmap() != null) {
				mNotCheckPressDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable)mPressDrawable).getBitmap());
			}
		}
		
		if (mNormalDrawable != null) {
			if (mNormalDrawable instanceof BitmapDrawable && ((BitmapDrawable)mNormalDrawable).getBitmap() != null) {
				mNotCheckNormalDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable)mNormalDrawable).getBitmap());
			}
		}
		
		// Colors are applied before the play icon is set as the button drawable.
		refershData();
		
        setButtonDrawable(mNormalDrawable);
	}

	/** 
	 * 自定义换肤颜色 
	 */
	private Integer stubColor = null;
	
	/**
	 * All three colors get one value: stubColor when it is set, otherwise the COMMON_WIDGET skin
	 * color read fresh on each call. Passing null to setStubColor switches back to following the
	 * skin.
	 */
	public void refershData() {
		if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy0Arg(this, 215392610031645L).isSupported){return;}
        }
		int mNomalThumUncheckColor = stubColor != null ? stubColor.intValue() : SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        int mNomalThumUncheckPressColor = stubColor != null ? stubColor.intValue() : SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        int mNomalDrawColor = stubColor != null ? stubColor.intValue() : SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        setColorState(mNomalThumUncheckColor, mNomalThumUncheckPressColor, mNomalDrawColor);
	}
	
	public void setStubColor(Integer stubColor) {	
		if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy1Arg(stubColor, this, 215388315064348L).isSupported){return;}
        }
		this.stubColor = stubColor;
		refershData();
	}

    @Override
    public void updateSkin() {
        refershData();
    }
    

}

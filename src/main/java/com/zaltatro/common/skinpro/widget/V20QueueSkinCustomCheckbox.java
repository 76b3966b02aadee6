/*
 * A checkbox subclass of SkinCustomCheckbox that supplies its own two drawables, taken from the
 * v20 check resources, through the createNormalDrawable and createPressDrawable overrides.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Description: 支持换肤
 */
public class V20QueueSkinCustomCheckbox extends SkinCustomCheckbox {
	
	public V20QueueSkinCustomCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}		
	
	@Override
	public Drawable createNormalDrawable() {
		// When the proxy reports the call as supported, its result is cast to Drawable and
		// returned instead of loading the resource.
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 539701295810098L);
			if (result.isSupported) {
				return (Drawable) result.result;
			}
		}
		int resId = R.drawable.kg_btn_check_on_default_new_v20;
		// mutate gives this drawable its own state, so color filters set on it do not spread to
		// other drawables loaded from the same resource.
		return getResources().getDrawable(resId).mutate();
	}
	
	@Override
	public Drawable createPressDrawable() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 539697000842801L);
			if (result.isSupported) {
				return (Drawable) result.result;
			}
		}
		int resId = R.drawable.kg_btn_check_off_default_new_v20;
		return getResources().getDrawable(resId).mutate();
	}	
}

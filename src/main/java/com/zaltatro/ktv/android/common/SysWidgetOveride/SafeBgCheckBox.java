/*
 * CheckBox used as a play or pause control. Both constructors give it a fixed drawable background,
 * and setChecked switches the content description between the pause and play labels. Accessibility
 * reports it as a non-checkable Button with no state description. setCustomBg replaces the
 * background by resource id. Every non-constructor method first offers the call to SwordProxy when
 * SwordSwitches.switches3 is non-null.
 */
package com.zaltatro.ktv.android.common.SysWidgetOveride;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.accessibility2.AccessibilityHelper;

public class SafeBgCheckBox extends CheckBox{
	
	public SafeBgCheckBox(Context context, AttributeSet attrs){
		super(context, attrs);
		initBackground();
	}

	public SafeBgCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBackground();
	}
	
	private void initBackground(){
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 222852968335902L).isSupported) {
			return;
		}


		// If the drawable fails to load, the exception is reported and setBackgroundDrawable gets
		// null, which removes the background instead of keeping the default one.
		Drawable dw= null;
		try{
			dw = getResources().getDrawable(R.drawable.ktv_dynamic_play_control_bg);
		}catch(Exception e){
			DebugLog.reportException(e);
		}
		setBackgroundDrawable(dw);
	}

	@Override
	public CharSequence getAccessibilityClassName() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 222865853238297L);
			if (proxy.isSupported) {
				return (CharSequence) proxy.result;
			}
		}


		// Reporting Button instead of CheckBox makes accessibility services treat it as a plain
		// action button.
		return Button.class.getName();
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(info, this, 222870148205594L).isSupported) {
			return;
		}


		super.onInitializeAccessibilityNodeInfo(info);
		// Not checkable and no state description, so accessibility announces only the content
		// description set in setChecked.
		info.setCheckable(false);
		AccessibilityHelper.setStateDescription(info, null);
	}
	
	
	
	public void setChecked(boolean checked){
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(checked, this, 222861558271000L).isSupported) {
			return;
		}


		super.setChecked(checked);
		// Checked shows the pause label and unchecked the play label; this text is what
		// accessibility reads.
		if(checked)
			setContentDescription("暂停播放");
		else
			setContentDescription("播放");
	}
	/**
	 * 自定义背景
	 * @param id    图片资源id
	 */
	public void setCustomBg(int id){
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(id, this, 222857263303199L).isSupported) {
			return;
		}


		// Same fallback as initBackground: an id that fails to load is reported and leaves no
		// background.
		Drawable dw = null;
		try{
			dw = getResources().getDrawable(id);
		}catch(Exception e){
			DebugLog.reportException(e);
		}
		setBackgroundDrawable(dw);
	}
}

/*
 * Wraps an Android MenuItem as an action entry. Icon, intent, id and title are read live from the
 * wrapped item, while checked and label live only in this object and are never written back to it.
 * Each accessor first asks SwordProxy, keyed by a fixed number, and returns the proxy's result
 * when it reports the call supported.
 */
package com.zaltatro.common.widget;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ActionItem {
	/**
	 * Not null-checked; the delegating getters throw NullPointerException if it is null.
	 */
	private MenuItem menuItem;
	/**
	 * False until setChecked; independent of MenuItem.isChecked.
	 */
	private boolean checked;
	/**
	 * Null until setLabel; distinct from the MenuItem title returned by getTitle.
	 */
	private String label;

	public ActionItem(MenuItem aMenuItem) {
		this.menuItem = aMenuItem;
	}

	public Drawable getIcon() {
		if(SwordSwitches.switches6!=null){
			SwordProxyResult swordProxyResult=SwordProxy.proxy0Arg(this,553814558555184L);
			if(swordProxyResult.isSupported){
				return(Drawable)swordProxyResult.result;
			}
		}
		return this.menuItem.getIcon();
	}

	public Intent getIntent() {
		if(SwordSwitches.switches6!=null){
			SwordProxyResult swordProxyResult=SwordProxy.proxy0Arg(this,553818853522481L);
			if(swordProxyResult.isSupported){
				return(Intent)swordProxyResult.result;
			}
		}
		return this.menuItem.getIntent();
	}

	public int getItemId() {
		if(SwordSwitches.switches6!=null){
			SwordProxyResult swordProxyResult=SwordProxy.proxy0Arg(this,553805968620086L);
			if(swordProxyResult.isSupported){
				// The proxy result is boxed, so it is unboxed to int here.
				return((Integer)swordProxyResult.result).intValue();
			}
		}
		return this.menuItem.getItemId();
	}

	public MenuItem getMenuItem() {
		if(SwordSwitches.switches6!=null){
			SwordProxyResult swordProxyResult=SwordProxy.proxy0Arg(this,553823148489778L);
			if(swordProxyResult.isSupported){
				return(MenuItem)swordProxyResult.result;
			}
		}
		return this.menuItem;
	}

	public String getLabel() {
		if(SwordSwitches.switches6!=null){
			SwordProxyResult swordProxyResult=SwordProxy.proxy0Arg(this,553836033391669L);
			if(swordProxyResult.isSupported){
				return(String)swordProxyResult.result;
			}
		}
		return this.label;
	}

	public CharSequence getTitle() {
		if(SwordSwitches.switches6!=null){
			SwordProxyResult swordProxyResult=SwordProxy.proxy0Arg(this,553810263587383L);
			if(swordProxyResult.isSupported){
				return(CharSequence)swordProxyResult.result;
			}
		}
		return this.menuItem.getTitle();
	}

	public boolean isChecked() {
		if(SwordSwitches.switches6!=null){
			SwordProxyResult swordProxyResult=SwordProxy.proxy0Arg(this,553827443457075L);
			if(swordProxyResult.isSupported){
				return((Boolean)swordProxyResult.result).booleanValue();
			}
		}
		return this.checked;
	}

	public void setChecked(boolean checked) {
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(checked,this,553831738424372L)
				.isSupported){
			return;
		}
		this.checked = checked;
	}

	public void setLabel(String label) {
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(label,this,553840328358966L)
				.isSupported){
			return;
		}
		this.label = label;
	}
}

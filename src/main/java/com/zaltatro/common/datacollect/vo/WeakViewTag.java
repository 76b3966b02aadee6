/*
 * Pairs a string tag and a flag with a View held only through a WeakReference, so the tag does not
 * keep the View from being garbage-collected. Every accessor first checks SwordSwitches.switches5.
 * When that is non-null and SwordProxy reports isSupported, the proxy's result is returned, or,
 * for setters, the assignment is skipped.
 */
package com.zaltatro.common.datacollect.vo;

import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class WeakViewTag {

	String tag;
	WeakReference<View> view;
	boolean flag = false;
	
	
	public String getTag() {
		if (SwordSwitches.switches5!=null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 436677915281455L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return tag;
	}
	/**
	 * Returns null once the View has been collected. view is only assigned by the two-argument
	 * constructor or setView, so one of them must run before this.
	 */
	public View getView() {
		if (SwordSwitches.switches5!=null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 436686505216553L);
			if (result.isSupported) {
				return (View) result.result;
			}
		}
		return view.get();
	}
	public boolean isFlag() {
		if (SwordSwitches.switches5!=null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 436673620314158L);
			if (result.isSupported) {
				return ((Boolean) result.result).booleanValue();
			}
		}
		return flag;
	}
	public void setFlag(boolean flag) {
		if (SwordSwitches.switches5!=null && SwordProxy.proxy1Arg(flag, this, 436669325346861L).isSupported) {
			return;
		}
		this.flag = flag;
	}
	public WeakViewTag() {
	}
	public WeakViewTag(String tag, View view) {
		this.tag = tag;
		this.view = new WeakReference<View>(view);
	}
	public void setTag(String tag) {
		if (SwordSwitches.switches5!=null && SwordProxy.proxy1Arg(tag, this, 436682210249256L).isSupported) {
			return;
		}
		this.tag = tag;
	}
	/**
	 * Each call wraps the View in a new WeakReference rather than updating the old one.
	 */
	public void setView(View view) {
		if (SwordSwitches.switches5!=null && SwordProxy.proxy1Arg(view, this, 436690800183850L).isSupported) {
			return;
		}
		this.view = new WeakReference<View>(view);
	}
	
}

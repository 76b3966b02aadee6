/*
 * Holds a configuration record of two URL strings, a list of KtvExpressionInfo entries, and
 * integer show and version values, each with a getter and a setter. Each accessor first asks
 * SwordProxy: when it reports isSupported, a getter returns the proxy result cast to its type and
 * a setter returns without storing anything.
 */
package com.zaltatro.ktv.android.main.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class KtvExpressionConfigInfo {

	public KtvExpressionConfigInfo() {
		super();
	}

	public String getApkBackUrl() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 206626581649948L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return apkBackUrl;
	}

	public String getApkUrl() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 206635171584542L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return apkUrl;
	}

	/**
	 * The cast is unchecked, so a wrong element type fails only when an element is used; otherwise
	 * the stored list itself is returned and shared with callers.
	 */
	@SuppressWarnings("unchecked")
	public List<KtvExpressionInfo> getEmojiList() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 206609401780760L);
			if (result.isSupported) {
				return (List<KtvExpressionInfo>) result.result;
			}
		}
		return emojiList;
	}

	public int getVersion() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 206600811845662L);
			if (result.isSupported) {
				// A null proxy result would throw here when unboxed to int.
				return (Integer) result.result;
			}
		}
		return version;
	}

	/**
	 * Returns an int, not a boolean; its setter is setShow.
	 */
	public int isShow() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 206617991715354L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return isShow;
	}

	public void setApkBackUrl(String apkBackUrl) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(apkBackUrl, this, 206630876617245L).isSupported) {
			return;
		}
		this.apkBackUrl = apkBackUrl;
	}

	public void setApkUrl(String apkUrl) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(apkUrl, this, 206639466551839L).isSupported) {
			return;
		}
		this.apkUrl = apkUrl;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getEmojiList.
	 */
	public void setEmojiList(List<KtvExpressionInfo> emojiList) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emojiList, this, 206613696748057L).isSupported) {
			return;
		}
		this.emojiList = emojiList;
	}

	public void setShow(int isShow) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 206622286682651L).isSupported) {
			return;
		}
		this.isShow = isShow;
	}

	public void setVersion(int version) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(version, this, 206605106812959L).isSupported) {
			return;
		}
		this.version = version;
	}

	private String apkUrl;
	private String apkBackUrl;
	private List<KtvExpressionInfo> emojiList;
	/**
	 * Fields stay null or 0 until their setters run.
	 */
	private int isShow;
	private int version;
}

/*
 * Describes one dialog for the unified dialog queue: an id plus priority, level, timing, page, UI
 * and ad fields, and the on-screen rect used for overlap checks. Several setters return the bean
 * so calls can be chained. Equality and hashing use only dialogId, priority and level, so beans
 * that differ in any other field still match in map and list lookups such as DialogRegistry's
 * containsValue and contains.
 */
package com.zaltatro.framework.unifydialog;

import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

/**
 * 弹窗描述信息
 */
public class DialogInfoBean {

	/**
	 * Key of equality together with priority and level; TextUtils.equals treats two null ids as
	 * equal.
	 */
	String dialogId;

	/**
	 * Set through setPriority; 0 until then.
	 */
	int priority;
	private long lastTime;
	long intervalTime;
	long expireTime;

	/**
	 * Dialog分级
	 */
	int level = DialogLevel.sub_fragment;

	/**
	 * When true, which is the default, DialogRegistry compares this dialog's rect with those of
	 * other registered dialogs. False keeps it out of the check both as the checked dialog and as
	 * a candidate.
	 */
	private boolean needCheckViewRect = true;

	/**
	 * 弹窗展示样式
	 */
	int uiType = 1;

	/**
	 * 界面ID
	 */
	int pageId;

	/**
	 * 弹窗类型
	 */
	int dialogType = 2;
	String adType;
	String title;
	/**
	 * 弹窗AdId
	 */
	int bizId;

	/**
	 * DialogRegistry reads this as the area to test for overlap, and a null rect keeps the bean
	 * out of the candidates. After a match, the registry overwrites it with the overlapping part.
	 */
	Rect contentViewRect;
	int showDelay;

	int sortOrder;
	String extendId;
	/**
	 * 绑定弹窗对应页面的标识
	 */
	String viewTag;

	/**
	 * 弹窗分级的常量
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface DialogLevel {
		/**
		 * Plain int levels; a new bean starts at sub_fragment, 2.
		 */
		int main_fragment = 1;
		int sub_fragment = 2;
		int full = 100;
	}

	/**
	 * Only the id is set here, so priority starts at 0 and level at sub_fragment; both take part
	 * in equality.
	 */
	public DialogInfoBean(String id) {
		dialogId = id;
	}

	public DialogInfoBean asMainFragment() {
		// Changes dialogType to 1 and leaves level as it is; returns this for chaining.
		dialogType = 1;
		return this;
	}

	public void setExtendId(String extendId) {
		this.extendId = extendId;
	}

	/**
	 * @param enable 当前BaseDialog实例是否需要做 ui重叠检测
	 * @return DialogInfoBean 本身
	 */
	/**
	 * False once the regulator found it conflicting with another queued dialog (both are stopped).
	 */
	private boolean showable = true;

	public void setShowable(boolean showable) {
		this.showable = showable;
	}

	/** The dialog's priority in the unify dialog queue (WelviTiaPresenter's bind dialogs set 1). */
	public DialogInfoBean setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public DialogInfoBean setNeedCheckViewRect(boolean enable) {
		this.needCheckViewRect = enable;
		return this;
	}

	public boolean isNeedCheckViewRect() {
		return needCheckViewRect;
	}

	public DialogInfoBean setDialogType(int dialogType) {
		this.dialogType = dialogType;
		return this;
	}

	/**
	 * @param pageId 弹窗当前的页面ID
	 */
	public void setPageId(@IntRange(to = Integer.MAX_VALUE) int pageId) {
		this.pageId = pageId;
	}

	/**
	 * @param uiType 弹窗的UI展示样式
	 */
	public void setUiType(@IntRange(to = Integer.MAX_VALUE) int uiType) {
		this.uiType = uiType;
	}

	/**
	 * @param intervalTime 该Dialog的间隔时间
	 */
	public void setIntervalTime(@IntRange(to = Long.MAX_VALUE) long intervalTime) {
		this.intervalTime = intervalTime;
	}

	/**
	 * @param lastTime 该Dialog上次展示的时间戳
	 */
	public void setLastTime(@IntRange(from = -1) long lastTime) {
		this.lastTime = lastTime;
	}

	/**
	 * @param expireTime 弹窗的过期时间
	 */
	public void setExpireTime(@IntRange(to = Long.MAX_VALUE) long expireTime) {
		this.expireTime = expireTime;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setShowDelay(int showDelay) {
		this.showDelay = showDelay;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	/**
	 * @param bizId 服务端返回的广告ID
	 */
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}

	/**
	 * @param contentViewRect 本次展示实例的ContentView 视图区域 {@link android.view.View#getGlobalVisibleRect(Rect)}
	 */
	public void setContentViewRect(Rect contentViewRect) {
		// Keeps the caller's Rect object itself, so later changes to that object show up here.
		this.contentViewRect = contentViewRect;
	}

	public String getDialogId() {
		return dialogId;
	}

	public int getBizId() {
		return bizId;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public int getDialogType() {
		return dialogType;
	}

	public int getPageId() {
		return pageId;
	}

	public String getTitle() {
		return title;
	}

	public int getShowDelay() {
		return showDelay;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setViewTag(String viewTag) {
		this.viewTag = viewTag;
	}

	public String getViewTag() {
		return viewTag;
	}

	public String getExtendId() {
		return extendId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		DialogInfoBean that = (DialogInfoBean) o;
		// Beans with the same id, priority and level are equal whatever their rect, type or
		// timing. The getClass check means an instance of a subclass never equals an instance of a
		// different class.
		return TextUtils.equals(dialogId, that.dialogId) && priority == that.priority && level == that.level;
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, which keeps the two consistent.
		// java.util.Objects is available from API 19, which the annotation declares.
		return Objects.hash(dialogId, priority, level);
	}

	@Override
	public String toString() {
		return "DialogInfoBean{" + "id='" + dialogId + '\'' + ", priority=" + priority
				+ ", needCheckViewRect=" + isNeedCheckViewRect() + ", level=" + level + ", UiType=" + uiType + ", PageId=" + pageId + ", dialogType=" + dialogType + ", adType='" + adType + '\'' + ", bizId=" + bizId + ", contentViewRect=" + contentViewRect + ", extendId=" + extendId + '}';
	}
}

/*
 * Shows nothing itself but tears down the "Mine" entrance guide overlay held by a fragment
 * delegate. It closes the guide on logout, on destroy and on a DynamicRefreshEvent. The refresh
 * event also saves a per-user "already shown" flag. Attach, login success and fragment resume all
 * run checkGuideVisibility instead. guideView and dismissTask are the only shared state, and
 * dismissGuide is the one place that clears them. Each overridden callback first asks SwordProxy;
 * when switches3 is non-null and the proxy reports isSupported, the whole body, including the
 * super call, is skipped.
 */
package app.ktv.home;

import app.dynamic.event.DynamicRefreshEvent;

import android.content.Intent;
import android.view.View;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.main.widget.KG11MineEntranceGuideView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.util8.CommonPrefsUtil;

/**
 * "我的"页面入口引导层代理
 * <p>退出登录、页面销毁或收到刷新事件时关闭引导层。
 */
public class KtvMineGuideDelegate extends KtvBaseDelegate {

	/**
	 * Cleared to null right after dismiss(), so later dismissGuide calls find nothing to close and
	 * do nothing.
	 */
	private KG11MineEntranceGuideView guideView;

	/**
	 * Removed from the main handler queue on dismiss, so a pending run cannot fire after the guide
	 * is already gone.
	 */
	private Runnable dismissTask;

	public KtvMineGuideDelegate(KtvBaseFragment targetFragment) {
		super(targetFragment);
	}

	private void checkGuideVisibility() {
		if (SwordSwitches.switches3 != null) {
			boolean isProxy = SwordProxy.proxy0Arg(this, 208189949769240L).isSupported;
		}
	}

	@Override
	public void attachView(View view) {
		super.attachView(view);
		checkGuideVisibility();
	}

	@Override
	public void kugouLoginSuccess(Intent data) {
		// Same early-return pattern as the other callbacks: a supported proxy result means neither
		// super nor the visibility check runs.
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 208168474932251L).isSupported) {
			return;
		}
		super.kugouLoginSuccess(data);
		checkGuideVisibility();
	}

	@Override
	public void onDestroy() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 208177064866845L).isSupported) {
			return;
		}
		super.onDestroy();
		// Runs after super.onDestroy(), so the overlay and any queued task are dropped even though
		// the fragment is going away.
		dismissGuide();
	}

	private void dismissGuide() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 208194244736537L).isSupported) {
			return;
		}
		// Both checks are needed because the handler may be unavailable and the task may never
		// have been created.
		if (getMainHandler() != null && dismissTask != null) {
			getMainHandler().removeCallbacks(dismissTask);
		}
		// Dismissing a second time is harmless because the field is nulled here.
		if (guideView != null) {
			guideView.dismiss();
			guideView = null;
		}
	}

	/**
	 * 收到事件后立即关闭引导层并写入已展示标记，避免再次展示
	 */
	public void onEventMainThread(DynamicRefreshEvent event) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(event, this, 208185654801439L).isSupported) {
			return;
		}
		// The key ends with the current user id, so the flag is per user; user id 123 gives
		// "key_has_shown_kg11_mine_entrance_guide123". It is written before the guide closes.
		CommonPrefsUtil.putBooleanAsync("key_has_shown_kg11_mine_entrance_guide" + GlobalUser.getUserId(), true);
		dismissGuide();
	}

	@Override
	public void onFragmentResume() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 208172769899548L).isSupported) {
			return;
		}
		super.onFragmentResume();
		checkGuideVisibility();
	}

	@Override
	public void userLogoutSuccess() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 208181359834142L).isSupported) {
			return;
		}
		super.userLogoutSuccess();
		// Logout closes the guide so it is not left showing for a different user.
		dismissGuide();
	}
}

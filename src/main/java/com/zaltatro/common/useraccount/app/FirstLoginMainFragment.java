/*
 * Hosts the first-login screen as swipeable tabs of login fragments and handles leaving it.
 * onAttach registers with EventBus and onDetach unregisters, and onCreateView reads
 * login_source_type and inflates the layout. onActivityCreated calls enableDelegate, which builds
 * the tab list, picks the starting tab and sets currentFragment: three tabs led by QR-code login
 * when the K9 device check passes, two otherwise. Page callbacks keep currentFragment up to date,
 * and it drives the back key, hijack checks and exitLogin reporting. The title-bar back button and
 * the back key both end in exitLogin, which reports trace events and finishes; finish also sets
 * the inherited loginPending flag.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;

import app.context2.AppState;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.module.deletate.ModuleSwipeDelegate;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.useraccount.event.EventThirdLoginBindPhone;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.page.core.KGFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.mediapath.MediaPaths;
import app.stats.EasyTraceReporter;

import java.util.ArrayList;

@PageInfoAnnotation(id = 861183962)
public class FirstLoginMainFragment extends HijackingAccountFragment implements ModuleSwipeDelegate.OnSwipeTabSelectedListener {
	
	/**
	 * Tab model handed to the swipe delegate; its fragment list is indexed by the delegate's
	 * current item.
	 */
	ModuleSwipeDelegate.TabData swipeDelegate;
	/**
	 * Fragment of the visible tab; null until enableDelegate or a page callback sets it.
	 */
	AbsFrameworkFragment currentFragment;

	private TabInfo[] tabs = null;
	/**
	 * Tags trace reports and selects the login_for_play path in exitLogin.
	 */
	private String loginSourceType = "其他";
	/**
	 * 退出
	 * 
	 * @param state
	 *            0:取消按钮
	 *            1:返回键
	 */
	private void exitLogin(int state) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(state, this, 34376918749195L).isSupported){
			return;
		}
		// state 0 comes from the title-bar back button; any other value is reported as the back
		// key.
		String btnType = state == 0 ? "取消按钮" : "返回键";
		// Index 1 is the phone tab in the two-tab layout but the account tab in the three-tab
		// layout; on that tab the report key depends on whether the SMS fragment is in one-key
		// mode.
		if (isSelectedTab(getSwipeDelegate().getCurrentItem())) {
			boolean isSmsOneKeyLogin = false;
			if (currentFragment instanceof ShortMessageLoginFragment) {
				isSmsOneKeyLogin = ((ShortMessageLoginFragment) currentFragment).isOneKeyLogin();
			}
			if (isSmsOneKeyLogin) {
				EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.LC).setSvar1(btnType));
			} else {
				EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.OC).setSvar1(btnType));
			}
            EasyTraceReporter.reportDefault(new WidgetTraceTask(getContext(), EasyTraceEvent.ku).setSvar1(isSmsOneKeyLogin ? "一键登录页" : "手机号登录页").setAbsSvar3(loginSourceType));
		} else {
			EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.HC).setSvar1(btnType));
			EasyTraceReporter.reportSimple(Function2Part1.tv);
		}
        hideSoftInput();
	    // For the login_for_play source, an extra event carrying state is sent and a hint toast is
	    // shown before finishing.
	    if ("login_for_play".equals(loginSourceType)){
            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.A00).setSvar1(String.valueOf(state)));
            ToastUtil.showToast(getActivity(), getString(R.string.login_for_play_hint));
            }
		finish();
	}

	private boolean isSelectedTab(int tab) {
		if(SwordSwitches.switches1 != null){
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(tab, this, 34368328814601L);
			if (swordProxyResult.isSupported) {
				return ((Boolean) swordProxyResult.result).booleanValue();
			}
		}
		// True only for index 1.
		return 1 == tab;
	}


	private void enableDelegate() {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34338264043018L).isSupported){
			return;
		}
		// The swipe and title delegates are enabled and initialised before the title-bar button is
		// looked up and the tabs are built.
		enableSwipeDelegate(this);
		enableTitleDelegate();
		initDelegates();
		findViewById(R.id.kg_login_title_bar_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitLogin(0);
			}
		});
        if (SystemUtils.isKugouK9Device()){
            tabs = new TabInfo[]{
                new TabInfo(QRCodeLoginFragment.class, "fg_tag_cloud_login", "二维码登录"),
                    new TabInfo(CloudLoginFragment.class, "fg_tag_cloud_login", "账号登录"),
                    new TabInfo(ShortMessageLoginFragment.class, "fg_tag_short_msg_login", "手机号登录")};
        }else {
            tabs = new TabInfo[]{
                    new TabInfo(CloudLoginFragment.class, "fg_tag_cloud_login", "账号登录"),
                    new TabInfo(ShortMessageLoginFragment.class, "fg_tag_short_msg_login", "手机号登录")};
        }
		swipeDelegate = new ModuleSwipeDelegate.TabData();
		Bundle fragBundle = getArguments();
		if (fragBundle == null) {// 避免空指针
			fragBundle = new Bundle();
		}
		// Every tab receives the same argument Bundle instance; a tab whose fragment is already
		// added is skipped and not put into the tab model again.
		for (TabInfo tabInfo : tabs) {
            Fragment frag = tabInfo.getFragment();
			if (!frag.isAdded()){
                frag.setArguments(fragBundle);
                swipeDelegate.addTab(tabInfo.getFragment(), tabInfo.title, tabInfo.tag);
            }
		}

		// An explicit current_tab argument wins; otherwise the start tab comes from the bound
		// account's type or from the previous login type. Example: no arguments and previous type
		// PHONE_PWD give 1; a bound account whose login type is not 1 gives 0.
		int index = fragBundle.getInt("current_tab", -1);
		if (index == -1) {
			boolean fromBindSetting = fragBundle.getBoolean("from_bind_view", false);
			if (fromBindSetting) {// 根据绑定账号所属的类型确定显示默认显示哪个账号页
				String account = fragBundle.getString("first_account");
				index = TextUtils.isEmpty(account) || LoginHelper.getInstance().getLoginType(account) != 1 ? 0 : 1;
			} else { // 根据历史数据确定默认显示哪个账号页
				index = "PHONE_PWD".equals(DefaultPrefs.getInstance().getPreviousLoginType()) ? 1 : 0;
			}
		}

        // K9设备，默认选中扫码
		index = SystemUtils.isKugouK9Device() ? 0 : index;
		// Tab data must be set before an item can be selected.
		getSwipeDelegate().setTabData(swipeDelegate);
		getSwipeDelegate().setCurrentItem(index, false);
        //设置初识值
		ArrayList<AbsFrameworkFragment> fragmentList = swipeDelegate.getFragments();
		// currentFragment follows the selected index only when the fragment list is non-empty.
		if (!CollectionUtils.isEmpty(fragmentList)){
			currentFragment = fragmentList.get(getSwipeDelegate().getCurrentItem());
        }
    }

	@Override
	public boolean isHijackCheckAllowed() {
		if(SwordSwitches.switches1 != null){
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 34325379140623L);
			if (swordProxyResult.isSupported) {
				return ((Boolean) swordProxyResult.result).booleanValue();
			}
		}
		if (currentFragment != null) {
			return !(((RegBaseFragment) currentFragment).copyrightConfirmed || loginPending);
		} else {
			return super.isHijackCheckAllowed();
		}
	}

	@Override
	public void finish() {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34381213716492L).isSupported){
			return;
		}
		super.finish();
		// Set after finish is requested, which switches off the hijack check from then on.
		loginPending = true;
	}

	@Override
	public String getIdentifier() {
		if(SwordSwitches.switches1 != null){
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 34346853977612L);
			if (swordProxyResult.isSupported) {
				return (String) swordProxyResult.result;
			}
		}
		ModuleSwipeDelegate delegate = getSwipeDelegate();
		// Appends the visible tab's title to the base identifier; an index outside tabs falls back
		// to the base identifier alone.
		if (delegate != null && delegate.getCurrentItem() >= 0 && delegate.getCurrentItem() < tabs.length) {
			return MediaPaths.newBuilder().append(super.getIdentifier()).append(tabs[delegate.getCurrentItem()].title).toString();
		} else {
			return super.getIdentifier();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		enableDelegate();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int currIndex = getSwipeDelegate().getCurrentItem();
		// A result from the bind flow can switch tabs: login type 0 selects index 0, type 1
		// selects index 1, and any other type or an empty first_account keeps the current tab.
		// Example: on tab 0 with an account of type 1, tab 1 is selected and receives the result.
		if (data != null && data.getExtras() != null && data.getExtras().getBoolean("from_bind_view")) {
			String account = data.getExtras().getString("first_account");
			if (!TextUtils.isEmpty(account)) {
				int type = LoginHelper.getInstance().getLoginType(account);
				int index = 0;
				if (type == 0) {
					index = 0;
				} else if (type == 1) {
					index = 1;
				}else{
					index = currIndex;
				}
				if(currIndex != index){
					currIndex = index;
				}
			}
			getSwipeDelegate().setCurrentItem(currIndex, false);
		}
		
		// The result is forwarded only to the selected tab's fragment, and only when the index
		// lies within tabs.
		if (tabs != null && tabs.length > 0 && tabs.length > currIndex && tabs[currIndex].fragment != null){
			tabs[currIndex].fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	public void onAttach(Activity activity) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 34312494238732L).isSupported){
			return;
		}
		super.onAttach(activity);
		try {
			// Any exception from registration is ignored, so attaching does not fail here.
			EventBus.getDefault().register(this);
		} catch (Exception ignored) {}
	}

	/**
	 * 创建视图
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		if(SwordSwitches.switches1 != null){
			SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 34321084173326L);
			if (swordProxyResult.isSupported) {
				return (View) swordProxyResult.result;
			}
		}
		// Without arguments the default 其他 stays; with arguments but no key the value becomes an
		// empty string.
		if (this.getArguments() != null) {
			this.loginSourceType = getArguments().getString("login_source_type", "");
		}
        if ("login_for_play".equals(loginSourceType)) {
            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.B00));
        }
		return inflater.inflate(R.layout.first_login_main, container, false);
	}

	@Override
	public void onDetach() {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34316789206029L).isSupported){
			return;
		}
		// Pairs with the registration in onAttach.
		EventBus.getDefault().unregister(this);
		super.onDetach();
	}

	/**
	 * EventBus delivers a third-party login that still needs a phone; this opens
	 * SetOrBindPhoneActivity with the third-party info and flags marking a single jump from first
	 * login.
	 */
	public void onEvent(EventThirdLoginBindPhone ee) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(ee, this, 34329674108424L).isSupported){
			return;
		}
		Intent intent = new Intent(getContext(), SetOrBindPhoneActivity.class);
		intent.putExtra("is_jump_once", true);
		intent.putExtra("is_from", "is_from_third_first_login");
		intent.putExtra("extra_key_third_info", ee.getThirdLoginInfo());
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Key code 4 is KEYCODE_BACK. The back key is always consumed: the visible tab gets it
		// first, and the page exits only if the tab does not handle it; with no current tab
		// nothing happens.
		case 4:
			if (currentFragment != null) {
				if (!((KGFrameworkFragment) currentFragment).onKeyDown(keyCode, event)) {
					exitLogin(1);
				}
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewBundle(Bundle data) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 34342559010315L).isSupported){
			return;
		}
		super.onNewBundle(data);
		// Every tab fragment receives the new bundle, not only the visible one.
		if (swipeDelegate != null && swipeDelegate.getFragments() != null){
			for (AbsFrameworkFragment frag : swipeDelegate.getFragments()) {
				frag.onNewBundle(data);
            }
        }
    }

	@Override
	public void onPageScrollStateChanged(int state) {
		if (currentFragment == null) {
			// Resolves the visible tab lazily if no page callback has set it yet.
			currentFragment = (AbsFrameworkFragment) swipeDelegate.getFragments().get(getSwipeDelegate().getCurrentItem());
        }
		// Any open tip popup of the visible tab is dismissed and the soft keyboard hidden whenever
		// the scroll state changes.
		if (currentFragment instanceof CommonBaseAccountFragment) {
			CommonBaseAccountFragment fragment = (CommonBaseAccountFragment) currentFragment;
			if (fragment.tipPopup != null && fragment.tipPopup.isShowing()){
			    fragment.tipPopup.dismiss();
            }
		}

		hideSoftInput();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Only the proxy guard; scrolling needs no work here.
		if(SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(position, positionOffset, positionOffsetPixels, this, 34359738879503L).isSupported){
			return;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Selection is tracked after the animation instead, in onPageSelectedAfterAnimation.
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 34355443912206L).isSupported){
			return;
		}
	}

	@Override
	public void onPageSelectedAfterAnimation(int position) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 34364033847304L).isSupported){
			return;
		}
		// Main place where currentFragment follows the selected tab, which back handling, hijack
		// checks and exitLogin rely on.
		currentFragment = (AbsFrameworkFragment) swipeDelegate.getFragments().get(getSwipeDelegate().getCurrentItem());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(outState, this, 34333969075721L).isSupported){
			return;
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSwipeTabSelected(@IntRange(from = -9223372036854775808L) int position) {
		// Does nothing beyond the proxy guard.
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 34351148944909L).isSupported){
			return;
		}
	}

	/**
	 * One tab: fragment class, fragment-manager tag and title, plus the fragment created on first
	 * use.
	 */
	class TabInfo {
		public String tag;
		public String title;
		/**
		 * The default is replaced in the constructor, the only way to build a TabInfo.
		 */
		Class<? extends CommonBaseAccountFragment> fragmentClass = com.zaltatro.common.useraccount.app.CloudLoginFragment.class;
		private CommonBaseAccountFragment fragment;

		TabInfo(Class< ? extends CommonBaseAccountFragment> cls, String tg, String title) {
			// Any null argument is rejected at construction.
			if (cls == null || tg == null || title == null) {
				throw new RuntimeException("param is illegality cls " + cls + ", tg " + tg + ", title " + title);
			}
			fragmentClass = cls;
			this.tag = tg;
			this.title = title;
		}

		CommonBaseAccountFragment getFragment() {
			if(SwordSwitches.switches1 != null){
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 34003256588812L);
				if (swordProxyResult.isSupported) {
					return (CommonBaseAccountFragment) swordProxyResult.result;
				}
			}
			// Cached after the first lookup; otherwise a fragment already in the child fragment
			// manager under this tag is reused, and only then is one created by reflection. If
			// reflection fails the error is reported and null is returned.
			if (fragment == null) {
				fragment = (CommonBaseAccountFragment) getChildFragmentManager().findFragmentByTag(tag);
				if (fragment == null) {
					try {
						fragment = fragmentClass.newInstance();
					} catch (java.lang.InstantiationException e) {
						DebugLog.reportException(e);
					} catch (IllegalAccessException e) {
						DebugLog.reportException(e);
					}
				}
			}
			return fragment;
		}
	}
}

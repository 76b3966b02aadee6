/*
 * Abstract base fragment that owns three optional helpers: a title delegate, a swipe delegate and
 * an RxLifeDelegate. Each helper is created only by its enable method and is otherwise null.
 * Lifecycle callbacks call super first and then forward to whichever helpers exist, so an enable
 * method must run before the callbacks its helper should see. When this fragment starts another
 * one, it builds a slash-separated identifier path from the titles and stores it in the new
 * fragment's arguments. Most methods first let SwordProxy claim the call when
 * SwordSwitches.switches5 is set, returning early if it does.
 */
package com.zaltatro.common.module.deletate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.framework.rxlifecycle.LifecycleTransformer;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import lifecycle.FragmentLifecycleEvent;
import backpress.BackPressHandler;

public abstract class ModuleDelegateFragment extends ModuleAbsBaseFragment {
	private boolean hintPending;
	private ModuleTitleDelegate titleDelegate;

	private RxLifeDelegate rxLifeDelegate;

	/**
	 * 按照fragment生命周期进行取消订阅
	 */
	@CheckResult
	@NonNull
	public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentLifecycleEvent event) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 416160856202798L);
			if (result.isSupported) {
				return (LifecycleTransformer) result.result;
			}
		}
		// This needs enableRxLifeDelegate to have run first; otherwise an error is reported and
		// null is returned.
		if (rxLifeDelegate != null) {
			return rxLifeDelegate.bindUntilEvent(event);
		}
		ErrorReporter.reportError("lifecycle:rxLifeDelegate was not inited");
		return null;
	}
	/**
	 * Set only by enableSwipeDelegate, and each call replaces the previous delegate.
	 */
	private ModuleSwipeDelegate swipeDelegate2;

	public void enableRxLifeDelegate() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416100726660136L).isSupported) {
			return;
		}
		// Repeated calls keep the first RxLifeDelegate, whereas the title and swipe enable methods
		// replace theirs.
		if (rxLifeDelegate == null) {
			rxLifeDelegate = new RxLifeDelegate(this);
		}
	}

	public void enableTitleDelegate() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416070661888553L).isSupported) {
			return;
		}
		titleDelegate = new ModuleTitleDelegate(this);
	}

	public String getIdentifier() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 416139381366313L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// The title text is this fragment's identifier; without a title delegate, a fixed fallback
		// label is returned.
		if (titleDelegate != null) {
			return titleDelegate.getTitleText();
		}

		return "未知来源";
	}

	@Override
	public String getSourcePath() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 416143676333610L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (titleDelegate != null) {
			// The parent's key_identifier (empty if absent), a slash and the title are joined; for
			// example, 'Home' and 'Songs' give 'Home/Songs'. getArguments() must be non-null here.
			String parentId = getArguments().getString("key_identifier");
			if (parentId == null) {
				parentId = "";
			}
			return parentId + "/" + titleDelegate.getTitleText();
		}

		return "未知来源";
	}

	public void initDelegates() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416105021627433L).isSupported) {
			return;
		}
		// Only helpers enabled before this call are initialised, in the order title, swipe, Rx.
		if (titleDelegate != null) {
			titleDelegate.initViews();
		}
		if (swipeDelegate2 != null) {
			swipeDelegate2.initViews();
		}
		if (rxLifeDelegate != null) {
			rxLifeDelegate.init();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(activity, this, 416165151170095L).isSupported) {
			return;
		}
		super.onAttach(activity);
		if (rxLifeDelegate != null) {
			rxLifeDelegate.onAttach();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 416169446137896L).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		if (rxLifeDelegate != null) {
			rxLifeDelegate.onCreate();
		}
	}

	@Override
	public void onDestroy() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416182331039787L).isSupported) {
			return;
		}
		super.onDestroy();
		if (rxLifeDelegate != null) {
			rxLifeDelegate.onDestroy();
		}
	}

	@Override
	public void onDestroyView() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416122201496621L).isSupported) {
			return;
		}
		super.onDestroyView();
		// On view teardown the title delegate refreshes unread messages first, then the swipe and
		// Rx helpers get their destroy-view calls.
		if (titleDelegate != null) {
			titleDelegate.refreshUnreadMessages();
		}
		if (swipeDelegate2 != null) {
			swipeDelegate2.onDestroyView();
		}
		if (rxLifeDelegate != null) {
			rxLifeDelegate.onDestroyView();
		}
	}

	@Override
	public void onDetach() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416186626007084L).isSupported) {
			return;
		}
		super.onDetach();
		if (rxLifeDelegate != null) {
			rxLifeDelegate.onDetach();
		}
	}

	@Override
	public void onFragmentFirstStart() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416130791431215L).isSupported) {
			return;
		}
		super.onFragmentFirstStart();
		if (swipeDelegate2 != null) {
			swipeDelegate2.onFragmentFirstStart();
		}
	}

	@Override
	public void onFragmentPause() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416117906529324L).isSupported) {
			return;
		}
		super.onFragmentPause();
		// The soft input is hidden whenever the fragment pauses, and also on screen-state changes.
		hideSoftInput();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (returns true) only when BackPressHandler is enabled and claims
		// this fragment; otherwise normal key handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && BackPressHandler.isEnabled() && BackPressHandler.getInstance().shouldIntercept(this)) {
			BackPressHandler.getInstance().handleBackPressed(getActivity());
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416173741105193L).isSupported) {
			return;
		}
		super.onPause();
		if (rxLifeDelegate != null) {
			rxLifeDelegate.onPause();
		}
	}

	@Override
	public void onResume() {
		// Unlike most callbacks here, there is no proxy check, and the title and Rx helpers are
		// notified after super.
		super.onResume();
		if (titleDelegate != null) {
			titleDelegate.onRelease();
		}
		if (rxLifeDelegate != null) {
			rxLifeDelegate.onResume();
		}
	}

	@Override
	public void onScreenStateChanged(int theShit) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(theShit, this, 416113611562027L).isSupported) {
			return;
		}
		super.onScreenStateChanged(theShit);
		hideSoftInput();
	}

	@Override
	public void onSkinColorChanged() {
		super.onSkinColorChanged();
		if (titleDelegate != null) {
			titleDelegate.applyTheme();
		}
	}

	@Override
	public void onStart() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416147971300907L).isSupported) {
			return;
		}
		super.onStart();
		if (rxLifeDelegate != null) {
			rxLifeDelegate.onStart();
		}
	}

	@Override
	public void onStop() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416178036072490L).isSupported) {
			return;
		}
		super.onStop();
		if (rxLifeDelegate != null) {
			rxLifeDelegate.onStop();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (rxLifeDelegate != null) {
			rxLifeDelegate.onViewCreated();
		}
	}

	public void enableSwipeDelegate(ModuleSwipeDelegate.OnSwipeTabSelectedListener listener) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 416079251823147L).isSupported) {
			return;
		}
		swipeDelegate2 = new ModuleSwipeDelegate(this, listener);
	}

	public ModuleSwipeDelegate getSwipeDelegate() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 416096431692335L);
			if (result.isSupported) {
				return (ModuleSwipeDelegate) result.result;
			}
		}
		return swipeDelegate2;
	}

	public ModuleTitleDelegate getTitleDelegate() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 416092136725038L);
			if (result.isSupported) {
				return (ModuleTitleDelegate) result.result;
			}
		}
		return titleDelegate;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isVisibleToUser, this, 416126496463918L).isSupported) {
			return;
		}
		super.setUserVisibleHint(isVisibleToUser);
		// With a swipe delegate the hint is forwarded. Without one, the first true hint sets
		// hintPending, which nothing in this class clears.
		if (swipeDelegate2 != null) {
			swipeDelegate2.setUserVisibleHint(isVisibleToUser);
		} else {
			if (!hintPending && isVisibleToUser) {
				hintPending = true;
			}
		}
	}

	@Override
	public void startActivity(Intent intent) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(intent, this, 416109316594730L).isSupported) {
			return;
		}
		super.startActivity(intent);
	}

	@Override
	public void startFragmentOnUIThread(Class<? extends Fragment> cls,
			Bundle b, boolean addToBackStack, boolean withAnim,
			boolean clearPop) {
		//we need set unique Path for anywhere of the transact_fragment
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy5Arg(cls, b, addToBackStack, withAnim, clearPop, this, 416135086399016L).isSupported) {
			return;
		}
		Bundle newArgs = null;
		// The caller's bundle is copied, so adding key_identifier never changes it; a null bundle
		// starts out empty.
		if (b == null) {
			newArgs = new Bundle();
		} else {
			newArgs = new Bundle(b);
		}
		// Reads this fragment's own arguments, which must be non-null.
		String oldId = getArguments().getString("key_identifier");
		if (oldId == null) {
			oldId = "";
		}
		String customId = getArguments().getString(
				"key_custom_identifier");
		if (customId == null) {
			customId = "";
		}
		StringBuilder builder = new StringBuilder();

		// With key_identifier 'A', title 'B' and custom id 'C', the child gets 'A/B/C'. An empty
		// identifier drops the old path, leaving '/C' or ''. Without a title delegate, the
		// fallback label is used as the identifier.
		if (!getIdentifier().equals("")) {
			builder.append(oldId).append("/").append(getIdentifier());
		}
		if (!TextUtils.isEmpty(customId)) {
			builder.append("/").append(customId);
			// The custom id is removed once used, so only the next fragment started from here
			// receives it.
			getArguments().remove("key_custom_identifier");
		}
		newArgs.putString("key_identifier", builder.toString());

		super.startFragmentOnUIThread(cls, newArgs, addToBackStack, withAnim,
				clearPop);
	}
}

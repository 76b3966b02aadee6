/*
 * Abstract base fragment that hosts a swipeable tab strip and page view, with a
 * KtvSwipeBaseFragment child behind each tab. Subclasses call setViewIds and addTab from
 * initContentViews. onViewCreated then builds the child fragments, or recovers them after a
 * restore, and setupSwipeDelegate binds the views, attaches the children and hands a tab list to a
 * KtvSwipeDelegate. Tabs are keyed by the order they were added, and an optional index mapping
 * translates those keys to on-screen tab positions. Lifecycle, key, bundle and skin events go to
 * live children; some are skipped when the delegate is a KtvSwipeDelegate2, which also defers
 * setup to onActivityCreated and adds no child fragments itself.
 */
package com.zaltatro.ktv.android.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 滑动页面 Fragment 容器
 */
public abstract class KtvSwipeFragmentContainer extends KtvBaseTitleFragment
		implements KtvSwipeDelegate.OnSwipeTabSelectedListener {
	/**
	 * The per-tab maps below share one key: the value of tabCount when addTabWithTag ran, so keys
	 * run 0, 1, 2 and so on in insertion order.
	 */
	private Map<Integer, CharSequence> tabTitles = new LinkedHashMap<Integer, CharSequence>();
	private Map<Integer, String> tabTags = new LinkedHashMap<Integer, String>();
	/**
	 * Created only when the first tab is added with non-null arguments; attachFragments treats
	 * null here as the signal to overwrite the current-index argument of children that already
	 * carry arguments.
	 */
	private Map<Integer, Bundle> tabArguments;
	protected Map<Integer, KtvSwipeBaseFragment> fragments = new LinkedHashMap<Integer, KtvSwipeBaseFragment>();
	private Map<Integer, Class<? extends KtvSwipeBaseFragment>> fragmentClasses = new LinkedHashMap<Integer, Class<? extends KtvSwipeBaseFragment>>();
	/**
	 * Maps fragment key to tab position, so {0→2, 1→0, 2→1} puts the first-added tab third; when
	 * empty, keys and positions are the same.
	 */
	private @NonNull final Map<Integer, Integer> indexMapping = new HashMap<>();//fragment的index与在tab上顺序的映射
	/**
	 * Next key handed out by addTabWithTag; it is saved with the instance state so the restore
	 * path knows how many tags to look up.
	 */
	private int tabCount = 0;
	private KtvBaseFragment parentFragment;
	protected KtvSwipeDelegate swipeDelegate;
	private View tabView;
	private int tabViewId = 0;
	private int pageViewId = 0;
	/**
	 * Used only when shouldApplyInitialIndex returns true, as the argument to bindTabContainer.
	 */
	private int initialPageIndex = 0;
	/**
	 * currentIndex follows the selected tab position; startIndex is the position the delegate is
	 * asked to show when tabs are attached or a new bundle arrives.
	 */
	public int currentIndex = 0;
	protected int startIndex = 0;

	private void findTabView(View view) {
		tabView = view.findViewById(tabViewId);
	}

	private boolean hasDelegate2() {
		return getKtvSwipeDelegate() instanceof KtvSwipeDelegate2;
	}

	private void enableSwipeDelegate2() {
		if (hasDelegate2()) {
			KtvSwipeDelegate2 delegate2 = (KtvSwipeDelegate2) getKtvSwipeDelegate();
			delegate2.setAdapterUserVisible(true);
		}
	}

	/**
	 * 创建Tab下的Fragment
	 */
	public void createFragments() {
		// Both indexes come from the ktvSwipeTabCurrentIndex argument; startIndex falls back to
		// the just-updated currentIndex, so when the argument is absent both keep the old
		// currentIndex.
		if (getArguments() != null) {
			currentIndex = getArguments().getInt("ktvSwipeTabCurrentIndex", currentIndex);
			startIndex = getArguments().getInt("ktvSwipeTabCurrentIndex", currentIndex);
		}
		for (Map.Entry<Integer, Class<? extends KtvSwipeBaseFragment>> next : fragmentClasses.entrySet()) {
			Integer index = next.getKey();
			Class<? extends KtvSwipeBaseFragment> fragmentClass = next.getValue();
			KtvSwipeBaseFragment fragment = null;

			try {
				// newInstance needs a public no-argument constructor; a failure is reported, then
				// becomes the RuntimeException below, so one bad class stops the whole setup.
				fragment = (KtvSwipeBaseFragment) fragmentClass.newInstance();
				fragment.swipeIndex = index;
				fragments.put(index, fragment);
			} catch (Exception e) {
				DebugLog.reportException(e);
			}

			if (fragment == null) {
				throw new RuntimeException("fragmentClass param in addFragment method must extends KtvSwipeBaseFragment");
			}
		}
	}

	/**
	 * 检测 Tab 设置，默认不做任何检查
	 */
	public void checkTabSetup() {
	}

	/**
	 * 设置TabView 和 ViewPage
	 * @param tabViewId     id of TabView
	 * @param pageViewId    id of ViewPage
	 */
	public void setViewIds(int tabViewId, int pageViewId) {
		this.tabViewId = tabViewId;
		this.pageViewId = pageViewId;
	}

	/**
	 * 设置TabView 和 ViewPage
	 * @param tabViewId     id of TabView
	 * @param pageViewId    id of ViewPage
	 * @param index         index of ViewPage
	 */
	public void setViewIdsAndIndex(int tabViewId, int pageViewId, int index) {
		this.tabViewId = tabViewId;
		this.pageViewId = pageViewId;
		this.initialPageIndex = index;
	}

	/**
	 * Order matters: views are bound before onSwipeViewsCreated, the optional initial tab
	 * container is bound before the fragments are attached, and onSwipeViewsReady runs last, after
	 * the tab list and start page are set. With no fragments, no delegate is created or bound.
	 */
	public void setupSwipeDelegate() {
		if (fragments == null || fragments.size() == 0) {
			return;
		}

		if (this.swipeDelegate == null) {
			createSwipeDelegate();
		}

		this.swipeDelegate.bindViews(tabViewId, pageViewId);
		this.swipeDelegate.setOffscreenPageLimit(fragments.size());

		onSwipeViewsCreated(swipeDelegate.getTabView(), swipeDelegate.getViewPage());

		boolean applyCurrentTab = shouldApplyInitialIndex();

		if (applyCurrentTab) {
			this.swipeDelegate.bindTabContainer(initialPageIndex);
		}
		attachFragments();
		onSwipeViewsReady(swipeDelegate.getTabView(), swipeDelegate.getViewPage());
	}

	/**
	 * Makes swipeDelegate. Subclasses that need another delegate or other placeholder settings
	 * override this.
	 */
	public void createSwipeDelegate() {
		this.swipeDelegate = new KtvSwipeDelegate(this, this);
		swipeDelegate.setKeepSelectedCentered(shouldApplyInitialIndex());
	}

	/** Hook for a new intent reaching this container; the base does nothing. */
	public void handleNewIntent(Intent intent) {
	}

	/** Hook for a reload of this container's content; the base does nothing. */
	public void onReload() {
	}

	/** Hook for the list part of the page being shown (true) or left (false); the base does nothing. */
	public void onListPartChanged(boolean isListPart) {
	}

	/**
	 * Builds the tab list from fragments in key order and commits one child transaction for all of
	 * them; with a KtvSwipeDelegate2 no fragment is added or attached here.
	 */
	public void attachFragments() {
		FragmentManager fm = this.getChildFragmentManager();
		FragmentTransaction trans = null;
		boolean use2 = hasDelegate2();
		if (!use2) {
			trans = fm.beginTransaction();
		}
		KtvSwipeDelegate.TabItemList tabList = new KtvSwipeDelegate.TabItemList();
		for (Map.Entry<Integer, KtvSwipeBaseFragment> next : this.fragments.entrySet()) {
			KtvSwipeBaseFragment fragment = next.getValue();
			if (fragment == null) {
				return;
			}
			Integer position = next.getKey();
			String tag = "KtvSwipeFragmentTag_" + position;
			// A child with no arguments gets its tab's own bundle, or else a copy of the
			// container's arguments. A child that already has arguments gets
			// ktvSwipeTabCurrentIndex overwritten with startIndex, but only when no tab was added
			// with arguments.
			if (fragment.getArguments() == null) {
				if (tabArguments != null && tabArguments.get(position) != null) {
					fragment.setArguments(tabArguments.get(position));
				} else {
					fragment.setArguments(new Bundle(this.getArguments()));
				}
			} else if (tabArguments == null) {
				//如果有对FRagment传递参数的话就不替换不更新当前所在页("ktvSwipeTabCurrentIndex")
				fragment.getArguments().putInt("ktvSwipeTabCurrentIndex", startIndex);
			}
			//hasDelegate2时，不需要加fragment
			if (!use2 && trans != null) {
				// The tag KtvSwipeFragmentTag_<key> matches the lookup in onViewCreated; a child
				// already in the manager under that tag is re-attached instead of adding a second
				// copy.
				KtvSwipeBaseFragment oldChild = (KtvSwipeBaseFragment) this.getChildFragmentManager().findFragmentByTag(tag);
				if (oldChild != null) {
					trans.attach(oldChild);
				} else {
					trans.add(pageViewId, fragment, tag);
				}
			}
			if (parentFragment != null) {
				fragment.setParentFragment(parentFragment);
			}
			tabList.add(fragment, tabTitles.get(position), tag, tabTags.get(position));
		}
		//hasDelegate2时，不需要提交fragment事物
		if (!use2 && trans != null) {
			// executePendingTransactions runs the commit at once, so the children are in the
			// manager before the delegate selects the start page below.
			trans.commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		if (shouldEnableSwipeDelegate2()) {
			enableSwipeDelegate2();
		}
		this.swipeDelegate.setAdapterPosition(startIndex);
		this.swipeDelegate.setTabList(tabList);
		this.swipeDelegate.selectPageInternal(startIndex, false, true);
	}

	public abstract void initContentViews(Bundle bundle);

	/**
	 * Returning true skips enabling the title delegate and its double-click scroll-to-top hook.
	 */
	public boolean isTitleDelegateSkipped() {
		return false;
	}

	/**
	 * Subclasses return true to have a KtvSwipeDelegate2 adapter marked user-visible once the
	 * fragments are attached.
	 */
	public boolean shouldEnableSwipeDelegate2() {
		return false;
	}

	public void onSwipeViewsReady(SwipeTabView swipeTabView, SwipeViewPage viewPage) {
	}

	public void onSwipeViewsCreated(SwipeTabView swipeTabView, SwipeViewPage viewPage) {
	}

	/**
	 * 设置Fragment的index与在tab上顺序的映射，个数须与Tab个数一致
	 */
	public void setIndexMapping(Map<Integer, Integer> indexMapping) {
		// Ignored unless the mapping has exactly one entry per added tab, so three addTab calls
		// need three pairs; the entries are copied into the final map rather than keeping the
		// caller's map.
		if (fragmentClasses != null && indexMapping != null && fragmentClasses.size() == indexMapping.size()) {
			this.indexMapping.clear();
			this.indexMapping.putAll(indexMapping);
		}
	}

	public void onTabDoubleClick(@IntRange(from = Long.MIN_VALUE) int index) {
		if (fragments == null) {
			return;
		}
		// 转化为真实的序号
		index = getFragmentKey(index);

		// The double-clicked tab position is first turned into a fragment key, so with mapping
		// {0→2} a double-click on position 2 scrolls fragment 0.
		if (fragments.containsKey(index) && fragments.get(index) != null) {
			fragments.get(index).scrollToTop();
		}
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public void selectTab2(int selectIndex) {
		if (getKtvSwipeDelegate() == null) {
			return;
		}
		getKtvSwipeDelegate().selectPage(selectIndex, false);
	}

	@Override
	public void setParentFragment(KtvBaseFragment parentFragment) {
		this.parentFragment = parentFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With a KtvSwipeDelegate2, setup waits until here instead of running in onViewCreated.
		if (hasDelegate2()) {
			setupSwipeDelegate();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing these maps and resetting tabCount lets the next onViewCreated run
		// initContentViews again and hand out keys from 0, which the restore path relies on when
		// it reads fragmentClasses.
		if (this.fragmentClasses != null) {
			this.fragmentClasses.clear();
		}

		if (this.fragments != null) {
			this.fragments.clear();
		}

		if (this.tabTitles != null) {
			this.tabTitles.clear();
		}

		if (this.tabTags != null) {
			this.tabTags.clear();
		}

		this.tabCount = 0;
	}

	@Override
	public void onFragmentFirstStart() {
		super.onFragmentFirstStart();
		// With a KtvSwipeDelegate2, first start is not forwarded to children; restart, stop,
		// screen state and the two first-start flag methods skip in the same way, while pause,
		// resume and resume-after-pause always reach live children.
		if (getKtvSwipeDelegate() instanceof KtvSwipeDelegate2) {
			return;
		}
		for (Map.Entry<Integer, KtvSwipeBaseFragment> next : this.fragments.entrySet()) {
			KtvSwipeBaseFragment fragment = (KtvSwipeBaseFragment) next.getValue();
			if (fragment != null && fragment.isAlive()) {
				fragment.onFragmentFirstStart();
			}
		}
	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
		for (Map.Entry<Integer, KtvSwipeBaseFragment> next : this.fragments.entrySet()) {
			KtvSwipeBaseFragment fragment = (KtvSwipeBaseFragment) next.getValue();
			if (fragment != null && fragment.isAlive()) {
				fragment.onFragmentPause();
			}
		}
	}

	@Override
	public void onFragmentRestart() {
		super.onFragmentRestart();
		if (getKtvSwipeDelegate() instanceof KtvSwipeDelegate2) {
			return;
		}
		for (Map.Entry<Integer, KtvSwipeBaseFragment> next : this.fragments.entrySet()) {
			KtvSwipeBaseFragment fragment = next.getValue();
			if (fragment != null && fragment.isAlive()) {
				fragment.onFragmentRestart();
			}
		}
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		for (Map.Entry<Integer, KtvSwipeBaseFragment> next : this.fragments.entrySet()) {
			KtvSwipeBaseFragment fragment = (KtvSwipeBaseFragment) next.getValue();
			if (fragment != null && fragment.isAlive()) {
				fragment.onFragmentResume();
			}
		}
	}

	@Override
	public void onFragmentResumeAfterPause() {
		super.onFragmentResumeAfterPause();
		for (Map.Entry<Integer, KtvSwipeBaseFragment> next : this.fragments.entrySet()) {
			KtvSwipeBaseFragment fragment = (KtvSwipeBaseFragment) next.getValue();
			if (fragment != null && fragment.isAlive()) {
				fragment.onFragmentResumeAfterPause();
			}
		}
	}

	@Override
	public void onFragmentStop() {
		super.onFragmentStop();
		if (getKtvSwipeDelegate() instanceof KtvSwipeDelegate2) {
			return;
		}
		for (Map.Entry<Integer, KtvSwipeBaseFragment> next : this.fragments.entrySet()) {
			KtvSwipeBaseFragment fragment = next.getValue();
			if (fragment != null && fragment.isAlive()) {
				fragment.onFragmentStop();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment for currentIndex, found through the index mapping, gets the key first; the
		// container's own handling runs only when that fragment is missing, not alive or returns
		// false. The other three key methods follow the same rule.
		KtvSwipeBaseFragment fragment = getCurrentFragment();
		if (fragment != null && fragment.isAlive() && fragment.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		KtvSwipeBaseFragment fragment = getCurrentFragment();
		if (fragment != null && fragment.isAlive() && fragment.onKeyLongPress(keyCode, event)) {
			return true;
		}
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		KtvSwipeBaseFragment fragment = getCurrentFragment();
		if (fragment != null && fragment.isAlive() && fragment.onKeyMultiple(keyCode, repeatCount, event)) {
			return true;
		}
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		KtvSwipeBaseFragment fragment = getCurrentFragment();
		if (fragment != null && fragment.isAlive() && fragment.onKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewBundle(Bundle args) {
		super.onNewBundle(args);
		for (Map.Entry<Integer, KtvSwipeBaseFragment> next : this.fragments.entrySet()) {
			KtvSwipeBaseFragment fragment = next.getValue();
			if (fragment != null && fragment.isAlive()) {
				fragment.onNewBundle(args);
			}
		}
		// The start index is re-read from the container's own arguments, not from args, and only
		// when the key is present; the page at startIndex is then selected again through the
		// delegate.
		if (getArguments() != null && getArguments().containsKey("ktvSwipeTabCurrentIndex")) {
			startIndex = getArguments().getInt("ktvSwipeTabCurrentIndex", currentIndex);
		}

		if (getKtvSwipeDelegate() != null) {
			getKtvSwipeDelegate().selectPage(startIndex, false);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Selecting the position that is already current does nothing.
		if (this.currentIndex == position) {
			return;
		}
		Iterator iterator = this.fragments.entrySet().iterator();

		while (true) {
			// Each child is matched to position through getPositionForKey. Live children are told
			// whether they are selected; children that are not alive get swiping disabled when
			// selected and enabled otherwise. currentIndex changes only if some child maps to
			// position.
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				KtvSwipeBaseFragment fragment = (KtvSwipeBaseFragment) entry.getValue();
				if (fragment.isAlive()) {
					if (position == getPositionForKey((Integer) entry.getKey())) {
						fragment.onPageSelected(true);
						this.currentIndex = position;
					} else {
						fragment.onPageSelected(false);
					}
				} else if (position == getPositionForKey((Integer) entry.getKey())) {
					fragment.setSwipeEnabled(false);
					this.currentIndex = position;
				} else {
					fragment.setSwipeEnabled(true);
				}
			}

			return;
		}
	}

	@Override
	public void onPageSelectedAfterAnimation(int position) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// tabCount is saved so onViewCreated can look up tags 0 to tabCount-1 after a restore.
		outState.putInt("ktvSwipeTabCurrentIndex", currentIndex);
		outState.putInt("KtvSwipeTotalTab", tabCount);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		if (getKtvSwipeDelegate() instanceof KtvSwipeDelegate2) {
			return;
		}
		for (Map.Entry<Integer, KtvSwipeBaseFragment> next : this.fragments.entrySet()) {
			KtvSwipeBaseFragment fragment = next.getValue();
			if (fragment != null && fragment.isAlive()) {
				fragment.onScreenStateChanged(screenState);
			}
		}
	}

	@Override
	public void onSkinAllChanged() {
		super.onSkinAllChanged();
		Iterator next = this.fragments.entrySet().iterator();

		while (next.hasNext()) {
			KtvSwipeBaseFragment fragment = (KtvSwipeBaseFragment) ((Map.Entry) next.next()).getValue();
			if (fragment != null && fragment.isAlive()) {
				fragment.resetState();
			}
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initContentViews must set both view ids and add the tabs before the check below, or the
		// container throws.
		this.initContentViews(savedInstanceState);
		this.checkTabSetup();
		if (this.tabViewId == 0 || this.pageViewId == 0) {
			throw new RuntimeException("Your content must have a SwipeTabView whose id attribute is 'R.id.ktv_tab_view' and SwipeViewPage whose id attribute is 'R.id.ktv_swipe_viewpage'");
		}

		// On restore, the saved index becomes both start and current index and is written back
		// into the arguments. Each tag up to the saved tab count is looked up in the child
		// manager, and a missing child is rebuilt from fragmentClasses, which initContentViews has
		// just refilled.
		if (savedInstanceState != null) {
			this.startIndex = savedInstanceState.getInt("ktvSwipeTabCurrentIndex");
			if (getArguments() != null) {
				//这里要强制更新ARGUMENT,确保fragment中可使用ARGUMENT正确找到上次浏览的tab
				getArguments().putInt("ktvSwipeTabCurrentIndex", startIndex);
			}
			this.currentIndex = savedInstanceState.getInt("ktvSwipeTabCurrentIndex");
			int index = savedInstanceState.getInt("KtvSwipeTotalTab");


			// For example, a saved count of 3 looks up KtvSwipeFragmentTag_0, _1 and _2.
			for (int i = 0; i < index; ++i) {
				String tag = "KtvSwipeFragmentTag_" + i;
				KtvSwipeBaseFragment fragment1 = (KtvSwipeBaseFragment) this.getChildFragmentManager().findFragmentByTag(tag);
				if (fragment1 != null) {
					fragments.put(i, fragment1);
				} else {
					Class clazz = fragmentClasses.get(i);
					if (clazz != null) {
						try {
							fragment1 = (KtvSwipeBaseFragment) clazz.newInstance();
							fragments.put(i, fragment1);
						} catch (Exception e) {
							DebugLog.reportException(e);
						}
					}
				}
			}
		} else {
			this.createFragments();
		}

		this.findTabView(view);
		if (!hasDelegate2()) {
			this.setupSwipeDelegate();
		}

		if (!this.isTitleDelegateSkipped()) {
			this.enableTitleDelegate();
			// A double-click on the title acts like a double-click on the current tab and scrolls
			// its fragment to the top.
			this.getKtvTitleDelegate().setOnTitleDoubleClickListener(new TitleDelegate.OnTitleDoubleClickListener() {
				@Override
				public void onDoubleClick() {
					onTabDoubleClick(currentIndex);
				}
			});
		}

	}

	public void addTab(CharSequence tabTitle, Class<? extends KtvSwipeBaseFragment> fragmentClass) {
		this.addTabWithArguments(tabTitle, fragmentClass, (Bundle) null);
	}

	public void addTabWithArguments(CharSequence tabTitle, Class<? extends KtvSwipeBaseFragment> fragmentClass, Bundle args) {
		this.addTabWithTag(tabTitle, fragmentClass, args, null);
	}

	public void addTabWithTag(CharSequence tabTitle, Class<? extends KtvSwipeBaseFragment> fragmentClass, Bundle args, String tag) {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("KtvSwipeFragmentContainer", " addTabFragment:" + tabCount);
		}
		// A title equal to one already added is dropped with a debug log and leaves tabCount
		// unchanged, so titles must be unique; a null new title never matches an existing one.
		for (Map.Entry<Integer, CharSequence> entry : tabTitles.entrySet()) {
			CharSequence existTitle = entry.getValue();
			if (existTitle != null && existTitle.equals(tabTitle)) {
				DebugLog.logDebugPair("KtvSwipeFragmentContainer", tabTitle + "is duplicate");
				return;
			}
		}
		// All per-tab maps use the current tabCount as key, before it is incremented.
		fragmentClasses.put(tabCount, fragmentClass);

		if (args != null) {
			if (tabArguments == null) {
				tabArguments = new LinkedHashMap<>();
			}
			tabArguments.put(tabCount, args);
		}
		tabTitles.put(tabCount, tabTitle);
		tabTags.put(tabCount, tag);
		tabCount++;
	}

	public KtvSwipeBaseFragment getFragment(int position) {
		// position is a tab position; it is turned into a fragment key before the lookup, and an
		// unknown key yields null.
		position = getFragmentKey(position);
		if (fragments != null && fragments.containsKey(position)) {
			return fragments.get(position);
		}
		return null;
	}

	@Override
	synchronized public void setFragmentFirstStartInvoked() {
		super.setFragmentFirstStartInvoked();
		if (getKtvSwipeDelegate() instanceof KtvSwipeDelegate2) {
			return;
		}
		for (Map.Entry<Integer, KtvSwipeBaseFragment> next : this.fragments.entrySet()) {
			KtvSwipeBaseFragment fragment = next.getValue();
			if (fragment != null && fragment.isAlive()) {
				fragment.setFragmentFirstStartInvoked();
			}
		}
	}

	@Override
	public void setInvokeFragmentFirstStartBySelf() {
		super.setInvokeFragmentFirstStartBySelf();
		if (getKtvSwipeDelegate() instanceof KtvSwipeDelegate2) {
			return;
		}
		for (Map.Entry<Integer, KtvSwipeBaseFragment> next : this.fragments.entrySet()) {
			KtvSwipeBaseFragment fragment = next.getValue();
			if (fragment != null && fragment.isAlive()) {
				fragment.setInvokeFragmentFirstStartBySelf();
			}
		}
	}

	/**
	 * 将Fragment的index转化成真实的索引值
	 */
	public int getFragmentKey(@IntRange(from = Long.MIN_VALUE) int position) {
		// Reverse lookup: finds the key whose mapped position equals position, so with {0→2, 1→0,
		// 2→1} position 0 gives key 1. A position not in the mapping comes back unchanged.
		if (indexMapping.isEmpty()) {
			return position;
		}
		int key = position;
		for (Map.Entry<Integer, Integer> entry : indexMapping.entrySet()) {
			if (entry.getValue() == position) {
				key = entry.getKey();
				break;
			}
		}
		return key;
	}

	public KtvSwipeDelegate getKtvSwipeDelegate() {
		return swipeDelegate;
	}

	/**
	 * 通过key映射出该key在childFragment里面的位置
	 */
	public int getPositionForKey(@IntRange(from = Long.MIN_VALUE) int key) {
		// Forward lookup of the same mapping: key 1 gives position 0 in the example above, and
		// unmapped keys come back unchanged.
		if (!indexMapping.isEmpty()) {
			Integer position = indexMapping.get(key);
			if (position != null) {
				key = position.intValue();
			}
		}
		return key;
	}

	/**
	 * 获取当前Fragmenet
	 */
	public KtvSwipeBaseFragment getCurrentFragment() {
		return getFragment(currentIndex);
	}

	public View getTabView() {
		return tabView;
	}

	/**
	 * Subclasses return true to have the delegate keep the selected tab centered and to bind the
	 * tab container at initialPageIndex.
	 */
	public boolean shouldApplyInitialIndex() {
		return false;
	}

	public int getOffscreenPageLimit(int initialSize) {
		if (getKtvSwipeDelegate() != null) {
			// Returns the delegate's getTabRedTip result for initialSize, or 8 when no delegate
			// exists yet.
			return getKtvSwipeDelegate().getTabRedTip(initialSize);
		}
		return 8;
	}
}

/*
 * Links a tab view to a view pager whose pages are fragments, hosted by a fragment or an activity,
 * and gives the selected page a one-time onFragmentFirstStart. Swipes and tab clicks both arrive
 * in onPageSelected2. It moves the tab view and tells the listeners, but only once the host has
 * been visible. It then either posts notifyPageSelected for a non-smooth switch or leaves it to
 * onPageSelectedAfterAnimation. The adapter keeps one slot per position, holding a fragment or a
 * placeholder View, and batches fragment changes into one transaction that finishUpdate commits.
 * TabBuilder collects matching fragment, title and tag lists, which setTabs hands to the tab view
 * and the adapter.
 */
package com.zaltatro.android.common.delegate;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import app.artist.CollectionUtils;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.page.core.KGFrameworkFragment;
import com.zaltatro.page.sub.IGetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于ViewPage+fragment实现的切换代理类, 实现左右滑动切换
 * 
 * 
 *
 */
public class FragmentSwipeDelegate extends SwipeDelegateBase {
	
	/**
	 * Set at the end of onTabSelected and cleared at the end of onPageSelected2; while set, the
	 * tab smooth-scroll callback is skipped for that selection.
	 */
	private boolean tabClicked = false;
	
	/**
	 * Asked to scroll the tabs to a newly selected page when the selection did not come from a tab
	 * click; dropped in detachListeners.
	 */
	private OnTabSmoothScrollListener tabSmoothScrollListener;
	
	/**
	 * Becomes true once onPageSelected2 has run, so that the first visible onVisibilityChanged
	 * knows there is a selection to replay.
	 */
	private boolean pageSelected;
	
	/**
	 * Latched true on the first visible onVisibilityChanged and only ever set to true here; gates
	 * listener callbacks and first-start dispatch.
	 */
	private boolean hasBeenVisible;
	
	/** 显示完成时是否只对当前页触发fragmentFirstStart, 否则对全部fragment触发 */
	private boolean firstStartOnShow = true;
	
	
	/**
	 * Fixed by the constructor; only fragment-hosted delegates dispatch onFragmentFirstStart from
	 * page selection and onInit.
	 */
	private boolean hostIsFragment;
	
	public FragmentSwipeDelegate(DelegateFragment fragmentContext, OnSwipeTabSelectedListener listener) {
		super(fragmentContext, listener);
		hostIsFragment = true;
	}
	
	public FragmentSwipeDelegate(DelegateActivity activityContext, OnSwipeTabSelectedListener listener) {
		super(activityContext, listener);
		hostIsFragment = false;
	}
	
	/**
	 * Returns the adapter's own list, not a copy, or null before an adapter exists.
	 */
	private List<AbsFrameworkFragment> getFragments() {
		final FragmentTabAdapter mAdapter = getFragmentAdapter();
		if (mAdapter != null) {
			return mAdapter.getFragments();
		}
		return null;
	}
	
	/** 触发fragmentFirstStart前是否要求fragment已添加 */
	private boolean requireAdded = false;
	
	/**
	 * 通知当前显示的界面fragmentFirstStart
	 * 
	 * @param currentPage
	 */
	private void notifyPageSelected(int currentPage) {	
		// Runs before the visibility checks, so a placeholder at the selected position is swapped
		// for its real fragment even when the host has not been visible yet.
		final PagerAdapter base = getPagerAdapter();
		if (base instanceof FragmentTabAdapter) {
			((FragmentTabAdapter) base).refreshItem(currentPage);
		}
		
		// 是否当前View是否可见
		if (!hasBeenVisible) {
			return;
		}
		
		// 判断页面是否可以直接在这里触发fragmentFirstStart
		if (!hostIsFragment || !requireAdded) {
			// Continues only when the host is a fragment and requireAdded is set; otherwise
			// first-start dispatch is left to onPageSelected2 and onInit.
			return;
		}
		
		notifyFragmentFirstStart(currentPage);
	}
	
	/** 确保当前page的fragmentFirstStart只调用一次 */
	private void notifyFragmentFirstStart(int currentPage) {
		// When isLifecycleManaged() reports true, first-start dispatch is skipped entirely.
		if (isLifecycleManaged()) {
			return;
		}
		
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair(tag, "notifyFragmentFirstStart");
		}
		
		final List<AbsFrameworkFragment> mFragments = getFragments();
		// A null or empty list, or an index at or past its end, dispatches nothing; for example,
		// page 3 with three fragments is ignored.
		if (CollectionUtils.isNotEmpty(mFragments) && currentPage < mFragments.size()) {
			dispatchFragmentFirstStart(mFragments.get(currentPage));
		}
	}
	
	/**
	 * Calls onFragmentFirstStart only on a non-null fragment that does not yet report it as
	 * invoked, so repeated selections of one page do not re-trigger it.
	 */
	private void dispatchFragmentFirstStart(AbsFrameworkFragment fragment) {
		if (isLifecycleManaged()) {
			return;
		}
		
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair(tag, "notifyFragmentFirstStart2");
		}
		
		if ((null != fragment && !fragment.isFragmentFirstStartInvoked())) {
			// With requireAdded set, a fragment not yet added is skipped now and can be reached
			// again on a later selection.
			if (requireAdded && !fragment.isAdded()) {
				return;
			}
			
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair(tag, "notifyFragmentFirstStart3");
			}
			fragment.onFragmentFirstStart();
		}
	}
	
	/** 获取适配器 */
	public FragmentTabAdapter getFragmentAdapter() {
		// Unchecked cast of the pager adapter; it yields null when there is no adapter, and any
		// adapter other than a FragmentTabAdapter throws ClassCastException.
		return (FragmentTabAdapter) getPagerAdapter();
	}
	
	/**
	 * 设置Tab数据
	 * 
	 * @param menuTabBuilder 构建的Tab数据
	 * @param currentTab 当前初始化的fragment index
	 */
	public void setTabs(TabBuilder menuTabBuilder, int currentTab) {
		setTabsWithType(menuTabBuilder, currentTab, false);
	}
	
	/**
	 * Tab titles go to the tab view, while the tags go to the adapter as fragment-manager tags.
	 * setData ignores the call if the fragment and tag lists differ in length, which addTab
	 * prevents.
	 */
	public void setTabsWithType(TabBuilder menuTabBuilder, int currentTab, boolean v20Type) {
		if (v20Type) {
			getTabView().setV20Type();
		}
		getTabView().setTabArray(menuTabBuilder.getTitles());
		getFragmentAdapter().setData(menuTabBuilder.getFragments(), menuTabBuilder.getTags(), currentTab);
		getTabView().updateAllItemTab(currentTab);
	}
	
	/** 设置占位View */
	public void setPlaceholderEnabled(boolean placeholderEnabled) {
		// Has effect only if called before setTabs, because loadItems reads the flag while
		// building the slots inside setData.
		final PagerAdapter mAdapter = getPagerAdapter();
		if (mAdapter instanceof FragmentTabAdapter) {
			((FragmentTabAdapter) mAdapter).setPlaceholderEnabled(placeholderEnabled);
		}
	}
	
	/** 为true时切换页面不更新Tab */
	private boolean tabUpdateSuppressed;

	@Override
	public void onPageSelected2(final int currentCursor, boolean byClick) {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair(tag, "onPageSelected");
		}
		
		// The tab view follows every selection, even before the host is visible.
		getTabView().setCurrentItem(currentCursor);
		pageSelected = true;
		
		/**
		 * 每次选中页面（点击Tab或者滑动）时通知监听
		 */
		OnSwipeTabSelectedListener listener = getTabListener();
		// Listener callbacks wait until the host has been visible; earlier selections are replayed
		// from onVisibilityChanged.
		if (listener != null && hasBeenVisible) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair(tag, "mTabSelectedListener notif");
			}
			listener.onPageSelected(currentCursor);
		}

		if (!tabClicked) {
			if (tabSmoothScrollListener != null && hasBeenVisible) {
				tabSmoothScrollListener.onSmoothScrollTo(currentCursor);
			}
		}
		
		// 自动触发fragmentFirstStart逻辑
		if (hasBeenVisible && hostIsFragment) {
			// Fragment hosts give the current tab its first start right away here, without waiting
			// for the deferred notifyPageSelected.
			notifyFragmentFirstStart(getCurrentTab());
		}
		
		// Cleared after use so that only the selection caused by the click skips the smooth-scroll
		// callback.
		tabClicked = false;

		if (!tabUpdateSuppressed) {
			getTabView().updateAllItemTab(currentCursor);
		}
		
		// 非平滑滚动的情况下，延迟通知页面选中
		if (!smoothScroll) {
			// A smooth switch is finished in onPageSelectedAfterAnimation; otherwise
			// notifyPageSelected is posted to the pager's queue so that it runs after this call
			// returns.
			getViewPage().post(new Runnable() {
				@Override
				public void run() {
					notifyPageSelected(currentCursor);
				}
			});
		}
	}
	
	/**
	 * After base initialisation, a fragment host gives first start either to the current tab only,
	 * which is the default, or to every fragment in the adapter when firstStartOnShow is false.
	 */
	@Override
	public void onInit() {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair(tag, "onViewShowFinish");
		}
		
		super.onInit();
		
		if (hostIsFragment) {
			// 默认情况
			if (firstStartOnShow) {
				// Skipped when the tab view is missing, since no current tab can be read then.
				if (getTabView() != null) {
					notifyFragmentFirstStart(getCurrentTab());
				}
			} else {
				final List<AbsFrameworkFragment> temps = getFragments();
				if (temps != null) {
					for (AbsFrameworkFragment fragment : temps) {
						dispatchFragmentFirstStart(fragment);
					}
				}
			}
		}
	}
	
	@Override
	public void onVisibilityChanged(boolean isVisibleToUser) {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair(tag, "setUserVisibleHint+" + isVisibleToUser);
		}
		
		super.onVisibilityChanged(isVisibleToUser);
		
		// 第一次可见时补发页面选中
		if (!hasBeenVisible && isVisibleToUser) {
			// Latches on the first visible call; later visibility changes neither replay the
			// selection nor clear the flag.
			hasBeenVisible = true;
			// 当前Page已经调用过onPageSelected2的时才再次调用
			if (pageSelected) {
				// Replays the selection with byClick false, so listeners that were skipped while
				// hidden now get the current page.
				onPageSelected2(getCurrentTab(), false);
			}
		}
	}
	
	/**
	 * Picks the fragment manager that matches the host: the child manager for a fragment, the
	 * support manager for an activity, or the page manager; null when there is no host.
	 */
	@Override
	protected PagerAdapter createPagerAdapter() {
		if (null != fragment) {
			return new FragmentTabAdapter(getActivity(), fragment.getChildFragmentManager());
		} else if (null != activity){
			return new FragmentTabAdapter(getActivity(), activity.getSupportFragmentManager());
		} else if (null != page) {
			return new FragmentTabAdapter(getActivity(), page.getPageFragmentManager());
		}
		return null;
	}

	@Override
	/** 平滑 */
	public void onPageSelectedAfterAnimation(int currentCursor) {
		super.onPageSelectedAfterAnimation(currentCursor);
		// Runs after the base handling; this is where a smooth switch swaps in the real fragment.
		notifyPageSelected(currentCursor);
	}
	
	@Override
	public void onTabSelected(int index) {
		if (tabClickListener != null) {
			// The click listener hears of the click before the base class switches pages;
			// tabClicked is set only after that switch.
			tabClickListener.onTabClick(index);
		}
		// 切换逻辑
		super.onTabSelected(index);

		tabClicked = true;
	}
	
	/** 清除引用的监听对象 */
	@Override
	public void detachListeners() {
		// Clears the base listeners, then the smooth-scroll listener.
		super.detachListeners();
		tabSmoothScrollListener = null;
	}
	
	/** 页面适配器 */
	public abstract static class FragmentAdapterBase extends PagerAdapter {
		
		/**
		 * Opened lazily by instantiateItem or destroyItem, then committed and reset in
		 * finishUpdate, so one pager update makes a single transaction.
		 */
		private FragmentTransaction mCurTransaction = null;
		/**
		 * The object last shown by setPrimaryItem; it is hidden when another page becomes primary.
		 */
		private Object mCurrentPrimaryItem = null;
		/**
		 * Chooses between removing and detaching fragments in destroyItem.
		 */
		private boolean removeOnDestroy = false;
		
		// 是否启用占位View
		private boolean placeholderEnabled = false;
		
		protected final FragmentManager mFragmentManager;
		protected Context context;
		/**
		 * The position that loadItems fills with a real fragment even when placeholders are on;
		 * setPrimaryItem keeps it current.
		 */
		protected int currentPosition = 0;
	    /**
	     * One slot per position, each holding a Fragment or a placeholder View; ViewPager
	     * positions index straight into it.
	     */
	    protected ArrayList<Object> items = new ArrayList<Object>(3);
	    
	    public FragmentAdapterBase(Context context, FragmentManager fm) {
	    	this.mFragmentManager = fm;
	    	this.context = context;
	    }
	    
	    /**
	     * 获取标签
	     * 
	     * @param position
	     * @return
	     */
	    protected abstract String getTag(int position);
	    
	    /**
	     * 获取Fragment
	     * 
	     * @param position
	     * @return
	     */
	    public abstract KGFrameworkFragment getItem(int position);
	    
	    /**
	     * Returns null for an index out of range or for a slot that holds a placeholder View.
	     */
	    Fragment findFragment(int position) {
			if (items != null && position >= 0 && position < items.size()) {
				Object obj = items.get(position);
				if (obj instanceof Fragment) {
					return (Fragment) obj;
				}
			}
			return null;
		}
	    
	    public Fragment getFragment(int position) {
	    	return findFragment(position);
	    }
	    
	    /**
	     * An object no longer in the slots, such as a placeholder that refreshItem replaced, gets
	     * POSITION_NONE, so after notifyDataSetChanged the pager destroys it and instantiates the
	     * new slot.
	     */
	    @Override
	    public int getItemPosition(Object object) {
	        int index = items.indexOf(object);
	        if (index != -1) {
	            return index;
	        }
	        
	        return POSITION_NONE;
	    }
	    
	    public void setCurrentPosition(int position) {
	    	this.currentPosition = position;
	    	// Also swaps in the real fragment if the slot at position is still a placeholder.
	    	refreshItem(position);
	    }
	    
	    public void setRemoveOnDestroy(boolean removeOnDestroy) {
	    	this.removeOnDestroy = removeOnDestroy;
	    }
	    
	    @Override
	    public void startUpdate(ViewGroup container) {
	    }
	    
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	    	// Placeholder Views are removed from the container directly. Fragments are either
	    	// detached, staying in the manager so that instantiateItem can reattach them by tag,
	    	// or removed when removeOnDestroy is set.
	    	if (object instanceof View) {
	    		container.removeView((View) object);
	    	} else if (object instanceof Fragment) {
		        if (mCurTransaction == null) {
		            mCurTransaction = mFragmentManager.beginTransaction();
		        }
		        
		        if (removeOnDestroy) {
		        	mCurTransaction.remove((Fragment) object);
		        } else {
		        	mCurTransaction.detach((Fragment) object);
		        }
	    	}
	    }
	    
	    /** 加载首页的所有item */
	    protected void loadItems() {
	        // Appends one slot per position without clearing, so callers must clear the slots
	        // first, as setData does. A fragment the manager already holds under the tag is
	        // reused; otherwise a non-current position gets a placeholder when placeholders are
	        // on.
	        int count = getCount();
	        for (int i = 0; i < count; i++) {
				String tag = getTag(i);
				Fragment fragment = mFragmentManager.findFragmentByTag(tag);
				if (fragment != null) {
					items.add(fragment);
				} else {
					if (placeholderEnabled && currentPosition != i) {
				        items.add(new View(context));
					} else {
						items.add(getItem(i));
					}
				}
	        }
	    }
	    
	    /** 刷新指定的item */
	    public void refreshItem(int position) {
	    	// Acts only when the slot does not hold a Fragment: it replaces that slot with
	    	// getItem(position) and notifies the pager. For example, with slots [View, frag1,
	    	// View], refreshItem(2) gives [View, frag1, frag2].
	    	Fragment fragment = findFragment(position);
	    	if (fragment == null) {
	            KGFrameworkFragment item = getItem(position);
	            items.remove(position);
	            items.add(position, item);
	            notifyDataSetChanged();
	    	}
	    }
	    
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	    	Object item = items.get(position);
	        // 如果是占位View，直接添加
	        if (item instanceof View) {
	        	View view = (View) item;
	        	// A placeholder is added only when it has no parent, so instantiating it twice
	        	// does not add it twice.
	        	if (view.getParent() == null) {
	        		container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	        	}
	        	return view;
	        } else if (item instanceof Fragment) { // 否则复用已有的fragment或加载新的fragment
		        if (mCurTransaction == null) {
		            mCurTransaction = mFragmentManager.beginTransaction();
		        }
		        
		        String tag = getTag(position);
		        // Reattaches a fragment the manager already holds under this tag, as destroyItem
		        // leaves it when detaching; otherwise adds the fragment into the container under
		        // the tag.
		        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
				if (fragment != null) {
					mCurTransaction.attach(fragment);
				} else {
			        fragment = getItem(position);
			        mCurTransaction.add(container.getId(), fragment, getTag(position));
				}
		        
		        // Pages that are not primary start with menu and user-visible hint off;
		        // setPrimaryItem turns them on for the page shown.
		        if (fragment != mCurrentPrimaryItem) {
		            fragment.setMenuVisibility(false);
		            fragment.setUserVisibleHint(false);
		        }
		        
		        return fragment;
	        } else {
	        	return null;
	        }
	    }
	    
	    /**
	     * Placeholder Views and null are ignored; only Fragments have their menu and visible hint
	     * switched off.
	     */
	    void hideFragment(Object fragment) {
	        if (fragment == null) {
	        	return;
	        }

	        if (fragment instanceof Fragment) {
	        	Fragment temp = (Fragment) fragment;
	        	temp.setMenuVisibility(false);
	            temp.setUserVisibleHint(false);
	        }
	    }
	    
	    void showFragment(Object fragment) {
	        if (fragment == null) {
	        	return;
	        }

	        if (fragment instanceof Fragment) {
	        	Fragment temp = (Fragment) fragment;
	        	temp.setMenuVisibility(true);
	            temp.setUserVisibleHint(true);
	        }
	    }
	    
	    @Override
	    public void finishUpdate(ViewGroup container) {
	        // Commits the batched changes, allowing state loss, and runs them at once, so fragment
	        // views exist before the pager matches its children through isViewFromObject.
	        if (mCurTransaction != null) {
	            mCurTransaction.commitAllowingStateLoss();
	            mCurTransaction = null;
	            mFragmentManager.executePendingTransactions();
	        }
	    }
	    
	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	    	// A fragment matches the view it created, and a placeholder matches itself.
	    	if (object instanceof Fragment) {
	    		return ((Fragment) object).getView() == view;
	    	} else {
	    		return object == view;
	    	}
	    }
	    
	    @Override
	    public Parcelable saveState() {
	        // The adapter saves no state; restoreState ignores its input.
	        return null;
	    }
	    
	    @Override
	    public void restoreState(Parcelable state, ClassLoader loader) {
	    }
	    
	    @Override
	    public void setPrimaryItem(ViewGroup container, int position, Object object) {
	        // Acts only when the primary object changes: it hides the previous page, shows the new
	        // one and records its position.
	        if (object != mCurrentPrimaryItem) {
	            hideFragment(mCurrentPrimaryItem);
	            showFragment(object);
	            currentPosition = position;
	            mCurrentPrimaryItem = object;
	        }
	    }
	    
		/** 占位View开关 */
		public void setPlaceholderEnabled(boolean placeholderEnabled) {
			this.placeholderEnabled = placeholderEnabled;
		}
	    
	}
	
	/** fragment页面适配器 */
	public static class FragmentTabAdapter extends FragmentAdapterBase implements IGetItem {
		
		/**
		 * Page fragments, one per position.
		 */
		private ArrayList<AbsFrameworkFragment> fragments = new ArrayList<AbsFrameworkFragment>();
		/**
		 * Filled from the tags in setData, not from display titles, and returned by getTag as
		 * fragment-manager tags.
		 */
		private ArrayList<String> titles = new ArrayList<String>();
		
		public FragmentTabAdapter(Context context, FragmentManager fm) {
			super(context, fm);
		}
		
		@Override
		protected String getTag(int position) {
			return titles.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public KGFrameworkFragment getItem(int position) {
			return fragments.get(position);
		}
		
		/**
		 * Returns the backing list itself, so changes made through it change the adapter's data.
		 */
		public List<AbsFrameworkFragment> getFragments() {
			return fragments;
		}
		
		/**
		 * Ignores null lists or lists of different lengths. currentPosition is set before
		 * loadItems so that slot gets a real fragment. For example, three fragments with
		 * currentPosition 1 and placeholders on give slots [View, frag1, View].
		 */
		public void setData(ArrayList<AbsFrameworkFragment> fragments, ArrayList<String> tags, int currentPosition) {
			if (fragments == null || tags == null || fragments.size() != tags.size()) {
				return;
			}
			this.fragments.clear();
			this.fragments.addAll(fragments);
			this.titles.clear();
			this.titles.addAll(tags);
			items.clear();
			this.currentPosition = currentPosition;
			loadItems();
			notifyDataSetChanged();
		}
		
		/**
    	 * 更新指定位置的fragment及其标签
    	 * 
    	 * @param position 原位置，需大于等于0，并且小于list的长度
    	 * @param fragment 传进来的fragment
    	 */
        public void updateFragmentByIndex(int position, AbsFrameworkFragment fragment, String title) {
    		// An out-of-range position changes nothing and is only logged; the title argument is
    		// stored as the tag for that position.
    		if (position >= 0 && position < fragments.size()) {
    			fragments.remove(position);
    			fragments.add(position, fragment);
    			titles.remove(position);
    			titles.add(position, title);
    			
    			// The slot becomes the new fragment whatever it held before, and the pager is
    			// notified.
    			if (items != null && position < items.size()) {
		            KGFrameworkFragment item = getItem(position);
		            items.remove(position);
		            items.add(position, item);
		            notifyDataSetChanged();
    			}
    		} else {
                DebugLog.logDebugPair("SwipeDelegate", "updateFragmentByIndex " + position);
    		}
    	}
        
        public void updateAllViewByIndex(int position, ArrayList<AbsFrameworkFragment> fragments) {
    		// Needs a valid position with a non-null slot, and a replacement list the same length
    		// as the current one. It swaps in every fragment, keeps only the slot at position, and
    		// turns every other slot into a fresh placeholder; for example, position 1 of three
    		// slots gives [View, old slot 1, View].
    		if (position >= 0 && position < items.size() && fragments != null && fragments.size() == this.fragments.size()) {
    			Object object = items.get(position);
    			if (object == null) {
    				return;
    			}
    			
    			int fLent = this.fragments.size();
    			for (int i = 0; i < fLent; i++) {
    				this.fragments.remove(i);
    				this.fragments.add(i, fragments.get(i));
				}
    			
    			int lent = items.size();
    			items.clear();
    			for (int i = 0; i < lent; i++) {
					if (position == i) {
						items.add(object);
					} else {
				        Object item = new View(context);
				        items.add(item);
					}
				}
    			notifyDataSetChanged();
    		} else {
                DebugLog.logDebugPair("SwipeDelegate", "updateAllViewByIndex " + position);
    		}
    	}
        
	}
	
	/** Tab view 点击 Listener */
	private OnTabClickListener tabClickListener;
	
	/** TabHost数据构建器 */
	public static class TabBuilder {
		
		/**
		 * The tags, titles and fragments lists run in parallel: index i in each describes tab i.
		 */
		private ArrayList<String> tags = new ArrayList<String>();
		private ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
		private ArrayList<AbsFrameworkFragment> fragments = new ArrayList<AbsFrameworkFragment>();
		
		/**
		 * 构建Tab数据内容，需要保证数据的完整性
		 * 
		 * @param fragment
		 * @param title
		 * @param tag
		 */
		public void addTab(AbsFrameworkFragment fragment, CharSequence title, String tag) {
			// An entry missing its fragment, title or tag is dropped whole, so the three lists
			// always stay the same length.
			if (fragment == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(tag)) {
				return;
			}
			fragments.add(fragment);
			titles.add(title);
			tags.add(tag);
		}
		
		public ArrayList<AbsFrameworkFragment> getFragments() {
			return fragments;
		}
		
		public ArrayList<CharSequence> getTitles() {
			return titles;
		}
		
		public ArrayList<String> getTags() {
			return tags;
		}
		
	}
	
}

/*
 * Wires a ListView found by android.R.id.list to an OnListEventListener, passing on item clicks,
 * long clicks, adapter menu selections and clicks on views tagged with a position. setupListView
 * must run once the content exists: it finds the list, attaches weak-reference forwarders, creates
 * the playing-bar helper and posts a focus request, and on later calls it attaches the stored
 * adapter again. setAdapter stores the adapter, rebuilds the playing-bar footer, binds the list
 * and notifies. Long clicks either report to the listener during search or switch the host into
 * edit mode and record selections in AdConfig, with positions shifted by the header count.
 */
package com.zaltatro.android.common.delegate;

import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import app.alarm.store.AdConfig;
import app.zenvizo.PlayListenPartBarDelegate;
import com.zaltatro.android.common.adapter.OnAdapterMenuSelectedListener;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;

import java.lang.ref.WeakReference;

public class ListDelegate extends BaseDelegate {
	private View contentView;
	private ListView listView;
	private BaseAdapter adapter;
	private OnListEventListener eventListener = null;
	protected View.OnClickListener viewClickListener;
	private boolean selectAfterHeader = true;
	private boolean searchEnabled = false;
	private boolean itemClickEnabled = true;
	private OnAdapterMenuSelectedListener menuSelectedListener;
	private SearchDelegate searchDelegate;
	private PlayListenPartBarDelegate playingBarHelper;

	private Handler handler = null;
	private boolean initialized = false;

	/**
	 * The forwarders hold only a weak reference, so the ListView's listeners do not keep the
	 * delegate alive, and a cleared reference turns the event into a no-op.
	 */
	private static class ItemClickForwarder implements AdapterView.OnItemClickListener {
		private WeakReference<ListDelegate> delegateRef;

		public ItemClickForwarder(ListDelegate delegate) {
			this.delegateRef = new WeakReference<ListDelegate>(delegate);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (delegateRef == null || delegateRef.get() == null)
				return;
			delegateRef.get().handleItemClick((ListView) parent, view, position, id);
		}

	}

	private static class ItemLongClickForwarder implements AdapterView.OnItemLongClickListener {
		private WeakReference<ListDelegate> delegateRef;

		public ItemLongClickForwarder(ListDelegate delegate) {
			this.delegateRef = new WeakReference<ListDelegate>(delegate);
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

			// Returning false when there is no listener tells the ListView the long click was not
			// handled.
			if (delegateRef == null || delegateRef.get() == null || delegateRef.get().eventListener == null)
				return false;
			return delegateRef.get().handleItemLongClick(parent, view, position, id);
		}
	}

	private static class MenuSelectedForwarder implements OnAdapterMenuSelectedListener {
		private WeakReference<ListDelegate> delegateRef;

		public MenuSelectedForwarder(ListDelegate delegate) {
			this.delegateRef = new WeakReference<ListDelegate>(delegate);
		}

		@Override
		public void onMenuSelected(MenuItem item, int position, View view) {
			if (delegateRef == null || delegateRef.get() == null || delegateRef.get().eventListener == null)
			    return;
			delegateRef.get().eventListener.onMenuItemSelected(item, position, view);
		}

	}

	// Hands focus to the list once it is laid out
	private Runnable focusRunnable = new Runnable() {
		@Override
		public void run() {
			if (listView != null) {
				listView.focusableViewAvailable(listView);
			} else {
				ErrorReporter.report();
			}
		}
	};

	/**
	 * Both constructors only create the click and menu forwarders; the list itself is looked up
	 * later by ensureListView or setupListView.
	 */
	public ListDelegate(DelegateFragment fragment, OnListEventListener eventListener) {
		super(fragment);
		this.eventListener = eventListener;
		this.viewClickListener = new ViewClickListener();
		this.menuSelectedListener = new MenuSelectedForwarder(this);
	}

	public ListDelegate(DelegateActivity activity, OnListEventListener eventListener) {
		super(activity);
		this.eventListener = eventListener;
		this.viewClickListener = new ViewClickListener();
		this.menuSelectedListener = new MenuSelectedForwarder(this);
	}

	private View createPlayingBarFooter() {
		return this.fragment.getLayoutInflater().inflate(R.layout.playing_bar_list_footer, null);
	}

	/**
	 * The list is looked up lazily and cached, so later layout changes are not picked up.
	 */
	private void ensureListView() {
		if (this.listView != null) {
			return;
		}
		this.listView = (ListView) this.findViewById2(android.R.id.list);

	}

	/**
	 * Call this when the host is destroyed: it detaches the item listeners and releases the
	 * playing-bar helper.
	 */
	public void releaseListeners() {
		DebugLog.logDebugPair("playbar", " ListDelegate onDestroy() ");
		if (this.listView != null) {
			this.listView.setOnItemClickListener(null);
			this.listView.setOnItemLongClickListener(null);
		}
		if (this.playingBarHelper != null) {
			this.playingBarHelper.release();
		}
	}

	/**
	 * Returns true to consume every enabled long press, header rows included, and returns false
	 * only when item clicks are disabled.
	 */
	public boolean handleItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (itemClickEnabled) {
			// While searching, positions are turned into adapter indices by subtracting the
			// headers, so position 3 with 1 header reports 2.
			if (searchEnabled || (getSearchDelegate() != null && getSearchDelegate().isSearching())) {
				if (eventListener != null) {
					if (eventListener instanceof OnListMoreEventListener) {
						((OnListMoreEventListener) eventListener).onMoreItemLongClick(view, (position - getListView().getHeaderViewsCount()), id);
					} else {
						eventListener.onPositionClicked(position - getListView().getHeaderViewsCount());
					}
				}
			} else {
				// Long presses on header rows are consumed with no further action.
				if (position < getListView().getHeaderViewsCount())
					return true;
				Object obj = getListView().getItemAtPosition(position);
				if (obj != null && obj instanceof KGMusic) {
					String labelType = ((KGMusic) obj).getLabelType();
					// Items with a non-empty label type are consumed without entering selection.
					if (!TextUtils.isEmpty(labelType)) {
						return true;
					}
				}
				int headerViewsCount = ((ListView) parent).getHeaderViewsCount();
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
				if (checkBox != null) {
					if (getEditModeDelegate() != null && getEditModeDelegate().isEditMode()) {
						// In edit mode a long press only adds a selection and never unchecks a row
						// that is already checked.
						if (!checkBox.isChecked()) {
							AdConfig.addSelection(position - headerViewsCount, id);
							checkBox.toggle();
						}
					} else if (fragment != null) {
						// When an edit-mode delegate exists and is inactive, earlier selections
						// are cleared before the host switches to edit mode.
						if (getEditModeDelegate() != null && !getEditModeDelegate().isEditMode())
						    AdConfig.clearAll();
						fragment.turnToEditMode();
						// Skips positions past the adapter's items, such as the footer: with 1
						// header and 10 items, position 11 maps to index 10 and is not selected.
						if (adapter == null || !(position - getListView().getHeaderViewsCount() >= adapter.getCount()))  {
							AdConfig.addSelection((position - getListView().getHeaderViewsCount()), id);
							checkBox.setChecked(true);
						}
					} else if (activity != null) {
						if (getEditModeDelegate() != null && !getEditModeDelegate().isEditMode())
						    AdConfig.clearAll();
						activity.turnToEditMode();
						AdConfig.addSelection((position - getListView().getHeaderViewsCount()), id);
						checkBox.setChecked(true);
					}
				} else {// 仍无法找到checkbox
					// With no checkbox in the row, the AdConfig selection is the only record of
					// the choice.
					if (getEditModeDelegate() != null && getEditModeDelegate().isEditMode()) {
						int truePosition = position - headerViewsCount;
						// The isSelected check keeps the same index from being added twice.
						if (!AdConfig.isSelected(truePosition)) {
							AdConfig.addSelection(truePosition, id);
						}
					} else if (fragment != null) {
						if (getEditModeDelegate() != null && !getEditModeDelegate().isEditMode())
						    AdConfig.clearAll();
						fragment.turnToEditMode();
						if (adapter == null || !(position - getListView().getHeaderViewsCount() >= adapter.getCount())) {
							AdConfig.addSelection((position - getListView().getHeaderViewsCount()), id);
						}
					} else if(activity != null){
						if (getEditModeDelegate() != null && !getEditModeDelegate().isEditMode())
						    AdConfig.clearAll();
						activity.turnToEditMode();
						AdConfig.addSelection((position - getListView().getHeaderViewsCount()), id);
					}
				}

			}
		} else {
			return false;
		}
		return true;
	}

	public void handleItemClick(ListView listView, View view, int position, long id) {
		if (eventListener != null) {
			eventListener.onItemClick2(listView, view, position, id);
		}
	}

	public void refreshAdapter() {
		if (adapter != null) {
			notifyAdapterChanged(adapter);
		}
	}

	public void handleViewClick(View view, int position) {
		if (eventListener != null) {
			eventListener.onPositionClicked(position);
		}
	}

	public static interface OnListEventListener {
		public void onPositionClicked(int position);

		public void onMenuItemSelected(MenuItem item, int position, View view);
		
		public void onItemClick2(ListView listView,View view, int position, long id);
	}

	public static interface OnListMoreEventListener extends OnListEventListener {
		public void onMoreItemLongClick(View view, int position, long id);
	}

	private class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The clicked view's tag must hold an Integer position; a tag of another type throws
			// ClassCastException, and a null tag throws NullPointerException on unboxing.
			handleViewClick(v, (Integer) v.getTag());
		}

	}

	public void setAdapter(BaseAdapter adapter) {
		synchronized (this) {
			ensureListView();
			this.adapter = adapter;
			// The footer is handled while the list still has its previous adapter, before the new
			// one is attached.
			this.updateFooter();
			this.listView.setAdapter(adapter);
			if (this.selectAfterHeader)
				this.listView.setSelectionAfterHeaderView();
		}
		notifyAdapterChanged(adapter);
	}

	public void createSearchDelegate(DelegateFragment fragment, SearchDelegate.OnSearchDelegateListener listener, int searchTypeTag) {
		this.searchDelegate = new SearchDelegate(fragment, this, listener, searchTypeTag);
	}

	public void refreshEditState() {
		if (this.playingBarHelper != null)
			this.playingBarHelper.tryAddFooter();
	}

	public void updateFooter() {
		this.addPlayingBarFooter(this.listView);
	}

	/**
	 * Only lists inside a fragment that has a playing bar get a footer. If an adapter is already
	 * set, an existing footer is removed and added back so that it stays last; otherwise a footer
	 * is added only when none is present.
	 */
	public void addPlayingBarFooter(ListView listView) {
		if (this.fragment != null && this.fragment.hasPlayingBar() && listView != null)
			if (listView.getAdapter() != null) {
				View footerView = null;
				if (listView.getFooterViewsCount() > 0) {
					footerView = listView.findViewById(R.id.playing_bar_list_footer);
					if (footerView != null)
						try {
							listView.removeFooterView(footerView);
						} catch (NullPointerException e) {
							// If removal fails with a NullPointerException, the old view is
							// dropped so that a freshly inflated footer is added instead.
							footerView = null;
							e.printStackTrace();
						}
				}
				// The footer is added without data and cannot be selected.
				listView.addFooterView(footerView == null ? createPlayingBarFooter() : footerView, null, false);
			} else {
				if (listView.findViewById(R.id.playing_bar_list_footer) == null)
					listView.addFooterView(createPlayingBarFooter(), null, false);
			}
		refreshEditState();
	}

	/**
	 * This base version returns null, so the edit-mode checks here fall through unless a subclass
	 * overrides it.
	 */
	public EditModeDelegate getEditModeDelegate() {
		return null;
	}

	public ListView getListView() {
		ensureListView();
		return listView;
	}

	public SearchDelegate getSearchDelegate() {
		return searchDelegate;
	}

	/**
	 * Throws RuntimeException when neither the host nor contentView holds a ListView with id
	 * android.R.id.list.
	 */
	public void setupListView() {
		handler = new Handler();
		View empty =this.findViewById2(android.R.id.empty);
		this.listView = (ListView) this.findViewById2(android.R.id.list);
		if(this.listView == null){
		    if(contentView == null){
		        throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
		    }else{
		        this.listView = (ListView) this.contentView.findViewById(android.R.id.list);
		        if(this.listView == null){
		            throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
		        }
		    }
		}
		if (empty != null) {
			this.listView.setEmptyView(empty);
		}
		this.listView.setOnItemClickListener(new ItemClickForwarder(this));
		this.listView.setOnItemLongClickListener(new ItemLongClickForwarder(this));
		this.playingBarHelper = new PlayListenPartBarDelegate(fragment, listView);
		// On later calls the stored adapter is attached to the list that was just found.
		if (this.initialized) {
			this.setAdapter(adapter);
		}
		// Posting the focus request lets it run after the current layout pass.
		handler.post(focusRunnable);
		this.initialized = true;
	}

	public void notifyAdapterChanged(BaseAdapter adapter) {
		// A null adapter is ignored.
		if (adapter == null)
			return;
		adapter.notifyDataSetChanged();
	}
}

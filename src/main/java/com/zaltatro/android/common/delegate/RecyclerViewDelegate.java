/*
 * Wires a KGRecyclerView found in the host fragment or activity to a linear layout manager, item
 * click and long-press handling, and a playing-bar footer, and forwards user events to an
 * OnListEventListener. init must run first: it locates the list, installs listeners and creates
 * the PlayListenPartBarDelegate that the footer methods later use. A long press outside selection
 * mode switches the host into edit mode and records the pressed row in the shared SelectionHelper.
 * setAdapter and refreshFooter add the playing-bar footer at most once per list, and destroy
 * detaches the click listeners and releases the bar helper.
 */
package com.zaltatro.android.common.delegate;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.common.adapter.OnAdapterMenuSelectedListener;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.android.skin.KGLinearLayoutManager;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.android.common.utils.AdapterRefresher;

import app.zenvizo.PlayListenPartBarDelegate;
import selection.SelectionHelper;

public class RecyclerViewDelegate extends BaseDelegate {
    private KGRecyclerView recyclerView;
    private KGRecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private Handler handler = null;
    private boolean selectionMode = false;
    private boolean longPressEnabled = true;
    private boolean initialized = false;
    /**
     * Not assigned anywhere in this class, so every edit-mode check below also has to handle it
     * being null.
     */
    private RecyclerEditModeDelegate editModeDelegate;
    private PlayListenPartBarDelegate playingBarHelper;
    private View footerView;
    /**
     * Posted from init so the focus request runs on a later pass of the main loop rather than
     * during init.
     */
    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            RecyclerViewDelegate.this.recyclerView.focusableViewAvailable(RecyclerViewDelegate.this.recyclerView);
        }
    };
    private KGRecyclerView.OnItemClickListener itemClickListener = new KGRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(KGRecyclerView recyclerView, View itemView, int position, long id) {
            RecyclerViewDelegate.this.onItemClick(recyclerView, itemView, position, id);
        }
    };
    private RecyclerView.OnItemTouchListener touchListener = null;
    private KGRecyclerView.OnItemLongClickListener longClickListener = new KGRecyclerView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(KGRecyclerView recyclerView, View itemView, int position, long id) {
            // Always returns true, so the long press counts as consumed even when disabled or when
            // no branch acts.
            if (RecyclerViewDelegate.this.longPressEnabled) {
                // In selection mode the press is only reported to the listener; no checkbox or
                // SelectionHelper state changes.
                if (RecyclerViewDelegate.this.selectionMode) {
                    if (RecyclerViewDelegate.this.listEventListener != null) {
                        RecyclerViewDelegate.this.listEventListener.onSelectionItemLongPress(position);
                    }
                } else if (position >= 0) {
                    // Rows without a checkbox are ignored, apart from the select-all refresh that
                    // follows.
                    CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
                    if (checkBox != null) {
                        // Not yet editing: the host enters edit mode and this row becomes the
                        // first checked item.
                        if (RecyclerViewDelegate.this.editModeDelegate == null || !RecyclerViewDelegate.this.editModeDelegate.isEditing()) {
                            if (RecyclerViewDelegate.this.fragment != null) {
                                // True only when a delegate exists and is not editing, so earlier
                                // selections are cleared just in that case; with no delegate the
                                // existing selection is kept.
                                if (!(RecyclerViewDelegate.this.editModeDelegate == null || RecyclerViewDelegate.this.editModeDelegate.isEditing())) {
                                    SelectionHelper.clearAll();
                                }
                                RecyclerViewDelegate.this.fragment.turnToEditMode();
                                SelectionHelper.addSelection(position, id);
                                checkBox.setChecked(true);
                            } else if (RecyclerViewDelegate.this.activity != null) {
                                if (!(RecyclerViewDelegate.this.getEditModeDelegate() == null || RecyclerViewDelegate.this.getEditModeDelegate().isEditing())) {
                                    SelectionHelper.clearAll();
                                }
                                RecyclerViewDelegate.this.activity.turnToEditMode();
                                SelectionHelper.addSelection(position, id);
                                checkBox.setChecked(true);
                            }
                        } else if (!checkBox.isChecked()) {
                            RecyclerViewDelegate.this.editModeDelegate.onItemCheckToggled(recyclerView, itemView, position, id);
                        }
                    }
                    if (RecyclerViewDelegate.this.getEditModeDelegate() != null) {
                        RecyclerViewDelegate.this.getEditModeDelegate().refreshSelectAll();
                    }
                }
            }
            return true;
        }
    };
    private OnListEventListener listEventListener = null;
    private OnAdapterMenuSelectedListener menuListener = new OnAdapterMenuSelectedListener() {
        @Override
        public void onMenuSelected(MenuItem mi, int position, View view) {
            if (RecyclerViewDelegate.this.listEventListener != null) {
                RecyclerViewDelegate.this.listEventListener.onMenuItemSelected(mi, position, view);
            }
        }
    };

    public interface OnListEventListener {
        void onListItemClick(KGRecyclerView recyclerView, View view, int position, long id);

        void onMenuItemSelected(MenuItem menuItem, int position, View view);

        void onSelectionItemLongPress(int position);

        /**
         * Returning true sends the click through the account and device checks in onItemClick
         * instead of straight to onListItemClick.
         */
        boolean shouldInterceptItemClick(int position);
    }

    public RecyclerViewDelegate(DelegateFragment f, OnListEventListener listener) {
        super(f);
        this.listEventListener = listener;
    }

    public RecyclerViewDelegate(DelegateActivity a, OnListEventListener listener) {
        super(a);
        this.listEventListener = listener;
    }

    private View createFooterView() {
        // Inflated with no parent, so the view has no layout params until the list adds it as a
        // footer; only called once addPlayingBarFooter has found a non-null fragment.
        return this.fragment.getLayoutInflater().inflate(R.layout.playing_bar_list_footer, null);
    }

    private void ensureRecyclerView() {
        if (this.recyclerView == null) {
            // Looks up the list id that the messages in init name as android.R.id.list.
            this.recyclerView = (KGRecyclerView) findViewById2(16908298);
        }
    }

    public void init() {
        this.handler = new Handler();
        // Looks in the host content first, then falls back to footerView; if both fail init
        // throws, so the rest of the delegate can assume a list exists.
        this.recyclerView = (KGRecyclerView) findViewById2(16908298);
        if (this.recyclerView == null) {
            if (this.footerView == null) {
                throw new RuntimeException(
                        "Your content must have a KGRecyclerView whose id attribute is 'android.R.id.list'");
            }
            this.recyclerView = (KGRecyclerView) this.footerView.findViewById(16908298);
            if (this.recyclerView == null) {
                throw new RuntimeException(
                        "Your content must have a KGRecyclerView whose id attribute is 'android.R.id.list'");
            }
        }
        this.layoutManager = new KGLinearLayoutManager(this.recyclerView.getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setOnItemClickListener(this.itemClickListener);
        // A custom touch listener takes the place of the built-in long-click handling; both are
        // never installed together.
        if (this.touchListener != null) {
            this.recyclerView.addOnItemTouchListener(this.touchListener);
        } else {
            this.recyclerView.setOnItemLongClickListener(this.longClickListener);
        }
        this.playingBarHelper = new PlayListenPartBarDelegate(this.fragment, this.recyclerView);
        // Only on a repeat init, such as after the view was recreated: the adapter kept from
        // before is attached to the newly found list.
        if (this.initialized) {
            setAdapter(this.adapter);
        }
        this.handler.post(this.focusRunnable);
        // Set last, so the first call skips the setAdapter re-attach above.
        this.initialized = true;
    }

    public void prepareAdapter(KGRecyclerView.Adapter adapter) {
        if (adapter != null) {
            // Null adapters are ignored; otherwise the shared AdapterRefresher is asked to refresh
            // this adapter.
            AdapterRefresher.INSTANCE.refresh(adapter);
        }
    }

    public void destroy() {
        DebugLog.logDebugPair("jamybar"," RecyclerViewDelegate onDestroy() ");
        // Clearing the listeners stops the list from holding the inner listeners, which refer back
        // to this delegate.
        if (this.recyclerView != null) {
            this.recyclerView.setOnItemClickListener(null);
            this.recyclerView.setOnItemLongClickListener(null);
        }
        if (this.playingBarHelper != null) {
            this.playingBarHelper.release();
        }
    }

    protected void onItemClick(KGRecyclerView recyclerView, View view, int position, long id) {
        // Clicks the listener does not intercept, or any click when there is no listener, go
        // straight through; with no listener nothing happens.
        if (this.listEventListener == null || !this.listEventListener.shouldInterceptItemClick(position)) {
            if (this.listEventListener != null) {
                this.listEventListener.onListItemClick(recyclerView, view, position, id);
            }
        } else if (!SelectionHelper.isAdFreeUser()) {
            SystemUtils.showDefaultDialog(getActivity());
        } else if (SystemUtils.isUnsupportedDevice(getActivity())) {
            // On an unsupported device the click is delivered only once the user taps the action
            // in the tips prompt.
            SystemUtils.showFlowTipsWithListener(getActivity(), "继续播放", new View.OnClickListener() {
                public void onClick(View v) {
                    if (RecyclerViewDelegate.this.listEventListener != null) {
                        RecyclerViewDelegate.this.listEventListener.onListItemClick(recyclerView, view, position, id);
                    }
                }
            });
        } else if (this.listEventListener != null) {
            this.listEventListener.onListItemClick(recyclerView, view, position, id);
        }
    }

    public void rebindAdapter() {
        if (this.adapter != null) {
            prepareAdapter(this.adapter);
        }
    }

    public void removeFooter(View v) {
        // Assumes init or getRecyclerView has already found the list; there is no null check here.
        this.recyclerView.removeFooterView(v);
    }

    public void updatePlayingBar() {
        if (this.playingBarHelper != null) {
            // Drops the listen-part footer held by the bar helper; the adapter footer itself is
            // removed in removePlayingBarFooter.
            this.playingBarHelper.removeListenPartFooter();
        }
    }

    public void removePlayingBarFooter() {
        View footer;
        if (this.recyclerView != null) {
            footer = this.recyclerView.findFooterViewById(R.id.playing_bar_list_footer);
            if (footer != null) {
                this.recyclerView.removeFooterView(footer);
            }
        }
        updatePlayingBar();
    }

    public void setAdapter(KGRecyclerView.Adapter adapter) {
        // The footer is added before the adapter is attached, so the list sees it when the adapter
        // is set; the refresh step runs outside the lock.
        synchronized (this) {
            ensureRecyclerView();
            this.adapter = adapter;
            refreshFooter();
            this.recyclerView.setAdapter(adapter);
        }
        prepareAdapter(adapter);
    }

    public void addFooter(View v) {
        this.recyclerView.addFooterView(v);
        // Re-checks the playing-bar footer after every added footer and asks the bar helper to try
        // adding its own.
        refreshFooter();
    }

    public void refreshPlayingBarHelper() {
        if (this.playingBarHelper != null) {
            this.playingBarHelper.tryAddFooter();
        }
    }

    public void refreshFooter() {
        addPlayingBarFooter(this.recyclerView);
    }

    public void addPlayingBarFooter(KGRecyclerView lv) {
        // Adds the footer only for a fragment host that has a playing bar and a non-null list that
        // does not already hold one, so repeated calls never add a second copy.
        if (!(this.fragment == null || !this.fragment.hasPlayingBar() || lv == null || lv.findFooterViewById(R.id.playing_bar_list_footer) != null)) {
            lv.addFooterView(createFooterView());
        }
        // Runs even when no footer was added, letting the bar helper decide on its own footer.
        refreshPlayingBarHelper();
    }

    public RecyclerEditModeDelegate getEditModeDelegate() {
        return this.editModeDelegate;
    }

    public KGRecyclerView getRecyclerView() {
        // Can return null when the list id is not in the host content, because ensureRecyclerView
        // does not use the footerView fallback.
        ensureRecyclerView();
        return this.recyclerView;
    }
}

/*
 * Runs the edit (multi-select) mode of a recycler list. It reacts to exit events, tracks checked
 * rows through the static SelectionHelper, and pushes counts to a title listener and to the host
 * activity's edit-mode window. Row toggles arrive through onItemCheckToggled, which
 * RecyclerViewDelegate's long-click handler calls. Each toggle ends in updateSelectionState, which
 * counts the selected entries whose fee info passes BelriVikUtils.isPlayableInfo and may add a
 * footer to the list through the RecyclerViewDelegate. exitEditMode undoes this work: it hides the
 * edit bar, turns editable rows off, refreshes the adapter, removes the footer and clears the
 * selection.
 */
package com.zaltatro.android.common.delegate;

import android.view.View;
import android.widget.CheckBox;

import com.zaltatro.android.app.EditModeActivityInterface;
import com.zaltatro.android.download.DownloadManagerFragmentListAdapterInterface;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.valrenix.BelriVikUtils;

import events.EditModeExitEvent;
import events.EditModeForceExitEvent;
import app.belrivik.BelriVikInfoFactory;
import selection.SelectionHelper;

public class RecyclerEditModeDelegate extends CommonAbstractDelegate {
    public static String[] listPackageNames = new String[]{"com.zaltatro.android.audio_list",
            "com.zaltatro.android.cloud_music_list", "com.zaltatro.android.classification_list",
            "com.zaltatro.android.local_playlist", "com.zaltatro.android.net_music_list",
            "com.zaltatro.android.history_list", "com.zaltatro.android.download_manager"};

    private boolean released;
    /**
     * True while the list is in edit mode; exitEditMode tears down only when this and readyToEnter
     * are both true.
     */
    private boolean editing;
    /**
     * Gate for the teardown in exitEditMode; every exitEditMode call made before release sets it
     * back to true at the end, and the force-exit event sets it before calling.
     */
    private boolean readyToEnter;
    private CheckBox selectAllBox;
    private OnEditModeDelegateCallback editModeCallback;
    /**
     * When set, the next teardown in exitEditMode recomputes the activity's edit-mode flag from
     * the fragment's resume and playing-bar state, then clears this flag.
     */
    private boolean pendingPlayingBarUpdate;
    private RecyclerViewDelegate recyclerViewDelegate;
    /**
     * Footer inflated by updateSelectionState; non-null means it is already attached, so it is
     * added at most once until exitEditMode removes it and sets this back to null.
     */
    private View footerView;
    private UpdateTitleCountTextListener titleCountListener;

    /**
     * onEditModeChanged receives the new select-all state from setSelectAll; onExitEditMode fires
     * once per teardown, before any view is changed.
     */
    public interface OnEditModeDelegateCallback {
        void onEditModeChanged(boolean isSelectAll);

        void onExitEditMode();
    }

    public interface OnButtonClickListener {
    }

    public interface OnDeleteClickListener {
    }

    public interface OnAddToPlaylistFolderClickListener {
    }

    public interface OnDownloadClickListener {
    }

    public interface OnPlayBtnClickListener {
    }

    public interface OnDeleteBtnClickListener {
    }

    public interface OnSelectAllListener {
    }

    public interface OnUploadToCloudClickListener {
    }

    public interface OnLaterPlayClick {
    }

    public interface OnClickActionIntercept {
    }

    /**
     * Receives the list size, the number of selected entries and how many of those pass the fee
     * check in updateSelectionState.
     */
    public interface UpdateTitleCountTextListener {
        void onTitleCountChanged(int totalCount, int selectedCount, int vipCount);
    }

    public void onEventMainThread(AppConfig event) {
        isFragmentAlive();
        throw null;
    }

    /**
     * Plain exit: nothing beyond resetting readyToEnter happens unless edit mode is active and
     * readyToEnter was already true.
     */
    public void onEventMainThread(EditModeExitEvent event) {
        exitEditMode();
    }

    /**
     * readyToEnter is set first, so the teardown runs whenever edit mode is active, whatever its
     * earlier value.
     */
    public void onEventMainThread(EditModeForceExitEvent event) {
        this.readyToEnter = true;
        exitEditMode();
    }

    /**
     * Returns null when there is no fragment or the fragment has no activity, so callers must
     * check the result.
     */
    private EditModeActivityInterface getEditModeActivity() {
        if (this.fragment == null || this.fragment.getActivity() == null) {
            return null;
        }
        return EditModeActivityInterface.resolve(this.fragment.getActivity());
    }

    /**
     * Once released, calls have no effect at all.
     */
    public void exitEditMode() {
        if (!this.released) {
            if (this.editing && this.readyToEnter) {
                this.editing = false;
                if (this.editModeCallback != null) {
                    this.editModeCallback.onExitEditMode();
                }
                // The location view is shown again only when both the fragment and its location
                // delegate exist.
                if (!(this.fragment == null || this.fragment.getLocationViewDeleagate() == null)) {
                    this.fragment.getLocationViewDeleagate().show();
                }
                // 8 is View.GONE, so the edit bar is hidden.
                if (findViewById2(R.id.common_list_editmodebar_id) != null) {
                    findViewById2(R.id.common_list_editmodebar_id).setVisibility(8);
                }
                // Editable is switched off before the refresh below, so rebound rows draw in
                // normal mode.
                if (this.adapter != null) {
                    this.adapter.setEditable(false);
                }

                // While the list is computing its layout the refresh is deferred to the next frame
                if (this.recyclerViewDelegate == null || this.recyclerViewDelegate.getRecyclerView() == null || !this.recyclerViewDelegate.getRecyclerView().isComputingLayout()) {
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                } else {
                    // Posting runs the refresh after the current layout pass; a failure there is
                    // printed when logging is on and reported through KGUncaughtHandler instead of
                    // escaping the posted task.
                    this.recyclerViewDelegate.getRecyclerView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                try {
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    if (DebugLog.anyLogEnabled) {
                                        e.printStackTrace();
                                    }
                                    KGUncaughtHandler.sendCrashToBugTree(e);
                                }
                            }
                        }
                    });
                }
                EditModeActivityInterface editModeActivityInterface = getEditModeActivity();
                // Uses the interface fetched above; the activity's edit-mode flag becomes true
                // only if the fragment has resumed and has a playing bar.
                if (this.pendingPlayingBarUpdate) {
                    editModeActivityInterface.setEditMode(this.fragment.hasResume() && this.fragment.hasPlayingBar());
                    this.pendingPlayingBarUpdate = false;
                }
                // The footer added by updateSelectionState is removed and forgotten, so the next
                // edit session can add it again.
                if (!(this.recyclerViewDelegate == null || this.footerView == null)) {
                    this.recyclerViewDelegate.removeFooter(this.footerView);
                    this.footerView = null;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("zzm-log","recycleview EditModeDelegate remove footer");
                    }
                }
                if (editModeActivityInterface != null) {
                    editModeActivityInterface.getEditModeWindow().reset();
                }
                if (this.selectAllBox != null) {
                    this.selectAllBox.setChecked(false);
                }
                // The shared selection is cleared last, after the UI reset, so it is empty before
                // the next entry into edit mode.
                SelectionHelper.clearAll();
            }
            // Reached on every non-released call, even when no teardown ran.
            this.readyToEnter = true;
        }
    }

    public boolean isEditing() {
        return this.editing;
    }

    /**
     * Toggles one row's selection; with a download-manager adapter, rows it reports as not
     * selectable are ignored entirely.
     */
    protected void onItemCheckToggled(KGRecyclerView recyclerView, View view, int position, long id) {
        if (!(this.adapter instanceof DownloadManagerFragmentListAdapterInterface) || ((DownloadManagerFragmentListAdapterInterface) this.adapter).isSelectable(position)) {
            CheckBox box = (CheckBox) view.findViewById(R.id.checkBox);
            if (box != null) {
                // The box is read before toggle(), so checked means the row is being deselected
                // and unchecked means it is being selected.
                if (box.isChecked()) {
                    SelectionHelper.removeSelection(position, id);
                } else {
                    SelectionHelper.addSelection(position, id);
                }
                // Compared after the selection change: with 3 items and 2 selected, selecting the
                // third gives 3 == 3 and checks select-all; deselecting one afterwards gives 2 and
                // unchecks it.
                if (this.adapter.getCount() == SelectionHelper.getSelectionCount()) {
                    setSelectAll(true);
                } else {
                    setSelectAll(false);
                }
                box.toggle();
            }
            // Counts are pushed even when the row has no checkbox, in which case they are
            // unchanged.
            int count = this.adapter.getCount();
            int selectedTotalCount = SelectionHelper.getSelectionCount();
            updateSelectionState(count, selectedTotalCount);
        }
    }

    /**
     * Sets the select-all box and notifies the callback on every call, even if the value has not
     * changed.
     */
    public void setSelectAll(boolean isSelectAll) {
        if (this.selectAllBox != null) {
            this.selectAllBox.setChecked(isSelectAll);
        }
        if (this.editModeCallback != null) {
            this.editModeCallback.onEditModeChanged(isSelectAll);
        }
    }

    public void setReadyToEnter(boolean ready) {
        this.readyToEnter = ready;
    }

    /**
     * Recomputes all counts from the current adapter and selection; does nothing without an
     * adapter.
     */
    public void refreshSelectAll() {
        if (this.adapter != null) {
            updateSelectionState(this.adapter.getCount(), SelectionHelper.getSelectionCount());
        }
    }

    /**
     * vipCount counts the selected ids whose fee info BelriVikUtils.isPlayableInfo accepts. Each
     * id is used both as the fee-info index and as the adapter position.
     */
    public void updateSelectionState(int totalCount, int selectedTotalCount) {
        int vipCount = 0;
        for (int index : SelectionHelper.getSelectedIds()) {
            if (BelriVikUtils.isPlayableInfo(BelriVikInfoFactory.toFeeInfo(getFeeInfo(index, this.adapter.getItem(index))))) {
                vipCount++;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("zzm-log", "会员专属歌曲：" + vipCount);
        }
        // The title listener hears the counts before the edit-mode window is updated.
        notifyTitleCount(totalCount, selectedTotalCount, vipCount);
        if (this.fragment != null) {
            EditModeActivityInterface editModeActivity = getEditModeActivity();
            if (editModeActivity != null) {
                // The footer is added only when the window asks for one for this vip count, the
                // footer is not hidden, none is attached yet and a list delegate exists.
                if (editModeActivity.getEditModeWindow().needsFooter(vipCount) && !editModeActivity.getEditModeWindow().isFooterHidden() && this.footerView == null && this.recyclerViewDelegate != null) {
                    this.footerView = this.fragment.getLayoutInflater().inflate(R.layout.edit_bar_list_footer, null);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("zzm-log","recycleview EditModeDelegate add footer");
                    }
                    this.recyclerViewDelegate.addFooter(this.footerView);
                }
                // The window gets the vip and selected counts on every call, whether or not a
                // footer was added.
                editModeActivity.getEditModeWindow().updateVipCount(vipCount, selectedTotalCount);
                editModeActivity.getEditModeWindow().updateSelectedCount(selectedTotalCount);
            }
        }
    }

    /**
     * Forwards the three counts unchanged; does nothing when no listener is set.
     */
    public void notifyTitleCount(int totalCount, int selectedTotalCount, int vipCount) {
        if (this.titleCountListener != null) {
            this.titleCountListener.onTitleCountChanged(totalCount, selectedTotalCount, vipCount);
        }
    }
}

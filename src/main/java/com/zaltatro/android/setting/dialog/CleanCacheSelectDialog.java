/*
 * Shows a dialog with a vertical list of cache items, where tapping a row toggles its selection.
 * It also has a clean button that hands the item list to the caller's listener and closes the
 * dialog. The constructor builds the body at once, so showCacheItems can be called right after
 * construction. The adapter and the row click handler share the same CleanItem objects, whose
 * selection flags are changed in place.
 */
package com.zaltatro.android.setting.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import cleancache.CleanAdapter;
import cleancache.CleanItem;

import java.util.ArrayList;

public class CleanCacheSelectDialog extends ShareAdDialog {
    private View bodyView;
    private KGRecyclerView cacheRecycler;
    private CleanAdapter cacheAdapter;
    private Button cleanButton;

    private OnCleanClickListener cleanListener;

    /**
     * The listener may be null; the clean button then does nothing and the dialog stays open.
     */
    public CleanCacheSelectDialog(Context context, OnCleanClickListener listener) {
        super(context);
        cleanListener = listener;
        initViews();
    }

    @Override
    public View getDefaultTitleView() {
        View titleView = getWindow().getLayoutInflater()
                .inflate(R.layout.clean_cache_dialog_title_layout, null);

        return titleView;
    }

    private void initViews() {
        bodyView = getWindow().getLayoutInflater()
                .inflate(R.layout.clean_cache_dialog_body_layout, null);
        addBodyView(bodyView);
        cacheRecycler = (KGRecyclerView) bodyView.findViewById(R.ViewIdResources.clean_cache_recyclview);
        cacheAdapter = new CleanAdapter(getContext(), itemClickListener);
        cacheRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        cacheRecycler.setAdapter(cacheAdapter);
        cleanButton = (Button) bodyView.findViewById(R.ViewIdResources.clean_cache_btn);
        cleanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cleanListener != null && cacheAdapter != null) {
                    // The whole item list is passed, selected and unselected alike, so the
                    // listener must read each item's selection flag itself.
                    ArrayList<CleanItem> list = cacheAdapter.getItems();
                    cleanListener.onClean(list);
                    dismiss();
                }
            }
        });
    }

    /**
     * Replaces the adapter's items and redraws all rows; the constructor has already created the
     * adapter, so it is set by the time this runs.
     */
    public void showCacheItems(final ArrayList<CleanItem> list) {
        cacheAdapter.setItems(list);
        cacheAdapter.notifyDataSetChanged();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rows without a CleanItem tag are ignored.
            if (v.getTag() == null || !(v.getTag() instanceof CleanItem)) {
                return;
            }
            CleanItem item = (CleanItem) v.getTag();
            item.toggleSelected();
            // A type-0 item acts as a select-all row: after its own flag is toggled, every item is
            // selected or deselected to match it, so unchecking it clears all rows.
            if (item.getType() == 0) {
                if (item.isSelected()) {
                    cacheAdapter.selectAll();
                }
                else {
                    cacheAdapter.deselectAll();
                }
            }
            if (cacheAdapter != null) {
                cacheAdapter.notifyDataSetChanged();
            }
        }
    };

    public interface OnCleanClickListener {
        public void onClean(ArrayList<CleanItem> list);
    }
}

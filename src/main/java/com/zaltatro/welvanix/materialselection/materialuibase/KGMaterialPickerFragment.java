/*
 * Fragment that shows media in a GridView and narrows the list by a mode, picked by comparing
 * titleText with the picture or video title string resources. updateMediaList filters and
 * de-duplicates the incoming items, hands them to the adapter and switches between the grid and an
 * empty-state layout. A scroll listener pauses or resumes Glide loading and, near the end of the
 * grid, asks the hosting activity's view model to refresh the current group. Adapter callbacks for
 * clicks, selection limits and selection changes are routed to KGMaterialPickerActivity and its
 * mMaterialViewModel, so the host must be that activity. setTitleText should be called before
 * updateMediaList, and updateMediaList needs onViewCreated to have created mediaAdapter.
 */
package com.zaltatro.welvanix.materialselection.materialuibase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.materialUi.VeldaRioImagesSelectAdapter;
import com.zaltatro.sveditimpl.R;

import com.zaltatro.common.utils.CollectionUtils;
import logger.Logger2;

import java.util.ArrayList;
import java.util.List;

import materialpicker.MaterialFilter;
import materialpicker.PickerOptions;

import listener.MediaScrollListener;

public class KGMaterialPickerFragment extends Fragment implements VeldaRioImagesSelectAdapter.OnItemClickListener, VeldaRioImagesSelectAdapter.OnItemSelectedListener {

    private TextView emptyTextView;
    private View emptyLayout;
    private GridView gridView;
    public VeldaRioImagesSelectAdapter mediaAdapter;
    private String titleText;

    private long lastClickTime;

    /**
     * getContext here returns the activity, so this check needs the fragment to be attached.
     */
    private boolean isPictureMode(){
        if (TextUtils.equals(titleText,getContext().getResources().getString(R.string.picker_title_pic))) {
            return true;
        }
        return false;
    }

    private boolean isVideoMode(){
        if (TextUtils.equals(titleText,getContext().getResources().getString(R.string.picker_title_video))) {
            return true;
        }
        return false;
    }

    private void initEvent() {
        gridView.setOnScrollListener(new MediaScrollListener() {
            @Override
            public void handleScrollState(int scrollState) {
                // Image loads resume when a fling starts and pause while the finger drags the
                // grid.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Glide.with(KGMaterialPickerFragment.this).resumeRequests();
                }else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    Glide.with(KGMaterialPickerFragment.this).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Fires when fewer than 20 items remain past the visible window, e.g. total 100,
                // first 70, visible 12 leaves 18 and triggers a refresh; firstVisibleItem > 0
                // keeps it from firing while the top row is still showing, such as when the whole
                // list fits on screen.
                if ((totalItemCount - firstVisibleItem - visibleItemCount) < 20
                        && getActivity()!=null
                        && ((KGMaterialPickerActivity)getActivity()).mMaterialViewModel!=null
                        && firstVisibleItem > 0) {
                    //判断滚动到底部
                    Logger2.info("ljm-material","totalItemCount=" + totalItemCount + " firstVisibleItem=" + firstVisibleItem + " visibleItemCount=" + visibleItemCount);
                    ((KGMaterialPickerActivity) getActivity()).mMaterialViewModel.refreshCurrentGroup();
                }
            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view,scrollState);
            }
        });
    }

    protected VeldaRioImagesSelectAdapter createAdapter() {
        // Starts with an empty list; this fragment acts as both the click and the selection
        // listener, and single or multi selection comes from PickerOptions.
        return new VeldaRioImagesSelectAdapter(getActivity(), new ArrayList<>(), PickerOptions.getInstance().isSingleSelection(), this, this);
    }

    public void updateMediaList(List<MaterialItem> items) {
        List<MaterialItem> filterMaterialItems = new ArrayList<>();
        // Video mode keeps only non-null videos whose path is not yet kept, so a second item with
        // the same path is dropped; with zoom enabled, each item must also pass
        // PickerOptions.checkFilter.
        if (items != null && isVideoMode()) {
            for(int index = 0; index < items.size(); index++){
                MaterialItem item = items.get(index);
                if(item != null && item.isVideo()){
                    boolean findflag = false;
                    for(int i = 0; i < filterMaterialItems.size(); i++){
                        if(filterMaterialItems.get(i).getPath().equals(item.getPath())){
                            findflag = true;
                            break;
                        }
                    }
                    if(!findflag && !filterMaterialItems.contains(item)) {
                        if (PickerOptions.getInstance().isEnableZoom()) {
                            if (PickerOptions.getInstance().checkFilter(item)) {
                                filterMaterialItems.add(item);
                            }
                        } else {
                            filterMaterialItems.add(item);
                        }
                    }
                }
            }
        }else if (items != null && isPictureMode()){
            // Picture mode keeps non-null images and drops duplicates by equals only, not by path.
            for(int index = 0; index < items.size(); index++){
                MaterialItem item = items.get(index);
                if(item != null &&item.isImage() && !filterMaterialItems.contains(item)) {
                    filterMaterialItems.add(item);
                }
            }
        }else {
            // Any other title passes the incoming list through unchanged, including null.
            filterMaterialItems = items;
        }
        // The adapter gets the filtered list itself, so later changes to that list are visible to
        // the grid.
        mediaAdapter.setItems(filterMaterialItems);
        mediaAdapter.notifyDataSetChanged();
        boolean isEmpty = CollectionUtils.isEmpty(filterMaterialItems);
        // An empty result hides the grid and picks the empty message by the same mode checks used
        // for filtering.
        if (isEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            if (isVideoMode()) {
                emptyTextView.setText("未找到任何视频文件");
            }else if (isPictureMode()) {
                emptyTextView.setText("未找到任何图片文件");
            }else {
                emptyTextView.setText("未找到任何素材文件");
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        Logger2.debug("KGMaterialPickerFragment", "MediaDatasObserver--onChanged: filterMaterialItems is null ?= " + CollectionUtils.isEmpty(filterMaterialItems));
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }


    /**
     * The argument is ignored; this only redraws the adapter's current items.
     */
    public void onMediaChanged(List<MaterialItem> media) {
        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sv_picker_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) view.findViewById(R.id.sv_pick_medias_gridView);
        emptyLayout = view.findViewById(R.id.sv_pick_empty_layout);
        emptyTextView = (TextView) view.findViewById(R.id.sv_pick_tv_empty);
        mediaAdapter = createAdapter();
        // Column count comes from PickerOptions and is set before the adapter is attached.
        gridView.setNumColumns(PickerOptions.getInstance().getGridSpan());
        gridView.setAdapter(mediaAdapter);
        initEvent();
    }

    /**
     * Does nothing when there is no adapter or no items; otherwise each item flagged for removal
     * is reported through onSelectStateChanged(true, ...) and its flag is cleared so it is not
     * reported again.
     */
    public void removeMarkedItems() {
        if (mediaAdapter == null || mediaAdapter.getItems() == null || mediaAdapter.getItems().size() == 0) {
            return;
        }
        for (MaterialItem item : mediaAdapter.getItems()) {
            if (item.isRomve()) {
                onSelectStateChanged(true, item);
                item.setRomve(false);
            }
        }
    }

    @Override
    public boolean isMaterialSelectable(MaterialItem item) {
        // Returns false while the activity has no view model.
        return ((KGMaterialPickerActivity) getActivity()).mMaterialViewModel != null && ((KGMaterialPickerActivity) getActivity()).mMaterialViewModel.isSelectable(item);
    }

    /**
     * Overridden to return the hosting activity, which is null once the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onItemClick(int position, MaterialItem item) {
        // Clicks within 1000 ms of the last accepted click are ignored, e.g. clicks at 0 ms and
        // 800 ms handle only the first, and one at 1200 ms is accepted; only accepted clicks move
        // lastClickTime.
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = nowTime;
        if (((KGMaterialPickerActivity) getActivity()).mMaterialViewModel != null) {
            //  直接点击图片预览图片 选中逻辑
            Log.e("lina-1080p","onItemClick before isSelectable");
            // After the item passes MaterialFilter, keep-selection mode jumps straight to the
            // target activity with this item; otherwise a copy of the adapter list and the clicked
            // position are shared with the view model before the preview opens.
            if (MaterialFilter.checkFilters(getContext(), item)) {
                Log.e("lina-1080p","onItemClick after isSelectable");
                if (PickerOptions.getInstance().isKeepSelection()) {
                    ((KGMaterialPickerActivity) getActivity()).directJumpTargetActivity(item);
                } else {
                    ((KGMaterialPickerActivity) getActivity()).mMaterialViewModel.shareSelectionState(new ArrayList<>(mediaAdapter.getItems()), position);
                    ((KGMaterialPickerActivity) getActivity()).jumpPreviewActivity(false);
                }
            }
        }
    }

    @Override
    public int getSelectedIndex(MaterialItem item) {
        // Falls back to 0 when the activity has no view model.
        if (((KGMaterialPickerActivity) getActivity()).mMaterialViewModel != null) {
            return ((KGMaterialPickerActivity) getActivity()).mMaterialViewModel.indexOfItem(item);
        }
        return 0;
    }

    @Override
    public boolean trySelectedMore() {
        return ((KGMaterialPickerActivity) getActivity()).mMaterialViewModel != null && ((KGMaterialPickerActivity) getActivity()).mMaterialViewModel.canSelectMore();
    }


    @Override
    public void onSelectStateChanged(boolean isSelect, MaterialItem item) {
        KGMaterialPickerActivity act = ((KGMaterialPickerActivity) getActivity());
        // PickerOptions is notified of the change first, then the activity updates its selection
        // preview for the item.
        PickerOptions.getInstance().notifyAction(isSelect ? 3 : 2, null);
        act.onSelectMediaPreviewDelete(isSelect, item);
    }

}

/*
 * A horizontal list of CardLayout share-card models, built on KGRecyclerView. The constructor
 * creates a ShareMusicAdapter, and later calls push data, the select listener and the selected
 * position into it. Setting data also tells the listener whether anything is left to select.
 */
package com.zaltatro.android.musiccard.widgets;

import app.musiccard.CardLayout;
import app.sharecard2.ShareMusicAdapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaltatro.android.musiccard.ShareCardItemSelectListener;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.util.List;

public class ShareMusicModelRecyclerView extends KGRecyclerView {

    private ShareMusicAdapter adapter;
    private List<CardLayout> modelList;
    private ShareCardItemSelectListener selectListener;

    public ShareMusicModelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
        setIgnoreExtraArea(true);
        // Runs from the constructor while modelList and selectListener are still null, so the
        // adapter starts with neither. setModelDataList and setSelectListener supply them later.
        bindAdapter();
    }

    private void bindAdapter() {
        adapter = new ShareMusicAdapter(getContext(), modelList);
        adapter.setSelectListener(selectListener);
        setAdapter(adapter);

    }

    /**
     * Delegates to the adapter and returns 0 when there is none.
     */
    public int getItemCount() {
        if (adapter != null) {
            return adapter.getItemCount();
        }
        return 0;
    }

    /**
     * Turns off the left fading edge while the right edge keeps the default strength.
     */
    @Override
    protected float getLeftFadingEdgeStrength() {
        return 0;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return super.getRightFadingEdgeStrength();
    }


    /**
     * The adapter gets the same list object and a full refresh. The listener then receives false
     * for a null or empty list and true otherwise.
     */
    public void setModelDataList(List<CardLayout> data) {
        modelList = data;
        if (adapter != null) {
            adapter.setData(modelList);
            adapter.notifyDataSetChanged();
        }
        if (selectListener != null) {
            selectListener.onSelectChanged(!CollectionUtils.isEmpty(data));
        }
    }

    public void setSelectListener(ShareCardItemSelectListener listener) {
        this.selectListener = listener;
        if (adapter != null) {
            adapter.setSelectListener(listener);
        }
    }

    /**
     * Marks the position in the adapter and then scrolls to it. The scroll happens even if there
     * is no adapter.
     */
    public void setSelectPos(@IntRange(from = 0, to = Integer.MAX_VALUE) int selectPosition) {
        if (adapter != null) {
            adapter.setSelectedPosition(selectPosition, false);
        }
        scrollToPosition(selectPosition);
    }
}

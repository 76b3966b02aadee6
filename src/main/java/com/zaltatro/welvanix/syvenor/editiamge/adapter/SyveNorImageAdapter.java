package com.zaltatro.welvanix.syvenor.editiamge.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.common.adapter.BaseRecyclerAdapter2;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;

import java.io.File;
import java.util.List;

import app.filesystem.EditItemPathResolver;

/**
 * Horizontal strip of the images being edited (EditImagePanel): each row shows the image (its
 * rotated copy when there is one) with a delete mark in its corner. A tap on the row goes to the
 * item click listener, a tap on the mark to the ItemDeleteClickListener with the row's position.
 * The rows are built in code.
 */
public class SyveNorImageAdapter extends BaseRecyclerAdapter2<MaterialEditPlayerItem, SyveNorImageAdapter.ImageHolder> {

    private final Context context;
    private ItemDeleteClickListener itemDeleteClickListener;

    public SyveNorImageAdapter(Context context) {
        this.context = context;
    }

    public void setItemDeleteClickListener(ItemDeleteClickListener listener) {
        this.itemDeleteClickListener = listener;
    }

    public int getDataCount() {
        return dataList.size();
    }

    /** The adapter's own list (not a copy): callers reorder it in place. */
    public List<MaterialEditPlayerItem> getDataList() {
        return dataList;
    }

    /** Drops the row at index; an index out of range is ignored. */
    public void removeItem(int index) {
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        dataList.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, dataList.size() - index);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = SystemUtils.dip2px(64);
        int markSize = SystemUtils.dip2px(18);
        int gap = SystemUtils.dip2px(4);
        FrameLayout root = new FrameLayout(parent.getContext());
        RecyclerView.LayoutParams rootParams = new RecyclerView.LayoutParams(size, size);
        rootParams.setMargins(gap, 0, gap, 0);
        root.setLayoutParams(rootParams);
        ImageView cover = new ImageView(parent.getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView delete = new ImageView(parent.getContext());
        delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        root.addView(delete, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
        return new ImageHolder(root, cover, delete);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.onBindData(dataList.get(position));
    }

    public interface ItemDeleteClickListener {
        void onItemClick(int index);
    }

    class ImageHolder extends AbsRecyclerViewAdapter.ViewHolderBase<MaterialEditPlayerItem> {
        final ImageView cover;
        final ImageView delete;

        ImageHolder(View itemView, ImageView cover, ImageView delete) {
            super(itemView);
            this.cover = cover;
            this.delete = delete;
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemDeleteClickListener != null && itemPosition != RecyclerView.NO_POSITION) {
                        itemDeleteClickListener.onItemClick(itemPosition);
                    }
                }
            });
        }

        @Override
        public void onBindData(MaterialEditPlayerItem item) {
            String path = EditItemPathResolver.resolvePath(item);
            if (path == null || path.isEmpty()) {
                cover.setImageDrawable(null);
                return;
            }
            Glide.with(context).load(new File(path)).centerCrop().into(cover);
        }
    }
}

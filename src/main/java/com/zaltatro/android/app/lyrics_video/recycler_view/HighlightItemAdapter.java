/*
 * Abstract RecyclerView adapter that lists named items and keeps one of them selected. Each bound
 * row gets a border and a highlight color when its position equals selectedPosition. Tapping a row
 * selects it, redraws every row and informs the OnSelectListener. setSelectedPosition and setData
 * also redraw the whole list. Most methods first ask SwordProxy and skip their own body when it
 * reports the call as supported.
 */
package com.zaltatro.android.app.lyrics_video.recycler_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.app.lyrics_video.view.RoundCornerLayout;
import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public abstract class HighlightItemAdapter<T extends HighlightItemAdapter.Highlight> extends RecyclerView.Adapter<HighlightItemAdapter.ItemViewHolder> {
    protected List<T> items = new ArrayList<>(0);
    /**
     * Index into items. It starts at 0 and is never range-checked, so callers must keep it inside
     * the list for getSelectedItem to work.
     */
    private int selectedPosition;
    private OnSelectListener selectListener;

    public int getItemCount() {
        return items.size();
    }

    public T getSelectedItem() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 99497213861389L);
            if (swordProxyResult.isSupported) {
                return (T) swordProxyResult.result;
            }

        }

        // List.get throws IndexOutOfBoundsException here when items is empty or selectedPosition
        // is past its end.
        return items.get(selectedPosition);
    }

    public HighlightItemAdapter() {
    }

    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(holder, position, this, 99492918894092L).isSupported) {

            return;
        }

        // Every row except the selected one is drawn borderless, so only the selected row shows
        // the rounded border.
        holder.roundContainer.setBorderless(position != selectedPosition);
        holder.nameTextView.setText(items.get(position).getName());
        holder.nameTextView.setTextColor(holder.itemView.getResources().getColor(position == selectedPosition ? R.color.color_4eb2ff : android.R.color.white));

        // The click handler keeps the position from this bind. That stays correct because every
        // change to items or to the selection rebinds all rows through notifyDataSetChanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedPosition = position;
                // Redraws all rows, so the old selection loses its border and color and the new
                // one gains them.
                notifyDataSetChanged();
                if (selectListener != null) {
                    selectListener.onSelect(position, items.get(position));
                }

            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 99510098763784L).isSupported) {
            return;
        }
        selectListener = listener;
    }

    public void setSelectedPosition(int position) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 99501508828686L).isSupported) {
            return;
        }
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public void setData(List<T> newItems) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(newItems, this, 99505803795983L).isSupported) {
            return;
        }
        // Stores the caller's list itself rather than a copy. selectedPosition is left unchanged
        // and may now point past the end of a shorter list.
        this.items = newItems;
        this.notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView picImageView;
        public RoundCornerLayout roundContainer;
        public TextView nameTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.roundContainer = itemView.findViewById(com.zaltatro.android.R.ViewIdResources.round_container);
            this.picImageView = itemView.findViewById(com.zaltatro.android.R.ViewIdResources.pic_image_view);
            this.nameTextView = itemView.findViewById(com.zaltatro.android.R.ViewIdResources.name_text_view);

        }


    }

    public interface OnSelectListener<T extends Highlight> {
        void onSelect(int position, T item);

    }


    public interface Highlight {
        String getName();

    }

}

/*
 * Adapter for the category tag strip. Each tag is drawn as selected or normal by comparing its id
 * with selectedTableId. A click updates that id, tells the registered callback and redraws the
 * whole list. setTables only replaces the data; it does not refresh the list.
 */
package com.zaltatro.android.share.dynamic.ui.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.util.ArrayList;

import cyrolix.TemplateTag;

/**
 * Description: 动态分享分类标签的adapter
 */
public class SolraFenTableAdapter extends KGRecyclerView.Adapter implements KGRecyclerView.OnItemClickListener {

    private Context context;
    /**
     * Defaults to 0, so a tag whose id is 0 is drawn selected before anything has been chosen.
     */
    private int selectedTableId;

    private ArrayList<TemplateTag> tables;

    private ChangeTableCall changeCallback;

    public interface ChangeTableCall {

        void onTableSelected(TemplateTag item);

    }

    public SolraFenTableAdapter(Context context) {
        this.context = context;
        tables = new ArrayList<>();
    }

    /**
     * Copies the given items into the adapter's own list but does not notify, so rows change only
     * on the next refresh.
     */
    public void setTables(ArrayList<TemplateTag> tables) {
        this.tables.clear();
        this.tables.addAll(tables);
    }

    public void setSelectedTableId(int selectedTableId) {
        // Skips the redraw when the id is unchanged. Setting the same id right after setTables
        // therefore does not show the new tags.
        if (this.selectedTableId == selectedTableId)
            return;
        this.selectedTableId = selectedTableId;
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(KGRecyclerView parent, View view, int position, long id) {

        // Out-of-range positions are ignored. The selection changes only when a callback is
        // registered, and the list is redrawn either way.
        if (position >= 0 && position < tables.size()) {
            if (changeCallback != null) {
                TemplateTag item = tables.get(position);
                selectedTableId = item.getId();
                changeCallback.onTableSelected(item);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return tables.size();
    }

    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder viewHolder, int position) {
        // The holder reads its tag from the tables list by position, so the data argument is
        // unused.
        viewHolder.refresh(null, position);
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new TableViewHolder(LayoutInflater.from(context).inflate(R.layout.kg_dynamic_share_table_item, null));
    }

    public void setChangeCallback(ChangeTableCall changeCallback) {
        this.changeCallback = changeCallback;
    }

    private class TableViewHolder extends KGRecyclerView.ViewHolder {

        private TextView nameView;

        public TableViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.ViewIdResources.kg_dynamic_share_table_name);
        }

        /**
         * Resets the background and text colour on every bind, because recycled holders keep
         * whatever the previous tag set.
         */
        @Override
        public void refresh(Object o, int position) {

            TemplateTag item = tables.get(position);

            if (item.getId() == selectedTableId) {
                nameView.setBackgroundResource(R.drawable.kg_dynamic_share_lable_select_bg_drawable);
                nameView.setTextColor(SolraFenTableAdapter.this.context.getResources().getColor(R.color.kg_dynamic_share_lable_select_text_color));
            } else {
                nameView.setBackgroundResource(R.drawable.kg_dynamic_share_lable_normal_bg_drawable);
                nameView.setTextColor(SolraFenTableAdapter.this.context.getResources().getColor(R.color.kg_dynamic_share_lable_normal_text_color));
            }
            nameView.setText(item.getName());

        }
    }
}

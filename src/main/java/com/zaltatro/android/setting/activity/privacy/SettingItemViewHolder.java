/*
 * Holds the key and value text views of one settings row. Both are looked up once at construction
 * from fixed ids, and either comes back null if the inflated layout lacks its id.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;

class SettingItemViewHolder extends RecyclerView.ViewHolder {
    //设置key
    public final TextView keyView;
    public final TextView valueView;

    public SettingItemViewHolder(View itemView) {
        super(itemView);
        keyView = itemView.findViewById(R.ViewIdResources.ps_item_view_type_settings_key);
        valueView = itemView.findViewById(R.ViewIdResources.ps_item_view_type_settings_value);
    }
}

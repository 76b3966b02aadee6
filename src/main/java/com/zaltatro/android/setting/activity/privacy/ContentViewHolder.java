package com.zaltatro.android.setting.activity.privacy;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;

import javax.annotation.Nullable;

/**
 * 文本内容的ViewHolder
 */
class ContentViewHolder extends RecyclerView.ViewHolder {
    public final TextView contentView;
    @Nullable
    public final TextView content2View;

    /**
     * findViewById yields null when the layout has no R.ViewIdResources.content2, which is why content2View is
     * nullable and must be checked.
     */
    public ContentViewHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.ViewIdResources.content);
        content2View = itemView.findViewById(R.ViewIdResources.content2);
    }
}

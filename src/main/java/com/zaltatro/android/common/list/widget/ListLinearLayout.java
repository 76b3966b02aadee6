/*
 * Linear layout that turns clicks on its direct children into positional item clicks. A click that
 * reaches onClick is converted to the child's index, and that index is forwarded to the registered
 * listener when one is set.
 */
package com.zaltatro.android.common.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ListLinearLayout extends KGUILinearLayout implements View.OnClickListener {
    private List<Object> mItems = new ArrayList<>();
    private List<Object> mBackupItems = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public ListLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // indexOfChild returns -1 when v is not a direct child, and that -1 reaches the listener
        // unchanged.
        int position = indexOfChild(v);
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(position);
        }
    }

    public void setAdapter(ViewHolderAdapter adapter) {
        throw null;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public static abstract class ViewHolderAdapter<VH> {
    }

    /**
     * Receives the zero-based child index of the clicked view, or -1 as described in onClick.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);
    }

}

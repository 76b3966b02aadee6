/*
 * Reuses the chat emoticon grid adapter but resizes every cell so four rows, separated by three
 * gaps of 7 dp, fill the parent's height.
 */
package emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zaltatro.android.app.msgchat.adapter.ChatEmoticonGridViewAdapter;
import com.zaltatro.common.utils.SystemUtils;

import app.model8.LabeledIndex;

import java.util.ArrayList;

public class EmoticonGridAdapter extends ChatEmoticonGridViewAdapter {
    private static final int spacing = SystemUtils.dipToPx(7.0f);

    public EmoticonGridAdapter(Context context, ArrayList<LabeledIndex> datas, ItemClickListener listener) {
        super(context, datas, listener);
    }

    private void resizeItem(ViewGroup parent, View itemView) {
        // Example: with a 400 px parent and spacing of 21 px, (400 - 63) / 4 = 84 px per row;
        // integer division drops any remainder.
        int itemHeight = (parent.getHeight() - spacing * 3) / 4;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams == null) {
            // A view with no layout params gets AbsListView params matching the column width;
            // otherwise only the height is changed.
            layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        } else {
            layoutParams.height = itemHeight;
        }
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        View v = super.getView(position, itemView, parent);
        resizeItem(parent, v);
        return v;
    }
}

/*
 * An emoticon pager created with null data and false, whose pages use EmoticonGridAdapter so cells
 * stretch to fill four rows.
 */
package emoji;

import android.content.Context;

import com.zaltatro.android.app.msgchat.adapter.ChatEmoticonGridViewAdapter;
import com.zaltatro.android.app.msgchat.adapter.EmoticonPagerAdapter;

import app.model8.LabeledIndex;

import java.util.ArrayList;

public class EmoticonPanelAdapter extends EmoticonPagerAdapter {
    public EmoticonPanelAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    public ChatEmoticonGridViewAdapter createGridAdapter(ArrayList<LabeledIndex> datas) {
        // Passes this pager as the grid's item click listener.
        return new EmoticonGridAdapter(context, datas, this);
    }
}

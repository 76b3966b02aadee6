/*
 * Builds the emoji layout for one group only when it is first needed, and keeps it until `release`
 * drops it. The click listener is handed to the layout only at creation, so
 * `setOnEmojiClickListener2` must run before the first `getView` call. The layout opens at
 * `position`, which starts at 0.
 */
package com.zaltatro.modulecmt.impl.ui.emoji;

import android.content.Context;
import android.view.View;

public class EmojiGroupHolder {

    private Context context;
    private EmojiSingleGroupLayout layout;
    public EmojiGroupEntity group;
    private int position = 0;
    /**
     * Read only inside `getView`'s creation branch, so a listener set after the layout exists
     * never reaches it.
     */
    EmojiBoundWrapper.OnEmojiClickListener clickListener;

    public EmojiGroupHolder(Context context, EmojiGroupEntity group) {
        this.context = context;
        this.group = group;

    }

    public View getView() {
        // The first call builds and binds the layout. Later calls return the same instance until
        // `release` clears it.
        if (layout == null) {
            layout = new EmojiSingleGroupLayout(context);
            layout.setOnEmojiClickListener(clickListener);
            layout.bindGroup(group);
            layout.setCurrentPage(position, true);
        }
        return layout;
    }

    /**
     * After this, `getView` builds a fresh layout, bound to the same group and to the current
     * listener.
     */
    public void release() {
        if (layout != null) {
            layout.release();
            layout = null;
        }
    }

    public void setOnEmojiClickListener2(EmojiBoundWrapper.OnEmojiClickListener clickListener) {
        this.clickListener = clickListener;
    }

}

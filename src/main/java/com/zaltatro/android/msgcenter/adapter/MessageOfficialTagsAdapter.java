package com.zaltatro.android.msgcenter.adapter;

import android.content.Context;

/**
 * Rows of one official tag's messages (MessageOfficialTagsFragment): the same message rows as the
 * message list page, title and first message line, with taps going to the item click listener.
 */
public class MessageOfficialTagsAdapter extends MessageListAdapter {

    public MessageOfficialTagsAdapter(Context context) {
        super(context);
    }
}

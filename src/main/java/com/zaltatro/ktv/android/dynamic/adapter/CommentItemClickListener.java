package com.zaltatro.ktv.android.dynamic.adapter;

import android.view.View;

import com.zaltatro.dto.sing.opus.CommentData;

/**
 * A tap (or long press) on one comment row of a feed item.
 */
public interface CommentItemClickListener {
    void onCommentClick(View view, CommentData data, int index);
}

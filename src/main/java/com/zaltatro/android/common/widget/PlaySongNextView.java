/*
 * Frame layout that inflates its content from the view_song_play_next layout and keeps a reference
 * to the icon view inside it.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;

public class PlaySongNextView extends FrameLayout {

    private KGUIImageView iconView;

    public PlaySongNextView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PlaySongNextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlaySongNextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor ends here, so the layout is inflated once whichever constructor is used;
     * attaching to this view makes findViewById search the inflated children.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_song_play_next, this, true);
        iconView = (KGUIImageView) findViewById(R.id.audio_item_icon);
    }
}

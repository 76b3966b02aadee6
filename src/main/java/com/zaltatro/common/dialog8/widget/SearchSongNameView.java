/*
 * Shows a song name and a singer name side by side and splits the free width between them when
 * everything does not fit. The constructors inflate the child layout and attach click handlers
 * that report either name to the OnNameClickListener set through setOnNameClickListener. The
 * listener is read when a click happens, so it can be set or replaced after construction. On each
 * measure pass the children are first measured at natural size, then max widths are written to the
 * two name layouts, and only then does the parent measure run, so those caps shape the final
 * layout.
 */
package com.zaltatro.common.dialog8.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SearchSongNameView extends BaseSearchSongNameView {

    private MaxWidthLinearLayout songNameLayout;
    private MaxWidthLinearLayout singerNameLayout;
    private TextView songNameView;
    private TextView singerNameView;
    private OnNameClickListener nameClickListener;

    public SearchSongNameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchSongNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // When the switch is set and the proxy call reports support, the method returns before
        // inflating, and every view field stays null.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 496481040802347L).isSupported) {
            return;
        }
        View.inflate(getContext(), R.layout.layout_search_song_view, this); // 布局文件
        songNameLayout= (MaxWidthLinearLayout) findViewById(R.id.layout_song_name);
        singerNameLayout = (MaxWidthLinearLayout) findViewById(R.id.layout_singer_name);
        songNameView = (TextView) findViewById(R.id.text_view_song_name);
        singerNameView = (TextView) findViewById(R.id.text_view_singer_name);
        singerNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameClickListener != null) {
                    // A click on the singer area passes the singer text to onNameLongClick.
                    nameClickListener.onNameLongClick(singerNameView.getText().toString());
                }
            }
        });
        songNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameClickListener != null) {
                    String songNameWithSufStr = songNameView.getText().toString();
                    // A String tag is treated as a suffix and cut off the displayed text, so text
                    // "Hello (Live)" with tag " (Live)" gives "Hello". Any other tag gives an
                    // empty suffix, and since every string ends with "", the text passes through
                    // unchanged.
                    String sufStr = songNameView.getTag() instanceof String ? (String) songNameView.getTag() : "";
                    if (songNameWithSufStr.endsWith(sufStr)) {
                        songNameWithSufStr = songNameWithSufStr.substring(0, songNameWithSufStr.length() - sufStr.length());
                    }
                    String songName = songNameWithSufStr;
                    nameClickListener.onNameClick(songName);
                }
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Both caps are reset before measuring, so the caps worked out below start from the same
        // value on every pass instead of carrying over from the last one.
        songNameLayout.setMaxWidth(-1);
        singerNameLayout.setMaxWidth(-1);

        // 计算子item总宽度和非名字区域item总宽度
        int totalWidth = 0;
        int otherItemTotalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                // A measure spec of 0 is UNSPECIFIED with size 0, so each child reports its
                // natural width. Null children are left out of both sums.
                child.measure(0, 0);
                if (child.getId() != R.id.layout_song_name &&
                        child.getId() != R.id.layout_singer_name) {
                    otherItemTotalWidth += child.getMeasuredWidth();
                }
                totalWidth += child.getMeasuredWidth();
            }
        }

        // Caps are only set when the children overflow. leaveWidth is what the two names may
        // share. Example: parent 300, others 60, song 80, singer 200 gives a total of 340 and a
        // leaveWidth of 240. Since 80 < 120, the song area is capped at the song text width plus
        // 10dp, and the singer gets 240 minus that text width.
        if (totalWidth > parentWidth) {
            // 计算歌名区域最大宽度和歌手区域最大宽度
            int leaveWidth = parentWidth - otherItemTotalWidth;
            if (songNameLayout.getMeasuredWidth() < leaveWidth * 0.5f) {
                songNameLayout.setMaxWidth(songNameView.getMeasuredWidth() + SystemUtils.dipToPx(10.0F));
                singerNameLayout.setMaxWidth(leaveWidth - songNameView.getMeasuredWidth());
            } else if (singerNameLayout.getMeasuredWidth() < leaveWidth * 0.5f) {
                singerNameLayout.setMaxWidth(singerNameLayout.getMeasuredWidth());
                songNameLayout.setMaxWidth(leaveWidth - singerNameLayout.getMeasuredWidth());
            } else {
                // Both names are at least half of leaveWidth, so each gets half, truncated to int:
                // 120 and 120 for 240.
                singerNameLayout.setMaxWidth((int) (leaveWidth * 0.5f));
                songNameLayout.setMaxWidth((int) (leaveWidth * 0.5f));
            }
        }

        DebugLog.logErrorPair("totalWidth", "totalWidth " + parentWidth + " " + totalWidth);
        // The parent measure runs after the caps are set, so the name layouts are measured again
        // under them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setOnNameClickListener(OnNameClickListener nameClickListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(nameClickListener, this, 496476745835050L).isSupported) {
            return;
        }
        this.nameClickListener = nameClickListener;
    }

}

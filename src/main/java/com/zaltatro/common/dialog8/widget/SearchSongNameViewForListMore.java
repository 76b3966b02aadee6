/*
 * Stacks a song name and a singer name vertically, with an optional digital album tag. Width caps
 * come from the screen width, not from measurement. The constructor sets caps on both name text
 * views once, and setupDigitalAlbumTag later recomputes only the singer cap depending on whether
 * the tag is shown. Clicks on either name area go to the listener set through
 * setOnNameClickListener, and the song name first has a suffix kept in the view's tag stripped
 * off.
 */
package com.zaltatro.common.dialog8.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/*
更多面板歌手名和歌名布局View
 */
public class SearchSongNameViewForListMore extends BaseSearchSongNameView {

    private MaxWidthLinearLayout songNameLayout;
    private MaxWidthLinearLayout singerNameLayout;
    private TextView songNameView;
    private TextView singerNameView;
    /**
     * Found by id after inflation. It stays null if the layout has no such view, and then
     * setupDigitalAlbumTag changes nothing.
     */
    private View digitalAlbumTagView = null;//数字专辑标签

    private OnNameClickListener nameClickListener;

    public SearchSongNameViewForListMore(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchSongNameViewForListMore(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 496528285443118L).isSupported) {
            return;
        }
        // Vertical orientation places the inflated children one below another.
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(getContext(), R.layout.layout_search_song_view_for_listmore, this); // 布局文件
        songNameLayout= (MaxWidthLinearLayout) findViewById(R.id.layout_song_name);
        singerNameLayout = (MaxWidthLinearLayout) findViewById(R.id.layout_singer_name);
        songNameView = (TextView) findViewById(R.id.text_view_song_name);
        singerNameView = (TextView) findViewById(R.id.text_view_singer_name);
        digitalAlbumTagView = findViewById(R.id.digital_album_tag);

        //宽度最大限制参照歌手名限制处理

        int parentWidth = SystemUtils.getContextScreenWidth(getContext());//total width
        int xpadding = SystemUtils.dipToPx(15.0F);
        int funIconWidth = SystemUtils.dipToPx(44.0F);
        int funIconmarginEnd = SystemUtils.dipToPx(6.0F);
        int rightPadding = SystemUtils.dipToPx(11.0F);
        int arrowWidth = SystemUtils.dipToPx(26.0F);
        int singerTagWidth = SystemUtils.dipToPx(34.0F);

        // The dp constants are converted to pixels for the current density. leaveWidth is the
        // screen width minus the horizontal padding, the function icon and its end margin.
        int leaveWidth = parentWidth - xpadding - funIconWidth - funIconmarginEnd;

        //歌名限制 去除标签、右间距、右箭头宽度
        int songNameMaxWidth = leaveWidth - singerTagWidth - rightPadding - arrowWidth;
        // A non-positive result, which a very narrow screen can produce, leaves the text view's
        // existing max width as it was.
        if(songNameMaxWidth>0) {
            songNameView.setMaxWidth(songNameMaxWidth);
        }
        //歌手限制
        int singerMaxWidth = leaveWidth - rightPadding - arrowWidth;
        if(singerMaxWidth>0) {
            singerNameView.setMaxWidth(singerMaxWidth);
        }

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
                    // A String tag is cut off the end of the song text. Any other tag gives an
                    // empty suffix, and the text passes through unchanged.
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

    private void adjustSingerNameMaxWidth(boolean showDigitalAlbumTag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(showDigitalAlbumTag, this, 496536875378216L).isSupported) {
            return;
        }

        //重新计算歌手名最大宽度，显示数字专辑标签时再减去标签宽度
        int parentWidth = SystemUtils.getContextScreenWidth(getContext());//total width
        int xpadding = SystemUtils.dipToPx(15.0F);
        int funIconWidth = SystemUtils.dipToPx(44.0F);
        int funIconmarginEnd = SystemUtils.dipToPx(6.0F);
        int rightPadding = SystemUtils.dipToPx(11.0F);
        int arrowWidth = SystemUtils.dipToPx(26.0F);
        int digitalTagWidth = SystemUtils.dipToPx(40.0F);

        // Right padding and arrow width are subtracted right away. Without the tag this matches
        // the constructor's singer cap: 258dp on a 360dp screen, or 218dp once the 40dp tag is
        // removed.
        int leaveWidth = parentWidth - xpadding - funIconWidth - funIconmarginEnd - rightPadding - arrowWidth;
        if(showDigitalAlbumTag){//是否显示数字专辑标签
            leaveWidth = leaveWidth - digitalTagWidth;
        }

        // Non-positive widths are skipped, and the previous cap stays in place.
        if(leaveWidth>0) {
            singerNameView.setMaxWidth(leaveWidth);
        }
    }

    @Override
    public void setOnNameClickListener(OnNameClickListener nameClickListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(nameClickListener, this, 496523990475821L).isSupported) {
            return;
        }
        this.nameClickListener = nameClickListener;
    }

    @Override
    public void setupDigitalAlbumTag(boolean showTag){ //设置数字专辑标签
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(showTag, this, 496532580410415L).isSupported) {
            return;
        }
        // With no tag view, neither the visibility nor the singer cap changes. The song cap set in
        // the constructor is never touched here.
        if (digitalAlbumTagView!=null) {
            digitalAlbumTagView.setVisibility(showTag ? VISIBLE : GONE);
            adjustSingerNameMaxWidth(showTag);
        }
    }

}

/*
 * LinearLayout holding two PlaylistTagView tags inflated from a layout, with setters for a
 * rank-label listener, edit mode, a skin-label flag and an icon color. setSearchTagInfo and
 * hideTagsForWidth both set the two tags to GONE. hideTagsForWidth returns -1, and getContentDes
 * returns an empty string. getSearchTagSkinColor chooses the tag color: the stored icon color when
 * skinLabel is set, a fixed color for night, default or light skins, and the skin's GRADIENT_COLOR
 * otherwise. When switches2 is set, every public method first offers the call to SwordProxy.
 */
package com.zaltatro.android.common.uikit.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.android.R.ViewIdResources;
import com.zaltatro.common.widget.PlaylistTagView;
import com.zaltatro.framework.netmusic.search.entity.SearchEntityStub;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

import skin.custom.SkinManager;

public class SearchTagView extends LinearLayout {

    /**
     * Set by initViews from the inflated layout. Both are hidden by setSearchTagInfo and
     * hideTagsForWidth.
     */
    private PlaylistTagView firstTagView, secondTagView;
    /**
     * When true, getSearchTagSkinColor returns skinColorForIcon without looking at the skin.
     */
    private boolean skinLabel = false;
    private OnRankLabelClick rankLabelClickListener;
    private boolean editMode;
    /**
     * Stays 0 until setSKinColorForIcon is called, so with skinLabel on and no color set, the
     * returned color is 0 (fully transparent ARGB).
     */
    private int skinColorForIcon;

    public SearchTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 111759344138260L).isSupported) {
                return;
            }
        }
        // Inflating with this as root attaches the tag layout's views under this view, so both ids
        // can be found next.
        inflate(getContext(), R.layout.layout_custom_search_tag, this);
        firstTagView = (PlaylistTagView) findViewById(ViewIdResources.search_tag_first);
        secondTagView = (PlaylistTagView) findViewById(ViewIdResources.search_tag_second);
    }

    private int getSearchTagSkinColor() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult dispatch = SwordProxy.proxy0Arg(this, 111793703877140L);
            if (dispatch.isSupported) {
                return ((int) dispatch.result);
            }

        }
        // skinLabel is checked first, so a caller-set icon color wins over night mode and every
        // skin.
        if (skinLabel) {
            return skinColorForIcon;
        }
        // Night, default and light skins share one fixed color. Any other skin takes
        // GRADIENT_COLOR from SkinManager.
        if (NightModeUtils.isNightMode() || NightModeUtils.isDefaultSkin() || NightModeUtils.isLightSkin()) {
            return Color.parseColor("#FFFF6800");
        } else {
            return SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR);
        }
    }

    /**
     * 根据可用宽度处理标签显示，当前隐藏全部标签
     *
     * @param totalWidth 可用宽度（总宽度减去其他子控件所占宽度）
     * @return 标签所占宽度，当前固定返回-1
     */
    public int hideTagsForWidth(int totalWidth) {

        if (SwordSwitches.switches2 != null) {
            SwordProxyResult dispatch = SwordProxy.proxy1Arg(totalWidth, this, 111776524007952L);
            if (dispatch.isSupported) {
                return ((int) dispatch.result);
            }

        }
        // totalWidth does not affect the outcome: both tags are hidden whatever width is passed.
        firstTagView.setVisibility(GONE);
        secondTagView.setVisibility(GONE);
        // A non-positive result makes SearchThirdLineContentLayout set this whole view to GONE.
        return -1;
    }


    public String getContentDes() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult dispatch = SwordProxy.proxy0Arg(this, 111802293811734L);
            if (dispatch.isSupported) {
                return ((String) dispatch.result);
            }

        }
        // Without a proxy result, callers get an empty string, never null.
        return "";
    }

    public void setEditMode(boolean editMode) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(editMode, this, 111763639105557L).isSupported) {
                return;
            }
        }
        // Only stored. Changing it does not redraw the tags.
        this.editMode = editMode;
    }

    public void setOnRankLabelClick(OnRankLabelClick clickListener) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(clickListener, this, 111767934072854L).isSupported) {
                return;
            }
        }
        this.rankLabelClickListener = clickListener;
    }

    public void setSKinColorForIcon(int skinColor) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(skinColor, this, 111810883746832L).isSupported) {
                return;
            }
        }
        // Read only by getSearchTagSkinColor, and only while skinLabel is true.
        this.skinColorForIcon = skinColor;
    }

    public void setSearchTagInfo(SearchEntityStub searchTagInfo) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(searchTagInfo, this, 111772229040151L).isSupported) {
                return;
            }
        }
        firstTagView.setVisibility(GONE);
        secondTagView.setVisibility(GONE);
    }

    public void setSkinLabel(boolean skinLabel) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(skinLabel, this, 111806588779031L).isSupported) {
                return;
            }
        }
        // Switches getSearchTagSkinColor between the stored icon color and the skin-based color.
        this.skinLabel = skinLabel;
    }

    /**
     * Empty interface. setOnRankLabelClick accepts any implementation, or null.
     */
    public interface OnRankLabelClick {


    }
}

/*
 * Linear layout that sets its own visibility, and that of six children, from a VIP type, a music
 * type and a showVipPanel flag. Children 0–2 form the VIP slot, shown for SVIP, for other VIP, or
 * for no VIP. Children 3–5 form the music slot, shown for special music, regular music, or none.
 * setTypes stores the three values and calls updateVisibility, which hides the layout when neither
 * type is valid unless showVipPanel asks for the two "none" children. The rules are: VIP is 1–4 or
 * 6, SVIP is 6, valid music is 1–4, and special music is above 2.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VipMusicImageLayout extends LinearLayout {
    private int vipType = 0;// VIP类型
    private int musicType = 0;// 音乐类型
    /**
     * Only consulted when neither type is valid.
     */
    private boolean showVipPanel = false;// 是否显示开通VIP面板

    public VipMusicImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With 0, 0 and false, only the branch that hides the layout runs, so no child is read
        // before children exist.
        setTypes(0, 0, false);
    }

    public VipMusicImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTypes(0, 0, false);
    }

    /**
     * Needs at least six children whenever a type is valid or showVipPanel is true. getChildAt
     * returns null for a missing index, and the following setVisibility call would then throw.
     */
    public void setTypes(int vipType, int musicType, boolean showVipPanel) {
        if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy3Arg(vipType, musicType, showVipPanel,
                        this, 417092864119855L).isSupported) {
            return;
        }
        this.vipType = vipType;
        this.musicType = musicType;
        this.showVipPanel = showVipPanel;

        this.updateVisibility();
    }

    private boolean isMusicTypeValid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 417122928891438L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return musicType > 0 && musicType < 5;
    }

    private boolean isSvip() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 417110043989547L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return vipType == 6;
    }

    private boolean isVipValid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 417114338956844L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (vipType > 0 && vipType < 5) || vipType == 6;
    }

    private boolean isSpecialMusic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 417118633924141L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return musicType > 2;
    }

    private void updateVisibility() {
        if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy0Arg(this, 417097159087656L).isSupported) {
            return;
        }
        // Each valid category shows its own child, and the other slot falls back to its "none"
        // child. For example, vipType 6 with musicType 0 shows children 0 and 5.
        if (isVipValid() || isMusicTypeValid()) {
            this.setVisibility(View.VISIBLE);
            updateVipChildren();
            updateMusicChildren();
        } else {
            // With neither type valid, showVipPanel shows the "none" children 2 and 5 instead of
            // hiding the layout.
            if (showVipPanel) {
                this.setVisibility(View.VISIBLE);
                getChildAt(0).setVisibility(View.GONE);
                getChildAt(1).setVisibility(View.GONE);
                getChildAt(2).setVisibility(View.VISIBLE);

                getChildAt(3).setVisibility(View.GONE);
                getChildAt(4).setVisibility(View.GONE);
                getChildAt(5).setVisibility(View.VISIBLE);
            } else {
                this.setVisibility(View.GONE);
            }
        }
    }

    private void updateMusicChildren() {
        if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy0Arg(this, 417105749022250L).isSupported) {
            return;
        }
        View viewSF = getChildAt(3);
        View viewF = getChildAt(4);
        View viewE = getChildAt(5);
        if (!isMusicTypeValid()) {
            viewSF.setVisibility(View.GONE);
            viewF.setVisibility(View.GONE);
            viewE.setVisibility(View.VISIBLE);
        } else {
            // Music types 3 and 4 show child 3; types 1 and 2 show child 4.
            if (isSpecialMusic()) {
                viewSF.setVisibility(View.VISIBLE);
                viewF.setVisibility(View.GONE);
                viewE.setVisibility(View.GONE);
            } else if (isMusicTypeValid()) {
                viewSF.setVisibility(View.GONE);
                viewF.setVisibility(View.VISIBLE);
                viewE.setVisibility(View.GONE);
            }
        }
    }

    private void updateVipChildren() {
        if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy0Arg(this, 417101454054953L).isSupported) {
            return;
        }
        View viewS = getChildAt(0);
        View viewF = getChildAt(1);
        View viewE = getChildAt(2);
        if (!isVipValid()) {
            viewS.setVisibility(View.GONE);
            viewF.setVisibility(View.GONE);
            viewE.setVisibility(View.VISIBLE);
        } else {
            // vipType 6 shows child 0; types 1–4 show child 1.
            if (isSvip()) {
                viewS.setVisibility(View.VISIBLE);
                viewF.setVisibility(View.GONE);
                viewE.setVisibility(View.GONE);
            } else if (isVipValid()) {
                viewS.setVisibility(View.GONE);
                viewF.setVisibility(View.VISIBLE);
                viewE.setVisibility(View.GONE);
            }
        }
    }
}

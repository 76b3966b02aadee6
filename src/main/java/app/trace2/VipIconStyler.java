/*
 * Styles a VIP quality-icon group inside a view. It looks up the super-VIP icon, VIP icon,
 * music-pack icon and super-privilege label by id, sets the three images from VipIconHelper, then
 * shows or hides the parts according to a style type from 0 to 4. Three helpers tint icons or the
 * privilege label from the current skin, using NightModeUtils and SkinManager. Each public method
 * stops early when switches4 is set and SwordProxy reports support.
 */
package app.trace2;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;

import nightmode.NightModeUtils;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VipIconStyler {

    public static void applyVipIconStyle(View view,
                                         @IntRange(from = Long.MIN_VALUE) int styleType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(view, styleType, null, 369530397111333L).isSupported) {
            return;
        }
        // Passes true, so the root view is shown for every visible style.
        applyVipIconStyleFull(view, styleType, true);
    }

    public static void applyVipIconStyleFull(View view, @IntRange(from = Long.MIN_VALUE) int styleType,
                                             boolean bshowRoot) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(view, styleType, bshowRoot, null, 369534692078630L).isSupported) {
            return;
        }

        // The view must contain all four ids, since the results are used below without null
        // checks.
        ImageView mSuperVip = (ImageView) view.findViewById(R.id.kg_quality_ssvip_icon);
        ImageView mVip = (ImageView) view.findViewById(R.id.kg_quality_svip_icon);
        ImageView mPac = (ImageView) view.findViewById(R.id.kg_quality_music_pac_icon);
        TextView mSuperPrivilege = (TextView) view.findViewById(R.id.kg_quality_ssvip_privilege);

        mSuperVip.setImageResource(VipIconHelper.getSsignVipIcon());
        mVip.setImageResource(VipIconHelper.getSignVipIcon());
        mPac.setImageResource(VipIconHelper.getSignMusicPacIcon());

        // The label is hidden on every call and shown again only for style 3, so a view reused
        // with another style does not keep it.
        PlayerUtils.hideViews(mSuperPrivilege);

        // Style 1, and any value outside 0-4, hides the whole view. Style 0 shows the VIP and pack
        // icons, and style 2 shows only the VIP icon; in both, the super-VIP icon follows
        // isAllowSSvipConfig. Style 3 shows the super-VIP icon with its label, and style 4 shows
        // the super-VIP icon alone.
        if (styleType == 1) {
            PlayerUtils.hideViews(view);
        } else if (styleType == 0) {
            // When bshowRoot is false, the root keeps its current visibility and only the children
            // change.
            if (bshowRoot)
                PlayerUtils.showViews(view);
            PlayerUtils.showViews(mVip, mPac);
            PlayerUtils.setViewsShownOrHidden(VipIdentityUtils.isAllowSSvipConfig(), mSuperVip);
        } else if (styleType == 2) {
            if (bshowRoot)
                PlayerUtils.showViews(view);
            PlayerUtils.hideViews(mPac);
            PlayerUtils.showViews(mVip);
            PlayerUtils.setViewsShownOrHidden(VipIdentityUtils.isAllowSSvipConfig(), mSuperVip);
        } else if (styleType == 3) {
            if (bshowRoot)
                PlayerUtils.showViews(view);
            PlayerUtils.hideViews(mVip, mPac);
            PlayerUtils.showViews(mSuperVip, mSuperPrivilege);
            // The label's colours are applied after it has been made visible.
            applyPrivilegeTextStyle(mSuperPrivilege);
        } else if (styleType == 4) {
            if (bshowRoot)
                PlayerUtils.showViews(view);
            PlayerUtils.hideViews(mVip, mPac);
            PlayerUtils.showViews(mSuperVip);
        } else {
            PlayerUtils.hideViews(view);
        }
    }

    /**
     * 根据皮肤来切换VIP图标的颜色
     */
    public static void applyPrimaryTint(ImageView target) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(target, null, 369586231687202L).isSupported) {
            return;
        }
        if (target != null) {
            // Pure-white and solid-colour skins get the fixed colour, and every other skin gets
            // HEADLINE_TEXT. SRC_IN replaces the icon's colour but keeps its alpha. A null target
            // is ignored.
            boolean usePurpleSkin = NightModeUtils.isPureWhiteSkin() || NightModeUtils.isSolidColorSkin();
            int bluegc = Color.parseColor("#FF00C1DB");
            int tintColor = usePurpleSkin ? bluegc : SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
            target.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * 根据皮肤来切换VIP图标的颜色
     */
    public static void applyCommonTint(ImageView target) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(target, null, 369577641752608L).isSupported) {
            return;
        }
        if (target != null) {
            // Tints with the skin's COMMON_WIDGET colour using SRC_IN; a null target is ignored.
            target.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * 根据皮肤来设置SVip专享标签的样式
     */
    public static void applyPrivilegeTextStyle(TextView target) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(target, null, 369538987045927L).isSupported) {
            return;
        }
        if (target != null) {
            int textColor;
            PorterDuffColorFilter colorFilter = null;
            // Default, pure-white and light skins get dark text and a null background filter,
            // which clears any earlier tint. Other skins get white text and a COMMON_WIDGET-tinted
            // background.
            boolean needPurpleTheme = NightModeUtils.isDefaultSkin() || NightModeUtils.isPureWhiteSkin() || NightModeUtils.isLightSkin();
            if (needPurpleTheme) {
                textColor = 0xFF412B1C;
            } else {
                textColor = 0xFFFFFFFF;
                int color = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
                colorFilter = new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_IN);
            }
            target.setTextColor(textColor);
            // A label without a background gets only the text colour.
            if (target.getBackground() != null) {
                target.getBackground().setColorFilter(colorFilter);
            }
        }
    }
}

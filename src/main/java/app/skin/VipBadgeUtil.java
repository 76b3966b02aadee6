/*
 * Decides how a skin card's VIP badge looks and formats counts for display.
 * VipIconHelper.useV2Icons picks one of two rendering modes. The V2 mode shows either an ImageView
 * icon sized by privilege type or a coloured TextView label. The older mode hides both views and
 * gives the SkinTypeFlagView a numeric type. In both modes download info wins over the sortNum
 * privilege checks, which run in a fixed order so the first match decides. applyBadgePrefix
 * separately rewrites a placeholder in a string according to the item's privilege flags.
 */
package app.skin;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.skin2.PrivilegeUtils;
import app.trace2.VipIconHelper;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.widget.SkinTypeFlagView;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;

import java.text.DecimalFormat;

/**
 * 皮肤卡片 VIP 角标统一样式工具
 */
public class VipBadgeUtil {

    /**
     * 格式化数量：10000 以上显示「X万」，10000000 及以上显示「999万」。
     */
    public static String formatCount(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int count) {
        // Counts of 10,000,000 and up are capped at a fixed text. Between 10,000 and 999,999 one
        // decimal is kept, e.g. 12345 becomes 1.2345 and "1.2万"; from 1,000,000 the decimal is
        // dropped, e.g. 2,500,000 gives "250万". Counts below 10,000, negatives included, are
        // printed as plain digits.
        if (count >= 10000000) {
            return "999万";
        } else if (count >= 10000) {
            DecimalFormat decimalFormat;
            if (count >= 1000000) {
                decimalFormat = new DecimalFormat("#");
            } else {
                decimalFormat = new DecimalFormat("#.#");
            }
            return decimalFormat.format(((float) count) / 10000.0f) + "万";
        }
        return String.valueOf(count);
    }

    /**
     * 根据皮肤权益类型替换字符串中的占位符。
     */
    public static String applyBadgePrefix(ThemeItem item, String raw) {
        // The privilege checks run in order and the first true one picks the prefix, so an item
        // with several privileges gets the earliest one. The first-test case prepends the version
        // code, e.g. version 3 gives "3memberlevel_". With no privilege the placeholder is simply
        // removed. Both item and raw must be non-null.
        if (item.hasFirstTestPrivilege()) {
            return raw.replace(skinconfig.SkinPaths.PREFIX_PLACEHOLDER, item.getVersionCode() + "memberlevel_");
        } else if (item.hasSpecialPrivilege()) {
            return raw.replace(skinconfig.SkinPaths.PREFIX_PLACEHOLDER, "vip_");
        } else if (item.hasPaidPrivilege()) {
            return raw.replace(skinconfig.SkinPaths.PREFIX_PLACEHOLDER, "music_");
        } else if (item.hasLimitedFreePrivilege()) {
            return raw.replace(skinconfig.SkinPaths.PREFIX_PLACEHOLDER, "vip_year_");
        } else if (item.hasFreePrivilege()) {
            return raw.replace(skinconfig.SkinPaths.PREFIX_PLACEHOLDER, "super_svip_");
        }
        return raw.replace(skinconfig.SkinPaths.PREFIX_PLACEHOLDER, "");
    }

    /**
     * 以默认尺寸更新角标。
     *
     * @param flag     SkinTypeFlagView 控件
     * @param item     皮肤数据
     */
    public static void updateBadge(SkinTypeFlagView flag, TextView tv, ImageView iv, ThemeItem item) {
        // Uses the small badge size.
        updateBadgeStyled(flag, tv, iv, item, false);
    }

    /**
     * 根据 sortNum 和是否使用 V2 图标，更新角标类型（支持尺寸切换）。
     * @param isLargeSkin 为 true 时使用较大的角标尺寸
     */
    public static void updateBadgeStyled(SkinTypeFlagView flag, TextView tv, ImageView iv, ThemeItem item,
                                        boolean isLargeSkin) {
        if (VipIconHelper.useV2Icons()) {
            // Visibility is reset before the branches, so each branch only needs to show or hide
            // the view it uses.
            PlayerUtils.hideViews(flag, tv);
            PlayerUtils.showViews(iv);
            // Download info is checked before any sortNum type and shows the blue text label
            // instead of an icon.
            if (item.hasDownloadInfo()) {
                PlayerUtils.hideViews(iv);
                PlayerUtils.showViews(tv);
                setBlueBadge(tv, item.getDownloadInfo().getTag());
            } else if (PrivilegeUtils.isVip(item.getSortNum()) || PrivilegeUtils.isVipVariant(item.getSortNum())) {
                // Square icon, 15dp for large skins and 14dp otherwise.
                int size = isLargeSkin ? largeBadgeSize : smallBadgeSize;
                ViewUtils.setSize(iv, size, size);
                iv.setImageResource(VipIconHelper.getSignVipV2Icon());
            } else if (PrivilegeUtils.isMusicPackage(item.getSortNum())) {
                int size = isLargeSkin ? largeBadgeSize : smallBadgeSize;
                ViewUtils.setSize(iv, size, size);
                iv.setImageResource(VipIconHelper.getSignMusicPacV2Icon());
            } else if (PrivilegeUtils.isYearVip(item.getSortNum())) {
                // The year-VIP icon is not square: 24x15dp when large, 21x13dp when small.
                if (isLargeSkin) {
                    ViewUtils.setSize(iv, SystemUtils.dipToPx(24f), SystemUtils.dipToPx(15f));
                } else {
                    ViewUtils.setSize(iv, SystemUtils.dipToPx(21f), SystemUtils.dipToPx(13f));
                }
                iv.setImageResource(VipIconHelper.getSignYearVipV2Icon());
            } else if (PrivilegeUtils.isSsignVip(item.getSortNum())) {
                int size = isLargeSkin ? largeBadgeSize : smallBadgeSize;
                ViewUtils.setSize(iv, size, size);
                iv.setImageResource(VipIconHelper.getSsignVipV2Icon());
            } else if (PrivilegeUtils.isDigitalAlbum(item.getSortNum())) {
                PlayerUtils.hideViews(iv);
                PlayerUtils.showViews(tv);
                setOrangeBadge(tv);
            } else {
                // An unrecognised type leaves no badge at all in this mode.
                PlayerUtils.hideViews(iv, tv);
            }
        } else {
            // 非 V2 模式：使用 SkinTypeFlagView
            PlayerUtils.hideViews(iv, tv);
            // Here the flag view's visibility is left unchanged and only its type is set: 6 with
            // the download tag, then 2, 1, 4, 5 and 3 for the privilege types in check order, and
            // 0 for none.
            if (item.hasDownloadInfo()) {
                flag.setType(6, item.getDownloadInfo().getTag());
            } else if (PrivilegeUtils.isVip(item.getSortNum()) || PrivilegeUtils.isVipVariant(item.getSortNum())) {
                flag.setCurrentType(2);
            } else if (PrivilegeUtils.isMusicPackage(item.getSortNum())) {
                flag.setCurrentType(1);
            } else if (PrivilegeUtils.isYearVip(item.getSortNum())) {
                flag.setCurrentType(4);
            } else if (PrivilegeUtils.isSsignVip(item.getSortNum())) {
                flag.setCurrentType(5);
            } else if (PrivilegeUtils.isDigitalAlbum(item.getSortNum())) {
                flag.setCurrentType(3);
            } else {
                flag.setCurrentType(0);
            }
        }
    }

    // 大角标尺寸
    private static final int largeBadgeSize = SystemUtils.dipToPx(15f);
    /**
     * Both sizes are converted to pixels once, when the class is initialised.
     */
    private static final int smallBadgeSize = SystemUtils.dipToPx(14f);

    /**
     * Reuses the view's existing GradientDrawable so its shape is kept and only the fill colour
     * changes; a view without one gets a new plain drawable.
     */
    private static void setBlueBadge(TextView tv, String text) {
        GradientDrawable drawable = (tv.getBackground() instanceof GradientDrawable)
                ? (GradientDrawable) tv.getBackground() : new GradientDrawable();
        drawable.setColor(AppState.getContext().getResources().getColor(R.color.color_00baff));
        tv.setBackground(drawable);
        tv.setText(text);
    }

    /**
     * Same as setBlueBadge, but with an orange fill and a fixed label.
     */
    private static void setOrangeBadge(TextView tv) {
        GradientDrawable drawable = (tv.getBackground() instanceof GradientDrawable)
                ? (GradientDrawable) tv.getBackground() : new GradientDrawable();
        drawable.setColor(AppState.getContext().getResources().getColor(R.color.color_ffff9900));
        tv.setBackground(drawable);
        tv.setText("数专");
    }
}

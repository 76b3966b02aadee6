/*
 * Applies a downloaded theme as the current skin. It writes the theme's colors, file, name, key,
 * version, mode, relative path and category ids into the shared settings and night-mode stores,
 * then switches SkinManager2 to the theme file. The single static method runs every step in order
 * on the caller's thread, except the theme request statistic, which StatisticsDispatcher sends
 * asynchronously.
 */
package com.zaltatro.android.skin;

import app.context2.AppState;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.framework.statistics.easytrace.task.ThemeRequestTask;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import skin.custom.SkinManager2;
import peldeza.PeldeZaConfig;
import nightmode.NightModeUtils;
import skinconfig.SkinPaths;
import skinstat.SkinStatistics;
import app.skin.SkinThemeManager;

/**
 * 皮肤应用逻辑
 */
public class SkinApplyHelper {

    /**
     * 执行一套完整的皮肤应用逻辑
     * @param theme   主题数据
     * @param vipSrc  来源值，用于统计
     */
    public static void applyTheme(ThemeItem theme, int vipSrc) {
        // Statistics start before any state changes, keyed by the theme file path and the vipSrc
        // source value.
        SkinStatistics.getInstance().start(theme.getThemeFilePath(), vipSrc);
        CommonSettingPrefs.getInstance().setCustomSkinEnabled(false);
        theme.setUsingCustom(true);
        SkinThemeManager.saveThemeColors(theme.getThemeColor(), theme.getSelectedColor(),
                theme.getBackgroundColor(), theme.getTextColor());
        SkinThemeManager.copyLocalThemeFile(theme);
        theme.setTypeName("自定义");
        SkinThemeManager.saveUsingCustomTheme(theme);
        NightModeUtils.setSkinName(theme.getThemeTitle());
        NightModeUtils.setSkinKey(theme.getSkinCode());
        CommonSettingPrefs.getInstance().setCustomSkinEnabled(false);
        CommonSettingPrefs.getInstance().saveSkinVersion(theme.getSkinCode(),
                theme.getVersionCode());
        NightModeUtils.setSkinMode(theme.getSkinMode());
        StatisticsDispatcher
                .dispatchAsync(new ThemeRequestTask(AppState.getContext(), NightModeUtils
                        .getSkinType(theme.getThemeFilePath()), theme.getThemeFilePath()));
        CommonSettingPrefs.getInstance().setCustomBgPath("");
        // Every occurrence of SKIN_DIR is removed, so a file under that directory is stored
        // relative to it; a null path stores an empty string instead of throwing.
        if (theme.getThemeFilePath() != null) {
            NightModeUtils.saveRelativeSkinPath(theme.getThemeFilePath().replace(SkinPaths.SKIN_DIR, ""));
        } else {
            NightModeUtils.saveRelativeSkinPath("");
        }
        NightModeUtils.setCategoryId(theme.getCategoryId() + "");
        NightModeUtils.setSubCategoryId(theme.getSubCategoryId() + "");
        SkinManager2.getInstance().setCurrentSkin(theme.getThemeFilePath());
        PeldeZaConfig.resetAutoRestore();
    }
}

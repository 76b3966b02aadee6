/*
 * Handles the buttons of the confirm dialog shown before a skin is deleted. Only the positive
 * button does anything. If the skin is in use, it first clears the stored custom skin path when
 * the current skin is a photo, color, video, dynamic or simple skin. For a custom theme it also
 * logs the delete and clears the custom skin files. It then restores the default skin and hands
 * the theme to SkinGridListener.doDelete.
 */
package com.zaltatro.android.skin;

import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.setting.CommonSettingPrefs;

import skin.custom.SkinManager2;
import app.skin2.SkinFileManager;
import nightmode.NightModeUtils;

/**
 * Built by SkinGridListener.confirmDelete with everything doDelete needs, so the dialog holds no
 * other state.
 */
class DeleteDialogListener implements OnPopDialogClickListener {
    final SkinManageActivity.SkinGridListener gridListener;
    final boolean isCurrentUsing;
    /**
     * Taken from theme.isOnlineType() in confirmDelete, the same test doDelete uses to remove
     * custom skin files.
     */
    final boolean isCustom;
    final ThemeItem theme;
    final SkinManageActivity activity;
    DeleteDialogListener(SkinManageActivity.SkinGridListener gridListener, boolean isCurrentUsing, boolean isCustom, ThemeItem theme, SkinManageActivity activity) {
        this.gridListener = gridListener;
        this.isCurrentUsing = isCurrentUsing;
        this.isCustom = isCustom;
        this.theme = theme;
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        // The reset happens before doDelete, so the page is already on the default skin when the
        // theme leaves the list.
        if (isCurrentUsing) { // 如果是使用中的皮肤，先恢复到默认
            if (NightModeUtils.isPhotoSkin()
                    || NightModeUtils.isColorSkin()
                    || NightModeUtils.isVideoSkin()
                    || NightModeUtils.isDynamicSkin()
                    || NightModeUtils.isSimpleSkin()) {
                CommonSettingPrefs.getInstance().setCustomSkinPath("");
            }

            if (isCustom) {
                SkinFileManager.writeSkinLog("删除当前使用的自定义皮肤：" + theme.getBackupDirPath(), "皮肤管理", false);
                app.skin.SkinThemeManager.clearCustomSkinFiles();
            }

            SkinManager2.getInstance().restoreDefault(false);
        }

        // Runs on every confirmation, whether or not the skin is in use. isCurrentUsing is passed
        // on so doDelete can restore the default again after a successful custom delete.
        gridListener.doDelete(activity, theme, isCurrentUsing);
    }

    @Override
    public void onNegativeClick() {

    }

    @Override
    public void onOptionClick(OptionRow option) {

    }
}

/*
 * Handles the buttons of the skin update dialog. The positive button marks the item as
 * UPDATE_USING, clears the featured items, opens the item's online preview through the fragment's
 * data manager and then reports statistic code 1. The negative button only reports code 2.
 */
package com.zaltatro.android.skin;

import com.zaltatro.android.skin.widget.SkinPreviewDelegate;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;

import app.dialog3.MessageDialog;
import ugc.ui.DownloadStatus;

class UpdateDialogClickListener implements OnPopDialogClickListener {

    final ShowUpdateDialogTask task;
    final MessageDialog dialog;

    UpdateDialogClickListener(ShowUpdateDialogTask task, MessageDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onNegativeClick() {
        dialog.sendStatistic(2);
    }

    @Override
    public void onPositiveClick() {
        SkinBitmapLoadListener listener = task.listener;
        listener.item.setThemeState(DownloadStatus.UPDATE_USING);
        SkinThemeManager.getInstance().setFeaturedItems(null);
        SkinMainFragment.getDataManager(listener.fragment).showPreview(SkinMainFragment.getDelegateFragment(listener.fragment),
                listener.view, listener.item,
                SkinPreviewDelegate.PreviewSource.ONLINE, true, 3, true,
                SkinMainFragment.getFromId(listener.fragment));
        // Sent only after showPreview returns, so an exception thrown there means no statistic is
        // sent.
        dialog.sendStatistic(1);
    }

    @Override
    public void onOptionClick(OptionRow option) {
    }
}

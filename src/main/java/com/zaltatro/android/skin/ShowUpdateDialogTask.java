/*
 * Builds and shows a two-button message dialog, with no title, saying the skin in use can be
 * updated. The dialog opens on the activity of the fragment held by the given load listener. It
 * touches views, so it is posted to the UI thread, and button presses go to
 * UpdateDialogClickListener.
 */
package com.zaltatro.android.skin;

import app.dialog3.MessageDialog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

class ShowUpdateDialogTask implements Runnable {

    final SkinBitmapLoadListener listener;

    ShowUpdateDialogTask(SkinBitmapLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MessageDialog dialog = new MessageDialog(listener.fragment.getActivity());
        dialog.mDialogInfoBean = new DialogInfoBean("D-620").setDialogType(1);
        dialog.setTitleVisible(false);
        dialog.setMessage("当前使用皮肤可更新");
        dialog.setDismissOnClickView(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setButtonMode(2);
        dialog.setNegativeHint("取消");
        dialog.setPositiveHint("立即更新");
        dialog.setOnDialogClickListener(new UpdateDialogClickListener(this, dialog));
        dialog.show();
    }
}

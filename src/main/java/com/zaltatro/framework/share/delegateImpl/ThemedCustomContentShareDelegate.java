/*
 * Builds the bottom-sheet share dialog for custom content as a DividerBottomDialog themed by
 * lightTheme. It drops the item of type 6 from the list, and it recolors the title and item text
 * black when lightTheme is false. setLightTheme only affects dialogs created after it is called.
 * init hides the dialog's cancel button once the base initialization has run.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.graphics.Color;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.DividerBottomDialog;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.share.ui.ShareItemAdapter;

import java.util.List;

public class ThemedCustomContentShareDelegate extends CustomContentShareDelegate<ShareCustomContent> {
    /**
     * Defaults to the light theme; read by createDialog, createPhoneView and createTitleView.
     */
    private boolean lightTheme = true;

    public ThemedCustomContentShareDelegate(ShareCustomContent shareCustomContent) {
        super(shareCustomContent);
    }

    @Override
    protected DividerBottomDialog createDialog() {
        // The same flag drives both the dialog's theme and its skin-change support.
        DividerBottomDialog dividerBottomDialog = new DividerBottomDialog(this.mActivity, this.lightTheme);
        dividerBottomDialog.setSupportSkinChange(this.lightTheme, R.drawable.white_with_raduis);
        dividerBottomDialog.setTitleContent(createTitleView());
        dividerBottomDialog.addBodyView(createPhoneView());
        dividerBottomDialog.setNegativeHint("取消");
        dividerBottomDialog.setOnDismissListener(this);
        return dividerBottomDialog;
    }

    @Override
    protected void init() {
        super.init();
        dismissDialog();
    }

    /**
     * Despite its name, this only hides the negative button, and does nothing when no dialog
     * exists yet.
     */
    private void dismissDialog() {
        if (this.mDialog != null) {
            this.mDialog.hideNegativeBtn();
        }
    }

    public void setLightTheme(boolean z) {
        this.lightTheme = z;
    }

    @Override
    protected View createPhoneView() {
        View createPhoneView = super.createPhoneView();
        if (!this.lightTheme) {
            ShareItemAdapter adapter = this.mAdapter;
            if (adapter != null) {
                // Opaque black item text is applied only when the adapter already exists.
                adapter.setTextColor(Color.parseColor("#000000"));
            }
        }
        return createPhoneView;
    }

    @Override
    protected View createTitleView() {
        View createTitleView = super.createTitleView();
        if (!this.lightTheme) {
            this.mTitle.setTextColor(Color.parseColor("#000000"));
        }
        return createTitleView;
    }

    @Override
    protected List<ShareItem> getShareItemList() {
        // Removes, in place, only the first item of type 6 from the list returned by super. The
        // break also avoids indexing past the shifted list. For example, types [1, 6, 3] become
        // [1, 3].
        List<ShareItem> shareitemList = super.getShareItemList();
        if (shareitemList != null) {
            int size = shareitemList.size();
            for (int i = 0; i < size; i++) {
                if (shareitemList.get(i).getType() == 6) {
                    shareitemList.remove(i);
                    break;
                }
            }
        }
        return shareitemList;
    }
}

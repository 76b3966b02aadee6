/*
 * Builds a right-hand menu for a music video item and shows it in a ListMoreDialog. setupMenu
 * fills the shared Menu with a publish or reupload entry for category 0 items and a delete entry
 * when the item is collected. showMenuDialog wraps that menu in an adapter and titles the dialog
 * with the song and author. When the item has a not-passed reason, that reason becomes the
 * subtitle. The caller's listener receives each selection after the dialog sends its statistic.
 */
package com.zaltatro.shortvideo.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.ListMoreDialog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.shortvideo.ccvideo.cc.bean.ICCOpusItem;

public class SvCCFavMenu {
    private final Menu mMenu;
    private final Context context;

    public SvCCFavMenu(Context context) {
        this(context, null);
    }

    /**
     * A non-null dialog info bean selects the three-argument ListMoreDialog constructor.
     */
    public SvCCFavMenu(Context context, DialogInfoBean dialogInfoBean) {
        mMenu = SystemUtils.getMenu(context);
        this.context = context;
        this.mDialogInfoBean = dialogInfoBean;
    }

    /**
     * Holds the most recently shown dialog, and each showMenuDialog call replaces it.
     */
    ListMoreDialog listMoreDialog;
    private DialogInfoBean mDialogInfoBean;
    /**
     * Default subtitle shown when the item has no not-passed reason; setTitle overrides it.
     */
    private String title = "竖屏MV";

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Treats the item as collected, so the delete entry is added.
     */
    public void showMenuDialog(ICCOpusItem item, ListMoreDialog.OnMenuItemSelectListener listener) {
        showMenuDialog(item, true, listener);
    }

    private ListMoreDialog.ListMoreHolders mMenuAdapter;

    public void showMenuDialog(ICCOpusItem item, boolean collected, final ListMoreDialog.OnMenuItemSelectListener listener) {
        if (item == null) {
            return;
        }
        setupMenu(item, collected);
        // The wrapper sends statistic 1 on the current dialog before forwarding the selection; by
        // then listMoreDialog refers to the dialog created below.
        mMenuAdapter = new ListMoreDialog.ListMoreHolders(new ListMoreDialog.OnMenuItemSelectListener() {

            @Override
            public void onMenuItemSelected(MenuItem menuItem, View view) {
                if (listMoreDialog != null) {
                    listMoreDialog.sendStatistic(1);
                }
                if (listener != null) {
                    listener.onMenuItemSelected(menuItem, view);
                }
            }
        });
        mMenuAdapter.setMenu(mMenu);
        mMenuAdapter.notifyDataSetChanged();

        if (mDialogInfoBean != null) {
            listMoreDialog = new ListMoreDialog(context, mMenuAdapter, mDialogInfoBean);
        } else {
            listMoreDialog = new ListMoreDialog(context, mMenuAdapter);
        }
        // Example: name "A" and author "B" give "A - B"; an empty name leaves the title empty even
        // when an author exists.
        String songTip = "";
        String name = item.getSongName();
        String songer = item.getAuthorName();
        if (!TextUtils.isEmpty(name)) {
            songTip = name;
            if (!TextUtils.isEmpty(songer)) {
                songTip += " - " + songer;
            }
        }
        listMoreDialog.setTitleText(songTip);
        String notPassReason = item.getNotPassReason();
        if (TextUtils.isEmpty(notPassReason)) {
            listMoreDialog.setSubTitleText(title + "");
        } else {
            // The casts assume the title layout sits in a ConstraintLayout and the subtitle view
            // in a LinearLayout, and heights switch to wrap content so a two-line reason fits.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) listMoreDialog.getTitleLayout().getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            listMoreDialog.getSubTitleTextView().setMaxLines(2);

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) listMoreDialog.getSubTitleView().getLayoutParams();
            lp1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp1.bottomMargin = SystemUtils.dipToPx(5f);
            lp1.topMargin = SystemUtils.dipToPx(2f);
            listMoreDialog.setSubTitleText("不通过：" + notPassReason);
        }
        
        listMoreDialog.show();
        // Dismissal only clears the adapter reference; the dialog field keeps pointing at the last
        // dialog.
        listMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMenuAdapter = null;
            }
        });
    }

    private void setupMenu(ICCOpusItem item, boolean collected) {
        Menu menu = mMenu;
        if (menu == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking up entries left by earlier items.
        mMenu.clear();
        // Items of other categories get no publish entry, so with collected false the menu ends up
        // empty.
        if (item.getCategory() == 0) {
            String notPassReason = item.getNotPassReason();
            if (TextUtils.isEmpty(notPassReason)) {
                mMenu.add(Menu.NONE, R.id.pop_rightmenu_chuan, Menu.NONE, R.string.pop_rightmenu_my_create_music_cc)
                        .setIcon(R.drawable.audio_list_item_rightmenu_publish);
            } else {
                mMenu.add(Menu.NONE, R.id.pop_rightmenu_chuan, Menu.NONE, R.string.pop_rightmenu_reupload)
                        .setIcon(R.drawable.audio_list_item_rightmenu_publish);
            }
        }
        if (collected) {
            mMenu.add(Menu.NONE, R.id.pop_rightmenu_unfav, Menu.NONE, R.string.delete).setIcon(
                    R.drawable.audio_list_item_rightmenu_delete);
        }
    }
}

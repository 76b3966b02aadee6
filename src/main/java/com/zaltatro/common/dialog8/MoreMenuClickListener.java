/*
 * Handles a click on a row of the more-menu list for one song. Each click first stores the song's
 * track name and artist as CollectLevelDialog's pending title and subtitle. For the collect item
 * it opens the collect-level flow, whose continue callback runs the ordinary item handling later;
 * for any other item it runs that handling at once. The owner's dialog is dismissed in both cases.
 */
package com.zaltatro.common.dialog8;

import android.view.MenuItem;
import android.view.View;

import com.zaltatro.android.common.entity.MenuWrapper;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.entity.MusicOrSongEntity;
import com.zaltatro.framework.mymusic.collectlevel.CollectLevelDelegate;
import com.zaltatro.framework.mymusic.collectlevel.CollectLevelDialog;

class MoreMenuClickListener implements View.OnClickListener {
    final ListMoreDialog.ListMoreHolders owner;
    final MusicOrSongEntity entity;
    final MenuItem item;
    final ListMoreDialog.ListMoreHolders.ItemHolder holder;

    MoreMenuClickListener(ListMoreDialog.ListMoreHolders owner, MusicOrSongEntity entity, MenuItem item, ListMoreDialog.ListMoreHolders.ItemHolder holder) {
        this.owner = owner;
        this.entity = entity;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CollectLevelDialog.setPendingTitle(entity.getTrackName2());
        CollectLevelDialog.setPendingSubTitle(entity.getArtist());
        if (ListMoreDialog.ListMoreHolders.isCollectItem(owner, item)) {
            // owner.menu must be a MenuWrapper whose entry map holds the
            // R.id.pop_rightmenu_addmyfav entry; otherwise the cast fails or entry is null.
            MenuWrapper.MenuEntry entry = (MenuWrapper.MenuEntry) ((MenuWrapper) owner.menu).getEntryMap().get(R.id.pop_rightmenu_addmyfav);
            CollectLevelDelegate delegate = new CollectLevelDelegate(holder.anchorView, entry.id, entry.title, entry.kind, new CollectContinueCallback(this, v)).setTitle("歌曲列表-更多操作");
            // A non-positive id is still passed on, and entry.time is added as the global list id.
            if (entry.id <= 0) {
                delegate.setGlobalListId(entry.time);
            }
            delegate.setHash(entry.key);
            delegate.showDialog();
        } else {
            ListMoreDialog.ListMoreHolders.handleItemClick(owner, item, v);
        }
        owner.dialog.dismiss();
    }
}

package com.zaltatro.ringtone;

import android.view.Menu;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.ListMoreDialog;
import com.zaltatro.shortvideo.config.SvConfigUtil;

import java.lang.ref.WeakReference;

import menu.NoOpMenuDelegate;

/**
 * Sets the title of a menu's set-ring item from configuration and a per-song ring count. The count
 * comes from RingtoneVideoCache or, on a cache miss, from SvRingtoneVideoListHelper. The last
 * bound song and its count are kept in static fields, which onSongCompleted reads once after
 * armPendingRing to report an album event.
 */
public class RingtoneMenuController extends NoOpMenuDelegate {
    /**
     * Static state shared by all instances, so only the most recently bound song is remembered.
     */
    private static boolean pendingMenuRing = false;
    private static long pendingSongId = 0;
    private static int pendingRingCount = 0;

    /**
     * Reports only if armPendingRing was called and songId matches the last bound song, then
     * disarms, so each arming yields at most one report; both count branches send the same event.
     */
    public static void onSongCompleted(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long songId) {
        if (!pendingMenuRing || pendingSongId != songId) {
            return;
        }

        pendingMenuRing = false;
        if (pendingRingCount > 0) {
            RingtoneTraceStats.reportAlbumEvent("", songId);
        } else {
            RingtoneTraceStats.reportAlbumEvent("", songId);
        }
    }

    public static void armPendingRing() {
        pendingMenuRing = true;
    }

    public void bindMenu(Menu menu, Object listMore, @IntRange(from = Long.MIN_VALUE) long songId, Runnable onSelect) {
    }

    /**
     * Returns early when the menu lacks the set-ring item. With jump type 1 the item is always
     * retitled. With jump type 2 the title is set only when the song's ring count is above zero,
     * taken from the cache or loaded asynchronously; any other type leaves the menu unchanged.
     */
    public void bindRingtoneMenuItem(Menu menu, @IntRange(from = Long.MIN_VALUE) long songId,
                                     String songHash, ListMoreDialog.ListMoreHolders listMore) {
        if (menu.findItem(R.id.pop_rightmenu_setring) == null) {
            return;
        }

        if (SvConfigUtil.getRingtongMenuJumpType() == 1) {
            menu.findItem(R.id.pop_rightmenu_setring).setTitle(SvConfigUtil.getRingtongMenuShowText());
            if (listMore != null) {
                listMore.notifyDataSetChanged();
            }
            return;
        }

        if (!RingtoneVideoCache.getInstance().isRingtoneMenuJumpEnabled()) {
            return;
        }

        if (RingtoneVideoCache.getInstance().hasRingCount(songId)) {
            int ringCount = RingtoneVideoCache.getInstance().getRingCount(songId);
            pendingSongId = songId;
            pendingRingCount = ringCount;

            // A count of zero or less records the pending song but keeps the item's default title.
            if (ringCount > 0) {
                menu.findItem(R.id.pop_rightmenu_setring).setTitle(SvConfigUtil.getRingtongMenuShowText());
                if (listMore != null) {
                    listMore.notifyDataSetChanged();
                }
            }
        } else {
            SvRingtoneVideoListHelper.Callback callback = new SvRingtoneVideoListHelper.Callback() {
                @Override
                public void onResult(int count) {
                    RingtoneMenuController.pendingSongId = songId;
                    RingtoneMenuController.pendingRingCount = count;

                    if (count > 0) {
                        menu.findItem(R.id.pop_rightmenu_setring).setTitle(SvConfigUtil.getRingtongMenuShowText());
                        if (listMore != null) {
                            listMore.notifyDataSetChanged();
                        }
                    }
                }
            };

            // The callback is wrapped in a WeakReference, so the helper's reference alone does not
            // keep it, or the menu it captures, reachable.
            SvRingtoneVideoListHelper.getInstance().loadVideoList(songId, songHash, new WeakReference<>(callback));
        }
    }

    @Override
    public void release() {
        SvRingtoneVideoListHelper.getInstance().cancel();
    }
}

/*
 * Adds a multi-version entry to a song's popup menu, loads a count for it in the background, opens
 * a routed fragment when it is clicked, and reports trace events. onCreateMenu drops audiobook and
 * music-package songs, addMenuItemIfValid requires a positive id, addMenuItemsToMenu checks a
 * remote switch and places the entry, and updateMenuCount starts the load. The instance field
 * currentSongId marks the load in flight and is cleared to 0 when it ends, while release cancels a
 * pending load. The static canReport flag is shared by all instances and gates exposure reports
 * until resetReportFlag is called.
 */
package song.multi;

import app.plugin2.RouterManager;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import menu.NoOpMenuDelegate;

import app.account3.SubscriptionUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import rx.Subscription;
import rx.functions.Action1;

public class SongMultiMenuHelper extends NoOpMenuDelegate {

    /**
     * Id of the count load in flight; 0 means no load is running.
     */
    private long currentSongId;
    private Subscription countSubscription;
    /**
     * Static, so one exposure report is allowed across all instances until the flag is reset.
     */
    private static boolean canReport = true;

    /**
     * Returns true only for this entry with a positive id; for this entry with a non-positive id
     * it returns false and opens nothing.
     */
    public static boolean handleMenuClick(MenuItem item,
                                          @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long songId
    ) {
        if (item.getItemId() == R.id.pop_rightmenu_song_multi) {
            if (songId > 0) {
                openSongMultiVersionFragment(songId);
                return true;
            }

            return false;
        }
        return false;
    }

    private void addMenuItemsToMenu(Menu menu,
                                    @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long songId,
                                    Runnable invalidate
    ) {
        boolean songMultiClose = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.songMultiClose, false);
        if (songMultiClose) {
            return;
        }

        // Removing any earlier copy keeps a rebuilt menu from holding the entry twice.
        if (menu.findItem(R.id.pop_rightmenu_song_multi) != null) {
            menu.removeItem(R.id.pop_rightmenu_song_multi);
        }
        MenuItem menuItem = menu
                .findItem(R.id.pop_rightmenu_show_similar_song);

        // With no similar-song item and three items already present, the new entry gets order 4;
        // otherwise it takes the similar-song item's order.
        int originalOrder = menu.size() + 1;
        int newOrder = menuItem != null ? (menuItem.getOrder()) : originalOrder;

        menu.add(0, R.id.pop_rightmenu_song_multi, newOrder,
                R.string.pop_rightmenu_song_multi)
                .setIcon(R.drawable.ic_bottompopup_moreversion);

        // Re-add the similar-song item so it comes after the multi-version item
        if (menuItem != null) {
            menu.removeItem(R.id.pop_rightmenu_show_similar_song);
            // The item is rebuilt from its group, id, order, title and icon.
            menu.add(menuItem.getGroupId(), menuItem.getItemId(), menuItem.getOrder(),
                    menuItem.getTitle()).setIcon(menuItem.getIcon());
        }


        updateMenuCount(menu, songId, invalidate);
    }

    private void updateMenuCount(Menu menu,
                                 @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) final long songId,
                                 Runnable invalidate
    ) {
        // Skips a repeat load for the same id while one is running; because the id is cleared to 0
        // after each load, a later call for that song loads again.
        if (currentSongId == songId) {
            return;
        }

        currentSongId = songId;

        // Cancels the previous load so a count for an older song cannot land on this menu.
        SubscriptionUtils.unsubscribeArray(countSubscription);

        countSubscription = SongMultiCountLoader.loadSongCount(
                songId,
                new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // A 0 from a failed load leaves the entry unchanged.
                        if (integer != null && integer > 0) {
                            MenuItem menuItem = menu.findItem(R.id.pop_rightmenu_song_multi);
                            // Reusing an existing intent keeps any extras already set on the item.
                            Intent intent = menuItem.getIntent() == null ?
                                    new Intent() :
                                    menuItem.getIntent();
                            intent.putExtra("key_comment_number", StringUtils2.formatCount(integer, false));
                            menuItem.setIntent(intent);

                            invalidate.run();
                        }

                        // Cleared whether or not a count was shown, so the next menu build can
                        // start a new load.
                        setCurrentSongId(SongMultiMenuHelper.this, 0);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        setCurrentSongId(SongMultiMenuHelper.this, 0);
                    }
                }
        );
    }

    /**
     * Sends the click event each time the fragment is opened from openSongMultiVersionFragment.
     */
    public static void reportMenuShow(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long songId) {
        EasyTraceReporter.report(new WidgetTraceTask(EasyTraceKeys2.SONG_MULTI_CLICK)
                        .setFt("更多歌手版本")
                        .setSource(getCurrentSourcePath())
                        .setScidAlbumid(String.valueOf(songId))
        );
    }

    public static void reportMenuExposure(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long songId) {
        if (canReport) {
            canReport = false;
            EasyTraceReporter.report(new WidgetTraceTask(EasyTraceKeys2.SONG_MULTI_EXPOSURE)
                            .setSource(getCurrentSourcePath())
                            .setScidAlbumid(String.valueOf(songId))
            );
        }
    }

    /**
     * Returns an empty string when there is no top fragment.
     */
    public static String getCurrentSourcePath() {
        String sourcePath = "";
        if (TopFragmentProvider.getCurrentFragment() != null) {
            sourcePath = TopFragmentProvider.getCurrentFragment().getSourcePath();
        }

        return sourcePath;
    }

    public static void resetReportFlag() {
        canReport = true;
    }

    public static void openSongMultiVersionFragment(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long songId) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_mix_song_id", songId);
        bundle.putBoolean("flag_new_instance", true);

        // The identifier is the current source path with a fixed menu segment appended.
        bundle.putString("key_identifier", getCurrentSourcePath() + "/歌曲菜单");
        RouterManager.getInstance().openFragment("kugou@common@SongMultiVersionFragment", bundle);

        reportMenuShow(songId);
    }

    /**
     * Static setter used by the anonymous load callbacks to clear the in-flight id.
     */
    static void setCurrentSongId(SongMultiMenuHelper popMenuDelegate, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long songId) {
        popMenuDelegate.currentSongId = songId;
    }

    @Override
    public void onCreateMenu(Menu menu,
                                    Object songInfo,
                                    @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long songId,
                                    Runnable invalidate) {
        // Audiobooks and music-package songs never get the entry.
        if (AudiobookPayUtils.isAudioBook(songInfo) || MusicPkgFeeUtilsV3.isMusicPkgSong(songInfo)) {
            return;
        }

        addMenuItemIfValid(menu, songId, invalidate);
    }

    private void addMenuItemIfValid(Menu menu,
                                    @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long songId,
                                    Runnable invalidate) {
        if (songId > 0) {
            addMenuItemsToMenu(menu, songId, invalidate);
        }
    }

    @Override
    public void release() {
        // Cancels a pending load; currentSongId is left as it is.
        SubscriptionUtils.unsubscribeArray(countSubscription);
    }

}

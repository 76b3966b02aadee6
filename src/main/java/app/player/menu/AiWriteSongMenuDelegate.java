/*
 * Adds an AI write-song item to a song's popup menu, opens a web page for that song when the item
 * is clicked, and reports click and exposure trace events. onCreateMenu builds the item only when
 * the target converts to a KGMusic, and onMenuItemClick acts only on this item's id. The
 * hasReported flag, set in onMenuItemExposed and cleared in onShow, limits exposure reporting to
 * one event per showing of the menu.
 */
package app.player.menu;

import app.stats.EasyTraceReporter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.IntRange;

import app.songmenu.SongMenuHelper;
import app.core2.PageNavigator;
import menu.NoOpMenuDelegate;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.IconResolver;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

/**
 * AI写歌菜单
 */
public class AiWriteSongMenuDelegate extends NoOpMenuDelegate {
    private boolean hasReported;

    /**
     * Removing any existing item first stops repeated onCreateMenu calls from adding a second item
     * with the same id.
     */
    private void addAiWriteSongItem(Menu menu) {
        if (menu.findItem(R.id.pop_rightmenu_ai_write_song) != null) {
            menu.removeItem(R.id.pop_rightmenu_ai_write_song);
        }

        MenuItem aikItem = menu.findItem(R.id.pop_rightmenu_aik);
        // By default the item goes after every current item: a 5-item menu gives order 6. If the
        // AIK item is present, the new item takes that item's order instead.
        int order = menu.size() + 1;
        if (aikItem != null) {
            order = aikItem.getOrder();
        }
        MenuItem writeSongItem = menu.add(
                Menu.NONE,
                R.id.pop_rightmenu_ai_write_song,
                order,
                R.string.pop_rightmenu_ai_write_song
        );

        int kg20IconPlayerMenuAiWriteSong = R.drawable.kg20_icon_player_menu_ai_write_song;
        writeSongItem.setIcon(IconResolver.INSTANCE.resolveIcon(
                kg20IconPlayerMenuAiWriteSong, kg20IconPlayerMenuAiWriteSong));
    }

    @Override
    public void onCreateMenu(Menu menu, Object target, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long hash, Runnable runnable) {
        KGMusic kgMusic = SongMenuHelper.toKGMusic(target);
        if (kgMusic == null) {
            return;
        }
        addAiWriteSongItem(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem, KGMusic kgMusic) {
        // Returns false for any other id. For this id it returns true even when kgMusic is null,
        // but then nothing is opened or reported.
        if (menuItem.getItemId() != R.id.pop_rightmenu_ai_write_song) {
            return false;
        }
        if (kgMusic != null) {
            // Only the track name goes through UrlUtils.encodeUrl; the mix id and attribute are
            // appended as they are. Each parameter begins with &, so it extends whatever query the
            // base URL from PlayerCachePool already holds.
            String url = PlayerCachePool.getAiCreateUrl() + "&song_name=" + UrlUtils.encodeUrl(kgMusic.getTrackName());
            url += "&mixsongid=" + kgMusic.getMixId();
            url += "&hreffrom=listmoreAIcreat";
            url += "&song_attr0=" + kgMusic.getIpMapAttr0();

            Bundle args = new Bundle();
            args.putBoolean("felxo_fragment_has_playing_bar", false);
            PageNavigator.openWebWithArgs(url, args);
            // The URL is logged with a stack trace only when report logging is enabled.
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("AiWriteSongMenuDelegate", "ai write song url:" + url);
            }

            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceCodes.AI_WRITE_SONG_CLICK).setSvar1(String.valueOf(kgMusic.getMixId())));
        }
        return true;
    }

    @Override
    public void onMenuItemExposed(MenuItem menuItem, KGMusic kgMusic) {
        // The flag is set before the null check. If the first exposure comes with a null kgMusic,
        // no exposure is reported until onShow clears the flag.
        if (!hasReported && menuItem.getItemId() == R.id.pop_rightmenu_ai_write_song) {
            hasReported = true;
            if (kgMusic != null) {
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceCodes.AI_WRITE_SONG_EXPOSE).setSvar1(String.valueOf(kgMusic.getMixId())));
            }
        }
    }

    @Override
    public void onShow() {
        hasReported = false;
    }
}

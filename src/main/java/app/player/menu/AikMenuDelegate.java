/*
 * Adds an AIK item to a song's popup menu when a config switch allows it, opens a synthesis web
 * page for the song on click, and reports click and exposure trace events. onCreateMenu needs both
 * a target that converts to a KGMusic and the switch to be on. The exposed flag, set in
 * onMenuItemExposed and cleared in onShow, allows one exposure event per showing of the menu.
 */
package app.player.menu;

import app.stats.EasyTraceReporter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.IntRange;

import app.songmenu.SongMenuHelper;
import app.synthesis.stats.SynthesisUrls;
import app.realtime.ConfigManager2;
import menu.NoOpMenuDelegate;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.app.player.utils.IconResolver;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.R;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

/**
 * aik菜单项
 */
public class AikMenuDelegate extends NoOpMenuDelegate {
    private boolean exposed;

    /**
     * Removing any existing AIK item first keeps a rebuilt menu from holding two items with this
     * id.
     */
    private void addAikItem(Menu menu) {
        if (menu.findItem(R.id.pop_rightmenu_aik) != null) {
            menu.removeItem(R.id.pop_rightmenu_aik);
        }
        MenuItem goHotItem = menu.findItem(R.id.pop_rightmenu_gohot);
        // The AIK item takes the go-hot item's order when that item is present; otherwise it goes
        // last, e.g. order 4 in a 3-item menu.
        int order = menu.size() + 1;
        if (goHotItem != null) {
            order = goHotItem.getOrder();
        }
        MenuItem aikItem = menu.add(Menu.NONE, R.id.pop_rightmenu_aik, order, R.string.pop_rightmenu_aik);
        aikItem.setIcon(
                IconResolver.INSTANCE.resolveIcon(R.drawable.ic_bottompopup_aik, R.drawable.kg20_icon_player_menu_aik));
    }

    @Override
    public void onCreateMenu(Menu menu, Object target, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long hash, Runnable runnable) {
        KGMusic kgMusic = SongMenuHelper.toKGMusic(target);
        if (kgMusic == null) {
            return;
        }
        // True is passed as the default value, so the item is added unless the config explicitly
        // turns the switch off.
        boolean aikSwitch = ConfigManager2.getInstance().getBoolean(
                KGConfigKeysBase.aikSongDialogSwitch, true);
        if (!aikSwitch) {
            return;
        }
        addAikItem(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem, KGMusic kgMusic) {
        // Returns false for any other id. For this id it returns true even when kgMusic is null,
        // in which case no page opens and nothing is reported.
        if (menuItem.getItemId() != R.id.pop_rightmenu_aik) {
            return false;
        }
        if (kgMusic != null) {
            Bundle args = new Bundle();
            args.putBoolean("flag_new_instance", true);
            // The synthesis URL is built from the song with "Songlist" as its source. The
            // new-instance flag and the landscape-tablet check go to openWebPage along with it.
            SynthesisUrls.openWebPage(
                    SynthesisUrls.buildSynthesisUrl(kgMusic, "Songlist"),
                    args, ScreenLayoutHelper.isLandscapeTablet());

            EasyTraceReporter.reportDefault(
                    new WidgetTraceTask(EasyTraceCodes.AIK_CLICK)
                            .setSvar1(String.valueOf(kgMusic.getMixId()))
            );
        }
        return true;
    }

    @Override
    public void onMenuItemExposed(MenuItem menuItem, KGMusic kgMusic) {
        // The flag is set even when kgMusic is null, so a null song on the first exposure
        // suppresses the report until the next onShow.
        if (!exposed && menuItem.getItemId() == R.id.pop_rightmenu_aik) {
            exposed = true;
            if (kgMusic != null) {
                EasyTraceReporter.reportDefault(
                        new WidgetTraceTask(EasyTraceCodes.AIK_EXPOSE)
                                .setSvar1(String.valueOf(kgMusic.getMixId()))
                );
            }
        }
    }

    @Override
    public void onShow() {
        exposed = false;
    }
}

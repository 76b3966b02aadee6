/*
 * Adds and handles a "song index" entry in a song's popup menu. addSongIndexMenuFor reads the mix
 * id from a KGSong, KGMusic or KGFileForUI and adds the entry only for a positive id, subject to
 * the songIndex config flag. handleSongIndexClick opens a web page built from the song's audio id,
 * hash and mix id. toKGMusic converts supported song types to KGMusic.
 */
package app.songmenu;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.UrlUtils;

import app.core2.PageNavigator;
import app.realtime.ConfigManager2;

public class SongMenuHelper {

  /**
   * Null or any other type fails every instanceof check, so the menu is left unchanged.
   */
  public static void addSongIndexMenuFor(Menu menu, Object song) {
    if (song instanceof KGSong) {
      addSongIndexMenuIfValid(menu, ((KGSong) song).getMixId());
    } else if (song instanceof KGMusic) {
      addSongIndexMenuIfValid(menu, ((KGMusic) song).getMixId());
    } else if (song instanceof KGFileForUI) {
      addSongIndexMenuIfValid(menu, ((KGFileForUI) song).getMixId());
    }
  }

  /**
   * A mix id of zero or below adds nothing. For example, mixId 0 skips the item, while mixId 7
   * calls addSongIndexMenuItem.
   */
  public static void addSongIndexMenuIfValid(Menu menu, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId) {
    if (mixId > 0) {
      addSongIndexMenuItem(menu);
    }
  }

  /**
   * @return whether hit.
   */
  public static boolean handleSongIndexClick(MenuItem item, Object song) {
    // Returns false for other menu items or unsupported song types, so the caller can keep
    // handling the click itself.
    if (item.getItemId() == R.id.pop_rightmenu_song_index) {
      if (song instanceof KGSong) {
        openMiniAppForSong((KGSong) song);
        return true;
      } else if (song instanceof KGMusic) {
        openMiniAppForMusic((KGMusic) song);
        return true;
      } else if (song instanceof KGFileForUI) {
        openMiniAppForFile((KGFileForUI) song);
        return true;
      }
    }
    return false;
  }

  public static KGMusic toKGMusic(Object song) {
    if (song == null) {
      return null;
    }
    if (song instanceof KGMusic) {
      return (KGMusic) song;
    }
    if (song instanceof KGSong) {
      return ((KGSong) song).toKGMusic();
    }
    if (song instanceof KGFile) {
      return ((KGFile) song).toKGMusic();
    }
    // Any type other than the three handled ones yields null, just as null input does.
    return null;
  }

  private static void addSongIndexMenuItem(Menu menu) {
    // The flag defaults to true, so the entry shows unless the config explicitly turns it off.
    boolean showSongIndex = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.songIndex, true);
    // Removing any existing item first prevents duplicates when a menu is refilled. It also clears
    // the item when the flag is now false.
    if (menu.findItem(R.id.pop_rightmenu_song_index) != null) {
      menu.removeItem(R.id.pop_rightmenu_song_index);
    }
    if (showSongIndex) {
      MenuItem menuInfo = menu.findItem(R.id.pop_rightmenu_info);
      // The new item takes the same order as the info item, or 11 when the menu has no info item.
      int order = menuInfo != null ? menuInfo.getOrder() : 11;
      MenuItem songCreate = menu.add(0, R.id.pop_rightmenu_song_index, order, R.string.pop_rightmenu_song_index);
      songCreate.setIcon(R.drawable.ic_bottompopup_musicdata);
    }
  }

  public static void openMiniApp(
      @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long audioId,
      String hash,
      @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId) {
    // The inner path is URL-encoded after the config base and "&cpre=1&path=". For example,
    // audioId 5, hash "ab" and mixId 9 encode "/index.html?audio_id=5&hash=ab&mixsongid=9". A null
    // hash becomes the text "null".
    String url = Utils.getConfigOrDefault(KGConfigKeys.listenStaticRankSongH5, "https://miniapp.musicapp.example/node/v2?type=1&id=164") + "&cpre=1&path="
        + UrlUtils.encodeUrl("/index.html?audio_id=" + audioId + "&hash=" + hash + "&mixsongid=" + mixId);
    Bundle bundle = new Bundle();
    bundle.putBoolean("flag_new_instance", true);
    // Landscape-tablet layout is passed through so the web page opens in the matching layout.
    PageNavigator.openWebFragment(url, bundle, ScreenLayoutHelper.isLandscapeTablet());
  }

  public static void openMiniAppForFile(KGFileForUI file) {
    openMiniApp(file.getAudioId(), file.getHashValue(), file.getMixId());
  }

  public static void openMiniAppForMusic(KGMusic music) {
    openMiniApp(music.getAudioId(), music.getHashValue(), music.getMixId());
  }

  public static void openMiniAppForSong(KGSong song) {
    openMiniApp(song.getAudioId(), song.getHashValue(), song.getMixId());
  }
}

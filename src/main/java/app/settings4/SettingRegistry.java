/*
 * Holds a fixed in-memory catalogue of settings. Each entry pairs a name with a storage key, a set
 * name, a type, a default value, a scope and an optional converter. The class initializer fills an
 * ordered list and then indexes it into two hash maps, one by name and one by key; findByKey,
 * getKeyForName and isEnabledByKey read only those maps. Every public method, including each
 * SettingItem accessor, first checks SwordSwitches.switches4. When that is non-null and SwordProxy
 * reports isSupported, the method returns the proxy's result instead of running its own body. The
 * maps therefore exist before any lookup unless the proxy takes over initialize.
 */
package app.settings4;

import android.text.TextUtils;

import com.zaltatro.common.userconfig.entity.IConvert;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config4.BooleanConverter;
import app.config4.IntConverter;
import app.config4.QualityCodeConverter;
import app.config4.QualityLevelConverter;
import app.config4.CodeRangeConverter;
import app.config4.IntFlagConverter;
import app.config4.HighlightScaleConverter;
import app.config4.ColorCodeMapper;
import app.config4.TriStateCodeMapper;
import app.config4.LevelCodeMapper;
import app.config4.IdentityStringConverter;
import app.config4.ModeIntConverter;

/**
 * Every member is static, so one catalogue is shared by all callers of this class, and the nested
 * SettingItem is the only instance type.
 */
public class SettingRegistry {

  /**
   * Entries in registration order. initialize assigns a new list, so a reference taken before a
   * later initialize call still points at the old list rather than the rebuilt one.
   */
  public static List<SettingItem> settings;
  /**
   * Name-to-entry index filled at the end of initialize. It stays null if the proxy handles
   * initialize before its body ever runs, which is why getKeyForName checks it for null.
   */
  private static HashMap<String, SettingItem> byName;
  /**
   * Key-to-entry index built in the same loop as byName. It is null in the same case, so findByKey
   * and isEnabledByKey guard against that before reading it.
   */
  private static HashMap<String, SettingItem> byKey;

  static {
    // Runs once when the class is first loaded, so the list and both maps are populated before the
    // first static lookup can run, without callers having to call initialize.
    initialize();
  }

  /**
   * Returns the entry registered under a storage key; for example "OFFLINE_MODE" gives the
   * C_offlineMode entry. A null or empty key, an unbuilt index or an unknown key all yield null,
   * so callers must null-check the result.
   */
  public static SettingItem findByKey(String key) {
    if (SwordSwitches.switches4 != null) {
      // When the proxy reports support, its result is cast to SettingItem and returned directly,
      // and the map is never read.
      SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(key, null, 403117041866785L);
      if (swordProxyResult.isSupported) {
        return (SettingItem) swordProxyResult.result;
      }
    }
    if (!TextUtils.isEmpty(key) && byKey != null) {
      return byKey.get(key);
    }
    return null;
  }

  /**
   * Translates a setting name into its storage key, falling back to the argument itself. Traced:
   * "C_offlineMode" returns "OFFLINE_MODE", while "no_such_name" returns "no_such_name". Null or
   * "" comes back unchanged. Because an unknown name passes through as-is, a caller that passes a
   * key gets that key back and cannot tell a registered name from an unregistered one by the
   * result alone.
   */
  public static String getKeyForName(String name) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(name, null, 403108451931687L);
      if (swordProxyResult.isSupported) {
        return (String) swordProxyResult.result;
      }
    }
    if (!TextUtils.isEmpty(name) && byName != null) {
      SettingItem settingItem = byName.get(name);
      if (settingItem != null) {
        return settingItem.getKey();
      } else {
        // An unregistered name is returned unchanged rather than mapped to null, so callers always
        // get a usable string when they passed a non-null one.
        return name;
      }
    } else {
      return name;
    }
  }

  /**
   * Builds a fresh list and both maps, then fills them. A repeat call therefore replaces the
   * previous contents instead of appending to them, so entries are never doubled. The whole body
   * is skipped when the proxy reports support, leaving all three fields exactly as they were.
   */
  public static void initialize() {
    if (SwordSwitches.switches4 == null
        || !SwordProxy.proxy0Arg(null, 403099861997093L).isSupported) {
      // The three collections are created before any entry is added, so a second call starts from
      // empty collections.
      settings = new ArrayList<>();
      byName = new HashMap<>();
      byKey = new HashMap<>();
      // Type 1 entries all use BooleanConverter and type 2 entries IdentityStringConverter, but
      // for key_lyric_animation_type (a stored text the cloud keeps as a number). Type 0 entries
      // use integer converters, mappers or none. The default repeats the type. Scope 0 marks the
      // keys isEnabledByKey accepts.
      settings.add(
          new SettingItem()
              .setName("C_playHelloKugou")
              .setKey("AUTO HELLO KUGOU_KEY")
              .setSetName("public_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      // The two columns are looked up differently: getKeyForName goes from the C_ name to this
      // key, while findByKey and isEnabledByKey take the key itself.
      settings.add(
          new SettingItem()
              .setName("C_offlineMode")
              .setKey("OFFLINE_MODE")
              .setSetName("public_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_trafficTip")
              .setKey("MOBILE_TRAFFIC_NOTICE")
              .setSetName("public_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      // Scope 1, so isEnabledByKey returns false for this key even though it is registered.
      settings.add(
          new SettingItem()
              .setName("C_noWifiQuality")
              .setKey("play_2g_quality")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_WifiQuality")
              .setKey("play_wifi_quality")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_autodownWifiQuality")
              .setKey("autodownload_wifi_quality")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(1));
      // device_set, public_set and account_set are the only set names used below. getSetName
      // exposes this value, but nothing in this class reads it.
      settings.add(
          new SettingItem()
              .setName("C_interruptContinuePlay")
              .setKey("CONTINUE_PLAY_WHEN_INTERRUPT")
              .setSetName("device_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      // The type 2 entries keep a string value. Their default still goes through setDefaultValue
      // as an int, because that field has no string form.
      settings.add(
          new SettingItem()
              .setName("C_ContinuePlayNew")
              .setKey("CONTINUE_PLAY_NEW")
              .setSetName("device_set")
              .setType(2)
              .setDefaultValue(2)
              .setConverter(new IdentityStringConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_AutoDownHeadPic")
              .setKey("AUTO_DOWNLOAD_AVATAR")
              .setSetName("public_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_AotoRotateIcon")
              .setKey("AUTO_ROTATE_ICON")
              .setSetName("public_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_allowHeadset")
              .setKey("ALLOW_HEADSET")
              .setSetName("device_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_allowHeadsetAutoPlay")
              .setKey("ALLOW_HEADSET_AUTO_PLAY")
              .setSetName("device_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_PreviousReplayCurrent")
              .setKey("PREVIOUS_REPLAY_CURRENT")
              .setSetName("account_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_allowVolumeBalance")
              .setKey("ALLOW_VOLUME_BALANCE")
              .setSetName("account_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_autoDownLoadSong")
              .setKey("AUTO_DOWNLOAD_SONG")
              .setSetName("public_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_autoDownLoadFeeSong")
              .setKey("AUTO_DOWNLOAD_FEE_SONG")
              .setSetName("account_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_autoDownLoadSongIntelligence")
              .setKey("AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE")
              .setSetName("account_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(1));
      // The default value is stored as the raw int given here. Nothing in this class runs it
      // through the converter, so any conversion of defaults happens in whatever code reads
      // getConverter.
      settings.add(
          new SettingItem()
              .setName("C_autoDownLoadSongUpperLimit")
              .setKey("AUTO_DOWNLOAD_SONG_UPPER_LIMIT")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(1));
      // An int-typed entry still passes isEnabledByKey, because that check looks only at scope,
      // never at type or converter.
      settings.add(
          new SettingItem()
              .setName("C_shakeAbility")
              .setKey("SHAKE_ABILITY")
              .setSetName("public_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_rockNextSongNew")
              .setKey("SWING_ACCURACY")
              .setSetName("public_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_MiniappMytabEntrance")
              .setKey("sp_canshow_setting")
              .setSetName("public_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_allowMiniGame")
              .setKey("ALLOW_MINI_GAME")
              .setSetName("device_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      // setType comes before setSetName here. Order within the chain doesn't matter, because each
      // setter writes one distinct field and returns the same item.
      settings.add(
          new SettingItem()
              .setName("C_kgNoticeBar")
              .setKey("USE_KG_NOTIFICATION")
              .setType(1)
              .setSetName("device_set")
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_liveAnchorSingingRec")
              .setKey("ALLOW_LIVE_SONG_BUBBLE_ENTRY")
              .setType(1)
              .setSetName("public_set")
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_HomePageLiveModuleSw")
              .setKey("ALLOW_LIVE_ENTRY")
              .setType(1)
              .setSetName("public_set")
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_musicNoteEntrance")
              .setKey("ALLOW_MUSICAL_NOTE")
              .setType(1)
              .setSetName("public_set")
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_playerBottomRecCmt")
              .setKey("PLAYER_EXCELLET_COMMENT_REC_2")
              .setType(1)
              .setSetName("public_set")
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      // This entry and the next four are all type 0 in public_set, but each uses a different
      // converter: QualityLevelConverter, CodeRangeConverter, QualityCodeConverter,
      // IntFlagConverter, then IntConverter. Their converters are therefore not interchangeable.
      settings.add(
          new SettingItem()
              .setName("C_localMusicSortType")
              .setSetName("public_set")
              .setKey("local_audio_sort_type_key")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new QualityLevelConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_localSpecialSortType")
              .setKey("local_audio_play_list_sort_type_key")
              .setSetName("public_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new CodeRangeConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_localAlbumSortType")
              .setKey("local_audio_album_sort_type_key")
              .setSetName("public_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new QualityCodeConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_localSingerSortType")
              .setKey("local_audio_singer_sort_type_key")
              .setSetName("public_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntFlagConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_audioFolderSortTypeKey")
              .setKey("local_audio_folder_sort_type_key")
              .setSetName("public_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_localMusicDelFileTipCheck")
              .setKey("key_local_music_del_file_tip_check")
              .setSetName("device_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_openOneRecOneAction")
              .setKey("KEY_OneRecOne_MOD_SWITCH")
              .setSetName("account_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(1));
      // Like the other mapper-backed type 0 entries, the mapper is only stored here; getConverter
      // hands this exact instance to callers.
      settings.add(
          new SettingItem()
              .setName("C_playMode")
              .setKey("playmode")
              .setSetName("public_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new TriStateCodeMapper())
              .setScope(0));
      // In account_set yet scope 0, so scope is set per entry and cannot be inferred from the set
      // name; isEnabledByKey accepts this key.
      settings.add(
          new SettingItem()
              .setName("C_downloadSongQuality")
              .setKey("DEFAULT_QUALITY_SELECT")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_lyricWordAnimIsOn")
              .setKey("key_lyric_animation_enable")
              .setSetName("public_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_lyricHighlightColor")
              .setKey("LYTIC_FRONT_COLOR")
              .setSetName("public_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new ColorCodeMapper())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_caltaBexSongSortType")
              .setKey("music_cloud_sort_type_key")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_lyricAnimType")
              .setKey("key_lyric_animation_type")
              .setSetName("public_set")
              .setType(2)
              .setDefaultValue(2)
              .setConverter(new HighlightScaleConverter())
              .setScope(0));
      // No setConverter call, so the converter field keeps its default null. The same holds for
      // the next five entries, through KEY_SWITCH_SINGER_PHOTO_INTERVAL_S, and getConverter
      // returns null for all six.
      settings.add(
          new SettingItem()
              .setName("C_lyricAlignType")
              .setKey("key_lyric_align_type")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_lyricJumpAnimIsOn")
              .setKey("key_lyric_bounce_animation_enable")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_desktopLyricIsOn")
              .setKey("DESKTOP_LYR")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_statusbarLyricIsOn")
              .setKey("KEY_CUSTOM_LYRIC_STATUS_BAR_OPEN")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_lyricSizeLevel")
              .setKey("key_lyric_text_size_progress")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_PhotoInterval")
              .setKey("KEY_SWITCH_SINGER_PHOTO_INTERVAL_S")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setScope(1));
      // The next mapper-backed entry after the six converterless ones.
      settings.add(
          new SettingItem()
              .setName("C_PlaypageBgMode")
              .setKey("show_album_screen_avatar_dft")
              .setSetName("public_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new LevelCodeMapper())
              .setScope(0));
      // Registered with scope 1, which alone would make isEnabledByKey reject it. That method
      // special-cases this key and returns true before consulting the map.
      settings.add(
          new SettingItem()
              .setName("C_autoEnterPlayView")
              .setKey("AUTO_ENTER_PLAYER_FRAGMENT")
              .setSetName("account_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_coverClickPlayNow")
              .setKey("KEY_SONG_COVER_CLICK_PLAY_NOW")
              .setSetName("account_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_coverClickShowToast")
              .setKey("ALLOW_COVER_CLICK_TOAST")
              .setSetName("account_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_coverMultiSwipeEnable")
              .setKey("ALLOW_COVER_MULTI_SELECT")
              .setSetName("account_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_PlayViewFestivalEgg")
              .setKey("PLAYER_EGG_SHELL")
              .setSetName("account_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_CollectionAnimationType")
              .setKey("PLAYER_COLLECT_EFFECT_SELECTED_TYPE")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_AppLogoType")
              .setKey("FEE_USER_APP_ICON_TYPE")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_NewDressKey")
              .setKey("NEW_DRESS_KEY")
              .setSetName("account_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(1));
      // device_set but scope 1, the opposite pairing to DEFAULT_QUALITY_SELECT, so isEnabledByKey
      // rejects this key.
      settings.add(
          new SettingItem()
              .setName("C_mineKingKong")
              .setKey("MINE_KING_KONG_LIST")
              .setSetName("device_set")
              .setType(2)
              .setDefaultValue(2)
              .setConverter(new IdentityStringConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_openLockScreenLyric")
              .setKey("KEY_LOCK_SCREEN_LYRIC_STYLE")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_openCarPlayLyric")
              .setKey("CAR_LYRIC")
              .setSetName("public_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_autoPlayKtvWorks")
              .setKey("KTV_AUTO_PLAY")
              .setSetName("public_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new ModeIntConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_noRightSongAutoPlayMV")
              .setKey("NO_MUSIC_BACKUP_MV_AUTO_PLAY")
              .setSetName("public_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_allowPlayerSpiritEntrance")
              .setKey("KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE")
              .setSetName("device_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_allowUserSpiritEntrance")
              .setKey("KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE")
              .setSetName("device_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_allowMinePageSpiritEntrance")
              .setKey("KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE")
              .setSetName("device_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      // Another device_set entry with scope 1, and a type 2 string value like MINE_KING_KONG_LIST;
      // isEnabledByKey returns false for it.
      settings.add(
          new SettingItem()
              .setName("C_tingKingKong")
              .setKey("TING_KING_KONG_LIST")
              .setSetName("device_set")
              .setType(2)
              .setDefaultValue(2)
              .setConverter(new IdentityStringConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_tingKingKong_Hide")
              .setKey("TING_KING_KONG_HIDE_LIST")
              .setSetName("account_set")
              .setType(2)
              .setDefaultValue(2)
              .setConverter(new IdentityStringConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_CoinCenterOpen")
              .setKey("SETTING_COIN_CENTER_HOME_TAB_KEY")
              .setSetName("account_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_UnlockFishLevel")
              .setKey("SETTING_UNLOCK_FISH_LEVEL_KEY")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_isAutoSysTheme")
              .setKey("KEY_ADAPTER_SYSTEM_DARK_MODE")
              .setSetName("device_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_playErrorAutoNext")
              .setKey("PLAY_ERROR_AUTO_NEXT")
              .setSetName("device_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(0));
      settings.add(
          new SettingItem()
              .setName("C_isInternalTestingUser")
              .setKey("is_internal_testing_user")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(1));
      settings.add(
          new SettingItem()
              .setName("C_coverClickPlayNewMode")
              .setKey("KEY_SONG_COVER_CLICK_NEXT_PLAY")
              .setSetName("account_set")
              .setType(1)
              .setDefaultValue(1)
              .setConverter(new BooleanConverter())
              .setScope(1));
      // The last registered entry. A new setting must be added above the indexing loop below,
      // because the maps are filled only from what the list holds when that loop runs.
      settings.add(
          new SettingItem()
              .setName("C_isIntelligentFilter")
              .setKey("IS_INTELLIGENT_FILTER")
              .setSetName("account_set")
              .setType(0)
              .setDefaultValue(0)
              .setConverter(new IntConverter())
              .setScope(1));
      // Indexes the list once it is complete. HashMap.put overwrites on a repeated name or key, so
      // if two entries shared one, the later entry would win in that map while both stayed in
      // settings.
      for (int i = 0; i < settings.size(); i++) {
        SettingItem settingItem = settings.get(i);
        byName.put(settingItem.getName(), settingItem);
        byKey.put(settingItem.getKey(), settingItem);
      }
    }
  }

  /**
   * Returns true for keys of scope 0 entries plus one hard-coded key. Traced: "OFFLINE_MODE"
   * (scope 0) gives true, "play_2g_quality" (scope 1) gives false, and an unregistered key, null
   * or "" gives false.
   */
  public static boolean isEnabledByKey(String key) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(key, null, 403104156964390L);
      if (swordProxyResult.isSupported) {
        return (Boolean) swordProxyResult.result;
      }
    }
    if (!TextUtils.isEmpty(key) && byKey != null) {
      // Checked only after the empty-key and null-map guard, so this key yields false when byKey
      // was never built. Otherwise it returns true even though its entry has scope 1.
      if (key.equals("AUTO_ENTER_PLAYER_FRAGMENT")) {
        return true;
      }
      SettingItem settingItem = byKey.get(key);
      // An unknown key gives a null entry, and the && stops before getScope is called, so the
      // method returns false without dereferencing null.
      return settingItem != null && settingItem.getScope() == 0;
    } else {
      return false;
    }
  }

  /**
   * Mutable entry built through chained setters. Each setter stores one field and returns this,
   * and unset fields keep Java defaults: 0 for the ints, null for the strings and the converter.
   */
  public static class SettingItem {
    private String name;
    /**
     * Only 0, 1 and 2 are registered. Nothing here validates the range, so any int is stored as
     * given.
     */
    private int type;
    /**
     * Holds the set name string, such as "public_set", not a setter; it is unrelated to the
     * setName method below.
     */
    private String setName;
    private String key;
    private int defaultValue;
    /**
     * Read by isEnabledByKey, where 0 passes and any other value fails.
     */
    private int scope;
    /**
     * Null for every entry registered without setConverter.
     */
    private IConvert converter;

    /**
     * When the proxy reports support, this and every setter below return the proxy's object and
     * skip the assignment, so the rest of a chain in initialize continues on that returned object.
     */
    public SettingItem setName(String str) {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, this, 403039732453927L);
        if (swordProxyResult.isSupported) {
          return (SettingItem) swordProxyResult.result;
        }
      }
      this.name = str;
      return this;
    }

    /**
     * Stores the type verbatim; nothing in this class branches on it.
     */
    public SettingItem setType(int i) {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(i, this, 403052617356322L);
        if (swordProxyResult.isSupported) {
          return (SettingItem) swordProxyResult.result;
        }
      }
      this.type = i;
      return this;
    }

    public SettingItem setSetName(String str) {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, this, 403048322389025L);
        if (swordProxyResult.isSupported) {
          return (SettingItem) swordProxyResult.result;
        }
      }
      this.setName = str;
      return this;
    }

    /**
     * The key is copied into byKey only when initialize's loop runs. Changing it on an item
     * afterward does not re-index the maps, so findByKey would still find the item under its old
     * key.
     */
    public SettingItem setKey(String str) {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, this, 403044027421728L);
        if (swordProxyResult.isSupported) {
          return (SettingItem) swordProxyResult.result;
        }
      }
      this.key = str;
      return this;
    }

    public SettingItem setDefaultValue(int i) {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(i, this, 403056912323619L);
        if (swordProxyResult.isSupported) {
          return (SettingItem) swordProxyResult.result;
        }
      }
      this.defaultValue = i;
      return this;
    }

    /**
     * byKey holds this same object, so changing the scope after initialize changes
     * isEnabledByKey's answer at once, without re-indexing.
     */
    public SettingItem setScope(int i) {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(i, this, 403065502258213L);
        if (swordProxyResult.isSupported) {
          return (SettingItem) swordProxyResult.result;
        }
      }
      this.scope = i;
      return this;
    }

    /**
     * Accepts null. An entry that never calls this method ends up with the same null converter.
     */
    public SettingItem setConverter(IConvert iConvert) {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult swordProxyResult =
            SwordProxy.proxy1Arg(iConvert, this, 403061207290916L);
        if (swordProxyResult.isSupported) {
          return (SettingItem) swordProxyResult.result;
        }
      }
      this.converter = iConvert;
      return this;
    }

    /**
     * Not read anywhere in this class; it returns whatever setSetName last stored.
     */
    public String getSetName() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 403078387160608L);
        if (swordProxyResult.isSupported) {
          return (String) swordProxyResult.result;
        }
      }
      return this.setName;
    }

    /**
     * Returns null for entries registered without setConverter, such as key_lyric_align_type, so
     * callers must handle a missing converter.
     */
    public IConvert getConverter() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 403091272062499L);
        if (swordProxyResult.isSupported) {
          return (IConvert) swordProxyResult.result;
        }
      }
      return this.converter;
    }

    /**
     * Read by getKeyForName and by the indexing loop. Its value at indexing time becomes the
     * entry's byKey map key.
     */
    public String getKey() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 403074092192807L);
        if (swordProxyResult.isSupported) {
          return (String) swordProxyResult.result;
        }
      }
      return this.key;
    }

    /**
     * Returns the raw int passed to setDefaultValue; no conversion is applied here.
     */
    public int getDefaultValue() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 403086977095202L);
        if (swordProxyResult.isSupported) {
          return (Integer) swordProxyResult.result;
        }
      }
      return this.defaultValue;
    }

    /**
     * A proxied result is cast to Integer and unboxed to the int return type.
     */
    public int getScope() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 403095567029796L);
        if (swordProxyResult.isSupported) {
          return (Integer) swordProxyResult.result;
        }
      }
      return this.scope;
    }

    /**
     * Used as the byName map key during indexing; nothing else in this class reads it.
     */
    public String getName() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 403069797225510L);
        if (swordProxyResult.isSupported) {
          return (String) swordProxyResult.result;
        }
      }
      return this.name;
    }

    /**
     * Not read in this class, and only 0, 1 and 2 are ever registered.
     */
    public int getType() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 403082682127905L);
        if (swordProxyResult.isSupported) {
          return (Integer) swordProxyResult.result;
        }
      }
      return this.type;
    }
  }
}

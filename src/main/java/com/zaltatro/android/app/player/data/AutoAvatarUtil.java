/*
 * Builds, filters, reorders and persists the ordered list of player display modes (AutoAvatar
 * entries). buildAutoAvatarList returns the in-memory list from PlayerCachePool when it has
 * entries. Otherwise it parses the JSON array stored under AUTO_AVATAR_KEY, migrates or drops
 * entries through the remove/update helpers, and falls back to a default order when nothing
 * survives. saveAvatarList and moveAvatarToFront write changes back to the pool, announce them on
 * EventBus and persist JSON through saveAvatarListAsync. Each method first asks SwordProxy and,
 * when the proxy marks the call supported, returns the proxy's outcome instead of running its
 * body.
 */
package com.zaltatro.android.app.player.data;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.eq.musicmagic.MagicAnimEffectDownloader;
import com.zaltatro.android.app.player.musicpage.AutoAvatar;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.android.app.player.utils.CdDynamicModeHelper;
import com.zaltatro.android.app.player.utils.DiyModeChecker;
import com.zaltatro.android.app.player.utils.PlaybackSupportUtil;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.app.player.utils.SkinModeHelper;
import com.zaltatro.android.pag.PagPluginUtil;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.artist.CollectionUtils;
import app.context2.AppState;
import app.download.PagSoDownloader;
import featureflags.FeatureFlags;
import ixvezo.Logger2;
import holder.AvatarOrderChangedEvent;
import app.holder.AvatarTypeHolder;
import app.belrivik.VipEvent;
import device.profile.TaskRunner;
import app.realtime.ConfigManager2;
import ralrario.RalraRioConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoAvatarUtil {
    /**
     * Fixed path of a full-screen image under the app's root directory, computed once when the
     * class loads.
     */
    public static final String fullScreenImagePath = GlobalEnv.getRootPath() + "/fullScreen.jpg";
    /**
     * Default display time in seconds for modes created here; callers multiply it by 1000. For
     * example, 8 gives 8000 ms, or 5 gives 5000 ms when report logging is enabled at class load.
     */
    public static final int showTimeSeconds = DebugLog.getReportLogEnabled() ? 5 : 8;


    //ai音乐相关判断
    public static boolean isAiPicAvailable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 262143329745434L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean isAiPicAvailable = false;

        //api 不满足
        if (SystemUtils.getSdkVersion() < 23) {
            isAiPicAvailable = false;
            return isAiPicAvailable;
        }

        String identifier = SystemUtils.getAppIdentifier(AppState.getContext());
        // An empty identifier would make the substring below throw, since length() - 1 would be
        // -1, so it is rejected first.
        if (TextUtils.isEmpty(identifier)) {
            isAiPicAvailable = false;
            return isAiPicAvailable;
        }

        String ratio = ConfigManager2.getInstance().getConfigValue(KGConfigKeys.listenPlaymoduleAiPicModeGray);
        if (TextUtils.isEmpty(ratio)) {
            isAiPicAvailable = false;
            return isAiPicAvailable;
        }

        // The last character of the app identifier must appear somewhere in the configured string.
        // For example, an identifier ending in '7' passes when the value is "0,3,7" and fails when
        // it is "0,3".
        String suffix = identifier.substring(identifier.length() - 1);
        isAiPicAvailable = ratio.contains(suffix);

        return isAiPicAvailable;
    }


    public static boolean canShowMelodyMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 262147624712731L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.flag4Enabled) {
            return true;
        }
        return true;
    }


    /**
     * Appends avatar only when the list holds no element equal to it, so duplicates by equals are
     * dropped and first-seen order is kept.
     */
    private static void addAvatarIfAbsent(AutoAvatar avatar, List<AutoAvatar> list) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(avatar, list, null, 262100380071960L).isSupported) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }

        if (!list.contains(avatar)) {
            list.add(avatar);
        }
    }

    /**
     * CD光效的判断
     *
     * @param list
     * @return
     */
    public static boolean removeCdDynamicAvatar(List<AutoAvatar> list) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, null, 262048840463388L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // A null or empty list returns false without changes; every list helper below guards the
        // same way.
        if (!CollectionUtils.isAvailable(list)) {
            return false;
        }

        boolean update = false;
        int skinModeIndex = -1;
        // The loop does not break, so skinModeIndex ends at the last CD_DYNAMIC entry, and only
        // that one can be removed.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == AvatarUtils.AvatarType.CD_DYNAMIC) {
                skinModeIndex = i;
            }
        }

        // The entry stays only when both the CD-dynamic check and checkPagPluginLoad pass. Failing
        // either one logs which check failed, removes the entry and returns true.
        if (skinModeIndex > -1) {
            if (!CdDynamicModeHelper.canShowCdDynamicMode()) {
                Logger2.logForce("AutoAvatarUtil", "checkAvatarCdDynamicModeOfList remove canShowSkinMode false");
            } else if (!VipEvent.checkPagPluginLoad()) {
                Logger2.logForce("AutoAvatarUtil", "checkAvatarCdDynamicModeOfList remove checkPagPluginLoad false");
            } else {
                return update;
            }

            list.remove(skinModeIndex);
            update = true;
        }
        return update;
    }

    /**
     * 城市见面会的判断
     *
     * @param list
     * @return
     */
    public static boolean updateCityMeetingAvatar(List<AutoAvatar> list) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, null, 262066020333080L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (!CollectionUtils.isAvailable(list)) {
            return false;
        }

        boolean update = false;
        int cityMagicIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            AvatarUtils.AvatarType type = list.get(i).getType();
            if (type == AvatarUtils.AvatarType.CITY_MEETING) {
                cityMagicIndex = i;
                break;
            }
        }
        // The feature flag decides presence. An existing CITY_MEETING entry is removed when the
        // flag is off, and a missing one is inserted at the front with showTimeSeconds * 1000 ms
        // when it is on. The other two combinations return false and leave the list unchanged.
        boolean needCityMeeting = FeatureFlags.INSTANCE.isFeatureOn();

        if (cityMagicIndex > -1) {
            if (needCityMeeting) {
                return update;
            }
            list.remove(cityMagicIndex);
            update = true;
        } else {
            if (!needCityMeeting) {
                return update;
            }
            list.add(0, new AutoAvatar(AvatarUtils.AvatarType.CITY_MEETING, showTimeSeconds * 1000));
            update = true;
        }

        return update;
    }

    /**
     * Returns true when the list changed, including when an existing MAGIC entry was moved to the
     * front.
     */
    public static boolean updateMagicAvatar(final List<AutoAvatar> list, boolean isFirstAdd) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(list, isFirstAdd, null, 262053135430685L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (!CollectionUtils.isAvailable(list)) {
            return false;
        }

        boolean update = false;
        int magicIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            AvatarUtils.AvatarType type = list.get(i).getType();
            if (type == AvatarUtils.AvatarType.MAGIC) {
                magicIndex = i;
                break;
            }
        }
        if (magicIndex > -1) {
            if (TextUtils.isEmpty(null) || !MagicAnimEffectDownloader.INSTANCE.isDownloaded(null)) {
                Log.d("播放模式", "AutoAvatarUtil::checkAvatarMagicOfList(): 关闭ai音乐 justRead=" + isFirstAdd);
                list.remove(magicIndex);
                update = true;
            } else if (!isFirstAdd) {
                update = moveAvatarToFront(AvatarUtils.AvatarType.MAGIC, list);
                if (update) {
                    Log.d("播放模式", "AutoAvatarUtil::checkAvatarMagicOfList(): 插入ai音乐到首位");
                }
            }
        } else if (magicIndex == -1 && !TextUtils.isEmpty(null)) {
            if (!MagicAnimEffectDownloader.INSTANCE.isDownloaded(null)) { //判断是否可用
                return false;
            }
            Log.d("播放模式", "AutoAvatarUtil::checkAvatarMagicOfList(): 添加ai音乐 justRead=" + isFirstAdd);
            update = true;
            // A first add, as during list building, appends at the end. Otherwise the entry is
            // inserted at index 0 so it shows first.
            if (!isFirstAdd) {
                list.add(0, new AutoAvatar(AvatarUtils.AvatarType.MAGIC, showTimeSeconds * 1000));
            } else {
                list.add(new AutoAvatar(AvatarUtils.AvatarType.MAGIC, showTimeSeconds * 1000));
            }
        }
        return update;
    }

    /**
     * 移除不可用的皮肤模式、DIY模式与哼唱/专辑模式
     *
     * @param list
     * @return
     */
    public static boolean filterSkinAndDiyAvatars(List<AutoAvatar> list) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, null, 262044545496091L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (!CollectionUtils.isAvailable(list)) {
            return false;
        }

        boolean update = false;
        int skinModeIndex = -1;
        int diyModeIndex = -1;
        int melodyModeIndex = -1;
        // Each index keeps the last matching position. Melody and Album share one index, so only
        // the later of the two is checked below.
        for (int i = 0; i < list.size(); i++) {
            AutoAvatar autoAvatar = list.get(i);
            if (autoAvatar.getType() == AvatarUtils.AvatarType.SKIN) {
                skinModeIndex = i;
            }
            if (autoAvatar.getType() == AvatarUtils.AvatarType.DIY) {
                diyModeIndex = i;
            }
            if (autoAvatar.getType() == AvatarUtils.AvatarType.Melody
                    || autoAvatar.getType() == AvatarUtils.AvatarType.Album) {
                melodyModeIndex = i;
            }
        }

        if (skinModeIndex > -1) {
            if (!SkinModeHelper.canShowSkinMode()) {
                Logger2.logForce("AutoAvatarUtil", "checkAvatarSkinModeOfList remove canShowSkinMode false");
            } else if (!VipEvent.checkPagPluginLoad()) {
                Logger2.logForce("AutoAvatarUtil", "checkAvatarSkinModeOfList remove checkPagPluginLoad false");
            } else {
                // Clearing the index marks the skin entry as allowed, so the removal block below
                // is skipped.
                skinModeIndex = -1;
            }

            // Removing an element shifts every later element one slot left, so the DIY and melody
            // indices are corrected first. For example, with skin at 1 and DIY at 3, DIY becomes 2
            // before it is used.
            if (skinModeIndex > -1) {
                if (skinModeIndex < diyModeIndex) {
                    diyModeIndex--;
                }
                if (skinModeIndex < melodyModeIndex) {
                    melodyModeIndex--;
                }
                list.remove(skinModeIndex);
                update = true;
                // The diagnostic report is built inside a Runnable posted through ThreadUtils2,
                // and any Throwable is caught and logged, so reporting does not change the filter
                // result.
                ThreadUtils2.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StringBuilder append = new StringBuilder().append("cover:")
                                    .append(SystemUtils.isVersionChanged(AppState.getContext()) || SettingPrefs.getInstance().isCover())
                                    .append(",plugin:").append(PagSoDownloader.obtain().isInstalled());
                            Boolean downloading = null;
                            // The download flag is read by reflection through getInstance and the
                            // isDownloadIng field. On any failure it stays null and is reported as
                            // "loading:null".
                            try {
                                boolean pluginLoaded = PagPluginUtil.isPluginLoaded;
                                Object instance = PagPluginUtil.class.getMethod("getInstance").invoke(null);
                                downloading = (Boolean) PagPluginUtil.class.getField("isDownloadIng").getBoolean(instance);
                            } catch (Throwable e) {
                            }
                            append.append(",loading:").append(downloading).append(",pag:").append(SkinModeHelper.canShowSkinMode());

                            // The report is one comma-joined string, for example
                            // "cover:true,plugin:false,loading:null,pag:false".
                            ERM.getInstance().report(11636052, append.toString());

                        } catch (Throwable e) {
                            Logger2.logForce("AutoAvatarUtil", "checkAvatarSkinModeOfList remove throwable:" + Log.getStackTraceString(e));
                        }
                    }
                });
            }
        }

        if (diyModeIndex > -1) {
            if (!DiyModeChecker.isDiyModeSupported()) {
                Logger2.logForce("AutoAvatarUtil", "checkAvatarSkinModeOfList remove canShowDiyMode false");
                // Same shift as above: removing a DIY entry that sits before the melody entry
                // moves the melody entry one slot left.
                if (diyModeIndex < melodyModeIndex) {
                    melodyModeIndex--;
                }
                list.remove(diyModeIndex);
                update = true;
            }
        }

        if (melodyModeIndex > -1) {
            if (!MelodyBeatCache.isCircleAvailable()) {  //增加防护逻辑
                Logger2.logForce("AutoAvatarUtil", "checkAvatarSkinModeOfList remove canShowDiyMode false");
                // The melody or album entry is dropped when MelodyBeatCache reports the circle
                // unavailable.
                list.remove(melodyModeIndex);
                update = true;
            }
        }

        return update;
    }

    /**
     * DJ模式的判断
     *
     * @param list
     * @return
     */
    public static boolean removeDjAvatarIfUnavailable(List<AutoAvatar> list) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, null, 262070315300377L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (!CollectionUtils.isAvailable(list)) {
            return false;
        }

        boolean update = false;
        int djModeIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            AvatarUtils.AvatarType type = list.get(i).getType();
            if (type == AvatarUtils.AvatarType.DJ) {
                djModeIndex = i;
                break;
            }
        }
        if (djModeIndex > -1) {
            // An unsupported DJ mode or a missing current resource removes the first DJ entry. It
            // also clears the persisted DJ-mode-open preference if it was set.
            if (!DjModeResource.isDjModeSupported() || !DjModeResource.isCurrentResourceExist()) {
                if (DefaultPrefs.getInstance().isPlayerDjModeOpen()) {
                    DefaultPrefs.getInstance().setPlayerDjModeOpen(false);
                }
                Logger2.logForce("AutoAvatarUtil", "checkPlayerDJModeOfList remove");
                list.remove(djModeIndex);
                update = true;
            }
        }
        return update;
    }

    /**
     * 唱片机模式，如果本地不存在这个素材
     *
     * @param list
     */
    public static void removePodClassicIfUnavailable(List<AutoAvatar> list) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(list, null, 262121854908445L).isSupported) {
            return;
        }
        // Nothing happens when there is no POD_CLASSIC entry or its package is ready; otherwise
        // the entry is removed. This helper returns no flag, so callers are not told that the list
        // changed.
        int podClassicModeIndex = PlayerCachePool.indexOfAvatarType(list, AvatarUtils.AvatarType.POD_CLASSIC);
        if (podClassicModeIndex < 0 || PodPicCache.isPackageReady()) {
            return;
        }
        list.remove(podClassicModeIndex);

    }

    public static boolean removeSimpleAvatarIfNeeded(List<AutoAvatar> list) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, null, 262074610267674L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (!CollectionUtils.isAvailable(list)) {
            return false;
        }

        boolean update = false;
        // Outside debug mode, the first SIMPLE entry is removed and true is returned. In debug
        // mode the list is left as it is.
        if (!PlayerUtils.isDebugMode()) {
            int simpleModeIndex = -1;
            for (int i = 0; i < list.size(); i++) {
                AvatarUtils.AvatarType type = list.get(i).getType();
                if (type == AvatarUtils.AvatarType.SIMPLE) {
                    simpleModeIndex = i;
                    break;
                }
            }

            if (simpleModeIndex > -1) {
                list.remove(simpleModeIndex);
                update = true;
            }
        }
        return update;
    }

    public interface AvatarChangeListener {
    }

    /**
     * Reads through the pool: returns a new list holding the pool's entries when it has any,
     * otherwise rebuilds with checks on and stores the result.
     */
    public static List<AutoAvatar> getAutoAvatarList2() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 262108970006554L);
            if (result.isSupported) {
                return (List<AutoAvatar>) result.result;
            }
        }

        return loadAutoAvatarList(false);
    }

    /**
     * The skin, DIY, melody and CD-dynamic filters always run here; fromCache only decides whether
     * the pool is consulted and updated.
     */
    public static List<AutoAvatar> loadAutoAvatarList(boolean fromCache) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fromCache, null, 262113264973851L);
            if (result.isSupported) {
                return (List<AutoAvatar>) result.result;
            }
        }

        return buildAutoAvatarList(fromCache, true);
    }

    /**
     * With fromCache true, the pool shortcut is skipped so the stored JSON is always parsed, and
     * the method returns before saving or updating the pool. The check flag controls only the
     * skin/DIY/melody and CD-dynamic filters.
     */
    public static List<AutoAvatar> buildAutoAvatarList(boolean fromCache, boolean check) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fromCache, check, null, 262117559941148L);
            if (result.isSupported) {
                return (List<AutoAvatar>) result.result;
            }
        }

        List<AutoAvatar> avatarList = new ArrayList<>();
        Log.d("zhpu_avatar123", "getAutoAvatarList " + fromCache + "\n" + DebugLog.currentStackTrace());
        // With fromCache false, a non-empty pool short-circuits everything: no parsing, filtering,
        // defaults or saving happen.
        if (!fromCache && CollectionUtils.isAvailable(PlayerCachePool.getAutoAvatars())) {
            avatarList.addAll(PlayerCachePool.getAutoAvatars());
            return avatarList;
        }

        String avatarBundle = PlayAvatarPrefer.getInstance().getString("AUTO_AVATAR_KEY", "");
        boolean needSync = false;

        if (!TextUtils.isEmpty(avatarBundle)) {
            app.logging.Logger2.info("zhpu_avatar", "getAvatar " + avatarBundle);
            Log.d("排查首次安装不是第一序位问题", "AutoAvatarUtil::getAutoAvatarList() 从缓存恢复 " + avatarBundle + " " + DebugLog.currentStackTrace());
            try {
                JSONArray jsonArray = new JSONArray(avatarBundle);
                // Each stored element is an object with a type name and a time; optInt yields 0
                // when time is absent.
                for (int i = 0, length = jsonArray.length(); i < length; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    int showTime = jsonObject.optInt("time");
                    String typeName = jsonObject.optString("type");
                    AutoAvatar autoAvatar = new AutoAvatar(AvatarUtils.getAvatarTypeByName(typeName), showTime);

                    // Stored types are migrated while parsing, and the show time carries over.
                    // AI_PIC and SV are kept only when currently available. SoClip becomes
                    // FullScreen after RalraRioConfig.saveSwitch is called. Album_SQUARE_BIG
                    // becomes IMMERSE and marks the list for re-saving.
                    if (AvatarUtils.getAvatarTypeByName(typeName).id == AvatarUtils.AvatarType.AI_PIC.id) {
                        if (isAiPicAvailable()) {
                            addAvatarIfAbsent(autoAvatar, avatarList);
                        }
                    } else if (AvatarUtils.getAvatarTypeByName(typeName).id == AvatarUtils.AvatarType.SV.id) {
                        if (PlaybackSupportUtil.canShowSvMode()) {
                            addAvatarIfAbsent(autoAvatar, avatarList);
                        }
                    } else if (AvatarUtils.getAvatarTypeByName(typeName).id == AvatarUtils.AvatarType.SoClip.id) {
                        RalraRioConfig.saveSwitch(-2);
                        autoAvatar = new AutoAvatar(AvatarUtils.AvatarType.FullScreen, autoAvatar.getShowTime());
                        addAvatarIfAbsent(autoAvatar, avatarList);
                    } else if (AvatarUtils.getAvatarTypeByName(typeName).id == AvatarUtils.AvatarType.Album_SQUARE_BIG.id) {
                        Log.w("播放模式", "AutoAvatarUtil::getAutoAvatarList() " + "用户升级上来 全屏封面改名沉浸封面");
                        autoAvatar = new AutoAvatar(AvatarUtils.AvatarType.IMMERSE, autoAvatar.getShowTime());
                        addAvatarIfAbsent(autoAvatar, avatarList);
                        needSync = true;
                    } else {
                        addAvatarIfAbsent(autoAvatar, avatarList);
                    }
                }
            } catch (JSONException e) {
                // Malformed stored JSON is rethrown unchecked, so the caller receives a
                // RuntimeException rather than the default list.
                throw new RuntimeException(e);
            }
        } else {
            // No stored string means the list must be written back. A nonzero avatar_save_time
            // shows that a save happened before, so the loss is logged as a player event.
            needSync = true;
            long saveTime = SettingPrefs.getInstance().getLong("avatar_save_time", 0L);
            if (saveTime != 0) {
                PlayerUtils.logPlayerEvent("avatar_is_lost:savetime:" + saveTime, true, "avatar_is_lost");
            }
            app.logging.Logger2.info("zhpu_avatar", "cache_is_null,needSave");
        }
        // Filters run before the emptiness check below, so a list whose every entry was removed
        // falls through to the defaults.
        if (check) {
            filterSkinAndDiyAvatars(avatarList);

            // CD光效播放模式的判断
            removeCdDynamicAvatar(avatarList);
        }

        //移除不支持的播放模式
        //DJ模式
        removeDjAvatarIfUnavailable(avatarList);
        //素色模式
        if (removeSimpleAvatarIfNeeded(avatarList)) {
            needSync = true;
        }

        // Defaults are added in this order: Album_SQUARE_SMALL unless the layout is a pad, then
        // IMMERSE, Album_CD on API 23 and up, then FullScreen. The first of them becomes the
        // current avatar type in both the settings and the pool. For example, a phone on API 28
        // gets four entries starting with Album_SQUARE_SMALL, while a pad starts with IMMERSE.
        if (!CollectionUtils.isAvailable(avatarList)) {
            Log.d("排查首次安装不是第一序位问题", "AutoAvatarUtil::getAutoAvatarList() 缓存result不能用的情况下本地添加 PlayerUtils.isV20()=true");
            List<AvatarUtils.AvatarType> avatarTypes = new ArrayList<>(3);

            CommonSettingPrefs.getInstance().putBoolean("HAS_USE_PLAYER_IMMERSE_MODE", true);

            //添加播放模式必须按照顺序添加
            if (!ScreenLayoutHelper.isPadLayout()) {
                avatarTypes.add(AvatarUtils.AvatarType.Album_SQUARE_SMALL);
            }

            avatarTypes.add(AvatarUtils.AvatarType.IMMERSE);
            if (DeviceInfoUtils.getSdkVersion() >= 23) {
                avatarTypes.add(AvatarUtils.AvatarType.Album_CD);
            }

            avatarTypes.add(AvatarUtils.AvatarType.FullScreen);
            if (avatarTypes.size() > 0) {
                SettingPrefs.getInstance().setAvatarType(avatarTypes.get(0));
                //再设一次
                PlayerCachePool.setAvatarType(avatarTypes.get(0), "init from cache");
            }

            for (AvatarUtils.AvatarType avatarType : avatarTypes) {
                addAvatarIfAbsent(new AutoAvatar(avatarType, showTimeSeconds * 1000), avatarList);
            }
        } else {
            Log.d("排查首次安装不是第一序位问题", "!CheckUtils.isAvailable(result) " + avatarList);
        }

        //ai音乐
        updateMagicAvatar(avatarList, true);

        //城市见面会
        updateCityMeetingAvatar(avatarList);

        //唱片机离线问题
        removePodClassicIfUnavailable(avatarList);

        Log.d("zhpu_avatar", "getAutoAvatarList 2size :  " + avatarList.size());

        // A fromCache build returns here, leaving both storage and the pool untouched.
        if (fromCache) {
            return avatarList;
        }

        // Storage is written only when a migration, missing storage or the simple-mode removal
        // requested it, while the pool is replaced either way.
        if (needSync) {
            saveAvatarListAsync(avatarList, "getAvatar");
        }
        PlayerCachePool.setAutoAvatars(avatarList);
        return avatarList;
    }


    /**
     * @param avatarType
     * @param avatarList 传null从本地获取LIst
     * @return
     */
    public static boolean moveAvatarToFront(AvatarUtils.AvatarType avatarType, List<AutoAvatar> avatarList) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(avatarType, avatarList, null, 262057430397982L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean isChange = false;
        // A null list is rebuilt from the current list, with each non-null entry replaced by its
        // copy() before reordering.
        if (avatarList == null) {
            avatarList = new ArrayList<>();
            for (AutoAvatar avatar : getAutoAvatarList2()) {
                if (avatar != null) {
                    avatarList.add(avatar.copy());
                }
            }
        }

        int index = -1;
        //寻找位置
        for (AutoAvatar autoAvatar : avatarList) {
            if (autoAvatar.getType() == avatarType) {
                index = avatarList.indexOf(autoAvatar);
                break;
            }
        }

        //移动位置
        if (index > 0) {
            avatarList.add(0, avatarList.remove(index));
            isChange = true;
            saveAvatarList(avatarList, null);
            EventBus.getDefault().post(new AvatarOrderChangedEvent());
        }
        return isChange;
    }

    private static boolean isAvatarListDifferent(List<AutoAvatar> currentList, List<AutoAvatar> newList) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(currentList, newList, null, 262134739810840L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // 空安全 null也是需要触发更新的
        if (!CollectionUtils.isAvailable(currentList) || !CollectionUtils.isAvailable(newList)) {
            return true;
        }
        // 长度不同 必然发生变化
        if (currentList.size() != newList.size()) {
            return true;
        }
        // The comparison uses AutoAvatar.equals position by position, so the same modes in a
        // different order count as different.
        boolean diff = false;
        for (int i = 0, size = currentList.size(); i < size; i++) {
            if (!currentList.get(i).equals(newList.get(i))) {
                diff = true;
                break;
            }
        }
        return diff;
    }

    /**
     * 保存逻辑
     *
     * @param list
     */
    public static boolean saveAvatarList(List<AutoAvatar> list, AvatarUtils.AvatarType avatarType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(list, avatarType, null, 262091790136862L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // A null or empty list is never saved and returns false.
        if (!CollectionUtils.isAvailable(list)) {
            return false;
        }
        // 去重 修改实例为一个复制的
        List<AutoAvatar> result = new ArrayList<>(list.size());
        for (AutoAvatar temp : list) {
            // Null entries are skipped, and each kept entry is stored as its copy().
            if (temp != null && !result.contains(temp)) {
                addAvatarIfAbsent(temp.copy(), result);
            }
        }

        // 判断是否有变化
        boolean isChange = isAvatarListDifferent(PlayerCachePool.getAutoAvatars(), result);
        // When the deduplicated list matches the pool element by element, nothing is posted or
        // persisted.
        if (!isChange) {
            DebugLog.e("BirthdayHelper", "AutoAvatarUtil::save() called with: !isDiff list = [" + list + "], avatarType = [" + avatarType + "]");

            return false;
        }

        PlayerCachePool.setAutoAvatars(result);
        DebugLog.e("BirthdayHelper", "AutoAvatarUtil::save() " + result.size());

        // Listeners receive the caller's avatarType, which is null when the call comes from
        // moveAvatarToFront.
        EventBus.getDefault().post(new AvatarTypeHolder(avatarType));

        saveAvatarListAsync(result, "save");

        // Any SIMPLE entry in the saved list turns off the PlayAvatarPrefer autoAvatar2 setting.
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getType() == AvatarUtils.AvatarType.SIMPLE) {
                PlayAvatarPrefer.getInstance().setAutoAvatar2(false);
            }
        }
        return true;
    }

    /**
     * Serialises each entry as {type: typeName, time: showTime} into a JSON array, the format
     * buildAutoAvatarList parses back. The work runs as a TaskRunner task, which also records the
     * time under avatar_save_time; the loader checks that value to detect a lost list.
     */
    private static void saveAvatarListAsync(final List<AutoAvatar> result, final String from) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(result, from, null, 262096085104159L).isSupported) {
            return;
        }
        Log.d("排查首次安装不是第一序位问题", "AutoAvatarUtil::saveOnThread() called with: result = [" + result + "] ");

        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                JSONArray jsonArray = new JSONArray();
                for (AutoAvatar autoAvatar : result) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", autoAvatar.getType().typeName);
                        jsonObject.put("time", autoAvatar.getShowTime());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                app.logging.Logger2.info("zhpu_avatar", "saveOnThread:" + jsonArray.toString() + " " + System.currentTimeMillis() + ",fo:" + from);
                SettingPrefs.getInstance().putLong("avatar_save_time", System.currentTimeMillis());
                PlayAvatarPrefer.getInstance().putString("AUTO_AVATAR_KEY", jsonArray.toString());
            }
        });
    }
}

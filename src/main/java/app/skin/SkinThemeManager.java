/*
 * Loads, saves and caches skin themes. Online themes are parsed from an "info" JSON file under
 * SKIN_THEME_BASE_DIR into ThemeItem objects. Custom themes live in NightModeUtils preferences as
 * a JSON list plus a separate JSON for the one in use. They are written by toCustomThemeJson and
 * read back by parseCustomTheme, so the two must agree on key names. The theme file and four
 * background images are copied between a per-id save directory, the current-cache directory with
 * its "自定义/" subfolder, and the app's files/skin directory, and clearCustomSkinFiles removes the
 * in-use preferences and those copies.
 */
package app.skin;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.context2.AppState;
import app.logging.Logger2;
import nightmode.NightModeUtils;
import skinconfig.SkinPaths;
import app.skin2.KsFileFilter;
import app.theme.SkinCategoryEntry;
import app.theme.ThemeActivityInfo;
import app.theme.ThemeExtraInfo;
import ugc.ui.DownloadStatus;

import com.zaltatro.android.skin.SkinCategoryBean;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.event.ThemeSetEvent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

public class SkinThemeManager {
    /**
     * Fills hashMap with one list per category, each holding clones of the items whose keys appear
     * in that category's colors array. Keys missing from sparseArray are skipped. The map is
     * cleared first, so anything it held before is lost. Example: a category with colors {3, 7},
     * where sparseArray holds only key 7, ends up mapped to a list with one clone of item 7.
     * Because each add is a fresh clone, an item listed under several categories is a separate
     * object in each list.
     */
    public static void groupThemesByCategory(ArrayList<SkinCategoryEntry> arrayList, SparseArray<ThemeItem> sparseArray,
            HashMap<SkinCategoryBean, ArrayList<ThemeItem>> hashMap) {
        int size = CollectionUtil.getListSize(arrayList);
        // Every category must already have its list here, because the loop below fetches lists by
        // skin key and adds to them directly.
        initCategoryMap(hashMap, arrayList);
        for (int i = 0; i < size; i++) {
            int[] iArr = arrayList.get(i).colors;
            ArrayList<ThemeItem> arrayList2 = hashMap.get(arrayList.get(i).skin);
            for (int i2 : iArr) {
                ThemeItem themeItem = sparseArray.get(i2, null);
                if (themeItem != null) {
                    try {
                        // If cloning fails, the exception is reported, that item is left out and
                        // the loop carries on with the next key.
                        arrayList2.add((ThemeItem) themeItem.clone());
                    } catch (CloneNotSupportedException e2) {
                        DebugLog.reportException(e2);
                    }
                }
            }
        }
    }

    /**
     * Decodes the whole file as UTF-8, or returns an empty string when FileUtil.readBytes returns
     * null.
     */
    public static String readFileAsString(String str) throws UnsupportedEncodingException {
        byte[] bytes = FileUtil.readBytes(str);
        return bytes != null ? new String(bytes, "UTF-8") : "";
    }

    /**
     * Reads SKIN_THEME_BASE_DIR + str + "/info" and parses it as a JSON object. Empty content or
     * any error, including malformed JSON, gives null, and the error is printed only when
     * DebugLog.debugEnabled is set.
     */
    private static JSONObject readThemeInfoJson(String str) {
        try {
            String json = readFileAsString(SkinPaths.SKIN_THEME_BASE_DIR + str + "/info");
            if (!TextUtils.isEmpty(json)) {
                return new JSONObject(json);
            }
            return null;
        } catch (Throwable th) {
            if (DebugLog.debugEnabled) {
                DebugLog.printIfEnabled(th);
            }
            return null;
        }
    }

    /**
     * Builds a new ThemeItem with SKIN_THEME_BASE_DIR as its base directory, or returns null when
     * a required key is missing.
     */
    public static ThemeItem parseTheme(JSONObject jSONObject) {
        return parseOnlineTheme(jSONObject, null, SkinPaths.SKIN_THEME_BASE_DIR);
    }

    /**
     * Loads the online theme stored in the folder named str. Returns null when its info file is
     * empty or unreadable, or when parsing fails.
     */
    public static ThemeItem loadThemeInfo(String str) {
        ThemeItem themeItem = null;
        try {
            JSONObject infoJson = readThemeInfoJson(str);
            if (infoJson != null) {
                themeItem = parseTheme(infoJson);
            }
        } catch (Exception e2) {
            if (DebugLog.debugEnabled) {
                DebugLog.printIfEnabled(e2);
            }
        }
        return themeItem;
    }

    /**
     * Puts a fresh empty list under each category's skin key. If two entries share a key, the
     * later put replaces the earlier list, so both entries end up filling the same single list.
     */
    private static void initCategoryMap(HashMap<SkinCategoryBean, ArrayList<ThemeItem>> hashMap,
            ArrayList<SkinCategoryEntry> arrayList) {
        if (hashMap != null) {
            hashMap.clear();
            for (int i = 0; i < arrayList.size(); i++) {
                hashMap.put(arrayList.get(i).skin, new ArrayList<>());
            }
        }
    }

    /**
     * Fills themeItem, or a new one, from online theme JSON and marks it as theme type 2. Keys
     * read with get* (id, themeid, tversion, title, package, thumb, preview) are required. If any
     * is missing or of the wrong type, the exception is caught and null is returned, discarding
     * every field set so far. Keys read with opt* fall back to 0, -1 or an empty string.
     */
    private static ThemeItem parseOnlineTheme(JSONObject jSONObject, ThemeItem themeItem, String str) {
        if (themeItem == null) {
            themeItem = new ThemeItem();
        }
        try {
            themeItem.setThemeType(2);
            themeItem.setId(jSONObject.getInt("id"));
            themeItem.setThemeId(jSONObject.getInt("themeid"));
            themeItem.setBaseDir(str);
            themeItem.setSkinVersion(jSONObject.getString("tversion"));
            themeItem.setThemeTitle(jSONObject.getString("title"));
            // "privilege" feeds both the priority (0 when absent) and, when present and
            // non-negative, the privilege set, and the "privileges" array adds more. Example:
            // {"privilege":3,"privileges":[5,6]} gives priority 3 and privileges 3, 5 and 6.
            themeItem.setPriority(jSONObject.optInt("privilege", 0));
            int optInt = jSONObject.optInt("privilege", -1);
            if (optInt > -1) {
                themeItem.addPrivilege(optInt);
            }
            JSONArray optJSONArray = jSONObject.optJSONArray("privileges");
            if (optJSONArray != null) {
                int i = 0;
                while (true) {
                    int i2 = i;
                    if (i2 >= optJSONArray.length()) {
                        break;
                    }
                    themeItem.addPrivilege(optJSONArray.optInt(i2));
                    i = i2 + 1;
                }
            }
            themeItem.setVipLevel(jSONObject.optInt("vip_level"));
            themeItem.setThemePackage(jSONObject.getString("package"));
            // The single "filesize" value sets both the byte size and the package size.
            themeItem.setFileSizeBytes(jSONObject.optLong("filesize"));
            themeItem.setPackageSize(jSONObject.optLong("filesize"));
            themeItem.setDownloadCount(jSONObject.optInt("use_total", 0));
            // A missing use_recent_incr yields -1, while a missing use_total yields 0.
            themeItem.setRecentDownloadCount(jSONObject.optInt("use_recent_incr", -1));
            themeItem.setNewDeadlineTime(jSONObject.optString("new_time"));
            // Only the first backup URL is kept, and an empty array leaves it unset.
            if (jSONObject.has("package_bk")) {
                JSONArray jSONArray = jSONObject.getJSONArray("package_bk");
                if (jSONArray != null && jSONArray.length() > 0) {
                    themeItem.setBackupDownUrl(jSONArray.getString(0));
                }
            }
            themeItem.setThumb(jSONObject.getString("thumb"));
            JSONArray jSONArray2 = jSONObject.getJSONArray("preview");
            for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                themeItem.addPreview(jSONArray2.getString(i3));
            }
            themeItem.setJsonStr(jSONObject.toString());
            // "extra" is read only for album themes. Its albumid goes into the type field and its
            // url into the path, and an empty title leaves the label unchanged.
            if (themeItem.isAlbumTheme() && jSONObject.has("extra")) {
                ThemeExtraInfo themeExtraInfo = new ThemeExtraInfo();
                JSONObject jSONObject2 = jSONObject.getJSONObject("extra");
                themeExtraInfo.setType(jSONObject2.optInt("albumid"));
                String optString = jSONObject2.optString("title");
                if (!TextUtils.isEmpty(optString)) {
                    themeExtraInfo.setLabel(optString);
                }
                themeExtraInfo.setPath(jSONObject2.optString("url"));
                themeItem.setAlbum(themeExtraInfo);
            }
            themeItem.setUgcId(jSONObject.optInt("ugc_id"));
            themeItem.setUgcUserId(jSONObject.optLong("ugc_user_id"));
            themeItem.setUgcNickname(jSONObject.optString("ugc_nickname"));
            themeItem.setSingerId(jSONObject.optInt("singer_id"));
            themeItem.setPublishTime(jSONObject.optLong("publish_time"));
            JSONArray optJSONArray2 = jSONObject.optJSONArray("preview_jump_url");
            if (optJSONArray2 != null) {
                for (int i4 = 0; i4 < optJSONArray2.length(); i4++) {
                    themeItem.addPreviewJumpUrl(optJSONArray2.getString(i4));
                }
            }
            JSONObject optJSONObject = jSONObject.optJSONObject("theme_activity_info");
            // An activity block is attached only when theme_activity_info is a JSON object; each
            // of its fields falls back to empty or 0.
            if (optJSONObject != null) {
                ThemeActivityInfo themeActivityInfo = new ThemeActivityInfo();
                themeActivityInfo.setJumpUrl(optJSONObject.optString("jump_url"));
                themeActivityInfo.setTip(optJSONObject.optString("tip"));
                themeActivityInfo.setTag(optJSONObject.optString("tag"));
                themeActivityInfo.setButton(optJSONObject.optString("button"));
                themeActivityInfo.setActivityTitle(optJSONObject.optString("activity_title"));
                themeActivityInfo.setActivityId(optJSONObject.optLong("theme_activity_id"));
                themeItem.setDownloadInfo(themeActivityInfo);
            }
        } catch (Exception e2) {
            if (DebugLog.debugEnabled) {
                DebugLog.printIfEnabled(e2);
            }
            themeItem = null;
        }
        return themeItem;
    }

    /**
     * Removes a custom theme, matched by custom theme id, from the saved list, rewrites the list
     * and deletes the theme's local directory. Items for which isOnlineType() is false are
     * rejected with false. The result is true only when the removed theme was the one in use and
     * the current skin was reset. It is false when nothing matched, and also when a theme was
     * deleted that was not in use.
     */
    public static boolean deleteCustomTheme(ThemeItem themeItem) {
        if (themeItem == null || !themeItem.isOnlineType()) {
            return false;
        }
        // The list is loaded sorted, so the rewritten list is stored in ascending custom theme id
        // order.
        ArrayList<ThemeItem> themes = loadCustomThemes(true);
        ThemeItem themeItem2 = null;
        Iterator<ThemeItem> it = themes.iterator();
        while (true) {
            if (it.hasNext()) {
                ThemeItem next = it.next();
                // Only the first item with a matching id is removed; any later item with the same
                // id stays in the list.
                if (next.getCustomThemeId() == themeItem.getCustomThemeId()) {
                    themeItem2 = next;
                    break;
                }
            } else {
                break;
            }
        }
        if (themeItem2 == null) {
            return false;
        }
        themes.remove(themeItem2);
        saveCustomThemes(themes);
        FileUtil.delete(themeItem2.getLocalDir());
        // The deleted theme was the one in use, so its current-skin data is cleared too
        if (themeItem2.getCustomThemeId() != NightModeUtils.getCustomThemeId()) {
            return false;
        }
        clearCustomSkinFiles();
        CommonSettingPrefs.getInstance().resetCustomSkin();
        FileUtil.delete(SkinPaths.customCurrentCacheDirPath + "自定义/");
        return true;
    }

    /**
     * Rebuilds the in-use custom theme with usingCustom set to true. If neither the preference nor
     * the info file holds JSON, the JSONObject constructor throws; the exception is reported and
     * null is returned.
     */
    public static ThemeItem loadUsingCustomTheme() {
        ThemeItem themeItem;
        try {
            String json = NightModeUtils.getCustomThemeJson();
            String infoFile = SkinPaths.customInfoFile;
            String fileJson = readFileAsString(infoFile);
            // Falls back to the info file when the preference holds nothing
            if (TextUtils.isEmpty(json) && !TextUtils.isEmpty(fileJson)) {
                writeStringToFile("", infoFile);
                // Moves the info file's content into the preference, so later loads read it from
                // there.
                NightModeUtils.setCustomThemeJson(fileJson);
                json = fileJson;
            }
            themeItem = parseCustomTheme(new JSONObject(json), true);
        } catch (Exception e2) {
            DebugLog.reportException(e2);
            themeItem = null;
        }
        return themeItem;
    }

    /**
     * Replaces the stored custom theme list with the given items, in the given order. A null list
     * changes nothing, and an empty list stores an empty JSON array.
     */
    public static void saveCustomThemes(ArrayList<ThemeItem> arrayList) {
        if (arrayList == null) {
            return;
        }
        JSONArray jSONArray = new JSONArray();
        int i = 0;
        Iterator<ThemeItem> it = arrayList.iterator();
        while (true) {
            int i2 = i;
            if (!it.hasNext()) {
                NightModeUtils.setCustomThemeListJson(jSONArray.toString());
                return;
            }
            JSONObject themeJson = toCustomThemeJson(it.next());
            try {
                // The index advances only after a successful put, so the array stays contiguous
                // even if one entry fails.
                jSONArray.put(i2, themeJson);
                i2++;
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            i = i2;
        }
    }

    /**
     * Told after a custom theme was added to the saved list: posts ThemeSetEvent so the open skin
     * pages reload their theme lists.
     */
    public static void notifyThemeAdded(ThemeItem themeItem) {
        EventBus.getDefault().post(new ThemeSetEvent());
    }

    /**
     * Makes the theme the current cached skin. Files in the cache directory accepted by
     * KsFileFilter are deleted and the "自定义/" subfolder is created. The theme file is copied into
     * the cache directory under its custom file name, and the four background images into the
     * subfolder under fixed names. Those names match the ones used in files/skin by copyBgFiles
     * and clearCustomSkinFiles.
     */
    public static void copyLocalThemeFile(ThemeItem themeItem) {
        String cacheDir = SkinPaths.customCurrentCacheDirPath;
        String savePath = cacheDir + "自定义/";
        FileUtil.deleteFiles(cacheDir, "", new KsFileFilter());
        FileUtil.createDirectory(savePath);
        FileUtil.copyFile(themeItem.getThemeFilePath(), cacheDir + themeItem.getCustomFileName());
        FileUtil.copyFile(themeItem.getMainBgOriginPath(), savePath + "main_bg_origin.jpg");
        FileUtil.copyFile(themeItem.getMainBgPath(), savePath + "main_bg.jpg");
        FileUtil.copyFile(themeItem.getMenuBgPath(), savePath + "menu_bg.jpg");
        FileUtil.copyFile(themeItem.getPreviewBgPath(), savePath + "preview_bg.jpg");
        Logger2.info("CUSTOM_SKIN_JPG", "SkinDataCacheUtil.copyLocalThemeFile (savePath + SkinConfig.SKIN_CUSTOM_MAIN_ORIGIN_BG_NAME): " + savePath + "main_bg_origin.jpg");
    }

    @NonNull
    private static JSONObject toCustomThemeJson(ThemeItem themeItem) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("title", themeItem.getThemeTitle());
            jSONObject.put("skin_path", themeItem.getThemeFilePath());
            jSONObject.put("file_size", themeItem.getFileSize());
            jSONObject.put("skin_app_code", SystemUtils.getVersionCode(AppState.getContext()));
            jSONObject.put("custom_name", themeItem.getCustomSkinName());
            jSONObject.put("custom_index", themeItem.getCustomSkinIndex());
            jSONObject.put("custom_file_name", themeItem.getCustomFileName());
            jSONObject.put("custom_alpha", themeItem.getCustomAlpha());
            jSONObject.put("custom_blur", themeItem.getCustomBlur());
            jSONObject.put("custom_is_blur_open", themeItem.isCustomBlurOpen());
            jSONObject.put("custom_theme_id", themeItem.getCustomThemeId());
            jSONObject.put("cloud_custom_theme_id", themeItem.getCloudCustomThemeId());
            if (!TextUtils.isEmpty(themeItem.getCustomOptionalInfo())) {
                jSONObject.put("custom_optional_info", themeItem.getCustomOptionalInfo());
            }
        } catch (JSONException e2) {
            DebugLog.reportException(e2);
        }
        return jSONObject;
    }

    /**
     * Returns the text after the last '/'. Example: "a/b/c.ks" gives "c.ks", and "a/b/" gives "b",
     * because split drops trailing empty strings. "/" alone splits to an empty array and is
     * returned unchanged, as are null and empty input.
     */
    public static String getFileName(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String[] split = str.contains("/") ? str.split("/") : null;
        if (split != null && split.length > 0) {
            str = split[split.length - 1];
        }
        return str;
    }

    /**
     * Parses the saved custom theme list with usingCustom set to false and drops items for which
     * isValid() is false. When z is true, the result is sorted by ascending custom theme id.
     * Malformed JSON stops parsing at the bad entry, keeping the items already parsed, and an
     * empty preference gives an empty list.
     */
    public static ArrayList<ThemeItem> loadCustomThemes(boolean z) {
        ArrayList<ThemeItem> arrayList = new ArrayList<>();
        String customThemeListJson = NightModeUtils.getCustomThemeListJson();
        if (!TextUtils.isEmpty(customThemeListJson)) {
            try {
                JSONArray jSONArray = new JSONArray(customThemeListJson);
                int length = jSONArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        if (!TextUtils.isEmpty(jSONArray.toString())) {
                            ThemeItem themeItem = parseCustomTheme(jSONObject, false);
                            if (themeItem.isValid()) {
                                arrayList.add(themeItem);
                            }
                        }
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        if (z && !arrayList.isEmpty()) {
            // Ids are compared rather than subtracted, because the default id 2147483646 minus a
            // negative id would overflow int and invert the order.
            Collections.sort(arrayList, new Comparator<ThemeItem>() {
                @Override
                public int compare(ThemeItem themeItem, ThemeItem themeItem2) {
                    if (themeItem.getCustomThemeId() > themeItem2.getCustomThemeId()) {
                        return 1;
                    }
                    return themeItem.getCustomThemeId() < themeItem2.getCustomThemeId() ? -1 : 0;
                }
            });
        }
        return arrayList;
    }

    /**
     * Builds a custom theme (type 1) in the USE state with privilege 0 and the current skin
     * version. Every key is optional. A missing custom_theme_id becomes 2147483646, and a missing
     * custom_index becomes -1.
     */
    private static ThemeItem parseCustomTheme(JSONObject jSONObject, boolean z) throws JSONException {
        ThemeItem themeItem = new ThemeItem();
        themeItem.setThemeType(1);
        themeItem.setUsingCustom(z);
        themeItem.setCustomSkinIndex(jSONObject.optInt("custom_index", -1));
        themeItem.setCustomThemeId(jSONObject.optInt("custom_theme_id", 2147483646));
        themeItem.setCloudCustomThemeId(jSONObject.optString("cloud_custom_theme_id"));
        themeItem.setThemeTitle(jSONObject.optString("title"));
        themeItem.setThemeFilePath(jSONObject.optString("skin_path"));
        themeItem.setCustomFileName(jSONObject.optString("custom_file_name"));
        int alpha = StringUtils2.parseInt(NightModeUtils.getCustomAlphaRaw(), 0);
        // When the JSON holds no alpha, the current skin preference is used, clamped to at least
        // 0. Example: a stored raw value of "-20" gives 0. The blur default is not clamped.
        themeItem.setCustomAlpha(jSONObject.optInt("custom_alpha", alpha < 0 ? 0 : alpha));
        themeItem.setCustomBlur(jSONObject.optInt("custom_blur", StringUtils2.parseInt(NightModeUtils.getCustomBlurRaw(), 0)));
        // A missing blur switch falls back to the common setting.
        themeItem.setCustomBlurOpen(jSONObject.optBoolean("custom_is_blur_open", CommonSettingPrefs.getInstance().isCustomBlurOpen()));
        themeItem.setFileSize(jSONObject.optString("file_size"));
        themeItem.setThemeState(DownloadStatus.USE);
        themeItem.setSkinVersion(NightModeUtils.getSkinVersion());
        themeItem.addPrivilege(0);
        themeItem.setThemeAppCode(jSONObject.optInt("skin_app_code"));
        themeItem.setCustomSkinName(jSONObject.optString("custom_name"));
        themeItem.setCustomOptionalInfo(jSONObject.optString("custom_optional_info"));
        return themeItem;
    }

    /**
     * Copies the given images into files/skin under fixed names. The argument order is main, menu,
     * original main and then preview, which differs from the order of the other copy methods.
     */
    public static void copyBgFiles(String str, String str2, String str3, String str4) {
        String skinDir = AppState.getContext().getFilesDir() + "/skin/";
        DebugLog.e("skinlog SkinColorActivity", "copyBgFile --- skinDirPath:" + skinDir);
        String mainBgFile = skinDir + "main_bg.jpg";
        String menuBgFile = skinDir + "menu_bg.jpg";
        String mainOriginBgFile = skinDir + "main_bg_origin.jpg";
        String previewBgFile = skinDir + "preview_bg.jpg";
        FileUtil.copyFile(str, mainBgFile);
        FileUtil.copyFile(str2, menuBgFile);
        FileUtil.copyFile(str3, mainOriginBgFile);
        FileUtil.copyFile(str4, previewBgFile);
        Logger2.info("CUSTOM_SKIN_JPG", "SkinDataCacheUtil.copyBgFile menuBgFile: " + menuBgFile + " sourceMenuBgFile: " + str2);
    }

    /**
     * Keeps the colours of the theme being applied (theme, selected, background, text) with the
     * skin settings, one value each.
     */
    public static void saveThemeColors(String themeColor, String selectedColor, String backgroundColor, String textColor) {
        NightModeUtils.putValue("theme_color", themeColor);
        NightModeUtils.putValue("theme_selected_color", selectedColor);
        NightModeUtils.putValue("theme_background_color", backgroundColor);
        NightModeUtils.putValue("theme_text_color", textColor);
    }

    /**
     * Stores the theme as the in-use custom theme JSON, the value loadUsingCustomTheme reads
     * first.
     */
    public static void saveUsingCustomTheme(ThemeItem themeItem) {
        NightModeUtils.setCustomThemeJson(toCustomThemeJson(themeItem).toString());
    }

    /**
     * Resets the in-use custom preferences, setting the id to 0 and the JSON, path, file name and
     * name to empty, and resets the common custom skin settings. It then deletes the cache "自定义"
     * folder, the cache files matching customCurrentCacheFileName that the filter accepts, and the
     * four background images in files/skin.
     */
    public static void clearCustomSkinFiles() {
        NightModeUtils.setCustomThemeJson("");
        NightModeUtils.setCustomSkinPath("");
        NightModeUtils.setCustomThemeId(0);
        NightModeUtils.setCustomFileName("");
        NightModeUtils.setCustomName("");
        CommonSettingPrefs.getInstance().resetCustomSkin();
        String cacheDir = SkinPaths.customCurrentCacheDirPath;
        FileUtil.delete(cacheDir + "自定义");
        FileUtil.deleteFiles(cacheDir, SkinPaths.customCurrentCacheFileName, new KsFileFilter());
        String str = AppState.getContext().getFilesDir() + "/skin/";
        String str2 = str + "main_bg.jpg";
        String str3 = str + "menu_bg.jpg";
        String str4 = str + "main_bg_origin.jpg";
        String str5 = str + "preview_bg.jpg";
        FileUtil.deleteFile(str2);
        FileUtil.deleteFile(str3);
        FileUtil.deleteFile(str4);
        FileUtil.deleteFile(str5);
        Logger2.info("CUSTOM_SKIN_JPG", "SkinDataCacheUtil.clearUsingCustomInfo mainOriginBgFile: " + str4);
    }

    /**
     * Stores all five files of the theme in a folder named by its custom theme id under
     * customThemeSaveDir. Files there accepted by KsFileFilter are deleted first, so a re-save
     * replaces the earlier copy.
     */
    public static void saveLocalThemeFile(ThemeItem themeItem) {
        String savePath = SkinPaths.customThemeSaveDir + themeItem.getCustomThemeId() + "/";
        FileUtil.deleteFiles(savePath, "", new KsFileFilter());
        FileUtil.copyFile(themeItem.getThemeFilePath(), savePath + themeItem.getCustomFileName());
        FileUtil.copyFile(themeItem.getMainBgOriginPath(), savePath + "main_bg_origin.jpg");
        FileUtil.copyFile(themeItem.getMainBgPath(), savePath + "main_bg.jpg");
        FileUtil.copyFile(themeItem.getMenuBgPath(), savePath + "menu_bg.jpg");
        FileUtil.copyFile(themeItem.getPreviewBgPath(), savePath + "preview_bg.jpg");
        Logger2.info("CUSTOM_SKIN_JPG", "SkinDataCacheUtil.saveLocalThemeFile (savePath + SkinConfig.SKIN_CUSTOM_MAIN_ORIGIN_BG_NAME): " + savePath + "main_bg_origin.jpg");
    }

    /**
     * Null or empty content writes nothing and leaves any existing file as it is. Otherwise the
     * file is created if absent and the string's bytes are written in the platform default
     * charset, which is UTF-8 on Android and matches readFileAsString.
     */
    public static void writeStringToFile(String str, String path) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (!FileUtil.exists(path)) {
            FileUtil.createFile(path, 0);
        }
        FileUtil.writeBytes(path, str.getBytes());
    }
}

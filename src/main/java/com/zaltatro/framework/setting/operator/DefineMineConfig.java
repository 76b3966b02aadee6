/*
 * Keeps the ordered DefineMine item list as one string of comma-separated name-enabled pairs, for
 * example "a-true,b-false". getConfigString reads the saved string, or the default when there is
 * none, and parses it. It then removes or inserts the DM_RUNMODE item according to a remote
 * switch, saves the result on a background task and records it as current. Static initialization
 * calls getConfigString, so loading the class reads preferences and remote config and schedules a
 * save.
 */
package com.zaltatro.framework.setting.operator;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import app.realtime.ConfigManager2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DefineMineConfig {
    private static String LOG_TAG = "DefineMineConfig";
    /**
     * Built during class initialization, so it reflects the run-mode switch at that moment and
     * never changes afterwards.
     */
    public static final String DEFAULT_CONFIG = getDefaultConfigString();
    /**
     * Initialized by getConfigString, which also assigns this field through setCurrentConfig. This
     * works only because DEFAULT_CONFIG is declared above and is already set when this line runs.
     */
    private static volatile String currentConfig = getConfigString();
    private static volatile HashMap<String, Boolean> itemStates = new HashMap<>();

    private static String filterItemConfig(String configString) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(LOG_TAG, "checkItemConfig " + configString);
        }
        ArrayList<DefineMineItem> itemList = parseItems(configString);
        List<DefineMineItem> removed = new ArrayList<>();
        // Records whether DM_PMANAG leads the list, so that an inserted DM_RUNMODE item goes after
        // it instead of in front of it.
        boolean firstIsProductManagerOrder = !CollectionUtil.isEmpty(itemList) && DefineMine.DM_PMANAG.equals(itemList.get(0).name);
        boolean run = false;
        for (DefineMineItem item : itemList) {
            // Only DM_RUNMODE gets special handling; every other item is kept as parsed. run
            // records that a DM_RUNMODE entry was present, whether or not it is removed.
            switch (item.name) {
                case DefineMine.DM_RUNMODE:
                    if (!isRunModeEnabled()) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack(LOG_TAG, "checkItemConfig DM_RUNMODE remove");
                        }
                        removed.add(item);
                    }
                    run = true;
                    break;
            }
        }
        // Removal happens after the loop because removing from itemList while the for-each
        // iterates it would throw ConcurrentModificationException.
        if (removed.size() > 0) {
            itemList.removeAll(removed);
        }
        // An entry is inserted only when the input had none. Example with the switch on:
        // [DM_PMANAG, DM_MUSICR] becomes [DM_PMANAG, DM_RUNMODE, DM_MUSICR], while [DM_MUSICR]
        // becomes [DM_RUNMODE, DM_MUSICR].
        if (!run && isRunModeEnabled()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(LOG_TAG, "checkItemConfig DM_RUNMODE add");
            }
            if (!firstIsProductManagerOrder) {
                itemList.add(0, new DefineMineItem(DefineMine.DM_RUNMODE, true));
            } else if (itemList.size() >= 1) {
                itemList.add(1, new DefineMineItem(DefineMine.DM_RUNMODE, true));
            } else {
                itemList.add(0, new DefineMineItem(DefineMine.DM_RUNMODE, true));
            }
        }
        String configSting = toConfigString(itemList);
        // The save runs later on TaskExecutor, so the stored setting can briefly lag the returned
        // string. Every call writes back, even when nothing changed.
        TaskExecutor.execute(new Runnable() {
            public void run() {
                saveConfigString(configSting);
            }
        });
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(LOG_TAG, "result list " + configSting);
        }
        return configSting;
    }

    public static String getConfigString() {
        String configString = SettingPrefs.getInstance().getDefineMineSetting();
        // When the settings getter returns null, the default string is used. An empty string is
        // passed on, and parseItems turns it into the defaults.
        if (configString == null) {
            configString = DEFAULT_CONFIG;
        }
        final String result = filterItemConfig(configString);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "getDMConfigString(): " + result);
        }
        setCurrentConfig(result);
        return result;
    }

    /**
     * Default order with every item enabled. DM_RUNMODE is placed second, after DM_PMANAG, only
     * when the switch is on.
     */
    private static ArrayList<DefineMineItem> createDefaultItems() {
        ArrayList<DefineMineItem> defaultItems = new ArrayList<>();
        defaultItems.add(new DefineMineItem(DefineMine.DM_PMANAG, true));
        if (isRunModeEnabled()) {
            defaultItems.add(new DefineMineItem(DefineMine.DM_RUNMODE, true));
        }
        defaultItems.add(new DefineMineItem(DefineMine.DM_MUSICR, true));
        defaultItems.add(new DefineMineItem(DefineMine.DM_VIDEOR, true));
        defaultItems.add(new DefineMineItem(DefineMine.DM_KSINGR, true));
        defaultItems.add(new DefineMineItem(DefineMine.DM_KKUQUN, true));
        defaultItems.add(new DefineMineItem(DefineMine.DM_PLTMYC, true));
        defaultItems.add(new DefineMineItem(DefineMine.DM_PLTCOC, true));
        defaultItems.add(new DefineMineItem(DefineMine.DM_PROGRAM, true));
        defaultItems.add(new DefineMineItem(DefineMine.DM_BMUSIC, true));
        defaultItems.add(new DefineMineItem(DefineMine.DM_ADADAD, true));
        return defaultItems;
    }

    public static String getDefaultConfigString() {
        String defaultString = toConfigString(createDefaultItems());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "getDMDefaultString(): " + defaultString);
        }
        return defaultString;
    }

    /**
     * Splits on commas, then splits each element on '-' and keeps only elements with exactly two
     * parts. A name containing '-' is therefore dropped, and so is "a-", because split removes the
     * trailing empty part. Boolean.valueOf gives true only for "true" in any case, so "a-yes"
     * becomes disabled. Empty input, or input with no valid element, returns the defaults, so the
     * result is never empty.
     */
    public static ArrayList<DefineMineItem> parseItems(String configString) {
        if (!TextUtils.isEmpty(configString)) {
            try {
                ArrayList<DefineMineItem> result = new ArrayList<>();
                String[] elemArray = configString.split(",");
                if (elemArray.length > 0) {
                    for (String string : elemArray) {
                        String[] stringItem = string.split("-");
                        if (stringItem.length == 2) {
                            result.add(new DefineMineItem(stringItem[0], Boolean.valueOf(stringItem[1]).booleanValue()));
                        }
                    }
                    if (result.size() > 0) {
                        return result;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return createDefaultItems();
    }

    /**
     * Reverses parseItems: joins name-enabled pairs with commas and adds no trailing separator.
     * When isListNotEmpty is false, the result is "".
     */
    public static String toConfigString(ArrayList<DefineMineItem> itemList) {
        StringBuilder param = new StringBuilder();
        if (DeviceInfoUtils.isListNotEmpty(itemList)) {
            Iterator iterator = itemList.iterator();
            while (iterator.hasNext()) {
                DefineMineItem item = (DefineMineItem) iterator.next();
                param.append(param.length() > 0 ? "," : "").append(item.name).append("-").append(item.enabled);
            }
        }
        String result = param.toString();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "getDMStringFromList(): " + result);
        }
        return result;
    }

    /**
     * Reads the second comma-separated field of the remote switch: "x,1" enables and "x,0"
     * disables. An empty value, or one without a comma, counts as enabled.
     */
    private static boolean isRunModeEnabled() {
        boolean runModeEnabled;
        String running_music_switch = ConfigManager2.getInstance().getString(KGConfigKeys.RUNNING_MUSIC_SWITCH);
        if (TextUtils.isEmpty(running_music_switch)) {
            runModeEnabled = true;
        } else {
            String[] splits = running_music_switch.split(",");
            if (splits.length <= 1) {
                runModeEnabled = true;
            } else {
                runModeEnabled = TextUtils.equals(splits[1], "1");
            }
        }
        return runModeEnabled;
    }

    public static void setCurrentConfig(String setDefineMineSetting) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "setCURDEFINEMINESTING(): " + setDefineMineSetting);
        }
        currentConfig = setDefineMineSetting;
    }

    /**
     * Writes synchronously through SettingPrefs; filterItemConfig calls this from a background
     * task.
     */
    public static void saveConfigString(String configString) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "setDMConfigString(): " + configString);
        }
        SettingPrefs.getInstance().setDefineMineSetting(configString);
    }

    /**
     * With SOURCE retention the annotation is dropped from the class file, so only the string
     * constants matter at runtime. They are the exact names written into the config string, and
     * DM_RUNMODE is matched against saved entries by this value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DefineMine {
        String DM_ADADAD = "推广";
        String DM_BMUSIC = "已购音乐";
        String DM_DEMINE = "自定义我首页";
        String DM_FEBACK = "意见反馈";
        String DM_KKUQUN = "酷群";
        String DM_KSINGR = "K歌圈";
        String DM_MUSICR = "音乐圈";
        String DM_PLTCOC = "收藏歌单";
        String DM_PLTMYC = "自建歌单";
        String DM_PMANAG = "作品管理";
        String DM_PROGRAM = "收藏电台";
        String DM_RUNMODE = "跑步听歌";
        String DM_VIDEOR = "视频圈";
    }

    /**
     * One list entry; name and enabled map directly to one "name-enabled" pair in the config
     * string.
     */
    public static class DefineMineItem {
        public boolean enabled;
        public String name;

        public DefineMineItem(String aName, boolean enable) {
            this.name = aName;
            this.enabled = enable;
        }

        public String toString() {
            return "{" + this.name + ", " + this.enabled + "}";
        }
    }
}

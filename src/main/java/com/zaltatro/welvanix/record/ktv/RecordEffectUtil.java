/*
 * Holds, as a singleton, the beauty-effect and makeup intensities of a recording session and
 * pushes them to an IBeautyAdapter. It keeps them in two string-keyed maps: effectCache, saved to
 * and loaded from CommonSettingPrefs as JSON, and intensityMap, the entries applied for the level
 * now shown. Keys come in two shapes split on "_": three parts (level, "effectType,effectSubType",
 * name) for beauty effects and four parts (level, name, menu, position) for makeup, and every loop
 * tells them apart by part count. init or restore loads effectCache, applyBeautyType switches
 * levels by zeroing other levels and applying defaults and then saved values, and release writes
 * the cache back. A makeup change loads its resource path on the record manager's GL thread, then
 * sets the intensity from a main-thread Handler.
 */
package com.zaltatro.welvanix.record.ktv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.record.RecordEffectDownloadManager;
import com.zaltatro.shortvideo.media.api.record.SvRecordManager;
import com.zaltatro.shortvideo.media.beautyadapter.IBeautyAdapter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RecordEffectUtil {
    public static final String logTag = "RecordEffectUtil";

    /**
     * Name of the beauty effect last applied by applyEffect; updateIntensity builds its map key
     * from it together with effectType and effectSubType.
     */
    public String currentEffectName;
    /**
     * effectType and effectSubType are written by resolveEffect; -1003 is the value the code
     * treats as no effect resolved, and applyEffect and updateIntensity do nothing while either
     * field holds it.
     */
    public int effectSubType = -1003;
    public int effectType = -1003;

    /**
     * Level last set by applyEffect; resolveEffect reads this field, not an argument, when it
     * picks per-level default intensities.
     */
    public int level;
    /**
     * Menu type and child index of the makeup whose resource path applyMakeUp last scheduled, -1
     * when none; repeating the same pair only changes the intensity instead of loading the path
     * again.
     */
    public int lastSubType = -1;
    public int lastType = -1;
    public IBeautyAdapter beautyAdapter;
    public CallBack callBack;

    /**
     * -1 means unset, in which case getDefaultType reports 2.
     */
    public int defaultType = -1;
    public String placeholderName = "";
    public String pendingName = "";
    /**
     * Scratch value: resolveEffect writes a default here, and applyEffect may replace it with a
     * preset or saved value before sending it to the adapter.
     */
    public float intensity = 0f;

    public SvRecordManager recordManager;
    // 美颜键: 档位_类型,子类型_名称；妆容键: 档位_名称_菜单_位置
    public LinkedHashMap<String, Float> effectCache;
    /**
     * Entries applied for the level now shown; applyIntensityMap prunes other levels from it and
     * applyBeautyType(0) empties it. Unlike effectCache it is never written to prefs.
     */
    public LinkedHashMap<String, Float> intensityMap = new LinkedHashMap<>();

    /**
     * Holder idiom: the JVM creates INSTANCE once, on first use of InstanceHolder, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        static final RecordEffectUtil INSTANCE = new RecordEffectUtil();
    }

    public static RecordEffectUtil getInstance() {
        // When SwordSwitches.switches2 is set and the proxy reports isSupported, its result
        // replaces the normal one; every method below starts with the same check and returns early
        // in that case.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 119412975973906L);
            if (result.isSupported) {
                return (RecordEffectUtil) result.result;
            }
        }
        return InstanceHolder.INSTANCE;
    }


    /**
     * Must run before the methods that use effectCache without a null check, such as release,
     * updateIntensity, setMakeupIntensity and saveIntensity.
     */
    public void init(SvRecordManager recordManager, IBeautyAdapter beautyAdapter, CallBack callBack) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(recordManager, beautyAdapter, callBack, this, 119417270941203L).isSupported) {
            return;
        }
        this.recordManager = recordManager;
        this.beautyAdapter = beautyAdapter;
        this.callBack = callBack;
        // release writes this same prefs key and restore reads it again; an empty string means
        // nothing was saved, and a fresh map is used.
        String cache = CommonSettingPrefs.getInstance().getString("Record_effect_cache", "");
        if (!TextUtils.isEmpty(cache)) {
            // The anonymous TypeToken subclass carries the full generic type, so Gson deserializes
            // into LinkedHashMap<String, Float> instead of a raw map.
            Type type = new TypeToken<LinkedHashMap<String, Float>>() {
            }.getType();
            effectCache = new Gson().fromJson(cache, type);
        } else {
            effectCache = new LinkedHashMap<>();
        }
    }

    /**
     * Ends a session: saves effectCache to prefs, then clears it and the tracking fields so the
     * singleton starts fresh next time; intensityMap is not cleared here.
     */
    public void release() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 119528940092437L).isSupported) {
            return;
        }
        // The save must come before clear, or an empty map would be written over the stored
        // values.
        CommonSettingPrefs.getInstance().putString("Record_effect_cache", new Gson().toJson(effectCache));
        effectCache.clear();
        lastType = -1;
        lastSubType = -1;
        effectType = -1003;
        effectSubType = -1003;
        this.callBack = null;
        // Drops intensity messages still queued on handler, so none of them reaches the adapter
        // after release.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Applies one of a level's built-in makeup defaults unless a value was saved.
     * getSavedIntensity builds its key as type_name_subType_position, the shape saveIntensity and
     * setMakeupIntensity write, so applyDefaultEffect(2, "西柚色", 1, 7, 0.3F) looks up "2_西柚色_1_7"
     * and uses a stored value in place of 0.3.
     */
    public void applyDefaultEffect(int type, String name, int subType, int position, float flur) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy5Arg(type, name, subType, position, flur, this, 119455925647380L).isSupported) {
            return;
        }
        float savedIntensity = getSavedIntensity(subType, type, name, position);
        // getSavedIntensity returns -1 when no entry exists, so the given default stays.
        if (savedIntensity >= 0) {
            flur = savedIntensity;
        }
        // reset is false, so this takes applyMakeUp's path-loading branch unless the same menu and
        // index were the last ones applied.
        applyMakeUp(type, name, subType, position, flur, false);
    }

    /**
     * Maps an effect name and menu (1, 2 or 3) to the adapter's effectType and effectSubType and
     * sets a default intensity, often per level 1 to 4. intensity is cleared first, so an unlisted
     * level yields 0; an unlisted name leaves effectType and effectSubType as the previous call
     * left them. Example: with level 2, ("瘦鼻", 2) gives type 3, subtype 10 and intensity 0.3.
     */
    private void resolveEffect(String name, int type) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(name, type, this, 119425860875797L).isSupported) {
            return;
        }
        intensity = 0F;
        if (1 == type) {
            if (TextUtils.equals(name, "美白")) {
                effectType = 1;
                effectSubType = 2;
                // Level 1 gives 0 for this name; levels outside 1 to 4 also keep the 0 set above.
                if (1 == level) {
                    intensity = 0f;
                } else if (2 == level) {
                    intensity = 0.3F;
                } else if (3 == level) {
                    intensity = 0.5F;
                } else if (4 == level) {
                    intensity = 0.1F;
                }
            } else if (TextUtils.equals(name, "磨皮")) {
                effectType = 1;
                effectSubType = 1;
                if (1 == level) {
                    intensity = 0.2F;
                } else if (2 == level) {
                    intensity = 0.5F;
                } else if (3 == level) {
                    intensity = 0.6F;
                } else if (4 == level) {
                    intensity = 0.3F;
                }
            } else if (TextUtils.equals(name, "大眼")) {
                effectType = 3;
                effectSubType = 5;
                if (1 == level) {
                    intensity = 0.15F;
                } else if (2 == level) {
                    intensity = 0.2F;
                } else if (3 == level) {
                    intensity = 0.35F;
                } else if (4 == level) {
                    intensity = 0.2F;
                }
            } else if (TextUtils.equals(name, "自然")) {
                // Fixed 0.6 for every level; applyEffect then replaces it with getNaturalDefault's
                // per-level value.
                effectType = 3;
                effectSubType = 1;
                intensity = 0.6F;
            } else if (TextUtils.equals(name, "长脸")) {
                effectType = 3;
                effectSubType = 3;
                intensity = 0F;
            } else if (TextUtils.equals(name, "圆脸")) {
                effectType = 3;
                effectSubType = 2;
                intensity = 0F;
            } else if (TextUtils.equals(name, "男神")) {
                // Both fields get the -1003 sentinel, so applyEffect returns without applying
                // anything for this name.
                effectType = -1003;
                effectSubType = -1003;
                intensity = 0F;
            }
        } else if (2 == type) {
            // Every menu-2 name maps to effectType 3 except 清晰度, which sets it to 1 further down.
            effectType = 3;

            if (TextUtils.equals(name, "自然")) {
                effectSubType = 1;
            } else if (TextUtils.equals(name, "窄脸")) {
                effectSubType = 7;
                // Only level 3 gets a non-zero default here; other levels keep the 0 set at the
                // start.
                if (3 == level) {
                    intensity = 0.1F;
                }
            } else if (TextUtils.equals(name, "圆脸")) {
                effectSubType = 2;
            } else if (TextUtils.equals(name, "长脸")) {
                effectSubType = 3;
            } else if (TextUtils.equals(name, "女神")) {
                effectSubType = 4;
            } else if (TextUtils.equals(name, "大眼")) {
                effectSubType = 5;
                // Unlike the menu-1 entry for the same name, this value does not depend on level.
                intensity = 0.35F;
            } else if (TextUtils.equals(name, "小脸")) {
                effectSubType = 6;
                if (3 == level) {
                    intensity = 0.2F;
                }
            } else if (TextUtils.equals(name, "嘴形")) {
                effectSubType = 8;
            } else if (TextUtils.equals(name, "下巴")) {
                effectSubType = 9;
            } else if (TextUtils.equals(name, "瘦鼻")) {
                effectSubType = 10;
                if (1 == level) {
                    intensity = 0.15F;
                } else if (2 == level) {
                    intensity = 0.3F;
                } else if (3 == level) {
                    intensity = 0.4F;
                } else if (4 == level) {
                    intensity = 0.25F;
                }
            } else if (TextUtils.equals(name, "长鼻")) {
                effectSubType = 11;
            } else if (TextUtils.equals(name, "瘦上颧骨")) {
                effectSubType = 12;
                if (1 == level) {
                    intensity = 0.15F;
                } else if (2 == level) {
                    intensity = 0.2F;
                } else if (3 == level) {
                    intensity = 0.3F;
                } else if (4 == level) {
                    intensity = 0.1F;
                }
            } else if (TextUtils.equals(name, "瘦下颚骨")) {
                effectSubType = 13;
            } else if (TextUtils.equals(name, "额头")) {
                // Level 2 gives 0 here, while its neighbours on either side are non-zero.
                effectSubType = 14;
                if (1 == level) {
                    intensity = 0.15F;
                } else if (2 == level) {
                    intensity = 0f;
                } else if (3 == level) {
                    intensity = 0.1F;
                } else if (4 == level) {
                    intensity = 0.1F;
                }
            } else if (TextUtils.equals(name, "眼距")) {
                effectSubType = 15;
            } else if (TextUtils.equals(name, "黑眼圈")) {
                effectSubType = 16;
                if (1 == level) {
                    intensity = 0.3F;
                } else if (2 == level) {
                    intensity = 0.4F;
                } else if (3 == level) {
                    intensity = 0.4F;
                } else if (4 == level) {
                    intensity = 0.3F;
                }
            } else if (TextUtils.equals(name, "法令纹")) {
                effectSubType = 17;
                if (1 == level) {
                    intensity = 0.3F;
                } else if (2 == level) {
                    intensity = 0.4F;
                } else if (3 == level) {
                    intensity = 0.4F;
                } else if (4 == level) {
                    intensity = 0.3F;
                }
            } else if (TextUtils.equals(name, "亮眼")) {
                effectSubType = 18;
            } else if (TextUtils.equals(name, "白牙")) {
                effectSubType = 19;
                // Level 1 is not listed, so 白牙 starts at 0 there.
                if (2 == level) {
                    intensity = 0.2F;
                } else if (3 == level) {
                    intensity = 0.3F;
                } else if (4 == level) {
                    intensity = 0.3F;
                }
            } else if (TextUtils.equals(name, "人中")) {
                effectSubType = 20;
            } else if (TextUtils.equals(name, "清晰度")) {
                // The one menu-2 entry mapped to effectType 1, the same type as 磨皮 and 美白 in menus
                // 1 and 3.
                effectType = 1;
                effectSubType = 3;
                if (1 == level) {
                    intensity = 0.35F;
                } else if (2 == level) {
                    intensity = 0.35F;
                } else if (3 == level) {
                    intensity = 0.4F;
                } else if (4 == level) {
                    intensity = 0.6F;
                }
            }
        } else if (3 == type) {
            // Menu 3 uses fixed intensities that do not depend on level.
            if (TextUtils.equals(name, "磨皮")) {
                effectType = 1;
                effectSubType = 1;
                intensity = 0.7F;
            } else if (TextUtils.equals(name, "美白")) {
                effectType = 1;
                effectSubType = 2;
                intensity = 0.15F;
            } else if (TextUtils.equals(name, "大眼")) {
                effectType = 3;
                effectSubType = 5;
                intensity = 0.35F;
            } else if (TextUtils.equals(name, "自然")) {
                effectType = 3;
                effectSubType = 1;
                intensity = 0F;
            } else if (TextUtils.equals(name, "长脸")) {
                effectType = 3;
                effectSubType = 3;
                intensity = 0F;
            } else if (TextUtils.equals(name, "圆脸")) {
                effectType = 3;
                effectSubType = 2;
                intensity = 0F;
            } else if (TextUtils.equals(name, "男神")) {
                effectType = -1003;
                effectSubType = -1003;
                intensity = 0F;
            }
        }
    }

    /**
     * Replays saved entries for one level. cache is merged into intensityMap, and the result is
     * walked as a copy, so removing other-level keys from intensityMap during the loop does not
     * disturb the iteration. Matching beauty keys go straight to SetIntensity; matching makeup
     * keys go through setMakeupIntensity, which also writes them back to both maps.
     */
    public void applyIntensityMap(LinkedHashMap<String, Float> cache, int type) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(cache, type, this, 119503170288151L).isSupported) {
            return;
        }
        // With no intensityMap nothing happens, not even the merge of cache.
        if (intensityMap == null) {
            return;
        }
        LinkedHashMap<String, Float> intensityListTemp = new LinkedHashMap<>();
        try {
            if (cache != null) {
                Set<Map.Entry<String, Float>> entries = cache.entrySet();
                for (Map.Entry<String, Float> entry : entries) {
                    intensityMap.put(entry.getKey(), entry.getValue());
                }
            }
            // The copy keeps LinkedHashMap insertion order, so entries replay in the order they
            // were written; the remove-then-put calls elsewhere move an updated key to the end.
            intensityListTemp.putAll(intensityMap);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        Set<String> set = intensityListTemp.keySet();
        String[] pattern = null;
        float f = 0f;
        // Example: for type 2, "2_西柚色_1_7" splits into four parts and calls setMakeupIntensity(2,
        // "西柚色", 1, 7, value), while "2_3,10_瘦鼻" splits into three, and its middle part "3,10"
        // gives SetIntensity(3, 10, value).
        for (String pathTemp : set) {
            if (TextUtils.isEmpty(pathTemp)) {
                continue;
            }
            String[] patternTemp = pathTemp.split("_");
            float fTempt = intensityListTemp.get(pathTemp);
            // The first key part is parsed as an int and compared with the requested level; keys
            // of other levels fall to the else branch.
            if (type == Integer.valueOf(patternTemp[0])) {
                if (patternTemp.length > 3) {
                    // A makeup entry of level 2 in menu 1 is held back and applied after the loop;
                    // when several match, only the last one seen is kept.
                    if (TextUtils.equals(patternTemp[0], "2") && TextUtils.equals(patternTemp[2], "1")) {
                        pattern = patternTemp;
                        f = fTempt;
                    } else {
                        DebugLog.logInfoWithStack("testmy", "name" + " setMakeUpPath " + patternTemp[1] + " flur " + fTempt + " type " + Integer.valueOf(patternTemp[2]));
                        setMakeupIntensity(Integer.valueOf(patternTemp[0]), patternTemp[1], Integer.valueOf(patternTemp[2]), Integer.valueOf(patternTemp[3]), fTempt);
                    }
                } else {
                    if (TextUtils.isEmpty(patternTemp[1])) {
                        continue;
                    }
                    // The middle part holds "effectType,effectSubType"; with no comma nothing is
                    // sent.
                    String[] aa = patternTemp[1].split(",");
                    if (aa.length > 1) {
                        if (beautyAdapter != null) {
                            DebugLog.logInfoWithStack("testmy", "name" + " SetIntensity " + patternTemp[2] + " flur " + fTempt);
                            if (beautyAdapter != null) {
                                beautyAdapter.SetIntensity(Integer.valueOf(aa[0]), Integer.valueOf(aa[1]), fTempt);
                            }
                        }
                    }
                }
            } else {
                // Entries of other levels leave intensityMap but stay in effectCache.
                intensityMap.remove(pathTemp);
            }
        }
        // Applied last, so its path load is scheduled after those of every other entry of the
        // level.
        if (pattern != null) {
            setMakeupIntensity(Integer.valueOf(pattern[0]), pattern[1], Integer.valueOf(pattern[2]), Integer.valueOf(pattern[3]), f);
        }
        intensityListTemp.clear();
    }

    /**
     * onIntensityChanged gets the value just applied, or -1 when a makeup is cleared;
     * onStatusChanged gets 50 from applyEffect for subtypes where needsOffset is true, and 0
     * otherwise.
     */
    public interface CallBack {
        void onIntensityChanged(float intensity);

        void onStatusChanged(int status);
    }

    /**
     * Name and intensity pair returned by getNaturalDefault and getMakeupPreset.
     */
    public static class EffectPreset {
        public String name;
        public float intensity;

        public EffectPreset(String name, float intensity) {
            this.name = name;
            this.intensity = intensity;
        }
    }

    public boolean needsOffset(int type) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 119447335712786L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Subtypes 8, 9, 11, 14 and 15 are the ones for which adjustIntensity subtracts 0.5 and
        // applyEffect reports status 50.
        return type == 8 || type == 9 || type == 11 || type == 14 || type == 15;
    }

    public float adjustIntensity(float intensity) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(intensity, this, 119443040745489L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        // Reads the field effectSubType, not an argument, so it follows the last resolved effect;
        // after resolving 额头 (subtype 14), 0.7 becomes 0.2.
        return needsOffset(effectSubType) ? intensity - 0.5f : intensity;
    }

    public String getResourcePath(int type, int subType) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, subType, this, 119451630680083L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The folder is chosen by makeup menu and suffixed with subType: type 2, subType 3 gives
        // beautyPath + "/blusher3".
        String path = RecordEffectDownloadManager.getInstance().beautyPath;
        switch (type) {
            case 1:
                return path + "/lip" + subType;
            case 2:
                return path + "/blusher" + subType;
            case 3:
                return path + "/facial" + subType;
            case 4:
                return path + "/eye" + subType;
            case 5:
                return path + "/eyebrow" + subType;
        }
        // Types outside 1 to 5 give an empty path.
        return "";
    }

    /**
     * Returns effectCache's entries whose level part equals type and, on the way, sends intensity
     * 0 to the adapter for every other level's entries, which stay in the cache. Returns null only
     * when effectCache was never loaded; applyIntensityMap accepts that null.
     */
    public LinkedHashMap<String, Float> getEffectsByType(int type) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 119494580353557L);
            if (result.isSupported) {
                return (LinkedHashMap) result.result;
            }
        }
        if (effectCache == null) {
            return null;
        }
        Set<String> set = effectCache.keySet();
        Iterator<String> iterator = set.iterator();
        LinkedHashMap<String, Float> intensityListTemp = new LinkedHashMap<>();
        while (iterator.hasNext()) {
            String pathTemp = iterator.next();
            if (TextUtils.isEmpty(pathTemp)) {
                continue;
            }
            String[] patternTemp = pathTemp.split("_");
            float fTempt = effectCache.get(pathTemp);
            if (type == Integer.valueOf(patternTemp[0])) {
                intensityListTemp.put(pathTemp, fTempt);
            } else {
                if (patternTemp.length > 3) {
                    DebugLog.logInfoWithStack("testmy", "name" + " setMakeUpPath " + patternTemp[1] + " 0 ");
                    // reset true sets the makeup to 0 through applyMakeUp without loading its
                    // resource.
                    applyMakeUp(Integer.valueOf(patternTemp[0]), patternTemp[1], Integer.valueOf(patternTemp[2]), Integer.valueOf(patternTemp[3]), 0F, true);
                } else {
                    if (TextUtils.isEmpty(patternTemp[1])) {
                        continue;
                    }
                    String[] aa = patternTemp[1].split(",");
                    if (aa.length > 1) {
                        if (beautyAdapter != null) {
                            DebugLog.logInfoWithStack("testmy", "name" + " SetIntensity " + patternTemp[2] + " 0 ");
                            beautyAdapter.SetIntensity(Integer.valueOf(aa[0]), Integer.valueOf(aa[1]), 0F);
                        }
                    }
                }
            }
        }
        return intensityListTemp;
    }

    /**
     * Per-level intensity for 自然, which applyEffect lets override resolveEffect's default; any
     * other name, or a level outside 1 to 4, gives null.
     */
    public EffectPreset getNaturalDefault(int skinLevel, String makeType) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(skinLevel, makeType, this, 119430155843094L);
            if (result.isSupported) {
                return (EffectPreset) result.result;
            }
        }
        if (TextUtils.equals(makeType, "自然")) {
            if (1 == skinLevel) {
                return new EffectPreset("自然", 0.15F);
            }
            if (2 == skinLevel) {
                return new EffectPreset("自然", 0.4F);
            }
            if (4 == skinLevel) {
                return new EffectPreset("自然", 0.2F);
            }
            if (3 == skinLevel) {
                return new EffectPreset("自然", 0.2F);
            }
        }
        return null;
    }

    /**
     * Default makeup per menu (1 to 5) and level; the names and values equal those applyBeautyType
     * applies for levels 2 to 4. Level 1, and menus 2, 4 and 5 at level 4, give null, which
     * getDefaultIntensity turns into 0.
     */
    public EffectPreset getMakeupPreset(int level, int menuId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(level, menuId, this, 119434450810391L);
            if (result.isSupported) {
                return (EffectPreset) result.result;
            }
        }
        switch (menuId) {
            case 1:
                if (2 == level) {
                    return new EffectPreset("西柚色", 0.3F);
                }
                if (3 == level) {
                    return new EffectPreset("西柚色", 0.5F);
                }
                if (4 == level) {
                    return new EffectPreset("脏橘色", 0.2F);
                }
                break;
            case 2:
                if (2 == level) {
                    return new EffectPreset("日常", 0.3F);
                }
                if (3 == level) {
                    return new EffectPreset("蜜桃", 0.5F);
                }
                break;
            case 3:
                if (2 == level) {
                    return new EffectPreset("02", 0.4F);
                }
                if (3 == level) {
                    return new EffectPreset("03", 0.5F);
                }
                if (4 == level) {
                    return new EffectPreset("01", 0.5F);
                }
                break;
            case 4:
                if (2 == level) {
                    return new EffectPreset("大地棕", 0.3F);
                }
                if (3 == level) {
                    return new EffectPreset("少女粉", 0.3F);
                }
                break;
            case 5:
                if (2 == level) {
                    return new EffectPreset("BR01", 0.2F);
                }
                if (3 == level) {
                    return new EffectPreset("BR04", 0.3F);
                }
                break;
        }
        return null;
    }

    /**
     * Message code that handler accepts; applyMakeUp cancels pending messages by this code.
     */
    private static final int msgIntensity = 100;
    /**
     * Main-looper handler that finishes a makeup switch after the GL thread has set the path: arg1
     * carries the menu type and obj the Float intensity. It calls SetIntensity with first argument
     * 4, as every makeup call in this class does, then informs callBack; exceptions thrown there
     * are caught and ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == msgIntensity) {
                // Negative arg1 values are not sent to the adapter.
                if (msg.arg1 >= 0) {
                    try {
                        DebugLog.logInfoWithStack(logTag, "handleMessage" + " SetIntensity " + msg.arg1 + " flur " + msg.obj);
                        if (beautyAdapter != null) {
                            beautyAdapter.SetIntensity(4, msg.arg1, (Float) msg.obj);
                        }
                        if (callBack != null) {
                            callBack.onIntensityChanged((Float) msg.obj);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Like init, but it keeps the current callBack; it reloads effectCache from prefs and
     * re-applies the given level with the 300 ms delays.
     */
    public void restore(final IBeautyAdapter adapter, final SvRecordManager manager, int type) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(adapter, manager, type, this, 119485990418963L).isSupported) {
            return;
        }
        beautyAdapter = adapter;
        recordManager = manager;
        String cache = CommonSettingPrefs.getInstance().getString("Record_effect_cache", "");
        if (!TextUtils.isEmpty(cache)) {
            Type mapType = new TypeToken<LinkedHashMap<String, Float>>() {
            }.getType();
            effectCache = new Gson().fromJson(cache, mapType);
        } else {
            effectCache = new LinkedHashMap<>();
        }
        applyBeautyType(type, true);
    }

    /**
     * Changes the intensity of the beauty effect last applied by applyEffect; type is the level
     * part of the key. Each map gets remove then put, so the key moves to the end of insertion
     * order, which sets the replay order in applyIntensityMap and reapplyAll.
     */
    public void updateIntensity(int type, float flur) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(type, flur, this, 119438745778192L).isSupported) {
            return;
        }
        // Skipped while the -1003 sentinel is set, as after release or after resolving 男神.
        if (effectType != -1003 && effectSubType != -1003) {
            if (beautyAdapter != null) {
                beautyAdapter.SetIntensity(effectType, effectSubType, flur);
            }
            effectCache.remove(type + "_" + effectType + "," + effectSubType + "_" + currentEffectName);
            effectCache.put(type + "_" + effectType + "," + effectSubType + "_" + currentEffectName, flur);
            intensityMap.remove(type + "_" + effectType + "," + effectSubType + "_" + currentEffectName);
            intensityMap.put(type + "_" + effectType + "," + effectSubType + "_" + currentEffectName, flur);
        }

    }

    /**
     * Stores and applies one makeup value under level_path_type_subType. The name 无 is never
     * stored and goes to applyMakeUp with reset true, which sends the intensity without loading a
     * path and, when a callBack is set, reports -1.
     */
    public void setMakeupIntensity(int level, String path, int type, int subType, float flur) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy5Arg(level, path, type, subType, flur, this, 119460220614677L).isSupported) {
            return;
        }
        boolean b = TextUtils.equals(path, "无");
        if (!b) {
            intensityMap.remove(level + "_" + path + "_" + type + "_" + subType);
            intensityMap.put(level + "_" + path + "_" + type + "_" + subType, flur);
            effectCache.remove(level + "_" + path + "_" + type + "_" + subType);
            effectCache.put(level + "_" + path + "_" + type + "_" + subType, flur);
        }
        applyMakeUp(level, path, type, subType, flur, b);
    }

    /**
     * The String subType is only logged; the resource is chosen by type and childType. Repeating
     * the last (type, childType) pair, or reset, sets the intensity at once; a new pair is
     * recorded in lastType and lastSubType, loaded on the GL thread, and its intensity is sent
     * afterwards through handler.
     */
    public void applyMakeUp(int level, String subType, int type, int childType, float flur, boolean reset) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy6Arg(level, subType, type, childType, flur, reset, this, 119464515581974L).isSupported) {
            return;
        }
        if ((lastType == type && lastSubType == childType) || reset) {
            DebugLog.logInfoWithStack(logTag, "name" + " setMakeUp " + subType + " flur " + flur + " type " + type);
            // The last pair is forgotten only when a callBack is set, so the next item loads its
            // path again.
            if (reset) {
                if (callBack != null) {
                    callBack.onIntensityChanged(-1F);
                    lastType = -1;
                    lastSubType = -1;
                }
            }
            if (beautyAdapter != null) {
                beautyAdapter.SetIntensity(4, type, flur);
            }
        } else {
            lastType = type;
            lastSubType = childType;
            // Cancels intensity messages still queued from an earlier switch before this one is
            // scheduled.
            handler.removeMessages(msgIntensity);
            // Without a recordManager nothing is loaded, though lastType and lastSubType are
            // already updated.
            if (recordManager != null) {
                recordManager.setRunnableToGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (beautyAdapter == null) return;
                        // childType - 1 is passed as the index: type 1, childType 7 loads
                        // beautyPath + "/lip7" at index 6.
                        beautyAdapter.SetPath(4, type, RecordEffectUtil.getInstance().getResourcePath(type, childType), childType - 1);
                        Message message = Message.obtain();
                        message.arg1 = type;
                        message.obj = flur;
                        message.what = msgIntensity;
                        // The intensity is sent from the main thread only after SetPath has run on
                        // the GL thread, so it applies to the new resource.
                        handler.sendMessage(message);
                    }
                });
            }
        }
    }

    /**
     * Clears the listed items of one level. For childType other than 4, each name is resolved with
     * childType as menu, the adapter goes back to resolveEffect's default when a saved entry
     * existed, and that entry is removed. For childType 4, every makeup key whose menu part equals
     * menuId is removed, for all levels and positions. callBack gets -1 once per non-null info.
     */
    public void removeFilterInfos(int level, int childType, int menuId, int position, ArrayList<RecordBeautiFilterAdapter.FilterInfo> filterInfos) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy5Arg(level, childType, menuId, position, filterInfos, this, 119473105517072L).isSupported) {
            return;
        }
        if (effectCache != null && filterInfos != null) {
            for (RecordBeautiFilterAdapter.FilterInfo info : filterInfos) {
                if (info != null) {
                    if (childType != 4) {
                        // resolveEffect reads the level field for its defaults; the level argument
                        // here only builds the key.
                        resolveEffect(info.name, childType);
                        if (effectCache.get(level + "_" + effectType + "," + effectSubType + "_" + info.name) != null) {
                            if (effectType != -1003 && effectSubType != -1003) {
                                if (beautyAdapter != null) {
                                    beautyAdapter.SetIntensity(effectType, effectSubType, intensity);
                                }
                            }
                        }
                        // Only effectCache loses the entry; intensityMap keeps it.
                        effectCache.remove(level + "_" + effectType + "," + effectSubType + "_" + info.name);
                    } else {
                        Iterator<String> it = effectCache.keySet().iterator();
                        while (it.hasNext()) {
                            String nameTemp = it.next();
                            if (TextUtils.isEmpty(nameTemp)) {
                                continue;
                            }
                            String[] name = nameTemp.split("_");
                            // Example: with menuId 3, "2_02_3_2" is removed, while beauty keys,
                            // having three parts, are kept.
                            if (name.length > 3 && TextUtils.equals(name[2], String.valueOf(menuId))) {
                                it.remove();
                            }
                        }
                    }
                    if (callBack != null) {
                        callBack.onIntensityChanged(-1F);
                    }
                }
            }
        }
    }

    public void setDefaultType(int defaultType) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(defaultType, this, 119520350157843L).isSupported) {
            return;
        }
        this.defaultType = defaultType;
    }

    public int getDefaultType() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 119516055190546L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return defaultType == -1 ? 2 : defaultType;
    }

    /**
     * Forgets the last loaded makeup pair, so the next applyMakeUp call loads its path again even
     * for the same item.
     */
    public void resetLastTypes() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 119533235059734L).isSupported) {
            return;
        }
        lastSubType = -1;
        lastType = -1;
    }

    /**
     * The key is type_subType_level_childType, so the first argument lands in the third part;
     * callers pass the menu there. Returns -1 when nothing is saved or effectCache is not loaded.
     */
    public float getSavedIntensity(int level, int type, String subType, int childType) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(level, type, subType, childType, this, 119481695451666L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        float f = -1F;
        if (effectCache != null
                && effectCache.get(type + "_" + subType + "_" + level + "_" + childType) instanceof Float) {
            f = effectCache.get(type + "_" + subType + "_" + level + "_" + childType);
        }
        return f;
    }

    /**
     * The intensity an item starts at when picked: its saved value (same arguments and key as
     * getSavedIntensity) if there is one, else the strength of this level's preset for the menu
     * (getMakeupPreset(level, menu), the level's default for that makeup), else 0 (no preset, as
     * for level 1).
     */
    public float getDefaultIntensity(int menu, int level, String name, int position) {
        float saved = getSavedIntensity(menu, level, name, position);
        if (saved >= 0) {
            return saved;
        }
        EffectPreset preset = getMakeupPreset(level, menu);
        return preset != null ? preset.intensity : 0F;
    }

    /**
     * Sets to 0 and forgets every makeup entry in intensityMap whose level equals
     * getDefaultType(), removing it from effectCache too; beauty entries are left alone.
     */
    public void clearCurrentTypeEffects() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 119511760223249L).isSupported) {
            return;
        }
        Iterator<String> it = intensityMap.keySet().iterator();
        while (it.hasNext()) {
            String nameTemp = it.next();
            if (TextUtils.isEmpty(nameTemp)) {
                continue;
            }
            String[] name = nameTemp.split("_");
            if (name.length > 3) {
                int level = Integer.valueOf(name[0]);
                if (RecordEffectUtil.getInstance().getDefaultType() == level) {
                    applyMakeUp(Integer.valueOf(name[0]), name[1], Integer.valueOf(name[2]), Integer.valueOf(name[3]), 0F, true);
                    // it.remove() is used because removing through the map while walking its key
                    // set would throw ConcurrentModificationException.
                    it.remove();
                    if (effectCache.get(nameTemp) != null) {
                        effectCache.remove(nameTemp);
                    }
                }
            }
        }
    }

    /**
     * Records a makeup value in both maps without applying it; the key matches getSavedIntensity's
     * lookup, so applyDefaultEffect and getDefaultIntensity pick it up later.
     */
    public void saveIntensity(int level, String name, int menuId, int position, float flur) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy5Arg(level, name, menuId, position, flur, this, 119468810549271L).isSupported) {
            return;
        }
        effectCache.remove(level + "_" + name + "_" + menuId + "_" + position);
        effectCache.put(level + "_" + name + "_" + menuId + "_" + position, flur);
        intensityMap.remove(level + "_" + name + "_" + menuId + "_" + position);
        intensityMap.put(level + "_" + name + "_" + menuId + "_" + position, flur);
    }

    /**
     * Switches to level type, where 0 means off. Order: zero other levels through
     * getEffectsByType, enable beauty, post the fixed list of beauty effects, apply the level's
     * default makeup, then replay saved entries with applyIntensityMap. With delay, the beauty
     * list and the replay each wait 300 ms, the replay being posted second; without it the list is
     * still posted while the replay runs at once.
     */
    public void applyBeautyType(final int type, boolean delay) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(type, delay, this, 119490285386260L).isSupported) {
            return;
        }
        try {
            // Level 0 zeroes every saved beauty and makeup value on the adapter and empties
            // intensityMap; effectCache keeps its values.
            if (type == 0) {
                reapplyAll();
                intensityMap.clear();
                return;
            }
            // Computed before anything is applied, so other levels are zeroed first and only this
            // level's saved entries are replayed.
            final LinkedHashMap<String, Float> effects = getEffectsByType(type);
            if (beautyAdapter != null) {
                beautyAdapter.EnableBeauty(true);
            }
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; otherwise the constructor throws and the catch below takes it.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyEffect("磨皮", 1, type);
                    applyEffect("美白", 1, type);
                    applyEffect("自然", 1, type);
                    applyEffect("大眼", 1, type);
                    applyEffect("清晰度", 2, type);
                    applyEffect("瘦上颧骨", 2, type);
                    applyEffect("瘦鼻", 2, type);
                    applyEffect("额头", 2, type);
                    applyEffect("黑眼圈", 2, type);
                    applyEffect("法令纹", 2, type);
                }
            }, delay ? 300 : 0);
            // Levels 2 to 4 also apply 白牙 and makeup defaults equal to getMakeupPreset's; level
            // 1's makeup defaults exist only here.
            switch (type) {
                case 1:
                    applyDefaultEffect(type, "豆沙粉", 1, 1, 0.2F);
                    applyDefaultEffect(type, "01", 3, 1, 0.3F);
                    break;
                case 2:
                    applyEffect("白牙", 2, type);
                    applyDefaultEffect(type, "西柚色", 1, 7, 0.3F);
                    applyDefaultEffect(type, "日常", 2, 3, 0.3F);
                    applyDefaultEffect(type, "02", 3, 2, 0.4F);
                    applyDefaultEffect(type, "大地棕", 4, 1, 0.3F);
                    applyDefaultEffect(type, "BR01", 5, 1, 0.2F);
                    break;
                case 3:
                    applyEffect("白牙", 2, type);
                    applyDefaultEffect(type, "西柚色", 1, 7, 0.5F);
                    applyDefaultEffect(type, "蜜桃", 2, 1, 0.5F);
                    applyDefaultEffect(type, "03", 3, 3, 0.5F);
                    applyDefaultEffect(type, "少女粉", 4, 4, 0.3F);
                    applyDefaultEffect(type, "BR04", 5, 4, 0.3F);
                    break;
                case 4:
                    applyEffect("白牙", 2, type);
                    applyDefaultEffect(type, "脏橘色", 1, 9, 0.2F);
                    applyDefaultEffect(type, "01", 3, 1, 0.5F);
                    break;
            }
            if (delay) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyIntensityMap(effects, type);
                    }
                }, 300);
            } else {
                applyIntensityMap(effects, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将已保存的美颜与妆容强度全部归零
     */
    public void reapplyAll() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 119498875320854L).isSupported) {
            return;
        }
        // Does nothing unless both effectCache and beautyAdapter are set.
        if (effectCache == null || beautyAdapter == null) return;
        LinkedHashMap<String, Float> cache = new LinkedHashMap<>();
        if (intensityMap != null) {
            cache.putAll(intensityMap);
        }
        // Added after intensityMap, so effectCache's value wins for a key in both; all values are
        // sent as 0 anyway.
        cache.putAll(effectCache);
        Set<String> set = cache.keySet();
        Iterator<String> iterator = set.iterator();
        // Makeup menu 1 is set to 0 directly before the loop, in addition to the per-entry resets.
        beautyAdapter.SetIntensity(4, 1, 0F);
        while (iterator.hasNext()) {
            String pathTemp = iterator.next();
            if (TextUtils.isEmpty(pathTemp)) {
                continue;
            }
            String[] patternTemp = pathTemp.split("_");
            if (patternTemp.length > 3) {
                DebugLog.logInfoWithStack("testmy", "name" + " setMakeUpPath " + patternTemp[1] + " 0 ");
                applyMakeUp(Integer.valueOf(patternTemp[0]), patternTemp[1], Integer.valueOf(patternTemp[2]), Integer.valueOf(patternTemp[3]), 0F, true);
            } else {
                if (TextUtils.isEmpty(patternTemp[1])) {
                    continue;
                }
                String[] aa = patternTemp[1].split(",");
                if (aa.length > 1) {
                    DebugLog.logInfoWithStack("testmy", "name" + " SetIntensity " + patternTemp[2] + " 0 ");
                    beautyAdapter.SetIntensity(Integer.valueOf(aa[0]), Integer.valueOf(aa[1]), 0F);
                }
            }
        }
    }

    /**
     * Applies one beauty effect: the subType argument is the name, position the menu and type the
     * level. Value priority, lowest first: resolveEffect's default, getNaturalDefault for 自然, then
     * the saved effectCache entry. Example: applyEffect("自然", 1, 2) resolves to type 3, subtype 1
     * at 0.6, the preset lowers it to 0.4, and a saved "2_3,1_自然" replaces that.
     */
    public void applyEffect(String subType, int position, int type) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(subType, position, type, this, 119421565908500L).isSupported) {
            return;
        }
        resolveEffect(subType, position);
        DebugLog.logInfoWithStack("testreset", "setRecordEffect "
                + subType + " type " + effectType + " childType " + effectSubType + " flur " + intensity);
        // Names that resolve to the sentinel leave currentEffectName, level and both maps
        // unchanged.
        if (effectType == -1003 || effectSubType == -1003) {
            return;
        }
        currentEffectName = subType;
        level = type;
        EffectPreset preset = getNaturalDefault(level, subType);
        if (preset != null) {
            intensity = preset.intensity;
        }
        if (effectCache != null) {
            if (this.effectCache.get(type + "_" + effectType + "," + effectSubType + "_" + subType) instanceof Float) {
                Float f = effectCache.get(type + "_" + effectType + "," + effectSubType + "_" + subType);
                intensity = f;
            }
        }
        boolean offset = needsOffset(effectSubType);
        if (beautyAdapter != null) {
            beautyAdapter.SetIntensity(effectType, effectSubType, intensity);
        }
        // Written to intensityMap only, so applyIntensityMap and reapplyAll can replay it;
        // effectCache changes only through updateIntensity and the makeup setters.
        intensityMap.remove(type + "_" + effectType + "," + effectSubType + "_" + subType);
        intensityMap.put(type + "_" + effectType + "," + effectSubType + "_" + subType, intensity);
        if (callBack != null) {
            callBack.onIntensityChanged(intensity);
            // The status follows needsOffset on the subtype just applied: 50 for 8, 9, 11, 14 and
            // 15, 0 for the rest.
            if (offset) {
                callBack.onStatusChanged(50);
            } else {
                callBack.onStatusChanged(0);
            }
        }
    }
}

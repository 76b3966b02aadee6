/*
 * Extends the scene configuration with a manual flag, a vibration flag, a speed mode and extra
 * content, which are read from and written to JSON on top of the base scene JSON. parse builds a
 * preset from a base config only when its scene id is "bless". If the extra content reports a
 * fallback, parse also saves the new preset on a worker thread. checkJson reads an "extra" object,
 * sets the bless path under the scene's hidden directory, and adds a labeled track for each named
 * element. getAudioPaths adds a speed suffix to each enabled element's file name unless manual
 * handling applies. Each method except the constructors first offers the call to the SwordProxy
 * hook and returns the hook's result when it reports support.
 */
package com.zaltatro.android.app.eq.entity;

import android.text.TextUtils;

import com.zaltatro.android.app.eq.VirSurroundRepository;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 祈福模式数据
 */
public class BlessPreset extends SceneConfig {
    /**
     * Filled by BlessContent.fromJson in parse and written back by fillJson in toJson.
     */
    private BlessContent extraOptions;
    private boolean manualMode;
    /**
     * Set only by checkJson, to the hidden directory plus the "bless_today" name.
     */
    private String blessPath;
    private boolean vibrateOpen;
    /**
     * In getSuffix, 1 maps to "_slow", 0 maps to "_normal", and any other value gives no suffix.
     */
    private int speedMode;

    /**
     * Defaults are manual on, vibration on, speed 0 and empty extra content.
     */
    public BlessPreset(String sceneId) {
        super(sceneId);
        this.extraOptions = new BlessContent();
        this.manualMode = true;
        this.vibrateOpen = true;
        this.speedMode = 0;
    }

    public BlessPreset(String sceneId, Map<String, EqElement> elements, String[] order,
            BlessContent extraOptions, boolean manualMode, boolean isOpen, int speedMode) {
        super(sceneId, elements, order);
        this.extraOptions = extraOptions;
        this.manualMode = manualMode;
        this.vibrateOpen = isOpen;
        this.speedMode = speedMode;
    }
    public static BlessPreset parse(SceneConfig cfg, String json) {
        // When the proxy switch is set and the proxy reports support, its result replaces the body
        // below.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyInvoke = SwordProxy.proxy2Arg(cfg, json, null, 238426519983640L);
            if (proxyInvoke.isSupported) {
                return (BlessPreset) proxyInvoke.result;
            }
        }
        // Only a config whose scene id is exactly "bless" becomes a preset; a null config or any
        // other scene gives null.
        if (cfg == null || !"bless".equals(cfg.getSceneId())) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            // "is_manual" and "speed" are optional, defaulting to true and 0. "is_vibrate_open" is
            // required: getBoolean throws JSONException when it is missing, and the catch then
            // returns null.
            boolean manualMode = object.optBoolean("is_manual", true);
            boolean isOpen = object.getBoolean("is_vibrate_open");
            int speedMode = object.optInt("speed", 0);
            BlessContent extraOptions = BlessContent.fromJson(object);
            BlessPreset preset = new BlessPreset(cfg.getSceneId(), cfg.elements, cfg.elementOrder, extraOptions, manualMode, isOpen, speedMode);
            // When the extra content fell back, the rebuilt preset is saved on a worker thread;
            // parse returns at once without waiting for the save.
            if (extraOptions.isFallback) {
                final BlessPreset finalPreset = preset;
                ThreadUtils2.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        VirSurroundRepository.getInstance().saveScene(finalPreset);
                    }
                });
            }
            return preset;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyInvoke = SwordProxy.proxy0Arg(this, 238430814950937L);
            if (proxyInvoke.isSupported) {
                return (String) proxyInvoke.result;
            }
        }
        String json = super.toJson();
        // An empty or null base JSON is returned unchanged, with no bless fields added.
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        try {
            JSONObject object = new JSONObject(json);
            // These are the same keys parse reads, so the manual, vibration and speed values
            // survive a toJson then parse round trip.
            object.put("is_manual", this.manualMode);
            object.put("is_vibrate_open", this.vibrateOpen);
            object.put("speed", this.speedMode);
            this.extraOptions.fillJson(object);
            return object.toString();
        } catch (JSONException e) {
            // A JSON error here yields null rather than the base JSON.
            e.printStackTrace();
            return null;
        }
    }
    public LabeledTrackInfo getSelectedItem() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyInvoke = SwordProxy.proxy0Arg(this, 238405045146651L);
            if (proxyInvoke.isSupported) {
                return (LabeledTrackInfo) proxyInvoke.result;
            }
        }
        // Returns the first enabled item in the element map's iteration order, or null when no
        // item is enabled.
        for (LabeledTrackInfo item : getItems()) {
            if (item != null && item.enabled) {
                return item;
            }
        }
        return null;
    }
    public List<LabeledTrackInfo> getItems() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyInvoke = SwordProxy.proxy0Arg(this, 238400750179354L);
            if (proxyInvoke.isSupported) {
                return (List) proxyInvoke.result;
            }
        }
        // The list follows the map's value order, which need not match elementOrder. Plain
        // elements are wrapped with both extra paths null.
        List<LabeledTrackInfo> list = new ArrayList<>(this.elements.size());
        for (EqElement element : this.elements.values()) {
            if (element instanceof LabeledTrackInfo) {
                list.add((LabeledTrackInfo) element);
            } else {
                list.add(new LabeledTrackInfo(element, null, null));
            }
        }
        return list;
    }

    public boolean isManual() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyInvoke = SwordProxy.proxy0Arg(this, 238366390440474L);
            if (proxyInvoke.isSupported) {
                return (Boolean) proxyInvoke.result;
            }
        }
        return this.manualMode;
    }

    public boolean isManualEnabled(boolean bless) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyInvoke = SwordProxy.proxy1Arg(bless, this, 238370685407771L);
            if (proxyInvoke.isSupported) {
                return (Boolean) proxyInvoke.result;
            }
        }
        // Passing true always turns manual handling off; with false, the stored manual flag
        // decides.
        return !bless && this.manualMode;
    }

    @Override
    public long[] getDurations() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyInvoke = SwordProxy.proxy0Arg(this, 238413635081245L);
            if (proxyInvoke.isSupported) {
                return (long[]) proxyInvoke.result;
            }
        }
        // Always a single zero duration, whatever the elements are.
        return new long[]{0};
    }
    private String getSuffix(boolean bless) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyInvoke = SwordProxy.proxy1Arg(bless, this, 238417930048542L);
            if (proxyInvoke.isSupported) {
                return (String) proxyInvoke.result;
            }
        }
        // Example: bless false with manual on gives "". Bless true with speed 1 gives "_slow",
        // with speed 0 gives "_normal", and with speed 2 gives "".
        if (isManualEnabled(bless)) {
            return "";
        }
        if (this.speedMode == 1) {
            return "_slow";
        }
        return this.speedMode == 0 ? "_normal" : "";
    }

    @Override
    public String[] getAudioPaths(boolean bless) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyInvoke = SwordProxy.proxy1Arg(bless, this, 238409340113948L);
            if (proxyInvoke.isSupported) {
                return (String[]) proxyInvoke.result;
            }
        }
        List<String> paths = new ArrayList<>();
        // Disabled entries are skipped. For each enabled entry, the parent path, base name,
        // suffix, a dot and the extension are joined with no separator added; for example, base
        // name x, extension mp3 and speed 1 give the parent path plus "x_slow.mp3".
        for (Map.Entry<String, EqElement> entry : this.elements.entrySet()) {
            if (((EqElement) entry.getValue()).enabled) {
                String suffix = FileUtil.getExtension(((EqElement) entry.getValue()).filePath);
                String name = FileUtil.getFileNameWithoutExt(((EqElement) entry.getValue()).filePath);
                paths.add(FileUtil.getParentPath(((EqElement) entry.getValue()).filePath) + name + getSuffix(bless) + "." + suffix);
            }
        }
        return (String[]) paths.toArray(new String[paths.size()]);
    }

    @Override
    public boolean checkJson(JSONObject json) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyInvoke = SwordProxy.proxy1Arg(json, this, 238435109918234L);
            if (proxyInvoke.isSupported) {
                return (Boolean) proxyInvoke.result;
            }
        }
        // Every path built below is prefixed with this scene's hidden directory plus a separator.
        String hiddenPath = SceneConfig.getHiddenPath(getSceneId()) + File.separator;
        try {
            JSONObject extra = json.getJSONObject("extra");
            if (extra == null) {
                return false;
            }
            // A missing key throws and the catch returns false; an empty name also returns false.
            String blessTodayName = extra.getString("bless_today");
            if (TextUtils.isEmpty(blessTodayName)) {
                return false;
            }
            this.blessPath = hiddenPath + blessTodayName;
            JSONObject element = extra.getJSONObject("element");
            // Each key must name an existing element, and its text must split on commas into
            // exactly two names, as in "a.mp3,b.mp3". The first failing entry returns false, but
            // blessPath and any tracks already added stay in place.
            Iterator<String> elementKeys = element.keys();
            while (elementKeys.hasNext()) {
                String key = elementKeys.next();
                String text = element.getString(key);
                if (TextUtils.isEmpty(text)) {
                    return false;
                }
                String[] names = text.split(",");
                if (names == null || names.length != 2) {
                    return false;
                }
                EqElement eqElement = getElement(key);
                if (eqElement == null) {
                    return false;
                }
                // Wraps the found element with its two names resolved under the hidden directory.
                addElement(new LabeledTrackInfo(eqElement, hiddenPath + names[0], hiddenPath + names[1]));
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}

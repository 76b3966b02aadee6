/*
 * Models a sound-effect scene: a scene id, a map of named elements with on/off flags and file
 * paths, an optional element order, and background and record asset paths, plus static helpers
 * that map scene ids to numeric codes, download URLs, display names and a hidden local directory.
 * A config is built by create or a constructor, filled from JSON by parse or from the scene's
 * hidden directory by loadFromDirectory, checked with isReady, and written back to JSON by toJson.
 * getDurations, getAudioPaths and getElementNames each read only the enabled entries of the shared
 * elements map. Every method except the constructors, equals and hashCode first consults
 * SwordProxy, and when switches3 is non-null and the proxy result is supported, that result is
 * returned and the body is skipped.
 */
package com.zaltatro.android.app.eq.entity;

import android.text.TextUtils;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.VirSurroundRepository;
import com.zaltatro.android.app.eq.protocol.ZipDownloadHelper;
import com.zaltatro.android.app.eq.soundeffect.PlaylistSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.common.apm.auto.AutoApmStatsSecondary;
import com.zaltatro.common.apm.auto.net.ResponseHandlerForApm;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import netapm.NetApmData;

/**
 * 音效场景配置
 *
 */
public class SceneConfig {
    /**
     * Scene id such as "sea" or "custom"; initKind switches on it, so it must be non-null when a
     * constructor runs.
     */
    protected String sceneId;
    /**
     * Elements keyed by element name; never null after construction, because a null map passed in
     * is replaced with an empty HashMap.
     */
    protected Map<String, EqElement> elements;
    /**
     * Order taken from the comma-separated element_asc value; may be null, and toJson writes it
     * back only for custom scenes.
     */
    protected String[] elementOrder;
    /**
     * Background file path, set by loadFromDirectory; isReady requires this file to exist for
     * every scene.
     */
    protected String backgroundPath;
    /**
     * Used only by custom scenes, which need this file and the record GIF to be present before
     * isReady passes.
     */
    protected String backgroundJpgPath;
    protected String recordGifPath;
    /**
     * 1 for "custom" and 0 for any other id, set once by initKind.
     */
    protected int kind;

    /**
     * Starts with an empty element map and a null order.
     */
    public SceneConfig(String sceneId) {
        this(sceneId, null, null);
    }

    /**
     * The given map is stored itself rather than copied, so later changes made through the
     * caller's reference show up here.
     */
    public SceneConfig(String sceneId, Map<String, EqElement> elements, String[] order) {
        this.sceneId = sceneId;
        if (elements == null) {
            this.elements = new HashMap<>();
        } else {
            this.elements = elements;
        }
        this.elementOrder = order;
        // Runs after sceneId is assigned, since initKind reads it.
        initKind();
    }

    /**
     * Splits the element_asc value of a JSON string by commas, e.g. {"element_asc":"rain,wind"}
     * gives ["rain","wind"]; empty input, a missing or empty key, or invalid JSON gives null.
     */
    public static String[] parseElementOrder(String detailStr) {
        // Proxy guard used by every method below: a supported proxy result replaces the body's own
        // result.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(detailStr, null, 240762982227480L);
            if (proxyResult.isSupported) {
                return (String[])proxyResult.result;
            }
        }
        String element = null;
        if (TextUtils.isEmpty(detailStr))
            return null;

        try {
            JSONObject jsonObject = new JSONObject(detailStr);
            // optString yields an empty string for a missing key, so missing and empty both end in
            // null.
            element = jsonObject.optString("element_asc");
            if (!TextUtils.isEmpty(element))
                return element.split(",");
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the APM stats key under which downloadScene reports its outcome.
     */
    private static String getApmKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 240784457063965L);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        return AutoApmStatsSecondary.getInstance4().getStringValue("41056");
    }

    /**
     * A switch on a null String throws NullPointerException, so sceneId must be set first.
     */
    private void initKind() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 240818816802845L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        switch (sceneId) {
            case "custom":
                kind = 1;
                break;
            default:
                kind = 0;
                break;
        }
    }

    /**
     * Uses the newer code set with null for empty or unknown ids, e.g. "sea" gives "2".
     */
    public static String toSceneCode(String sceneId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sceneId, null, 240835996672537L);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        return toSceneCodeOr(sceneId, null);
    }

    /**
     * Same as toSceneCodeEx with isOld false; ifEmpty is returned for an empty or unknown id.
     */
    public static String toSceneCodeOr(String sceneId, String ifEmpty) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(sceneId, ifEmpty, null, 240840291639834L);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        return toSceneCodeEx(sceneId, ifEmpty, false);
    }

    /**
     * Each known id has a new code and an old one, e.g. "desert" gives "5", or "11" when isOld is
     * true; toSceneId maps both back to the same id.
     */
    public static String toSceneCodeEx(String sceneId, String ifEmpty, boolean isOld) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(sceneId, ifEmpty, isOld, null, 240844586607131L);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(sceneId)) {
            return ifEmpty;
        }
        switch (sceneId) {
            case "sea":
                return isOld ? "9" : "2";
            case "holiday5":
                return isOld ? "13" : "7";
            case "windrainv2":
                return isOld ? "10" : "3";
            case "night_sky":
                return isOld ? "8" : "1";
            case "desert":
                return isOld ? "11" : "5";
            case "bless":
                return isOld ? "12" : "6";
            default:
                return ifEmpty;
        }
    }

    /**
     * Delegates to downloadScene with the hidden directory as the unzip target, so the result
     * follows that method's success rule.
     */
    public static boolean isDownloaded(String sceneId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sceneId, null, 240793046998559L);
            if (proxyResult.isSupported) {
                return (boolean)proxyResult.result;
            }
        }
        return downloadScene(sceneId, getHiddenPath(sceneId));
    }

    /**
     * Downloads the scene archive, reports the network result, unzips into targetPath and returns
     * whether the archive file is gone afterwards.
     */
    public static boolean downloadScene(String sceneId, String targetPath) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(sceneId, targetPath, null, 240780162096668L);
            if (proxyResult.isSupported) {
                return (boolean)proxyResult.result;
            }
        }
        // The key is read before the download so both branches report under it.
        String apmKey = getApmKey();
        NetApmData netApmData = new NetApmData();
        String downUrl = SceneConfig.getDownloadUrl(sceneId);
        ZipDownloadHelper downHelper = new ZipDownloadHelper();
        // The archive is saved under virSurroundDir at a path ZipDownloadHelper builds from the
        // URL, while targetPath receives the unpacked contents.
        String savePath = downHelper.buildTargetPath(downUrl, EqManager.virSurroundDir);
        if (downHelper.downloadFile(downUrl, savePath, netApmData)) {
            // Reported before unzipping, so the report covers only the network step.
            reportDownload(apmKey, netApmData);
            downHelper.unzipFile(savePath, targetPath);
            // Success is judged by the archive no longer existing at savePath after unzipFile; if
            // it is still there, false is returned even though the download worked.
            return !new File(savePath).exists();
        }

        // A failed download is still reported before returning false.
        reportDownload(apmKey, netApmData);
        return false;
    }

    /**
     * Result code 0 records state "1"; otherwise state "0" plus te, fs and position taken from
     * ResponseHandlerForApm.buildApmData for the error code. recordEvent runs after the details in
     * both cases.
     */
    private static void reportDownload(String KEY_NET_APM_KEY, NetApmData netApmData) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(KEY_NET_APM_KEY, netApmData, null, 240788752031262L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (netApmData.getResultCode() == 0) {
            AutoApmStatsSecondary.getInstance4().recordWithDetail(KEY_NET_APM_KEY, "state", String.valueOf(1));
        } else {
            NetApmData data = ResponseHandlerForApm.buildApmData(netApmData.getErrorCode(), "");
            AutoApmStatsSecondary.getInstance4().recordWithDetail(KEY_NET_APM_KEY, "state", String.valueOf(0));
            AutoApmStatsSecondary.getInstance4().recordWithDetail(KEY_NET_APM_KEY, "te", data.getErrorType());
            AutoApmStatsSecondary.getInstance4().recordWithDetail(KEY_NET_APM_KEY, "fs", data.getFs());
            AutoApmStatsSecondary.getInstance4().recordWithDetail(KEY_NET_APM_KEY, "position", String.valueOf(data.getPosition()));
        }
        AutoApmStatsSecondary.getInstance4().recordEvent(KEY_NET_APM_KEY);
    }

    /**
     * Picks the active scene: the repository for the virtual surround case, otherwise an "A8"
     * playlist effect on the playback effect or on the current wrapper, falling back to the
     * repository.
     */
    public static String getCurrentSceneId(boolean ofVirEqui) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ofVirEqui, null, 240861766476319L);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        // The recursive calls below pass true and so end here.
        if (ofVirEqui) {
            return VirSurroundRepository.getInstance().getCurSceneId();
        }
        String curId = null;
        WrapSoundEffect soundEffect = PlaybackServiceUtil.getSoundEffect();
        if (soundEffect != null && soundEffect.getSoundEffect() != null) {
            // For an "A8" effect, a PlaylistSoundEffect carries the scene code in its eq data; any
            // other effect type defers to the repository.
            if ("A8".equals(soundEffect.getEqId())) {
                if (soundEffect.getSoundEffect() instanceof PlaylistSoundEffect) {
                    curId = soundEffect.getEqData();
                    // Empty data falls back to toSceneCode("windrainv2"), which is "3", and
                    // toSceneId maps "3" back to "windrainv2" through its default branch; data "9"
                    // would give "sea".
                    return toSceneId(TextUtils.isEmpty(curId) ? toSceneCode("windrainv2") : curId);
                } else {
                    return getCurrentSceneId(true);
                }
            }
        }

        // Reached when there is no playback effect or its id is not "A8"; the current wrapper's
        // playlist effect is checked the same way.
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        if (wrapper != null && !TextUtils.isEmpty(wrapper.getPlaylistSoundEffectId())
                && "A8".equals(wrapper.getPlaylistSoundEffectId())) {
            curId = wrapper.getSoundEffectData();
            return toSceneId(TextUtils.isEmpty(curId) ? toSceneCode("windrainv2") : curId);
        }
        // Neither source names an "A8" scene, so the repository decides.
        return getCurrentSceneId(true);
    }

    /**
     * Only "8" gives 18; any other value, null included, gives 40.
     */
    public static int getBandCount(String sceneId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sceneId, null, 240857471509022L);
            if (proxyResult.isSupported) {
                return (int)proxyResult.result;
            }
        }
        return "8".equals(sceneId) ? 18 : 40;
    }

    /**
     * Fixed archive address per known id; unknown ids and null give null.
     */
    public static String getDownloadUrl(String sceneId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sceneId, null, 240771572162074L);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        if ("sea".equals(sceneId)) {
            return "https://media.scenes.example/sea.zip";
        } else if ("windrainv2".equals(sceneId)) {
            return "https://media.scenes.example/windrainv2.zip";
        } else if ("holiday5".equals(sceneId)) {
            return "https://media.scenes.example/holiday5.zip";
        } else if ("night_sky".equals(sceneId)) {
            return "https://media.scenes.example/night_sky.zip";
        } else if ("desert".equals(sceneId)) {
            return "https://media.scenes.example/desert1.zip";
        } else if ("bless".equals(sceneId)) {
            return "https://media.scenes.example/woodenfish3.zip";
        } else if ("custom".equals(sceneId)) {
            return "https://media.scenes.example/custom.zip";
        } else {
            return null;
        }
    }

    /**
     * E.g. "sea" gives virSurroundDir + "/.sea" on Android; the leading dot makes a hidden
     * directory, and loadFromDirectory reads from the same path.
     */
    public static String getHiddenPath(String sceneId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sceneId, null, 240797341966360L);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        return EqManager.virSurroundDir + File.separator + "." + sceneId;
    }

    /**
     * Inverse of toSceneCodeEx: old and new codes of a scene map to the same id, e.g. "11" and "5"
     * both give "desert". Empty or null reads the repository's current id.
     */
    public static String toSceneId(String code) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(code, null, 240848881574428L);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(code)) {
            return VirSurroundRepository.getInstance().getCurSceneId();
        }
        switch (code) {
            case "11":
            case "5":
                return "desert";
            case "13":
            case "7":
                return "holiday5";
            case "12":
            case "6":
                return "bless";
            case "9":
            case "2":
                return "sea";
            case "8":
            case "1":
                return "night_sky";
            // "3", "10" and any unrecognised code land here, so a non-empty code never yields
            // null.
            default:
                return "windrainv2";
        }
    }

    /**
     * Fixed label per known id; unknown ids and null give null.
     */
    public static String getDisplayName(String sceneId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sceneId, null, 240775867129371L);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        if ("sea".equals(sceneId)) {
            return "海边休闲";
        } else if ("windrainv2".equals(sceneId)) {
            return "风雨时刻";
        } else if ("holiday5".equals(sceneId)) {
            return "春节氛围";
        } else if ("night_sky".equals(sceneId)) {
            return "晴朗夜空";
        } else if ("desert".equals(sceneId)) {
            return "沙漠之声";
        } else if ("bless".equals(sceneId)) {
            return "木鱼祈福";
        } else if ("custom".equals(sceneId)) {
            return "更多环境";
        } else {
            return null;
        }
    }

    /**
     * True exactly for the six codes toSceneCodeEx returns with isOld true ("9", "13", "10", "8",
     * "11", "12"); new codes, empty and null give false.
     */
    public static boolean isExtendedCode(String code) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(code, null, 240853176541725L);
            if (proxyResult.isSupported) {
                return (boolean)proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        switch (code) {
            case "9":
            case "8":
            case "13":
            case "12":
            case "11":
            case "10":
                return true;
            default:
                return false;
        }
    }

    /**
     * "bless" gets a BlessPreset; every other id, unknown ones included, gets a plain SceneConfig.
     */
    public static SceneConfig create(String sceneId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sceneId, null, 240767277194777L);
            if (proxyResult.isSupported) {
                return (SceneConfig)proxyResult.result;
            }
        }
        if ("bless".equals(sceneId)) {
            return new BlessPreset(sceneId);
        }
        return new SceneConfig(sceneId);
    }

    public static SceneConfig parse(String elementDetail) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(elementDetail, null, 240758687259679L);
            if (proxyResult.isSupported) {
                return (SceneConfig)proxyResult.result;
            }
        }

        String element = null;
        if (TextUtils.isEmpty(elementDetail))
            return null;

        try {
            JSONObject jsonObject = new JSONObject(elementDetail);
            // getString and get throw JSONException for a missing key, which the catch below turns
            // into null.
            String sceneId = jsonObject.getString("sceneid");
            Map<String, EqElement> elements = new HashMap<>();
            // The element object maps names to booleans, each becoming an EqElement with that
            // flag, e.g. {"rain":true,"wind":false}.
            JSONObject eleObj = (JSONObject)jsonObject.get("element");
            if (eleObj == null)
                return null;
            Iterator iter = eleObj.keys();
            if (iter == null)
                return null;
            while (iter.hasNext()) {
                String key = (String)iter.next();
                elements.put(key, new EqElement(key, eleObj.getBoolean(key)));
            }
            // A scene with no elements is rejected with null.
            if (elements.isEmpty())
                return null;

            element = jsonObject.optString("element_asc");
            String[] elementOrder = null;
            if (!TextUtils.isEmpty(element))
                elementOrder = element.split(",");

            // Custom scenes must carry an element_info array; getJSONArray throws if it is
            // missing, so such JSON parses to null.
            if ("custom".equals(sceneId)) {
                JSONArray elArray = jsonObject.getJSONArray("element_info");
                for (int counter = 0; counter < elArray.length(); counter++) {
                    JSONObject eo = elArray.getJSONObject(counter);
                    // Entries whose id is not in the element map are skipped.
                    EqElement ee = elements.get(eo.getString("id"));
                    if (ee != null) {
                        // Mapping: name to cachePath, icon to sourcePath (empty string when
                        // absent), audio to filePath, duration to version; toJson writes them back
                        // under the same keys.
                        ee.cachePath = eo.getString("name");
                        ee.sourcePath = eo.optString("icon");
                        ee.filePath = eo.getString("audio");
                        ee.version = eo.getInt("duration");
                    }
                }
            }

            SceneConfig config = new SceneConfig(sceneId, elements, elementOrder);
            // A bless config is passed with the raw string to BlessPreset.parse, whose result is
            // returned instead.
            if ("bless".equals(sceneId))
                return BlessPreset.parse(config, elementDetail);

            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    
    /**
     * loadFromDirectory calls this with a path inside the hidden scene directory.
     */
    public void setBackgroundPath(String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, this, 240625543271960L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.backgroundPath = path;
    }

    
    public void setBackgroundJpgPath(String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, this, 240634133206554L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.backgroundJpgPath = path;
    }

    
    public void setRecordGifPath(String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, this, 240642723141148L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.recordGifPath = path;
    }

    /**
     * Writes sceneid and the element name-to-enabled map; custom scenes add element_asc and
     * element_info, which parse reads back. Returns null on JSONException.
     */
    public String toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 240754392292382L);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("sceneid", sceneId);
            JSONObject eleObj = new JSONObject();
            Iterator iter = elements.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();
                eleObj.put((String)entry.getKey(), ((EqElement)entry.getValue()).enabled);
            }
            object.put("element", eleObj);

            if ("custom".equals(sceneId)) {
                // Joins the order with commas, e.g. ["rain","wind"] gives "rain,wind"; a null or
                // empty order writes no element_asc.
                if (elementOrder != null && elementOrder.length > 0) {
                    String order = elementOrder[0];
                    for (int i = 1; i < elementOrder.length; i++) {
                        order += "," + elementOrder[i];
                    }
                    object.put("element_asc", order);
                }

                JSONArray arr = new JSONArray();
                iter = elements.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry)iter.next();
                    JSONObject eo = new JSONObject();
                    // The id comes from the element's name rather than the map key; they match for
                    // elements added by addElement or parse.
                    eo.put("id", ((EqElement)entry.getValue()).name);
                    eo.put("name", ((EqElement)entry.getValue()).cachePath);
                    eo.put("icon", ((EqElement)entry.getValue()).sourcePath);
                    eo.put("audio", ((EqElement)entry.getValue()).filePath);
                    eo.put("duration", ((EqElement)entry.getValue()).version);
                    arr.put(eo);
                }
                object.put("element_info", arr);
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null is ignored; an element with a name already present replaces the old one.
     */
    public void addElement(EqElement element) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(element, this, 240711442618908L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (element == null)
            return;

        elements.put(element.name, element);
    }

    public boolean isReady() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 240750097325085L);
            if (proxyResult.isSupported) {
                return (boolean)proxyResult.result;
            }
        }
        // The background file is required for every scene.
        if (!FileUtil.isExist(this.backgroundPath))
            return false;

        // Custom scenes check the JPG and GIF files instead of the elements.
        if ("custom".equals(sceneId)) {
            if (TextUtils.isEmpty(backgroundJpgPath) || !FileUtil.isExist(backgroundJpgPath))
                return false;
            if (TextUtils.isEmpty(recordGifPath) || !FileUtil.isExist(recordGifPath))
                return false;
        } else {
            // Other scenes need at least one element, and each must report isFileReady.
            if (elements == null || elements.isEmpty())
                return false;

            for (Map.Entry<String, EqElement> entry : elements.entrySet()) {
                if (!entry.getValue().isFileReady())
                    return false;
            }
        }

        return true;
    }

    /**
     * Compares sceneId, elements and backgroundPath only; order, JPG and GIF paths and kind are
     * ignored. The getClass check rejects objects of another runtime class, such as a BlessPreset
     * against a plain SceneConfig.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SceneConfig scene = (SceneConfig)obj;
        if (sceneId == null ? scene.sceneId != null : !sceneId.equals(scene.sceneId))
            return false;
        if (elements == null ? scene.elements != null : !elements.equals(scene.elements))
            return false;

        return backgroundPath == null ? scene.backgroundPath == null :
                backgroundPath.equals(scene.backgroundPath);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with factor 31, so equal configs get equal
        // hashes.
        int result = sceneId != null ? sceneId.hashCode() : 0;
        result = 31 * result + (elements != null ? elements.hashCode() : 0);
        result = 31 * result + (backgroundPath != null ? backgroundPath.hashCode() : 0);
        return result;
    }

    /**
     * Fills paths and elements from array.txt in the scene's hidden directory; returns false on
     * any missing directory, file or key.
     */
    public boolean loadFromDirectory() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 240823111770142L);
            if (proxyResult.isSupported) {
                return (boolean)proxyResult.result;
            }
        }
        String preStr = getHiddenPath(getSceneId());
        File preDir = new File(preStr);
        if (!(preDir.exists() && preDir.isDirectory()))
            return false;
        preStr += File.separator;
        // array.txt is the descriptor; empty or unreadable text gives false.
        String jsonStr = FileUtil.readText(preStr + "array.txt");
        if (TextUtils.isEmpty(jsonStr))
            return false;
        try {
            JSONObject jsObj = new JSONObject(jsonStr);
            // A missing key throws and is caught below as false; paths set before the failure stay
            // set.
            String bgItem = jsObj.getString("background");
            if (TextUtils.isEmpty(bgItem))
                return false;
            setBackgroundPath(preStr + bgItem);

            // Custom scenes need jpgbackground and record_gif, then return true without reading
            // elements or calling checkJson.
            if ("custom".equals(getSceneId())) {
                bgItem = jsObj.getString("jpgbackground");
                if (TextUtils.isEmpty(bgItem))
                    return false;
                setBackgroundJpgPath(preStr + bgItem);

                bgItem = jsObj.getString("record_gif");
                if (TextUtils.isEmpty(bgItem))
                    return false;
                setRecordGifPath(preStr + bgItem);
                return true;
            }

            // Comma-separated names of elements that start enabled.
            bgItem = jsObj.getString("default");
            if (TextUtils.isEmpty(bgItem))
                return false;
            String[] nameArray = bgItem.split(",");
            JSONObject elObj = jsObj.getJSONObject("element");
            Iterator<String> iter = elObj.keys();
            while (iter.hasNext()) {
                String name = iter.next();
                bgItem = elObj.getString(name);
                if (TextUtils.isEmpty(bgItem))
                    return false;

                // Each value must split into exactly three parts, e.g. "icon.png, rain.mp3, Rain"
                // gives sourcePath dir + "icon.png", filePath dir + "rain.mp3" and cachePath
                // "Rain" after trimming.
                String[] elInfo = bgItem.split(",");
                if (elInfo == null || elInfo.length != 3)
                    return false;

                // An existing element, e.g. from parse, keeps its enabled flag; only new ones take
                // it from the default list.
                EqElement element = getElement(name);
                if (element == null) {
                    boolean enabled = false;
                    if (nameArray != null) {
                        for (int n = 0; n < nameArray.length; n++) {
                            if (name.equals(nameArray[n])) {
                                enabled = true;
                                break;
                            }
                        }
                    }
                    element = new EqElement(name, enabled);
                    addElement(element);
                }

                element.sourcePath = preStr + elInfo[0].trim();
                element.filePath = preStr + elInfo[1].trim();
                element.cachePath = elInfo[2].trim();
                // special matching for the "night_sky" scene
                if ("night_sky".equals(getSceneId())) {
                    if ("篱火".equals(element.cachePath)) {
                        element.cachePath = "篝火";
                    }
                }
            }

            // The outcome now rests on checkJson, which is true in this class.
            return checkJson(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Accepts any descriptor; a subclass can override it to add checks once the elements are
     * loaded.
     */
    public boolean checkJson(JSONObject jsonObject) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonObject, this, 240827406737439L);
            if (proxyResult.isSupported) {
                return (boolean)proxyResult.result;
            }
        }
        return true;
    }

    /**
     * One flag per name, each true exactly when the scene is "custom"; the names themselves are
     * not read, e.g. ["a","b"] on "sea" gives [false,false]. Null gives null.
     */
    public boolean[] customFlags(String[] names) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(names, this, 240672787912731L);
            if (proxyResult.isSupported) {
                return (boolean[])proxyResult.result;
            }
        }
        if (names == null)
            return null;
        boolean[] flags = new boolean[names.length];
        for (int i = 0; i < names.length; i++) {
            flags[i] = (sceneId.equals("custom"));
        }
        return flags;
    }

    /**
     * Returns null when no element has that name.
     */
    public EqElement getElement(String name) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(name, this, 240698557717017L);
            if (proxyResult.isSupported) {
                return (EqElement)proxyResult.result;
            }
        }
        return elements.get(name);
    }

    /**
     * One delay in milliseconds per enabled element. Custom: version under 5000 gives 0, else
     * 2000, e.g. 8000 gives 2000. Others: a key containing "downpour" gives 4000, else 0.
     */
    public long[] getDurations() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 240664197978137L);
            if (proxyResult.isSupported) {
                return (long[])proxyResult.result;
            }
        }
        List<Long> value = new ArrayList<Long>();
        // Walks and skips entries like getAudioPaths, so index i of both arrays refers to the same
        // element while the map is unchanged between the calls.
        Iterator iter = elements.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            if (!((EqElement)entry.getValue()).enabled)
                continue;

            if (sceneId.equals("custom")) {
                value.add(((EqElement)entry.getValue()).version < 5 * 1000L ? 0 : 2 * 1000L);
            } else {
                value.add(((String)entry.getKey()).contains("downpour") ? 4 * 1000L : 0);
            }
        }

        long[] result = new long[value.size()];
        for (int i = 0; i < value.size(); i++) {
            result[i] = value.get(i);
        }

        return result;
    }

    /**
     * File paths of enabled elements, in the map's iteration order.
     */
    public String[] getAudioPaths(boolean checkDirectory) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(checkDirectory, this, 240655608043039L);
            if (proxyResult.isSupported) {
                return (String[])proxyResult.result;
            }
        }
        List<String> value = new ArrayList<String>();
        Iterator iter = elements.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            if (!((EqElement)entry.getValue()).enabled)
                continue;

            value.add(((EqElement)entry.getValue()).filePath);
        }

        return value.toArray(new String[value.size()]);
    }

    /**
     * Labels (cachePath) of enabled elements: the third descriptor field from loadFromDirectory or
     * the element_info name from parse.
     */
    public List<String> getElementNames() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 240694262749720L);
            if (proxyResult.isSupported) {
                return (List<String>)proxyResult.result;
            }
        }
        List<String> result = new ArrayList<String>();
        Iterator iter = elements.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            if (!((EqElement)entry.getValue()).enabled)
                continue;

            result.add(((EqElement)entry.getValue()).cachePath);
        }

        return result;
    }

    public String getSceneId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 240621248304159L);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        return sceneId;
    }

}

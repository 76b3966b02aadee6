/*
 * Static helpers for multi-track playback. They decide whether multi-track is enabled and
 * supported on this device, and turn player stream volumes and metadata into TrackItem arrays.
 * They group such items into TrackType maps keyed by speaker location, build timed speaker
 * location commands and supply effect name lists. Each method except isMultiTrack first offers its
 * arguments to SwordProxy when SwordSwitches.switches3 is set, and returns the proxy's result when
 * the proxy reports the call supported; otherwise the local logic runs. The device block-list
 * check runs once, at class load, into sDowngraded, which isMultiTrackSupported reads later.
 */
package app.audio2;

import android.animation.TypeEvaluator;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.eq.tracks.MultiTrackUrlErrRecorder;
import app.eq.tracks.SpeakerLocationUtils;
import app.galtara.GaltaRaManager;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.eq.entity.TrackItem;
import com.zaltatro.android.app.eq.entity.TrackType;
import com.zaltatro.android.app.eq.multitrack.SpeakerFactory;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.ixvato.skyladder.SkyLadder;

import java.util.HashMap;
import java.util.Map;

public class MultiTrackUtils {
    /**
     * This is computed once, when the class loads, so later changes to the device config are not
     * seen while the class stays loaded.
     */
    private static boolean sDowngraded = isDowngradedDevice();

    public static boolean isMultiTrackEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 247304217516571L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Without a proxy answer, the remote config value decides, with true passed as its
        // default.
        return ConfigManager2.getInstance().getBoolean(CommonConfigKeys.playOpenGaltaRa, true);
    }

    public static int getTrackTypeValue(String trackType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(trackType, null, 247308512483868L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Null or empty input gives 0; only "voice" and "accompaniment" map to 1, and every other
        // string maps to 0.
        if (TextUtils.isEmpty(trackType)) {
            return 0;
        }
        switch (trackType) {
            case "voice":
            case "accompaniment":
                return 1;
            default:
                return 0;
        }
    }

    public static Map<Integer, TrackType> buildLocationMap(String musicHash, TrackItem[] trackItems) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(musicHash, trackItems, null, 247334282288154L);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }
        // Null or empty input gives null, not an empty map.
        if (trackItems == null || trackItems.length == 0) {
            return null;
        }
        // The version number is read once, passed to every speaker-pair check below, and shown in
        // the debug logs.
        int mb = SystemUtils.getVersionNumber(AppState.getContext());
        Map<Integer, TrackType> map = new HashMap<>();
        for (TrackItem item : trackItems) {
            int location = item.order;
            // Orders above 8 are clamped to 8, so several high-order tracks can share one slot;
            // orders of 0 or below are kept as they are. For example, orders 2, 9 and 12 give keys
            // 2, 8 and 8.
            if (location > 8) {
                location = 8;
            }
            TrackType trackType = map.get(Integer.valueOf(location));
            // The first item at a location creates the group and names it after itself. The
            // group's primary flag comes from checkSpeakerPair for this hash and location, and its
            // secondary flag from isSpeakerMode for the hash.
            if (trackType == null) {
                trackType = new TrackType(item.name, location);
                boolean enableAR = SpeakerFactory.checkSpeakerPair(musicHash, location, mb);
                boolean enableLowAR = SpeakerFactory.isSpeakerMode(musicHash);
                trackType.setPrimaryEnabled(enableAR);
                trackType.setSecondaryEnabled(enableLowAR);
                map.put(Integer.valueOf(location), trackType);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("MultiTrackUtils", "type2Map: mb=" + mb + ", location=" + location + ", item.location=" + item.order + ", streamIndex=" + item.streamIndex + ", enableAR=" + enableAR + ", enableLowAR=" + enableLowAR);
                }
            } else {
                // Any further item at an occupied location renames the group to the "other" label;
                // in the 2, 9, 12 example, key 8 ends up holding two tracks under that label.
                trackType.typeName = "其他";
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("MultiTrackUtils", "type2Map: location=" + location + ", item.location=" + item.order + ", streamIndex=" + item.streamIndex);
                }
            }
            // Every item is added to its group, whether it opened the group or joined it.
            trackType.addTrack(item);
        }
        return map;
    }

    public static String[] getSavedEffectNames() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 247364347059737L);
            if (proxyResult.isSupported) {
                return (String[]) proxyResult.result;
            }
        }
        // The list cached in preferences wins. When it is empty, a list is built for the current
        // user id and stored, so later calls reuse the same order.
        String effectNames = DefaultPrefs.getInstance().getViperMultitrackEffectList();
        if (TextUtils.isEmpty(effectNames)) {
            effectNames = getEffectNames(CommonEnvManager.getUserId());
            DefaultPrefs.getInstance().setViperMultitrackEffectList(effectNames);
        }
        // A list built by getEffectNames ends with a comma, but String.split drops trailing empty
        // strings, so the six names come back without an empty last entry.
        return effectNames.split(",");
    }

    public static boolean isMultiTrackSupported(@IntRange(from = -2147483648L, to = 2147483647L) int apiVersion, @IntRange(from = -2147483648L, to = 2147483647L) int mb) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Integer.valueOf(apiVersion), Integer.valueOf(mb), null, 247351462157342L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // API version 1 is always supported, and any version other than 1 or 2 never is.
        if (apiVersion == 1) {
            return true;
        }
        if (apiVersion != 2) {
            return false;
        }
        // For version 2, a device-performance value from SkyLadder, when present, replaces the mb
        // threshold: support then needs the device not to be downgraded and a value of at least 1.
        Integer skyLadderConfig = SkyLadder.INSTANCE.getIntValueFromDevicePerformance("music_play", "multi_track_enable");
        if (skyLadderConfig != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("MultiTrackUtils", "MultiTrack downgrade using SkyLadder config: " + skyLadderConfig);
            }
            return !sDowngraded && skyLadderConfig.intValue() >= 1;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MultiTrackUtils", "MultiTrack downgrade fallback old");
        }
        // Without that value, support needs no downgrade and mb above 4096; mb 4096 gives false,
        // while 4097 gives true.
        return (sDowngraded || mb <= 4096) ? false : true;
    }

    public static boolean hasStreamVolumes() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 247360052092440L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The result is true only while a song is playing and the player reports at least one
        // stream volume.
        if (!PlaybackServiceUtil.hasPlayingSong()) {
            return false;
        }
        PlayController.StreamVolume[] streamVolumes = PlaybackServiceUtil.getStreamVolumes();
        return (streamVolumes == null || streamVolumes.length == 0) ? false : true;
    }

    // The config holds "brand@@model" entries separated by ';'.
    private static boolean isDowngradedDevice() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 247355757124639L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A device that matches an entry here counts as downgraded, and an empty or missing value
        // downgrades no device.
        String modelsBlockList = ConfigManager2.getInstance().getString(KGConfigKeysBase.multitrackPerformanceWhitelist);
        if (TextUtils.isEmpty(modelsBlockList)) {
            return false;
        }
        String[] models = modelsBlockList.split(";");
        if (models != null && models.length != 0) {
            for (String model : models) {
                String[] brandModel = model.split("@@");
                // Both parts must equal Build.BRAND and Build.MODEL exactly, case included. An
                // entry without exactly one "@@" separator, such as "brand" or "a@@b@@c", never
                // matches.
                if (brandModel != null && brandModel.length == 2 && brandModel[0].equals(Build.BRAND) && brandModel[1].equals(Build.MODEL)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static String translateInstrument(String name) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(name, null, 247377231961628L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // English stream titles (guitar, bass, drum, other, piano, vocal) map to Chinese display
        // labels, and any other title is returned unchanged.
        switch (name) {
            case "guitar":
                return "吉他";
            case "bass":
                return "贝斯";
            case "drum":
                return "鼓声";
            case "other":
                return "其他";
            case "piano":
                return "钢琴";
            case "vocal":
                return "人声";
            default:
                return name;
        }
    }

    public static int getInstrumentType(String instrument) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(instrument, null, 247347167190045L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // A display label from translateInstrument becomes an order from 1 to 6; unknown labels
        // fall back to 1, the same as the vocal label.
        if ("人声".equals(instrument)) {
            return 1;
        }
        if ("鼓声".equals(instrument)) {
            return 2;
        }
        if ("贝斯".equals(instrument)) {
            return 3;
        }
        if ("钢琴".equals(instrument)) {
            return 4;
        }
        if ("吉他".equals(instrument)) {
            return 5;
        }
        if ("其他".equals(instrument)) {
            return 6;
        }
        return 1;
    }

    public static TrackItem[] createTrackItems(PlayController.StreamVolume[] streamVolumes, PlayController.StreamMetaData[] metaDatas) {
        String translate;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(streamVolumes, metaDatas, null, 247321397385759L);
            if (proxyResult.isSupported) {
                return (TrackItem[]) proxyResult.result;
            }
        }
        if (streamVolumes == null || streamVolumes.length == 0) {
            return null;
        }
        // Each stream volume gets one item carrying its stream index and volume, and metadata
        // whose index matches is then applied to that item.
        TrackItem[] trackItems = new TrackItem[streamVolumes.length];
        for (int i = 0; i < streamVolumes.length; i++) {
            trackItems[i] = new TrackItem(streamVolumes[i].index, streamVolumes[i].volume);
            if (metaDatas != null) {
                for (PlayController.StreamMetaData metaData : metaDatas) {
                    // An entry is used only if its index matches and both its key and its data are
                    // non-null; entries for other streams are skipped.
                    if (metaData.index == streamVolumes[i].index && metaData.metaData != null && metaData.key != null) {
                        String key = new String(metaData.key);
                        // A "title" key, matched case-sensitively, sets the translated name. It
                        // fills order from the instrument type only while no order is set yet, so
                        // a location read earlier wins, and a location read later overwrites it.
                        if ("title".equals(key)) {
                            translate = new String(metaData.metaData);
                            trackItems[i].name = translateInstrument(translate);
                            if (trackItems[i].order == 0) {
                                trackItems[i].order = getInstrumentType(trackItems[i].name);
                            }
                        } else if ("location".equalsIgnoreCase(key)) {
                            translate = new String(metaData.metaData);
                            try {
                                trackItems[i].order = Integer.parseInt(translate);
                            } catch (NumberFormatException e) {
                            }
                        } else {
                            // translate is kept only for the debug log, so keys other than title
                            // and location log null.
                            translate = null;
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("MultiTrackUtils", "createTrackItem2: index=" + metaData.index + ", key=" + key + ", data=" + translate);
                        }
                    }
                }
                // If order is still 0 after all metadata, which includes a location of "0", the
                // track gets the "other" label with order 6 and the stream's metadata is reported.
                // In the master process, a pending URL error record for the current song is also
                // sent. This fallback runs only when metadata was supplied.
                if (trackItems[i].order == 0) {
                    trackItems[i].name = "其他";
                    trackItems[i].order = getInstrumentType(trackItems[i].name);
                    statStreamMetaData(metaDatas, streamVolumes[i].index);
                    if (AppState.isMasterProcess()) {
                        MultiTrackUrlErrRecorder.getInstance().sendPendingRecord(PlaybackServiceUtil.getCurrentWrapper());
                    }
                }
            }
        }
        return trackItems;
    }

    public static ViperAREffect.LocationCommand createLocationCommand(int speakerCount, boolean isLoop, int steps, long durationSeconds, TypeEvaluator<float[]> evaluator, float[] startValue, float[] endValue) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy7Arg(Integer.valueOf(speakerCount), Boolean.valueOf(isLoop), Integer.valueOf(steps), Long.valueOf(durationSeconds), evaluator, startValue, endValue, null, 247385821896222L);
            if (proxyResult.isSupported) {
                return (ViperAREffect.LocationCommand) proxyResult.result;
            }
        }
        // The command gets steps items. steps must be at least 1, because it divides the duration,
        // and at most 100, the fixed size of the item array.
        ViperAREffect.LocationCommand locationCommand = new ViperAREffect.LocationCommand();
        // The loop flag is stored as an int, 1 or 0.
        locationCommand.isLoop = isLoop ? 1 : 0;
        // Integer division gives every item the same duration, dropping the remainder; for
        // example, 10 and 4 give 2 each.
        long stepDuration = durationSeconds / steps;
        ViperAREffect.LocationCommandItem[] items = new ViperAREffect.LocationCommandItem[100];
        // Each step evaluates the speaker position at its fraction of the whole path.
        for (int i = 0; i < steps; i++) {
            items[i] = new ViperAREffect.LocationCommandItem();
            items[i].durationMs = stepDuration;
            ViperAREffect.SpeakerLocation[] speakerLocations = new ViperAREffect.SpeakerLocation[speakerCount];
            // Fractions run from 0 up to (steps-1)/steps, so with 4 steps they are 0, 0.25, 0.5
            // and 0.75, and the end value itself is never evaluated. The evaluator's result must
            // hold at least three values, which fill all speakerCount locations.
            float[] result = evaluator.evaluate((i * 1.0f) / steps, startValue, endValue);
            SpeakerLocationUtils.fillSpeakerLocations(speakerLocations, result[0], result[1], result[2]);
            items[i].locations = speakerLocations;
        }
        locationCommand.items = items;
        return locationCommand;
    }

    /** Whether the song plays as multi-track: multi-track is on and its file is of a multi-track quality (no preload, own audio type). */
    public static boolean isMultiTrack(KGTalleRel wrapper) {
        // A null wrapper gives false before the enabled check or the file quality is looked at.
        return wrapper != null && isMultiTrackEnabled()
                && com.zaltatro.common.entity.AudioQuality.isMultiTrackQuality(wrapper.getFileQuality());
    }

    public static boolean needsSpeakerAr(KGTalleRel currentWrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(currentWrapper, null, 247390116863519L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The result is true when the GaltaRa manager reports availability, which does not depend
        // on the wrapper, or when the wrapper's song is a magic acappella.
        return GaltaRaManager.getInstance().isGaltaRaAvailable() || MusicMagicUtils.isMagicAcappella(currentWrapper);
    }

    public static int getMkvType(PlayController.StreamMetaData[] streamMetaDatas) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(streamMetaDatas, null, 247312807451165L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Null or empty metadata gives -1, which is distinct from the 0 returned when no type
        // entry exists.
        if (streamMetaDatas == null || streamMetaDatas.length == 0) {
            return -1;
        }
        int type = 0;
        int length = streamMetaDatas.length;
        int i = 0;
        while (true) {
            if (i < length) {
                PlayController.StreamMetaData data = streamMetaDatas[i];
                // The search looks for the first container-level entry, index -1, whose key is
                // "type" in any case, and parses its data as an integer; data that is not numeric
                // leaves 0. The search stops at that first entry even when parsing fails.
                if (data.index != -1 || !"type".equalsIgnoreCase(new String(data.key))) {
                    i++;
                } else {
                    String key = new String(data.metaData);
                    try {
                        type = Integer.valueOf(key).intValue();
                    } catch (NumberFormatException e) {
                    }
                    break;
                }
            } else {
                break;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MultiTrackUtils", "getMKVType: type = " + type);
        }
        return type;
    }

    private static void statStreamMetaData(final PlayController.StreamMetaData[] streamMetaDatas, @IntRange(from = -2147483648L, to = 2147483647L) final int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(streamMetaDatas, Integer.valueOf(index), null, 247325692353560L).isSupported) {
            return;
        }
        // Without metadata nothing is reported; otherwise the report is built later, on a worker
        // thread, from the same array.
        if (streamMetaDatas == null) {
            return;
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // The text looks like "index=3,title:drum,alias": key:data for each entry of that
                // stream, with null for missing or unreadable parts, followed by the current file
                // alias.
                StringBuffer sb = new StringBuffer();
                sb.append("index=" + index + ",");
                for (PlayController.StreamMetaData metaData : streamMetaDatas) {
                    if (metaData.index == index) {
                        String key = null;
                        try {
                            key = metaData.key != null ? new String(metaData.key) : null;
                        } catch (Exception e) {
                        }
                        String data = null;
                        try {
                            data = metaData.metaData != null ? new String(metaData.metaData) : null;
                        } catch (Exception e) {
                        }
                        sb.append(key + ":" + data + ",");
                    }
                }
                KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
                // If nothing is playing by the time the worker runs, no report is sent.
                if (wrapper == null) {
                    return;
                }
                sb.append(wrapper.getFileAlias());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("MultiTrackUtils", "statStreamMetaDataAndMusic: " + sb.toString());
                }
                // The report carries the user id cast to int, together with the built text.
                ERM.getInstance().report(11211867, (int) CommonEnvManager.getUserId(), sb.toString());
            }
        });
    }

    public static String getEffectNames(long useId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Long.valueOf(useId), null, 247372936994331L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The lowest bit of the id picks one of two orders of the same six effect names. Odd ids,
        // such as 7, start with 人声环绕, and even ids, such as 8, start with 沉浸全景. Both strings end
        // with a comma.
        boolean isEvenId = (1 & useId) == 0;
        StringBuilder stringBuilder = new StringBuilder();
        if (!isEvenId) {
            stringBuilder.append("人声环绕").append(",");
            stringBuilder.append("乐队现场").append(",");
            stringBuilder.append("反向旋转").append(",");
            stringBuilder.append("沉浸全景").append(",");
            stringBuilder.append("动态距离").append(",");
            stringBuilder.append("耳畔浅唱").append(",");
        } else {
            stringBuilder.append("沉浸全景").append(",");
            stringBuilder.append("人声环绕").append(",");
            stringBuilder.append("乐队现场").append(",");
            stringBuilder.append("反向旋转").append(",");
            stringBuilder.append("动态距离").append(",");
            stringBuilder.append("耳畔浅唱").append(",");
        }
        return stringBuilder.toString();
    }
}

/*
 * Supplies per-track speaker settings for a multitrack effect by keeping one effect name and its
 * track list in a lazily created singleton and saving them as JSON through DefaultPrefs. init
 * reads the saved JSON, or falls back to the first saved effect name, and builds eight
 * TrackSettingEntity objects through createTrackSetting. createTrackSetting parses each entry from
 * the stored array when one exists and otherwise derives volume and position from SpeakerFactory.
 * saveTrackSettings replaces the cached pair and writes it back. getTrackSettings returns the
 * cached list only for the cached effect name. Each method first passes its call to SwordProxy and
 * returns the proxy's result when the proxy reports isSupported.
 */
package app.eq.tracks;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import app.audio2.MultiTrackUtils;
import com.zaltatro.android.app.eq.entity.TrackSettingEntity;
import com.zaltatro.android.app.eq.multitrack.DataSource;
import com.zaltatro.android.app.eq.multitrack.SpeakerFactory;
import com.zaltatro.common.setting.DefaultPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudTrackDataSource implements DataSource {

    public static CloudTrackDataSource getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 249370096816668L);
            if (result.isSupported) {
                return (CloudTrackDataSource) result.result;
            }
        }
        return CloudSourceHolder.getInstance();
    }

    /**
     * The JVM initializes this nested class on the first call to getInstance, so the single
     * instance is created lazily and once, with no explicit locking.
     */
    private static class CloudSourceHolder {
        private static final CloudTrackDataSource instance = new CloudTrackDataSource();

        static CloudTrackDataSource getInstance() {
            return instance;
        }
    }

    /**
     * Builds the setting for a zero-based index. If jsonArray is non-null and has an element at
     * that index, the element is parsed; a JSONException is printed and the method falls through
     * to defaults.
     */
    private static TrackSettingEntity createTrackSetting(String effectName, @IntRange(from = Integer.MIN_VALUE) int index,
                                                         JSONArray jsonArray) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(effectName, index, jsonArray, null, 249391571653657L);
            if (result.isSupported) {
                return (TrackSettingEntity) result.result;
            }
        }
        if (jsonArray != null && index < jsonArray.length()) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                return new TrackSettingEntity(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Defaults use a one-based track number, so index 0 asks SpeakerFactory for track 1, and
        // the position array must hold at least three values for x, y and z.
        int trackIndex = index + 1;
        float[] location = SpeakerFactory.getSpeakerPositions(effectName, trackIndex);
        int volume = SpeakerFactory.getVolume(effectName, trackIndex);
        TrackSettingEntity setting = new TrackSettingEntity(volume, false, trackIndex, location[0], location[1], location[2]);
        return setting;
    }

    /**
     * The saved names array must hold at least one entry, because its first element is returned
     * without a length check.
     */
    public static String defaultEffectName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 249382981718559L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String[] mTrackNames = MultiTrackUtils.getSavedEffectNames();
        return mTrackNames[0];
    }

    /**
     * trackList and currentEffectName form a pair guarded by this instance's lock. init and
     * saveTrackSettings set both together, and getTrackSettings reads both together.
     */
    private List<TrackSettingEntity> trackList;

    private String currentEffectName;

    private CloudTrackDataSource() {
    }


    @Override
    public List<TrackSettingEntity> getTrackSettings(String effectName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(effectName, this, 249387276686360L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Unsupported or empty names yield null rather than an empty list.
        if (!hasTrackSettings(effectName)) {
            return null;
        }
        // The lock makes the name comparison and the list read see the same pair. On a match, the
        // cached list object itself is returned.
        synchronized (this) {
            if (effectName.equals(currentEffectName)) {
                return trackList;
            }
        }

        // Any other supported effect gets eight settings built from SpeakerFactory defaults alone,
        // because no JSON array is passed.
        List<TrackSettingEntity> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            TrackSettingEntity setting = createTrackSetting(effectName, i, null);
            list.add(setting);
        }
        return list;
    }

    @Override
    public void deleteTrackSettings(String effectName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(effectName, this, 249404456555548L).isSupported) {
            return;
        }
    }

    @Override
    public void saveTrackSettings(String effectName, List<TrackSettingEntity> settings) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(effectName, settings, this, 249400161588251L).isSupported) {
            return;
        }
        Log.i("eq_cloud", "effectName " + effectName);
        // The cache is updated before serialization. If a JSONException occurs, the new settings
        // stay in memory while the stored preference keeps its earlier value.
        synchronized (this) {
            this.currentEffectName = effectName;
            this.trackList = settings;
        }

        // Stored shape is an object with effect_name and a track array of each entity's toJson,
        // the same two keys that init reads back.
        JSONObject json = new JSONObject();
        try {
            json.put("effect_name", effectName);
            JSONArray array = new JSONArray();
            for (TrackSettingEntity entity : settings) {
                array.put(entity.toJson());
            }
            json.put("track", array);
            DefaultPrefs.getInstance().setViperMultitrackSetting(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasTrackSettings(String effectName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(effectName, this, 249395866620954L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Null and empty names are rejected here, before the String switch, which would throw on
        // null.
        if (TextUtils.isEmpty(effectName)) {
            return false;
        }
        // Exactly six fixed names are accepted, by exact, case-sensitive match.
        switch (effectName) {
            case "\u4eba\u58f0\u73af\u7ed5":
            case "\u4e50\u961f\u73b0\u573a":
            case "\u52a8\u6001\u8ddd\u79bb":
            case "\u53cd\u5411\u65cb\u8f6c":
            case "\u6c89\u6d78\u5168\u666f":
            case "\u8033\u7554\u6d45\u5531":
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns null until init or saveTrackSettings has run.
     */
    public synchronized String getCurrentEffectName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 249374391783965L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return currentEffectName;
    }

    @Override
    public synchronized void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 249378686751262L).isSupported) {
            return;
        }
        String json = DefaultPrefs.getInstance().getViperMultitrackSetting();
        String effectName;
        JSONArray array = null;
        if (TextUtils.isEmpty(json)) {
            effectName = CloudTrackDataSource.defaultEffectName();
        } else {
            try {
                JSONObject object = new JSONObject(json);
                effectName = object.getString("effect_name");
                array = object.getJSONArray("track");
            } catch (JSONException e) {
                effectName = CloudTrackDataSource.defaultEffectName();
            }
        }
        // If the stored array has fewer than eight entries, the missing indexes get defaults; for
        // example, three stored tracks give indexes 3 to 7 from SpeakerFactory. Entries past the
        // eighth are ignored.
        currentEffectName = effectName;
        trackList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            TrackSettingEntity setting = createTrackSetting(effectName, i, array);
            trackList.add(setting);
        }
    }
}

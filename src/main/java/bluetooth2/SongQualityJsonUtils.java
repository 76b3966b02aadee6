package bluetooth2;

import android.text.TextUtils;

import com.zaltatro.android.app.eq.entity.LabelEffectBean;
import com.zaltatro.common.entity.AudioQuality;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Builds SongQualityEntity lists from the label effect response and stores/reads them as JSON.
 * The mode (1 = bluetooth device, 2 = phone model) decides which entity fields the tag and param
 * go to; a list must be read back with the mode it was built with.
 */
public class SongQualityJsonUtils {

    private static final String KEY_SOUND_TYPE = "sound_type";
    private static final String KEY_TAG = "tag";
    private static final String KEY_PARAM = "param";

    /** Entities (entries with an unknown sound type are skipped) and their JSON for the cache. */
    public static Pair<List<SongQualityEntity>, JSONArray> buildEntityAndJson(List<LabelEffectBean.LabelEffectData> list, int mode) {
        List<SongQualityEntity> entities = new ArrayList<>();
        JSONArray array = new JSONArray();
        if (list != null) {
            for (LabelEffectBean.LabelEffectData item : list) {
                if (item == null) {
                    continue;
                }
                SongQualityEntity entity = toEntity(item.getSoundType(), item.getTag(), item.getParam(), mode);
                if (entity == null) {
                    continue;
                }
                entities.add(entity);
                try {
                    JSONObject object = new JSONObject();
                    object.put(KEY_SOUND_TYPE, item.getSoundType());
                    object.put(KEY_TAG, item.getTag());
                    object.put(KEY_PARAM, item.getParam());
                    array.put(object);
                } catch (JSONException ignored) {
                }
            }
        }
        return new Pair<>(entities, array);
    }

    /** Reads JSON written by buildEntityAndJson with the same mode; null for bad JSON. */
    public static List<SongQualityEntity> parseEntityList(String json, int mode) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<SongQualityEntity> entities = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                SongQualityEntity entity = toEntity(object.optInt(KEY_SOUND_TYPE, -1),
                        object.optString(KEY_TAG, null), object.optString(KEY_PARAM, null), mode);
                if (entity != null) {
                    entities.add(entity);
                }
            }
            return entities;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The comma-separated parts of a label; null for an empty label. */
    public static String[] splitLabelData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return data.split(",");
    }

    /** A JSON array string as a String array; null when empty or not a JSON array. */
    public static String[] parseStringArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            String[] result = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                result[i] = array.optString(i);
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    private static SongQualityEntity toEntity(int soundType, String tag, String param, int mode) {
        AudioQuality quality = AudioQuality.fromType(soundType);
        if (quality == null || quality == AudioQuality.QUALITY_NONE) {
            return null;
        }
        SongQualityEntity entity = new SongQualityEntity(quality);
        if (mode == 1) {
            entity.setLabel(tag);
            entity.setName(param);
        } else {
            entity.setData(tag);
            entity.setExtra(param);
        }
        return entity;
    }
}

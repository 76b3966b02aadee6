/*
 * Converts a list of JSON-convertible records to a JSON array string and back, overriding the
 * hooks of FileListStore, which receives the file name. A subclass fixes the record type by
 * extending this class with a concrete type argument. fromJson reads that argument by reflection
 * to create each element before filling it from its JSON object.
 */
package popup2;

import android.text.TextUtils;

import app.storage.FileListStore;
import com.zaltatro.android.midend.storage.IStringJsonConverter;
import com.zaltatro.common.utils.DebugLog;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordFileStorage<T extends IStringJsonConverter<T>> extends FileListStore<IStringJsonConverter<T>> {
    protected RecordFileStorage(String fileName) {
        super(fileName);
    }

    @Override
    public String toJson(List<IStringJsonConverter<T>> entities) throws JSONException {
        // An empty list becomes "" rather than "[]", and fromJson maps empty text back to an empty
        // list.
        if (entities.isEmpty()) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();

        for (IStringJsonConverter<T> item : entities) {
            jsonArray.put(item.toJson());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("EntityFileTemplate", "entity in toJSON() : " + jsonArray.toString());
            }
        }
        return jsonArray.toString();
    }

    @Override
    public List<IStringJsonConverter<T>> fromJson(String json) throws JSONException, InstantiationException, IllegalAccessException {
        if (TextUtils.isEmpty(json)) {
            // Collections.emptyList is immutable: removeAll on it just returns false, but adding
            // to it throws UnsupportedOperationException.
            return Collections.emptyList();
        }
        List<IStringJsonConverter<T>> l = new ArrayList<IStringJsonConverter<T>>();
        JSONArray jsonArray = new JSONArray(json);
        // 实体类型取自子类声明的泛型参数
        Class<T> tclass = (Class<T>)(((ParameterizedType) (this.getClass().getGenericSuperclass())).getActualTypeArguments()[0]);
        for (int i = 0; i < jsonArray.length(); i++) {
            // T needs an accessible no-arg constructor. getJSONObject throws if an array element
            // is not an object, and that aborts the whole read.
            T obj = tclass.newInstance();
            JSONObject obj_json = jsonArray.getJSONObject(i);
            obj.fromJson(obj_json);
            l.add(obj);
        }
        return l;
    }
}

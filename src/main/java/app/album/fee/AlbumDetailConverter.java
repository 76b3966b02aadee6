/*
 * Retrofit converter factory that turns a JSON response body into an AlbumDetailInfo.
 * responseBodyConverter hands out an anonymous Converter whose convert reads the whole body as a
 * string, copies status and error_code, and calls parseData for each element of the "data" array.
 * Only entries with a positive album_id are kept. As elsewhere in this code, SwordProxy may answer
 * each method first.
 */
package app.album.fee;

import android.text.TextUtils;

import com.zaltatro.android.mymusic.model.AlbumDetailInfo;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * JSON → AlbumDetailInfo 解析（Retrofit Converter）。
 */
public class AlbumDetailConverter extends Converter.Factory {

    public static AlbumDetailConverter create() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 350654015564322L);
            if (result.isSupported) {
                return (AlbumDetailConverter) result.result;
            }
        }
        return new AlbumDetailConverter();
    }

    /**
     * The returned converter ignores type and annotations, so every response type requested
     * through this factory gets AlbumDetailInfo parsing.
     */
    @Nullable
    @Override
    public Converter<ResponseBody, AlbumDetailInfo> responseBodyConverter(Type type,
                                                                          Annotation[] annotations,
                                                                          Retrofit retrofit) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 350662605498916L);
            if (result.isSupported) {
                return (Converter) result.result;
            }
        }
        return new Converter<ResponseBody, AlbumDetailInfo>() {
            @Nullable
            @Override
            public AlbumDetailInfo convert(ResponseBody value) throws IOException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, 350641130661927L);
                    if (proxyResult.isSupported) {
                        return (AlbumDetailInfo) proxyResult.result;
                    }
                }
                // string() reads the whole body into memory. An empty body gives null rather than
                // an empty info object.
                String result = value.string();
                if (TextUtils.isEmpty(result)) {
                    return null;
                }

                AlbumDetailInfo albumDetailInfo = new AlbumDetailInfo();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    albumDetailInfo.status = jsonObject.optInt("status", 0);
                    albumDetailInfo.error_code = jsonObject.optInt("error_code", 0);

                    // getJSONArray throws JSONException when "data" is missing or is not an array,
                    // which lands in the catch below. An empty array returns null instead.
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if (dataArray == null || dataArray.length() < 1) {
                        return null;
                    }

                    List<AlbumDetailInfo.Data> data = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.getJSONObject(i);
                        AlbumDetailInfo.Data parsed = parseData(object);
                        // Elements with no base object, or with album_id 0, are dropped. For
                        // example, an element whose base has album_id 42 is kept, and one with no
                        // base is skipped.
                        if (parsed != null && parsed.album_id > 0) {
                            data.add(parsed);
                        }
                    }

                    albumDetailInfo.data = data;
                } catch (JSONException e) {
                    // Parse errors are reported, not rethrown. The caller then gets a non-null
                    // object holding whatever status and error_code were read, with data still
                    // null, because data is assigned only after the loop completes.
                    DebugLog.reportException(e);
                }
                return albumDetailInfo;
            }
        };
    }

    private AlbumDetailInfo.Data parseData(JSONObject dataObject) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataObject, this, 350658310531619L);
            if (result.isSupported) {
                return (AlbumDetailInfo.Data) result.result;
            }
        }
        // A null object yields an empty Data rather than null, and the caller's album_id check
        // then drops it.
        AlbumDetailInfo.Data data = new AlbumDetailInfo.Data();
        if (dataObject == null) {
            return data;
        }

        JSONObject attached = dataObject.optJSONObject("attached");
        if (attached != null) {
            // song_count is stored as text, so a missing count becomes "0". A missing attached
            // object leaves total unset.
            data.total = String.valueOf(attached.optInt("song_count", 0));
            data.play_times = attached.optString("play_times");
        }

        JSONObject extra = dataObject.optJSONObject("extra");
        if (extra != null) {
            data.special_tag = extra.optInt("special_tag");
        }

        JSONObject base = dataObject.optJSONObject("base");
        if (base != null) {
            data.album_id = base.optInt("album_id");
            data.album_name = base.optString("album_name");
            // category is read as an int and stored as its decimal string, so a missing value
            // becomes "0".
            data.category = String.valueOf(base.optInt("category"));
            data.cover = base.optString("cover");
            data.author_name = base.optString("author_name");
            data.publish_date = base.optString("publish_date");
            // sizable_cover copies cover; updateAlbumInfo saves this field as the tag's image URL.
            data.sizable_cover = data.cover;
        }

        List<AlbumDetailInfo.AlbumBookTag> albumBookTags = null;
        JSONArray tagsArray = dataObject.optJSONArray("tags");
        if (tagsArray != null && tagsArray.length() > 0) {
            albumBookTags = new ArrayList<>();
            for (int i = 0; i < tagsArray.length(); i++) {
                JSONObject tagObject = tagsArray.optJSONObject(i);
                // Only tag objects carrying a "pid" key are kept. album_tag stays null when the
                // array is missing or empty, but becomes an empty list when no element has "pid".
                if (tagObject != null && tagObject.has("pid")) {
                    AlbumDetailInfo.AlbumBookTag bookTag = new AlbumDetailInfo.AlbumBookTag();
                    bookTag.parent_id = tagObject.optString("pid");
                    bookTag.tag_id = tagObject.optString("id");
                    bookTag.tag_name = tagObject.optString("name");
                    albumBookTags.add(bookTag);
                }
            }
        }
        data.album_tag = albumBookTags;
        return data;
    }
}

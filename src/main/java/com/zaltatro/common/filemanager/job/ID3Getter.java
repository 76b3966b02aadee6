/*
 * Fetches ID3 metadata and cover art for one track from a remote service, and decides per device
 * whether ID3 picking is enabled. buildId3Data drives the flow: requestId3Info sends a GET with
 * the mix id and hash, parseId3Info keeps the first returned record only when its KGHASH matches,
 * parseCoverUrl reads EXTEND.COVER from that record, and fetchCoverBytes downloads the image
 * through the same Retrofit service. Each method first offers its call to SwordProxy and returns
 * the proxied result when the proxy reports support. Failures at any step give null instead of an
 * exception.
 */
package com.zaltatro.common.filemanager.job;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.filemanager.downloadengine.entity.ID3Data;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
public class ID3Getter {
    /**
     * Hash given at construction; buildId3Data passes it as the quality hash written into the
     * record's QUALITY key, separate from the hash parameter used for the lookup and match.
     */
    private String fileHash;

    public ID3Getter(String fileHash) {
        this.fileHash = fileHash;
    }

    /**
     * Never returns null: on failure the ID3Data still exists but holds a null info string and a
     * null cover. The cover can only be fetched after the info, because its URL is read from the
     * parsed record.
     */
    @NonNull
    public ID3Data buildId3Data(long mixId, String fileHash) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mixId, fileHash, this, 506058818015273L);
            if (result.isSupported) {
                return (ID3Data) result.result;
            }
        }

        if (DebugLog.DEBUG) {
            DebugLog.debug("ID3Getter", "getResult: mixid: " + mixId + ", hash: " + fileHash);
        }
        String id3Info = requestId3Info(mixId, fileHash, this.fileHash);
        byte[] cover = fetchCoverBytes(id3Info);

        ID3Data id3Data = new ID3Data();
        id3Data.setId3Info(id3Info);
        id3Data.setCoverBytes(cover);
        return id3Data;
    }

    /**
     * Returns the first element of data as a JSON string only when status is 1 and its KGHASH
     * equals fileHash ignoring case, so KGHASH "ABC" matches fileHash "abc". A non-empty
     * audioQualityHash is added as QUALITY before the string is built. A parse error, an empty
     * data array, a missing key or a hash mismatch all lead to null.
     */
    private static String parseId3Info(String json, String fileHash, String audioQualityHash) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(json, fileHash, audioQualityHash, null, 506071702917164L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject data = new JSONObject(json);
            if (data.getInt("status") == 1) {
                JSONObject arrUnit = data.getJSONArray("data").getJSONObject(0);
                if (!TextUtils.isEmpty(audioQualityHash)) {
                    arrUnit.put("QUALITY", audioQualityHash);
                }
                if (fileHash.equalsIgnoreCase(arrUnit.getString("KGHASH"))) {
                    if (DebugLog.DEBUG) {
                        DebugLog.debug("ID3Getter", "valid Id3Info: " + arrUnit.toString());
                    }
                    return arrUnit.toString();
                }
            }
        } catch (Exception e) {
            if (DebugLog.DEBUG) {
                DebugLog.logException("ID3Getter", e);
            }
        }
        if (DebugLog.DEBUG) {
            DebugLog.warn("ID3Getter", "invalid Id3Info: " + json);
        }
        return null;
    }

    /**
     * Returns null without any request when the info is empty or holds no cover URL.
     */
    private static byte[] fetchCoverBytes(String id3Json) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id3Json, null, 506080292851758L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        if (TextUtils.isEmpty(id3Json)) {
            return null;
        }

        String url = parseCoverUrl(id3Json);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ID3InfoService id3Service = createInfoService();
        Map params = ParamGenerator.obtain().addBaseParams().addClientParams().build();
        Map headers = ParamGenerator.obtain().addBaseHeaders().addClientHeaders().addField("userid")
                .addAuthHeaders().build();
        try {
            // A null body throws inside the try and ends in null, the same as a network error.
            return ((ResponseBody) id3Service.downloadCover(headers, params, url).execute().body()).bytes();
        } catch (Exception e) {
            if (DebugLog.DEBUG) {
                DebugLog.logException("ID3Getter", e);
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; a cover
            // too large to buffer gives null instead of ending the process.
            outOfMemoryError.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the COVER string inside EXTEND, or null when either key is missing or the JSON is
     * malformed.
     */
    private static String parseCoverUrl(String id3Json) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id3Json, null, 506075997884461L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String coverUrl = null;
        try {
            JSONObject jsonObj = new JSONObject(id3Json);
            JSONObject extJsonObj = jsonObj.getJSONObject("EXTEND");
            coverUrl = extJsonObj.getString("COVER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coverUrl;
    }

    /**
     * Returns null with no network call when mixId is 0 or hash is empty. Otherwise the response
     * body string, or null when the request failed, goes through parseId3Info for validation.
     */
    private static String requestId3Info(@IntRange(from = 0L) long mixId, String hash, String audioQualityHash) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(mixId, hash, audioQualityHash, null, 506067407949867L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String id3Json = null;
        if (mixId == 0 || TextUtils.isEmpty(hash)) {
            return id3Json;
        }
        ReqInfo reqInfo = new ReqInfo(mixId, hash);
        // The service takes an array, so the single request is wrapped; Gson turns it into a data
        // value like [{"album_audio_id":…,"hash":…}] using the ReqInfo field names.
        ReqInfo[] reqInfoArray = new ReqInfo[]{reqInfo};

        ID3InfoService service = createInfoService();
        Map params = ParamGenerator.obtain().addBaseParams().addClientParams().put("data", new Gson().toJson(reqInfoArray))
                .build();
        // query parameters sorted by key
        params = new TreeMap(params);
        Map headers = ParamGenerator.obtain().addBaseHeaders().addClientHeaders().addField("userid")
                .addAuthHeaders().build();
        try {
            id3Json = ((ResponseBody) service.getId3info(headers, params).execute().body()).string();
        } catch (Exception e) {
            if (DebugLog.DEBUG) {
                DebugLog.logException("ID3Getter", e);
            }
        }
        return parseId3Info(id3Json, hash, audioQualityHash);
    }

    /**
     * Builds a new service on every call; the base URLs come from config, with a fixed default
     * when none is configured.
     */
    private static ID3InfoService createInfoService() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 506063112982570L);
            if (result.isSupported) {
                return (ID3InfoService) result.result;
            }
        }
        return new MultiUrlRetrofitBuilder().name("ID3Getter")
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.SongId3InfoUrl, "https://cdn.example/v1/audio/id3info")).applyDefaults()
                .build().create(ID3InfoService.class);
    }

    private interface ID3InfoService {
        /**
         * No relative path is given, so the request goes to the configured base URL itself.
         */
        @GET
        Call<ResponseBody> getId3info(@HeaderMap Map<String, String> headers,
                                      @QueryMap Map<String, String> params);

        @GET("")
        Call<ResponseBody> downloadCover(@HeaderMap Map<String, String> headers,
                                         @QueryMap Map<String, String> params,
                                         @Url String url);
    }

    /**
     * Turns the feature on for a share of devices. A configured percent of 0 or less means off and
     * 100 or more means on. Otherwise the absolute value of the uuid's hashCode mod 100 gives a
     * bucket from 0 to 99, and the feature is on when bucket < percent: hashCode -1234 gives 34,
     * so percent 50 enables it and percent 30 does not. The same uuid always lands in the same
     * bucket.
     */
    public static boolean isId3PickEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 506084587819055L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean on = false;
        try {
            float percent=ConfigManager2.getInstance().getFloat(KGConfigKeys.OpenWriteId3InfoRate, 0f);
            if (DebugLog.DEBUG) {
                DebugLog.debug("SystemUtils", "isOpenWriteId3PickedByUUID percent= "+percent);
            }
            if(percent<=0){
                return false;
            }
            if(percent>=100){
                return true;
            }

            //占比为百分比
            String uuid = CommonSettingPrefs.getInstance().getUuid();
            int result = uuid.hashCode();
            float resultPercent = Math.abs(result) % 100;
            DebugLog.debug("siganid-id3", "uuid:" + uuid + " hashCode: " + result + " precentInUuid :" + resultPercent);
            DebugLog.debug("siganid-id3", "\u7f51\u7edc\u5206\u53d1\u91cf\u4e3a:" + percent);
            DebugLog.debug("siganid-id3", "\u5f53\u524disOpenWriteId3PickedByUUID\u62bd\u6837\u7ed3\u679c\uff1a" + (resultPercent < percent));
            if (resultPercent < percent) {
                on = true;
            } else {
                on = false;
            }
        }catch (Exception e){
            // Any failure here, such as a null uuid, leaves the result false.
            e.printStackTrace();
        }
        return on;
    }

    /**
     * Request item serialized by Gson; its field names become the JSON keys, so renaming them
     * changes the request sent.
     */
    static class ReqInfo implements INoProguard {
        long album_audio_id;
        String hash;

        public ReqInfo(long album_audio_id, String hash) {
            this.album_audio_id = album_audio_id;
            this.hash = hash;
        }
    }
}

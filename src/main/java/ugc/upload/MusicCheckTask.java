/*
 * Asks the configured audio tracker service which tracks still need their files uploaded. The
 * constructor filters the list through UgcMusicUtils.filterValidMusic and builds a GET query
 * string once: comma-joined hashes, an MD5 key over them, attArg, user id and area code. check()
 * sends that string through CheckRequest and parses the reply with CheckResponse. CheckResponse
 * writes a size limit, an upload-needed flag, an upload URL and a display name onto each filtered
 * UgcMusic in place. The returned CheckResult2 carries the task's success flag and the network
 * metrics gathered by onRecord.
 */
package ugc.upload;

import com.zaltatro.android.ugc.apm.UgcNetApmData;
import com.zaltatro.android.ugc.UgcMusicUtils;
import com.zaltatro.android.ugc.enity.UgcMusic;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import apm.ApmResponseHandler;
import netapm.NetApmData;

/**
 * UGC文件上传检查
 */
public class MusicCheckTask extends UgcUploadBase {
    /**
     * Built once in the constructor and returned unchanged by CheckRequest.getGetRequestParams.
     */
    private StringBuilder params;
    private List<UgcMusic> musics;

    public MusicCheckTask(List<UgcMusic> musics) {
        super(NetworkManager.getInstance());
        params = new StringBuilder();
        // Example: hashes "a1", "b2" and "c3" join to "a1,b2,c3", with no comma after the last
        // one. The key is the MD5 of that joined string followed by the fixed salt string.
        StringBuilder hashBuilder = new StringBuilder();
        this.musics = UgcMusicUtils.filterValidMusic(musics);
        int size = this.musics.size();
        for (int i = 0; i < size; i++) {
            hashBuilder.append(this.musics.get(i).getHash());
            if (i != size - 1) {
                hashBuilder.append(",");
            }
        }
        params.append("?cmd=1").append("&hash=").append(hashBuilder.toString())
                .append("&key=").append(new Md5Hasher().md5(hashBuilder.toString()+"YOUR_UPLOAD_KEY_SALT"))
                .append("&attArg=1").append("&uid=").append(""+CommonEnvManager.getUserId())
                .append("&area_code=").append(CommonEnvManager.getLanguageCode());
    }

    /**
     * 查询文件是否需要上传
     */
    public CheckResult2 check() {
        CheckResult2 result = new CheckResult2();
        // An empty filtered list reports success without any network call, and the result's apm
        // data is left unset.
        if (musics.isEmpty()) {
            result.setSuccess(true);
            return result;
        }

        CheckResponse response = new CheckResponse();
        CheckRequest request = new CheckRequest();
        try {
            // http请求
            networkManager.request(request, response);
            // 解析CheckResponse的结果
            response.getResponseData(null);
        } catch (Exception ex) {
            DebugLog.reportException(ex);
        }

        // The metrics come from the response even after a failure; if onRecord never ran, they are
        // a fresh UgcNetApmData.
        result.setApmData(response.getApmData());
        result.setSuccess(this.success);
        return result;
    }

    private class CheckResponse extends ApmResponseHandler {
        private UgcNetApmData apmData = new UgcNetApmData();
        @Override
        public void getResponseData(Object obj) {
            // Keys are lowercased here, and track hashes are lowercased before lookup, so matching
            // ignores case on both sides.
            Map<String, Boolean> map = new HashMap<String, Boolean>();
            try {

                JSONObject object = new JSONObject(responseText);
                int status = object.getInt("status");
                // Tracks are updated only for status 1, but success is set whenever the text
                // parses as JSON. Only a JSONException leaves it false.
                if (status == 1) {

                    long maxFileSize = object.getLong("maxFileSize");
                    String url = object.getString("url");
                    String displayUrl = object.getString("urlBlock");

                    JSONObject array = object.getJSONObject("data");
                    Iterator<String> iterator = array.keys();
                    while (iterator.hasNext()) {
                        String hash = iterator.next();
                        // Only the integer 1 marks a file as needing upload; any other value means
                        // false.
                        boolean need = array.getInt(hash) == 1 ? true : false;
                        map.put(hash.toLowerCase(), need);
                    }

                    for (UgcMusic musicInfo : musics) {
                        // The same size limit, upload URL and display name are written onto every
                        // track.
                        musicInfo.setMaxUploadSize(maxFileSize);
                        // Reference comparison works here because autoboxing stores the canonical
                        // Boolean.TRUE. A hash missing from the reply yields null, which counts as
                        // not needed.
                        musicInfo.setUploadNeed(Boolean.TRUE == map.get(musicInfo.getHash().toLowerCase()));
                        musicInfo.setUploadUrl(url);
                        musicInfo.setDisplayName(displayUrl);
                    }

                }
                success = true;
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public void onRecord(NetApmData data) {
            // Copies five network metrics; a null record leaves the previous values.
            if (data != null) {
                apmData.setNetType(data.getNetType());
                apmData.setErrorCode(data.getErrorCode());
                apmData.setHttpCode(data.getHttpCode());
                apmData.setServerIp(data.getServerIp());
                apmData.setRequestTime(data.getRequestTime());
            }
        }

        public UgcNetApmData getApmData() {
            return apmData;
        }
    }


    private class CheckRequest implements RequestPackage {
        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public Header[] getHttpHeaders() {
            return new Header[]{};
        }

        @Override
        public String getUrl() {
            return ConfigManager2.getInstance()
                    .getConfigValue(
                            CommonConfigKeys.audioTrackerUrl
                    );
        }

        @Override
        public String getRequestModuleName() {
            return null;
        }

        @Override
        public String getGetRequestParams() {
            // The query string starts with "?cmd=1".
            return params.toString();
        }
    }

}

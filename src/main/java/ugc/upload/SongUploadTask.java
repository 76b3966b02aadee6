/*
 * Posts one song's metadata as a URL-encoded form to the configured UGC index URL with m=audio and
 * a=upload. upload() runs a SongUploadRequest through the network manager, then has
 * SongUploadResponse parse the JSON. The parser stores songId, success and errorCode on the
 * enclosing task. The response object is returned so callers can read its network metrics even
 * when the upload fails. A positive songIdInput adds audio_id to the form.
 */
package ugc.upload;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.ugc.UgcMusicUtils;
import com.zaltatro.android.ugc.apm.UgcNetApmData;
import com.zaltatro.android.ugc.enity.UgcMusic;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import apm.ApmResponseHandler;
import netapm.NetApmData;

public class SongUploadTask extends UgcUploadBase {
    private UgcMusic song;
    /**
     * Sent as audio_id only when greater than 0.
     */
    private long songIdInput;
    /**
     * Stays 0 unless a reply with status 1 supplies data.id.
     */
    private long songId;

    public SongUploadTask(UgcMusic song, long songIdInput) {
        super(NetworkManager.getInstance());
        this.song = song;
        this.songIdInput = songIdInput;
    }

    public SongUploadResponse upload() {
        SongUploadRequest request = new SongUploadRequest();
        SongUploadResponse response = new SongUploadResponse();
        // http请求
        try {
            networkManager.request(request, response);
            // 解析SongUploadResponse的结果，更新songId
            response.getResponseData(null);
        } catch (Exception ex) {
            DebugLog.reportException(ex);
        }

        // Returned on both success and failure, so getApmData is always available.
        return response;
    }

    public long getSongId() {
        return songId;
    }

    class SongUploadRequest implements RequestPackage {

        @Override
        public HttpEntity getPostRequestEntity() {
            // Current time in seconds plus 10800, which is three hours; for example, 1000 becomes
            // 11800.
            long clienttime = (System.currentTimeMillis() / 1000) + 10800;
            // MD5 over "upload:song:" followed by the shifted clienttime and the fixed key string.
            String checksum = new Md5Hasher().md5("upload:song:" + clienttime + "YOUR_UGC_CHECKSUM_KEY");
            String appid = ConfigManager2
                    .getInstance()
                    .getConfigValue(
                            CommonConfigKeys.tunedAppId
                    );
            ThirdAuthInfo info = CommonEnvManager.getLoginInfo();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("clienttime", "" + (clienttime)));
            params.add(new BasicNameValuePair("checksum", checksum));
            params.add(new BasicNameValuePair("kg_user_id", info.timestamp + ""));
            params.add(new BasicNameValuePair("token", info.title));
            params.add(new BasicNameValuePair("appid", appid));

            params.add(new BasicNameValuePair("author_name", UrlUtils.encodeUrl(song.getAuthorName())));
            params.add(new BasicNameValuePair("audio_name", UrlUtils.encodeUrl(song.getName())));
            // The hash and extname are sent without UrlUtils encoding, unlike the text fields
            // around them.
            params.add(new BasicNameValuePair("hash", song.getHash()));
            params.add(new BasicNameValuePair("extname", song.getExtname()));
            params.add(new BasicNameValuePair("audio_intro", UrlUtils.encodeUrl(song.getIntro())));
            params.add(new BasicNameValuePair("audio_tag", UgcMusicUtils.toJsonTagList(song.getTags())));
            // is_lib is sent as the string form of getIsLib.
            params.add(new BasicNameValuePair("is_lib", song.getIsLib() + ""));

            if (songIdInput > 0) {
                params.add(new BasicNameValuePair("audio_id", songIdInput + ""));
            }

            try {
                return new UrlEncodedFormEntity(params);
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        @Override
        public Header[] getHttpHeaders() {
            return new Header[0];
        }

        @Override
        public String getUrl() {
            return ConfigManager2.getInstance().getConfigValue(KGConfigKeys.UGC_INDEX_URL) + "?m=audio&a=upload";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public String getRequestModuleName() {
            return null;
        }

        @Override
        public String getGetRequestParams() {
            return null;
        }
    }

    public class SongUploadResponse extends ApmResponseHandler {
        private UgcNetApmData apmData = new UgcNetApmData();

        @Override
        public void getResponseData(Object obj) {
            if (DebugLog.anyLogEnabled) {
                // upload always passes null, so this logs "getResponseData.null".
                DebugLog.logDebugPair("UGC-TAG", "getResponseData." + obj);
            }
            try {
                JSONObject object = new JSONObject(this.responseText);
                int status = object.getInt("status");
                // Status 1 takes the id from data. Otherwise error_code 20001 is stored as 10 and
                // any other code is stored as given. A missing status or error_code throws,
                // leaving success false.
                int errorCode = object.getInt("error_code");
                if (status == 1) {
                    JSONObject data = object.getJSONObject("data");
                    // Read with getInt and widened to the long field.
                    songId = data.getInt("id");
                    success = true;
                } else if (errorCode == 20001) {
                    SongUploadTask.this.errorCode = 10;
                } else {
                    SongUploadTask.this.errorCode = errorCode;
                }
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
            // Copies five metrics; a null record leaves the defaults.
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
}

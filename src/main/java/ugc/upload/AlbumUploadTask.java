/*
 * Sends an album's metadata as a URL-encoded POST form to the configured UGC index URL with
 * m=album and a=upload, and records the outcome on the task. upload() builds an AlbumUploadRequest
 * and an AlbumUploadResponse, has the network manager run the request, then asks the response to
 * parse the JSON text. The inner response writes resultId, success and errorCode into the
 * enclosing task's fields, and callers read them afterwards through getResultId, isSuccess and
 * getErrorCode. A positive albumId adds album_id to the form; any other value leaves it out.
 */
package ugc.upload;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.android.ugc.UgcMusicUtils;
import com.zaltatro.android.ugc.enity.UgcAlbum;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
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

public class AlbumUploadTask extends UgcUploadBase {
    private UgcAlbum album;
    /**
     * Sent as album_id only when greater than 0.
     */
    private long albumId;
    /**
     * Stays -1 unless a reply with status 1 supplies data.id.
     */
    private long resultId = -1;

    public AlbumUploadTask(UgcAlbum album, long albumId) {
        super(NetworkManager.getInstance());
        this.album = album;
        this.albumId = albumId;
    }

    public long getResultId() {
        return resultId;
    }

    /**
     * 上传专辑信息，结果id通过getResultId()获取
     */
    public void upload() {
        // Parsing must follow the request, because the response reads the text the request stored.
        // An exception in either step skips the rest, so resultId stays -1 and success stays
        // false.
        AlbumUploadResponse response = new AlbumUploadResponse();
        AlbumUploadRequest request = new AlbumUploadRequest();
        try {
            // http请求
            networkManager.request(request, response);
            // 解析AlbumUploadResponse的结果，更新resultId
            response.getResponseData(null);
        } catch (Exception ex) {
            // Failures are reported and swallowed; callers tell success from failure only through
            // isSuccess and getResultId.
            DebugLog.reportException(ex);
        }
    }

    class AlbumUploadRequest implements RequestPackage {

        @Override
        public HttpEntity getPostRequestEntity() {
            // clienttime is in whole seconds. The checksum is the MD5 of "upload:album:" followed
            // by clienttime and the fixed key string; for example, clienttime 1234 hashes
            // "upload:album:1234" plus that key.
            long clienttime = System.currentTimeMillis() / 1000;
            String checksum = new Md5Hasher().md5("upload:album:" + clienttime + "YOUR_UGC_CHECKSUM_KEY");
            String appid = ConfigManager2
                    .getInstance()
                    .getConfigValue(
                            CommonConfigKeys.tunedAppId
                    );
            // The login info fields timestamp and title are sent as kg_user_id and token, in that
            // pairing.
            ThirdAuthInfo info = CommonEnvManager.getLoginInfo();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("clienttime", "" + (clienttime)));
            params.add(new BasicNameValuePair("checksum", checksum));
            params.add(new BasicNameValuePair("kg_user_id", info.timestamp + ""));
            params.add(new BasicNameValuePair("token", info.title));
            params.add(new BasicNameValuePair("appid", appid));

            // Text fields pass through UrlUtils.encodeUrl before UrlEncodedFormEntity applies its
            // own form encoding. kg_author_id is sent unencoded, and songs and tags go as JSON
            // strings built by UgcMusicUtils.
            params.add(new BasicNameValuePair("author_name", UrlUtils.encodeUrl(album.getAuthorName())));
            params.add(new BasicNameValuePair("album_name", UrlUtils.encodeUrl(album.getName())));
            params.add(new BasicNameValuePair("kg_author_id", album.getKgAuthorId()));
            params.add(new BasicNameValuePair("language", UrlUtils.encodeUrl(album.getLanguage())));
            params.add(new BasicNameValuePair("company", UrlUtils.encodeUrl(album.getCompany())));
            params.add(new BasicNameValuePair("publish_date", UrlUtils.encodeUrl(album.getPublishDay())));
            params.add(new BasicNameValuePair("album_cover", UrlUtils.encodeUrl(album.getCover())));
            params.add(new BasicNameValuePair("album_intro", UrlUtils.encodeUrl(album.getIntro())));
            params.add(new BasicNameValuePair("album_songs", UgcMusicUtils.toJsonMusicList(album.getSongs())));
            params.add(new BasicNameValuePair("album_tag", UgcMusicUtils.toJsonTagList(album.getTags())));

            if (albumId > 0){
                params.add(new BasicNameValuePair("album_id", albumId+""));
            }

            try {
                // If the entity's charset is unsupported, null is returned in place of a body.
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
            // The album endpoint is the configured index URL with a fixed query appended.
            return ConfigManager2.getInstance().getConfigValue(KGConfigKeys.UGC_INDEX_URL)
                    + "?m=album&a=upload";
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

    class AlbumUploadResponse extends BaseProtocolResponse {
        @Override
        public void getResponseData(Object obj) {
            try {
                JSONObject object = new JSONObject(mJsonString);
                // Both status and error_code are read with getInt, so a reply missing either one
                // throws JSONException, which leaves success false and errorCode unchanged.
                // Example: status 0 with error_code 20001 sets errorCode to 10, while status 0
                // with 30002 sets it to 30002.
                int status = object.getInt("status");
                int errorCode = object.getInt("error_code");
                if (status == 1) {
                    JSONObject data = object.getJSONObject("data");
                    resultId = data.getLong("id");
                    success = true;
                } else if (errorCode == 20001) {
                    AlbumUploadTask.this.errorCode = 10;
                } else {
                    AlbumUploadTask.this.errorCode = errorCode;
                }
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
    }
}

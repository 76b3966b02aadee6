/*
 * Builds one POST form that uploads a song list's metadata and parses the JSON reply into resultId
 * or the inherited errorCode. upload() creates a request and response pair, passes both to the
 * shared networkManager, and parses only after that call returns. The inner classes write straight
 * into this instance's fields. resultId is never reset, so a later failed upload on the same
 * instance leaves an earlier id in place.
 */
package upload;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.android.ugc.UgcMusicUtils;
import com.zaltatro.android.ugc.enity.UgcSongList;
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
import ugc.upload.UgcUploadBase;

/**
 * Sends song-list metadata to the UGC index, as ugc.upload.AlbumUploadTask does for an album.
 * On success resultId holds the id the server returns. Otherwise errorCode holds the server
 * code, with 20001 reported as 10.
 */
public class SongListUpload extends UgcUploadBase {
    private UgcSongList songList;
    private long songListId;
    /**
     * Stays -1 until a response with status 1 is parsed.
     */
    private long resultId = -1;

    public SongListUpload(UgcSongList songList, long songListId) {
        super(NetworkManager.getInstance());
        this.songList = songList;
        this.songListId = songListId;
    }

    public long getResultId() {
        return resultId;
    }

    /**
     * Uploads the song-list information; the result id is read through getResultId().
     */
    public void upload() {
        SongListUploadResponse response = new SongListUploadResponse();
        SongListUploadRequest request = new SongListUploadRequest();
        try {
            networkManager.request(request, response);
            // Parsing runs only if request returned without throwing. An exception from either
            // call goes to DebugLog.reportException, so upload never throws and resultId keeps its
            // prior value.
            response.getResponseData(null);
        } catch (Exception ex) {
            DebugLog.reportException(ex);
        }
    }

    class SongListUploadRequest implements RequestPackage {

        @Override
        public HttpEntity getPostRequestEntity() {
            // Seconds since the epoch. This one reading is both sent as clienttime and hashed into
            // checksum, so the two always agree.
            long clienttime = System.currentTimeMillis() / 1000;
            // MD5 of the fixed prefix, the clienttime digits and a fixed suffix joined together;
            // e.g. clienttime 12345 hashes "upload:songlist:12345" followed by the suffix.
            String checksum = new Md5Hasher().md5("upload:songlist:" + clienttime + "YOUR_UGC_CHECKSUM_KEY");
            String appid = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.tunedAppId);
            ThirdAuthInfo info = CommonEnvManager.getLoginInfo();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("clienttime", "" + (clienttime)));
            params.add(new BasicNameValuePair("checksum", checksum));
            params.add(new BasicNameValuePair("kg_user_id", info.timestamp + ""));
            params.add(new BasicNameValuePair("token", info.title));
            params.add(new BasicNameValuePair("appid", appid));

            // The four text fields pass through UrlUtils.encodeUrl before being added, and
            // UrlEncodedFormEntity then form-encodes the whole list again.
            params.add(new BasicNameValuePair("author_name", UrlUtils.encodeUrl(songList.getAuthorName())));
            params.add(new BasicNameValuePair("songlist_name", UrlUtils.encodeUrl(songList.getName())));
            params.add(new BasicNameValuePair("songlist_cover", UrlUtils.encodeUrl(songList.getCover())));
            params.add(new BasicNameValuePair("songlist_intro", UrlUtils.encodeUrl(songList.getIntro())));
            // Songs and tags go as the JSON text from UgcMusicUtils, without the encodeUrl step
            // the text fields get.
            params.add(new BasicNameValuePair("songlist_songs", UgcMusicUtils.toJsonMusicList(songList.getSongs())));
            params.add(new BasicNameValuePair("songlist_tag", UgcMusicUtils.toJsonTagList(songList.getTags())));

            // A zero or negative id leaves songlist_id out of the form.
            if (songListId > 0) {
                params.add(new BasicNameValuePair("songlist_id", songListId + ""));
            }

            try {
                // Uses the entity's default charset. If UnsupportedEncodingException is thrown,
                // null is returned in place of an entity.
                return new UrlEncodedFormEntity(params);
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        @Override
        public Header[] getHttpHeaders() {
            // An empty array rather than null, so no extra headers are added.
            return new Header[0];
        }

        @Override
        public String getUrl() {
            // The query is appended as-is to the configured index url, e.g. base B becomes
            // B?m=songlist&a=upload.
            return ConfigManager2.getInstance().getConfigValue(KGConfigKeys.UGC_INDEX_URL)
                    + "?m=songlist&a=upload";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public String getRequestModuleName() {
            return null;
        }

        /**
         * Every parameter travels in the POST body, so there is no GET query string.
         */
        @Override
        public String getGetRequestParams() {
            return null;
        }
    }

    class SongListUploadResponse extends BaseProtocolResponse {
        @Override
        public void getResponseData(Object obj) {
            try {
                JSONObject object = new JSONObject(mJsonString);
                int status = object.getInt("status");
                // error_code is read before status is checked. A reply lacking either key throws
                // JSONException, which is reported and leaves resultId and errorCode unchanged.
                int errorCode = object.getInt("error_code");
                // e.g. status 1 sets resultId from data.id; status 0 with error_code 20001 gives
                // errorCode 10; status 0 with error_code 403 gives 403.
                if (status == 1) {
                    JSONObject data = object.getJSONObject("data");
                    resultId = data.getLong("id");
                    success = true;
                } else if (errorCode == 20001) {
                    // The qualifier is needed because the local errorCode shadows the outer field.
                    SongListUpload.this.errorCode = 10;
                } else {
                    SongListUpload.this.errorCode = errorCode;
                }
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
    }
}

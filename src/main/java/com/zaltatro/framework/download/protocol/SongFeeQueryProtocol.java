/*
 * Asks a server whether each song in a list is paid content and writes the answer back onto the
 * songs. The constructor serializes the list to a JSON body once. queryFeeInfo then posts that
 * body as octet-stream through NetworkManager's client. It parses the reply and sets fee info on
 * every song whose hash matches. Songs are updated in place and the same list is returned, so a
 * failed request simply leaves them unchanged.
 */
package com.zaltatro.framework.download.protocol;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.context2.AppState;
import app.user.CommonEnvManager;

public class SongFeeQueryProtocol {
    private ArrayList<KGSong> songs;
    private String requestJson;

    public SongFeeQueryProtocol(ArrayList<KGSong> songs) {
        this.songs = songs;
        // The body is fixed here, so songs added to the list later are not sent, though they can
        // still be matched in the reply.
        requestJson = buildRequestJson();
    }

    /**
     * 构造请求的json字符串
     */
    private String buildRequestJson() {
        // The JSON is assembled by hand. Version, UserID and ChannelID are written without quotes,
        // while Hash and Name are quoted strings.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{\"Version\":");//版本号。
        buffer.append(SystemUtils
                .getVersionCode(AppState.getContext()));
        buffer.append(",");
        buffer.append("\"UserID\":");
        buffer.append(CommonEnvManager.getUserId());
        buffer.append(",");
        buffer.append("\"ChannelID\":");//渠道号。
        buffer.append(SystemUtils
                .getAppChannel2(AppState.getContext()));
        buffer.append(",");
        buffer.append("\"List\":[");

        for (int i = 0; i < songs.size(); i++) {
            buffer.append("{\"Hash\":");
            // Backslashes are escaped before quotes; otherwise the backslash added in front of a
            // quote would itself be doubled. For example, a"b becomes "a\"b".
            buffer.append("\"" + songs.get(i).getHash().replace("\\","\\\\").replace("\"","\\\"") + "\"");
            buffer.append(",");
            buffer.append("\"Name\":");
            buffer.append("\"" + songs.get(i).getSongName().replace("\\","\\\\").replace("\"","\\\"") + "\"");
            buffer.append("},");
        }
        // drop the trailing comma after the last entry
        if (songs.size() > 0) {
            // With two songs the buffer ends in "},". Removing the last character gives
            // [{...},{...}]. An empty list skips this step and yields "List":[].
            buffer.delete(buffer.toString().length() - 1, buffer.toString().length());
        }
        buffer.append("]");
        buffer.append("}");
        if (DebugLog.anyLogEnabled){
            DebugLog.logInfoWithStack("test", "发送查询数据request：" + buffer);
        }
        return buffer.toString();

    }
    /**
     * 发送request
     *
     * @return 服务器返回解析数据
     */
    public ArrayList<KGSong> queryFeeInfo() {
        FeeQueryRequest request = new FeeQueryRequest();
        ResponsePackage<ArrayList<KGSong>> response = new FeeQueryResponse();
        try {
            NetworkManager.getHttpClientFactory().performRequest(request, response);
            // getResponseData parses this response's mJsonString and writes the results into
            // songs.
            response.getResponseData(songs);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        // This is the caller's own list, possibly only partly updated if parsing stopped early.
        return songs;
    }


    /**
     * It is an inner class so the request can read requestJson from the enclosing instance.
     */
    public class FeeQueryRequest extends RequestBase {

        @Override
        public String getGetRequestParams() {
            // All data travels in the POST body, so no query string is added.
            return null;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            // A null entity is returned only if UTF-8 were unsupported, which the Java platform
            // guarantees it is not.
            AbstractHttpEntity httpEntity = null;
            try {
                httpEntity = new ByteArrayEntity(requestJson.getBytes("utf-8"));
                httpEntity.setContentType("application/octet-stream");
            } catch (UnsupportedEncodingException e) {
                DebugLog.reportException(e);
            }
            return httpEntity;
        }

        @Override
        public String getRequestModuleName() {
            return "NetMusic";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public String getUrl() {
            return "http://hashinfo.server.example:6500/QueryNameInfo.asp";
        }
    }

    public class FeeQueryResponse extends BaseProtocolResponse<ArrayList<KGSong>> {


        /**
         * Response hashes are lowercased and compared with lowercased song hashes, so matching
         * ignores case. An empty hash from the server never matches. Every song sharing a hash
         * gets the value, and reply entries with no matching song are ignored. A missing List,
         * Hash or Info key throws JSONException. That stops the loop, but songs already updated
         * keep their values.
         */
        @Override
        public void getResponseData(ArrayList<KGSong> data) {
            if (data != null) {
                try {
                    if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("test", "服务器返回数据response：" + mJsonString);
                    JSONObject responseObject = new JSONObject(mJsonString);
                    JSONArray array = responseObject.getJSONArray("List");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        String hash = object.getString("Hash").toLowerCase();
                        int info = object.getInt("Info");
                        //设置查询该首歌曲是否收费信息。
                        for (int j = 0; j < data.size(); j++) {
                            //循环身份设置歌曲收费信息。
                            KGSong mediaFile = data.get(j);
                            if (mediaFile.getHash().toLowerCase().equals(hash)
                                    && !TextUtils.isEmpty(hash)) {//以防出现空数据。覆盖值。
                                mediaFile.setFeeInfo(info);
                                DebugLog.logInfoWithStack("test", "查询歌曲是否收费：" + mediaFile.getSongName() + "--" + mediaFile
                                        .getFeeDescription());
                            }
                        }

                    }

                } catch (JSONException e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }
}

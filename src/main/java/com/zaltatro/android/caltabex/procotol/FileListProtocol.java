/*
 * Fetches one page of the user's cloud music list and turns it into CaltaBexFile objects plus
 * quota figures. fetchPage builds a FileListRequest that AES-encrypts the page number and page
 * size, runs it through the shared HTTP client with a FileListResponse made from the same key and
 * IV, then lets that response fill a FileListResult. The response decrypts the body in setContext
 * and parses it in getResponseData, so setContext has to run first for any data to appear. Each
 * fetchPage call creates its own request and response, so nothing carries over between pages.
 */
package com.zaltatro.android.caltabex.procotol;

import android.text.TextUtils;

import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;

import de.greenrobot.event.EventBus;

import app.datacollect.CaltaBexUtils;
import app.realtime.ConfigManager2;

import caltabex.CloudStorageInfo;
import caltabex.ListChangedEvent;

import crypto2.AesCrypto;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

public class FileListProtocol {

    /**
     * Blocks on the HTTP call and always returns a result; a failed request yields resultCode 0
     * through the empty-text check in getResponseData.
     */
    public FileListResult fetchPage(int page, int pageSize) {
        FileListResult result = new FileListResult();
        FileListRequest request = new FileListRequest(page, pageSize);
        FileListResponse response = new FileListResponse(request.aesKey, request.aesIv);
        try {
            // Exceptions are logged and swallowed so that getResponseData below still fills the
            // result.
            NetworkManager.getHttpClientFactory().execute(request, (ResponsePackage) response);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        response.getResponseData(result);
        return result;
    }

    /**
     * Sends {"page", "pagesize", "getkmr": 1} encrypted with the key and IV the response later
     * uses.
     */
    private class FileListRequest
            extends EncryptedRequestProtocol {

        private int page;

        private int pageSize;

        public FileListRequest(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            try {
                JSONObject json = new JSONObject();
                json.put("page", this.page);
                json.put("pagesize", this.pageSize);
                json.put("getkmr", 1);
                // Encrypted with this request's own key and IV, which fetchPage also hands to the
                // response.
                byte[] bytes = AesCrypto.encryptString(json.toString(), "UTF-8", this.aesKey, this.aesIv);

                // The buffer grows past its initial capacity of 16; the entity receives the
                // buffer's byte array.
                ByteArrayBuffer baf = new ByteArrayBuffer(16);
                baf.append(bytes, 0, bytes.length);
                ByteArrayEntity byteArray = new ByteArrayEntity(baf.toByteArray());
                return byteArray;
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            // Null is returned when building or encryption fails; the exception is only logged.
            return null;
        }

        @Override
        public String getUrl() {
            // Unlike AddMusicProtocol, this URL has no built-in fallback and comes only from
            // config.
            return ConfigManager2.getInstance().getString(CommonConfigKeys.cloudListList);
        }

        @Override
        public String getRequestModuleName() {
            return null;
        }

        @Override
        public String getRequestType() {
            return "POST";
        }
    }

    /**
     * Parses the decrypted reply into a FileListResult.
     */
    private class FileListResponse
            extends ResponseDecryptProtocol<FileListProtocol.FileListResult> {

        /**
         * Decrypted reply text; stays null if decryption throws.
         */
        private String responseText;

        public FileListResponse(String aesKey, String aesIv) {
            super(aesKey, aesIv);
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public void setContext(byte[] content) {
            try {
                this.responseText = decryptResponse(content);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        @Override
        public void getResponseData(FileListProtocol.FileListResult pkg) {
            // Written before any check so the status code survives every early return.
            pkg.responseTime = this.statusCode;
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("CaltaBexManager", "get list result :" + this.responseText);
            }
            // No text, from a failed request or a failed decryption, is reported as resultCode 0
            // with no files.
            if (TextUtils.isEmpty(this.responseText)) {
                pkg.resultCode = 0;
                return;
            }
            try {
                JSONObject json = new JSONObject(this.responseText);
                if (DebugLog.debugEnabled) {
                    DebugLog.logChunked("dev_mcloud", "get List String : " + this.responseText);
                }
                int status = json.optInt("status");
                int errorCode = json.optInt("error_code");

                // Any server status other than 1 returns here with the status and error code
                // copied and no files.
                if (status != 1) {
                    pkg.resultCode = status;
                    pkg.errorCode = errorCode;
                    return;
                }
                pkg.resultCode = 1;
                // A missing data object makes the next read throw, and the catch sets resultCode
                // back to 0.
                json = json.optJSONObject("data");
                int cloudVersion = json.optInt("list_ver");

                int count = json.optInt("list_count");

                long avail = json.optLong("availble_size");
                // -1 marks a reply without used_size.
                long usedSize = json.optLong("used_size", -1L);
                pkg.quota.setDurationLimit(usedSize);
                pkg.quota.setVersion(cloudVersion);
                pkg.quota.setSize(count);
                pkg.quota.setAvail(avail);
                JSONObject type = json.optJSONObject("type_size");

                // The file count is set only when user_type is present.
                if (json.has("user_type")) {
                    int ftype = json.optInt("user_type");
                    pkg.quota.setFileCount(ftype);
                }

                // type_1 and type_2 are read only when type_0 exists, each defaulting to 0.
                if ((type != null) && (type.has("type_0"))) {
                    pkg.quota.setMinFileSize(type.optLong("type_0"));
                    pkg.quota.setTotalSpace(type.optLong("type_1"));
                    pkg.quota.setDailyLimit(type.optLong("type_2"));
                }

                JSONArray jsonArray = json.optJSONArray("list");
                // An empty page returns with resultCode 1 and quota set, but no files and no
                // ListChangedEvent.
                if ((jsonArray == null) || (jsonArray.length() == 0)) {
                    return;
                }
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    // Null items are skipped, so files can be shorter than the server list.
                    if (item != null) {
                        CaltaBexFile file = new CaltaBexFile();

                        String name = item.optString("name");
                        // The raw name is kept as the file name, while the track name is derived
                        // from it through parseArtistName.
                        String trackName = CaltaBexUtils.parseArtistName(item.optString("name"));
                        String ext = item.optString("ext");
                        String artist = item.optString("author_name");

                        file.setCaltaBexFileId(item.optInt("kv_id"));
                        file.setKmrRiskLevel(item.optInt("kmr_risk_level"));
                        file.setFileName(name);
                        file.setTrackName(trackName);
                        file.setExtname(ext);
                        file.setCloudExtName(ext);
                        file.setArtistName(artist);
                        // Hashes are lowercased so they match lowercase local values.
                        file.setHashValue(item.optString("hash_std").toLowerCase());
                        file.setFileHash(item.optString("hash").toLowerCase());
                        file.setMixId(item.optLong("album_audio_id"));
                        file.setNewMixId(item.optLong("kmr_album_audio_id"));
                        file.setAudioId(item.optLong("audio_id"));
                        // Server bitrate is converted with flag false, the reverse direction of
                        // the true flag AddMusicProtocol uses when sending.
                        file.setQualityType(CaltaBexManager.adjustByFlag(false, item.optInt("bitrate")));
                        file.setDuration(item.optLong("timelen"));
                        file.setFileSize(item.optLong("size"));
                        file.setAddTime(item.optLong("add_time"));
                        file.setMvHashValue(item.optString("mvhash"));
                        file.setMvTracks(item.optInt("mvtrack"));
                        file.setMvType(item.optInt("mvtype"));

                        // Example: artist "A" and track "Song" give the display name "A - Song".
                        file.setDisplayName(file.getArtistName() + " - " + file.getTrackName());
                        // Must follow the setters above, because buildCloudInfo reads mix id,
                        // audio id, hash, size, quality type, cloud extension and file id from the
                        // file.
                        file.setCaltaBexInfo(CaltaBexManager.getInstance()
                                .buildCloudInfo(file.getMixId(), file.getAudioId(), file.getFileHash(),
                                        file.getFileSize(), file.getQualityType(), file.getCloudExtName(),
                                        name, file.getCaltaBexFileId()));
                        JSONObject albumInfo = item.optJSONObject("album_info");
                        if (albumInfo != null) {
                            file.setAlbumID(albumInfo.optLong("album_id"));
                            file.setAlbumName(albumInfo.optString("album_name"));
                        }
                        // Runs after artist and track names are set, since it takes them as input.
                        CaltaBexUtils.fillFileTags(file.getArtistName(), file.getTrackName(), file);
                        pkg.files.add(file);
                    }
                }
                // Posted only after the whole page is parsed and only when the page had items.
                EventBus.getDefault().post(new ListChangedEvent());
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("dev_mcloud", "get list : " + pkg.files.size());
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
                // Any parse failure after the status check overrides resultCode 1 with 0, but
                // files already added stay in the list.
                pkg.resultCode = 0;
            }
        }

        /**
         * Header and content errors are not recorded; the empty-text check in getResponseData
         * covers a failed request.
         */
        @Override
        public void onHeaderException(int statusCode, String message, int flag, Header[] headers) {
        }

        @Override
        public void onContentException(int statusCode, String message, int flag, byte[] content) {
        }
    }

    /**
     * resultCode is 1 on success, the server status when it is not 1, and 0 for empty text or a
     * parse failure.
     */
    public static class FileListResult {

        public int resultCode;

        public int errorCode;

        /**
         * Holds statusCode from the response base class.
         */
        public int responseTime;

        public CloudStorageInfo quota = new CloudStorageInfo();

        /**
         * Files of the requested page in server order, null items skipped.
         */
        public ArrayList<CaltaBexFile> files = new ArrayList();
    }
}

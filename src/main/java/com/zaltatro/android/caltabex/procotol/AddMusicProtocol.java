/*
 * Uploads a batch of local music files to the cloud list and turns the reply into one result per
 * returned file. addFiles builds an AddMusicRequest that serializes the files to JSON and runs it
 * through the shared HTTP client. The reply goes to an AddMusicResponse created with the request's
 * AES key and IV, which then fills an AddMusicResult. The response parses quota fields and the
 * returned list, and pairs each returned file with the requested file at the same index, using
 * createMatchInfo to record which fields differ. The request and response live in instance fields
 * because the response reads the request's files through the outer instance.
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
import app.user.CommonEnvManager;

import caltabex.CloudStorageInfo;
import caltabex.ListChangedEvent;
import caltabex.MusicFileInfo;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddMusicProtocol {

    /**
     * Set by addFiles and read by AddMusicResponse.getResponseData to find the requested files;
     * each addFiles call replaces it, so pairing always uses the most recent request.
     */
    AddMusicRequest request;

    /**
     * Set by addFiles together with request and used for that call only.
     */
    AddMusicResponse response;

    /**
     * Filled by AddMusicResponse.getResponseData: resultCode is 1 when the server status is 1 and
     * parsing finished, the server status when it is not 1, and 0 when parsing throws.
     */
    public static class AddMusicResult {

        public int resultCode;

        public int errorCode;

        /**
         * Receives statusCode from the response base class.
         */
        public int responseTime;

        public CloudStorageInfo quota = new CloudStorageInfo();

        /**
         * One entry per non-null item of the server list, in server order.
         */
        public ArrayList<FileMatch> files = new ArrayList();
    }

    /**
     * matchInfo stays null when the request has no file list or when createMatchInfo gets a null
     * file.
     */
    public static class FileMatch {

        public CaltaBexFile file;

        public MusicFileInfo matchInfo;
    }

    /**
     * Compares the requested file with the server's copy and returns a MusicFileInfo carrying the
     * local identity, the local hash and the server's ids; returns null if either file is null.
     */
    private MusicFileInfo createMatchInfo(CaltaBexFile sourceFile, CaltaBexFile resultFile) {
        if ((sourceFile == null) || (resultFile == null)) {
            return null;
        }
        String sourceName = sourceFile.getTrackName();
        String sourceArtist = sourceFile.getArtistName();
        String sourceExt = sourceFile.getExtname();

        String cloudName = resultFile.getTrackName();
        String cloudArtist = resultFile.getArtistName();
        String cloudExt = resultFile.getExtname();
        boolean matchName = false;
        boolean matchArtist = false;
        boolean matchExt = false;
        // A name counts as matched only when the source name is non-empty, so a file sent without
        // a track name always ends up with modified true.
        if ((!TextUtils.isEmpty(sourceName)) && (sourceName.equals(cloudName))) {
            matchName = true;
        }
        // The same rule holds for artist and extension: an empty source value leaves the flag
        // false.
        if (!TextUtils.isEmpty(sourceArtist)) {
            matchArtist = sourceArtist.equals(cloudArtist);
        }
        if (!TextUtils.isEmpty(sourceExt)) {
            matchExt = sourceExt.equals(cloudExt);
        }
        MusicFileInfo info = new MusicFileInfo();

        // Example: source "Song"/"A"/"mp3" against cloud "Song"/"A"/"flac" gives matchExt false,
        // so modified is true; all three equal and non-empty gives false.
        info.modified = ((!matchArtist) || (!matchName) || (!matchExt));

        info.artistName = sourceArtist;
        info.trackName = sourceName;
        info.mixId = sourceFile.getMixId();
        // Same fallback as the hash_std field in buildJson, so the recorded hash is the one that
        // was sent.
        if (!TextUtils.isEmpty(sourceFile.getHashValue())) {
            info.hashValue = sourceFile.getHashValue();
        } else {
            info.hashValue = sourceFile.getFileHash();
        }
        info.audioId = sourceFile.getAudioId();
        info.extName = sourceFile.getExtname();

        // Only the ids come from the server copy; every other field describes the local file.
        info.cloudMixId = resultFile.getMixId();
        info.cloudAudioId = resultFile.getAudioId();

        return info;
    }

    /**
     * Blocks until the HTTP call finishes and always returns a result, never null.
     */
    public AddMusicResult addFiles(ArrayList<CaltaBexFile> files) {
        AddMusicResult result = new AddMusicResult();
        this.request = new AddMusicRequest(files);
        this.response = new AddMusicResponse(this.request.aesKey, this.request.aesIv);
        try {
            // Exceptions from execute are only logged; getResponseData still runs afterwards, so
            // the result reflects whatever the response object received before the failure.
            NetworkManager.getHttpClientFactory().execute(this.request, (ResponsePackage) this.response);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        this.response.getResponseData(result);
        return result;
    }

    /**
     * Inner (non-static) request whose JSON body is built once and cached; it exposes its files so
     * the response can pair results with them.
     */
    public class AddMusicRequest
            extends EncryptedRequestProtocol {

        private ArrayList<CaltaBexFile> files;

        /**
         * Lazily filled by getJson; null until the first call.
         */
        private JSONObject cachedJson;

        public AddMusicRequest(ArrayList<CaltaBexFile> files) {
            this.files = files;
        }

        /**
         * Builds {"data": [song...], "list_ver", "userid", "token"} with one song object per file,
         * in list order.
         */
        public JSONObject buildJson() {
            JSONObject json = new JSONObject();
            try {
                JSONArray array = new JSONArray();
                for (CaltaBexFile file : this.files) {
                    JSONObject song = new JSONObject();
                    String author = file.getArtistName();
                    String title = file.getTrackName();
                    String ext = file.getExtname();
                    // The display name sent to the server is formatted from artist, title and
                    // extension; the raw fields are also sent separately.
                    String name = CaltaBexUtils.formatMusicTitle(author, title, ext);
                    song.put("name", name);
                    song.put("ext", ext);
                    song.put("author_name", author);
                    song.put("hash", file.getFileHash());
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair(
                                "MusicCloudId3", "getPostRequestEntity fileHash: " + file.getFileHash()
                                        + " trackerName: " + file.getTrackName() + " hashValue: " + file.getHashValue());
                    }
                    // hash_std prefers the file's hash value and falls back to the file hash when
                    // that is empty.
                    if (!TextUtils.isEmpty(file.getHashValue())) {
                        song.put("hash_std", file.getHashValue());
                    } else {
                        song.put("hash_std", file.getFileHash());
                    }
                    song.put("audio_id", file.getAudioId());
                    // Converts the local quality type with flag true; FileListProtocol converts
                    // the server bitrate back with flag false.
                    song.put("bitrate", CaltaBexManager.adjustByFlag(true, file.getQualityType()));
                    song.put("album_audio_id", file.getMixId());
                    song.put("size", file.getFileSize());
                    song.put("timelen", file.getDuration());
                    // receipt is omitted entirely when empty rather than sent as an empty string.
                    if (!TextUtils.isEmpty(file.getReceipt())) {
                        song.put("receipt", file.getReceipt());
                    }
                    array.put(song);
                }
                json.put("data", array);
                // list_ver is taken from the manager's getCloudCount.
                json.put("list_ver", CaltaBexManager.getInstance().getCloudCount());

                json.put("userid", CommonEnvManager.getUserId());
                json.put("token", CommonEnvManager.getUnicomAccountTokenOrName());

                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("dev_mcloud", "caltabex addmusic: " + array.toString());
                }
            } catch (Exception e) {
                // A failure part way leaves the keys added so far, and that partial object is
                // still returned and cached by getJson.
                DebugLog.reportException(e);
            }

            return json;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            try {
                JSONObject json = getJson();
                // Goes through getJson, so the body is built at most once even if the client asks
                // for the entity more than once.
                byte[] bytes = json.toString().getBytes("UTF-8");

                // The buffer grows past its initial capacity of 16 as needed; the entity receives
                // the buffer's byte array.
                ByteArrayBuffer baf = new ByteArrayBuffer(16);
                baf.append(bytes, 0, bytes.length);
                ByteArrayEntity byteArray = new ByteArrayEntity(baf.toByteArray());
                return byteArray;
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            // Null is returned when encoding fails; the exception is only logged.
            return null;
        }

        @Override
        public String getRequestModuleName() {
            return "";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public String getUrl() {
            // The configured address wins; the built-in address is used only when the config value
            // is empty or null.
            String url = ConfigManager2.getInstance().getString(CommonConfigKeys.cloudListAddFilesV2);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            return "https://gateway.musicapp.example/mcloudservice/v2/add_files";
        }

        public ArrayList<CaltaBexFile> getFiles() {
            return this.files;
        }

        /**
         * Caches the first build, so changes to the file list after this call do not reach the
         * request body.
         */
        public JSONObject getJson() {
            if (this.cachedJson == null) {
                this.cachedJson = buildJson();
            }
            return this.cachedJson;
        }
    }

    /**
     * Parses the reply into an AddMusicResult; setContext must have run for responseText to hold
     * data.
     */
    private class AddMusicResponse
            extends ResponseDecryptProtocol<AddMusicProtocol.AddMusicResult> {

        /**
         * Raw reply text set in setContext; null if no content arrived or decoding failed.
         */
        private String responseText;

        public AddMusicResponse(String aesKey, String aesIv) {
            super(aesKey, aesIv);
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public void getResponseData(AddMusicProtocol.AddMusicResult pkg) {
            // Written first so the status code is kept even when parsing fails below.
            pkg.responseTime = this.statusCode;
            try {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair("CaltaBexManager", "add music result :" + this.responseText);
                }
                JSONObject json = new JSONObject(this.responseText);

                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("dev_mcloud", "add songs : " + this.responseText);
                }
                int status = json.optInt("status");
                int errorCode = json.optInt("error_code");

                // Any status other than 1 stops here with an empty file list and the server status
                // and error code copied.
                if (status != 1) {
                    pkg.resultCode = status;
                    pkg.errorCode = errorCode;
                    return;
                }
                pkg.resultCode = status;

                // If data is missing, json becomes null and the next read throws, which the catch
                // turns into resultCode 0.
                json = json.optJSONObject("data");
                int cloudVersion = json.optInt("list_ver");

                int count = json.optInt("list_count");

                long avail = json.optLong("availble_size");
                // -1 stands for a missing used_size, since optLong returns the given default for
                // absent keys.
                long usedSize = json.optLong("used_size", -1L);
                pkg.quota.setDurationLimit(usedSize);
                pkg.quota.setVersion(cloudVersion);
                pkg.quota.setSize(count);
                pkg.quota.setAvail(avail);
                JSONObject type = json.optJSONObject("type_size");

                // The file count is set only when user_type is present, leaving the quota's own
                // value otherwise.
                if (json.has("user_type")) {
                    int ftype = json.optInt("user_type");
                    pkg.quota.setFileCount(ftype);
                }

                // type_1 and type_2 are read only when type_0 exists, and each defaults to 0 if
                // absent.
                if ((type != null) && (type.has("type_0"))) {
                    pkg.quota.setMinFileSize(type.optLong("type_0"));
                    pkg.quota.setTotalSpace(type.optLong("type_1"));
                    pkg.quota.setDailyLimit(type.optLong("type_2"));
                }

                JSONArray jsonArray = json.optJSONArray("list");
                // An empty or missing list yields no files and posts no ListChangedEvent.
                if ((jsonArray != null) && (jsonArray.length() > 0)) {
                    int len = jsonArray.length();
                    ArrayList<CaltaBexFile> requestFiles = AddMusicProtocol.this.request.getFiles();
                    for (int i = 0; i < len; i++) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        if (item != null) {
                            String name = item.optString("name");
                            // The track name is derived from the server name through
                            // parseArtistName, while setFileName keeps the raw name.
                            String trackName = CaltaBexUtils.parseArtistName(item.optString("name"));
                            String ext = item.optString("ext");
                            String artist = item.optString("author_name");

                            CaltaBexFile file = new CaltaBexFile();

                            file.setCaltaBexFileId(item.optInt("kv_id"));
                            file.setKmrRiskLevel(item.optInt("kmr_risk_level"));
                            file.setTrackName(trackName);
                            file.setFileName(name);
                            file.setExtname(ext);
                            file.setCloudExtName(ext);
                            // Both hashes are lowercased so they compare equal to lowercase local
                            // hashes regardless of server casing.
                            file.setFileHash(item.optString("hash").toLowerCase());
                            file.setArtistName(artist);
                            file.setHashValue(item.optString("hash_std").toLowerCase());
                            file.setMixId(item.optLong("album_audio_id"));
                            file.setAudioId(item.optLong("audio_id"));
                            file.setAddTime(item.optLong("add_time"));
                            JSONObject albumInfo = item.optJSONObject("album_info");
                            if (albumInfo != null) {
                                file.setAlbumID(albumInfo.optLong("album_id"));
                                file.setAlbumName(albumInfo.optString("album_name"));
                            }
                            AddMusicProtocol.FileMatch match = new AddMusicProtocol.FileMatch();
                            match.file = file;
                            pkg.files.add(match);
                            // Results are paired with the requested files by position.
                            if (requestFiles != null) {
                                // Index i counts every server item, null ones included, so skipped
                                // items do not shift the pairing; a server list longer than the
                                // request list makes get throw, and the catch sets resultCode to
                                // 0.
                                CaltaBexFile sourceFile = requestFiles.get(i);
                                match.matchInfo = AddMusicProtocol.this.createMatchInfo(sourceFile, file);
                            }
                        }
                    }
                    // Posted after all items are processed, so listeners see the complete file
                    // list.
                    EventBus.getDefault().post(new ListChangedEvent());
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
                // Overrides the 1 set earlier, so any parse failure after the status check still
                // reports failure.
                pkg.resultCode = 0;
            }
        }

        @Override
        public void setContext(byte[] content) {
            try {
                // Decodes the body as UTF-8 text and passes it through unchanged, with no decrypt
                // step in this response class.
                this.responseText = new String(content, "UTF-8");
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        /**
         * Header and content errors are not recorded; fetch callers rely on getResponseData alone.
         */
        @Override
        public void onHeaderException(int statusCode, String message, int flag, Header[] headers) {
        }

        @Override
        public void onContentException(int statusCode, String message, int flag, byte[] content) {
        }
    }
}

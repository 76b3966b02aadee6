/*
 * Builds and sends an encrypted playlist sort update and parses the server's reply into a
 * SortResponseData. Callers queue one SortEntry per playlist with addPlaylist, then call
 * fetchSortData. That method creates a SortRequest, gives its key and iv to a SortResponse so both
 * sides use the same cipher settings, and passes both to NetworkManager. SortRequest reads the
 * outer object's version and sortEntries to build the JSON body, while SortResponse decrypts the
 * raw reply in setContext and parses the stored text in getResponseData. Every method first asks
 * the SwordProxy hook when SwordSwitches.switches4 is set, and returns the hook's result instead
 * of running its body when that result reports isSupported.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.logging.Logger2;
import crypto2.AesCrypto;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistSortRequestor {
    /**
     * Entries queued for the next request, in call order; the constructor makes this non-null, and
     * duplicates are kept.
     */
    private ArrayList<SortEntry> sortEntries = null;
    /**
     * Sent as total_ver in the request body.
     */
    private int version;

    /**
     * One playlist's sort record, used both for outgoing entries here and for accepted entries
     * parsed into SortResponseData.
     */
    public static class SortEntry {
        public int listId;
        public int sort;
        public int type;
    }

    public PlaylistSortRequestor(int version) {
        this.sortEntries = new ArrayList<>();
        this.version = version;
    }

    /**
     * Request errors are reported and swallowed, and getResponseData still runs afterwards. On
     * failure the caller therefore gets a SortResponseData whose fields keep their defaults
     * (zeros, entries null) rather than an exception.
     */
    public SortResponseData fetchSortData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320765337706019L);
            if (result.isSupported) {
                return (SortResponseData) result.result;
            }
        }
        CloudRequest request = new SortRequest();
        // The response decrypts with the request's own key and iv, so both must come from this
        // same request object.
        SortResponse response = new SortResponse(request.key, request.iv);
        SortResponseData data = new SortResponseData();
        try {
            NetworkManager.getInstance().request(request, (ResponsePackage) response);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        response.getResponseData(data);
        return data;
    }

    public void addPlaylist(Playlist list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, this, 320761042738722L).isSupported) {
            return;
        }
        // Guards against a null list, though the constructor already allocates one.
        if (this.sortEntries == null) {
            this.sortEntries = new ArrayList<>();
        }
        // A null playlist is skipped silently; every non-null one is appended, even if the same
        // playlist was added before.
        if (list != null) {
            SortEntry entry = new SortEntry();
            // The mapping follows the getters as written: getPosition feeds listId, getOwnerType
            // feeds type, and getCount feeds sort.
            entry.listId = list.getPosition();
            entry.type = list.getOwnerType();
            entry.sort = list.getCount();
            this.sortEntries.add(entry);
        }
    }

    public int getEntryCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320756747771425L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 when no list exists; with the constructor's list this is simply the number of
        // queued entries.
        if (this.sortEntries != null) {
            return this.sortEntries.size();
        }
        return 0;
    }

    /**
     * A non-static inner class, so it can read the enclosing requestor's version and entries; key
     * and iv are read from CloudRequest.
     */
    public class SortRequest extends CloudRequest {

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 320636488685093L);
                if (result.isSupported) {
                    return (HttpEntity) result.result;
                }
            }
            // Any failure here, including JSON or encryption errors, is logged and yields a null
            // entity instead of an exception.
            try {
                JSONObject object = new JSONObject();
                // For example, version 7 with one entry (listId 3, type 1, sort 2) gives an object
                // with total_ver 7 and a data array holding one object with listid 3, type 1 and
                // sort 2.
                object.put("total_ver", PlaylistSortRequestor.this.version);
                JSONArray ja = new JSONArray();
                int size = PlaylistSortRequestor.this.sortEntries.size();
                for (int i = 0; i < size; i++) {
                    JSONObject js = new JSONObject();
                    js.put("listid", PlaylistSortRequestor.this.sortEntries.get(i).listId);
                    js.put("type", PlaylistSortRequestor.this.sortEntries.get(i).type);
                    js.put("sort", PlaylistSortRequestor.this.sortEntries.get(i).sort);
                    ja.put(js);
                }
                object.put("data", ja);
                // Logs the entry count read once before the loop, which matches the length of the
                // data array.
                Logger2.info("CloudMusicSortRequestor", "create req: version:%d,count%d", PlaylistSortRequestor.this.version, size);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("CloudMusicSortRequestor post", object.toString());
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("dev_cloud", "sort request:  " + object.toString());
                }
                // The JSON text is UTF-8 encoded and AES-encrypted with this request's key and iv;
                // the body holds only the cipher bytes.
                byte[] encrypt = AesCrypto.encryptString(object.toString(), "UTF-8", this.key, this.iv);
                // The buffer starts at 16 bytes and grows on append, so a ciphertext of any length
                // fits.
                ByteArrayBuffer data = new ByteArrayBuffer(16);
                data.append(encrypt, 0, encrypt.length);
                return new ByteArrayEntity(data.toByteArray());
            } catch (Exception e) {
                Logger2.errorWithThrowable("CloudMusicSortRequestor", e, "create req err");
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.reportException(e);
                }
                return null;
            }
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 320645078619687L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "CloudMusic";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 320640783652390L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "POST";
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 320649373587488L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // The endpoint comes from runtime configuration and is looked up on each call.
            return ConfigManager2.getInstance().getString(CommonConfigKeys.cloudListModuleUrlModifyListSort);
        }
    }

    /**
     * Keeps state between two calls: setContext stores the decrypted reply and getResponseData
     * parses it. setContext must therefore run first, or parsing does nothing.
     */
    public class SortResponse extends CachedJsonRequest<SortResponseData> {
        /**
         * Decrypted reply text; null until setContext decrypts a non-empty body successfully.
         */
        private String responseText7;

        public SortResponse(String key, String iv) {
            super(key, iv);
            this.responseText7 = null;
        }

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 324158361920545L);
                if (result.isSupported) {
                    return (ResponseType) result.result;
                }
            }
            // Asks for raw bytes, since the body is encrypted and must be decrypted in setContext
            // before any JSON parsing.
            return ResponseType.BYTES;
        }

        @Override
        public void onContentException(int what, String msg, int cat, byte[] datas) {
            if (SwordSwitches.switches4 != null) {
                boolean isSupported = SwordProxy.proxy4Arg(what, msg, cat, datas, this, 324166951855139L).isSupported;
            }
        }

        @Override
        public void onHeaderException(int what, String msg, int cat, Header[] headers) {
            if (SwordSwitches.switches4 != null) {
                boolean isSupported = SwordProxy.proxy4Arg(what, msg, cat, headers, this, 324162656887842L).isSupported;
            }
        }

        @Override
        public void getResponseData(SortResponseData data) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 324149771985447L).isSupported) {
                return;
            }
            try {
                // With no decrypted text, data is left untouched.
                if (this.responseText7 != null) {
                    // The reply is logged only when report logging is on, and the debug pair also
                    // needs debugEnabled.
                    if (DebugLog.getReportLogEnabled()) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("dev_cloud", "sort resopnse:  " + this.responseText7);
                        }
                        DebugLog.logInfoWithStack("CloudMusicSortRequestor response", this.responseText7);
                    }
                    JSONObject jRoot = new JSONObject(this.responseText7);
                    // Only status 1 fills data; any other status, or a missing one (optInt gives
                    // 0), leaves data unchanged.
                    if (jRoot.optInt("status") == 1) {
                        JSONObject jRoot2 = jRoot.getJSONObject("data");
                        // Marks the result with command 144 on every successful parse.
                        data.setCmd((short) 144);
                        // userid is optional and becomes 0 when absent. total_ver, pre_total_ver,
                        // list_count and info are required: getInt and getJSONArray throw if one
                        // is missing, which leaves data partly filled.
                        data.setUserId(jRoot2.optLong("userid"));
                        data.setTotalVer(jRoot2.getInt("total_ver"));
                        data.setPreTotalVer(jRoot2.getInt("pre_total_ver"));
                        data.setListCount(jRoot2.getInt("list_count"));
                        JSONArray ja = jRoot2.getJSONArray("info");
                        int size = ja.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject js = ja.getJSONObject(i);
                            // Only items with code 1 are kept; for example, an info array whose
                            // items have codes 1, 0 and 1 adds two entries.
                            if (js.getInt("code") == 1) {
                                data.addEntry(js.getInt("listid"), js.getInt("type"), js.getInt("sort"));
                            }
                        }
                        // The logged count is the full info array length, not the number of
                        // entries kept, so the example above logs 3.
                        Logger2.info("CloudMusicSortRequestor", "parse rsp:%total_ver:%d,pre_total_ver:%d,count:%d", data.getTotalVer(), data.getPreTotalVer(), size);
                    }
                }
            } catch (Exception e) {
                // Parse errors are logged and reported; any fields set before the error stay in
                // data.
                Logger2.errorWithThrowable("CloudMusicSortRequestor", e, "parse rsp err");
                DebugLog.reportException(e);
            }
        }

        @Override
        public void setContext(byte[] bArr) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bArr, this, 324154066953248L).isSupported) {
                return;
            }
            // A null or empty body is ignored, leaving responseText7 as it was.
            if (bArr != null && bArr.length > 0) {
                try {
                    // Uses the key and iv passed in from the request; a decryption failure is only
                    // reported and leaves the text unset.
                    this.responseText7 = AesCrypto.decryptToString(bArr, "utf-8", this.key, this.iv);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }
}

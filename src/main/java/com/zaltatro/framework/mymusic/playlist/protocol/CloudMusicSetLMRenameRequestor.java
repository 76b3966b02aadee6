/*
 * Sends a playlist modify request to the cloud list service and turns its JSON reply into a
 * SetLMResponseData. modifyList builds a ModifyListRequest from the total version and playlist
 * given to the constructor, then sets the gid, name and picture on it. It passes the request,
 * together with a ModifyListResponse built from the request's AES key and IV, to NetworkManager.
 * The response stores the reply bytes as text in setContext and parses them only when
 * getResponseData is called afterwards. Every method except the constructors first consults the
 * SwordSwitches hook, which can replace its result or skip its body.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.Base64Codec;
import app.logging.Logger2;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import crypto2.AesCrypto;
import app.account3.AesCipher;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class CloudMusicSetLMRenameRequestor {
    /**
     * Read by the inner request while it builds its body, so both are fixed for every request made
     * through this instance.
     */
    private int totalVersion;
    /**
     * A null playlist makes getPostRequestEntity throw inside its try block, so it logs the error
     * and returns null.
     */
    private Playlist playlist;
    public CloudMusicSetLMRenameRequestor(final int totalVersion, final Playlist playlist) {
        this.totalVersion = totalVersion;
        this.playlist = playlist;
    }

    public @interface MODIFY_TYPE {
    }

    public class ModifyListRequest extends SignedRequest implements ISSARequest {
        /**
         * Selects which optional fields go into the body: 1 sends tags and intro, and any other
         * value sends name, pic and list_create_gid. It starts at -1, and each setter below sets
         * it to 2.
         */
        private int mode = -1;
        private String listCreateGid;
        private String name;
        private String pic;
        private String tags;
        private String intro;
        private String encKey;


        public ModifyListRequest() {
            // Clears the inherited encrypted flag at construction; the user token is encrypted
            // separately by putEncryptedFields while the body is built.
            this.encrypted = false;
        }

        @Override
        public boolean isSsaEnabled() {
            // Hot-patch hook: a patched implementation may replace this method's result
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 321766065100836L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Without a hook result the request always reports SSA as enabled.
            return true;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 321736000329253L);
                if (result.isSupported) {
                    return (HttpEntity) result.result;
                }
            }
            try {
                JSONObject postBody = new JSONObject();
                // The base body mirrors the stored playlist: listid comes from getPosition, sort
                // from getCount, is_pri is 1 when isMuted is true, and support_pub is always 1.
                postBody.put("total_ver", totalVersion);
                postBody.put("listid", playlist.getPosition());
                postBody.put("type", playlist.getOwnerType());
                postBody.put("name", playlist.getPlaylistName());
                postBody.put("sort", playlist.getCount());
                postBody.put("is_pri", playlist.isMuted() ? 1 : 0);
                postBody.put("support_pub", 1);

                // Example: after modifyList("g1", "", null), mode is 2, so the body keeps the
                // playlist name, because the empty name is skipped, and gets list_create_gid "g1"
                // with no pic key.
                if (mode == 1) {
                    postBody.put("tags", tags);
                    postBody.put("intro", intro);
                    // A non-empty name replaces the playlist name put above, since put overwrites
                    // an existing key.
                    if (!TextUtils.isEmpty(name)) {
                        postBody.put("name", name);
                    }
                } else {
                    if (!TextUtils.isEmpty(name)) {
                        postBody.put("name", name);
                    }
                    if (!TextUtils.isEmpty(pic)) {
                        postBody.put("pic", pic);
                    }
                    postBody.put("list_create_gid", listCreateGid);
                }

                Logger2.i("CloudMusicSetLMRenameRequestor", "modify list, create req:%s", postBody.toString());
                // Adds userid, enckey and encstr, using the random key, AES key and IV held by the
                // request.
                putEncryptedFields(postBody, this.randomKey, this.aesKey, aesIv, encKey);
                // putEncryptedFields only reassigns its own parameter, so the generated key is
                // read back from the body and kept in this field. A later build of the same
                // request then passes it in, and the random key is not encrypted again.
                if (TextUtils.isEmpty(encKey)) {
                    encKey = postBody.optString("enckey");
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("dev_cloud", "modify list " + postBody.toString());
                }
                // Sends the final JSON, including the encrypted fields, as a UTF-8 string entity.
                return new StringEntity(postBody.toString(), "utf-8");
            } catch (Exception e) {
                // Any JSON or encryption failure ends here; the caller receives null instead of an
                // entity.
                Logger2.e("CloudMusicSetLMRenameRequestor", e, "create req err");
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.reportException(e);
                }
            }
            return null;
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 321748885231648L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            final String url = ConfigManager2.getInstance().getConfig(CommonConfigKeys.cloudListModuleUrlModifyListV4);
            // An empty or missing config value falls back to the built-in URL.
            return TextUtils.isEmpty(url) ? "http://cloudlist.service.example/v4/modify_list" : url;
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 321744590263847L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "CloudMusic";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 321740295296550L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "POST";
        }

        public void setListCreateGid(final String listCreateGid) {
            // Each setter records its value and switches mode to 2, even when the value is empty
            // or null. An empty name or pic is then simply left out of the body.
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listCreateGid, this, 321761770133539L).isSupported) {
                return;
            }
            this.listCreateGid = listCreateGid;
            mode = 2;
        }

        public void setPic(final String pic) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pic, this, 321757475166242L).isSupported) {
                return;
            }
            this.pic = pic;
            mode = 2;
        }

        public void setName(final String name) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(name, this, 321753180198945L).isSupported) {
                return;
            }
            this.name = name;
            mode = 2;
        }
    }

    /**
     * Writes the user id, the encryption key and an encrypted token into postBody. A non-empty
     * encKey argument is sent unchanged, which lets the request reuse a key it cached earlier.
     */
    private void putEncryptedFields(JSONObject postBody, String randomKey, String aesKey, String aesIv, String encKey) throws Exception {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy5Arg(postBody, randomKey, aesKey, aesIv, encKey, this, 323488347012133L).isSupported) {
            return;
        }
        postBody.put("userid", CommonEnvManager.getUserId());
        // Without a cached key, the random key is RSA-encrypted with the configured public key
        if (TextUtils.isEmpty(encKey)) {
            encKey = AesCipher.encrypt(randomKey, ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa));
        }
        // encstr is the Base64 text of the AES-encrypted JSON {"token": ...}, using the aesKey and
        // aesIv passed in.
        final JSONObject encryptedStringJson = new JSONObject();
        encryptedStringJson.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        final byte[] encryptedString = AesCrypto.encryptString(encryptedStringJson.toString(), "UTF-8", aesKey, aesIv);
        final String encryptedStringEncodeStr = Base64Codec.encode(encryptedString);
        postBody.put("enckey", encKey);
        postBody.put("encstr", encryptedStringEncodeStr);
    }

    public class ModifyListResponse extends CachedJsonRequest<SetLMResponseData> {
        /**
         * Raw reply text, filled only by setContext from non-empty bytes; it stays null if no body
         * arrived.
         */
        private String responseText6 = null;

        public ModifyListResponse(final String aesKey, final String aesIv) {
            super(aesKey, aesIv);
        }

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 324115412246567L);
                if (result.isSupported) {
                    return (ResponseType) result.result;
                }
            }
            // The reply is handled as a string, which parseContent produces by decoding the bytes.
            return ResponseType.STRING;
        }

        public String parseContent(final byte[] bytes) throws Exception {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(bytes, this, 324098232377379L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Decodes the reply as UTF-8.
            return new String(bytes, "utf-8");
        }

        @Override
        public void onContentException(final int errorCode, final String message, final int statusCode, final byte[] content) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy4Arg(errorCode, message, statusCode, content, this, 324124002181665L).isSupported) {
                return;
            }
        }

        @Override
        public void onHeaderException(final int errorCode, final String message, final int statusCode, final Header[] headers) {
            // Header errors are likewise ignored here.
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy4Arg(errorCode, message, statusCode, headers, this, 324119707214368L).isSupported) {
                return;
            }
        }

        @Override
        public void getResponseData(final SetLMResponseData setLMResponseData) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(setLMResponseData, this, 324106822311973L).isSupported) {
                return;
            }
            // Logs "null" when no reply text was stored, then parses only when some was.
            final String response6 = responseText6;
            Logger2.i("CloudMusicSetLMRenameRequestor", "getResponseData: %s", response6 == null ? "null" : response6);
            if (responseText6 != null) {
                try {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("dev_cloud", "modify list response " + responseText6);
                    }

                    final JSONObject dataObject = new JSONObject(responseText6);
                    // Fills the result only when the top-level status is 1 and data.info.code is
                    // 1. Example:
                    // {"status":1,"data":{"total_ver":8,"pre_total_ver":7,"list_count":3,"info":{"code":1,"listid":5,"sort":2,"type":0,"name":"A"}}}
                    // gives version 8, base version 7, count 3 and one entry (5, 2, "A", 0).
                    if (dataObject.optInt("status") == 1) {
                        final JSONObject data = dataObject.getJSONObject("data");

                        final JSONObject infoJson = data.getJSONObject("info");
                        if (infoJson.getInt("code") == 1) {
                            setLMResponseData.setCmd((short) 144);
                            final String createGid = data.optString("global_collection_id");
                            // userid is optional and defaults to 0. The getInt and getString calls
                            // throw when a key is missing, which jumps to the catch block and
                            // leaves any values already set in place.
                            setLMResponseData.setUserId(data.optLong("userid"));
                            setLMResponseData.setLmVersion(data.getInt("total_ver"));
                            setLMResponseData.setBaseLMVersion(data.getInt("pre_total_ver"));
                            setLMResponseData.setLmCount(data.getInt("list_count"));

                            final int listId = infoJson.getInt("listid");
                            final int sort = infoJson.getInt("sort");
                            final int type = infoJson.getInt("type");
                            int pub_type = infoJson.optInt("pub_type");
                            final int pub_status = infoJson.optInt("pub_status");

                            final String name = infoJson.getString("name");
                            setLMResponseData.addEntry(listId,
                                    sort, name, type);
                        }
                    }
                } catch (final Exception e) {
                    // A parse failure is logged and reported; the caller's object keeps whatever
                    // was filled before the error.
                    Logger2.e("CloudMusicSetLMRenameRequestor", e, "getResponseData err");
                    DebugLog.reportException(e);
                }
            }
        }

        @Override
        public void setContext(byte[] bytes) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bytes, this, 324111117279270L).isSupported) {
                return;
            }
            // Null or empty bytes leave responseText6 as it was, and a decoding failure is only
            // reported.
            if (bytes != null && bytes.length > 0) {
                try {
                    responseText6 = parseContent(bytes);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    /**
     * Runs the request on the calling thread and always returns a SetLMResponseData, which is
     * empty when the call or the parse fails.
     */
    public SetLMResponseData modifyList(final String listCreateGid, final String name, final String pic) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(listCreateGid, name, pic, this, 323475462110242L);
            if (result.isSupported) {
                return (SetLMResponseData) result.result;
            }
        }
        final ModifyListRequest request = new ModifyListRequest();
        // All three setters run, so mode is always 2 on this path and tags and intro are never
        // sent.
        request.setListCreateGid(listCreateGid);
        request.setName(name);
        request.setPic(pic);
        // The response is built from the request's own AES key and IV, so it must be created after
        // the request.
        final ResponsePackage response = new ModifyListResponse(request.getAesKey(), request.getAesIv());
        final SetLMResponseData lmResponseData = new SetLMResponseData();
        try {
            NetworkManager.getInstance().execute(request, response);
        } catch (final Exception ignore) {
            DebugLog.reportException(ignore);
        }

        // Parsing runs even after a failure. With no stored reply, the returned object is just the
        // freshly constructed one.
        response.getResponseData(lmResponseData);
        return lmResponseData;
    }
}

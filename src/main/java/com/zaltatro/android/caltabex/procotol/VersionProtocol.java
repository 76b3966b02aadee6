/*
 * Asks the server for the cloud list version and quota, then derives the storage limit and free
 * space from the user type. fetchVersion sends an AES-encrypted request carrying the locally
 * stored list version, lets VersionResponse decrypt the reply, and has it fill a VersionResult.
 * After writing the type_size limits and used size into the quota, the response calls typeLimit to
 * pick a limit and freeSpace to subtract usage, so both helpers rely on those setters running
 * first. A ListChangedEvent is posted whenever the reply carries a data object.
 */
package com.zaltatro.android.caltabex.procotol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;

import de.greenrobot.event.EventBus;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import caltabex.CloudStorageInfo;
import caltabex.ListChangedEvent;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

import crypto2.AesCrypto;

public class VersionProtocol {

    /**
     * Subtracts the value stored by setDurationLimit from the limit stored by setMax, never going
     * below zero: max 5000 with 1200 used gives 3800, and with 6000 used gives 0.
     */
    private long freeSpace(CloudStorageInfo quota) {
        long total = quota.getMax();
        long used = quota.getDurationLimit();
        if (total >= used) {
            return total - used;
        }
        return 0L;
    }

    // Limit for the given user type; unknown types fall back to type_0.
    private long typeLimit(int userType, CloudStorageInfo quota) {
        // User type n selects the value parsed from type_n: 1 reads type_1, 0 reads type_0, 2
        // reads type_2; for example user_type 2 with type_2 = 300 gives 300.
        if (userType == 1) {
            return quota.getTotalSpace();
        }
        if (userType == 0) {
            return quota.getMinFileSize();
        }
        if (userType == 2) {
            return quota.getDailyLimit();
        }
        return quota.getMinFileSize();
    }

    /**
     * Blocks on the HTTP call and always returns a result; execute exceptions are only logged
     * before parsing.
     */
    public VersionResult fetchVersion() {
        VersionResult result = new VersionResult();
        VersionRequest request = new VersionRequest();
        VersionResponse response = new VersionResponse(request.aesKey, request.aesIv);
        NetworkManager manager = NetworkManager.getHttpClientFactory();
        try {
            manager.execute(request, (ResponsePackage) response);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        response.getResponseData(result);
        return result;
    }

    private class VersionRequest
            extends EncryptedRequestProtocol {

        private VersionRequest() {
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            try {
                JSONObject json = new JSONObject();
                // Sends the list version stored in preferences along with get_vip_type 2.
                json.put("list_ver", DefaultPrefs.getInstance().getCaltaBexVersion());
                json.put("get_vip_type", 2);
                byte[] bytes = AesCrypto.encryptString(json.toString(), "UTF-8", this.aesKey, this.aesIv);

                ByteArrayBuffer baf = new ByteArrayBuffer(16);
                baf.append(bytes, 0, bytes.length);
                ByteArrayEntity byteArray = new ByteArrayEntity(baf.toByteArray());
                return byteArray;
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            return null;
        }

        @Override
        public String getUrl() {
            return ConfigManager2.getInstance().getString(CommonConfigKeys.cloudListVersion);
        }

        @Override
        public String getRequestModuleName() {
            // Unlike the other protocols, this request names its module "CaltaBex".
            return "CaltaBex";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }
    }

    /**
     * Parses the decrypted reply into a VersionResult and computes the limit and free space.
     */
    private class VersionResponse
            extends ResponseDecryptProtocol<VersionProtocol.VersionResult> {

        private String responseText;

        public VersionResponse(String aesKey, String aesIv) {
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
        public void getResponseData(VersionProtocol.VersionResult pkg) {
            // Set first so the status code is kept even if parsing fails.
            pkg.responseTime = this.statusCode;
            try {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair("CaltaBexManager", "get version result :" + this.responseText);
                }
                JSONObject json = new JSONObject(this.responseText);
                int status = json.optInt("status");
                int errorCode = json.optInt("error_code");
                // Any status other than 1 stops here with status and error code copied and the
                // quota untouched.
                if (status != 1) {
                    pkg.resultCode = status;
                    pkg.errorCode = errorCode;
                    return;
                }

                pkg.resultCode = status;
                json = json.optJSONObject("data");
                // With status 1 but no data object, only resultCode 1 is set and no event is
                // posted.
                if (json != null) {
                    int cloudVersion = json.optInt("list_ver");
                    int count = json.optInt("list_count");
                    json.optLong("availble_size");
                    json.optLong("max_size");
                    long maxSize = json.optLong("max_file_size");
                    long minTimeLen = json.optLong("min_time_len");
                    long maxTimeLen = json.optLong("max_time_len");
                    long usedSpace = json.optLong("used_size", -1L);
                    JSONObject type = json.optJSONObject("type_size");
                    // Defaults to 0 when user_type is absent, so typeLimit then falls back to the
                    // type_0 value.
                    int fileType = 0;
                    if (json.has("user_type")) {
                        fileType = json.optInt("user_type");
                        // A user with the SVIP role is treated as type 2 whatever the server sent,
                        // so the limit comes from type_2.
                        if (CommonEnvManager.isUnicomSvipRole()) {
                            fileType = 2;
                        }
                        pkg.quota.setFileCount(fileType);
                    }
                    if ((type != null) && (type.has("type_0"))) {
                        pkg.quota.setMinFileSize(type.optLong("type_0"));
                        pkg.quota.setTotalSpace(type.optLong("type_1"));
                        pkg.quota.setDailyLimit(type.optLong("type_2"));
                    }

                    // The type_size setters and this one must run before typeLimit and freeSpace
                    // below, which read them back.
                    pkg.quota.setDurationLimit(usedSpace);
                    pkg.quota.setVersion(cloudVersion);
                    pkg.quota.setSize(count);

                    // The chosen limit is stored with setMax, which freeSpace reads as its total.
                    long max2 = VersionProtocol.this.typeLimit(fileType, pkg.quota);
                    pkg.quota.setMax(max2);
                    // Free space is recomputed locally rather than taken from the server's
                    // availble_size.
                    long realAvail = VersionProtocol.this.freeSpace(pkg.quota);
                    pkg.quota.setAvail(realAvail);

                    // setUsedSpace receives the server's max_file_size value.
                    pkg.quota.setUsedSpace(maxSize);

                    pkg.quota.setMaxDuration(maxTimeLen);

                    pkg.quota.setMinDuration(minTimeLen);

                    EventBus.getDefault().post(new ListChangedEvent());
                    // When the list is empty but free space differs from the limit, a numeric
                    // report tagged with the user id is sent through ERM.
                    if ((count == 0) && (max2 != realAvail)) {
                        ERM.getInstance()
                                .report(11371446, String.valueOf(CommonEnvManager.getUserId()));
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
                // Any parse failure after the status check turns resultCode 1 back into 0.
                pkg.resultCode = 0;
            }
        }

        @Override
        public void onHeaderException(int statusCode, String message, int flag, Header[] headers) {
        }

        @Override
        public void onContentException(int statusCode, String message, int flag, byte[] content) {
        }
    }

    /**
     * resultCode is 1 on success, the server status when it is not 1, and 0 when parsing throws.
     */
    public static class VersionResult {

        public int resultCode;

        public int errorCode;

        public int responseTime;

        public CloudStorageInfo quota = new CloudStorageInfo();
    }
}

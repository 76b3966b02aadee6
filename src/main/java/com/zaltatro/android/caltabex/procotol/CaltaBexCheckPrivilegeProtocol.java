/*
 * Builds the request and its response with the same AES key and iv, so the reply is decrypted with
 * the pair that encrypted the body. The songs go out as hash and album_audio_id pairs with the
 * user id. checkPrivilege2 runs the exchange synchronously and returns a result whose fields stay
 * 0 unless a decrypted reply was parsed. Exceptions are reported through DebugLog and never thrown
 * to the caller.
 */
package com.zaltatro.android.caltabex.procotol;

import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONObject;

import crypto2.AesCrypto;

/**
 * Asks the cloud list whether the user may back up the given songs (listen.caltabex.check_privilege),
 * in the encrypted form of the other cloud-list requests. status 1 means the check went through;
 * a failed request or an unreadable reply leaves status 0.
 */
public class CaltaBexCheckPrivilegeProtocol {

    public static class PrivilegeResult2 {
        public int status;

        public int errorCode;
    }

    /**
     * The result starts as status 0, errorCode 0, so each failure path below leaves those zeros in
     * place.
     */
    public PrivilegeResult2 checkPrivilege2(List<KGMusicForUI> musics) {
        PrivilegeResult2 result = new PrivilegeResult2();
        CheckRequest request = new CheckRequest(musics);
        // The response takes the request's key and iv at construction, before any body is built,
        // so both sides use one pair.
        CheckResponse response = new CheckResponse(request.aesKey, request.aesIv);
        try {
            // A thrown exception is only reported, and parsing still runs below. The cast hands
            // the response to execute as a ResponsePackage.
            NetworkManager.getHttpClientFactory().execute(request, (ResponsePackage) response);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        // Runs even after a failed execute. With no decrypted text it returns at once and the
        // result keeps its zeros.
        response.getResponseData(result);
        return result;
    }

    private class CheckRequest extends EncryptedRequestProtocol {
        private final List<KGMusicForUI> musics;

        CheckRequest(List<KGMusicForUI> musics) {
            this.musics = musics;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            try {
                JSONArray array = new JSONArray();
                // A null list sends an empty "data" array. Two songs give
                // {"data":[{"hash":…,"album_audio_id":…},{…}],"userid":…}.
                if (musics != null) {
                    for (KGMusicForUI music : musics) {
                        JSONObject song = new JSONObject();
                        song.put("hash", music.getFileHash());
                        song.put("album_audio_id", music.getMixId());
                        array.put(song);
                    }
                }
                JSONObject json = new JSONObject();
                json.put("data", array);
                json.put("userid", CommonEnvManager.getUserId());
                // The whole JSON text is encrypted as UTF-8 with the key and iv the response will
                // decrypt with.
                byte[] bytes = AesCrypto.encryptString(json.toString(), "UTF-8", this.aesKey, this.aesIv);
                return new ByteArrayEntity(bytes);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            // Reached only after an exception while building or encrypting the body has been
            // reported.
            return null;
        }

        @Override
        public String getUrl() {
            // The endpoint comes from the realtime config under caltaBexCheckPrivilege.
            return ConfigManager2.getInstance().getString(CommonConfigKeys.caltaBexCheckPrivilege);
        }

        @Override
        public String getRequestModuleName() {
            return "CaltaBex";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }
    }

    private class CheckResponse extends ResponseDecryptProtocol<PrivilegeResult2> {
        private String responseText;

        CheckResponse(String aesKey, String aesIv) {
            super(aesKey, aesIv);
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public void setContext(byte[] content) {
            try {
                // If decryption throws, responseText stays null and getResponseData later leaves
                // the result untouched.
                this.responseText = decryptResponse(content);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        @Override
        public void getResponseData(PrivilegeResult2 result) {
            if (responseText == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(responseText);
                // optInt gives 0 for a missing or non-numeric field, so a reply without "status"
                // reads as 0.
                result.status = json.optInt("status");
                result.errorCode = json.optInt("error_code");
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }
}

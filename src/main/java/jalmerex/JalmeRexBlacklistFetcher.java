/*
 * Fetches the blacklist JSON from a server. fetchBlacklist builds a POST request whose JSON body
 * carries the app identifier, the requested type, the network type and the device model, and runs
 * it through NetworkManager together with a response object. It then reads the decoded text back
 * from that response. The response stores the raw body bytes and expects a JSON envelope with
 * status 1 and a Base64 "data" field, which it decrypts with AES/CBC using a key derived from the
 * MD5 of the same identifier. Execute errors are reported and give null, a bad envelope gives
 * null, and a decryption failure gives an empty string. Most methods begin with a SwordProxy check
 * that can supply the result instead.
 */
package jalmerex;

import android.text.TextUtils;
import android.util.Base64;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;
import java.util.Map;
import java.nio.charset.UnsupportedCharsetException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 大王卡黑名单拉取
 */
public class JalmeRexBlacklistFetcher {

    /**
     * 拉取黑名单
     */
    public static String fetchBlacklist(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(type, null, 479477265024044L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The identifier is used twice: as "mid" in the request and, hashed, as the decryption
        // key. Request and response must therefore be built from the same value.
        String identifier = SystemUtils.getAppIdentifier(AppState.getContext());
        BlacklistRequest request = new BlacklistRequest(identifier, type);
        BlacklistResponse response = new BlacklistResponse(identifier);
        try {
            // extractData runs right after execute returns and decodes whatever setContext stored
            // by then. An exception thrown out of execute is reported through ERM and yields null.
            NetworkManager.getInstance().execute(request, response);
            return BlacklistResponse.extractData(response);
        } catch (Exception e) {
            ERM.getInstance().report(11301442, e);
        }
        return null;
    }

    /**
     * 黑名单请求
     */
    private static class BlacklistRequest extends RequestBase {
        private String mid;
        private int type;
        /**
         * JSON text used both as the POST entity and as input to the signature; it stays null if
         * building it throws.
         */
        private String body;

        public BlacklistRequest(String identifier, int type) {
            mid = identifier;
            this.type = type;
            JSONObject jsonObject;
            // Any exception while building the JSON leaves body null, and that null then reaches
            // both ParamGenerator and getPostRequestEntity.
            try {
                jsonObject = new JSONObject();
                jsonObject.put("mid", mid);
                jsonObject.put("type", this.type);
                jsonObject.put("net_type", NetworkUtils.getNetworkType(AppState.getContext()));
                jsonObject.put("model", SystemUtils.getDeviceModel());
                body = jsonObject.toString();
            } catch (Exception e) {
            }
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult =
                        SwordProxy.proxy0Arg(this, 479524509664815L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            // A non-empty configured kcardProxySettingV2 value wins; an empty or missing one falls
            // back to a fixed default endpoint.
            String url = ConfigManager2.getInstance().getConfig(CommonConfigKeys.kcardProxySettingV2);
            return TextUtils.isEmpty(url) ? "http://kcardservice.example/v2/proxy/setting" : url;
        }

        @Override
        public String getGetRequestParams() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult =
                        SwordProxy.proxy0Arg(this, 479515919730221L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }

            // A new Hashtable is built on each call, so parameters never accumulate across calls.
            // It holds only the signature map that ParamGenerator builds from mid and the body.
            mParams = new Hashtable<String, Object>();
            Map<String, String> signature = ParamGenerator.getInstance().newBuilder().add("mid", mid).buildWithBody(body);
            mParams.putAll(signature);
            return super.getGetRequestParams();
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult =
                        SwordProxy.proxy0Arg(this, 479520214697518L);
                if (swordProxyResult.isSupported) {
                    return (HttpEntity) swordProxyResult.result;
                }
            }
            // Sends body as UTF-8 with content type application/json. An
            // UnsupportedCharsetException is swallowed and leaves the returned entity null.
            StringEntity entity = null;
            try {
                entity = new StringEntity(body, "UTF-8");
                entity.setContentType("application/json");
            } catch (UnsupportedCharsetException e) {
            }
            return entity;
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult =
                        SwordProxy.proxy0Arg(this, 479528804632616L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            return "POST";
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult =
                        SwordProxy.proxy0Arg(this, 479533099599913L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            return "JalmeRex";
        }
    }

    private static class BlacklistResponse implements ResponsePackage<Object> {
        /**
         * Set only by setContext. If no body ever arrives, it stays null and parseResponse returns
         * null.
         */
        private String rawResponse;
        /**
         * Md5Hasher.hash of the identifier; its bytes serve as both the AES key and the IV in
         * decryptAes.
         */
        private String key;

        public BlacklistResponse(String identifier) {
            key = Md5Hasher.hash(identifier);
        }

        static String extractData(BlacklistResponse response) {
            return response.parseResponse();
        }

        @Override
        public void setContext(byte[] value) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy1Arg(value, this, 479537394567210L).isSupported) {
                return;
            }
            // Decodes the whole body as UTF-8, replacing any earlier value.
            rawResponse = new String(value, Charset.forName("UTF-8"));
        }

        /**
         * Stores nothing; the result is taken from rawResponse instead.
         */
        @Override
        public void getResponseData(Object responseObj) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy1Arg(responseObj, this, 479541689534507L).isSupported) {
                return;
            }
            // do nothing
        }

        /**
         * Stores nothing. A failed request whose body never reaches setContext ends with
         * parseResponse returning null.
         */
        @Override
        public void onHeaderException(
                int statusCode, String message, int index, Header[] headers) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy4Arg(
                    statusCode,
                    message,
                    index,
                    headers,
                    this, 479550279469101L).isSupported) {
                return;
            }
            // do nothing
        }

        /**
         * Stores nothing, like onHeaderException, so content errors surface only as a null result.
         */
        @Override
        public void onContentException(
                int statusCode, String message, int index, byte[] value) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy4Arg(
                    statusCode,
                    message,
                    index,
                    value,
                    this, 479554574436398L).isSupported) {
                return;
            }
            // do nothing
        }

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult =
                        SwordProxy.proxy0Arg(this, 479545984501804L);
                if (swordProxyResult.isSupported) {
                    return (ResponseType) swordProxyResult.result;
                }
            }
            // RAW matches setContext, which takes the body as undecoded bytes.
            return ResponseType.RAW;
        }

        /**
         * 返回数据是一个加密的json数据包
         */
        private String parseResponse() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult =
                        SwordProxy.proxy0Arg(this, 479558869403695L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            try {
                // Envelope rule: status must be exactly 1, and a missing status reads as 0 and
                // returns null. "data" is Base64 text of the ciphertext. Any exception along the
                // way is reported and gives null, including a null rawResponse or invalid Base64.
                JSONObject jsonObj = new JSONObject(rawResponse);
                if (jsonObj.optInt("status") != 1) {
                    return null;
                }

                byte[] encryptedStr = Base64.decode(jsonObj.optString("data"), Base64.DEFAULT);
                String decrypted = decryptAes(encryptedStr);

                return decrypted;
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            return null;
        }

        private String decryptAes(byte[] encryptedStringBytes) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult =
                        SwordProxy.proxy1Arg(encryptedStringBytes, this, 479563164371496L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            try {
                // getBytes uses the platform default charset. The same array is the AES key and,
                // through its first 16 bytes, the CBC IV. Its length must be a valid AES key size
                // or init throws InvalidKeyException. If it is shorter than 16, IvParameterSpec
                // throws IllegalArgumentException, which is not caught here but in parseResponse.
                byte[] bytes = key.getBytes();
                SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");

                Cipher cipher = null;

                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                IvParameterSpec iv = new IvParameterSpec(bytes, 0, 16);
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);

                // doFinal removes the PKCS5 padding, and the plaintext is decoded with the default
                // charset.
                byte[] decryptedStringBytes = cipher.doFinal(encryptedStringBytes);
                return new String(decryptedStringBytes);
            } catch (NoSuchAlgorithmException e) {
                DebugLog.reportException(e);
            } catch (InvalidKeyException e) {
                DebugLog.reportException(e);
            } catch (NoSuchPaddingException e) {
                DebugLog.reportException(e);
            } catch (BadPaddingException e) {
                DebugLog.reportException(e);
            } catch (IllegalBlockSizeException e) {
                DebugLog.reportException(e);
            } catch (InvalidAlgorithmParameterException e) {
                DebugLog.reportException(e);
            }

            // Reached only after a caught cryptographic exception. The empty result passes through
            // parseResponse, and requestIfDue treats it as nothing fetched.
            return "";
        }
    }
}

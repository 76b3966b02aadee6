/*
 * Fetches an image captcha from the server and turns the reply into a CaptchaResult.
 * getCaptchaByType builds GET parameters, sends a CaptchaRequest through NetworkManager, then has
 * CaptchaResponse parse the reply text into the result. CaptchaResponse.onRecord stores the
 * network record in the outer callback field, and getCaptchaByType copies that field into the
 * result, so both objects share it on one CaptchaProtocol instance. Every method first checks
 * SwordSwitches.switches1; when SwordProxy marks the call as supported, the method returns the
 * proxy's result instead of running its own body.
 */
package com.zaltatro.common.useraccount.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import app.realtime.ConfigManager2;

import com.zaltatro.android.common.protocol.TextResponseProtocol;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

import netapm.NetApmData;

public class CaptchaProtocol {
    
    /**图片验证码返回*/
    public class CaptchaResult {
        /**
         * Status read from the JSON reply. It stays 0 when the reply text is empty, and a status
         * of 0 stops parsing, which leaves hasCaptcha false and the other fields unset.
         */
        public int status;
        /**是否有验证码*/
        public boolean hasCaptcha = false;
        /**验证码*/
        public String verifyKey;
        public Bitmap image;
        /**
         * Filled from data.url. A non-empty url alone is enough to set hasCaptcha.
         */
        public String url;

        /**
         * The network record copied from CaptchaProtocol.callback after the request.
         */
        public NetApmData callback;
    }
    
    /**
     * 获取验证码信息
     */
    public CaptchaResult getCaptcha(Context mContext,String key) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult localGe = SwordProxy.proxy2Arg(mContext, key,
                            this, 36872294785544L);
            if (localGe.isSupported) {
                return (CaptchaResult)localGe.result;
            }
        }
        // Same request with code type 0.
        return getCaptchaByType(mContext,key,0);
    }

    public CaptchaResult getCaptchaByType(Context mContext,String key,int codeType) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult localGe = SwordProxy.proxy3Arg(mContext, key,
                            Integer.valueOf(codeType),
                            this, 36876589752841L);
            if (localGe.isSupported) {
                return (CaptchaResult)localGe.result;
            }
        }
        final CaptchaResult result = new CaptchaResult();
        final Hashtable<String, Object> params = new Hashtable<String, Object>();
        String appId = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
        String clientVer = String.valueOf(SystemUtils.getVersionCode(mContext));
        params.put("appid", appId);
        // Seconds, not milliseconds: integer division turns 5999 ms into 5.
        params.put("clienttime", System.currentTimeMillis() / 1000);
        params.put("clientver", clientVer);
        params.put("type", key);
        params.put("codetype", codeType);
        params.put("client_type",4);

        final CaptchaRequest request = new CaptchaRequest();
        request.setParams(params);

        CaptchaResponse response = new CaptchaResponse();

        // A failed request is only reported. Parsing still runs on whatever text the response
        // holds, so the caller always gets a result object.
        try {
            NetworkManager.getInstance().request(request, (ResponsePackage) response);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        response.getResponseData(result);
        // Copies whatever onRecord last stored in the shared outer field.
        result.callback = callback;
        return result;
    }
    
    /**
     * Tells NetworkManager to make a GET to module "imagecode", with the address taken from the
     * imgCodeExUrlV2 config key.
     */
    class CaptchaRequest extends ConfigKeyPackage {
        
        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localGe = SwordProxy.proxy0Arg(this,
                                        37220187141641L);
                if (localGe.isSupported) {
                    return (String)localGe.result;
                }
            }
            return "imagecode";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localGe = SwordProxy.proxy0Arg(this,
                                        37215892174344L);
                if (localGe.isSupported) {
                    return (String)localGe.result;
                }
            }
            return "GET";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localGe = SwordProxy.proxy0Arg(this,
                                        37211597206543L);
                if (localGe.isSupported) {
                    return (HttpEntity)localGe.result;
                }
            }
            // There is no body because the request is a GET; the values go in through setParams.
            return null;
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localGe = SwordProxy.proxy0Arg(this,
                                        37224482108938L);
                if (localGe.isSupported) {
                    return (ConfigKey)localGe.result;
                }
            }
            return CommonConfigKeys.imgCodeExUrlV2;
        }
    }
    
    /**
     * Parses the JSON reply text into the CaptchaResult that the caller passes in, and hands the
     * network record to the outer class.
     */
    class CaptchaResponse extends TextResponseProtocol<CaptchaResult> {

        @Override
        public void getResponseData(CaptchaResult result) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localGe = SwordProxy.proxy1Arg(result,
                                this, 36146445301263L);
                if (localGe.isSupported) {
                    return;
                }
            }
            // With no text, the result keeps its defaults: status 0 and hasCaptcha false.
            if (TextUtils.isEmpty(responseText2)) {
                return;
            }
            try {
                JSONObject jsonObj = new JSONObject(responseText2);
                result.status = jsonObj.optInt("status");
                if (result.status == 0) {
                    return;
                }
                JSONObject data = jsonObj.optJSONObject("data");
                if (data == null) {
                    return;
                }
                boolean hasImage = false;
                // verifyKey and url are set before the image is decoded. A Base64 error thrown
                // further down is caught, so these two fields can be filled while hasCaptcha stays
                // false.
                result.verifyKey = data.optString("verifykey");
                String base64 = data.optString("verifycode");//base64图片编码
                result.url = data.optString("url");
                if (!TextUtils.isEmpty(base64)) {

                    // If the bytes are not a decodable image, decodeStream gives null, image stays
                    // null and the image check below fails.
                    byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
                    if (bitmapArray != null && bitmapArray.length > 0) {
                        result.image = BitmapFactory.decodeStream(new ByteArrayInputStream(bitmapArray));
                    }
                }
                // Both parts must be present. For example, verifykey "k" with a decodable
                // verifycode sets hasImage, but "k" with no verifycode does not.
                if (!TextUtils.isEmpty(result.verifyKey) && result.image != null) {
                    //双验
                    hasImage = true;
                }

                // Either form is enough. With status 1, a url and no verifycode, hasCaptcha is
                // true while image stays null.
                if (!TextUtils.isEmpty(result.url) || hasImage) {
                    result.hasCaptcha = true;
                }
                
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        @Override
        public void onRecord(NetApmData data) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localGe = SwordProxy.proxy1Arg(data,
                                this, 36142150333966L);
                if (localGe.isSupported) {
                    return;
                }
            }
            // Stores the record on the enclosing instance so that getCaptchaByType can attach it
            // to the result.
            CaptchaProtocol.this.callback = data;
        }
    }

    /**
     * Shared between CaptchaResponse.onRecord, which writes it, and getCaptchaByType, which reads
     * it.
     */
    public NetApmData callback;
}

/*
 * Base for requests whose parameters carry a signature. Construction picks a six-character random
 * key, derives an AES key and iv from it, and takes the current login info. When
 * getGetRequestParams runs, addCommonParams fills the inherited mParams with client fields, a
 * subclass's extras and, for location URLs, the cached area and time, then adds an MD5 signature
 * over the sorted params and the POST body. Each method besides the constructors first tries
 * SwordProxy when SwordSwitches.switches4 is non-null and returns its result when marked
 * supported.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.StringUtil;
import app.context2.AppState;
import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public abstract class SignedRequest extends RequestBase {
    /**
     * 接口签名随机串
     */
    public String randomKey = "";

    /**
     * Set only when getRandomKey generates a key, so both stay null if randomKey is given a
     * non-empty value from outside before that happens.
     */
    public String aesKey = null;
    public String aesIv = null;

    private int retryCount = 0;

    /**
     * 是否加密
     */
    public boolean encrypted = true;

    private ConfigKey[] configKeys = PlaylistConfigSwitch.getConfigKeys();

    private ThirdAuthInfo loginInfo;

    /**
     * Field initializers run first, so randomKey is already "" here and getRandomKey generates a
     * fresh key and AES pair for each instance.
     */
    public SignedRequest() {
        randomKey = getRandomKey();
        loginInfo = CommonEnvManager.getLoginInfo();
    }

    private static class NameValueHeader implements Header {
        private String name;
        private String value;

        public NameValueHeader(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public HeaderElement[] getElements() throws ParseException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 321993698371105L);
                if (result.isSupported) {
                    return (HeaderElement[]) result.result;
                }

            }
            return null;
        }

        @Override
        public String getName() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 321997993338402L);
                if (result.isSupported) {
                    return (String) result.result;
                }

            }
            return name;
        }

        @Override
        public String getValue() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 322002288305699L);
                if (result.isSupported) {
                    return (String) result.result;
                }

            }
            return value;
        }
    }

    /**
     * Digests the default key, then name=value pairs in sorted name order with no separator, then
     * the body, then the key again. Names sort by String.compareTo, so uppercase names come before
     * lowercase ones. With key K, params {b=2, a=1} and body "{}", the input is "Ka=1b=2{}K".
     * Hashtable holds no null values, so every get returns a value; a null bodyString appends the
     * text "null".
     */
    public static String computeSignature(Hashtable<String, Object> params, String bodyString) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(params, bodyString, null, 322393130335270L);
            if (result.isSupported) {
                return (String) result.result;
            }

        }

        // A Hashtable's key order is undefined, so the names are copied and sorted to make the
        // digest independent of insertion order.
        Set<String> keySet = params.keySet();
        List<String> paramNameList = new ArrayList<String>();
        Iterator<String> it = keySet.iterator();
        while (it.hasNext()) {
            paramNameList.add(it.next());
        }
        Collections.sort(paramNameList);

        String SIGN_KEY = SystemUtils.getDefaultKey();
        StringBuilder digestBuilder = new StringBuilder();
        digestBuilder.append(SIGN_KEY);

        for (int i = 0; i < paramNameList.size(); i++) {
            digestBuilder.append(paramNameList.get(i)).append("=").append(params.get(paramNameList.get(i)));
        }
        digestBuilder.append(bodyString).append(SIGN_KEY);

        return Md5Hasher.hash(digestBuilder.toString());
    }

    /**
     子类可在这个方法中加入额外参数
     */
    public void fillExtraParams(Hashtable<String, Object> params) {
        // addCommonParams calls this after the client fields and before the location params and
        // the signature, so anything added here is signed and may also replace a common entry such
        // as clienttime.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 322367360531488L);
            if (result.isSupported) {
                return;
            }
        }
    }


    public String getAesIv() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 322384540400676L);
            if (result.isSupported) {
                return (String) result.result;
            }

        }
        return aesIv;
    }

    public String getAesKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 322380245433379L);
            if (result.isSupported) {
                return (String) result.result;
            }

        }
        return aesKey;
    }


    /**
     * Runs addCommonParams on every call, so each build refreshes clienttime and recomputes the
     * signature before delegating to the base class.
     */
    @Override
    public String getGetRequestParams() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 322363065563687L);
            if (result.isSupported) {
                return (String) result.result;
            }

        }
        addCommonParams();
        return super.getGetRequestParams();
    }

    @Override
    public Header[] getHttpHeaders() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 322388835367973L);
            if (result.isSupported) {
                return (Header[]) result.result;
            }

        }
        ArrayList<Header> headerList = new ArrayList<Header>();
        headerList.add(new NameValueHeader("Content-Type", "application/json;charset=utf-8"));
        return headerList.toArray(new Header[headerList.size()]);
    }

    /**
     * Generates only while randomKey is empty, so later calls return the same key and leave aesKey
     * and aesIv unchanged.
     */
    public String getRandomKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 322375950466082L);
            if (result.isSupported) {
                return (String) result.result;
            }

        }
        if (TextUtils.isEmpty(randomKey)) {
            char[] temp = new char[6];
            char[] intArr = {
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
                    'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
                    't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F', 'G',
                    'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
                    'V', 'W', 'X', 'Y', 'Z'};
            // nextInt(62) yields 0 to 61, exactly the indexes of the 62-character alphabet, so
            // each of the six characters is uniform over it, giving 62^6 = 56,800,235,584 possible
            // keys.
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < temp.length; i++) {
                temp[i] = intArr[random.nextInt(62)];
            }
            String randomStr = new String(temp);

            randomKey = randomStr;

            // AES key and IV are the two halves of the random string's MD5
            aesKey = new Md5Hasher().md5(randomKey).substring(0, 16);
            // substring(16, 32) needs the MD5 string to be at least 32 characters long, or it
            // throws StringIndexOutOfBoundsException.
            aesIv = new Md5Hasher().md5(randomKey).substring(16, 32);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("getRandomAesStr", "generated");
            }
        }
        return randomKey;
    }

    /**
     * Adds last_area and last_time only for URLs that isLocationUrl accepts, and only when both
     * cached values pass the same test restoreLocationCache applies before storing them; once that
     * method has cleared the slots, nothing is sent.
     */
    public void addLocationParams(Hashtable<String, Object> params) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 322371655498785L);
            if (result.isSupported) {
                return;
            }

        }
        if (isLocationUrl(getUrl())) {
            String lastCityCode = GlobalVariableAccess.getInstance().getStringOrDefault(141, "");
            long lastCityTime = GlobalVariableAccess.getInstance().getLong(142, 0);
            if (!TextUtils.isEmpty(lastCityCode) && lastCityTime > 0) {
                params.put("last_area", lastCityCode);
                params.put("last_time", lastCityTime);
            }
        }
    }

    /**
     * The signature is added last so it covers every entry already in mParams, including the
     * subclass extras and location params added just before it.
     */
    public void addCommonParams() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 322358770596390L);
            if (result.isSupported) {
                return;
            }

        }
        long appid = SystemUtils.getConfiguredTimeout();
        int clientver = StringUtil.getVersionCode(AppState.getContext());
        String mid = SystemUtils.getAppIdentifier(AppState.getContext());
        // Seconds since the epoch, cast to int; the cast keeps the true value while that count
        // stays at or below 2147483647.
        int clienttime = (int) (System.currentTimeMillis() / 1000);

        // mParams is created only when absent, so entries it already holds are kept and any with
        // the same name are replaced by the puts below.
        if (mParams == null)
            this.mParams = new Hashtable<String, Object>();
        mParams.put("appid", appid);
        mParams.put("clientver", clientver);
        mParams.put("mid", mid);
        mParams.put("clienttime", clienttime);
        mParams.put("dfid", CommonSettingPrefs.getInstance().getDfid());

        randomKey = getRandomKey();
        String postBody = "";

        // The POST body is read as UTF-8 text and signed as well; if reading fails, the error is
        // reported and the signature is computed over an empty body.
        HttpEntity postEntity = getPostRequestEntity();
        if (postEntity != null) {
            try {
                postBody = EntityUtils.toString(postEntity, "utf-8");
            } catch (IOException e) {
                DebugLog.reportException(e);
            }
        }

        fillExtraParams(this.mParams);
        addLocationParams(this.mParams);
        // Replaces the dfid put earlier, so the signed value is the one from getCurrentDfid.
        mParams.put("dfid", CommonSettingPrefs.getInstance().getCurrentDfid());
        mParams.put("signature", computeSignature(this.mParams, postBody));
    }

    /**
     * Exact string match against seven configured URLs, checked in order and stopping at the first
     * match; a URL with extra query text or a different case does not match, and a null url
     * matches none of them.
     */
    public boolean isLocationUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 322397425302567L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }

        }
        return ConfigManager2.getInstance().getConfig(KGConfigKeys.LOCATION_REQUEST_URL).equals(url) || ConfigManager2.getInstance().getConfig(CommonConfigKeys.AREA_PLAYLIST_URL).equals(url) ||
                ConfigManager2.getInstance().getConfig(CommonConfigKeys.AREA_SONG_URL).equals(url) ||
                ConfigManager2.getInstance().getConfig(CommonConfigKeys.AREA_ALBUM_URL).equals(url) ||
                ConfigManager2.getInstance().getConfig(CommonConfigKeys.AREA_SINGER_URL).equals(url) ||
                ConfigManager2.getInstance().getConfig(CommonConfigKeys.AREA_RANK_URL).equals(url) ||
                ConfigManager2.getInstance().getConfig(CommonConfigKeys.AREA_RECOMMEND_URL).equals(url);
    }
}

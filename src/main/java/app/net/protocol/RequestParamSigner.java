/*
 * Builds the common query fields for a request, signs them together with the request body, and
 * URL-encodes the result. buildSignedParams and buildCommonParams fill the passed map in place.
 * Each computes the signature over the raw parameter string followed by the body text, and only
 * then encodes every value. The other builders turn a field map into a sorted form body, render it
 * to text and pass it to buildCommonParams. buildStringEntity renders a table as a sorted,
 * form-encoded string entity.
 */
package app.net.protocol;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.account3.StringUtil;
import app.context2.AppState;
import com.zaltatro.android.priribex.DfidHelper;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import okio.Okio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.apache.http.entity.StringEntity;

import com.zaltatro.common.utils.DeviceUtils;

public class RequestParamSigner {

    /**
     * Mutates and returns queryParams. Both uuid and kfd come from getSecondaryEncryptedId, so
     * they follow the type 2 rules. bodyParams is logged and turned into the form body that is
     * appended to the sign string.
     */
    public static Map<String, Object> buildSignedParams(String apiPath, boolean useSecondaryId,
            @NonNull Map<String, Object> queryParams, Map<String, Object> bodyParams) {
        Context context = AppState.getContext();

        // 设备和应用标识
        queryParams.put("dfid", CommonSettingPrefs.getInstance().getDfid());
        queryParams.put("appid", Long.toString(SystemUtils.getConfiguredTimeout()));
        queryParams.put("mid", SystemUtils.getAppIdentifier(context));
        queryParams.put("uuid", EncryptPathUtils.getSecondaryEncryptedId(apiPath));

        // 版本和时间
        queryParams.put("clientver", String.valueOf(StringUtil.getVersionCode(context)));
        // Seconds by integer division, e.g. 12345 ms gives "12".
        queryParams.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000));

        // 系统信息
        queryParams.put("sysVersion", String.valueOf(Build.VERSION.SDK_INT));
        queryParams.put("kfd", EncryptPathUtils.getSecondaryEncryptedId(apiPath));
        EncryptPathUtils.logEncryptParams(queryParams, apiPath);
        EncryptPathUtils.logEncryptParams(bodyParams, apiPath);
        DfidHelper.attachDfid(apiPath,queryParams);
        // The parameter string is taken after every field is in the map, including anything
        // attachDfid added. The signature is put in afterwards, so it is not part of its own
        // input.
        String paramsString = ParamGenerator.buildParamString(queryParams);
        RequestBody body = buildFormBody(bodyParams, apiPath);

        StringBuilder signBuilder = new StringBuilder(paramsString);
        // If writing the body fails, the exception is only printed and the signature covers the
        // parameter string alone.
        if (body != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            BufferedSink sink = Okio.buffer(Okio.sink(bos));
            try {
                body.writeTo(sink);
                sink.flush();
                // ByteArrayOutputStream.toString decodes the bytes with the platform default
                // charset.
                signBuilder.append(bos.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                DeviceUtils.closeQuietly(sink);
                DeviceUtils.closeQuietly(bos);
            }
        }

        // 签名 = 查询参数串 + 请求体
        String signature = ParamGenerator.getSign(signBuilder.toString());
        queryParams.put("signature", signature);
        // Encoding runs after signing, so the signature is computed over raw values and is then
        // encoded like every other value.
        urlEncodeAllValues(queryParams);

        return queryParams;
    }

    /**
     * Same flow as buildSignedParams, but without sysVersion, kfd or dfid attachment, and with the
     * body given as text. A null body signs as "". A null request gives an empty path, which never
     * encrypts, so uuid is the plain value.
     */
    public static Map<String, Object> buildCommonParams(@NonNull Map<String, Object> queryParams, String body, RequestPackage request) {
        body = body == null ? "" : body;
        String apiPath = request != null ? request.getUrl() : "";
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("torahlogh", "configCommonUrlPara --- bodyStr:" + body);
        }
        Context context = AppState.getContext();

        queryParams.put("dfid", CommonSettingPrefs.getInstance().getDfid());
        queryParams.put("appid", Long.toString(SystemUtils.getConfiguredTimeout()));
        queryParams.put("mid", SystemUtils.getAppIdentifier(context));
        queryParams.put("uuid", EncryptPathUtils.getSecondaryEncryptedId(apiPath));

        // 版本和时间
        queryParams.put("clientver", String.valueOf(StringUtil.getVersionCode(context)));
        queryParams.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000));
        EncryptPathUtils.logEncryptParams(queryParams, apiPath);
        String paramsString = ParamGenerator.buildParamString(queryParams);
        StringBuilder signBuilder = new StringBuilder(paramsString);
        signBuilder.append(body);

        // 签名 = 查询参数串 + 请求体
        String signature = ParamGenerator.getSign(signBuilder.toString());
        queryParams.put("signature", signature);
        urlEncodeAllValues(queryParams);

        return queryParams;
    }

    /**
     * fieldsParams becomes the form body. The returned map is a fresh HashMap that holds only the
     * common fields and the signature.
     */
    public static Map<String, Object> buildParams(@NonNull Map<String, Object> fieldsParams, RequestPackage request) {
        return buildParamsWithBody(new HashMap<>(), fieldsParams, request);
    }

    /**
     * Both table builders do the same thing. Copying into a Hashtable works because
     * urlEncodeAllValues has already turned every value into a non-null String.
     */
    public static Hashtable<String, Object> buildSignedHashtable(@NonNull Map<String, Object> queryParams, RequestPackage request) {
        return new Hashtable<>(buildParams(queryParams, request));
    }

    public static Hashtable<String, Object> buildHashtable(@NonNull Map<String, Object> sortedParams, RequestPackage request) {
        return new Hashtable<>(buildParams(sortedParams, request));
    }

    public static Map<String, Object> buildParamsWithBody(@Nonnull Map<String, Object> result,
            @Nonnull Map<String, Object> fieldsParams, RequestPackage request) {
        String apiPath = request != null ? request.getUrl() : "";
        String body = "";
        // The body text is the sorted, form-encoded fields, e.g. {b=2, a=1} gives "a=1&b=2", and
        // buildCommonParams signs it.
        RequestBody requestBody = buildFormBody(fieldsParams, apiPath);
        if (requestBody != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            BufferedSink sink = Okio.buffer(Okio.sink(bos));
            try {
                requestBody.writeTo(sink);
                sink.flush();
                body = bos.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                DeviceUtils.closeQuietly(sink);
                DeviceUtils.closeQuietly(bos);
            }
        }
        return buildCommonParams(result, body, request);
    }

    /**
     * URL 编码，空格编码为 %20；编码失败时返回空串
     */
    private static String urlEncodeValue(String value) {
        // URLEncoder writes a space as "+", which is then replaced by "%20". A literal plus was
        // already "%2B" and is unaffected, so "a+b c" gives "a%2Bb%20c".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String encodedValue = "";
        try {
            String encoded = URLEncoder.encode(value, "utf-8");
            encodedValue = encoded.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedValue;
    }

    private static void urlEncodeAllValues(Map<String, Object> queryParams) {
        for (Map.Entry<String, Object> entry : queryParams.entrySet()) {
            Object value = entry.getValue();
            // Null values become "", so every value ends up as a String. setValue during entrySet
            // iteration updates the map in place.
            String valueStr = value == null ? "" : value.toString();
            entry.setValue(urlEncodeValue(valueStr));
        }
    }

    private static final String buildQueryString(Hashtable<String, Object> params) {
        // Keys are sorted, both key and value are encoded, and pairs are joined by "&", so {b=1,
        // a="x y"} gives "a=x%20y&b=1".
        ArrayList<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size(); ++i) {
            String key = keys.get(i);
            Object value = params.get(key) == null ? "" : params.get(key);
            String encodedKey = urlEncodeValue(key);
            String encodedValue = urlEncodeValue(value.toString());
            builder.append(encodedKey).append("=").append(encodedValue);
            if (i != keys.size() - 1) {
                builder.append("&");
            }
        }
        return builder.toString();
    }

    private static RequestBody buildFormBody(Map<String, Object> params, String apiPath) {
        EncryptPathUtils.logEncryptParams(params, apiPath);
        // Keys are sorted so the body text is stable. A null value appended to "" is sent as the
        // text "null".
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        for (String key : keys) {
            String value = "";
            value += params.get(key);
            bodyBuilder.add(key, value);
        }
        return bodyBuilder.build();
    }

    public static StringEntity buildStringEntity(Hashtable<String, Object> params) {
        // A null or empty table gives null rather than an empty entity.
        if (params == null || params.size() == 0) {
            return null;
        }
        try {
            StringEntity entity = new StringEntity(buildQueryString(params));
            entity.setContentType("application/x-www-form-urlencoded");
            return entity;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Runs one HTTP request described by a subclass's abstract getters and turns the reply into a T.
 * execute2 builds a Retrofit service for each call, merges device headers, picks POST, encoded GET
 * or raw GET, and runs the call synchronously. It reports APM data through setLastResult and the
 * final URL through setRequestUrl. A successful body is returned as a String or parsed with Gson;
 * failures reach onError, and the method returns null.
 */
package com.zaltatro.framework.jaltavo.protocol;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.player.kugouplayer.NativeParams;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpForkExt;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.SchemeCheckCallBack;

import netapm.NetApmData;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.SchemeCheckManager;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public abstract class AbsJaltaVoProtocol<T> {

	/**
	 * Treats both request and response bodies as plain strings, and can send encrypted replies
	 * through the scheme-check callback.
	 */
	private static class SchemeConverterFactory extends Converter.Factory {

		private boolean encrypted;

		/**
		 * Raw body text, captured only on the encrypted path; a new factory is made per execute2
		 * call, so no value carries over between calls.
		 */
		private String decryptedBody;

		public SchemeConverterFactory(boolean encrypted) {
			this.encrypted = encrypted;
		}

		public String getDecryptedBody() {
			return decryptedBody;
		}

		@Override
		public Converter<String, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
			return new Converter<String, RequestBody>() {
				@Override
				public RequestBody convert(@NonNull String value) {
					return RequestBody.create(MediaType.get("application/json; charset=UTF-8"), value);
				}
			};
		}

		@Override
		public Converter<ResponseBody, String> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
			return new Converter<ResponseBody, String>() {
				@Override
				public String convert(@NonNull ResponseBody value) throws IOException {
					// The JSON scheme is read from the response body through the OkHttp fork
					// extension; an empty value selects the plain path.
					String jsonScheme = OkHttpForkExt.getJsonScheme(value);
					if (encrypted && !TextUtils.isEmpty(jsonScheme)) {
						// The scheme is cleared before value.string() reads the body.
						OkHttpForkExt.setJsonScheme(value, null);
						decryptedBody = value.string();
						SchemeCheckCallBack callBack = SchemeCheckManager.getInstance().getCallBack();
						if (callBack != null) {
							// When a callback is registered, its result replaces the body text
							// Retrofit returns.
							return callBack.onCheck(decryptedBody, jsonScheme);
						}
						return decryptedBody;
					} else {
						return value.string();
					}
				}
			};
		}
	}

	/**
	 * Every method takes a full URL from the builder's base URL plus the given header and query
	 * maps and returns the body as a String through the converter above.
	 */
	interface IService {
		@POST
		Call<String> getServicePost(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params, @Body RequestBody body);

		@GET
		Call<String> getServiceGet(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

		/**
		 * encoded = true sends query values as given, without further percent-encoding.
		 */
		@GET
		Call<String> getServiceGetNoEncoded(@HeaderMap Map<String, String> headers, @QueryMap(encoded = true) Map<String, String> params);
	}

	/**
	 * 解析错误信息
	 *
	 * @return NetApmData
	 */
	private static NetApmData createErrorResult() {
		// Fixed error type and code used when the reply body cannot be parsed as JSON.
		NetApmData result = new NetApmData();
		result.setErrorType("E5");
		result.setErrorCode("100074");
		return result;
	}

	/**
	 * Starts false; execute2 only ever sets it true and never resets it.
	 */
	protected boolean success = false;
	private NetApmData lastResult;

	/**
	 * If reading the native parameters throws, the exception is reported and both headers are
	 * still sent with empty strings.
	 */
	public static Map<String, String> getDeviceHeaders() {
		String mid = "";
		String clientTimeMs = "";
		try {
			CommonSettingPrefs instance = CommonSettingPrefs.getInstance();
			mid = NativeParams.getMachineIdCode(instance);
			clientTimeMs = NativeParams.getTimeStamp(instance);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		Map<String, String> headers = new HashMap<>();
		headers.put("KG-DEVID", mid);
		headers.put("KG-CLIENTTIMEMS", clientTimeMs);
		return headers;
	}

	protected abstract boolean isSignRequired();

	protected abstract Map<String, String> getHeaders();

	protected abstract Map<String, String> getParams();

	protected abstract String getUrl();

	protected abstract String[] getBackupUrls();

	protected abstract RequestBody getBody();

	protected abstract String getMethod();

	protected abstract Class<T> getResponseClass();

	protected abstract boolean isEncodeQuery();

	protected abstract boolean isDeviceInfoRequired();

	protected abstract boolean isEncrypted();

	protected abstract boolean isCacheEnabled();

	protected abstract void setLastResult(NetApmData lastResult);

	protected abstract void setRequestUrl(String url);

	public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    /**
     * Returns null when the response is unsuccessful or when anything throws, including Gson parse
     * errors.
     */
    public T execute2() {
		try {
			SchemeConverterFactory converterFactory = new SchemeConverterFactory(isEncrypted());
			// A new Retrofit instance is built on every call, named by the builder's url (a
			// service name such as "User") and sent to its backup URLs. No usable URL makes
			// build() throw, which lands in the catch below and returns null.
			IService iService = new MultiUrlRetrofitBuilder()
					.name(getUrl())
					.addConverterFactory(converterFactory)
					.baseUrls(getBackupUrls())
					.cacheEnabled(isCacheEnabled())
					.useSecondaryClient(isSignRequired())
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
					.applyDefaults()
					.build()
					.create(IService.class);
			// getHeaders() must return a mutable map, because device headers are added to it in
			// place.
			Map<String, String> headers = getHeaders();
			if (isDeviceInfoRequired()) {
				headers.putAll(getDeviceHeaders());
			}
			Call<String> call;
			// The method match is case-sensitive: anything other than "POST" is sent as GET, and
			// isEncodeQuery picks the encoding.
			if ("POST".equals(getMethod())) {
				call = iService.getServicePost(headers, getParams(), getBody());
			} else if (isEncodeQuery()) {
				call = iService.getServiceGet(headers, getParams());
			} else {
				call = iService.getServiceGetNoEncoded(headers, getParams());
			}
			Response<String> response = call.execute();
			lastResult = Utils.buildApmDataFromResponse(response);
			// APM data is published before the body is parsed, so a later JSON error overwrites it
			// with the error result.
			setLastResult(lastResult);
			try {
				setRequestUrl(response.raw().request().url().toString());
			} catch (Exception e) {
				// If the final URL cannot be read, the first backup URL is reported instead, when
				// one exists.
				if (getBackupUrls() != null) {
					if (getBackupUrls().length > 0) {
						setRequestUrl(getBackupUrls()[0]);
					}
				}
			}
			if (response.isSuccessful()) {
				setSuccess(true);
				// This is null unless the encrypted path ran in the converter.
				setResponseData(converterFactory.getDecryptedBody());
				if (getResponseClass() == String.class) {
					// Unchecked cast; it holds only because the response class is String.
					return (T) response.body();
				} else {
					// Gson returns null for a null body, and a malformed body throws
					// JsonSyntaxException, which the catch below handles.
					return new Gson().fromJson(response.body(), getResponseClass());
				}
			}
		} catch (Throwable e) {
			// JSON errors get the fixed parse-error result; every other Throwable is turned into
			// APM data by Utils.
			if (e instanceof JsonSyntaxException) {
				lastResult = createErrorResult();
			} else {
				lastResult = Utils.buildErrorApmData(e);
			}
			setLastResult(lastResult);
			onError(e);
			if (DebugLog.debugEnabled) {
				DebugLog.logInfoWithStack("AbsJaltaVoProtocol", "execute e:" + Log.getStackTraceString(e));
			}
		}
		return null;
    }

	private String responseData;

	protected abstract void onError(Throwable e);

}

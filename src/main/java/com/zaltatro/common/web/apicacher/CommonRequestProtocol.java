/*
 * Sends a one-off synchronous HTTP request to a caller-given gateway through Retrofit and returns
 * the raw response with a Gson JsonElement body. Each public send method first offers the call to
 * SwordProxy, then builds a fresh Retrofit service whose only base URL is the gateway, and
 * dispatches to the GET or POST declaration of ICommonRequestService by the method string. The two
 * send methods differ only in the POST body: form fields as a map, or a JSON object sent as
 * application/json. Any exception is logged and turned into a null result.
 */
package com.zaltatro.common.web.apicacher;

import com.google.gson.JsonElement;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;

public class CommonRequestProtocol {

	/**
	 * Retrofit declarations shared by both send methods; headers and query parameters come from
	 * caller maps, and the two POST overloads are told apart by body type, a map or an OkHttp
	 * RequestBody.
	 */
	interface ICommonRequestService {
		@POST
		public Call<JsonElement> doPOSTSync(@HeaderMap Map<String, String> headers,
				@QueryMap Map<String, String> queryParm, @Body
				Map<String, String> formData);

		@POST
		public Call<JsonElement> doPOSTSync(@HeaderMap Map<String, String> headers,
										@QueryMap Map<String, String> queryParm,
										@Body
												RequestBody body);
		
		@GET
		public Call<JsonElement> doGETSync(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queryParm);
	}

	/**
	 * 
	 * @param gateway
	 *            域名
	 * @param method
	 *            请求方式
	 * @param header
	 *            请求的HeaderMap
	 * @param query
	 *            请求的Query
	 * @param postFormData
	 *            post请求的Body
	 */
	public retrofit2.Response<JsonElement> sendRequest(String gateway, String method, Map<String, String> header,
			Map<String, String> query, Map<String, String> postFormData) {
		// When switches4 is set, the proxy is offered the arguments and, if it reports
		// isSupported, its result replaces the whole request.
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy5Arg(gateway, method, header, query, postFormData, this, 400089089878048L);
			if (result.isSupported) {
				return (retrofit2.Response) result.result;
			}
		}
		
		String strTag = "CommonRequestProtocol";

		// A new builder and service are created on every call, so nothing is shared between
		// requests and the gateway may differ each time.
		ICommonRequestService retrofit = new MultiUrlRetrofitBuilder().name(strTag).addConverterFactory(GsonConverterFactory.create())
				.baseUrls(new String[]{gateway}).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults()
				.build()
				.create(ICommonRequestService.class);
		try
		{
			// Method names match case-insensitively, so "Post" sends a POST; any other value such
			// as "PUT" falls through to return null, and a null method throws inside the try and
			// also ends as null.
			if(method.equalsIgnoreCase("get")){
				return retrofit.doGETSync(header, query).execute();
			}
			else if(method.equalsIgnoreCase("post")){

				return retrofit.doPOSTSync(header, query, postFormData).execute();
				
			}
		}
		catch (Exception e)
		{
			DebugLog.logDebugPair("apicacher:CommonRequestProtocol", "exception ->" + e.getMessage());
			e.printStackTrace();
		}
		return null;

	}

	public retrofit2.Response<JsonElement> sendJsonRequest(String gateway, String method, Map<String, String> header,
										   Map<String, String> query, JSONObject jsonObject) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy5Arg(gateway, method, header, query, jsonObject, this, 400093384845345L);
			if (result.isSupported) {
				return (retrofit2.Response) result.result;
			}
		}
		
		String strTag = "CommonRequestProtocol";

		ICommonRequestService retrofit = new MultiUrlRetrofitBuilder().name(strTag).addConverterFactory(GsonConverterFactory.create())
				.baseUrls(new String[]{gateway}).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults()
				.build()
				.create(ICommonRequestService.class);
		RequestBody body = null;
		try
		{
			if(method.equalsIgnoreCase("get")){
				return retrofit.doGETSync(header, query).execute();
			}
			else if(method.equalsIgnoreCase("post")){
				MediaType JSON = MediaType.parse("application/json; charset=utf-8");
				// A null or empty object leaves body null, so {} is passed on as a null body
				// rather than as the text "{}".
				if (jsonObject != null && jsonObject.length() > 0) {
					body = RequestBody.create(JSON, jsonObject.toString());
				}
				return retrofit.doPOSTSync(header, query, body).execute();

			}
		}
		catch (Exception e)
		{
			DebugLog.logDebugPair("apicacher:CommonRequestProtocol", "exception ->" + e.getMessage());
			e.printStackTrace();
		}
		return null;

	}
}

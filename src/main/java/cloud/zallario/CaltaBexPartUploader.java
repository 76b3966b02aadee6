/*
 * Sends one part of a cloud-disk upload as a signed POST and turns the JSON reply into a
 * PartUploadResult. uploadPart builds and signs the query parameters, then passes a
 * PartUploadRequest and a PartUploadResponse to the shared HTTP client. The request supplies the
 * URL, the body bytes read from the local file and an Authorization header. The response keeps the
 * raw body in setContext and parses it in getResponseData. uploadPart stores its argument in the
 * uploadFile field first, and on success the parser puts that same object into the result with its
 * part number and length updated.
 */
package cloud.zallario;

import android.text.TextUtils;

import com.zaltatro.android.caltabex.bean.CaltaBexUploadFile;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;

import app.user.CommonEnvManager;
import app.context2.AppState;
import app.account3.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云盘分片上传
 */
public class CaltaBexPartUploader {

	/**
	 * Written by uploadPart and read by the inner response parser, so concurrent calls on one
	 * uploader would share it.
	 */
	private CaltaBexUploadFile uploadFile;
	
	public static class PartUploadResult extends CloudResponseHandler.BaseResult {
		public int status;
		public int errorCode;
		/**
		 * Stays a fresh default instance unless the reply has status 1 and a data object.
		 */
		public CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
		public boolean uploaded;
	}
	
	/**
	 * 上传文件
	 * @param uploadFile
	 * @return CaltaBexPartUploader.PartUploadResult 上传返回值
	 */
	public PartUploadResult uploadPart(CaltaBexUploadFile uploadFile) {
		// Returned even when the request fails, so callers must check status rather than expect an
		// exception.
		PartUploadResult result = new PartUploadResult();

		//发送请求设置参数
		long mid = SystemUtils.getConfiguredTimeout();
		RequestBase request = new PartUploadRequest(uploadFile.getCloudPath(), uploadFile);
		this.uploadFile = uploadFile;
		// Hashtable rejects null values, so a null from any getter, the user id or the token
		// throws NullPointerException here; only dfid is guarded, by "-".
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("bucket", "musicclound");
		params.put("filename", uploadFile.getFileHash());
		params.put("partnumber", uploadFile.getUploadStatus());
		params.put("upload_id", uploadFile.getExpireTime());
		params.put("userid", CommonEnvManager.getUserId());
		params.put("token", CommonEnvManager.getToken());
		params.put("appid", mid);
		params.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));

		String dfid = CommonSettingPrefs.getInstance().getDfid();
		params.put("dfid", TextUtils.isEmpty(dfid) ? "-" : dfid);
		params.put("clientver", SystemUtils.getVersionCode(AppState.getContext()));
		params.put("version", StringUtil.getVersionCode(AppState.getContext()));
		params.put("body_empty", 1);
		// The signature covers only the parameters added before this line, so any parameter added
		// after it goes unsigned.
		String signature = ParamGenerator.sign(ParamGenerator.joinParams(params));
		params.put("signature", signature);

		request.setParams(params);
		PartUploadResponse response = new PartUploadResponse();
		try {
			// Failures are only reported; parsing below still runs on whatever body arrived.
			NetworkManager.HttpClientFactory().execute(request, (ResponsePackage) response);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		response.getResponseData(result);
		
		return result;
	}
	
	private class PartUploadResponse extends CloudResponseHandler<PartUploadResult> {

		private String responseBody;
		
		@Override
		public ResponseType getResponseType() {
			return ResponseType.JSON;
		}

		@Override
		public void getResponseData(PartUploadResult result) {
			super.fillStatus(result);
			// With no body, the result holds only what fillStatus set.
			if (!TextUtils.isEmpty(responseBody)) {
				try {
					JSONObject jObject = new JSONObject(responseBody);
					// optInt yields 0 for a missing key, so a reply without status takes the error
					// branch, and a missing error_code also reads as 0.
					int status = jObject.optInt("status");
					if (status == 1) {
						result.status = 1;
						JSONObject data = jObject.optJSONObject("data");
						if(data != null)
						{
							// Changes the caller's own upload file object in place.
							result.uploadFile = uploadFile;
							result.uploadFile.setUploadStatus(data.optInt("partnumber"));
							result.uploadFile.setCreateTime(data.optLong("total_length"));
						}
					}
					else {
						result.errorCode = jObject.optInt("error_code");
					}
				} catch (JSONException e) {
					DebugLog.reportException(e);
				}
			}
		}

		@Override
		public void setContext(byte[] body) {
			if (body == null || body.length == 0)
				return;
			// Decoded with the platform default charset.
			responseBody = new String(body);
			
			if(DebugLog.debugEnabled)
			{
				DebugLog.logDebugPair("cwf_debug_cloud_music", "分块上传接口 响应：" + responseBody);
			}
		}

		/**
		 * Header and content errors are ignored here, leaving responseBody null.
		 */
		@Override
		public void onHeaderException(int statusCode, String statusLine,
				int sourceType, Header[] headers) {
			
		}

		@Override
		public void onContentException(int statusCode, String statusLine,
				int sourceType, byte[] body) {
			
		}
		
	}
	
	
	private class PartUploadRequest extends AuthenticatedRequest {

		private CaltaBexUploadFile uploadFile;
		
		public PartUploadRequest(String key, CaltaBexUploadFile uploadFile) {
			super(key);
			this.uploadFile = uploadFile;
		}
		
		@Override
		public String getUrl() {
			String URL = uploadFile.getUrl() + "/v3/multipart/upload";
			if(DebugLog.debugEnabled)
				DebugLog.logDebugPair("cwf_debug_cloud_music", "云盘文件分块上传接口 :" + URL);
			return URL;
		}

		@Override
		public String getRequestModuleName() {
			return null;
		}

		@Override
		public String getRequestType() {
			return "POST";
		}
		
		@Override
		public HttpEntity getPostRequestEntity() {
            // Loads the whole part into memory, passing the local path and two numeric fields of
            // uploadFile to FileUtil.readBytes.
            byte[] bytes=  FileUtil.readBytes(uploadFile.getLocalFile().getPath(), uploadFile.getUploadRetry(), (int)uploadFile.getUploadedBytes());
            HttpEntity entity =new ByteArrayEntity(bytes);
			return entity;
		}

		@Override
		public Header[] getHttpHeaders() {
			ArrayList<AuthHeader> list = new ArrayList<AuthHeader>();
			// token is not declared in this class, so it comes from AuthenticatedRequest.
			list.add(new AuthHeader("Authorization", token));

			return (Header[]) list.toArray(new Header[list.size()]);
		}

	}

}

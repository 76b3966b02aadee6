/*
 * Starts a multipart upload. initiateUpload builds an InitRequest, posts it through the shared
 * HTTP client with an InitResponse as handler, and parses the JSON reply into an InitResult
 * carrying the upload id and host. The handler keeps the UTF-8 body from setContext until
 * getResponseData parses it after the call returns. Unlike the other multipart clients, the URL
 * comes from the caller, and useV3 only adds common parameters. Failures are reported rather than
 * thrown, and the recorded network timing is attached to the result in every case.
 */
package upload4;

import android.text.TextUtils;

import app.context2.AppState;
import app.user.CommonEnvManager;

import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;

import apm.ApmResponseHandler;

import netapm.NetApmData;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipartInitClient
{
	private boolean useV3 ;
	public MultipartInitClient(boolean useV3)
	{
		this.useV3 = useV3 ;
	}
	
	/**
	 * Blocks until the call ends and never throws. On failure the InitResult keeps its default
	 * fields, so callers should check status and uploadId.
	 */
	public InitResult initiateUpload(String bucket,String initiateUrl,String ukey,String displayName,boolean addParam)
	{
		InitRequest request = new InitRequest(bucket,initiateUrl,ukey,displayName,addParam) ;
		InitResponse response = new InitResponse() ;
		InitResult result = new InitResult() ;
		try
		{
			// the cast selects the ResponsePackage overload
			NetworkManager.HttpClientFactory().request(request, (ResponsePackage) response);
			response.getResponseData(result) ;
		} catch (Exception e)
		{
			DebugLog.reportException(e);
		}
		result.netApmData = response.getNetApmData() ;
		return result ;
	}
	
	private class InitRequest extends RequestBase
	{
		private String authToken ;
		private String url ;
		
		/**
		 * @param addParam 是否增加分段上传的接口地址
		 */
		public InitRequest(String bucket,String initiateUrl,String ukey,String displayName,boolean addParam)
		{
			super() ;
			if(addParam){
				url = initiateUrl + "/multipart/initiate";
			} else {
				url = initiateUrl;
			}
			// ukey is sent verbatim as the Authorization header in getHttpHeaders.
			authToken = ukey ;
			
			mParams = new Hashtable<String, Object>() ;
			mParams.put("bucket", bucket) ;
			mParams.put("filename", displayName) ;
			mParams.put("userid", String.valueOf(CommonEnvManager.getUserId())) ;
			mParams.put("token", CommonEnvManager.getUnicomAccountTokenOrName()) ;
	        mParams.put("appid", DeviceInfoUtils.getAvailableMemory()) ;
	        mParams.put("clientver", SystemUtils.getVersionCode(AppState.getContext())) ;
	        mParams.put("mid", SystemUtils.getAppIdentifier(AppState.getContext())) ;
			String dfid = CommonSettingPrefs.getInstance().getDfid() ;
			// A null or empty dfid becomes "-", so the parameter is never blank.
			if(TextUtils.isEmpty(dfid))
			{
				dfid = "-" ;
			}
			mParams.put("dfid", dfid) ;
			
			// Here useV3 adds only the common parameters. No /v3 segment is added to the URL.
			if(isUseV3(MultipartInitClient.this))
			{
				Utils.addCommonParams(mParams) ;
			}
		}
		
		@Override
		public Header[] getHttpHeaders()
		{
			// Sends the ukey authorization together with a video/mp4 content type. The request
			// carries no entity.
			return new Header[]{new BasicHeader("Authorization", authToken), new BasicHeader("Content-Type", "video/mp4")};
		}

		@Override
		public HttpEntity getPostRequestEntity()
		{
			return null ;
		}

		@Override
		public String getRequestModuleName()
		{
			return "video" ;
		}

		@Override
		public String getRequestType()
		{
			return "POST" ;
		}

		@Override
		public String getUrl()
		{
			return url;
		}
		
	}
	
	private class InitResponse extends ApmResponseHandler<InitResult>
	{
		/**
		 * Set by setContext only when the buffer is non-empty, and otherwise stays null.
		 */
		private String body ;
		
		@Override
		public void setContext(byte[] dataBuf)
		{
			if(dataBuf != null && dataBuf.length > 0)
			{
				try
				{
					 body = new String(dataBuf,"UTF-8") ;
				} catch (UnsupportedEncodingException e)
				{
					DebugLog.reportException(e);
				}
			}
		}
		
		@Override
		public ResponseType getResponseType()
		{
			return ResponseType.JSON;
		}

		@Override
		public void getResponseData(InitResult responseData)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(body) ;
				InitResult.parse(jsonObject, responseData);
			} catch (JSONException e)
			{
				// A malformed body is reported, leaving responseData unchanged.
				DebugLog.reportException(e);
			}
		}

		@Override
		public void onContentException(int errorCode, String errorMessage, int httpCode, byte[] httpContent)
		{
			
		}

		@Override
		public void onHeaderException(int errorCode, String errorMessage, int httpCode, Header[] headers)
		{
			
		}
		
		/**
		 * Timing data passed to onRecord during the request, which initiateUpload copies onto the
		 * result.
		 */
		private NetApmData netApmData ;
		@Override
		public void onRecord(NetApmData data)
		{
			netApmData = data ;
		}
		
		public NetApmData getNetApmData()
		{
			return netApmData ;
		}
	}
	
	/**
	 * Result holder with public fields. Missing keys leave the ints at 0, and a missing data
	 * object leaves the strings null.
	 */
	public static class InitResult
	{
		public String bucket ;
		public String fileName ;
		public String uploadHost ;
		public String uploadId ;
		
		public int status ;
        public int errorCode ;
		
		public NetApmData netApmData ;

		public static void parse(JSONObject jsonObject,InitResult result)
		{
			if(jsonObject != null && result != null)
			{
				// optInt gives 0 when status or error_code is absent, so 0 does not by itself mean
				// the keys were sent.
				result.status = jsonObject.optInt("status") ;
				result.errorCode = jsonObject.optInt("error_code") ;
				
				JSONObject data = jsonObject.optJSONObject("data") ;
				if(data != null)
				{
					result.fileName = data.optString("x-bss-filename") ;
					result.bucket = data.optString("x-bss-bucket") ;
					// uploadHost is read from external_host and uploadId from upload_id inside
					// data. optString gives "" for a missing key.
					result.uploadHost = data.optString("external_host") ;
					result.uploadId = data.optString("upload_id") ;
				}
				if(DebugLog.anyLogEnabled)
				{
					DebugLog.logDebugPair("alice","upload json="+result) ;
				}
			}
		}
		
		@Override
		public String toString()
		{
			return "Result{" +
					"status=" + status +
					", errorCode=" + errorCode +
					", bucket='" + bucket + '\'' +
					", fileName='" + fileName + '\'' +
					", uploadHost='" + uploadHost + '\'' +
					", uploadId='" + uploadId + '\'' +
					'}';
		}
	}
	/**
	 * Lets the inner request read the enclosing client's useV3 flag.
	 */
	static boolean isUseV3(MultipartInitClient client)
	{
		return client.useV3 ;
	}
	
}

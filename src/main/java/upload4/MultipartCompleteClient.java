/*
 * Sends the last step of a multipart upload. completeUpload builds a CompleteRequest from the
 * bucket, the FileInfo task and a part number, runs it through the shared HTTP client with a
 * CompleteResponse as handler, and copies the parsed JSON into a CompleteResult2. The handler
 * keeps the UTF-8 body passed to setContext, and getResponseData parses it only after request()
 * returns, so that order is required. The useV3 flag is fixed at construction and is read by the
 * request both for its parameters and for its URL. Network timing recorded through onRecord is
 * attached to the result even when the request or parsing throws.
 */
package upload4;

import android.text.TextUtils;

import app.context2.AppState;
import app.model5.FileInfo;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;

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

public class MultipartCompleteClient
{
	/**
	 * Fixed for the client's lifetime. When true, requests add the common parameters and put /v3
	 * in the path.
	 */
	private boolean useV3 ;
	public MultipartCompleteClient(boolean useV3)
	{
		this.useV3 = useV3 ;
	}
	
	/**
	 * Runs synchronously and never throws, because any exception is reported and swallowed. If
	 * nothing was parsed, the returned result keeps its defaults: 0 for the ints and null for the
	 * strings.
	 */
	public CompleteResult2 completeUpload(String bucket,FileInfo task,int partNumber)
	{
		CompleteRequest request = new CompleteRequest(bucket,task,partNumber) ;
		CompleteResponse response = new CompleteResponse() ;
		CompleteResult2 result = new CompleteResult2() ;
		try
		{
			// the cast selects the ResponsePackage overload
			NetworkManager.HttpClientFactory().request(request, (ResponsePackage) response);
			// Must follow request(), because the body it parses is stored by setContext during
			// that call.
			response.getResponseData(result) ;
		} catch (Exception e)
		{
			DebugLog.reportException(e);
		}
		// Sits outside the try so that timing data is also kept for failed calls.
		result.netApmData = response.getNetApmData() ;
		return result ;
	}
	
	/**
	 * An inner, non-static class, so it can read the enclosing client's useV3 through
	 * isUseV3(MultipartCompleteClient.this).
	 */
	private class CompleteRequest extends RequestBase
	{
		private FileInfo task ;
		private int partNumber ;
		
		public CompleteRequest(String bucket,FileInfo task,int partNumber)
		{
			super() ;
			this.task = task ;
			this.partNumber = partNumber ;
			
			mParams = new Hashtable<String, Object>() ;
			mParams.put("bucket", bucket) ;
			// The task's getArtistName, getLyricsPath and getAlbumName values are sent as
			// filename, upload_id and md5, so the caller must have set them on the FileInfo first.
			mParams.put("filename", task.getArtistName()) ;
			mParams.put("partnumber", partNumber) ;
			mParams.put("upload_id", task.getLyricsPath()) ;
			mParams.put("md5", task.getAlbumName()) ;
			
			mParams.put("userid", String.valueOf(CommonEnvManager.getUserId())) ;
			mParams.put("token", CommonEnvManager.getUnicomAccountTokenOrName()) ;
	        mParams.put("appid", DeviceInfoUtils.getAvailableMemory()) ;
	        mParams.put("clientver", SystemUtils.getVersionCode(AppState.getContext())) ;
	        mParams.put("mid", SystemUtils.getAppIdentifier(AppState.getContext())) ;
			String dfid = CommonSettingPrefs.getInstance().getDfid() ;
			// A null or empty dfid is replaced by "-", so the parameter is never blank.
			if(TextUtils.isEmpty(dfid))
			{
				dfid = "-" ;
			}
			mParams.put("dfid", dfid) ;
			
			if(isUseV3(MultipartCompleteClient.this))
			{
				// Only v3 requests carry the common parameters, and they are added after all the
				// fields above.
				Utils.addCommonParams(mParams) ;
			}
		}
		
		@Override
		public Header[] getHttpHeaders()
		{
			// The task's getTitle value is sent as the Authorization header.
			return new Header[] { new BasicHeader("Authorization", task.getTitle()) };
		}

		@Override
		public HttpEntity getPostRequestEntity()
		{
			// Sends no entity, so the request carries only what is in mParams.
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
			boolean videoUploadHttps = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.videoUploadHttps, true) ;
			String url ;
			if(videoUploadHttps)
			{
				url = "https://" + task.getCoverUrl();
			}else
			{
				url = "http://" + task.getCoverUrl();
			}
			if(isUseV3(MultipartCompleteClient.this))
			{
				url += "/v3" ;
			}
			url += "/multipart/complete" ;
			return url;
		}
		
	}
	
	/**
	 * Holds the raw body between setContext and getResponseData. A null or empty buffer leaves
	 * body null.
	 */
	private class CompleteResponse extends ApmResponseHandler<CompleteResult2>
	{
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
		public void getResponseData(CompleteResult2 responseData)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(body) ;
				CompleteResult2.parse(jsonObject, responseData);
			} catch (JSONException e)
			{
				// A malformed body is reported here, and responseData keeps whatever it held
				// before.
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
		 * Filled by onRecord during the request, and null if no record arrives.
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
	 * A plain holder whose public fields the caller reads directly. netApmData is set by
	 * completeUpload, not by parse.
	 */
	public static class CompleteResult2
	{
        public int status ;
        public int errorCode ;

		public String bucket ;
		public String fileName ;
		public String fileHash ;
		public String etag ;
		
		public NetApmData netApmData ;

		public static void parse(JSONObject jsonObject,CompleteResult2 result)
		{
			if(jsonObject != null && result != null)
			{
				// optInt gives 0 for a missing or non-numeric key, so status and errorCode are
				// also 0 when the keys are absent.
				result.status = jsonObject.optInt("status") ;
				result.errorCode = jsonObject.optInt("error_code") ;
				JSONObject data = jsonObject.optJSONObject("data") ;
				if(data != null)
				{
					// These come only from the nested data object. optString gives "" for a
					// missing key, while a missing data object leaves all four null.
					result.fileName = data.optString("x-bss-filename") ;
					result.fileHash = data.optString("x-bss-hash") ;
					result.bucket = data.optString("x-bss-bucket") ;
					result.etag = data.optString("Etag") ;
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
					", fileHash='" + fileHash + '\'' +
					", etag='" + etag + '\'' +
					", netApmData=" + netApmData +
					'}';
		}
	}
	/**
	 * Static accessor the inner request uses to read the useV3 flag of the given client.
	 */
	static boolean isUseV3(MultipartCompleteClient client)
	{
		return client.useV3 ;
	}
}

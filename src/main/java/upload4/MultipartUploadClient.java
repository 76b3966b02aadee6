/*
 * Uploads one part of a multipart upload. uploadPart builds an UploadRequest whose body is a byte
 * range of the task's file, posts it through the shared HTTP client, and parses the JSON reply
 * into an UploadResult2. The range is read from task.getFilePath() only when the client asks for
 * the entity, starting at offset and running for length bytes. The URL uses a config-chosen scheme
 * and the task's getCoverUrl host, and useV3 both inserts /v3 and adds a body_empty parameter.
 * Exceptions are reported, not thrown, and network timing is attached to every returned result.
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
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;

import apm.ApmResponseHandler;

import netapm.NetApmData;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipartUploadClient
{
	private boolean useV3 ;
	public MultipartUploadClient(boolean useV3)
	{
		this.useV3 = useV3 ;
	}
	
	/**
	 * offset and length are ints, so one part must fit in an int-sized byte array. For instance,
	 * if a caller uses 1048576-byte parts numbered from 1, part 3 has offset 2097152 and length
	 * 1048576.
	 */
	public UploadResult2 uploadPart(String bucket,FileInfo task,int partNumber,int offset,int length)
	{
		UploadRequest request = new UploadRequest(bucket,task,partNumber,offset,length) ;
		UploadResponse response = new UploadResponse() ;
		UploadResult2 result = new UploadResult2() ;
		try
		{
			// the cast selects the ResponsePackage overload
			NetworkManager.HttpClientFactory().request(request, (ResponsePackage) response);
			response.getResponseData(result) ;
		} catch (Exception e)
		{
			DebugLog.reportException(e);
		}
		// Sits outside the try so that the timing data survives a failed request.
		result.netApmData = response.getNetApmData() ;
		return result ;
	}
	
	private class UploadRequest extends RequestBase
	{
		private FileInfo task ;
		private int partNumber ;
		private int offset ;
		private int length ;
		
		public UploadRequest(String bucket,FileInfo task,int partNumber,int offset,int length)
		{
			super() ;
			this.task = task ;
			this.partNumber = partNumber ;
			this.offset = offset ;
			this.length = length ;
			
			mParams = new Hashtable<String, Object>() ;
			mParams.put("bucket", bucket) ;
			mParams.put("filename", task.getArtistName()) ;
			mParams.put("partnumber", partNumber) ;
			// The task's getArtistName and getLyricsPath values are sent as filename and
			// upload_id, and the part number is sent as partnumber.
			mParams.put("upload_id", task.getLyricsPath()) ;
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
			
			if(isUseV3(MultipartUploadClient.this))
			{
				// body_empty=1 and the common parameters are added only for v3 requests.
				mParams.put("body_empty", 1) ;
				Utils.addCommonParams(mParams) ;
			}
		}
		
		@Override
		public Header[] getHttpHeaders()
		{
			// The task's getTitle value is the Authorization header.
			return new Header[] { new BasicHeader("Authorization", task.getTitle()) };
		}

		@Override
		public HttpEntity getPostRequestEntity()
		{
			ByteArrayEntity entity = null ;
			try
			{
				// Reads the whole range into one array each time the entity is requested, so
				// memory use grows with length.
				byte[] bs = FileUtil.readBytes(task.getFilePath(), offset, length) ;
				entity = new ByteArrayEntity(bs) ;
			} catch (Exception e)
			{
			}
			return entity ;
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
			if(isUseV3(MultipartUploadClient.this))
			{
				url += "/v3" ;
			}
			url += "/multipart/upload" ;
			return url;
		}
		
	}
	
	private class UploadResponse extends ApmResponseHandler<UploadResult2>
	{
		/**
		 * Null until setContext receives a non-empty buffer.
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
		public void getResponseData(UploadResult2 responseData)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(body) ;
				UploadResult2.parse(jsonObject, responseData);
			} catch (JSONException e)
			{
				// A malformed body is reported, leaving responseData as it was.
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
		 * Timing data from onRecord, which uploadPart copies onto the result.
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
	 * Public fields are read directly by the caller. netApmData is set by uploadPart rather than
	 * by parse.
	 */
	public static class UploadResult2
	{
		public int status ;
		public int errorCode ;
		public int partNumber ;
		public int totalLength ;
		
		public NetApmData netApmData ;
		
		public static void parse(JSONObject jsonObject,UploadResult2 result)
		{
			if(jsonObject != null && result != null)
			{
				// optInt gives 0 for a missing or non-numeric key, so status and errorCode default
				// to 0.
				result.status = jsonObject.optInt("status") ;
				result.errorCode = jsonObject.optInt("error_code") ;
				JSONObject data = jsonObject.optJSONObject("data") ;
				if(data != null)
				{
					// partNumber and totalLength come from the nested data object. They stay 0
					// when data or its keys are missing.
					result.partNumber = data.optInt("partnumber") ;
					result.totalLength = data.optInt("total_length") ;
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
					", partNumber='" + partNumber + '\'' +
					", totalLenth='" + totalLength + '\'' +
					'}';
		}
	}
	/**
	 * Static accessor the inner request uses to read the enclosing client's useV3 flag.
	 */
	static boolean isUseV3(MultipartUploadClient client)
	{
		return client.useV3 ;
	}
}

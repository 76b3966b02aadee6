/*
 * Asks the server how far a multipart upload has progressed and returns the reported part number
 * and total length. queryPartNumber builds a GET QueryRequest from the bucket and the FileInfo
 * task. It sends that request with a QueryResponse that keeps the reply body, then parses the body
 * into a QueryResult2. The useV3 flag adds common parameters and a /v3 path segment. Failures
 * during the exchange or the parse are reported and swallowed.
 */
package upload4;

import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;

import app.model5.FileInfo;

import apm.ApmResponseHandler;

import netapm.NetApmData;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipartQueryClient
{

	/**
	 * Fixed at construction and read by the inner request through isUseV3.
	 */
	private boolean useV3 ;

	public MultipartQueryClient(boolean useV3)
	{
		this.useV3 = useV3 ;
	}
	
	public QueryResult2 queryPartNumber(String bucket,FileInfo task)
	{
		QueryRequest request = new QueryRequest(bucket,task) ;
		QueryResponse response = new QueryResponse() ;
		QueryResult2 result = new QueryResult2() ;
		try
		{
			// the cast selects the ResponsePackage overload
			NetworkManager.HttpClientFactory().request(request, (ResponsePackage) response);
			// Parses the body captured during request(); this is skipped if request() threw.
			response.getResponseData(result) ;
		} catch (Exception e)
		{
			DebugLog.reportException(e);
		}
		// Copied outside the try so APM data is kept even after a failure; it is null if onRecord
		// never ran.
		result.netApmData = response.getNetApmData() ;
		return result ;
	}
	
	private class QueryRequest extends RequestBase
	{
		
		private FileInfo task ;
		public QueryRequest(String bucket,FileInfo task)
		{
			super() ;
			this.task = task ;
			
			// Only bucket, filename and upload_id are put here; no user, token or dfid values are
			// added in this request.
			mParams = new Hashtable<String, Object>() ;
			mParams.put("bucket", bucket) ;
			mParams.put("filename", task.getArtistName()) ;
			mParams.put("upload_id", task.getLyricsPath()) ;
			
			if(isUseV3(MultipartQueryClient.this))
			{
				Utils.addCommonParams(mParams) ;
			}
		}

		@Override
		public Header[] getHttpHeaders()
		{
			// Returning null means this request carries no Authorization header.
			return null ;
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
			return "GET" ;
		}

		@Override
		public String getUrl()
		{
			String url ;
			url = "http://" + task.getCoverUrl();
			if(isUseV3(MultipartQueryClient.this))
			{
				url += "/v3" ;
			}
			url += "/multipart/query/partnumber" ;
			return url;
		}
		
	}
	
	private class QueryResponse extends ApmResponseHandler<QueryResult2>
	{
		/**
		 * Reply text from setContext; it stays null when the reply is empty.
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
		public void getResponseData(QueryResult2 responseData)
		{
			try
			{
				// A JSONException from a missing or non-JSON body is logged, and the result keeps
				// its zero defaults.
				JSONObject jsonObject = new JSONObject(body) ;
				QueryResult2.parse(jsonObject, responseData);
			} catch (JSONException e)
			{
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
		 * Set by onRecord and read back by queryPartNumber.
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
	
	public static class QueryResult2
	{
		public int status ;
		public int errorCode ;
		public int partNumber ;
		public int totalLength ;
		
		public NetApmData netApmData ;
		
		/*
		{
			"status": 1,
			"error_code": 0,
			"data": {
				"partnumber":1,
				"total_length":676
			}
		}
		 */
		public static void parse(JSONObject jsonObject,QueryResult2 result)
		{
			// For the sample above this sets status 1, errorCode 0, partNumber 1 and totalLength
			// 676. Missing keys or a missing data object leave 0 through optInt or the int
			// defaults.
			if(jsonObject != null && result != null)
			{
				result.status = jsonObject.optInt("status") ;
				result.errorCode = jsonObject.optInt("error_code") ;
				JSONObject data = jsonObject.optJSONObject("data") ;
				if(data != null)
				{
					result.partNumber = data.optInt("partnumber") ;
					result.totalLength = data.optInt("total_length") ;
				}
				// Logs the parsed result only when debug logging is enabled.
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
	 * Static accessor letting the inner request read a client's private flag.
	 */
	static boolean isUseV3(MultipartQueryClient client)
	{
		return client.useV3 ;
	}
}

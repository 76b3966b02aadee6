/*
 * Compresses, encrypts, signs and posts a collected-data packet, then turns the JSON reply into a
 * CsccResult. send optionally deflates the body, encrypts it through KeyManager and builds a
 * signed parameter table. It then runs a CsccPostRequest and CsccPostResponse through a pooled
 * NetworkManager. The handler receives raw bytes in setContext and later copies status and errcode
 * into the result, while an exception fills errMsg instead.
 */
package com.zaltatro.common.datacollect.senter;

import android.text.TextUtils;
import android.util.Base64;

import app.cscc.KeyManager;
import app.eventstats.StartupKpiReporter;
import apm.ApmResponseHandler;
import netapm.NetApmData;
import app.crypto2.SignUtil2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.datacollect.cache.DataCollectDao;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.common.network.NetworkErrors;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.zip.Deflater;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CsccUploader 
{
	public static class CsccResult
	{
		public long requestTime = 0l;
		public int status;
		public int errCode;
		public String errMsg;
		public DownloadRequest response;
		/**
		 * Accepts status 1, or error code 1310 or 1311, for either value of debug.
		 */
		public boolean isAcceptable(boolean debug)
		{
			if (debug)
			{
				return status == 1 || errCode == 1310 || errCode == 1311;
			}
			else
			{
				return status == 1 || errCode == 1311 || errCode == 1310;
			}
		}
		public boolean isAuthError()
		{
			return errCode == 1201 || errCode == 1202;
		}
		public boolean isServerError()
		{
			// A nonempty errMsg alone counts as a server error, even while errCode is still 0.
			return !TextUtils.isEmpty(errMsg) || errCode == 1203 || errCode == 1299;
		}
		public boolean isRetryable()
		{
			// True when errMsg is nonempty or errCode is 1299, unless errCode is 1201, 1202 or
			// 1203. For example, a reply that fails JSON parsing leaves errMsg null and errCode 0,
			// so it is not retryable.
			return !(TextUtils.isEmpty(errMsg) && errCode != 1299) && errCode != 1201 && errCode != 1202 && errCode != 1203;
		}
		@Override
		public String toString(){
			return "status:" + status + "errCode:" + errCode; 
		}
	}
	/**
	 * Deflates with default settings into zlib format and drains output in 8 KB chunks until
	 * finished. end() frees the Deflater's native memory, and null input returns null.
	 */
	private byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        Deflater compresser = new Deflater();
        compresser.setInput(data);
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024 * 8];
        while (!compresser.finished()) {
            int i = compresser.deflate(buf);
            bos.write(buf, 0, i);
        }
        compresser.end();
        return bos.toByteArray();
    }
	public CsccResult send(byte[] postDataRaw, boolean shouldZip, long t1Time, long t2TIme, Hashtable<String,String> existHashTable, int pkid)
	{
		CsccResult result = new CsccResult();
		// Null or empty input returns status 0 and errCode 0, which none of the predicates accept,
		// retry or flag.
		if (postDataRaw == null || postDataRaw.length == 0)
		{
			StartupKpiReporter.getInstance().reportMessage("postDataRaw is null");
			return result;
		}
		int origLength = 0;
		// Compression runs before encryption. length carries the uncompressed size only when
		// zipping and stays 0 otherwise.
		if (shouldZip)
		{
			origLength = postDataRaw.length;
			postDataRaw = compress(postDataRaw);
		}
		postDataRaw = KeyManager.getInstance().encrypt(postDataRaw);
		Hashtable<String,Object> hashTable = new Hashtable<>();
		// Caller entries are copied first so that the fixed keys below replace any same-named
		// ones. existHashTable must be non-null, and because Hashtable rejects null values, every
		// value put here must be non-null too.
		hashTable.putAll(existHashTable);
		hashTable.put("uuid", CommonSettingPrefs.getInstance().getUuid(26));
		hashTable.put("ver", "" + DataCollectDao.getInstance().getCurDataVersion());
		hashTable.put("pkid", pkid);
		hashTable.put("cookie", KeyManager.getInstance().getCookie());
		hashTable.put("length", origLength);
		if (t2TIme > 0l)
		{
			hashTable.put("t2", t2TIme);
		}
		// The encrypted body is passed to the signer with the table and t1Time, so neither may
		// change after this point.
		Hashtable<String, Object> paramTable = SignUtil2.signParams(hashTable, KeyManager.appId, KeyManager.appKey, t1Time, postDataRaw, true);
		CsccPostRequest request = new CsccPostRequest(postDataRaw);
		CsccPostResponse response = new CsccPostResponse();
		request.setParams(paramTable);
		DebugLog.logDebugPair("siganid","url:" + request.getUrl());
		DebugLog.logDebugPair("siganid","Params:" + request.getParams());
		NetworkManager manager = NetworkManager.obtain();
		if(DataCollectConfig.getInstance().isDebugMode()) {
			manager.setDebugMode(true);
		}
		try
		{
			manager.request(request, (ResponsePackage) response);
			// If the reply is not valid JSON, getResponseData logs the error, and status and
			// errCode stay 0.
			response.getResponseData(result);
			DebugLog.logDebugPair("siganid","result:" + result.toString());
		} 
		catch (Exception e)
		{
			// The APM record captured through onRecord is reported, and the exception's message
			// goes into errMsg for the predicates.
			StartupKpiReporter.getInstance().reportSentDataError(response.getListener());
			DebugLog.reportException(e);
			result.errMsg = NetworkErrors.getErrorMessage(e);
			result.response = manager.getLastRequest();
		}
		finally
		{
			// The obtained manager is released on every path, including failures.
			manager.release();
		}
		return result;
	}
	/**
	 * Posts the payload unchanged as the request body to the URL configured under dPostUrl.
	 */
	private static class CsccPostRequest extends ConfigKeyPackage
	{
		private byte[] payload;
		public CsccPostRequest(byte[] payload)
		{
			this.payload = payload;
			
			DebugLog.logErrorPair("siganid", "post data is " + Base64.encodeToString(this.payload, Base64.NO_WRAP));
		}
		@Override
		public HttpEntity getPostRequestEntity() {
			return new ByteArrayEntity(payload);
		}
		
		
		@Override
		public String getRequestModuleName() {
			return "CsccPost";
		}

		@Override
		public String getRequestType() {
			return "POST";
		}

		@Override
		public ConfigKey getConfigKey() {
			return CommonConfigKeys.dPostUrl;
		}

	}
	private static class CsccPostResponse extends ApmResponseHandler<CsccResult>
	{
		String rawString;
		private NetApmData listener;
		@Override
		public ResponseType getResponseType() {
			return ResponseType.JSON;
		}
		@Override
		public void getResponseData(CsccResult data) {
			try
			{
				DebugLog.logDebugPair("siganid","mRawString:" + rawString);
				JSONObject jsonObject = new JSONObject(rawString);
				data.status = jsonObject.getInt("status");
				data.errCode = jsonObject.getInt("errcode");
			}
			catch (JSONException e)
			{
				DebugLog.reportException(e);
			}
		}

		@Override
		public void setContext(byte[] data) {
			// Null or empty data leaves rawString as it was.
			if (data == null || data.length == 0)
			{
				
			}
			else
			{
				try
				{
					rawString = new String(data, "UTF-8");
				} 
				catch (UnsupportedEncodingException e)
				{
					DebugLog.reportException(e);
				}
			}
			DebugLog.logErrorPair("BLUE","CsccPostProtocol got result " + rawString);
			
		}

		@Override
		public void onContentException(int arg0, String arg1, int arg2,
				byte[] arg3) {
		}

		@Override
		public void onHeaderException(int arg0, String arg1, int arg2,
				Header[] arg3) {
		}
		@Override
		public void onRecord(NetApmData record) {
			// The record is kept so that send can report it when the request throws.
			this.listener = record;
		}
		public NetApmData getListener() {
			return listener;
		}
	}
}

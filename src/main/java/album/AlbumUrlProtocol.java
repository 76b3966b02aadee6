/*
 * Base for looking up an album by filename and hash through a POST, with subclasses deciding when
 * to send it. The request JSON names one entry, taken from filename or altFilename according to
 * useAltFilename. AlbumResponseHandler writes cover, albumName and albumIdText back into the
 * fields of the enclosing object. Subclasses hook in through onStatusOk and onParsed and read
 * those fields afterwards, while apmErrorCode keeps only the first outcome code set.
 */
package album;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.apm.AvatarFullScreenApm;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.utils.DebugLog;

import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AlbumUrlProtocol {
	protected Context context;
	protected NetworkManager networkManager;
	protected String altFilename;
	protected String filename;
	protected String hash;
	
	protected int albumId;
	protected String albumIdText;
	protected String cover;
	protected String albumName;
	protected String resultUrl;
	protected boolean useAltFilename;

	public AlbumUrlProtocol(int aid, String filename, Context context){
	    this.albumId = aid;
	    this.filename = filename;
	    this.context = context;
	    networkManager = NetworkManager.getInstance();
	}
	
	/**
	 * Parses albumIdText as set by the response handler; a null, empty or non-numeric value is
	 * reported and gives 0.
	 */
	public int getAlbumIdInt(){
	    try {
	        return Integer.valueOf(albumIdText);
        } catch (NumberFormatException e) {
            DebugLog.reportException(e);
        }
        return 0;
	}

	public String getAlbumName() {
		return albumName;
	}
	
	/**
	 * Fills the shared ParamGenerator with the common client values and sets its body to the same
	 * one-entry JSON that AlbumRequest sends. With an empty hash this is
	 * {"data":[{"filename":"a.mp3","hash":""}]}. A JSON error is rethrown unchecked.
	 */
	protected Hashtable<String, Object> buildParams() {
		ParamGenerator paramGenerator = ParamGenerator.getInstance();

		paramGenerator.addAppId();
		paramGenerator.addClientVersion();
		paramGenerator.addMid();
		paramGenerator.addUserId();
		paramGenerator.addClientTime();

		String filename = useAltFilename ? altFilename : this.filename;

		JSONArray jsonArray = new JSONArray();
		JSONObject albumIdObj = new JSONObject();
		try {
			albumIdObj.put("filename", filename);
			albumIdObj.put("hash", TextUtils.isEmpty(this.hash) ? "" : this.hash);
			jsonArray.put(albumIdObj);
			
			JSONObject json = new JSONObject();
			json.put("data", jsonArray);

			paramGenerator.setBody(escapeUnicode(json.toString()));

		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return new Hashtable<String, Object>(paramGenerator.toMap());
	}
	/**
	 * -1 means no code yet; once a code is set, later calls are only logged, so the first outcome
	 * wins.
	 */
	private int apmErrorCode = -1;
	protected void setApmErrorCode(int key){
		if(apmErrorCode == -1){
			apmErrorCode = key;
		}else{
			if(DebugLog.anyLogEnabled){
				DebugLog.logErrorPair("vz-apm-setApmErrorCode", "setApmErrorCode failed "+apmErrorCode);
			}
		}
	}
	class AlbumRequest extends ConfigKeyPackage {

		@Override
		public HttpEntity getPostRequestEntity() {
			// Stays null, and is returned as null, if building the body fails; the error is
			// reported first.
			HttpEntity entity = null;
			String filename = useAltFilename ? altFilename : AlbumUrlProtocol.this.filename;

			try {
				JSONArray jsonArray = new JSONArray();
				JSONObject albumIdObj = new JSONObject();
				albumIdObj.put("filename", filename);
				albumIdObj.put("hash", TextUtils.isEmpty(hash) ? "" : hash);
				jsonArray.put(albumIdObj);
				JSONObject json = new JSONObject();
				json.put("data", jsonArray);
				
				String jsonStr = escapeUnicode(json.toString());
				entity = new StringEntity(jsonStr, "UTF-8");
				((StringEntity) entity).setContentType("application/json");
				if(DebugLog.getReportLogEnabled()){
					DebugLog.logDebugPair("zlx_album", " album request json string: " + jsonStr);
				}
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
			return entity;
		}

		@Override
		public ConfigKey getConfigKey() {
			return KGConfigKeys.listenAlbummoduleUrlAlbumHash;
		}
		
		@Override
		public String getRequestType() {
			return "POST";
		}
		
		@Override
		public String getRequestModuleName() {
			return "ALBUM";
		}
	}

	class AlbumResponseHandler extends BaseProtocolResponse<Object> {
		/** The answer is parsed as it arrives, in setContext; there is no result object to fill. */
		@Override
		public void getResponseData(Object data) {
		}

		@Override
		public void setContext(byte[] response) {
			// Status 0 records the default outcome code, calls onStatusOk and returns without
			// reading data or calling onParsed. Otherwise only the first non-null entry of "data"
			// is read, and a missing or non-positive album_id records keyAvatarM. Any exception is
			// reported and swallowed, including a missing "status" or one thrown by onParsed.
			try {
				String jsonStr = new String(response);
				JSONObject json = new JSONObject(jsonStr);
				int status = json.getInt("status");
				if (status == 0) {
					setApmErrorCode(AvatarFullScreenApm.keyDefault);
					onStatusOk();
					return;
				}
				if (json.has("data")) {
					JSONArray dataArray = json.getJSONArray("data");
					int length = dataArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject dataObj = dataArray.optJSONObject(i);
						if(dataObj != null){
							JSONObject baseObj = dataObj.optJSONObject("base");
							if(baseObj != null){
								cover = baseObj.optString("cover", "");
								albumName = baseObj.optString("album_name", "");
								albumIdText = baseObj.optString("album_id", "");
								if(baseObj.optInt("album_id", 0) <= 0){
									setApmErrorCode(AvatarFullScreenApm.keyAvatarM);
								}
							}
							// Stops after the first non-null entry even when it has no "base"
							// object.
							break;
						}
					}
				}
				// Runs even when "data" is absent, with cover, albumName and albumIdText left as
				// they were.
				onParsed();
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}
	}


    protected void onParsed() throws Exception {

    }

    protected void onStatusOk() {
    }

	/**
	 * 中文 json 转码
	 */
	public String escapeUnicode(String dest) {
		String result = "";
		for (int i = 0; i < dest.length(); i++) {
			char c = dest.charAt(i);
			if (c >= 0x4e00 && c <= 0x29fa5) {
				result += "\\u" + Integer.toHexString(c);
			} else {
				result += dest.charAt(i);
			}
		}
		return result;
	}

}

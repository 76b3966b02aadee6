/*
 * Fetches one album's details over the network and fills an AlbumInfo with them. requestAlbum
 * builds the query parameters and sends them through a NetworkManager using the private GET
 * request type, whose URL comes from a config key. The private response type keeps the raw body,
 * and parseAlbumJson copies fields from its "data" object. An exception during the request returns
 * null, while an empty body only sets noData.
 */
package album;

import android.content.Context;

import app.context2.AppState;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumInfoFetcher {
	private Context context;
	
	public AlbumInfoFetcher(Context context) {
		this.context = context;
	}
	
	/**
	 * Converts the numeric id to its decimal string, so 42 is sent as "42".
	 */
	public AlbumInfo fetchAlbum(NetworkManager manager, int albumId, int timeout){
		return requestAlbum(manager, String.valueOf(albumId), timeout);
	}
	
	/**
	 * A null manager falls back to the shared instance, and a timeout of 0 keeps the manager's
	 * current timeout. Any other timeout is set on that manager itself, so it stays in effect for
	 * its later requests.
	 */
	public AlbumInfo requestAlbum(NetworkManager manager, String albumId, int timeout) {
		AlbumInfo albumInfo = new AlbumInfo();
		AlbumInfoRequest request = new AlbumInfoRequest();
		AlbumInfoResponse response = new AlbumInfoResponse();
		Hashtable<String , Object> params = new Hashtable<String, Object>();
		params.put("albumid", albumId);
		// Platform and version are read from the application-wide context, not from the context
		// given to the constructor.
		params.put("plat", SystemUtils.getNetworkType2(AppState.getContext()));
		params.put("version", SystemUtils.getVersionCode(AppState.getContext()));
		Utils.addCommonParams(params);
		request.setParams(params);
		try {
			if (manager == null) {
				manager = NetworkManager.getInstance();
			}
			if (timeout != 0) {
				manager.setTimeout(timeout);
			}
			manager.request(request, response);
			// getResponseData reads the bytes held by the response object, so it must run after
			// request has completed.
			response.getResponseData(albumInfo);
		} catch (Exception e) {
			return null;
		}
		return albumInfo;
	}
	
	/**
	 * Sends no body; the module name and config key select where the GET goes.
	 */
	private class AlbumInfoRequest extends ConfigKeyPackage {

		@Override
		public HttpEntity getPostRequestEntity() {
			return null;
		}

        @Override
        public String getRequestModuleName() {
			return "NetMusic";
		}

		@Override
		public String getRequestType() {
			return "GET";
		}

		@Override
		public ConfigKey getConfigKey() {
			return KGConfigKeys.listenAlbummoduleUrlInfo;
		}
	}
	
	private class AlbumInfoResponse implements ResponsePackage<AlbumInfo> {
		private byte[] responseBytes;

		@Override
		public void onHeaderException(int httpStatus, String statusMessage,
				int businessLogicErrorCode, Header[] headers) {
		}

		@Override
		public void onContentException(int httpStatus, String statusMessage,
                                       int businessLogicErrorCode, byte[] body) {

		}

		@Override
		public void setContext(byte[] response) {
			this.responseBytes = response;
		}

		@Override
		public ResponseType getResponseType() {
			return ResponseType.JSON;
		}

		@Override
		public void getResponseData(AlbumInfo output) {
			// A null or zero-length body marks the result as noData; other bodies are decoded with
			// the platform default charset.
			if(responseBytes != null && responseBytes.length > 0){
				try {
					String data = new String(responseBytes);
					parseAlbumJson(output, data);
				} catch (JSONException e) {
					DebugLog.reportException(e);
				}
			}else{
				output.noData = true;
			}
		}
	}
	
	private void parseAlbumJson(AlbumInfo albumInfo, String data)
			throws JSONException {
		JSONObject json = new JSONObject(data);
		// Without a "data" object every field keeps its default and noData stays false.
		if (json.has("data")) {
			JSONObject albumJson = json.getJSONObject("data");
			if (albumJson.has("albumid")) {
				albumInfo.albumId = albumJson.getInt("albumid");
			}
			
			if (albumJson.has("singerid")) {
				albumInfo.singerId = albumJson.getInt("singerid");
			}
			
			if (albumJson.has("songcount")) {
				albumInfo.songCount = albumJson.getInt("songcount");
			}
			
			if (albumJson.has("collectcount")) {
				albumInfo.collectCount = albumJson.getInt("collectcount");
			}
			
			if (albumJson.has("albumname")) {
				albumInfo.albumName = albumJson.getString("albumname");
			}
			
			// optInt yields 0 when "sextype" is absent or not numeric.
			albumInfo.sexType = albumJson.optInt("sextype");
			
			if (albumJson.has("singername")) {
				albumInfo.singerName = albumJson.getString("singername");
			}
			
			if (albumJson.has("intro")) {
				albumInfo.intro = albumJson.getString("intro");
			}
			
			if (albumJson.has("imgurl")) {
				albumInfo.imgUrl = albumJson.getString("imgurl");
			}
			
			if (albumJson.has("publishtime")) {
				albumInfo.publishTime = albumJson.getString("publishtime");
			}
			
			// privilege starts as collectCount and keeps it if "privilege" is missing or not an
			// int; for example, collectcount 7 with privilege "abc" leaves 7.
			albumInfo.privilege = albumInfo.collectCount;
			if (albumJson.has("privilege")) {
				try {
					albumInfo.privilege = albumJson
							.getInt("privilege");
				} catch (JSONException e) {
					DebugLog.reportException(e);
				}
			}
		}
	}
	
	/**
	 * A non-static inner class, so each instance belongs to an AlbumInfoFetcher; it only holds
	 * parsed values.
	 */
	public class AlbumInfo {
		public int albumId;
		public int singerId;
		public int songCount;
		public int collectCount;
		public String albumName;
		public String singerName;
		public String intro;
		public String imgUrl;
		public String publishTime;
		public int privilege;
        public int sexType;
        public boolean noData;
	}
}

/*
 * Looks up song data for a list of file hashes over the network. requestHashes gets a JSON body
 * from buildRequestJson, sends it through the shared NetworkManager and fills a
 * CloudMusicSongListData from the reply. The body holds app id, client version, channel id, time,
 * an MD5 key and one object per hash. FileHashResponse keeps the reply as UTF-8 text and hands it
 * to FileHashParser, which copies each song's per-quality hashes, sizes, lengths and bitrates into
 * song entries. Each method first offers its call to SwordProxy when SwordSwitches.switches4 is
 * set, and returns the proxy's result instead when that result reports isSupported.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import android.content.Context;
import android.text.format.Time;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileHashProtocol {

	/**
	 * buildRequestJson reads the version code and channel id from this context, so it has to be
	 * set before requestHashes runs.
	 */
	public Context context;

	public FileHashProtocol(Context context) {
		this.context = context;
	}

	/**
	 * 构造请求json
	 */
	private String buildRequestJson(List<String> list) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult buildRequestJson$proxy_result = SwordProxy.proxy1Arg(list, this, 319996538548768L);
			if (buildRequestJson$proxy_result.isSupported)
				return (String) buildRequestJson$proxy_result.result;
		}
		JSONObject jo = new JSONObject();
		try {
			String appId = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
			String appKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
			String clientVer = String.valueOf(SystemUtils.getVersionCode(context));
			String mid = SystemUtils.getChannelId(context);
			Time time = new Time();
			time.setToNow();
			// Time.toMillis(false) gives epoch milliseconds; the same string goes out as
			// clienttime and into the key, so both come from one reading.
			String clienttime = String.valueOf(time.toMillis(false));
			// The key is the MD5 of appId, appKey, clientVer and clienttime joined in that order
			// with no separator; appKey itself is never put in the body, only into this digest.
			String key = appId + appKey + clientVer + clienttime;
			key = new Md5Hasher().hash(key);
			jo.put("appid", appId);
			jo.put("clientver", clientVer);
			jo.put("mid", mid);
			jo.put("clienttime", clienttime);
			jo.put("key", key);
			JSONArray jsonArr = new JSONArray();
			// Each hash becomes its own object, so ["a","b"] yields data
			// [{"hash":"a"},{"hash":"b"}]; putOpt skips a null hash and leaves an empty object,
			// and an empty list gives an empty data array.
			for (int i = 0; i < list.size(); i++) {
				JSONObject json = new JSONObject();
				json.putOpt("hash", list.get(i));
				jsonArr.put(json);
			}
			jo.put("data", jsonArr);

		} catch (JSONException e) {
			DebugLog.reportException(e);
			// requestHashes does not check for this empty string and sends it as the request body.
			return "";
		}
		return jo.toString();
	}

	public CloudMusicSongListData requestHashes(List<String> hasheslist, int musicPriority) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult requestHashes$proxy_result = SwordProxy.proxy2Arg(hasheslist, musicPriority, this, 319992243580967L);
			if (requestHashes$proxy_result.isSupported)
				return (CloudMusicSongListData) requestHashes$proxy_result.result;
		}
		String url = ConfigManager2.getInstance().getString(KGConfigKeys.SongGaltaRaUrl);
		String args = buildRequestJson(hasheslist);
		request.HashRequest musicRequest = new request.HashRequest(url, args, true);
		FileHashResponse musicResponse = new FileHashResponse();
		try {
			NetworkManager manager = NetworkManager.getInstance();
			// A priority of 0 leaves the manager's current priority as it is; any other value is
			// applied before the request.
			if (musicPriority != 0) {
				manager.setPriority(musicPriority);
			}
			manager.request(musicRequest, musicResponse);
			CloudMusicSongListData response = new CloudMusicSongListData();
			// The parse outcome is not checked, so callers get this object whether or not parsing
			// succeeded; null comes back only when an exception escapes the request or parsing.
			musicResponse.getResponseData(response);
			return response;
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		return null;
	}

	/**
	 * Holds one reply: setContext stores the bytes as text and getResponseData parses that text
	 * into the caller's object, so getResponseData relies on setContext having run first.
	 */
	public static class FileHashResponse implements ResponsePackage<CloudMusicSongListData> {
		private String body;

		@Override
		public ResponseType getResponseType() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult getResponseType$proxy_result = SwordProxy.proxy0Arg(this, 323054555309088L);
				if (getResponseType$proxy_result.isSupported)
					return (ResponseType) getResponseType$proxy_result.result;
			}
			return ResponseType.JSON;
		}

		@Override
		public void setContext(byte[] buffer) {
			if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(buffer, this, 323045965373990L).isSupported) {
				return;
			}
			try {
				// If decoding fails, body keeps its previous value, which is null on a fresh
				// instance.
				this.body = new String(buffer, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				DebugLog.reportException(e);
			}
		}

		@Override
		public void getResponseData(CloudMusicSongListData t) {
			if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(t, this, 323050260341287L).isSupported) {
				return;
			}
			FileHashParser.parse(body, t);
		}

		@Override
		public void onHeaderException(int state, String msg, int flag, Header[] headers) {
			if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(state, msg, flag, headers, this, 323037375439396L).isSupported) {
				return;
			}
		}

		@Override
		public void onContentException(int state, String msg, int flag, byte[] response) {
			if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(state, msg, flag, response, this, 323041670406693L).isSupported) {
				return;
			}
		}
	}
	
	public static class FileHashParser {
		/**
		 * Returns true only when status is 1 and data is an array; status and total are written
		 * only after the status check, and list only after the data check.
		 */
		public static boolean parse(String json, CloudMusicSongListData result) {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult parse$proxy_result = SwordProxy.proxy2Arg(json, result, null, 319893459332128L);
				if (parse$proxy_result.isSupported)
					return (Boolean) parse$proxy_result.result;
			}
			try { 
				JSONObject jsonObj = new JSONObject(json);
				int status = jsonObj.getInt("status");
				if (status != 1) {
					return false;
				}
				result.status = status;
				result.total = jsonObj.optInt("error_code", 0);

				Object obj = jsonObj.opt("data");
				if (obj == null || !(obj instanceof JSONArray)) {
					return false;
				}
				JSONArray jsonarray = (JSONArray) obj;
				result.list = new ArrayList<CloudMusicSongListData.CloudMusicSongData>();
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject resdata = jsonarray.getJSONObject(i);
					CloudMusicSongListData.CloudMusicSongData music = null;
					// An entry with no keys adds null, so the list has one element per array item;
					// for example [{...},{}] gives [song, null].
					if (resdata != null && resdata.keys().hasNext()) {
						// If a setter throws, the partly filled music object is still added below.
						try {
							music = new CloudMusicSongListData.CloudMusicSongData();
							// Only the main hash is lowercased; the 128, 320, ape and flac hashes
							// keep the server's case, and missing numbers become 0.
							music.setHash(resdata.optString("hash", "").toLowerCase());
							music.setFileSize(resdata.optLong("filesize", 0));
							music.setHash128(resdata.optString("hash_128", ""));
							music.setFileSize128(resdata.optLong("filesize_128", 0));
							music.setTimeLength128(resdata.optLong("timelength_128", 0));
							music.setHash320(resdata.optString("hash_320", ""));
							music.setFileSize320(resdata.optLong("filesize_320", 0));
							music.setTimeLength320(resdata.optLong("timelength_320", 0));
							music.setHashApe(resdata.optString("hash_ape", ""));
							music.setFileSizeApe(resdata.optLong("filesize_ape", 0));
							music.setTimeLengthApe(resdata.optLong("timelength_ape", 0));
							music.setBitrateApe(resdata.optLong("bitrate_ape", 0));
							music.setHashFlac(resdata.optString("hash_flac", ""));
							music.setFileSizeFlac(resdata.optLong("filesize_flac", 0));
							music.setTimeLengthFlac(resdata.optLong("timelength_flac", 0));
							music.setBitrateFlac(resdata.optLong("bitrate_flac", 0));
							// audio_name is set only when present, so a missing name keeps the
							// object's default instead of an empty string.
							if (resdata.has("audio_name")) {
								music.setAudioName(resdata.optString("audio_name"));
							}
						} catch (Exception e) {
							DebugLog.reportException(e);
						}

					}
					result.list.add(music);
				}
				return true;
				
			} catch (JSONException e) {
				// A missing status or a non-object array element throws here and ends in false,
				// and entries already added stay in result.list.
				DebugLog.reportException(e);
			}
			ErrorReporter.report(null);
			return false;
		}
	}
}

/*
 * Builds a signed JSON record of one song, POSTs it to a download-history URL taken from config,
 * and saves the result on the local download task. reportUploadResult finds the song by mix id and
 * hash, then calls uploadHistory. uploadHistory serializes the song with buildRequestJson, sends
 * it through HistoryRequest and parses the reply into an UploadResult2 through HistoryResponse.
 * Status 1 stores upload state 1; every other outcome, including a network failure, stores state
 * 3. Error codes 20017 and 20018 also broadcast a token-illegal intent.
 */
package com.zaltatro.android.download;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KugouSongsDao;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.broadcast.BroadcastUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传数据到服务器
 */

public class DownloadHistoryProtocol {
	private String tag = "DownloadHistroyProtocol";
	private Context context;

	public DownloadHistoryProtocol(Context context) {
		this.context = context;
	}

	/**
	 * The key is the MD5 of appid, appkey, clientver and clienttime joined in that order.
	 * clienttime is in seconds, so 12345678 ms becomes "12345". The appkey is only part of the
	 * hash and is never sent itself.
	 */
	private String buildRequestJson(KGMusic music) {
		JSONObject json = new JSONObject();
		// A JSONException stops filling fields, but the partial object is still serialized and
		// sent.
		try {
			String appid = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
			String appkey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
			String clientver = String.valueOf(SystemUtils.getVersionCode(context));
			String mid = StringUtils2.toMid(SystemUtils.getChannelId(context));
			String clienttime = String.valueOf(System.currentTimeMillis() / 1000);
			String sourceKey = appid + appkey + clientver + clienttime;
			Md5Hasher util = new Md5Hasher();
			String key = util.hash(sourceKey);
			json.put("t", CommonEnvManager.getUnicomAccountTokenOrName());
			json.put("appid", appid);
			json.put("clientver", clientver);
			json.put("mid", mid);
			json.put("clienttime", clienttime);
			json.put("key", key);
			json.put("userid", "" + CommonEnvManager.getUserId());
			json.put("file_name", "" + music.getDisplayName());
			json.put("bitrate", "" + music.getBitrate());
			json.put("duration", "" + music.getDuration());
			// An empty or null hash is passed through unchanged; a null turns into the text "null"
			// through the string concatenation.
			json.put("hash640", "" + (TextUtils.isEmpty(music.getSqHash()) ? music.getSqHash() : music.getSqHash().toLowerCase()));
			json.put("size640", "" + music.getSqSize());
			json.put("hash320", "" + (TextUtils.isEmpty(music.getHash320()) ? music.getHash320() : music.getHash320().toLowerCase()));
			json.put("size320", "" + music.getSize320());
			json.put("hash", "" + (TextUtils.isEmpty(music.getHashValue()) ? music.getHashValue() : music.getHashValue().toLowerCase()));
			json.put("size", "" + music.getSize());
			json.put("hash", "" + music.getHashValue());
			json.put("size128", "" + music.getM4aSize());
			json.put("size", "" + music.getSize());
			json.put("album_id", "" + music.getFeeAlbumId());
			json.put("mixsongid",music.getMixId());
		} catch (JSONException e) {
			DebugLog.reportException(e);
		}

		return json.toString();
	}

	/**
	 * 直接上传到服务器
	 */
	public UploadResult2 uploadHistory(KGMusic music) {
		// A null song returns null without any network call.
		if (music != null) {
			UploadResult2 result = new UploadResult2();
			String json = buildRequestJson(music);

			if (DebugLog.debugEnabled) {
				DebugLog.logErrorPair("wuhq", "request length: " + json.length());
			}

			HistoryRequest request = new HistoryRequest(json);
			ResponsePackage responsePackage = new HistoryResponse();
			try {
				NetworkManager.getInstance().request(request, responsePackage);
				responsePackage.getResponseData(result);
			} catch (Exception e) {
				if (DebugLog.debugEnabled) {
					DebugLog.logErrorPair(tag, e.toString());
				}
				result.status = 0;
			}

			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair(tag, result.toString());
			}

			// errorCode is set only when the server replied with a status other than 1; after a
			// thrown request it stays 0.
			if (result.status != 1) {
				if (result.errorCode == 20017 || result.errorCode == 20018) {
					BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.token_illegal"));
				}
			}

			return result;
		}
		return null;
	}

	/**
	 * 上传数据并记录上传状态
	 */
	public void reportUploadResult(KGFile file) {
		// The lowercase file hash must match the stored song; if no song is found, no upload state
		// is written.
		KGMusic music = KugouSongsDao.findByMixIdAndHash(file.getMixId(), file.getMusicHashLowerCase());
		if (music == null) {
			return;
		}
		UploadResult2 result = uploadHistory(music);
		if (result != null) {
			if (result.status == 1) {
				// Returning here skips the state-3 write below, which covers a null result and
				// every status other than 1.
				DownloadTaskDao.updateUploadState(1, music.getSid(), file.getQualityType(), file.getMixId(), 0);
				return;
			}
		}
		DownloadTaskDao.updateUploadState(3, music.getSid(), file.getQualityType(), file.getMixId(), 0);
	}

	class HistoryResponse extends BaseProtocolResponse<UploadResult2> {

		@Override
		public void getResponseData(UploadResult2 t) {
			// On an empty body the result is left untouched, so uploadHistory sees its default
			// status of 0.
			if (t == null || TextUtils.isEmpty(mJsonString)) {
				return;
			}
			try {
				JSONObject jojson = new JSONObject(mJsonString);
				String status = jojson.getString("status");
				if (status == null) {
					return;
				}
				// getString throws if "status" is missing; the catch below then leaves the result
				// unchanged.
				t.status = jojson.getInt("status");

				if (t.status == 1) {
					if (DebugLog.debugEnabled) {
						DebugLog.logErrorPair(tag, "上传成功");
					}
				} else {
					// error_code is read only when the status is not 1; a missing field throws and
					// errorCode keeps its earlier value.
					t.errorCode = jojson.getInt("error_code");
					if (DebugLog.debugEnabled) {
						DebugLog.logErrorPair(tag, "上传失败" + t.errorCode);
					}
				}
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}
	}

	class HistoryRequest extends ConfigKeyPackage {

		private String content;

		public HistoryRequest(String content) {
			this.content = content;
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			StringEntity stringEntity = null;
			try {
				// The JSON is sent as UTF-8 text; if the charset is rejected, a null entity is
				// returned.
				stringEntity = new StringEntity(content, "UTF-8");
			} catch (UnsupportedCharsetException e) {
				DebugLog.reportException(e);
			}
			return stringEntity;
		}

		@Override
		public String getRequestModuleName() {
			return "Download";
		}

		@Override
		public String getRequestType() {
			return "POST";
		}

		@Override
		public ConfigKey getConfigKey() {
			// The request goes by POST to the URL stored under this config key, within the
			// "Download" module.
			return CommonConfigKeys.addHistoryV2Url;
		}

	}

	/**
	 * status is 1 for success everywhere in this class; errorCode only has meaning when status is
	 * not 1.
	 */
	public static class UploadResult2 {
		public int status;
		public int errorCode;
	}
}

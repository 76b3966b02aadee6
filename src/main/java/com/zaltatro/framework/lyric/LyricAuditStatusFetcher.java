/*
 * Asks a server for the audit state of one lyric, identified by a krc id. queryAuditStatus pairs a
 * signed GET request from AuditStatusRequest with an AuditStatusResponseParser and passes both to
 * NetworkManager. It then has the parser fill a fresh AuditStatus from the body received through
 * setContext. Exceptions from the network call are reported through DebugLog, and the returned
 * object then keeps its defaults: status 0, chState 0 and info null.
 */
package com.zaltatro.framework.lyric;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class LyricAuditStatusFetcher {
	public static class AuditStatus {
		public int status;

		public int chState;

		public String info;

		public boolean checked = false;

		/**
		 * Only a "status" field of 200 counts as success; a missing field or a failed request
		 * leaves 0.
		 */
		public boolean isSuccess() {
			return status == 200;
		}

		/**
		 * The default 0, left when the body has no "result" object, is not valid.
		 */
		public boolean isChStateValid() {
			return chState > 0 && chState != 71;
		}
	}

	/**
	 * setContext stores the raw body and getResponseData parses it later, so without a prior
	 * setContext nothing is filled.
	 */
	class AuditStatusResponseParser implements ResponsePackage {

		/**
		 * 原始响应文本。
		 */
		private String responseText;

		@Override
		public void getResponseData(Object entity) {
			AuditStatus result = (AuditStatus) entity;
			if (result == null || TextUtils.isEmpty(responseText)) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(responseText);
				// optInt and optString return 0 and "" for missing keys, so only malformed JSON
				// reaches the catch, and the target then keeps its defaults.
				result.status = jsonObject.optInt("status");
				result.info = jsonObject.optString("info");
				JSONObject dataJson = jsonObject.optJSONObject("result");
				if (dataJson != null) {
					result.chState = dataJson.optInt("chstate");
				}
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}

		@Override
		public ResponseType getResponseType() {
			return ResponseType.JSON;
		}

		@Override
		public void onContentException(int requestId, String tag, int exceptionId, byte[] content) {
		}

		@Override
		public void onHeaderException(int requestId, String tag, int exceptionId, Header[] headers) {
		}

		@Override
		public void setContext(byte[] context) {
			// A null or empty body leaves responseText null, which getResponseData treats as no
			// response.
			if (context != null && context.length > 0) {
				try {
					responseText = new String(context, "UTF-8");
				} catch (Exception e) {
					DebugLog.reportException(e);
				}
			}
		}

	}

	/**
	 * The URL comes from the listenLyricmoduleUrlGetKrcInfo config key and the query from
	 * getGetRequestParams; there is no POST body.
	 */
	class AuditStatusRequest extends ConfigKeyPackage {

		private String krcId;

		public AuditStatusRequest(String krcId) {
			this.krcId = krcId;
			if (DebugLog.anyLogEnabled) {
				DebugLog.logErrorPair("lyric mix song id", "lyric krc id  " + krcId);
			}
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			return null;
		}

		@Override
		public String getRequestModuleName() {
			return "LYRIC_AUDIT_STATUS";
		}

		@Override
		public ConfigKey getConfigKey() {
			return KGConfigKeys.listenLyricmoduleUrlGetKrcInfo;
		}

		@Override
		public String getRequestType() {
			return "GET";
		}

		@Override
		public String getGetRequestParams() {
			int appId = ConfigManager2.getInstance().getInt(CommonConfigKeys.tunedAppId);
			String signKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
			long serverTime = System.currentTimeMillis() / 1000;

			// The key is the MD5 hash of appId, signKey and the time in seconds joined as text,
			// e.g. 1005, "abc" and 1000 hash "1005abc1000"; serverTime is sent as well, so both
			// come from one reading.
			String mcrpInfo = String.valueOf(appId) + signKey + String.valueOf(serverTime);

			Md5Hasher hashUtils = new Md5Hasher();
			String sign = hashUtils.hash(mcrpInfo);

			String params = "?appid=" + appId + "&clientver=" + SystemUtils.getVersionCode(AppState.getContext()) + "&servertime=" + serverTime + "&key=" + sign;
			// 添加krc编号
			params += "&krcid=" + krcId;
			params += "&mid=" + SystemUtils.getMid(AppState.getContext());
			params += "&dfid=" + CommonSettingPrefs.getInstance().getDfid();
			// 添加用户ID
			params += "&userid=" + CommonEnvManager.getUserId();
			// token
			params += "&token=" + CommonEnvManager.getUnicomAccountTokenOrName();
			return params;
		}

	}

	public AuditStatus queryAuditStatus(String krcId) {
		AuditStatus resultStatus = new AuditStatus();
		AuditStatusRequest request = new AuditStatusRequest(krcId);
		AuditStatusResponseParser responseParser = new AuditStatusResponseParser();
		try {
			// getResponseData reads whatever body request passed to setContext; if none arrived,
			// resultStatus keeps its defaults.
			NetworkManager.getInstance().request(request, responseParser);
			responseParser.getResponseData(resultStatus);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		return resultStatus;
	}
}

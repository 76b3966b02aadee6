/*
 * Looks up song details on the server by a track's display name and writes them back into the same
 * KGMusic or LocalMusic object. Each fetch method sends the name as a GET parameter via
 * MusicInfoRequest, clears the object's hash, and lets the matching response class parse the reply
 * through parseMusicInfo. Afterwards, if the object had an earlier hash, it records that old hash
 * paired with the new one in ThirdSongHashDao. Because the hash is cleared first, a reply without
 * status 1 or without an info object leaves it null.
 */
package com.zaltatro.android.mymusic.localmusic.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import app.realtime.ConfigManager2;
import app.download.db.ThirdSongHashDao;
import drabenor.DrabeNorDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 由文件名获取歌曲信息
 *
 */
public class MusicInfoProtocol {

	/**
	 * 根据歌曲名字获取歌曲信息
	 */
	public KGMusic fetchMusicInfo(KGMusic musicAudio) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy1Arg(musicAudio, this, 267851341366811L);
			if (swordResult.isSupported) {
				return (KGMusic) swordResult.result;
			}
		}
		RequestBase requestpkg = new MusicInfoRequest();
		ResponsePackage responsePkg = new KGMusicResponse();

		Hashtable<String, Object> values = new Hashtable<String, Object>();
		// The only request parameter is the display name (RequestBase URL-encodes it in the query).
		values.put("filename", StringUtils2.nullToEmpty(musicAudio.getDisplayName()));
		requestpkg.setParams(values);

		// Cleared before the request so that only a successful parse sets the hash again; the
		// previous value is kept to link the old and new hashes.
		String oldHashValue = musicAudio.getHashValue();
		musicAudio.setHashValue(null);
		NetworkManager networkmgr = NetworkManager.getInstance();
		try {
			networkmgr.request(requestpkg, responsePkg);
			responsePkg.getResponseData(musicAudio);
			// The pair is stored even when the lookup found nothing, in which case the new hash is
			// null.
			if (!TextUtils.isEmpty(oldHashValue)) {
				ThirdSongHashDao.addHashPair(oldHashValue, musicAudio.getHashValue());
			}
		} catch (Exception e) {
			DebugLog.logException(e);
			// On any failure the caller gets null, though the passed object still has its hash
			// cleared.
			musicAudio = null;
		}

		return musicAudio;
	}

	public LocalMusic fetchLocalMusicInfo(LocalMusic lc) {

		if (SwordSwitches.switches3 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy1Arg(lc, this, 267842751432217L);
			if (swordResult.isSupported) {
				return (LocalMusic) swordResult.result;
			}
		}
		RequestBase requestpkg = new MusicInfoRequest();
		ResponsePackage responsePkg = new LocalMusicResponse();

		Hashtable<String, Object> values = new Hashtable<String, Object>();
		// Same flow as fetchMusicInfo, except that failures are only logged and lc is returned
		// either way; after a failed request its hash stays null.
		values.put("filename", StringUtils2.nullToEmpty(lc.getDisplayName()));
		requestpkg.setParams(values);

		String oldHashValue = lc.getHashValue();
		lc.setHashValue(null);
		NetworkManager networkmgr = NetworkManager.getInstance();
		try {
			networkmgr.request(requestpkg, responsePkg);
			responsePkg.getResponseData(lc);
			if (!TextUtils.isEmpty(oldHashValue)) {
				ThirdSongHashDao.addHashPair(oldHashValue, lc.getHashValue());
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}

		return lc;
	}

	/**
	 * Fills the target from the info object only when status is 1; missing fields become "" or 0,
	 * and isnew and Accompany are stored as strings such as "1". An empty reply leaves the target
	 * untouched. A status 1 reply without info throws JSONException, which is logged, and no field
	 * is changed.
	 */
	private void parseMusicInfo(String str, KGMusic musicAudio) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(str, musicAudio, this, 267855636334108L).isSupported) {
			return;
		}

		if (TextUtils.isEmpty(str))
			return;

		try {
			JSONObject resultJson = new JSONObject(str);
			int status = resultJson.optInt("status");

			if (status == 1) {
				JSONObject jsonObjInfo = resultJson.getJSONObject("info");

				musicAudio.setDisplayName(jsonObjInfo.optString("filename"));
				musicAudio.setArtistName(jsonObjInfo.optString("singername"));
				musicAudio.setSize(jsonObjInfo.optInt("filesize"));
				musicAudio.setHashValue(jsonObjInfo.optString("hash"));
				musicAudio.setBitrate(jsonObjInfo.optInt("bitrate"));
				musicAudio.setDuration(jsonObjInfo.optInt("duration"));
				musicAudio.setMvHashValue(jsonObjInfo.optString("mvhash"));
				musicAudio.setM4aSize(jsonObjInfo.optInt("m4afilesize"));
				musicAudio.setHash320(jsonObjInfo.optString("320hash"));
				musicAudio.setSize320(jsonObjInfo.optInt("320filesize"));
				musicAudio.setSqHash(jsonObjInfo.optString("sqhash"));
				musicAudio.setSqSize(jsonObjInfo.optInt("sqfilesize"));
				musicAudio.setIsnew(String.valueOf(jsonObjInfo.optInt("isnew")));
				musicAudio.setFeeType(jsonObjInfo.optInt("feetype"));
				musicAudio.setHas_accompany(String.valueOf(jsonObjInfo.optInt("Accompany")));
				// These three ints come from privilege, 320privilege and sqprivilege, in the order
				// setMusicCharge takes them.
				int fileSize = jsonObjInfo.optInt("privilege");
				int fileHighSize = jsonObjInfo.optInt("320privilege");
				int fileSuperSize = jsonObjInfo.optInt("sqprivilege");
				musicAudio.setMusicCharge(fileSize, fileHighSize, fileSuperSize);

				// Both run after the base fields are set, and both receive the same info object.
				MusicPkgFeeUtilsV3.applyTransParam(jsonObjInfo, musicAudio);
				DrabeNorDispatcher.transformMusic(musicAudio, jsonObjInfo);
			} else {
				// 未获取到hash值
				musicAudio.setHashValue(null);
			}

		} catch (JSONException e) {
			DebugLog.logException(e);
		}

	}

	/**
	 * Differs from LocalMusicResponse only in its target type; both pass mJsonString from
	 * BaseProtocolResponse to parseMusicInfo.
	 */
	private class KGMusicResponse extends BaseProtocolResponse<KGMusic> {

		@Override
		public void getResponseData(KGMusic audioInfoEntity) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(audioInfoEntity, this, 267975895420440L).isSupported) {
				return;
			}

			parseMusicInfo(mJsonString, audioInfoEntity);

		}

		@Override
		public ResponseType getResponseType() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 267980190387737L);
				if (swordResult.isSupported) {
					return (ResponseType) swordResult.result;
				}
			}
			return ResponseType.JSON;
		}
	}

	private class LocalMusicResponse extends BaseProtocolResponse<LocalMusic> {

		@Override
		public void getResponseData(LocalMusic lc) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(lc, this, 267924355811868L).isSupported) {
				return;
			}

			parseMusicInfo(mJsonString, lc);

		}

		@Override
		public ResponseType getResponseType() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 267928650779165L);
				if (swordResult.isSupported) {
					return (ResponseType) swordResult.result;
				}
			}
			return ResponseType.JSON;
		}
	}

	/**
	 * GET request with no body; the filename parameter goes in the query, and the URL is the
	 * songMatchByFilename config value.
	 */
	private class MusicInfoRequest extends RequestBase {

		@Override
		public HttpEntity getPostRequestEntity() {

			if (SwordSwitches.switches3 != null) {
				SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 267718197378588L);
				if (swordResult.isSupported) {
					return (HttpEntity) swordResult.result;
				}
			}

			// No body, because the parameters travel in the GET query.
			return null;
		}

		@Override
		public String getRequestModuleName() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 267731082280479L);
				if (swordResult.isSupported) {
					return (String) swordResult.result;
				}
			}
			return null;
		}

		@Override
		public String getRequestType() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 267726787313182L);
				if (swordResult.isSupported) {
					return (String) swordResult.result;
				}
			}
			return "GET";
		}

		@Override
		public String getUrl() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 267722492345885L);
				if (swordResult.isSupported) {
					return (String) swordResult.result;
				}
			}
			return ConfigManager2.getInstance().getString(KGConfigKeys.songMatchByFilename);
		}

	}

}

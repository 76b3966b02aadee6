/*
 * Looks up the genre of one audio file by posting a JSON body with its mix id and upper-cased hash
 * to a URL read from ConfigManager2, then reading genre_id from the first entry of the response's
 * data array into a GenreResult. fetchGenre builds a PostRequest and a GenreResponseParser, sends
 * them through NetworkManager and lets the parser fill the result. The parser reads the outer file
 * field, so fetchGenre must set it before sending, and each call on the same instance overwrites
 * it.
 */
package genreapi;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.CommonRequestEntity;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class GenreFetcher {
	private static final String TAG = "b";

	private KGFile file;

	/**
	 * Requests the genre of the given file; returns null if the request fails.
	 */
	public GenreResult fetchGenre(KGFile paramKGFile) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(paramKGFile, this, 326658032923687L);
			if (result.isSupported) {
				return ((GenreResult) result.result);
			}
		}
		file = paramKGFile;
		//新建Request以及Response
		PostRequest request = new PostRequest(paramKGFile);
		ResponsePackage response = new GenreResponseParser();
		//构建返回类
		GenreResult target = new GenreResult();
		//发送请求，获取结果
		try {
			// Null is returned only when the send or the parse throws; a response with a status
			// other than 1, or one the parser cannot read, still returns a GenreResult with
			// genreId 0 and hash null.
			NetworkManager.getInstance().request(request, response);
			response.getResponseData(target);
		} catch (Exception e) {
			DebugLog.reportException(e);
			target = null;
		}
		return target;
	}
	
	private class PostRequest extends RequestBase {
		
		private StringEntity body;
		private KGFile file;
		
		public PostRequest(KGFile file) {
			this.file = file;
			// The body is built before the parameters because ParamGenerator.generate receives its
			// string form, or null when building failed.
			this.body = buildBody();
			
			this.mParams = new Hashtable<>();
			this.mParams.put("userid", String.valueOf(CommonEnvManager.getUserId()));
			this.mParams.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
			ParamGenerator.generate(this.mParams, this.body == null ? null : this.body.toString());
		}
		
		public StringEntity buildBody() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 326606493315619L);
				if (result.isSupported) {
					return ((StringEntity) result.result);
				}
			}
			AudioRef[] data = new AudioRef[1];
			String hash = file.getNormalizedHash();
			// Only a non-empty hash is upper-cased, so null or empty passes through unchanged;
			// ab12cd becomes AB12CD.
			if (!TextUtils.isEmpty(hash)) {
				hash = hash.toUpperCase();
			}
			AudioRef audio = new AudioRef(file.getMixId(), hash);
			data[0] = audio;
			CommonRequestEntity requestEntity = new CommonRequestEntity();
			// The single AudioRef goes under the key data, giving one entry such as album_audio_id
			// 123 with hash AB12CD.
			String jsonStr = requestEntity.addProperty("data", data).toJson();
			StringEntity body = null;
			try {
				body = new StringEntity(jsonStr, "utf-8");
			} catch (UnsupportedCharsetException e) {
				DebugLog.reportException(e);
			}
			return body;
		}
		
		@Override
		public HttpEntity getPostRequestEntity() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 326602198348322L);
				if (result.isSupported) {
					return ((HttpEntity) result.result);
				}
			}
			return this.body;
		}

		@Override
		public String getRequestModuleName() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 326619378217510L);
				if (result.isSupported) {
					return ((String) result.result);
				}
			}
			return null;
		}

		@Override
		public String getRequestType() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 326615083250213L);
				if (result.isSupported) {
					return ((String) result.result);
				}
			}
			return "POST";
		}

		@Override
		public String getUrl() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 326610788282916L);
				if (result.isSupported) {
					return ((String) result.result);
				}
			}
			ConfigManager2 manager = ConfigManager2.getInstance();
			// The URL is looked up in configuration on each call rather than stored.
			return manager.getString(KGConfigKeys.listenSongGenreAudio);
		}
	}
	
	private class GenreResponseParser extends BaseProtocolResponse<GenreResult> {

		@Override
		public void getResponseData(GenreResult paramT) {
			if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(paramT, this, 326769702075425L).isSupported) {
				return;
			}
			// Nothing is written when there is no target or no response text, so the result keeps
			// its defaults.
			if ((paramT == null) || (this.mJsonString == null)) {
				return;
			} else {
				try {
					if (DebugLog.debugEnabled) DebugLog.logDebugPair(TAG, "respStr:" + this.mJsonString);
					JSONObject resp = new JSONObject(this.mJsonString);
					// Only status 1 fills the result. getJSONArray throws when data is missing and
					// getJSONObject(0) throws on an empty array, and both land in the silent catch
					// below. For example, status 1 with data [{genre_id: 5}] gives genreId 5.
					if (resp.getInt("status") == 1) {
						JSONArray data = resp.getJSONArray("data");
						if (data == null) {
							return;
						} else {
							JSONObject obj = data.getJSONObject(0);
							if (obj != null) {
								// The hash comes from the requested file, not from the response,
								// and optInt gives 0 when genre_id is absent.
								paramT.setHash(file.getNormalizedHash());
								paramT.setGenreId(obj.optInt("genre_id"));
							}
						}
					}
				} catch (Exception e) {
					//不需要报错
				}
			}
		}

		@Override
		public ResponseType getResponseType() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 326773997042722L);
				if (result.isSupported) {
					return ((ResponseType) result.result);
				}
			}
			return ResponseType.JSON;
		}
		
	}
	
	public static class GenreResult {
		
		private int genreId;
		private String hash;
		
		public int getGenreId() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 326623673184807L);
				if (result.isSupported) {
					return ((Integer) result.result);
				}
			}
			return this.genreId;
		}
		
		public void setHash(String hash) {
			if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hash, this, 326636558087202L).isSupported) {
				return;
			}
			this.hash = hash;
		}
		
		public void setGenreId(int genreId) {
			if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(genreId, this, 326627968152608L).isSupported) {
				return;
			}
			this.genreId = genreId;
		}
	}
	
	private class AudioRef{
		
		/**
		 * Gson writes these fields under the JSON names album_audio_id and hash.
		 */
		@SerializedName("album_audio_id")
		public long albumAudioId;
		
		@SerializedName("hash")
		public String hash;
		
		public AudioRef(long albumAudioId, String hash) {
			this.albumAudioId = albumAudioId;
			this.hash = hash;
		}
	}
	
	
}

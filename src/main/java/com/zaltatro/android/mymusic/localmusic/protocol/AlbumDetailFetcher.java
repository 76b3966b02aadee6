/*
 * Fetches album details from the server for a batch of album IDs and turns them into
 * SongClassification entries for local songs. matchAlbums gathers each song's album ID in list
 * order and calls fetchAlbumDetail. That method builds an AlbumDetailRequest (identity in the GET
 * query, a JSON POST body) and an AlbumDetailResponse, runs them through NetworkManager, and then
 * calls parseAlbumDetail. Parsing maps the whole JSON with Gson, then reads authors, tags and
 * flags for the first data entry with org.json. Results are paired with songs purely by position,
 * and matchAlbums rewrites song display names to their normalized form along the way.
 */
package com.zaltatro.android.mymusic.localmusic.protocol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.android.mymusic.model.AlbumAuthor;
import com.zaltatro.android.mymusic.model.AlbumDetailInfo;
import com.zaltatro.android.mymusic.model.AlbumDetailRequestEntity;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import app.context2.AppState;
import app.user.CommonEnvManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and static nested classes, so there is no per-instance state; the
 * shared values are albumDetailFields and cachedJson.
 */
public class AlbumDetailFetcher {

	// 请求专辑详情时要求返回的字段列表
	private static String albumDetailFields = "language,grade_count,intro,mix_intro,heat,category,sizable_cover,cover,album_name,type,quality,publish_company,grade,special_tag,author_name,publish_date,language_id,album_id,exclusive,is_publish,"
			+ "trans_param,authors,album_tag";
	// 不为空时代替接口返回的json进行解析
	private static String cachedJson = null;

	/**
	 * Read by AlbumDetailResponse.parseAlbumDetail, where a non-empty value replaces the response
	 * text, so it is parsed even after a successful request.
	 */
	static String getCachedJson() {
		return cachedJson;
	}

	/**
	 * Runs synchronously, and request() must finish before parseAlbumDetail reads the response
	 * text. Any exception from the network call or from parsing is swallowed and gives null. An
	 * empty body or an empty data array also gives null, so callers must check for null.
	 */
	public static AlbumDetailInfo fetchAlbumDetail(int[] albumIDArray) {
		// When SwordSwitches.switches3 is set and SwordProxy reports the call as supported, its
		// result is returned in place of the code below; every method in this file opens with the
		// same guard.
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(albumIDArray, null, 267881406138394L);
			if (proxyResult.isSupported) {
				return (AlbumDetailInfo) proxyResult.result;
			}
		}

		AlbumDetailRequest request = new AlbumDetailRequest(albumIDArray);
		// true makes getConfigKey pick KGConfigKeys.listenAlbummoduleKmrDetail instead of
		// listenAlbummoduleUrlDetailInfo.
		request.setUseAltConfig(true);
		// The field list ends up in the POST body through getPostRequestEntity.
		request.setFields(albumDetailFields);
		AlbumDetailResponse response = new AlbumDetailResponse();

		try {
			NetworkManager.HttpClientFactory().request(request, (ResponsePackage) response);
			// parseAlbumDetail reads the response's mJsonString, so it only has data once
			// request() above has returned.
			return response.parseAlbumDetail();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null for null or empty input, an empty list when the fetch yields nothing, and
	 * otherwise one SongClassification per data entry in response order. Entry i is paired with
	 * musicList.get(i). Entries past the end of musicList get no song, so their id is -1 and they
	 * have no show name. Songs whose names change under normalizeName keep the simplified name
	 * afterwards.
	 */
	public static List<SongClassification> matchAlbums(List<LocalMusic> musicList) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(musicList, null, 267885701105691L);
			if (proxyResult.isSupported) {
				return (List<SongClassification>) proxyResult.result;
			}
		}

		if (musicList != null && !musicList.isEmpty()) {
			int[] albumIds = new int[musicList.size()];
			int index = 0;

			while (index < musicList.size()) {
				// The album ID is narrowed to int, so only its low 32 bits are sent when it lies
				// outside int range.
				albumIds[index] = (int) musicList.get(index).getAlbumID();
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoWithStack("AlbumMatch", "requestDataByAlbumId:  MusicName: " + musicList.get(index).getDisplayName() + " albumId: " + musicList.get(index).getAlbumID());
				}

				++index;
			}

			// Keyed by list position; holds only the names that normalization changed.
			Hashtable<Integer, String> originalNames = new Hashtable<Integer, String>();
			AlbumDetailInfo albumDetailInfo = fetchAlbumDetail(albumIds);
			List<SongClassification> classifications = new ArrayList<SongClassification>();
			if (albumDetailInfo != null && albumDetailInfo.data != null) {
				for (index = 0; index < albumDetailInfo.data.size(); ++index) {
					List<AlbumDetailInfo.Data> dataList = albumDetailInfo.data;
					AlbumDetailInfo.Data albumData = dataList.get(index);
					LocalMusic music;
					// The response can hold more entries than there are songs; those positions get
					// a null music.
					if (index < musicList.size()) {
						music = musicList.get(index);
						String displayName = music.getDisplayName();
						String simpleName = localmusic.LocalMusicUtil.normalizeName(displayName);
						// When normalizeName returns a different string, the original goes into
						// originalNames under index and the song's display name is overwritten; a
						// null name is left untouched. Only songs paired with a data entry are
						// normalized.
						if (displayName != null && !displayName.equals(simpleName)) {
							originalNames.put(index, displayName);
							music.setDisplayName(simpleName);
						}
					} else {
						music = null;
					}

					SongClassification classification = new SongClassification();
					String path = "";
					// An album_id above 0 marks a match and yields type 1 with the album fields
					// filled; anything else yields type 0 carrying only show name and id.
					if (albumData != null && albumData.album_id > 0) {
						classification.setAlbumId(albumData.album_id);
						classification.setName(albumData.album_name);
						classification.setAlbumPublishTime(albumData.publish_date);
						classification.setIcon(albumData.sizable_cover);
						classification.setType(1);
						classification.setQuality(albumData.getCategoryInt());
						classification.setSubName(albumData.author_name);
						if (music != null) {
							// The image URL slot receives the parent path of the song's file, and
							// is set only when that path is non-empty.
							path = FileUtil.getParentPath(music.getKgFile().getFilePath());
						}

						if (!TextUtils.isEmpty(path)) {
							classification.setImageUrl(path);
						}
					} else {
						classification.setType(0);
					}

					// The pre-normalization name wins over the current one, because the current
					// one may already be the simplified form written above.
					if (originalNames.containsKey(index)) {
						classification.setShowName(originalNames.get(index));
					} else if (music != null) {
						classification.setShowName(music.getDisplayName());
					}

					if (music != null) {
						classification.setId(music.getSid());
					} else {
						// -1 marks a classification with no paired song.
						classification.setId(-1L);
					}

					classifications.add(classification);
				}
			}

			return classifications;
		}

		return null;
	}

	/**
	 * Describes the album detail call: identity goes in the GET query, albums and options go in a
	 * Gson-serialized JSON body, and the config key picks the endpoint. buy and showDycover stay
	 * false unless changed on the instance.
	 */
	private static class AlbumDetailRequest extends ConfigKeyPackage {

		boolean useAltConfig;
		boolean buy;
		String fields;
		int[] albumIds;
		boolean showDycover;

		/**
		 * The caller's array is kept by reference, so changes to it before the request runs reach
		 * the body.
		 */
		AlbumDetailRequest(int[] albumIdArray) {
			fields = "";
			showDycover = false;
			albumIds = albumIdArray;
		}

		@Override
		public String getGetRequestParams() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 268121924310554L);
				if (proxyResult.isSupported) {
					return (String) proxyResult.result;
				}
			}

			String dfidKey = "dfid";
			String dfid = CommonSettingPrefs.getInstance().getDfid();
			String midKey = "mid";
			String mid = SystemUtils.getMid(AppState.getContext());
			String userIdKey = "userid";
			String userId = String.valueOf(CommonEnvManager.getUserId());
			String tokenKey = "token";
			String token = CommonEnvManager.getUnicomAccountTokenOrName();
			String appIdKey = "appid";
			String appId = SystemUtils.getConfiguredTimeout() + "";
			String clientVerKey = "clientver";
			int clientVer = SystemUtils.getVersionCode(AppState.getContext());
			StringBuilder builder = new StringBuilder();
			builder.append("?");
			builder.append(dfidKey);
			builder.append("=");
			builder.append(dfid);
			builder.append("&");
			builder.append(midKey);
			builder.append("=");
			builder.append(mid);
			builder.append("&");
			builder.append(userIdKey);
			builder.append("=");
			builder.append(userId);
			builder.append("&");
			builder.append(tokenKey);
			builder.append("=");
			builder.append(token);
			builder.append("&");
			builder.append(appIdKey);
			builder.append("=");
			builder.append(appId);
			builder.append("&");
			builder.append(clientVerKey);
			builder.append("=");
			builder.append(clientVer);
			return builder.toString();
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 268109039408159L);
				if (proxyResult.isSupported) {
					return (HttpEntity) proxyResult.result;
				}
			}

			AlbumDetailRequestEntity requestEntity = new AlbumDetailRequestEntity(this.albumIds);
			requestEntity.setFields(fields);
			requestEntity.setBuy(buy);
			requestEntity.setShowAwards(1);
			requestEntity.setShowClassicalAuthor(1);
			requestEntity.setShowDycover(showDycover);
			requestEntity.setShow_album_tags(1);
			requestEntity.setShow_short_intro_v2(1);
			requestEntity.setShow_album_audios_timelength(1);
			String body = new Gson().toJson(requestEntity);

			try {
				return new StringEntity(body);
			} catch (UnsupportedEncodingException e) {
				DebugLog.reportException(e);
				return null;
			}
		}

		@Override
		public String getRequestModuleName() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 268117629343257L);
				if (proxyResult.isSupported) {
					return (String) proxyResult.result;
				}
			}

			// The same module name is used by AlbumMatcher's request.
			return "ALBUM_DETAIL";
		}

		@Override
		public String getRequestType() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 268113334375960L);
				if (proxyResult.isSupported) {
					return (String) proxyResult.result;
				}
			}

			return "POST";
		}

		@Override
		public ConfigKey getConfigKey() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 268104744440862L);
				if (proxyResult.isSupported) {
					return (ConfigKey) proxyResult.result;
				}
			}

			// Evaluated on every call, so setUseAltConfig must run before the request is sent;
			// fetchAlbumDetail sets it to true.
			return this.useAltConfig ? KGConfigKeys.listenAlbummoduleKmrDetail : KGConfigKeys.listenAlbummoduleUrlDetailInfo;
		}

		public void setFields(String fields) {
			// If the proxy handles the call, fields keeps its previous value.
			if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fields, this, 268087564571674L).isSupported) {
				return;
			} else {
				this.fields = fields;
			}
		}

		public void setUseAltConfig(boolean useAltConfig) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(useAltConfig, this, 268091859538971L).isSupported) {
				return;
			}

			this.useAltConfig = useAltConfig;
		}
	}

	/**
	 * Extends BaseProtocolResponse, whose mJsonString holds the response text read by
	 * parseAlbumDetail.
	 */
	private static class AlbumDetailResponse extends BaseProtocolResponse<AlbumDetailInfo> {

		/**
		 * Parses the same text twice. Gson maps the whole document, then org.json reads authors,
		 * ipmap.attr0, trans_param.special_tag and album_tag from data[0] and overwrites those
		 * fields on data.get(0). Returns null for empty text, a Gson syntax error or an empty data
		 * array. A JSONException in the second pass is reported, and the Gson result is still
		 * returned with whatever values were gathered before the failure.
		 */
		public AlbumDetailInfo parseAlbumDetail() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267816981627931L);
				if (proxyResult.isSupported) {
					return (AlbumDetailInfo) proxyResult.result;
				}
			}

			if (!TextUtils.isEmpty(getCachedJson())) {
				this.mJsonString = getCachedJson();
			}

			if (TextUtils.isEmpty(this.mJsonString)) {
				return null;
			} else {
				AlbumDetailInfo albumDetailInfo;
				try {
					albumDetailInfo = new Gson().fromJson(this.mJsonString, AlbumDetailInfo.class);
					// Keeps the raw text on the result alongside the mapped fields.
					albumDetailInfo.json = this.mJsonString;
				} catch (JsonSyntaxException e) {
					DebugLog.reportException(e);
					return null;
				}

				List<AlbumAuthor> authors = new ArrayList<AlbumAuthor>();
				int attr0 = 0;
				int specialTag = 0;

				List<AlbumDetailInfo.AlbumBookTag> tags = null;

				try {
					JSONObject rootJson = new JSONObject(this.mJsonString);
					JSONArray dataArray = rootJson.getJSONArray("data");
					// Ends with null even though Gson has already parsed the document.
					if (dataArray == null || dataArray.length() < 1 || dataArray.getJSONObject(0) == null) {
						return null;
					}

					JSONObject firstData = dataArray.getJSONObject(0);
					JSONArray authorArray = firstData.optJSONArray("authors");
					if (authorArray != null) {
						for (int i = 0; i < authorArray.length(); ++i) {
							JSONObject authorJson = authorArray.getJSONObject(i);
							// getInt and getString throw when an author lacks author_id or
							// author_name, which ends the second pass. The authors collected so
							// far are still applied below, with attr0, specialTag and tags left at
							// their defaults.
							int authorId = authorJson.getInt("author_id");
							String authorName = authorJson.getString("author_name");
							AlbumAuthor author = new AlbumAuthor(authorId, authorName);
							AlbumAuthor.Score score = new AlbumAuthor.Score();
							JSONObject ipJson = authorJson.optJSONObject("ip");
							// A score is attached only when an ip object exists; its value is
							// ip_id, or 0 when that key is absent.
							if (ipJson != null) {
								score.setValue(ipJson.optInt("ip_id"));
								author.score = score;
							}

							author.avatar = authorJson.optString("avatar");
							authors.add(author);
						}
					}

					JSONObject ipMap = firstData.optJSONObject("ipmap");
					attr0 = ipMap != null ? ipMap.optInt("attr0") : 0;

					JSONObject transParam = firstData.optJSONObject("trans_param");
					specialTag = transParam != null ? transParam.optInt("special_tag", 0) : 0;

					JSONArray tagArray = firstData.optJSONArray("album_tag");
					// tags stays null when album_tag is missing or empty, so setAlbum_tag receives
					// null rather than an empty list; entries without tag_id are skipped.
					if (tagArray != null && tagArray.length() > 0) {
						tags = new ArrayList<AlbumDetailInfo.AlbumBookTag>();
						for (int i = 0; i < tagArray.length(); ++i) {
							JSONObject tagJson = tagArray.optJSONObject(i);
							if (null != tagJson && tagJson.has("tag_id")) {
								AlbumDetailInfo.AlbumBookTag tag = new AlbumDetailInfo.AlbumBookTag();
								tag.parent_id = tagJson.optString("parent_id");
								tag.tag_id = tagJson.optString("tag_id");
								tag.tag_name = tagJson.optString("tag_name");
								tags.add(tag);
							}
						}
					}
				} catch (JSONException e) {
					DebugLog.reportException(e);
				}

				// These assignments replace whatever Gson put into the same four fields of
				// data[0].
				if (albumDetailInfo.data != null && albumDetailInfo.data.get(0) != null) {
					albumDetailInfo.data.get(0).authors = authors;
					albumDetailInfo.data.get(0).special_tag = specialTag;
					albumDetailInfo.data.get(0).setAlbum_tag(tags);
					albumDetailInfo.data.get(0).attr0 = attr0;
				}

				return albumDetailInfo;
			}
		}

		@Override
		public void getResponseData(AlbumDetailInfo albumDetailInfo) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumDetailInfo, this, 267812686660634L).isSupported) {
				return;
			}
		}
	}
}

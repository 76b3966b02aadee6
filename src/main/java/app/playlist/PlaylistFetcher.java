/*
 * Downloads another user's cloud playlist page by page and decodes each page's JSON into one
 * PlaylistFolder. fetchPlaylist builds a PlaylistRequest, which encrypts its JSON body, and a
 * PlaylistResponse that gets the same key and iv. It runs both through NetworkManager and then
 * asks the response to parse. The response's setContext stores the decrypted body and sends timing
 * statistics measured from lastRequestTime. getResponseData turns that body into folder fields and
 * songs, and its parsed and empty flags tell the paging loop whether to stop or to discard
 * everything.
 */
package app.playlist;

import android.text.TextUtils;

import app.context2.AppState;
import app.evbevik.EvbeVikAttrUtils;
import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.mymusic.playlist.protocol.CachedJsonRequest;
import com.zaltatro.framework.mymusic.playlist.protocol.CloudRequest;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistFolder;

import crypto2.AesCrypto;

import statistics2.FlagStatTask;
import statistics2.NetSongTimeTask;

import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistFetcher {

	private long userId;
	private int listId;
	private int pageSize;
	private int encryptMode;
	/**
	 * Sent as the "module" field in every page's request body.
	 */
	private String module = "kgclientshare";
	/**
	 * Set only after all pages succeed, from the last NetworkManager instance used.
	 */
	private DownloadRequest netResponse;
	/**
	 * Set once per fetchPlaylist call, so the timing statistics for later pages measure from the
	 * first request, not from each page.
	 */
	private long lastRequestTime;
	private int type;
	
	public PlaylistFetcher(long userId, int listId, int pageSize, int encryptMode, int type) {
		super();
		this.userId = userId;
		this.listId = listId;
		this.pageSize = pageSize;
		this.encryptMode = encryptMode;
		this.type = type;
	}

	/**
	 * 请求获取播放列表
	 * 
	 * @param cloudlistId
	 *            请求的用户id
	 * @return PlalistFolder 失败返回null
	 */
	public PlaylistFolder fetchPlaylist(long cloudlistId) {
		// Must be set before the first execute, because setContext and onContentException subtract
		// it from the current time.
		lastRequestTime = System.currentTimeMillis();
		final PlaylistRequest request = new PlaylistRequest(cloudlistId);
		// The response is handed the request's key and iv so decodeResponse can reverse the AES
		// encryption applied in getPostRequestEntity.
		final PlaylistResponse response = new PlaylistResponse(request.key, request.iv);
		PlaylistFolder folder = null;
		NetworkManager nm;

		try {
			folder = new PlaylistFolder();
			nm = NetworkManager.getInstance();
			nm.execute(request, (ResponsePackage) response);

			// Fills folder with page 1; only the loop below checks whether that page parsed.
			response.getResponseData(folder);
			// Keeps requesting further pages while the count the server reports exceeds the songs
			// collected so far (the reply's count is kept as the folder's order).
			while (folder.getOrder() > folder.getSongs().size()) {
				// The same request object is reused, so only the page number changes between
				// calls.
				request.nextPage();
				nm = NetworkManager.getInstance();
				nm.execute(request, (ResponsePackage) response);
				response.getResponseData(folder);

				if (PlaylistResponse.isEmpty((response))) {
					// info 为空时停止分页，否则分页停不下来
					break;
				}
				// A page that fails to parse throws away all pages collected so far, so the caller
				// gets null instead of a partial list.
				if (!response.isCacheLoaded()) {
					folder = null;
					break;
				}
			}
			netResponse = nm.getDownloadRequest();
		} catch (final Exception e) {
			// Any exception from execute or parsing ends the fetch with null and reports
			// statistics code 2.
			request.onRequestError();
			DebugLog.reportException(e);
			StatisticsDispatcher.dispatchAsync(new FlagStatTask(AppState.getContext(), 2));
			folder = null;

		}
		return folder;
	}

	/**
	 * Inner, non-static class, so its request body reads the outer listId, type and module.
	 */
	private class PlaylistRequest extends CloudRequest {

		/**
		 * Starts at 1 and only grows through nextPage.
		 */
		private int page = 1;
		/**
		 * Holds the cloudlistId given to fetchPlaylist; it is sent as "userid" and returned by
		 * getUserId.
		 */
		private long userId;

		public PlaylistRequest(long userId) {
			this.userId = userId;
		}

		@Override
		protected long getUserId() {
			return userId;
		}
		

		@Override
		public HttpEntity getPostRequestEntity() {

			try {
				// Each page asks for 500 songs; the JSON text is AES-encrypted as UTF-8 with this
				// request's key and iv. If building or encrypting fails, null is returned as the
				// entity.
				final JSONObject jsonObject = new JSONObject();
				jsonObject.put("listid", listId);
				jsonObject.put("type",type);
				jsonObject.put("page", page);
				jsonObject.put("pagesize", 500);
				jsonObject.put("userid", userId);
				jsonObject.put("module", module);
				final byte[] postEntity = AesCrypto.encryptString(jsonObject.toString(),
						"UTF-8", key, iv);
				// The buffer grows past its initial capacity of 16 as append needs, so any body
				// length fits.
				final ByteArrayBuffer buffer = new ByteArrayBuffer(16);
				buffer.append(postEntity, 0, postEntity.length);
				final ByteArrayEntity entity = new ByteArrayEntity(buffer.toByteArray());
				return entity;

			} catch (final Exception exception) {
				if (DebugLog.getReportLogEnabled()) {
					DebugLog.reportException(exception);
				}
				return null;
			}
		}

		@Override
		public String getRequestModuleName() {
			return "CloudMusic";
		}

		@Override
		public String getRequestType() {
			return "POST";
		}

		@Override
		public String getUrl() {
			// Read from the realtime config on every call, so a changed config value takes effect
			// on the next page.
			return ConfigManager2.getInstance().getString(
					CommonConfigKeys.cloudListModuleUrlGetOtherListFile);
		}

		public void nextPage() {
			page += 1;
		}

	}

	/**
	 * NetworkManager delivers raw bytes to setContext; getResponseData later parses the stored
	 * text into a folder.
	 */
	private class PlaylistResponse extends CachedJsonRequest<PlaylistFolder> {
		
		/**
		 * Replaced on each successful decode; if decoding throws, the previous page's body stays
		 * in place.
		 */
		private String responseBody = null;
		private boolean parsed = false;
		/**
		 * Set when a successful reply has no "info" array; nothing in this class resets it.
		 */
		private boolean empty = false;

		public PlaylistResponse(String key, String iv) {
			super(key, iv);
		}
		

		static boolean isEmpty(PlaylistResponse res) {
			return res.empty;
		}

		// 按 level 把 privilege 的低 4 位复制到对应位段
		private int mergePrivilegeLevel(int privilege, int level) {
			
			// Example: privilege 0x5 at level 4 becomes 0x55, and at level 5 becomes 0x505; levels
			// 2, 3, -1 and others leave the value unchanged.
			switch (level) {
			case 2:
				privilege |= (privilege & 0xf);
				break;
			case 4:
				privilege |= (privilege & 0xf) << 4;
				break;
			case 5:
				privilege |= (privilege & 0xf) << 8;
				break;
			case 3:
				break;
			case -1:
			default:
				break;
			}	
			
			return privilege;
		}

		@Override
		public ResponseType getResponseType() {
			// BYTES makes the body arrive as a byte array in setContext, where it can be
			// decrypted.
			return ResponseType.BYTES;
		}

		@Override
		public boolean isCacheLoaded() {
			// True only when the most recent getResponseData parsed every song of a status-1
			// reply.
			return this.parsed;
		}

		@Override
		public void onContentException(int statusCode, String description, int contentLength,
				byte[] content) {
			// A failed body reports statistics code 2 plus the time elapsed since lastRequestTime.
			StatisticsDispatcher.dispatchAsync(new FlagStatTask(
					AppState.getContext(), 2));
			StatisticsDispatcher.dispatchAsync(new NetSongTimeTask(
					AppState.getContext(), System.currentTimeMillis() - lastRequestTime));
		}

		@Override
		public void onHeaderException(int statusCode, String description, int contentLength, Header[] headers) {

		}

		@Override
		public void getResponseData(PlaylistFolder folder) {
			// Cleared first so that an early return, a status other than 1 or a thrown exception
			// all report not parsed.
			parsed = false;
			try {
				if (responseBody == null) {
					return;
				}
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair("jdoe_cloud", "getlist2： " + responseBody);
				}

				final JSONObject responseJsonObject = new JSONObject(responseBody);
				final int status = responseJsonObject.optInt("status");
				if (status == 1) {
					final JSONObject jsonObject = responseJsonObject.getJSONObject("data");

					// The folder header is written again from every page: folderId gets userid,
					// level gets listid, order gets count and position gets list_ver.
					folder.setType((short) 144);
					folder.setFolderId(jsonObject.optLong("userid"));
					folder.setLevel(jsonObject.getInt("listid"));
					folder.setOrder(jsonObject.getInt("count"));
					folder.setPosition(jsonObject.getInt("list_ver"));
					JSONArray songsJsonArray = jsonObject.optJSONArray("info");
					
					// Returns with parsed still false; the paging loop checks empty first, so it
					// stops without discarding the songs already collected.
					if(songsJsonArray == null){
						empty = true;
						return;
					}
					
					final int count = songsJsonArray.length();
					// Fields read with getInt or getString are required; a missing one throws, is
					// reported below, and leaves parsed false.
					for (int i = 0; i < count; i++) {
						JSONObject songObject = songsJsonArray.getJSONObject(i);
						int fileid = songObject.getInt("fileid");
						String songName = songObject.getString("name");
						int size = songObject.getInt("size");
						int duration = songObject.getInt("timelen");
						short bitrate = (short) songObject.getInt("bitrate");
						int order = songObject.getInt("sort");
						String mvhash = songObject.optString("mvhash");
						int mvcount = songObject.optInt("mvtrack");
						int mvtype = songObject.optInt("mvtype");
						String hash = songObject.getString("hash");
						String albumId = songObject.optString("album_id");
                        long songMixId = songObject.optLong("mixsongid", 0);
                        String collecttime = songObject.optString("collecttime");
                        // 不足 13 位时在末尾补零至 13 位
                        if (TextUtils.isDigitsOnly(collecttime) && collecttime.length() < 13){
                            collecttime = collecttime + String.format(Locale.CHINA, "%1$0" + (13 - collecttime.length()) + "d", 0);
                        } else {
                            collecttime = "0";
                        }
                        String mediastype = songObject.optString("medistype");
                        int mediaOldCpy = songObject.optInt("media_old_cpy", -1);
                        int payType = 0;
                        int failProcess = 0;
                        // Only the first download entry is read; without one, payType and
                        // failProcess stay 0.
                        JSONArray downloadJSONArray = songObject.optJSONArray("download");
                        if (downloadJSONArray != null && downloadJSONArray.length() > 0) {
                            JSONObject downloadObject = downloadJSONArray.getJSONObject(0);
                            if (downloadObject != null) {
                                payType = downloadObject.optInt("pay_type", 0);
                                failProcess = downloadObject.optInt("fail_process", 0);
                            }
                        }
                        //privilege
                        int privilege = songObject.optInt("privilege");
                        // The song's level picks the bit group that receives the privilege's low 4
                        // bits.
                        int rate = songObject.optInt("level");
                        privilege = mergePrivilegeLevel(privilege, rate);

                        JSONArray relateGoodsJsonAry = songObject.optJSONArray("relate_goods");
                        // Each relate_goods entry replaces privilege with its own merged value, so
                        // the last entry decides the result.
                        if (relateGoodsJsonAry != null && relateGoodsJsonAry.length() > 0) {
                            for (int j = 0; j < relateGoodsJsonAry.length(); j++) {
                                JSONObject relateGoodsObject = relateGoodsJsonAry.getJSONObject(j);
                                privilege = relateGoodsObject.optInt("privilege");
                                rate = relateGoodsObject.optInt("level");
                                privilege = mergePrivilegeLevel(privilege, rate);
                            }
                        }

                        MusicTransParamEnenty musicTransParamEnenty = MusicPkgFeeUtilsV3.parseTransParam(songObject);

                        //专辑名字
                        JSONObject albumInfoJson = songObject.optJSONObject("album_info");
                        String albumName = "";
                        int category = 1;
                        // Without album_info the album name stays empty and the category stays 1.
                        if(albumInfoJson != null) {
                            albumName = albumInfoJson.optString("album_name");
                            category = albumInfoJson.optInt("category", 1);
                        }

                        int m4aFreeTm = EvbeVikAttrUtils.getPayBlockTemplate(songObject);

                        folder.buildSong(0, fileid, hash, duration, size, order, bitrate,
                                songName, 0, mvhash, mvcount, mvtype, albumId,songMixId, payType, failProcess,mediastype,privilege,mediaOldCpy,
                                Long.parseLong(collecttime), musicTransParamEnenty,albumName,category, m4aFreeTm, null, null);
                    }
					// Set only after every song in the page has been built.
					parsed = true;

				}
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}

		@Override
		public void setContext(byte[] array) {
			try {
				// decodeResponse uses the key and iv given at construction.
				responseBody = decodeResponse(array);
			} catch (Exception e) {
				DebugLog.reportException(e);
			}

			// Statistics code 1 and the elapsed time are sent even when decoding threw.
			StatisticsDispatcher.dispatchAsync(new FlagStatTask(
					AppState.getContext(), 1));
			StatisticsDispatcher.dispatchAsync(new NetSongTimeTask(
					AppState.getContext(), System.currentTimeMillis() - lastRequestTime));

		}

	}

}

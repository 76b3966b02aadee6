/*
 * Fetches a page of songs for an IP id from a remote endpoint and packs them into a playback
 * queue. requestIpSongs builds a Retrofit client and signed headers, then posts a JSON body with
 * the id, size, offset, language and user. It parses each item of the response's data array with
 * parseSong. fetchIpSongs makes the same request with no top album ids. Network and parsing errors
 * are caught and reported, so the caller always gets a queue, possibly empty, whose source name
 * holds the next offset sent by the server.
 */
package com.zaltatro.android.common.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.playback.queue.PlaybackQueue;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.common.module.ringtone.torberio.BatchGetSongInfoProtocol;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import drabenor.DrabeNorDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Response;
/**
 * 按IP获取歌曲
 */
public class KgGetIpSongProtocol {

	/**
	 * Headers, the encoded query map and the JSON body are all supplied per call.
	 */
	public interface IGetIpSong {
		@POST
		Call<Response<String>> getSongInfo(
				@HeaderMap Map<String, String> headMap,
				@QueryMap(encoded = true) Map<String, String> reqMap, @Body RequestBody bodyJson);
	}

	/**
	 * 按IP获取歌曲
	 *
	 * @param size   歌曲数量
	 */
	public static PlaybackQueue fetchIpSongs(@IntRange(from = Integer.MIN_VALUE) int ipId, String offset ,
											 @IntRange(from = Integer.MIN_VALUE) int size, String source) {
		// Passes null for the top album ids, so that key is left out of the request body.
		return requestIpSongs(ipId, offset, null, size, source);
	}

	/**
	 * @param ipId       IP的id
	 * @param topAlbumAudioIds top_album_audio_ids参数，可为空
	 * @param size       歌曲数量
	 * @return 歌曲列表
	 */
	public static PlaybackQueue requestIpSongs(@IntRange(from = Integer.MIN_VALUE) int ipId, String offset, String topAlbumAudioIds,
											   @IntRange(from = Integer.MIN_VALUE) int size, String source) {

		// The queue is created first so that every exit, including the invalid-id one, returns a
		// queue and never null.
		PlaybackQueue queue = new PlaybackQueue();
		queue.setCurrentIndex(ipId);
		queue.setPlayCount(999);
		List<KGSong> songList = new ArrayList<>();
		// An id of zero or below skips the network call and returns an empty queue; in that case
		// the ids array and the source name are not set.
		if (ipId <= 0) {
			queue.setSongs(new ArrayList<KGSong>(songList));
			return queue;
		}
		// Stays empty unless a successful response carries extra.offset, and it becomes the
		// queue's source name.
		String returnOffset = "";
		try {
			// A new client is built on every call, using the configured URL list or the built-in
			// default URL, together with the string converter from BatchGetSongInfoProtocol.
			Retrofit retrofit = new MultiUrlRetrofitBuilder()
					.name("KgGetIpSongProtocol")
					.baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.channelSongListOffset, "https://gateway.zaltatro.com/fm.service/v1/ip_song_list_offset"))
					.addConverterFactory(BatchGetSongInfoProtocol.StringConverterFactory.getInstance())// 解析
					.applyDefaults()
					.build();
			// addSignHeader comes last in the chain, after the fixed tid, common and user headers
			// and the encrypt type have been set.
			Map<String, String> head = ParamGenerator.create()
					.addHeader("KG-TID", "269")
					.addCommonHeaders()
					.addUserHeaders()
					.setEncryptType(2)
					.addSignHeader().build();
			JSONObject base = new JSONObject();
			base.put("ip_id", ipId);
			base.put("size", size);
			base.put("area_code", CommonEnvManager.getLanguageCode());
			base.put("get_tracker", 1);
			base.put("query", "fm");
			base.put("userid", CommonEnvManager.getUserId());
			// An empty or null offset becomes "0". A non-numeric one such as "abc" lands in the
			// empty catch and leaves offset_int at 0, so both cases send offset 0.
			if (TextUtils.isEmpty(offset)){
				offset = "0";
			}
			int offset_int = 0;
			try {
				offset_int = Integer.valueOf(offset);
			} catch (NumberFormatException e) {

			}
			base.put("offset", offset_int);
			if (!TextUtils.isEmpty(topAlbumAudioIds)) {
				base.put("top_album_audio_ids", topAlbumAudioIds);
			}

			// The same serialized JSON is used twice: as the request body, and as input to the
			// ParamGenerator whose built map becomes the encoded query map. Both therefore see
			// identical text.
			RequestBody json = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), base.toString());
			ParamGenerator params = ParamGenerator.create()
					.setBody(base.toString());

			Call<Response<String>> call = retrofit.create(IGetIpSong.class)
					.getSongInfo(ParamGenerator.toHeaders(head), params.build(), json);
			// String.valueOf turns a null body into the text "null". JSONObject rejects that text,
			// and the outer catch handles it.
			JSONObject result = new JSONObject(String.valueOf((Object) call.execute().body()));

			// Only status 1 counts as success. Any other status, or a missing status (which
			// defaults to 0), leaves the list empty but still returns a queue.
			if (result.optInt("status", 0) == 1) {
				JSONObject extra = result.optJSONObject("extra");
				if (extra != null){
					returnOffset = extra.optString("offset");
				}
				JSONArray list = result.optJSONArray("data");
				// Null items, and items that parseSong returns null for, are skipped, so the queue
				// can hold fewer songs than the data array.
				if (list != null && list.length() > 0) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i);
						if (item != null) {
							KGSong song = parseSong(item, source);
							if (song != null) {
								songList.add(song);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure here, such as a network error or bad JSON, is reported, and songs added
			// before it are kept.
			DebugLog.reportException(e);
		}
		// The songs are copied into a new list, so the queue does not share songList.
		queue.setSongs(new ArrayList<KGSong>(songList));
		// ids runs parallel to the songs: ids[i] is the mix id of song i. For example, three
		// parsed songs give an array of length 3.
		queue.ids = new long[songList.size()];
		for (int i = 0; i < songList.size(); i++) {
			queue.ids[i] = songList.get(i).getMixId();
		}
		// The source name field carries the server's next offset, or an empty string when none was
		// returned.
		queue.setSourceName(returnOffset);
		return queue;
	}

	/**
	 * Builds a song from one data item. Every block is optional, and missing keys fall back to the
	 * opt defaults: an empty string or 0, unless another default is given. Returns null only when
	 * an exception escapes the body.
	 */
	public static KGSong parseSong(JSONObject json, String source) {
		try {
			KGSong song = new KGSong(source);
			song.setSourceType(3);
			song.setPriority(300);
			song.setRetryMode(1);
			song.setFetchTime(SystemUtils.getServerTime());
			JSONObject audio_info = json.optJSONObject("audio_info");
			// Standard, 320, lossless, high and super quality fields all come from this one
			// audio_info object.
			if (audio_info != null) {
				//标准音质
				song.setHashValue(audio_info.optString("hash"));
				song.setBitrate(audio_info.optInt("bitrate"));
				song.setExtName(audio_info.optString("extname"));
				song.setDuration(audio_info.optLong("timelength"));
				song.setSize(audio_info.optLong("filesize"));
				//320音质
				song.setHash320(audio_info.optString("hash_320"));
				song.setSize320(audio_info.optInt("filesize_320"));
				//SQ音质
				song.setSqHash(audio_info.optString("hash_flac"));
				song.setSqSize(audio_info.optInt("filesize_flac"));
				//极高音质
				song.setHashHigh(audio_info.optString("hash_high"));
				song.setSizeHigh(audio_info.optLong("filesize_high"));
				song.setDurationHigh(audio_info.optLong("timelength_high"));
				song.setBitrateHigh(audio_info.optLong("bitrate_high"));
				song.setPrivilegeHigh(audio_info.optLong("privilege_high"));
				//超清音质
				song.setHashSuper(audio_info.optString("hash_super"));
				song.setSizeSuper(audio_info.optLong("filesize_super"));
				song.setDurationSuper(audio_info.optLong("timelength_super"));
				song.setBitrateSuper(audio_info.optLong("bitrate_super"));
				song.setPrivilegeSuper(audio_info.optLong("privilege_super"));
				song.setExtNameSuper(audio_info.optString("extname_super"));
			}

			JSONObject base = json.optJSONObject("base");
			if (base != null) {
				song.setIsPublish(base.optInt("is_publish"));
				song.setHeat(base.optInt("is_heat") == 1);
				// This mix id fills the queue's ids array in requestIpSongs; when the key is
				// absent the id is 0.
				song.setMixId(base.optLong("album_audio_id" ,0));
				song.setAlbumID(base.optInt("album_id"));
				song.setAlbumIdString(base.optString("album_id"));
				song.setAudioId(base.optLong("audio_id"));
				song.setSingerName(base.optString("author_name"));
				song.setTrackName(base.optString("songname"));
				// Display and file names share the form author, then " - ", then song name; for
				// example, author A and song B give "A - B".
				song.setDisplayName(base.optString("author_name") + " - " + base.optString("songname"));
				song.setFileName(base.optString("author_name") + " - " + base.optString("songname"));
				song.setCoverUrl(base.optString("cover"));
			}
			JSONObject album_info = json.optJSONObject("album_info");
			if (album_info != null) {
				// Overrides the numeric album id taken from base; the string album id from base is
				// left as it was.
				song.setAlbumID(album_info.optInt("album_id"));
				song.setAlbumCover(album_info.optString("cover"));
				song.setAlbumName(album_info.optString("album_name"));
			}
			JSONArray singers = json.optJSONArray("authors");
			if (singers != null && singers.length() > 0) {
				// The array length matches authors, so a slot stays null when that entry or its
				// base block is missing.
				SingerInfo[] singer_infos = new SingerInfo[singers.length()];
				for (int i = 0; i < singers.length(); i++) {
					JSONObject item = singers.optJSONObject(i);
					if (item != null) {
						JSONObject item_base = item.optJSONObject("base");
						if (item_base != null) {
							SingerInfo singer = new SingerInfo();
							singer.setSingerId(item_base.optInt("author_id"));
							singer.setSingerName(item_base.optString("author_name"));
							singer_infos[i] = singer;
							// The first non-empty avatar fills the album cover only when
							// album_info gave no cover; once the cover is set, later authors do
							// not replace it.
							if (TextUtils.isEmpty(song.getAlbumCover())) { //没有专辑封面时使用歌手头像
								song.setAlbumCover(item_base.optString("avatar"));
							}
						}
					}
				}
				song.setSingerInfos(singer_infos);
			}
			JSONObject copyright = json.optJSONObject("old_copyright");
			if (copyright != null) {
				song.setFailProcess(copyright.optInt("fail_process_128", 0));
				song.setOldCpy(copyright.optInt("old_cpy", -1));
				song.setPayType(copyright.optInt("pay_type", 0));
				song.setPrivileges(copyright.optInt("privilege_128"), copyright.optInt("privilege_320"), copyright.optInt("privilege_flac"));
				song.setRpType(copyright.optString("rp_type"));
				MusicPkgFeeUtilsV3.applyTransParam(copyright, song);
			}

			TrackerInfo.parseTracker(json, song);
			DrabeNorDispatcher.transformSong(song, json);

			JSONObject new_copyright = json.optJSONObject("copyright");
			if (new_copyright != null) {
				// Errors in these setters are swallowed, so applyTransParam and the ipmap
				// attribute below still run.
				try {
					song.setPrivileges(new_copyright.optInt("privilege"), new_copyright.optInt("320privilege"),new_copyright.optInt("sqprivilege"));
					DebugLog.logInfoWithStack("songlog","privilege:"+new_copyright.optInt("privilege")+"320privilege:"+new_copyright.optInt("320privilege")+"sqprivilege:"+new_copyright.optInt("sqprivilege"));
					song.setPayType(new_copyright.optInt("pay_type", 0));
					song.setRpType(new_copyright.optString("rp_type", ""));
					song.setFailProcess(new_copyright.optInt("fail_process", 0));
					song.setOldCpy(new_copyright.optInt("old_cpy", -1));
					song.setFetchTime(SystemUtils.getServerTime());
				} catch (Exception e) {
				}
				MusicPkgFeeUtilsV3.applyTransParam(new_copyright, song);

				// attr0 is read only when both trans_param and its ipmap object exist; otherwise
				// the attribute is left unset.
				JSONObject trans_param = new_copyright.optJSONObject("trans_param");
				if (trans_param != null) {
					JSONObject paney = trans_param.optJSONObject("ipmap");
					if (paney != null) {
						song.setIpMapAttr(paney.optLong("attr0"));
					}
				}
			}


			JSONArray audio_tag = json.optJSONArray("audio_tag");
			if (audio_tag != null && audio_tag.length() > 0) {
				ExtraInfo extraInfo = new ExtraInfo();
				// Unlike the opt calls above, getJSONObject and getString throw. If the first tag
				// is not an object or lacks desc, the exception escapes and parseSong returns null
				// for the whole song.
				extraInfo.tag = audio_tag.getJSONObject(0).getString("desc");
				song.setExtraInfo(extraInfo);
			}
			return song;
		} catch (Exception e) {
			// The failure is only printed, and requestIpSongs then drops this item.
			e.printStackTrace();
		}
		return null;
	}
}

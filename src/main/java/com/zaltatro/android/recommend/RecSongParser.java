/*
 * Builds a KGSong from one recommendation JSON item by copying many optional fields, each with a
 * default when absent. Several fields come in pairs of keys, where one key is tried first and
 * another is used as a fallback. Tracker, rank, label, comment and statistics data are each
 * wrapped in a separate ExtraInfo and added to the song. Multi-singer info, list membership and a
 * related song are read last, with failures reported instead of thrown, so one bad field does not
 * abort the whole parse.
 */
package com.zaltatro.android.recommend;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.android.common.entity.TimestampedName;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import app.evbevik.EvbeVikAttrUtils;
import drabenor.DrabeNorDispatcher;
import track.FileNameInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecSongParser {

	/**
	 * Convenience entry that fills in the current server time and the personal FM setting, then
	 * delegates to parseWithContext.
	 */
	public static KGSong parse(JSONObject jData,boolean isSoFar , String mark,boolean isRemark,@DontCheck int lm) {
		return parseWithContext(jData, isSoFar, mark, isRemark, lm, SystemUtils.getServerTime(), DefaultPrefs.getInstance().isPersonFmEnabled());

	}
	
	/**
	 * isSoFar picks between two spellings of the duration and MV hash keys; lm is the number put
	 * into cover URLs; serverTime and enableFM come from the caller so the parse does not read
	 * global state.
	 */
	public static KGSong parseWithContext(JSONObject jData,boolean isSoFar , String mark,boolean isRemark,@DontCheck int lm,
	        @DontCheck long serverTime, boolean enableFM) {
			// Every parsed song starts from the same fixed constructor argument, whatever the
			// input.
			KGSong kgSong=new KGSong("乐库/今日歌单");
			// A missing filename is parsed as an empty string, so fni is always built.
			FileNameInfo fni = SongTitleParser.parseTitle(jData.optString("filename", ""));

			kgSong.setDisplayName(fni.getDisplayName());
			kgSong.setSongName(jData.optString("songname"));
			kgSong.setSingerName(jData.optString("author_name"));
			// Without a filename, the display name is rebuilt as "singer - song", but only when
			// both parts are non-empty.
			if (!jData.has("filename") && !TextUtils.isEmpty(kgSong.getSingerName()) && !TextUtils.isEmpty(kgSong.getSongName()))
			    kgSong.setDisplayName(kgSong.getSingerName()+" - "+kgSong.getSongName());

			kgSong.setTopic(jData.optString("topic"));
			kgSong.setHasAccompany(jData.optInt("has_accompany",0));
			kgSong.setExtraName(fni.getExtraName());
			kgSong.setExtName(jData.optString("extname", ""));
			
			// The chosen duration key is read as an int and multiplied by 1000; for example 245
			// becomes 245000.
			long time_length = jData.optInt(isSoFar ? "time_length" : "timelength", 0)*1000;
			
			// The timelength_128 fallback is stored as read, with no multiplication.
			if (time_length == 0)
				time_length = jData.optLong("timelength_128", 0);
			
			kgSong.setDuration(time_length);
			kgSong.setMvHashValue(jData.optString(isSoFar ? "mv_hash" : "mvhash", ""));
			kgSong.setFileSize(jData.optInt("filesize_128", 0));
			kgSong.setSongId(jData.optLong("songid", -1));
			kgSong.setBitrate(jData.optInt("bitrate", 0));
			kgSong.setOwnerCount(jData.optInt("owner_count", 0));
			kgSong.setHash(jData.optString("hash_128", ""));
			kgSong.setHqFileSize(jData.optInt("filesize_320", 0));
			kgSong.setHqHash(jData.optString("hash_320", ""));
			kgSong.setZtcMark(jData.optString("ztc_mark"));
			kgSong.setCurMark(mark);
			
			int apeSize=jData.optInt("filesize_ape");
			int flacSize=jData.optInt("filesize_flac");
			// The flac size wins whenever it is positive; otherwise the ape size is used, which is
			// 0 when that key is also absent.
			if(flacSize>0){
				kgSong.setSqFileSize(flacSize);
			}else{
				kgSong.setSqFileSize(apeSize);
			}
			String apeHash=jData.optString("hash_ape");
			String flacHash=jData.optString("hash_flac");
			// The hash follows the same preference: the flac hash when it is non-empty, else the
			// ape hash.
			if(!TextUtils.isEmpty(flacHash)){
				kgSong.setSqHash(flacHash);
			}else{
				kgSong.setSqHash(apeHash);
			}
			kgSong.setHashHigh(jData.optString("hash_high"));
			kgSong.setSizeHigh(jData.optLong("filesize_high"));
			
			// This is the same scaled-value-or-fallback pattern as above, applied to the high
			// quality tier; timelength_320 is used only when the scaled value is 0.
			time_length=jData.optLong("timelength_high")*1000;
			if (time_length == 0)
				time_length = jData.optLong("timelength_320", 0);
			kgSong.setDurationHigh(time_length);
			kgSong.setBitrateHigh(jData.optLong("bitrate_high"));
			kgSong.setPrivilegeHigh(jData.optLong("privilege_high"));
			
			kgSong.setHashSuper(jData.optString("hash_super"));
			kgSong.setSizeSuper(jData.optLong("filesize_super"));
			
			// The super tier repeats the pattern, with timelength_flac as the unscaled fallback.
			time_length = jData.optLong("timelength_super")*1000;
			if (time_length == 0)
				time_length = jData.optLong("timelength_flac", 0);
			kgSong.setDurationSuper(time_length);
			kgSong.setBitrateSuper(jData.optLong("bitrate_super"));
			kgSong.setPrivilegeSuper(jData.optLong("privilege_super"));
			
			kgSong.setExtNameSuper(jData.optString("extname_super"));

			kgSong.setSingerId(jData.optInt("singerid", -1));
			kgSong.setPrivileges(jData.optInt("privilege", 0),jData.optInt("320privilege", 0),jData.optInt("sqprivilege", 0));
			
			// These three values are fixed and do not depend on the JSON.
			kgSong.setSourceFlag(1);
			kgSong.setDefaultBitrate(300);
			kgSong.setCoverFlag("1");
			
			kgSong.setAlbumId(jData.optString("album_id"));
			MusicPkgFeeUtilsV3.applyTransParam(jData, kgSong);
            kgSong.setMixId(jData.optLong("album_audio_id", 0));
			kgSong.setTypeName(jData.optString("type"));
			kgSong.setOldCpy(jData.optInt("old_cpy", -1));
			kgSong.setFailProcess(jData.optInt("fail_process", 0));
			kgSong.setPayType(jData.optInt("pay_type",0));
			// album_audio_id is the preferred mix id; mixsongid is used only when that yields 0 or
			// a negative value.
			kgSong.setMixId(jData.optLong("album_audio_id", 0));
			if(kgSong.getMixId() <= 0 ){
			    kgSong.setMixId(jData.optLong("mixsongid",0));
			}
			kgSong.setServerTime(serverTime);	
			//大小图

			String ablumcover = jData.optString("sizable_cover");
			// sizable_cover is preferred, and album_cover is read only when it is empty and the
			// key exists.
			if(TextUtils.isEmpty(ablumcover) && jData.has("album_cover")){
				ablumcover = jData.optString("album_cover");
			}

			// A cover with a "{size}" placeholder gets lm substituted, for example lm 400 turns
			// "{size}" into "400", and is also stored as the album cover; any other or empty cover
			// leaves the cover URL as the literal "album".
			if ((!TextUtils.isEmpty(ablumcover)) && ablumcover.contains("{size}")) {
				kgSong.setCoverUrl(ablumcover.replace("{size}", lm + ""));
				kgSong.setAlbumCover(kgSong.getCoverUrl());
			} else {
				kgSong.setCoverUrl("album");
			}
			
			//将tracker信息赋给KGSong
            JSONObject tracker = jData.optJSONObject("tracker_info");
            // Tracker data is attached only when all four conditions hold: the object exists,
            // isRemark and enableFM are true, and module_id is present.
            if(tracker!=null && isRemark && enableFM && tracker.has("module_id")){
            	ExtraInfo extraInfo = new ExtraInfo();
            	TrackerInfo trackerInfo = new TrackerInfo();
            	trackerInfo.setAuth(tracker.optString("auth"));
            	trackerInfo.setModuleId(tracker.optInt("module_id"));
            	trackerInfo.setOpenTime(tracker.optString("open_time"));
            	trackerInfo.setFromRecommend(true);
            	trackerInfo.setSourceType(6);
            	
                extraInfo.trackerInfo = trackerInfo;
                kgSong.addExtraInfo(extraInfo);
            }
            if(jData.has("rank_label")){
            	String lable = jData.optString("rank_label");
            	String rankId = jData.optString("rank_id");
				// The rank id is set only when it is a non-empty numeric string; otherwise the
				// song keeps its current rank id.
				if(!TextUtils.isEmpty(rankId) && StringUtils2.isNumeric(rankId))
            		kgSong.setRankId(Integer.valueOf(rankId));
            	ExtraInfo extraInfo = new ExtraInfo();
            	extraInfo.tag = StringUtils2.isEmpty(lable) ? "" : lable;
            	extraInfo.tagUrl = jData.optString("rec_label_url", "");
            	// tagId is assigned only when rank_label_id is present, so otherwise it keeps the
            	// ExtraInfo default.
            	if(jData.has("rank_label_id"))
            		extraInfo.tagId = jData.optInt("rank_label_id", -1);

                kgSong.addExtraInfo(extraInfo);
            }
            if(jData.has("rec_label_type")){
            	ExtraInfo extraInfo = new ExtraInfo();
            	extraInfo.recLabelType = jData.optString("rec_label_type", "");
            	extraInfo.recLabelSource = jData.optString("rec_label_prefix", "");
                kgSong.addExtraInfo(extraInfo);
            }
            if(jData.has("comment_info")){
            	JSONObject comment_info = jData.optJSONObject("comment_info");
            	// A hot comment ExtraInfo is added only for a non-empty content string inside a
            	// real comment_info object.
            	if(comment_info!=null){
            		String content = comment_info.optString("content");
            		if(!TextUtils.isEmpty(content)){
						ExtraInfo extraInfo = new ExtraInfo();
						extraInfo.hotComment = content;
						kgSong.addExtraInfo(extraInfo);
            		}
            	}
            }
			//set扩展信息
			int likeCount = jData.optInt("like_count",0);
			ExtraInfo eInfo=new ExtraInfo();
			// The stored like count is one more than the JSON value, so a missing like_count gives
			// 1.
			eInfo.likeCount = likeCount+1;
			eInfo.createDate = System.currentTimeMillis();
			jData.optInt("climax_end_time");
			int start = jData.optInt("climax_start_time",-1);
			eInfo.climaxStart = start;
			// The end is always the start plus 30000; a start of 45000 gives an end of 75000, and
			// a missing start gives -1 and 29999.
			eInfo.climaxEnd = start + 30*1000;
			eInfo.dailyRecDsecId = jData.optString("rec_copy_write_id");
			eInfo.dailyRecDesc = jData.optString("rec_copy_write");
			eInfo.dailyRecDesc2 = jData.optString("rec_sub_copy_write");
			eInfo.assetRecDesc = jData.optString("theme_rec_desc");
			eInfo.isOriginal = jData.optInt("is_original",0);
			// Only a show_original value of exactly 1 counts as true.
			eInfo.showOriginal =(jData.optInt("show_original") == 1);
			JSONArray labels = jData.optJSONArray("labels");
			// Empty strings are dropped, and a label info object is set only if at least one label
			// remains; its srm flag is true when any label equals "srm".
			if(labels != null && labels.length() > 0){
				List<String> labelList = new ArrayList<String>();
				for(int i=0;i<labels.length();i++){
					String label = labels.optString(i);
					if(!TextUtils.isEmpty(label))
						labelList.add(label);
				}
				if(labelList.size() > 0){
					KGSong.SongLabelInfo labelInfo = new KGSong.SongLabelInfo();
					labelInfo.setSrm(labelList.contains("srm"));
					kgSong.setLabelInfo(labelInfo);
				}
			}
			JSONArray labels2 = jData.optJSONArray("labels2");
			if(labels2 != null && labels2.length() > 0){
				int length = labels2.length();
				List<KGSong.SongLabel> label2List = new ArrayList<KGSong.SongLabel>();
				for(int i=0;i<length;i++){
					// Entries that are not objects, or that have an empty title, are skipped; an
					// empty h5 is still kept.
					JSONObject jsonObject = labels2.optJSONObject(i);
					if(jsonObject != null){
						String title = jsonObject.optString("title");
						String h5 = jsonObject.optString("h5");
						if(!TextUtils.isEmpty(title)){
							KGSong.SongLabel labelInfo = new KGSong.SongLabel();
							labelInfo.setH5(h5);
							labelInfo.setTitle(title);
							label2List.add(labelInfo);
						}
					}
				}
				// yytType becomes 5 only when at least one label2 entry survives filtering.
				if(!CollectionUtil.isEmpty(label2List)){
					kgSong.setLabels(label2List);
					eInfo.yytType = 5;
				}
			}
			
			// This statistics ExtraInfo is always added, after any tracker, rank, rec label and
			// comment entries added above.
			kgSong.addExtraInfo(eInfo);
			EvbeVikAttrUtils.applyTransParams(jData,kgSong);
			kgSong.setAlgPath(jData.optString("alg_path"));

			//set多歌手信息
			try {
				JSONArray singerInfo=jData.optJSONArray("singerinfo");
				SingerInfo[] sis=null;
				if(singerInfo!=null && singerInfo.length()>0 ){
					sis=new SingerInfo[singerInfo.length()];
					SingerInfo tsi;
					JSONObject tjobj;
					for(int i=0;i<singerInfo.length();i++){
						tsi = new SingerInfo();
						// getJSONObject throws when an element is not an object; the catch then
						// reports it, and neither setSingerInfos call below runs.
						tjobj = singerInfo.getJSONObject(i);
						tsi.setSingerId(tjobj.optInt("id"));
						tsi.setSingerName(tjobj.optString("name"));
						sis[i]=tsi;
					}
					kgSong.setSingerInfos(sis);
				}
				kgSong.setSingerInfos(sis);
			} catch (JSONException e) {
				DebugLog.reportException(e);
			}
			String remark = jData.optString("album_audio_remark","");
			kgSong.setAlbumAudioRemark(remark);
			try{
				int inlist = jData.optInt("inlist");
				// A missing or zero inlist becomes -1, and any other value becomes 1.
				if(inlist==0){
					kgSong.setInList(-1);
				}else{
					kgSong.setInList(1);
				}
			}catch (Exception e) {
				DebugLog.reportException(e);
			}
			
			// The dispatcher receives the song after almost all fields are set, together with the
			// raw JSON.
			DrabeNorDispatcher.transformSong(kgSong, jData);
			try {
				JSONObject jsonObject = jData.optJSONObject("related_song");
				if (jsonObject != null) {
					TimestampedName relatedSong = new TimestampedName();
					// The related song stores language in name and mixsongid in timestamp, as the
					// TimestampedName fields stand.
					relatedSong.name = jsonObject.optString("language");
					relatedSong.timestamp = jsonObject.optLong("mixsongid");
					kgSong.setRelatedSong(relatedSong);
				}
			} catch (Exception e) {
				DebugLog.logErrorPair("devtag","RecCommonParser parseDailyBillSong error=" +e.getMessage());
			}
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfo("dev log 是否在版权列表中：" + kgSong.isInCopyrightList());
				}
			return kgSong;
		}
}

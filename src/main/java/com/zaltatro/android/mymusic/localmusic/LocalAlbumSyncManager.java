/*
 * Matches local songs to albums in the background and stores the results. startAlbumCheck reads
 * all local songs and sorts each into one of several lists by its album id, hash and album-table
 * entry. It then sends the lists through syncAlbumBatches in fixed-size batches, using file-name,
 * album-id or hash matching, and saveAlbumResults writes each batch to the database. syncAlbumInfo
 * is a separate RxJava pipeline gated by remote config and a 15-day interval: query, filter,
 * compare with server data, then report mismatches. Static flags shared by all instances keep each
 * of the two jobs from overlapping itself.
 */
package com.zaltatro.android.mymusic.localmusic;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.mymusic.AudioInfoParser;
import com.zaltatro.android.mymusic.LocalOptHelper;
import com.zaltatro.android.mymusic.MusicCoverLoader;
import com.zaltatro.android.mymusic.localmusic.protocol.AlbumDetailFetcher;
import com.zaltatro.android.mymusic.localmusic.protocol.AlbumMatcher;
import com.zaltatro.android.mymusic.localmusic.protocol.LocalMusicAlbumProtocol;
import com.zaltatro.android.mymusic.model.AlbumAudioEntity;
import com.zaltatro.android.mymusic.model.AlbumBaseInfo;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.AccompanimentColumnReader;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalAlbumDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import statistics2.LocalCountTask;

import app.realtime.ConfigManager2;

import app.context2.AppState;

import localmusic.LocalMusicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 本地音乐专辑同步管理类
 */
public class LocalAlbumSyncManager 
{
	/**
	 * Receives progress from both matching paths: it is called with false after each saved batch
	 * or direct apply, and with true only when nothing was queued but some songs still carry a
	 * failed-match id of -1.
	 */
	public interface LocalAlbumCallback
	{
		public void onFinish(boolean nomatch);
	}
	
	/**
	 * Static and shared by every instance, so only one startAlbumCheck job runs per process; it is
	 * set before the job is queued and cleared at the end of the job's run.
	 */
	private static boolean checkRunning = false;
	/**
	 * Checked before every batch in syncAlbumBatches; startAlbumCheck resets it to false before
	 * each run.
	 */
	private static boolean syncStopped = false;
	
	/**
	 * May be null; every call site checks it first.
	 */
	private LocalAlbumCallback callback;
	public LocalAlbumSyncManager(LocalAlbumCallback callback){
		this.callback = callback;
	}
	
	/**
	 * @param categories
	 * @param albumGetType
	 * 保存专辑结果
	 */
	private void saveAlbumResults(List<SongClassification> categories, int albumGetType){
		// A null or empty result writes nothing and sends no count statistic.
		if(categories != null && categories.size() > 0){
			int total = categories.size();
			int match = 0;
			for(SongClassification category : categories){
				// Type 0 marks a failed match: the song row gets album id -1 so startAlbumCheck
				// can later send it to its failed-match list.
				if(category.getType() == 0){//专辑没有匹配到
					if(DebugLog.DEBUG){
						DebugLog.error("AlbumMatch","ongClassification.getId: "+category.getId()) ;
					}
					updateAlbumRecord(category, -1L);
					// Only album-id matching (type 3) also writes -1 to the song table's fee album
					// id, so a later checkAlbumMatch does not override the failure.
					if(albumGetType == 3)
					{
						updateMusicAlbum(category,-1L);
					}
					// File-name matching leaves the match time alone, so the 30-day retry window
					// in checkAlbumMatch does not restart for these songs.
					if(albumGetType != 1)
					{
						//不是按文件名匹配时，更新匹配时间
						markAlbumChecked(category, System.currentTimeMillis());
					}
				}else{//专辑匹配到了
					match++;
					updateAlbumRecord(category, category.getAlbumId());
				}
				// Runs for matched and unmatched categories alike; only the album id decides
				// whether the album table is touched.
				if(category.getAlbumId() != 0){//专辑id有效
					SongClassification albumCategory = LocalAlbumDao.getAlbumById(category.getAlbumId());
					if(albumCategory == null){
						// A new album row needs an artist, so an empty sub-name is filled from the
						// songs table by album id before the insert.
						if(TextUtils.isEmpty(category.getSubName())){
							category.setSubName(KugouSongsDao.getArtistNameByAlbumId(category.getAlbumId()));
						}
						LocalAlbumDao.insertAlbum(category);
					}else if(albumCategory.getQuality() > 0){//专辑表中已记录质量
						category.setQuality(albumCategory.getQuality());
						LocalAlbumDao.updateCategory(category);
					}
				}
			}
			
			if(DebugLog.DEBUG)
				DebugLog.debug("TIMON", "total:"+total+",match:"+match);
			// Sends one statistic per saved batch; for a 50-song batch with 30 matches it sends
			// total 50 and match 30.
			StatisticsDispatcher.dispatchAsync(new LocalCountTask(AppState.getContext(), total, match));
		}
	}

	/**
	 * 更新专辑匹配结果
	 * @param category
	 * @param albumID
	 */
	private void updateAlbumRecord(SongClassification category, long albumID)
	{
		AccompanimentColumnReader.updateAlbumInfo(category.getId(), albumID, category.getName());
	}

	/**
	 * 更新专辑匹配时间
	 */
	private void markAlbumChecked(SongClassification category, long curTime)
	{
		AccompanimentColumnReader.updateAlbumMatchTime(category.getId(), curTime);
	}

	/**
	 * 及时更新歌曲表中的专辑ID
	 */
	private void updateMusicAlbum(SongClassification category, long albumId)
	{
		// Writes the given id into the fee album id column of the song row with this category id.
		LocalMusicDao.updateFeeAlbumId(category.getId(),albumId);
	}
	
	/**
	 * 
	 * @param musicList
	 */
	private List<AlbumErrorInfo> findAlbumErrors(List<LocalMusic> musicList) {

		if (DebugLog.DEBUG) {
			DebugLog.debug("LocalAlbumSyncManager", "checkAlbumInfoError");
		}

		// Returns null for null or empty input; reportAlbumErrorsBi treats null as nothing to
		// report.
		if (musicList == null || musicList.isEmpty()) {
			return null;
		}

		List<AudioInfoParser.AudioMatchRequest> requests = new ArrayList<AudioInfoParser.AudioMatchRequest>();
		AudioInfoParser infoParser = new AudioInfoParser();
		// Request type 1 is set once on the parser and applies to the whole hash batch sent below.
		infoParser.setRequestType(1);
		
		List<AlbumErrorInfo> errorInfos = new ArrayList<AlbumErrorInfo>();

		// Null songs are skipped here, so requests may be shorter than musicList.
		for (LocalMusic local : musicList) {

			if (null == local) {
				continue;
			}

			AudioInfoParser.AudioMatchRequest request = new AudioInfoParser.AudioMatchRequest();
			request.hash = local.getHashValue();
			requests.add(request);
		}

		List<AlbumAudioEntity> albumList = infoParser.requestAudioInfo(requests, true);

		// Results are paired with songs by index, so the comparison runs only when the server
		// returned exactly one entry per request; any other count gives an empty error list.
		if (null != albumList && albumList.size() == requests.size()) {
			for (int i = 0; i < albumList.size(); i++) {
				LocalMusic localMusic = musicList.get(i);
				AlbumAudioEntity albumEntity = albumList.get(i);

				long mixId = localMusic.getMixId();
				long hotMixId = 0;
				long albumId = localMusic.getAlbumID();
				long albumIdInHotList = 0;

				List<AlbumAudioEntity> hotLists = albumEntity.getAllAlbumAudioEntityList();

				// Songs without a mix id, or with no candidate entries, are never reported.
				if (mixId != 0 && hotLists != null && !hotLists.isEmpty()) {
					boolean checkMixIdDiff = false;
					boolean checkAlbumIdSame = false;
					for (AlbumAudioEntity albumInfo : hotLists) {
						hotMixId = albumInfo.getAlbumAudioId();
						AlbumAudioEntity.AlbumInfo albumDetail = albumInfo.getAlbumInfo();
						if (null != albumDetail) {
							albumIdInHotList = albumDetail.getAlbumId();
						} else {
							albumIdInHotList = 0;
						}

						// Flags a candidate that has this song's mix id but a different album id;
						// a candidate with no album info counts as album 0.
						if (mixId == hotMixId && albumIdInHotList != albumId) {// 歌曲的唯一标识一样时，专辑不同
							checkMixIdDiff = true;
							if (DebugLog.DEBUG) {
								DebugLog.debug("LocalAlbumSyncManager", "checkAlbumInfoError mixId == mixIdInHotList && albumIdInHotList != albumId: "  + localMusic.getTrackName());
							}
						}

						// Set when any candidate's album id equals the stored one, whatever its
						// mix id.
						if (albumId == albumIdInHotList) {
							checkAlbumIdSame = true;
						}
					}
					
					// Without any same-album candidate a mix-id conflict is dropped, so type 2
					// needs both flags.
					if(!checkAlbumIdSame){//没有相同的专辑
						checkMixIdDiff = false;
						if(DebugLog.DEBUG)
							DebugLog.debug("LocalAlbumSyncManager","checkAlbumInfoError !hasSameAlbumId: " + localMusic.getTrackName());
					}
					
					// Example with stored album 10 and mix id 7: candidates (7, album 12) and (5,
					// album 10) give type 2; only (7, album 12) gives type 1; only (7, album 10)
					// gives no error.
					if(checkMixIdDiff){//专辑id错误
						errorInfos.add(buildErrorInfo(localMusic, 2));
					} else if(!checkAlbumIdSame){
						errorInfos.add(buildErrorInfo(localMusic, 1));
					}
				}
			}
		}

        return errorInfos;
	}

	/**
	 * Removes songs whose album is unknown to the cover loader or has an album id of 0 or less. It
	 * changes the given list in place and returns that same list, or null for null or empty input.
	 */
	private List<LocalMusic> removeInvalidAlbums(List<LocalMusic> musicList) {

		
		if (DebugLog.DEBUG) {
			DebugLog.debug("LocalAlbumSyncManager", "filterInvalidAlbum");
		}

		if (musicList == null || musicList.isEmpty()) {
			return null;
		}

		MusicCoverLoader musicCoverLoader = new MusicCoverLoader();
		List<KGMusic> kgMusics = new ArrayList<KGMusic>();
		// Each element is cast to KGMusic, so every list element must be a KGMusic or the cast
		// throws ClassCastException.
		for (Iterator<LocalMusic> iterator = musicList.iterator(); iterator.hasNext();) {
			KGMusic kgMusic = (KGMusic) iterator.next();
			kgMusics.add(kgMusic);
		}

		List<AlbumBaseInfo> albumBaseInfos = musicCoverLoader.loadAndCategorize(kgMusics);

		// Keyed by the loader's album key so each song's key from buildSongKey can be looked up in
		// constant time.
		Map<Object, AlbumBaseInfo> kgAlbumID2AlbumBaseInfoMap = new HashMap<Object, AlbumBaseInfo>();
		if(null != albumBaseInfos){
			for (AlbumBaseInfo albumBaseInfo : albumBaseInfos) {

				if (null == albumBaseInfo) {
					continue;
				}

				kgAlbumID2AlbumBaseInfoMap.put(albumBaseInfo.getAlbumKey(),
						albumBaseInfo);

			}
		}

		String kgAlbumStringID = null;

		boolean invalidAlbum = false;
		for (Iterator<LocalMusic> iterator = musicList.iterator(); iterator
				.hasNext();) {
			LocalMusic localMusic = iterator.next();
			if (null == localMusic) {
				continue;
			}

			invalidAlbum = false;

			kgAlbumStringID = musicCoverLoader.buildSongKey(localMusic);

			if (!kgAlbumID2AlbumBaseInfoMap.containsKey(kgAlbumStringID)) {
				// 专辑不存在
				invalidAlbum = true;

			} else {
				AlbumBaseInfo albumBaseInfo = kgAlbumID2AlbumBaseInfoMap
						.get(kgAlbumStringID);

				if (albumBaseInfo == null
						|| (null != albumBaseInfo && albumBaseInfo.getAlbumId() <= 0)) {
					invalidAlbum = true;
				}
			}

			// The iterator's own remove is used because removing through the list while iterating
			// would throw ConcurrentModificationException.
			if (invalidAlbum) {
				iterator.remove();
				if (DebugLog.DEBUG) {
					DebugLog.debug("LocalAlbumSyncManager",
							"filterInvalidAlbum invalidAlbum: "
									+ localMusic.getTrackName());
				}
			}
		}

		return musicList;
	}

	/**
	 * Holds one reported mismatch; it is built only by buildErrorInfo and read only by
	 * reportAlbumErrorsBi.
	 */
	class AlbumErrorInfo {
		String hash;
		String mixId;

		String albumName;
		String filePath;
		long addedTime;
		int errorType;
		long albumId;
	}

	private AlbumErrorInfo buildErrorInfo(LocalMusic localMusic, int errorType) {

		AlbumErrorInfo albumErrorInfo = new AlbumErrorInfo();
		// addedTime is filled with the file length, and that value is sent as svar1 in the report.
		albumErrorInfo.addedTime = localMusic.getFileLength();
		albumErrorInfo.albumId = localMusic.getAlbumID();
		albumErrorInfo.albumName = localMusic.getAlbumNameOrUnknown();
		albumErrorInfo.hash = localMusic.getHashValue();
		
		long mixId = localMusic.getMixId();
		long kgMixId = localMusic.getKgMixId();
		KGFile kgFile = localMusic.getKgFile();
		long kgFileMixId = 0;
		if (null != kgFile) {
			kgFileMixId = kgFile.getMixId();
		}

		// Joins three ids in a fixed order; with mix id 5, no KGFile and kg mix id 7 the text is
		// "5,0,7".
		albumErrorInfo.mixId = mixId + "," + kgFileMixId + "," + kgMixId;
		albumErrorInfo.filePath = localMusic.getFilePath();
		albumErrorInfo.errorType = errorType;

		return albumErrorInfo;
	}

	private List<LocalMusic> queryMusicWithAlbumId() {
		if (DebugLog.DEBUG) {
			DebugLog.debug("LocalAlbumSyncManager", "getLocalMusicWithAlbumId");
		}
		// Songs with an album id of 0 or less are dropped below, so the pipeline checks only songs
		// that claim an album.
		List<LocalMusic> localMusics = LocalMusicDao.getLocalMusicWithFile(-1);
		if(localMusics==null || localMusics.isEmpty()){
			return null;
		}
		for (Iterator<LocalMusic> iterator = localMusics.iterator(); iterator
				.hasNext();) {
			LocalMusic localMusic = iterator.next();
			if (localMusic.getAlbumID() <= 0) {
				iterator.remove();
			}
		}
		return localMusics;
	}

	/**
	 * 获取每批处理的数目
	 * @param albumGetType
	 * @return
	 */
	private int getBatchSize(int albumGetType)
	{
		// Every match type uses batches of 50.
		return 50;
	}

	/**
	 * 判断歌曲是否已关联有效专辑
	 * @return true 专辑ID有效且未被feeAlbumId更新
	 */
	private boolean checkAlbumMatch(LocalMusic music)
	{
		String feeAlbumId = music.getFeeAlbumId();
		long albumId = music.getAlbumID();
		if(DebugLog.DEBUG)
			DebugLog.debug("AlbumMatch", "checkMatchAlbum  "
					+"feeAlbumId: "+ feeAlbumId 
					+" albumId: "+ albumId 
					+" musicName: " + music.getDisplayName()
					);
		
		boolean match = false;
		boolean update = false;
		
		// A fee album id that is empty, "-1" or "0" is ignored and the stored album id stands.
		if(!TextUtils.isEmpty(feeAlbumId) && !"-1".equals(feeAlbumId) && !"0".equals(feeAlbumId)){//有效的专辑Id
			if(!feeAlbumId.equals(String.valueOf(albumId))){//与专辑Id不一致时以feeAlbumId为准
				try{
					albumId = Long.valueOf(feeAlbumId);//feeAlbumId与albumId不等
					music.setAlbumID(albumId);
					update = true;
				}catch(NumberFormatException e){
					DebugLog.printException(e);
				}
			}
		}
		
		// Uses the local albumId, which may already be the fee album id written just above.
		if(albumId == -1){
			long current = System.currentTimeMillis();
			// Integer division truncates, so a failure 29.9 days old counts as 29 days and is not
			// retried yet.
			long days = (current - music.getAlbumMatchTime())/1000/60/60/24;
			if(days >= 30 && !TextUtils.isEmpty(music.getHashValue())){//大于三十天并且有hash需要重新匹配一下
				music.setAlbumID(0);//匹配失败的歌曲还是需要重新匹配的
			}
		}else if(albumId != 0){
			match = !update;
		}
		
		return match;
	}
	
	private void syncAlbumBatches(List<LocalMusic> musicList, int albumGetType){
		/**
		 * 将歌曲列表分批请求专辑信息
		 */
		int musicListSize = musicList.size();
		int batchSize = getBatchSize(albumGetType);
		// Both size tests together mean the list is not empty, so the loop runs until the list is
		// used up or syncStopped is set; 120 songs give batches of 50, 50 and 20.
		while (!syncStopped && (musicListSize / batchSize > 0 || musicListSize % batchSize > 0)){
			ArrayList<LocalMusic> musicBatch = new ArrayList<LocalMusic>();
			int matchSize = 0;
			// A full batch takes the first batchSize elements, with the contains check keeping out
			// repeats of the same song.
			if(musicListSize / batchSize > 0){//应该把musicList中的元素填满musicBatch中
				matchSize = batchSize;
				for(int index = 0; index < musicList.size(); index++){
					if(index < matchSize && !musicBatch.contains(musicList.get(index))){
						musicBatch.add(musicList.get(index));
					}
				}
			}else{
				matchSize = musicListSize;
				for(int index = 0; index <  musicList.size(); index++){
					if(!musicBatch.contains(musicList.get(index))){
						musicBatch.add(musicList.get(index));
					}
				}
			}
			
			// Each batch is requested and saved before the next one starts, all on the calling
			// thread.
			List<SongClassification> categories =  requestAlbumData(musicBatch, albumGetType);
			
			if(categories != null){
				saveAlbumResults(categories, albumGetType);
				if(this.callback != null)
					this.callback.onFinish(false);
			}
			
		    // removeAll drops every list element equal to a batch member, so repeated entries of
		    // one song are also removed and the loop shrinks the list every pass.
		    musicList.removeAll(musicBatch);
		    musicListSize = musicList.size();
		}
	}

	private boolean needCheckAlbumInfo() {
		// 云控
		boolean needCheck = false;
		// Remote config turns the check on with any value above 0.
		int needCheckFromConfig = ConfigManager2.getInstance().getInt(CommonConfigKeys.localAlbumInfoVerify);

		if (needCheckFromConfig > 0) {
			needCheck = true;
		}

		if (DebugLog.DEBUG) {
			DebugLog.debug("LocalAlbumSyncManager", "needCheckAlbumInfo needCheck: "  + needCheck
							+ " needCheckFromConfig: "  + needCheckFromConfig);
		}

		return needCheck;
	}

	private void reportAlbumErrorsBi(List<AlbumErrorInfo> errorInfos) {

		if (errorInfos == null || errorInfos.isEmpty()) {
			return;
		}

		String fo;
		String fs;
		String mixId;
		String scId;
		String sh;

		for (AlbumErrorInfo albumErrorInfo : errorInfos) {

			if (DebugLog.DEBUG) {
				DebugLog.debug("LocalAlbumSynManager", "reportAlbumInfoBi: "
						+ " hash: " + albumErrorInfo.hash + " errorType: "
						+ albumErrorInfo.errorType + " mixId: "
						+ albumErrorInfo.mixId + " albumName: "
						+ albumErrorInfo.albumName + " addedTime: "+ albumErrorInfo.addedTime
						+ " filePath: " + albumErrorInfo.filePath 
						+ " albumId: " + albumErrorInfo.albumId);
			}

			// Maps each error field onto the trace task's fields; the album id goes in the custom
			// map under scid_albumid.
			sh = albumErrorInfo.hash;
			fo = albumErrorInfo.filePath;// 放置文件路径
			mixId = albumErrorInfo.mixId;// 放置mixId
			fs = String.valueOf(albumErrorInfo.errorType);
			scId = String.valueOf(albumErrorInfo.addedTime);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("scid_albumid", albumErrorInfo.albumId);
			BackgroundServiceUtil.reportTask(new WidgetTraceTask(AppState.getContext(), FunctionPart1.rk)
			.setSh(sh).setSvar1(scId)
					.setFo(fo).setSvar2(mixId).setFs(fs)
					.setAbsSvar3(albumErrorInfo.albumName)
					.setCustomParamMap(map));

		}
	}

	/**
	 * 按匹配类型请求专辑信息
	 * @param musicList 音乐列表
	 * @return
	 */
	private List<SongClassification> requestAlbumData(ArrayList<LocalMusic> musicList, int albumGetTyep){
		List<SongClassification> musicCategories = null;
		
		// Types 1, 2 and 3 choose file-name, hash and album-id matching; any other type returns
		// null, and syncAlbumBatches then saves nothing and skips the callback.
		switch (albumGetTyep) {
		case 1 :
			musicCategories = requestByFileName(musicList);
			break;
		case 2 :
			musicCategories = requestByHash(musicList);
			break;
		case 3 :
			musicCategories = requestByAlbumId(musicList);
			break;
		default :
			break;
		}
		
		return musicCategories;
	}

	/**
	 * 以专辑Id去匹配专辑
	 * @param musicList
	 * @return
	 */
	private List<SongClassification> requestByAlbumId(ArrayList<LocalMusic> musicList)
	{
		if(DebugLog.DEBUG)
			DebugLog.debug("AlbumMatch", "requestDataByAlbumId: "+" size: "+musicList.size());
		
		List<SongClassification> categories = null;
		if(musicList != null && !musicList.isEmpty()){
			categories = AlbumDetailFetcher.matchAlbums(musicList);
		}
		
		return categories;
	}
	
	/**
	 * 以文件名称去匹配专辑
	 * @param musicList
	 * @return
	 */
	private List<SongClassification> requestByFileName(ArrayList<LocalMusic> musicList)
	{
		if(DebugLog.DEBUG)
			DebugLog.debug("AlbumMatch", "requestDataByFileName: "+" size: "+musicList.size());
		
		List<SongClassification> categories = null;
		if(musicList != null && musicList.size() > 0){
			LocalMusicAlbumProtocol albumProtocol = new LocalMusicAlbumProtocol(AppState.getContext(), musicList);
			categories = albumProtocol.requestAlbums();
			
			// Show names are filled only when the protocol returned one category per file path,
			// pairing them by index.
			if(categories != null && categories.size() > 0 &&categories.size() == albumProtocol.filePaths.size()){
				for(int i = 0; i < albumProtocol.filePaths.size(); i++){
                    categories.get(i).setShowName(albumProtocol.filePaths.get(i));
				}
			}
		}
		
		return categories;
	}
	
	private List<SongClassification> requestByHash(List<LocalMusic> musicList)
	{
		if(DebugLog.DEBUG)
			DebugLog.debug("AlbumMatch", "requestDataByHash: "+" size: "+musicList.size());
		
		List<SongClassification> categories = null;
		if(musicList != null && musicList.size() > 0){
			categories = new AlbumMatcher().matchLocalMusic(musicList);
		}
		
		return categories;
	}
	
	private void resetAlbumId(long trackId)
	{
		// Writes album id 0 with an empty name so the song row reads as not yet matched while its
		// batch is requested.
		AccompanimentColumnReader.updateAlbumInfo(trackId, 0, "");
	}
	
	public void startAlbumCheck(final int type)
	{
		// A call made while a check is running returns at once and starts nothing.
		if(!checkRunning){
			checkRunning = true;
			syncStopped = false;
			
			BackgroundExecutor.getInstance().execute(new Runnable() 
			{
				public void run() 
				{
					if(DebugLog.DEBUG)
						DebugLog.debug("TIMON","startCheck--->");
					
					// Every loaded song is sorted into at most one list: failed matches (-1), hash
					// matching, no-hash file-name matching, album-id matching, or direct apply
					// from the album table.
					List<LocalMusic> alllocalMusicList = LocalMusicDao.getLocalMusicWithFile(0, 0);
					List<LocalMusic> hashMatchList = new ArrayList<LocalMusic>();
					List<LocalMusic> idMatchList = new ArrayList<LocalMusic>();
					List<LocalMusic> alertMatchList = new ArrayList<LocalMusic>();
					List<LocalMusic> localMatchList = new ArrayList<LocalMusic>();
					List<LocalMusic> noHashList = new ArrayList<LocalMusic>();
					
					if(alllocalMusicList != null)
					{
						String musicName = "";
						Map<Long, SongClassification> albumMap = LocalAlbumDao.getAlbumMap();
						SongClassification category = null;
						
						for(LocalMusic localMusic : alllocalMusicList)
						{
							// Songs that cannot be played are never matched.
							if(!localMusic.isPlayable()){//只对可播放的歌曲做专辑匹配
						    	continue;
						    }
							// When more than one song is loaded, a song goes on only if it has a
							// local update, or the download-finish option is enabled and both its
							// mix id and album id are positive.
							if (alllocalMusicList.size() > 1
									&& (!LocalOptHelper
											.isDownloadFinishOptEnabled()
											|| localMusic.getMixId() <= 0 || localMusic
											.getAlbumID() <= 0)
									&& !LocalMusicUtil
											.hasLocalUpdate(localMusic)) {// 如果是单首歌曲，不论是否有专辑，都要重新拉取信息
								continue;
							}
							
							if(localMusic.getKgFile() != null){
								 musicName = localMusic.getKgFile().getMusicName();
							}else{
								 musicName = localMusic.getDisplayName();
							}
							
							if(TextUtils.isEmpty(musicName)){
								continue;
							}
							
							
							// checkAlbumMatch can change the song's album id, overriding it with
							// the fee album id or resetting an expired -1 to 0, so the checks
							// below read the updated value.
							boolean match = checkAlbumMatch(localMusic);//不需要再去匹配的歌曲

                            // A -1 that is still here is a failed match less than 30 days old or
                            // without a hash; it is only counted for the true callback.
                            if(localMusic.getAlbumID() == -1){
                            	alertMatchList.add(localMusic);
								continue;
							}
							
							
							// The chosen name is stored as the display name so later requests and
							// applyAlbumMatches use it.
							localMusic.setDisplayName(musicName);

							// A key in the album table with a null value puts the song in no list.
							if(albumMap.containsKey(localMusic.getAlbumID()))
							{
								if((category = albumMap.get(localMusic.getAlbumID())) != null)
								{//专辑Id为非空、非0、非-1且有效时比较包含的专辑名称
									String albumName = localMusic.getAlbumName();
									int quality = category.getQuality();
									if(TextUtils.isEmpty(albumName) || "未知专辑".equals(albumName))
									{//专辑名称为空,或是未知专辑，再去请求专辑
										localMatchList.add(localMusic);
										continue;
									}else if(!match){
										//匹配上存在的本地专辑时
										localMusic.setAlbumName(category.getName());
										idMatchList.add(localMusic);
									}
								}
							}else if(localMusic.getAlbumID() == 0){//匹配失败的歌曲或是未记录匹配记录的歌曲 
								if(!TextUtils.isEmpty(localMusic.getHashValue()))
								{
									hashMatchList.add(localMusic);
								}
								else
								{
									noHashList.add(localMusic);//无hash的歌曲按文件名请求专辑
								}
								continue;
							}else {
								localMatchList.add(localMusic);
								continue;
							}
						}
					}
					
					// The lists run in a fixed order on the same background thread: no-hash,
					// album-id, hash, then direct apply.
					if(!noHashList.isEmpty()
							||!localMatchList.isEmpty()
							||!idMatchList.isEmpty()
							||!hashMatchList.isEmpty())
					{
						if(!noHashList.isEmpty())
						{
							for(int i = 0; i < noHashList.size(); i++)
							{
								resetAlbumId(noHashList.get(i).getSid());
							}
							syncAlbumBatches(noHashList, 1);
						}
						
						if(!localMatchList.isEmpty()){
							for(int i = 0; i < localMatchList.size(); i++)
							{
								// With the download-finish option enabled, album-id songs keep
								// their current ids while they are requested again.
								if(!LocalOptHelper.isDownloadFinishOptEnabled())
								{
									resetAlbumId(localMatchList.get(i).getSid());
								}
							}
							syncAlbumBatches(localMatchList, 3);
						}
						
						if(!hashMatchList.isEmpty())
						{
							for(int i = 0; i < hashMatchList.size(); i++)
							{
								resetAlbumId(hashMatchList.get(i).getSid());
							}
						    syncAlbumBatches(hashMatchList, 2);
						}
						
						if(!idMatchList.isEmpty()){
							applyAlbumMatches(idMatchList);
						}
					}else{
						// The true callback fires only when nothing was queued for matching and at
						// least one song holds a failed-match id.
						if(alertMatchList.size() > 0 && callback != null)
							callback.onFinish(true);
					}
					// Cleared only after every list has finished, so a new check cannot start
					// while batches are still running.
					checkRunning = false;
				}
			});
		}
	}

	public void syncAlbumInfo() {
		if (!needCheckAlbumInfo()) {
			return;
		}

		if (albumInfoUpdating) {
			return;
		}
		albumInfoUpdating = true;

		long albumIdCheckTime = SettingPrefs.getInstance().getCheckAlbumIdTime();
		// 15 days in milliseconds is 1,296,000,000, which fits in an int before it is added to the
		// long time; a check newer than that returns before any work starts.
		if (albumIdCheckTime + 15 * 24 * 60 * 60 * 1000 > System.currentTimeMillis()) {
			return;
		}

		// The emitted value is ignored; it only starts the chain, and each map step runs on the io
		// scheduler.
		Observable.just("")/* 开始赋值 */
				.subscribeOn(Schedulers.io())/* 切换线程 */
				/* 转换事件 */
				.map(new Func1<String, List<LocalMusic>>() {
					@Override
					public List<LocalMusic> call(String t) {

						return queryMusicWithAlbumId();

					}
				})
				/* 转换事件 */
				.map(new Func1<List<LocalMusic>, List<LocalMusic>>() {
					@Override
					public List<LocalMusic> call(List<LocalMusic> t) {

						return removeInvalidAlbums(t);

					}
				})
				/* 转换事件 */
				.map(new Func1<List<LocalMusic>, List<AlbumErrorInfo>>() {
					@Override
					public List<AlbumErrorInfo> call(List<LocalMusic> t) {
						return findAlbumErrors(t);
					}
				})
				.subscribe(new Action1<List<AlbumErrorInfo>>() {
					@Override
					public void call(List<AlbumErrorInfo> e) {

						// The success and error handlers both clear the running flag and record
						// the check time, so either way the next check waits 15 days.
						reportAlbumErrorsBi(e);
						albumInfoUpdating = false;
						SettingPrefs.getInstance().setCheckAlbumIdTime(System.currentTimeMillis());
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable error) {
						albumInfoUpdating = false;
						SettingPrefs.getInstance().setCheckAlbumIdTime(System.currentTimeMillis());
					}
				});
	}

	/**
	 * Each song is written with the album id and name it already holds, and one callback follows
	 * the whole list.
	 */
	private void applyAlbumMatches(List<LocalMusic> matchList) {
		for (LocalMusic music : matchList) {
			SongClassification category = new SongClassification();
			category.setShowName(music.getDisplayName());
			category.setId(music.getSid());
			category.setName(music.getAlbumName());
			updateAlbumRecord(category, music.getAlbumID());
		}
		if (callback != null)
			callback.onFinish(false);
	}
	
	/**
	 * Volatile because it is read on the caller's thread and cleared on an Rx io thread; static so
	 * every instance shares one running sync.
	 */
	private static volatile boolean albumInfoUpdating = false;
}

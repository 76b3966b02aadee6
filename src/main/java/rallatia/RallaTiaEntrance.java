/*
 * Gates and feeds a song-classification model through RallaTiaModelController. Predict requests
 * arrive as global event 20481, are turned into predict items tagged with the cluster label, and
 * the results go back in the same bundle as event 20482, together with per-range accuracy figures.
 * Download and add events become samples passed to handleNewSample one at a time: handleDone marks
 * a sample in flight, later samples wait on a stack, and onSampleHandled pops the most recent one.
 * isPredictEnabled gates every path on a cached config switch, gray channel, pick status and the
 * A/B flag. When the model asks for audio info, requestCallback turns the mixIds into one batch
 * query.
 */
package rallatia;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;

import app.context2.AppState;
import app.cluster.ClusterEntrance;
import app.cluster.ClusterLog;
import app.realtime.ConfigManager2;
import app.predict2.RallaTiaSample;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.CommonDefaultPrefs;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.ipc.iservice.globalevent.EventCallback;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;
import com.zaltatro.rallatia.RallaTiaModelController;
import com.zaltatro.rallatia.protocol.GetAudioInfoProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class RallaTiaEntrance {

	private static final class SingletonHolder {
		static final RallaTiaEntrance INSTANCE = new RallaTiaEntrance();

	}

	private static String logTag="RallaTiaEntrance";

	/**
	 * Keyed by mixId; handleSample drops the entry for each mixId it receives.
	 */
	private final HashMap<Long,RallaTiaEntranceBean> pendingSamples=new HashMap<>();
	/**
	 * Time of the last onMusicDownload per mixId, stamped even when that call is throttled.
	 */
	private final HashMap<Long,Long> lastDownloadTimes = new HashMap<>();
	/**
	 * True when no sample is in flight; handleSample clears it before calling the controller and
	 * onSampleHandled sets it again.
	 */
	private boolean handleDone=true;

	private boolean abtestOpen=false;
	/**
	 * Samples that arrive while one is in flight; popped last-in first-out.
	 */
	private final Stack<RallaTiaEntranceBean> sampleStack = new Stack<>();
	/**
	 * Limits the logging in isPredictEnabled to one entry every 5 seconds.
	 */
	private long lastLogTime;
	/**
	 * Read from config on first use and cached; null means not yet read, so later config changes
	 * do not reach this instance.
	 */
	Integer switchValue = null;

	// fetches audio info for the samples the model asks about
	RallaTiaModelController.IOnRequestAudioCallback requestCallback = list -> requestAudioInfo(list);

	private static String getAudioInfoFields() {
		return "base,audio_info,album_info,authors.base,tagmap,extra,tags";
	}

	String[] intentActions =
			new String[]{"com.zaltatro.android.music.meta.had.changed", "com.zaltatro.android.music.metachanged", "android.intent.action.cloudmusic.success", "com.zaltatro.android.cloud_music_delete_success", "com.zaltatro.android.action_get_channel_audio_done"};

	private HashMap<Long,Integer> classifyMap = new HashMap<>();


	private HashMap<Long,Pair<Pair<Integer,Integer>,KGSong>> accuracyInfoMap = new HashMap<>();

	private HashMap<Long,Long> sampleTimeMap = new HashMap<>();

	public static RallaTiaEntrance getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public RallaTiaEntrance() {

		// abtestOpen is reassigned from prefs right after this, so the forced value takes effect
		// through what forceAbtestOpen stores.
		if(AppState.debugBuild || ClusterEntrance.debugEnabled){
			forceAbtestOpen();
		}

		abtestOpen = CommonDefaultPrefs.getInstance().isRallaTiaAbTestOpen();
		DebugLog.logDebugPair(logTag,"MUSIC_PREDICT isAbtestOpen:"+abtestOpen);
		// The reply reuses the incoming bundle, so the 20482 event carries the original "data" as
		// well as the results.
		GlobalEventManager.getInstance().register(20481,new EventCallback(){
			@Override
			public void onEvent(int eventId, Bundle bundle) {
				try {
					// Lets the bundle resolve the app's classes when unpacking the serialized song
					// list.
					bundle.setClassLoader(this.getClass().getClassLoader());
					ArrayList<KGSong> songList = (ArrayList<KGSong>) bundle.getSerializable("data");
					DebugLog.logDebugPair(logTag,"MUSIC_PREDICT songList:"+(songList==null?"null":songList.size()));
					// When prediction is disabled or the list is null or empty, predictSongs
					// returns without calling back, so no 20482 event is sent.
					dispatchPredict(RallaTiaEntrance.this,songList, new RallaTiaModelController.IPredictCallback() {
						@Override
						public void onPredicted(HashMap<Long, Integer> resultMap) {
							bundle.putSerializable("res_data", resultMap);
							bundle.putBoolean("key_res_abtest_open", isAbtestOpenFor(RallaTiaEntrance.this));
							SparseArray<Pair<Integer, Integer>> map = RallaTiaModelController.getInstance().getPredictModel().getSampleRanges();
							HashMap<Integer, Integer> countMap = new HashMap<>();
							HashMap<Integer, Integer> accuracyCountMap = new HashMap<>();
							HashMap<Integer, Float> accuracyRateMap = new HashMap<>();
							// For each range key, a count of 10 with accuracy 7 gives a rate of
							// 0.7f; a count of 0 gives NaN or Infinity from float division instead
							// of an exception.
							for (int i = 0; i < map.size(); i++){
								int key = map.keyAt(i);
								Pair<Integer, Integer> value = map.get(key);
								int count = value.first;
								int accuracy = value.second;
								countMap.put(key, count);
								accuracyCountMap.put(key, accuracy);
								accuracyRateMap.put(key, (float) accuracy / count);
							}
							bundle.putSerializable("key_near_predict_count", countMap);
							bundle.putSerializable("key_near_accuracy_count", accuracyCountMap);
							bundle.putSerializable("key_near_accuracy_rate_map", accuracyRateMap);
							bundle.putBoolean("key_is_update_mode",RallaTiaModelController.inSample);
							DebugLog.logDebugPair(logTag,"MUSIC_PREDICT resMap:" + resultMap + " accuracyRateMap:" + accuracyRateMap);
							GlobalEventManager.getInstance().sendEvent(20482,bundle);
						}
					});

				}catch (Throwable throwable){
					// Failures are swallowed unless report logging is enabled, in which case they
					// are rethrown wrapped.
					if(DebugLog.getReportLogEnabled()){
						throw new RuntimeException(throwable);
					}
				}
			}
		});


	}

	public static boolean isRallaTiaSwitchOn() {
		// Defaults to 1, so the switch counts as on unless config stores another value.
		return ConfigManager2.getInstance().getIntConfig(CommonConfigKeys.RallaTia.dradeRexSwitch, 1) == 1;
	}

	public boolean isSupported(){
		return true;
	}

	/**
	 * The list must hold RallaTiaSample items, or the loop throws ClassCastException. Each
	 * mixId becomes one key for a single batch query.
	 */
	private static List requestAudioInfo(List iRealTimeDataList) {
		DebugLog.logWarning(logTag,"GetAudioInfoProtocol start req audioInfo , size:" + iRealTimeDataList.size());
		GetAudioInfoProtocol protocol = new GetAudioInfoProtocol();
		List<GetAudioInfoProtocol.AudioKey> audioKeyList = new ArrayList<>();
		for (RallaTiaSample realTimeData : (List<RallaTiaSample>) iRealTimeDataList){
			// Each mixId is sent as its decimal string.
			audioKeyList.add(new GetAudioInfoProtocol.AudioKey(String.valueOf(realTimeData.mixId), "AndroidRallaTiaModel"));
		}
		return protocol.queryBatchSongInfo(audioKeyList, getAudioInfoFields(), "AndroidRallaTiaModel");
	}

	/**
	 * The argument is unused; after clearing the flag, the newest waiting sample is handled, and
	 * handleSample clears the flag again.
	 */
	private void onSampleHandled(int ignore){
		handleDone=true;
		if(sampleStack.size()>0){
			RallaTiaEntranceBean sampleBean = sampleStack.pop();
			DebugLog.logInfo(logTag);
			handleSample(sampleBean);
		}
	}

	private void requestPredict(RallaTiaModelController.IPredictCallback callback, ArrayList<RallaTiaModelController.SongPredictItem> listMixIds) {
		// Logs each returned class whose key matches a submitted mixId, then forwards the map
		// unchanged.
		RallaTiaModelController.getInstance().predict(listMixIds,new RallaTiaModelController.IPredictCallback(){

			/**
			 * mixid to predict class
			 */
			@Override
			public void onPredicted(HashMap<Long, Integer> map) {
				ClusterLog.tagged(logTag,"onPredict res: ");
				for (Map.Entry<Long, Integer> longIntegerEntry : map.entrySet()) {

					for (RallaTiaModelController.SongPredictItem predictSong : listMixIds){
						if(longIntegerEntry.getKey()!=null&&longIntegerEntry.getKey()==predictSong.getMixId()) {
							ClusterLog.tagged(logTag,"onPredict name: " + predictSong.getSampleTag() + " mixId:" + predictSong.getMixId() + " predict classify:" + longIntegerEntry.getValue());
						}
					}
				}


				callback.onPredicted(map);
			}
		}, requestCallback);
	}

	private void removePendingSample(long mixId){
		pendingSamples.remove(mixId);
	}

	private void predictSongs(ArrayList<KGSong> songs , RallaTiaModelController.IPredictCallback callback){
		if(!isPredictEnabled()){
			return;
		}
		if(CollectionUtils.isEmpty(songs)){
			return;
		}
		ClusterLog.tagged(logTag,"startRallaTia : " + songs.size());
		// One cluster label is read and attached to every item in the batch.
		int label = ClusterEntrance.getInstance().getLabel();
		ArrayList<RallaTiaModelController.SongPredictItem> listMixIds = new ArrayList<>();
		for (KGSong song : songs){
			RallaTiaModelController.SongPredictItem predictSong = new RallaTiaModelController.SongPredictItem(song.getMixId(), label, song.getFromSource());
			predictSong.setSampleTag(song.getDisplayName());
			listMixIds.add(predictSong);
		}
		requestPredict(callback,listMixIds);
	}


	private void handleSample(RallaTiaEntranceBean sampleBean){
		try{
		if(!isPredictEnabled()){
			ClusterLog.tagged(logTag,"SampleHandle switch --> close");
			return;
		}
		// Samples with a zero or negative mixId are dropped.
		if(sampleBean.mixId<=0){
			return;
		}

		DebugLog.logWarning(logTag,"startSampleHandle:"+sampleBean+"isHandleNewSampleDone:"+handleDone);
		// 接收到新的请求，就移除相同mixId的等待中的样本
		removePendingSample(sampleBean.mixId);


		if(!handleDone){
			// The bean does not override equals, so contains compares references, and two beans
			// with the same mixId can both be queued.
			if(!sampleStack.contains(sampleBean)){
				sampleStack.push(sampleBean);
			}
			DebugLog.logWarning(logTag,"startSampleHandle return");
			return;

		}
		int label = ClusterEntrance.getInstance().getLabel();
		// Cleared before the controller call, so samples arriving before onSampleHandled are
		// queued.
		handleDone=false;

		RallaTiaModelController.getInstance().handleNewSample(sampleBean.mixId, sampleBean.classify, label, sampleBean.musicSource,sampleBean.sourceFlag,this::onSampleHandled,requestCallback);

	}catch (Throwable throwable){
			DebugLog.logThrowableError(throwable);
			// Errors are always logged; the crash report is sent only on the gray channel or when
			// isPickedUp(0.001f) returns true.
			if (SystemUtils.isGrayChannel() || SystemUtils.isPickedUp(0.001f)){
				KGUncaughtHandler.sendCrashToBugTree(throwable);
			}
		}


	}

	/**
	 * Only mixId and musicSource are set by the constructor; sourceFlag and playPercent stay 0
	 * unless assigned, and onMusicDownload sets classify to 4.
	 */
	static class RallaTiaEntranceBean{
		long mixId;
		String musicSource;
		int sourceFlag;
		int playPercent;
		int classify;

		public RallaTiaEntranceBean(long mixId, String musicSource) {
			this.mixId = mixId;
			this.musicSource = musicSource;
		}

		@Override
		public String toString() {
			return "RallaTiaEntranceBean{" +
					"mixId=" + mixId +
					", musicSource='" + musicSource + '\'' +
					", playPercent=" + playPercent +
					", classify=" + classify +
					'}';
		}
	}

	/**
	 * 实时推荐ABTest是否开启
	 */

	public boolean isAbtestOpen() {
		return abtestOpen;
	}

	/**
	 * Order of checks: unsupported or debug build gives false, switch -1 gives false, switch 0
	 * gives gray channel and picked (or report logging), and any other value gives true when the
	 * A/B flag is set, otherwise the pick status; for example, switch 1 with the flag closed and
	 * not picked gives false.
	 */
	private boolean isPredictEnabled(){
		if(!isSupported()||AppState.debugBuild){
			return false;
		}
		if(switchValue==null){
			switchValue = ConfigManager2.getInstance().getIntConfig(CommonConfigKeys.RallaTia.allSwitch, 1);
		}

		if(System.currentTimeMillis()-lastLogTime>5*1000){
			ClusterLog.tagged(logTag,"isSwitchOpenWithPicked:"+switchValue+" SystemUtils.isGrayPackage()："+ SystemUtils.isGrayChannel());
			lastLogTime =System.currentTimeMillis();
		}
		if(switchValue == -1){
			return false;
		}
		// 0: only picked gray-channel users, or when report logging is on
		else if(switchValue == 0){
			return ( SystemUtils.isGrayChannel() && ClusterEntrance.getInstance().isPicked() ) || DebugLog.getReportLogEnabled();
		}

		if(abtestOpen){
			if(System.currentTimeMillis()-lastLogTime>5*1000){
				ClusterLog.tagged(logTag,"Music_Predict AbtestOpen");
				lastLogTime =System.currentTimeMillis();
			}
			return true;
		}
		return ClusterEntrance.getInstance().isPicked();
	}

	public void onMusicDownload(RallaTiaEntranceBean beanRallaTia){
		if(!isPredictEnabled()){
			return;
		}
		beanRallaTia.classify= 4;
		DebugLog.logInfoWithStack(logTag,"onMusicDownload: "+ beanRallaTia);

		//防 频繁会调用
		Long lastTime = lastDownloadTimes.get(beanRallaTia.mixId);
		lastDownloadTimes.put(beanRallaTia.mixId, System.currentTimeMillis());
		if(lastTime!=null && System.currentTimeMillis()- lastTime <30*1000){
			return;
		}

		handleSample(beanRallaTia);

	}

	public void onSongsAdded(KGSong[] songs){
		if(songs==null||songs.length==0){
			return;
		}
		// Batches of more than five songs are ignored entirely.
		if(songs.length<=5){
			for(KGSong song:songs){
				onMusicDownload(new RallaTiaEntranceBean(song.getMixId(), song.getFromSource()));
			}
		}
	}


	public void forceAbtestOpen(){
		// Sets the flag in memory and stores it in prefs.
		abtestOpen =true;
		CommonDefaultPrefs.getInstance().setRallaTiaAbTestOpen(true);
	}

	/**
	 * Static accessors used by the anonymous event callbacks in the constructor.
	 */
	static boolean isAbtestOpenFor(RallaTiaEntrance entrance) {
		return entrance.abtestOpen;
	}

	static void dispatchPredict(RallaTiaEntrance entrance,ArrayList songList, RallaTiaModelController.IPredictCallback callback) {
		entrance.predictSongs(songList,callback);
	}

	static String getLogTag() {
		return logTag;
	}
}

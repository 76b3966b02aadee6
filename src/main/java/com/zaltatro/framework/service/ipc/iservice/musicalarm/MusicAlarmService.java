/*
 * Runs a sleep timer that counts down a requested time, then pauses playback or exits the app.
 * setAlarmTime loads the time into milliLeft and milliLeft1, registers metaReceiver and starts
 * doLoop on a one-thread scheduler. Each doLoop run checks thresholds, subtracts a period from
 * calcLoopPeriod and schedules itself again through startLoopAlarm. Near the end it can switch to
 * counting down the rest of the current song, broadcast a dialog request, or fade the volume,
 * posting numbered messages to AlarmHandler on the main looper. resetAlarm clears the countdown,
 * and the getters derive remaining times from milliLeft, milliLeft1, loopTime and lastHandleTime.
 */
package com.zaltatro.framework.service.ipc.iservice.musicalarm;

import app.stats.EasyTraceReporter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.util.MiniAppUtil;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.alarm.store.AdConfig;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.radio.playback.PlaybackFacade;
import app.realtime.ConfigManager2;

import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 音乐闹钟定时关闭服务。
 */
public class MusicAlarmService extends IMusicAlarmService.MusicAlarmServiceStub{
	/**
	 * Takes the context from AppState, so the service can be created without arguments.
	 */
	public  MusicAlarmService() {
		context= AppState.getContext();
	}
    /**
     *停止定时播放还是继续播放首个完整歌曲再停止
     */
    private boolean stopAfterPlayed=true;
    //首歌播放完毕后倒计时是否生效
    private boolean lastStopAfterPlayed=true;
    /**
     * Used only to read the current music volume; the receiver's own context parameter shadows it
     * inside onReceive.
     */
    private  Context context;
    /**
     * 是否直接根据更改了歌曲重新计算剩余时间，而不遵循定时闹钟后的原定时间
     */
    private boolean calculateRemainTimeAgain = false;  
    /**
	 * 如果从播放界面切换了歌曲，还能否定时关闭
	 */
	private boolean changeSongBeforeTimedFromUser =false;
	/**
	 * 是否是从定时界面切换了歌曲，如果是，还能否定时关闭
	 */
	private boolean lastPlaySong =false;
	/**
	 * Holds the pending doLoop run. It is cancelled only when startLoopAlarm is called with
	 * rusetNow true (from setAlarmTime); the reschedule at the end of doLoop just replaces the
	 * reference.
	 */
	private Future<?> loopFuture;

	/** 一次循环的日志
	 */
    private StringBuilder logBuilder;
    
    /**
     * 定时闹钟功能是否已经启动过一次
     */
    private boolean isAlarmWork = false;
    
    /**
     * Set from elapsedRealtime in setAlarmTime and zeroed in resetAlarm. Together with setTime it
     * lets doLoop notice that the whole timer has passed while the loop was delayed; a zero value
     * turns that check off.
     */
    private long startTime = 0;
    /**
     * Requested timer length in milliseconds, compared with the time elapsed since startTime.
     */
    private long setTime = 0;
    /**
     * 距离定时时间还剩多长时间，单位毫秒
     */
    private long milliLeft = 0;
    //首歌播放完毕需要倒计时剩余时间
    private long milliLeft1 = 0;
    /**
     * 上次处理alarm的时间
     */
    private long lastHandleTime = 0;
    /**
     * alarm循环的间隔
     */
    private long loopTime = 0;

    /**
     * 是否可以显示定时关闭弹窗了
     */
    private boolean showDialog = false;
    /**
     * 定时关闭弹窗是否已经显示
     */
    private boolean dialogShown = false;
    /**
     * 开始降低音量前的原始音量，-1表示未记录
     */
    private long curVolume =  -1;
    /**
     * 上次降低音量后的音量，用于检测用户手动调节
     */
    private long volumeReduced = -1;
    /**
     * 计算出当前音量后是否被用户调节过音量
     */
    private boolean isVolumed = false;
    /**
     * 下一次要降低的音量
     */
    private float volumeReductions = 0f;    
    
    /**
     * Created lazily with a single thread, so doLoop runs execute one at a time, off the main
     * thread.
     */
    private ScheduledExecutorService scheduler;
    private final String logTag="MusicAlarm";
    /**
     * Cancelled and cleared in resetAlarm; isAlarmSet reports whether it is non-null.
     */
    private Timer timer;
    /**
     * 0关闭音乐播放，1关闭应用软件
     */
    private int toDoAfterTiming=0;
    /**
     * Created lazily on the main looper wherever a message is first needed, so all AlarmHandler
     * work runs on the main thread while doLoop runs on the scheduler thread.
     */
    private Handler handler;
    /**
     * 监听切歌与拖动进度条，处理最后倒计时阶段的操作
     */
    private BroadcastReceiver metaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // When SwordSwitches.switches4 is set and the proxy reports isSupported, the method
            // returns without running its own body; the same guard opens most methods below.
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 353492988988967L).isSupported) {
                return;
            }
            if ("com.zaltatro.android.music.metachanged".equals(intent.getAction())) {
            	boolean isAuto=intent.getBooleanExtra("isAuto", true);
            	DebugLog.logErrorPair(logTag, "receive intent :"+intent.getAction());
            	// Acts only in the song-end phase, where the set time has passed (milliLeft1 <= 0)
            	// and the timer is waiting for the track to finish. Track changes and seeks before
            	// that phase are ignored here.
            	if(calculateRemainTimeAgain&&milliLeft1<=0){
            		// With enableAlarmAutoCancel on (the default), an automatic track change
            		// (isAuto, true when the extra is absent) fires the alarm after 1 s, while a
            		// manual change cancels the timer. With it off, any change fires the alarm.
            		if(ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.enableAlarmAutoCancel, true)){
		            	if(isAuto){
		            		DebugLog.logErrorPair(logTag, "在最后倒计时的时刻发生了切歌等操作，直接使定时关闭生效");
		            		LMFileLog.logMessage("musicAlarm", "在最后倒计时的时刻发生了切歌等操作，直接使定时关闭生效");
		            		if(null == handler){
		            			handler = new AlarmHandler(Looper.getMainLooper());
		            		}
		            		handler.sendEmptyMessageDelayed(1, 1000);
		            	}else{
		            		LMFileLog.logMessage("musicAlarm", "在最后倒计时的时刻发生了手动切歌，取消定时关闭");
		            		finishTiming();
		            	}
            		}else{
		            	DebugLog.logErrorPair(logTag, "在最后倒计时的时刻发生了切歌等操作，直接使定时关闭生效");
	            		LMFileLog.logMessage("musicAlarm", "在最后倒计时的时刻发生了切歌等操作，直接使定时关闭生效");
	            		if(null == handler){
	            			handler = new AlarmHandler(Looper.getMainLooper());
	            		}
	            		handler.sendEmptyMessageDelayed(1, 1000);
            		}
            	}
            }else if("com.zaltatro.android.ACTION_SEEK_BAR_PROGRESS_CHANGED".equals(intent.getAction())){
            	// A seek in the final phase cancels the timer only when enableAlarmAutoCancel is
            	// on. Otherwise the next doLoop run recomputes the remaining time from the new
            	// position.
            	if(calculateRemainTimeAgain&&milliLeft1<=0){
            		if(ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.enableAlarmAutoCancel, true)){
	            		LMFileLog.logMessage("musicAlarm", "在最后倒计时的时刻发生了拖动进度条事件，取消定时关闭");
	            		finishTiming();
            		}
            	}
            }
        }
    };
    
    /**
     * Message codes: 1 timer finished, 2 one volume-fade step, 3 pause and restore volume, 4
     * passive end, 5 cancel after a track change, 6 close the countdown dialog. Every message in
     * this file is sent empty, so arg1 is 0.
     */
    private class AlarmHandler extends SafeHandler {

		public AlarmHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 1:	//定时时间到，要处理后续，如退出程序，停止播放等;
				// Resetting first sets milliLeft to 0, so a doLoop run that is still scheduled
				// returns at its first check instead of firing again.
				resetAlarm();
	    		Intent intent=new KGIntent();
				// Drops all pending messages, including queued fade steps and duplicate finish
				// messages, so only messages posted after this point run.
				removeCallbacksAndMessages(null);
				// With stopAfterPlayed off the volume was faded, so message 3 later pauses and
				// restores it: 1 s later when pausing music, or 200 ms after the stop broadcast
				// when exiting.
				if(!stopAfterPlayed){
					if(toDoAfterTiming == 0){
						handler.sendEmptyMessageDelayed(3, 1*1000);
						BroadcastUtils.sendBroadcast(new KGIntent("music_alarm_refresh_progressbar"));
					}else{
						intent.setAction("music_alarm_stop_action").putExtra("showToast", false);
						BroadcastUtils.sendBroadcast(intent);
						handler.sendEmptyMessageDelayed(3, 200);
					}
					
					if (DebugLog.anyLogEnabled)
						DebugLog.logErrorPair(logTag, "------recovery volume when stopAfterPlayedSwitch is closed------");
				}else if(toDoAfterTiming == 0) {
					BroadcastUtils.sendBroadcast(new KGIntent("music_alarm_refresh_progressbar"));
				}

    			LMFileLog.logMessage("musicAlarm",
                        "闹钟生效，结束选项："+toDoAfterTiming);

				switch(toDoAfterTiming){
				case 0:
					calculateRemainTimeAgain = false;

					// Covers local, online, radio and mini-player playback. shouldPause is true
					// unless arg1 is 1, and every message here is sent with arg1 0.
					if(PlaybackServiceUtil.isPlayingNow() || PlaybackServiceUtil.isPlayingOnline()|| PlaybackFacade.isRadioActive()|| MiniAppUtil.getInstance().isMiniPlaying()){
						intent.setAction("music_alarm_stop_action");
						BroadcastUtils.sendBroadcast(intent);
						boolean shouldPause=(msg.arg1 != 1);

						if(DebugLog.anyLogEnabled)
							DebugLog.logErrorPair(logTag, "PlaybackServiceUtil.isPlaying() = true,stop playing music");
						if(shouldPause){
							PlaybackServiceUtil.pause(15);
						}
						/**小播放器也在关闭范畴*/;
						MiniAppUtil.getInstance().pauseMiniPlayer();
						 if(DebugLog.anyLogEnabled)
							DebugLog.logErrorPair(logTag, "------stop playing music------");
					}else{
						// When nothing is playing, the timer ends after 1 s through message 5,
						// which broadcasts the click-next action instead of the stop action.
						handler.sendEmptyMessageDelayed(5, 1000);
					}
					break;
				case 1:
                    {
						FunctionTraceTask widgetTask=new WidgetTraceTask(Function2Part1.ALARM_EXIT_APP);
						int goal=AdConfig.getCountLimit();
						// Converts the helper's alarm time from milliseconds to whole minutes. For
						// example, 1,800,000 ms with a count limit of 5 gives collectData "1,30".
						int realyTime=(int)(MusicAlarmHelper.getAlarmTime()/60/1000);
						String collectData=(goal==5?1:0)+","+realyTime;
						widgetTask.setSvar2(collectData);
						widgetTask.setAbsSvar3(String.valueOf(1));	//定时退出为1
						String statusValue=CommonSettingPrefs.getInstance().isTimingStatusOn()?"1":"0";
						widgetTask.setSvar1(statusValue);
						EasyTraceReporter.reportDefault(widgetTask);
						calculateRemainTimeAgain = false;
						// The app exits 100 ms later on a separate SafeHandler, after the trace
						// report and log calls here have run.
						SafeHandler exitHandler = new SafeHandler();
						exitHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								AppState.exitApp();
							}
						}, 100);
						if (DebugLog.anyLogEnabled)
							DebugLog.logErrorPair(logTag, "------exit app------");
                    }
					break;
				}
				
				break;
			
			case 2:	// 逐步降低音量
				// Stops the fade once the next step would take the volume below zero, and skips it
				// when no baseline is recorded (curVolume -1). With a baseline of 10 the steps set
				// 9, 8, 7 and so on down to 0, one per loop run, because curVolume stays at the
				// original value and volumeReductions grows by 1 each time.
				if (curVolume < volumeReductions) return;
				float reducedVolume = curVolume - volumeReductions;
				
				if (DebugLog.anyLogEnabled)
					DebugLog.logErrorPair(logTag, "current volume after reduction: "+reducedVolume);
				MusicFileQualityUtils.setSystemVolume((int)reducedVolume);
				//记录降低后的音量，用来检测手动调音量
				volumeReduced=SystemUtils.getCurrentMusicVolume(context);
				//每次多降低原始音量的十分之一
				volumeReductions=volumeReductions+curVolume/10.0F;
				if (DebugLog.anyLogEnabled)
					DebugLog.logErrorPair(logTag, "volume reduction next time: "+volumeReductions);
				break;
			case 3:	// 恢复音量
				// If the user changed the volume during the fade, that level becomes the one
				// restored instead of the original.
				if(isVolumed){
					/**用户手动调节过音量，以当前音量为准*/
					curVolume=SystemUtils.getCurrentMusicVolume(context);
					isVolumed=false;
					if (DebugLog.anyLogEnabled)
						DebugLog.logErrorPair(logTag, "volume from user: "+isVolumed);
				}
				// Buffering counts as playing here, so a track that is still loading is paused
				// too.
				if(PlaybackServiceUtil.isPlaying()||PlaybackServiceUtil.isBuffering()
						||MiniAppUtil.getInstance().isMiniPlaying()){
					if(DebugLog.anyLogEnabled)
						DebugLog.logErrorPair(logTag, "PlaybackServiceUtil.isPlaying() = true");
					// 播放中，就暂停
					PlaybackServiceUtil.pause(16);
					/**小播放器也在关闭范畴*/;
					MiniAppUtil.getInstance().pauseMiniPlayer();
				}
				MusicFileQualityUtils.setSystemVolume((int)curVolume);
				if(DebugLog.anyLogEnabled)
					DebugLog.logErrorPair(logTag, "curVolume "+curVolume);
				// Clearing the baseline lets the next fade record a new one and keeps setAlarmTime
				// from restoring again.
				curVolume = -1; // 清除记录
				if (DebugLog.anyLogEnabled)
					DebugLog.logErrorPair(logTag, "------volume recovery finally------");
				break;
			case 4:	// 定时功能生效，被动结束
				// Ends the timer without pausing anything. The passive extra marks the stop
				// broadcast as coming from the service rather than the user.
				resetAlarm();
				intent=new KGIntent();
				removeCallbacksAndMessages(null);
				intent.setAction("music_alarm_stop_action");
				intent.putExtra("passive",true);
				BroadcastUtils.sendBroadcast(intent);
				if (DebugLog.anyLogEnabled)
					DebugLog.logErrorPair(logTag, "------music alarm cancel passive for pressing toggle button------");
				break;
			case 5:	// 切歌后取消定时
				// Same reset as message 4, but it broadcasts the click-next action so listeners
				// can tell that a track change ended the timer.
				resetAlarm();
				removeCallbacksAndMessages(null);
				intent=new KGIntent();
				intent.setAction("music_alarm_click_next_after_timing");
				intent.putExtra("passive",true);
				BroadcastUtils.sendBroadcast(intent);
				if (DebugLog.anyLogEnabled)
					DebugLog.logErrorPair(logTag, "------music alarm cancel passive for click next or previous button------");
				break;
			case 6:
				/**强制关闭倒计时弹窗*/
				Intent closeIntent = new KGIntent();
				closeIntent.setAction(KGIntent.closeSleepModeDialogAction);
				BroadcastUtils.sendBroadcast(closeIntent);
				if (DebugLog.anyLogEnabled)
					DebugLog.logErrorPair(logTag, "------close dialog passive------");
				break;
			default:
				break;
			}
		}
    }
    
    /**
     * Called from metaReceiver on a manual track change or a seek in the final phase. Besides the
     * reset, it zeroes the helper's alarm time, sets the count limit to -1 and broadcasts locally
     * and globally that the timer closed.
     */
    private void finishTiming(){
    	if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 353248175849510L).isSupported) {
    		return;
    	}
    	resetAlarm();
		MusicAlarmHelper.setAlarmTime(0L);
		//关闭音乐闹钟广播初始状态
		BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.sleep.alarm.timer").putExtra("alarm_time", 0));
		AdConfig.setCountLimit(-1);
		BroadcastUtils.sendGlobalBroadcast(new KGIntent("com.zaltatro.android.miniapp.player.timer").putExtra("event", "timerclosed"));
    	BroadcastUtils.sendBroadcast(new KGIntent("music_alarm_click_next_after_timing").putExtra("passive",true));
    }
    
    /**
     * Full field dump used in the file log by startLoopAlarm and setAlarmTime, including when an
     * exception is logged.
     */
    private String describeState() {
    	if (SwordSwitches.switches4 != null) {
    		SwordProxyResult result = SwordProxy.proxy0Arg(this, 353334075196962L);
    		if (result.isSupported) {
    			return (String) result.result;
    		}
    	}
    	return "MusicAlarmService{" +
                "toDoAfterTiming=" + toDoAfterTiming +
                ", stopAfterPlayed=" + stopAfterPlayed +
                ", changeSongBeforeTimedFromUser=" + changeSongBeforeTimedFromUser +
                ", milliLeft=" + milliLeft +
                ", lastHandleTime=" + lastHandleTime +
                ", loopTime=" + loopTime +
                ", showDialog=" + showDialog +
                ", dialogShown=" + dialogShown +
                ", curVolume=" + curVolume +
                ", volumeReductions=" + volumeReductions +
                ", lastStopAfterPlayed=" + lastStopAfterPlayed +
                ", isVolumed=" + isVolumed +
                ", lastPlaySong=" + lastPlaySong +
                ", calculateRemainTimeAgain=" + calculateRemainTimeAgain +
                ", milliLeft1=" + milliLeft1 +
                ", volumeReduced=" + volumeReduced +
                ", isAlarmWork=" + isAlarmWork +
                '}';
    }
    
  
	/**
	 * Shorter dump with only the countdown fields, written at the start of each loop log.
	 */
	private String describeLoop(){
    	if (SwordSwitches.switches4 != null) {
    		SwordProxyResult result = SwordProxy.proxy0Arg(this, 353338370164259L);
    		if (result.isSupported) {
    			return (String) result.result;
    		}
    	}
    	return "MusicAlarmService{" +
                ", changeSongBeforeTimedFromUser=" + changeSongBeforeTimedFromUser +
                ", milliLeft=" + milliLeft +
                ", lastHandleTime=" + lastHandleTime +
                ", loopTime=" + loopTime +
                ", calculateRemainTimeAgain=" + calculateRemainTimeAgain +
                ", milliLeft1=" + milliLeft1 +
                '}';
    }
    
    /**
     * The period shrinks as the end nears. For example, 15 min left gives 2 min, 7 min gives 1
     * min, 3 min gives 10 s, and 90 s gives 1 s. The song-end phase always uses 1 s, so the
     * dialog, fade and final checks are reached with fine resolution.
     */
    private long calcLoopPeriod(long remainMils) {
    	if (SwordSwitches.switches4 != null) {
    		SwordProxyResult result = SwordProxy.proxy1Arg(remainMils, this, 353329780229665L);
    		if (result.isSupported) {
    			return (Long) result.result;
    		}
    	}
    	if (calculateRemainTimeAgain) return 1 * 1000;
    	if (remainMils > 10 * 60 * 1000) return 2 * 60 * 1000;
        if (remainMils > 5 * 60 * 1000) return 1 * 60 * 1000;
        if (remainMils > 2 * 60 * 1000) return 10 * 1000;
        
        return 1 * 1000;
    }
    
    /**
     * Each run handles the current milliLeft, then subtracts the next period and schedules itself
     * after that period. Between runs, milliLeft therefore holds the expected remaining time at
     * the next run.
     */
    private void doLoop() {
    	if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 353312600359973L).isSupported) {
    		return;
    	}
    	// A value of 0 or less means the timer was reset or has finished. Returning here without
    	// rescheduling ends the chain.
    	if (milliLeft <= 0) {	// 不是在循环状态，那么后面的操作也没意义
    		return;
    	}
    	logBuilder = new StringBuilder();
    	if (DebugLog.anyLogEnabled)
    		DebugLog.logErrorPair(logTag,"remain time: "+milliLeft);
    	logBuilder.append("循环开始，剩余时间："+describeLoop()+"\n");
    	/**
    	 * 将时间调整至当前播放歌曲的剩余时间
    	 * */
		if (calculateRemainTimeAgain) {
			long remainTime = -1;
			// For a segment, the remaining time is measured to the segment's end rather than the
			// track's full duration.
			if (PlaybackServiceUtil.isPlayingSegment()) {
				KGTalleRel track = PlaybackServiceUtil.getCurTalleRel();
				HashOffset ho=null;
				if(track != null && (ho=track.getHashOffset())!=null){
					remainTime = ho.getEndMs()-PlaybackServiceUtil.getCurrentPosition();
				}
				
				if (DebugLog.anyLogEnabled)
					DebugLog.logErrorPair(logTag, "cur music remain time: "+remainTime);
				
				logBuilder.append("播放片段歌曲，剩余时间："+remainTime+"\n");
			}
			
			/**小播放器播放中时，以小播放器的剩余时间为准*/
			if (MiniAppUtil.getInstance().isMiniPlaying()) {
				long duration = MiniAppUtil.getInstance().getDuration();
				long curPosition = MiniAppUtil.getInstance().getCurrentPosition();
				if (duration > 0) {
					remainTime = duration - curPosition;
				} else {
					remainTime = -1;
				}
				DebugLog.logErrorPair(logTag, "duration111 :"+duration+"**curPosition :"+curPosition+"**remainTime:"+remainTime);
			}
			// Falls back to the main player's duration. For example, duration 200000 and position
			// 150000 give 50000, so milliLeft becomes 48800.
			if (remainTime < 0) {
				long duration = PlaybackServiceUtil.getDuration();
				long curPosition = PlaybackServiceUtil.getCurrentPosition();
				if (duration > 0) {
					remainTime = duration - curPosition;
				} else {
					remainTime = -1;
				}
				DebugLog.logErrorPair(logTag, "duration :"+duration+"**curPosition :"+curPosition+"**remainTime:"+remainTime);
			}
			logBuilder.append("歌曲剩余时间："+remainTime+"\n");
			/**
			 * 歌曲剩余时间减去1200ms*/
			if (remainTime >= 0) {
				milliLeft = remainTime - 1200;
			}
			DebugLog.logErrorPair(logTag, "2-millLeft:"+milliLeft+"--remainTime:"+remainTime);
			// Snapshots stopAfterPlayed into lastStopAfterPlayed when the original countdown is
			// exactly 11 s. The fade and restore branches below compare against this snapshot.
			if(milliLeft1 == 11*1000){
				lastStopAfterPlayed = stopAfterPlayed;
			}
			DebugLog.logErrorPair(logTag, "lastPlaySong :"+lastPlaySong+"--changeSongBeforeTimedFromUser :"+changeSongBeforeTimedFromUser);
			/**
			 * 原定时时间已到，但当前歌曲还没有播放完
			 */
			if (milliLeft1 <= 0 && milliLeft > 1000) {
				/**未打开播完整首歌再停止，或者已不在播放，直接结束定时*/
				if (!stopAfterPlayed
						|| !PlaybackServiceUtil.isPlaying() && !MiniAppUtil.getInstance().isMiniPlaying()) {
					curVolume = SystemUtils.getCurrentMusicVolume(context);
					if(null == handler){
						handler = new AlarmHandler(Looper.getMainLooper());
					}
					logBuilder.append("时间到，并且未打开播完整首歌再停止，定时时间到\n");
					LMFileLog.logMessage("musicAlarm", logBuilder.toString());
					DebugLog.logErrorPair(logTag, "时间到，并且未打开播完整首歌再停止，定时时间到");
					handler.sendEmptyMessage(1);
					return;
				}
				// Radio playback, buffering, or a change of changeSongBeforeTimedFromUser since
				// its snapshot in lastPlaySong ends the song wait here.
				if (PlaybackFacade.isRadioActive()
						|| lastPlaySong != changeSongBeforeTimedFromUser
						|| PlaybackServiceUtil.isBuffering()
						|| !PlaybackServiceUtil.isPlaying() && !MiniAppUtil.getInstance().isMiniPlaying()) {
					if(null == handler){
						handler = new AlarmHandler(Looper.getMainLooper());
					}
					if(showDialog){
						handler.sendEmptyMessage(6);
						showDialog = false;
						dialogShown = true;
					}
					
					// If the flag is unchanged and radio is not active, the timer ends passively
					// with message 4. Otherwise it is cancelled as a track change with message 5.
					if(!PlaybackFacade.isRadioActive() && lastPlaySong == changeSongBeforeTimedFromUser){	
						logBuilder.append("定时功能已生效\n");
					 	handler.sendEmptyMessage(4);
					}else{
						lastPlaySong = false;
						logBuilder.append("定时功能已取消\n");
						handler.sendEmptyMessage(5);
					}

					return;
				}
			}
		}else{
			// Outside the song phase, the snapshot is taken when milliLeft itself is exactly 11 s.
			if(milliLeft == 11*1000){
				lastStopAfterPlayed = stopAfterPlayed;
			}
		}

        //剩余时间不足30秒时弹框
    	if (!showDialog && milliLeft <= 31 * 1000) {
			logBuilder.append("没有弹窗，且剩余时间少于30秒\n");
    		if(DebugLog.anyLogEnabled)
    			DebugLog.logErrorPair(logTag, "------show music alarm dailog step------");
			DebugLog.logErrorPair(logTag, "stopAfterPlayedSwitch state: " + stopAfterPlayed
					+ "; calculateRemainTimeAgain: " + calculateRemainTimeAgain
					+ "; toDoAfterTiming: " + toDoAfterTiming);

    		/**打开了播完整首歌再停止时，等待当前歌曲播放完毕*/
    		if(stopAfterPlayed && !calculateRemainTimeAgain
					&& (PlaybackServiceUtil.isPlayingNow() || PlaybackServiceUtil.isPlayingOnline()
						|| MiniAppUtil.getInstance().isMiniPlaying())){

					if((PlaybackServiceUtil.isPlayingNow() || PlaybackServiceUtil.isPlayingOnline()
							|| MiniAppUtil.getInstance().isMiniPlaying())){
						long remainTime = -1;
						if(PlaybackServiceUtil.isPlayingSegment()){
							KGTalleRel track = PlaybackServiceUtil.getCurTalleRel();
							HashOffset ho=null;
							if(track != null && (ho=track.getHashOffset())!=null){
								remainTime = ho.getEndMs()-PlaybackServiceUtil.getCurrentPosition();
							}
							logBuilder.append("播放片段歌曲，剩余时间："+remainTime+"\n");
						}
						if(MiniAppUtil.getInstance().isMiniPlaying()){
							remainTime = MiniAppUtil.getInstance().getDuration() - MiniAppUtil.getInstance().getCurrentPosition();
						}
						if(remainTime < 0) {
							remainTime = PlaybackServiceUtil.getDuration() - PlaybackServiceUtil.getCurrentPosition();
						}
						DebugLog.logErrorPair(logTag, "cur music remain time: "+remainTime + "--millLeft :"+milliLeft);

						// Switches to the song phase only if the song ends after the timer. For
						// example, milliLeft 30000 and song remaining 90000 give milliLeft1 30000
						// and milliLeft 88800. If the song ends sooner, the timer stops at the set
						// time.
						if(milliLeft <= remainTime){
							logBuilder.append("没有弹窗，且剩余时间少于30秒,且打开了播完整首歌再停止，等待歌曲播放完毕\n");
							milliLeft1 = milliLeft;
							DebugLog.logErrorPair(logTag, "3-millLeft:"+milliLeft+"--remainTime:"+remainTime);
							milliLeft = remainTime - 1200;
							boolean tmp = calculateRemainTimeAgain;
							calculateRemainTimeAgain = true;
							// The start broadcast goes out only on the first switch into the song
							// phase.
							if (!tmp) {		//界面无需多次对界面进行更新
								BroadcastUtils.sendBroadcast(new KGIntent("music_alarm_start_caculate_remain_time"));
							}
							if(DebugLog.anyLogEnabled)
								DebugLog.logErrorPair(logTag, "------change remain time------ calculateRemainTimeAgain: "+ calculateRemainTimeAgain);
						}
					}
    		}else{
    			// dialogShown keeps the dialog broadcast to one per timer. showDialog is also what
    			// isPlaying reports, and stopAlarm clears it.
    			if(!dialogShown){
    				Intent intent = new KGIntent();
					showDialog = true;
					dialogShown = true;
					intent.setAction(KGIntent.sleepModeDialogAction);
					BroadcastUtils.sendGlobalBroadcast(intent);
					if(DebugLog.anyLogEnabled)
							DebugLog.logErrorPair(logTag, "-------send broadcast to show dialog------");
				}
    		}

    		// A fade was started (baseline recorded) while the snapshot said the toggle was off,
    		// and the toggle is now on. Message 3 restores the volume and also pauses playback if
    		// anything is playing.
    		if(curVolume!=-1 && !lastStopAfterPlayed && stopAfterPlayed){
    			//之前降低过音量，又打开了播完整首歌再停止，恢复原始音量
    			if(null == handler){
        			handler = new AlarmHandler(Looper.getMainLooper());
        		}
				handler.sendEmptyMessage(3);

    			if(DebugLog.anyLogEnabled)
    				DebugLog.logErrorPair(logTag, "------recovery volume when first stopAfterPlayedSwitch closed but change inside 10s------");
    		}
    	}
    	
    	// The fade phase starts when stopAfterPlayed is off and either counter is at or below 11
    	// s.
    	if (!stopAfterPlayed && 
    			(milliLeft <= 10 * 1000 + 1000 || milliLeft1 <= 10*1000 + 1000)) {	// 还有10秒
    		// The first entry records the baseline and sets the step to a tenth of it. For
    		// example, 15 gives 1.5, so the first step sets (int)13.5 = 13.
    		if (curVolume == -1) {		// 记录调小之前的初始音量
    			curVolume = SystemUtils.getCurrentMusicVolume(context);
    			volumeReduced = curVolume;
    			volumeReductions = (float) curVolume / 10;
    		}
    		
    		//手动调节音量
    		if(volumeReduced != SystemUtils.getCurrentMusicVolume(context)){
    			isVolumed=true;	//手动调高音量
    			if(DebugLog.anyLogEnabled)
    				DebugLog.logErrorPair(logTag, "------volume by user------");
    		}
    		if(!stopAfterPlayed){
				// If the snapshot had the toggle on and it is off now, milliLeft is set back to
				// milliLeft1, so the countdown returns from song time to the original timer.
				if(!lastStopAfterPlayed){
					if(!isVolumed){
		    			if(null == handler){
		        			handler = new AlarmHandler(Looper.getMainLooper());
		        		}
						handler.sendEmptyMessage(2);

						if(DebugLog.anyLogEnabled)
							DebugLog.logErrorPair(logTag, "------reduce volume------");
					}else{
						isVolumed=true;
					}
				}else{
					DebugLog.logErrorPair(logTag, "1-millLeft:"+milliLeft+"--mill1:"+milliLeft1);
					milliLeft = milliLeft1;
				}
    		}
    	}
    	// Within the last second, message 1 is posted after the remaining milliseconds. Android
    	// runs a zero or negative delay at once.
    	if (milliLeft <= 1000) {	// 真实时间小于1秒，就当最后的闹钟时间到了，发送停止广播，并关闭定时
    		logBuilder.append("真实时间已经小于1秒钟，当做闹钟时间到，发送关闭广播。\n");
    		if(null == handler){
    			handler = new AlarmHandler(Looper.getMainLooper());
    		}
    		DebugLog.logErrorPair(logTag, "真实时间已经小于1秒钟，当做闹钟时间到，发送关闭广播。");
    		handler.sendEmptyMessageDelayed(1, milliLeft);
    	}
    	// Ends the chain once the time is used up; message 1 has already been posted above.
    	if (milliLeft <= 0) { // 时间已经到了，循环结束
    		return;
    	}
    	
    	loopTime = calcLoopPeriod(milliLeft);
    	logBuilder.append("下一次循环，剩余时长："+milliLeft+"##循环周期:"+loopTime+"##备份时间："+milliLeft1+"\n");
    	// The next period is subtracted before scheduling, so getRemainingTime adds loopTime back
    	// to get the value at this run.
    	milliLeft -= loopTime;
		// Once the original countdown falls to 1 s or less, changeSongBeforeTimedFromUser is
		// snapshotted into lastPlaySong, and a later change of that flag is detected in the song
		// phase.
		if(milliLeft1 > 0){
			milliLeft1 -= loopTime;
			if(milliLeft1 <= 1000){
				lastPlaySong = changeSongBeforeTimedFromUser;
			}
		}
    	long curTime = SystemClock.elapsedRealtime();
		// If more than 10 min passed since the last run and the time since start already exceeds
		// setTime, the alarm fires now. The loop is still rescheduled below, and message 1 then
		// zeroes milliLeft so the next run returns.
		if (milliLeft > 0 && startTime > 0 && setTime > 0 && lastHandleTime > 0 &&
				curTime - lastHandleTime > 10*60*1000) {
			long pastTime = curTime - startTime;
			if (pastTime > setTime) {	// 循环被延误太久，已超过定时时间
				logBuilder.append("距离开始定时时间："+pastTime+" 已超过定时时间，发送关闭广播。\n");
				if(null == handler){
        			handler = new AlarmHandler(Looper.getMainLooper());
        		}
				handler.sendEmptyMessage(1);
				
			}
		}
		
    	LMFileLog.logMessage("musicAlarm", logBuilder.toString());
    	// lastHandleTime anchors the getters' estimate of time elapsed since this run.
    	lastHandleTime = curTime;
		DebugLog.logErrorPair(logTag, "剩余时间："+milliLeft+"--milliLeft1 ："+milliLeft1);
    	this.startLoopAlarm(false, loopTime);
	}
    
    /**
     * Clears the countdown and dialog state and unregisters metaReceiver.
     * calculateRemainTimeAgain, curVolume and pending handler messages are left to the callers.
     */
    private void resetAlarm() {
    	if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 353308305392676L).isSupported) {
    		return ;
    	}
    	LMFileLog.logMessage("musicAlarm", "reset music Alarm");
    	if (timer != null) {
    		timer.cancel();
    		timer = null;
    	}
    	isAlarmWork = false;

		AdConfig.setRetryCount(0);
    	
    	BroadcastUtils.unregisterReceiver(metaReceiver);
    	startTime = 0;
    	setTime = 0;
    	milliLeft = 0;
    	milliLeft1 = 0;
    	showDialog = false;
    	dialogShown = false;
    	lastStopAfterPlayed = true;
    	lastPlaySong=false;
    }
    
    /**
     * 启动下一次循环任务
     * @param rusetNow 是否取消当前任务
     * @param millis 延迟执行时间
     */
    private void startLoopAlarm(boolean rusetNow, final long millis) {
    	if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(rusetNow, millis, this, 353325485262368L).isSupported) {
    		return ;
    	}
    	// rusetNow true cancels the pending run without interrupting it; doLoop passes false
    	// because it is itself the pending run.
    	final String loopInfo = "startLoopAlarm2("+rusetNow+","+millis+")";
    	if (rusetNow) {
	    	if (loopFuture != null) {
	    		loopFuture.cancel(false);
	    		loopFuture = null;
	    	}
    	}
    	if (scheduler == null) {
    		scheduler = Executors.newScheduledThreadPool(1);
    	}
    	Runnable loopRun = new Runnable() {
    		
    		@Override
    		public void run() {
    			// An exception from doLoop is logged with the full state. The chain then stops,
    			// because the reschedule at the end of doLoop is never reached.
    			try {
    				LMFileLog.logMessage("musicAlarm", loopInfo + describeState() + " run tid:"+Thread.currentThread().getName());
				doLoop();
    			} catch (Exception e) {
    				String eInfo = Log.getStackTraceString(e);
    				LMFileLog.logMessage("musicAlarm", loopInfo + " err: " + eInfo +
    							" \n##config:" + describeState());
    			}
    			
    		}
    	};
    	
    	// A delay of 0 runs the first loop at once, as setAlarmTime requests.
    	if (millis > 0) {
    		loopFuture = scheduler.schedule(loopRun, millis, TimeUnit.MILLISECONDS);
    	} else {
    		loopFuture = scheduler.submit(loopRun);
    	}
    }

	/**
	 * 是否播完整首歌再停止
	 */
	@Override
	public void setAlarmEnabled(boolean on)
			throws RemoteException {
    	if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(on, this, 353252470816807L).isSupported) {
    		return ;
    	}
		// doLoop reads the new value on its next run, so a change takes effect within one loop
		// period.
		this.stopAfterPlayed=on;
	}
	
	/**
	 * 在定时期间如何切歌发生是否可以停止定时
	 */
	@Override
	public void setFadeIn(boolean on) throws RemoteException {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(on, this, 353256765784608L).isSupported) {
			return ;
		}
		// Compared with the lastPlaySong snapshot in the song phase to decide between ending and
		// cancelling the timer.
		changeSongBeforeTimedFromUser=on;
	}

	@Override
	public long getRemainingTime() throws RemoteException {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 353278240621093L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}

		// Estimates the time left now. For example, milliLeft 50000, loopTime 10000 and 3000 ms
		// since the last run give 57000. Anything under 1 s counts as a full second, so 400 ms
		// gives 59000.
		long spareTime = SystemClock.elapsedRealtime() - lastHandleTime;
		if (spareTime > 0 && spareTime < 1000) {
			spareTime = 1000;
		}
        return milliLeft+loopTime-spareTime;
	}

	@Override
	public boolean isAlarmSet() throws RemoteException {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 353286830555687L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

        return timer != null;
	}

	@Override
	public void setRepeatMode(int repeatMode) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(repeatMode, this, 353299715458082L).isSupported) {
			return;
		}
		MiniAppUtil.getInstance().setMiniPlayerId(repeatMode);
	}

	@Override
	public long getAlarmTime() throws RemoteException {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 353273945653796L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}

		// In the song phase this returns the song-based estimate; otherwise it uses the original
		// countdown milliLeft1.
		if(calculateRemainTimeAgain){
			return getRemainingTime();
		}
		long spareTime = SystemClock.elapsedRealtime() - lastHandleTime;
		if (spareTime > 0 && spareTime < 1000) {
			spareTime = 1000;
		}
        return milliLeft1+loopTime-spareTime;
	}

	@Override
	public void setVolume(int volume) throws RemoteException {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(volume, this, 353295420490785L).isSupported) {
			return;
		}
		// Stores the after-timer action: 0 pauses playback and 1 exits the app. Other values match
		// neither case of AlarmHandler's inner switch.
		toDoAfterTiming = volume;
	}

	@Override
	public long getDuration() throws RemoteException {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 353282535588390L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}

		// Same estimate as getAlarmTime, but always based on milliLeft1, even in the song phase.
		long spareTime = SystemClock.elapsedRealtime() - lastHandleTime;
		if (spareTime > 0 && spareTime < 1000) {
			spareTime = 1000;
		}
        return milliLeft1+loopTime-spareTime;
	}

	@Override
	public boolean isPlaying() throws RemoteException {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 353265355719202L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		// Reports whether a dialog request is active (showDialog).
		return showDialog;
	}

	@Override
	public boolean isSnoozing() throws RemoteException {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 353269650686499L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		// Reports whether the timer is in the song-end phase.
		return calculateRemainTimeAgain;
	}

	@Override
	public int getAlarmMode() throws RemoteException {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 353291125523488L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}

		return toDoAfterTiming;
	}

	@Override
	public void stopAlarm() throws RemoteException {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 353261060751905L).isSupported) {
			return;
		}

		// Clears only the dialog flag; the countdown keeps running, and dialogShown stops the
		// dialog from being requested again.
		showDialog = false;
	}
	
    @Override
    public void setAlarmTime(long time) {
    	if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(time, this, 353304010425379L).isSupported) {
    		return ;
    	}
       	// Restarts from scratch: both counters take the new time, and the song phase and the
       	// snapshot flag are cleared.
       	startTime = SystemClock.elapsedRealtime();
    	this.setTime = time;
    	this.milliLeft = time;
		this.milliLeft1 = time;
    	volumeReductions = 0;
    	calculateRemainTimeAgain = false;
    	changeSongBeforeTimedFromUser=false;
    	
    	// Restores any volume left lowered by an earlier fade before the new timer starts.
    	if (curVolume != -1) {
        	MusicFileQualityUtils.setSystemVolume((int)curVolume);
        	curVolume = -1;
    	}
    	LMFileLog.logMessage("musicAlarm", "start alarm, setTime："+time+"##config:"+describeState());
		// A positive time registers the receiver for track changes and seeks, then starts the loop
		// at once, cancelling any pending run.
		if (milliLeft > 0) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zaltatro.android.music.metachanged");
			filter.addAction("com.zaltatro.android.ACTION_SEEK_BAR_PROGRESS_CHANGED");
			BroadcastUtils.registerLocalReceiver(metaReceiver, filter);

        	showDialog = false;
        	dialogShown = false;

        	isAlarmWork = true;
        	startLoopAlarm(true, 0);
		} else {
        	if (curVolume != -1) {
        		MusicFileQualityUtils.setSystemVolume((int)curVolume);
        	}
			// A zero or negative time ends the timer through resetAlarm without starting a loop.
			resetAlarm();
		}
    }
}

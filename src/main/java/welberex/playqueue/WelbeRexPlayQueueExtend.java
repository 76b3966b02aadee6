/*
 * Supplies a hooker that the player manager's play queue calls for next and previous decisions
 * while it is enabled. The hooker maps queue navigation onto the song list held by
 * WelbeRexDataManager. To get an index, it locates the current song in that list, falling back to
 * the server's in-progress song if needed. It then asks the data manager for the neighbouring
 * song's hash and mix pair and finds that pair among the local queue wrappers. The switch
 * callbacks store the result as the queue position, while getNextIndex and getPreviousIndex only
 * compute it. The single instance is built on first use and only in the master process.
 */
package welberex.playqueue;

import app.context2.AppState;
import app.welberex.WelbeRexSendFilter;
import app.welberex.control.WelbeRexDataManager;
import app.dalrebex.SongIdentity;

import com.zaltatro.android.welberex.entity.WelbeRexInfo;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.player.manager.ExtendedPlayQueue;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;

/**
 * 支持听主播委托模式的扩展管理
 * 主要提供 playqueue 中实现委托模式的 hooker 接口，开启后 playqueue 会将相关切歌的操作指令委托到此处
 * 由此处去执行策略。
 * 
 */
public class WelbeRexPlayQueueExtend
{
	/**
	 * One hooker object is reused, so each enable call hands the same strategy back to the player
	 * manager.
	 */
	private QueueHooker hooker = new QueueHooker(); // 策略实现对象

	/**
	 * 取得当前类的唯一实例
	 * 
	 * @return 返回唯一实例
	 */
	public static WelbeRexPlayQueueExtend getInstance()
	{
		// The holder's static field is initialised on the first call, which is when the process
		// check runs. Outside the master process the constructor's exception surfaces as
		// ExceptionInInitializerError.
		return InstanceHolder.getInstance();
	}

	// 私有化构造，只允许在指定进程中创建
	private WelbeRexPlayQueueExtend()
	{
		if (!AppState.isMasterProcess())
		{
			throw new RuntimeException("only used in SupportProcess");
		}
	}

	/**
	 * 设置是否开启事件委托
	 * 
	 * @param enable 布尔值，是否开启
	 */
	public void setHookerEnabled(boolean enable)
	{
		// Passing null clears the hooker when disabling. The change listener ignores the
		// notification.
		getPlayerManager().setHooker(enable ? hooker : null, new ExtendedPlayQueue.HookerChangeListener()
		{
			@Override
			public void onHookerChanged(String identifier)
			{            

			}
		});
	}

	/**
	 * 播放器切歌事件委托类，该类主要实现委托的切歌的策略
	 */
	private class QueueHooker implements ExtendedPlayQueue.Hooker
	{
		/**
		 * 计算下一曲下标
		 * 
		 * @param isNextSong true 取下一首，false 取上一首
		 * @return 播放序列下标
		 */
		private int calculateIndex(boolean isNextSong)
		{
			// Returns PlayQueue.invalidIndex when nothing is playing or no WelbeRexInfo is loaded.
			// It never calls setQueueIndex, so the queue position is left unchanged.
			final KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
			final WelbeRexInfo welbeRexInfo = WelbeRexDataManager.getInstance().getWelbeRexInfo();
			if (wrapper != null && welbeRexInfo != null)
			{
				String hash = "";
				String mixId = "";

				hash = wrapper.getHashValue2();
				mixId = String.valueOf(wrapper.getMixId());
				LMFileLog.logDefault("WelbeRexMsg","calculateIndex 当前播放歌曲："+ wrapper.getTrackName() + " " +hash + " getNext " + isNextSong);
				getPlayerManager().getCurrentIndex();

				if (DebugLog.anyLogEnabled)
					DebugLog.logDebugPair("WelbeRexPlayQueueExtend", "服务端播放歌曲：" + WelbeRexDataManager.getInstance().getProgressSongHash());
				int index = WelbeRexDataManager.getInstance().findSongIndex(hash, mixId);

				// A negative index means the current song is not in the data manager's list. The
				// lookup is then retried with the server's progress hash and progress song name.
				if (index < 0)
				{
					String remoteHash = WelbeRexDataManager.getInstance().getProgressSongHash();
					String remoteMixId = WelbeRexDataManager.getInstance().getProgressSongName();
					index = WelbeRexDataManager.getInstance().findSongIndex(remoteHash, remoteMixId);
					if(DebugLog.anyLogEnabled)
					{
						DebugLog.logDebugPair("WelbeRexPlayQueueExtend", "当前歌曲找不到，用当前服务端正在播放歌曲找：" + index);
					}
					LMFileLog.logDefault("WelbeRexMsg","当前歌曲找不到，用当前服务端正在播放歌曲找：" + index
							+ " curHash "+ hash +" remoteHash "+remoteHash +"currentMixId"+mixId +" remoteMixId "+remoteMixId);
				}

				// next_mix is used as a pair: element 0 is passed as the hash and element 1 as the
				// mix id. It stays null when no index was found or the neighbour lookup returned
				// none.
				String[] next_mix = null;
				if ((index >= 0))
				{
					if (isNextSong)
					{
						next_mix = WelbeRexDataManager.getInstance().getNextSong(index);
					}
					else
					{
						next_mix = WelbeRexDataManager.getInstance().getPreviousSong(index);
					}
				}
				else
				{
					LMFileLog.logDefault("WelbeRexMsg","没找到下标："+index);
				}
				int result;
				if (next_mix != null)
				{
					final KGTalleRel[] wrappers = PlaybackServiceUtil.getQueueWrappers2();
					result = WelbeRexComUtils.findIndexByHash(wrappers, next_mix[0], next_mix[1]);
					// This guard stops the log from touching a null array, a negative result or an
					// empty slot.
					if(wrappers != null && result >= 0 && wrappers[result] != null)
					{
						LMFileLog.logDefault("WelbeRexMsg", "下一首播放歌曲：" + wrappers[result].getTrackName() + " " + wrappers[result].getHashValue2());
					}
				}
				else
				{
					// When there is no neighbour, the next direction falls back to the manager's
					// last index and the previous direction falls back to its queue index.
					result = isNextSong ? getPlayerManager().getLastIndex()
							: getPlayerManager().getQueueIndex();
					LMFileLog.logDefault("WelbeRexMsg", "result null");
				}

				return result;
			}
			return PlayQueue.invalidIndex;
		}


		/**
		 *  获取播放的序列号，并设置为当前播放位置
		 * @param isNextSong true for get next song , false for get previous song
		 * @param isAutoSwitch if is auto switch
		 * @return 播放序列下标
		 */
		private int calculateSwitchIndex(boolean isNextSong, boolean isAutoSwitch)
		{
			// Follows the same lookup as calculateIndex, but first applies auto-switch
			// interception and then commits the result with setQueueIndex.
			final KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
			final WelbeRexInfo welbeRexInfo = WelbeRexDataManager.getInstance().getWelbeRexInfo();
			if (wrapper != null && welbeRexInfo != null)
			{

				String hash = "";
				String mixId = "";
				hash = wrapper.getHashValue2();
				mixId = String.valueOf(wrapper.getMixId());
				if (DebugLog.anyLogEnabled)
					DebugLog.logDebugPair("WelbeRexPlayQueueExtend", "当前播放歌曲："+ isAutoSwitch +" " + wrapper.getTrackName() + " " +hash);

				LMFileLog.logDefault("WelbeRexMsg","calculateIndex 当前播放歌曲："+ isAutoSwitch + " " + wrapper.getTrackName() + " " +hash + " mix: " + mixId + " getNext " + isNextSong);
				int curIndex = getPlayerManager().getCurrentIndex();

				// A remote player state of 2 marks this switch as passive.
				boolean isPassiveSwitch = PlaybackServiceUtil.getRemotePlayerState() ==2;

				String remoteHash = WelbeRexDataManager.getInstance().getProgressSongHash();
				String remoteMixId = WelbeRexDataManager.getInstance().getProgressSongName();
				// isOffsetExceeded on the current mix id decides whether an auto switch may leave
				// a song that the server is still playing.
				boolean canAutoSwitch = WelbeRexSendFilter.getInstance().isOffsetExceeded(mixId);


				if (DebugLog.anyLogEnabled)
				{
					DebugLog.logDebugPair("WelbeRexPlayQueueExtend", "服务端播放歌曲：" + WelbeRexDataManager.getInstance().getProgressSongHash());
					DebugLog.logDebugPair("WelbeRexPlayQueueExtend", "是否能自动切歌："+  canAutoSwitch);
				}
				boolean isSameSong = SongIdentity.isSameSongById(mixId, hash, remoteMixId, remoteHash);

				// Only auto switches are intercepted: either when the switch is passive, or when
				// the local and server songs match and canAutoSwitch is false. For example,
				// isAutoSwitch true, isPassiveSwitch false, isSameSong true and canAutoSwitch
				// false returns curIndex. That path skips setQueueIndex.
				if ( isAutoSwitch && (isPassiveSwitch || (isSameSong  && !canAutoSwitch)))
				{
					LMFileLog.logDefault("WelbeRexMsg","自动切歌拦截处理 " + isPassiveSwitch + " " +isSameSong + " " +canAutoSwitch +"remoteHashValue " + remoteHash + " remoteMixId " + remoteMixId);
					return curIndex;
				}

				int index = WelbeRexDataManager.getInstance().findSongIndex(hash, mixId);

				if(index < 0)
				{
					index = WelbeRexDataManager.getInstance().findSongIndex(remoteHash, remoteMixId);
					if(DebugLog.anyLogEnabled)
					{
						DebugLog.logDebugPair("WelbeRexPlayQueueExtend", "当前歌曲找不到，用当前服务端正在播放歌曲找：" + index);
					}

					LMFileLog.logDefault("WelbeRexMsg","当前歌曲找不到，用当前服务端正在播放歌曲找：" + index
							+ " curHash "+ hash +" remoteHash "+remoteHash);
				}

				String[] next_mix = null;
				if ((index >= 0))
				{
					if (isNextSong)
					{
						next_mix = WelbeRexDataManager.getInstance().getNextSong(index);
					}
					else
					{
						next_mix = WelbeRexDataManager.getInstance().getPreviousSong(index);
					}
				}
				else
				{
					LMFileLog.logDefault("WelbeRexMsg","没找到下标："+index);
				}
				int result;
				if (next_mix != null)
				{
					final KGTalleRel[] wrappers = PlaybackServiceUtil.getQueueWrappers2();
					result = WelbeRexComUtils.findIndexByHash(wrappers, next_mix[0], next_mix[1]);
					if(wrappers != null && result >= 0 && wrappers[result] != null)
					{
						LMFileLog.logDefault("WelbeRexMsg", "下一首播放歌曲：" + wrappers[result].getTrackName() + " " + wrappers[result].getHashValue2());
					}
				}
				else
				{
					result = isNextSong ? getPlayerManager().getLastIndex()
							: getPlayerManager().getQueueIndex();
					LMFileLog.logDefault("WelbeRexMsg", "result null");
				}
				// Storing the result here is what makes previous, next and cacheNextIndex move the
				// queue position.
				getPlayerManager().setQueueIndex(result);

				return result;
			}
			return PlayQueue.invalidIndex;
		}
		/**
		 * 切到上一首时回调
		 * 
		 * @return 需要播放的歌曲序号
		 */
		@Override
		public int previous()
		{
			// A manual switch passes isAutoSwitch false, so the interception check never blocks
			// it.
			return calculateSwitchIndex(false,false);
		}

		/**
		 * 切到下一首时回调
		 * 
		 * @return 需要播放的歌曲序号
		 */
		@Override
		public int next()
		{
			return calculateSwitchIndex(true,false);
		}

		/**
		 * 不委托，返回无效下标
		 * 
		 * @return 无效下标
		 */
		@Override
		public int peekNextIndex()
		{
			return PlayQueue.invalidIndex;
		}

		/**
		 * 自动切到下一首时回调，可能被拦截并保持当前下标
		 * 
		 * @return 需要播放的歌曲序号
		 */
		@Override
		public int cacheNextIndex()
		{
			// This is the only caller that passes isAutoSwitch true.
			return calculateSwitchIndex(true,true);
		}

		/**
		 * 不委托，返回无效下标
		 * 
		 * @return 无效下标
		 */
		@Override
		public int getFallbackIndex()
		{
			return PlayQueue.invalidIndex;
		}

		/**
		 * 计算下一首的下标，不修改当前播放位置
		 * 
		 * @return 下一首的歌曲序号
		 */
		@Override
		public int getNextIndex()
		{
			return calculateIndex(true);// 拦截下一首
		}

		/**
		 * 计算上一首的下标，不修改当前播放位置
		 * 
		 * @return 上一首的歌曲序号
		 */
		@Override
		public int getPreviousIndex()
		{
			return calculateIndex(false);
		}

		/**
		 * 出现错误时回调，上报错误码
		 * 
		 * @param e 错误的异常
		 */
		@Override
		public void handleError(Exception e)
		{
			// Every error reports the fixed code 1031, whatever exception is passed in.
			getPlayerManager().reportError(1031);
		}
		
	}

	/**
	 * 取得playqueue的管理类
	 * @return 返回KGPlayerManager
	 */
	private KGPlayerManager getPlayerManager()
	{
		// Looks up the KGPlayerManager singleton on every call instead of caching it.
		return KGPlayerManager.getInstance();
	}

	// 静态内部类，用于静态初始化
	private static class InstanceHolder
	{
		// 唯一实例
		private static WelbeRexPlayQueueExtend instance = new WelbeRexPlayQueueExtend();

		/**
		 * 取得当前类的唯一实例
		 * 
		 * @return 返回唯一实例
		 */
		static WelbeRexPlayQueueExtend getInstance()
		{
			return instance;
		}
	}
}

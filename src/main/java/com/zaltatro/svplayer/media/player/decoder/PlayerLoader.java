/*
 * Loads media sources into PlayInfo bundles on a dedicated foreground HandlerThread that has its
 * own offscreen EGL surface sharing the render manager's context. A PlayInfo holds the extractors,
 * the selected tracks, their formats and a frame decoder. Callers post requests through
 * LoadThread, and handleMessage runs each one in turn on that thread: initialization, source
 * loading, texture deletion, cache flushing and teardown. Loaded PlayInfos go into PlayInfoCache
 * keyed by SourceInfo, and takePlayInfo removes them from it. FrameLoadListener is told of load
 * success, load failure and release. The constructor starts the thread and queues EGL setup first,
 * and nextFrame queues teardown.
 */
package com.zaltatro.svplayer.media.player.decoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.svplayer.DebugConfig;
import com.zaltatro.svplayer.GlUtils;
import com.zaltatro.svplayer.PlayerCallback;
import com.zaltatro.svplayer.SVCrashUtils;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.EglCore;
import com.zaltatro.svplayer.media.codec.FrameInfo;
import com.zaltatro.svplayer.media.common.FilterState;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.media.extractor.ISVExtractor;
import com.zaltatro.svplayer.media.extractor.SVFfmpegExtractorWrapper;
import com.zaltatro.svplayer.media.player.GlRenderManager;
import com.zaltatro.svplayer.media.player.IMediaSource;
import com.zaltatro.svplayer.media.player.PlayInfo;
import com.zaltatro.svplayer.media.player.common.PtsConverter;
import com.zaltatro.svplayer.media.player.common.UriMediaSource;
import com.zaltatro.svplayer.media.exif.MediaUtils2;
import com.zaltatro.svplayer.media.utils.MineUtils;
import com.zaltatro.svplayer.videocache.DownLoadProgressListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class PlayerLoader
{
	public static final String LOG_TAG = "n";

	/**
	 * Message ids handled by LoadThread.handleMessage, which matches on the literal values 1 to 6,
	 * so these numbers must stay in step with that switch.
	 */
	private static final int MSG_INIT = 1;
	private static final int MSG_LOAD_NEXT = 2;
	private static final int MSG_FRAME_RELEASE = 3;
	private static final int MSG_RELEASE = 4;
	private static final int MSG_LOAD_SOURCE = 5;
	private static final int MSG_SEEK_FLUSH = 6;

	/**
	 * Holds PlayInfos built in order by getPositionUs; loadNext stops adding once it holds three.
	 */
	private PlayInfoQueue infoQueue = null;

	private List<SourceInfo> sourceInfos = null;


	/**
	 * Guards currentIndex and sourceInfos while getPositionUs or loadSource builds a PlayInfo, so
	 * two builds never interleave.
	 */
	private Object infoLock = new Object();
	private Object initLock = new Object();
	/**
	 * Notified once by releaseInternal after teardown and then set to null, so a second release
	 * does not notify again.
	 */
	private Object releaseLock = new Object();
	private EglCore eglHelper = null;
	private EGLSurface eglSurface = null;
	Context context;
	GlRenderManager player;
	LoadThread loadThread;
	private PlayInfoCache playInfoCache = null;
	/**
	 * Position in sourceInfos of the next source getPositionUs builds; it moves forward after
	 * every attempt, whether it succeeded or failed.
	 */
	private int currentIndex = 0;

	/* 播放前或播放中先检测是否下载完成 */
	private int checkedIndex = 0;

	private PlayerCallback errorListener;
	private DownLoadProgressListener progressListener;
	private FrameLoadListener loadListener;


	/**
	 * Holds loaded PlayInfos keyed by SourceInfo; all methods synchronize on the cache, and
	 * LinkedHashMap keeps insertion order, so flush and describe walk the entries oldest first.
	 */
	private class PlayInfoCache {

		private LinkedHashMap<SourceInfo, PlayInfo> playInfos = new LinkedHashMap<>();

		synchronized void putPlayInfo(SourceInfo info, PlayInfo playInfo) {
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy2Arg(info, playInfo, this, 590527939548212L).isSupported) {
					return;
				}
			}

			// A second load of the same SourceInfo replaces the first; the displaced PlayInfo is
			// released here so its extractors and decoder are not leaked.
			PlayInfo oldInfo = playInfos.remove(info);
			if (oldInfo != null) {
				PlayerLog.e(LOG_TAG, "put: same sourceInfo " + info.index + describe());
				oldInfo.release();
			}

			playInfos.put(info, playInfo);

			PlayerLog.i(LOG_TAG, "put index:" + info.index + describe());
		}

		/**
		 * Removes the entry, so each loaded PlayInfo is handed out at most once and the caller
		 * then owns it; returns null if nothing is cached for that key.
		 */
		synchronized PlayInfo takePlayInfo(SourceInfo info) {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy1Arg(info, this, 590536529482806L);
				if (proxyResult.isSupported) {
					return (PlayInfo) proxyResult.result;
				}
			}

			PlayInfo playInfo = playInfos.remove(info);
			PlayerLog.i(LOG_TAG, "take index:" + info.index + describe());
			return playInfo;
		}

		/**
		 * Releases every cached PlayInfo and reports each key to loadListener.onRelease before
		 * clearing the map; if a release throws, the loop stops, clear is skipped and the
		 * remaining entries stay in the map.
		 */
		synchronized void flush() {
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy0Arg(this, 590540824450103L).isSupported) {
					return;
				}
			}

			try {
				Iterator<Map.Entry<SourceInfo, PlayInfo>> iterator = playInfos.entrySet().iterator();
				PlayerLog.i(LOG_TAG, "flush start:" + describe());
				while (iterator.hasNext()) {
					Map.Entry<SourceInfo, PlayInfo> next = iterator.next();
					SourceInfo key = next.getKey();
					next.getValue().release();
					if (loadListener != null) {
						loadListener.onRelease(key);
					}
				}

				PlayerLog.i(LOG_TAG, "flush end:" + describe());

				playInfos.clear();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				PlayerLog.e(LOG_TAG, "release playInfo IllegalState error " + e.getMessage());
				SVCrashUtils.getInstance().sendCrashToBugTree(e, "Krelease playInfo IllegalState");
			} catch (Exception e2) {
				e2.printStackTrace();
				PlayerLog.e(LOG_TAG, "release playInfo Exception error " + e2.getMessage());
				SVCrashUtils.getInstance().sendCrashToBugTree(e2, "Krelease playInfo Exception");
			}
		}

		/**
		 * Builds a log suffix of the cache size and keys in order, for example "   size:2 index:
		 * ->0 vid /a.mp4 ->1 /b.mp4"; the videoId is added only when it is non-empty.
		 */
		private String describe() {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 590532234515509L);
				if (proxyResult.isSupported) {
					return (String) proxyResult.result;
				}
			}
			StringBuilder keyBuilder = new StringBuilder();
			Iterator<Map.Entry<SourceInfo, PlayInfo>> iterator = playInfos.entrySet().iterator();
			keyBuilder.append("   size:");
			keyBuilder.append(playInfos.size());
			if (playInfos.size() > 0) {
				keyBuilder.append(" index:");
			}
			while (iterator.hasNext()) {
				SourceInfo key = iterator.next().getKey();
				keyBuilder.append(" ->");
				keyBuilder.append(key.index);
				if (!TextUtils.isEmpty(key.videoId)) {
					keyBuilder.append(" ");
					keyBuilder.append(key.videoId);
				}
				keyBuilder.append(" ");
				keyBuilder.append(key.mSourcePath);
			}
			return keyBuilder.toString();
		}
	}

	/**
	 * Synchronized wrapper around a queue of PlayInfos; clear releases each one as it is polled
	 * until the queue is empty.
	 */
	private class PlayInfoQueue {
		private Queue<PlayInfo> infoQueue;

		synchronized void add(PlayInfo info) {
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy1Arg(info, this, 591000385957938L).isSupported) {
					return;
				}
			}
			infoQueue.add(info);
		}

		synchronized void clear() {
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy0Arg(this, 591004680925235L).isSupported) {
					return;
				}
			}

			while (true) {
				PlayInfo playInfo = infoQueue.poll();
				if (playInfo == null) {
					return;
				} else {
					playInfo.release();
				}
			}
		}

		synchronized int size() {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 591008975892532L);
				if (proxyResult.isSupported) {
					return (Integer) proxyResult.result;
				}
			}
			return infoQueue.size();
		}
	}

	/**
	 * Single worker thread that owns the loader's EGL context; all request methods post to its
	 * handler, so the work they trigger runs one message at a time.
	 */
	private class LoadThread extends HandlerThread implements Handler.Callback
	{
		private Handler handler;

		/**
		 * Makes requestStop take effect only once; later calls return without posting.
		 */
		private boolean released = false;

		public LoadThread(String name)
		{
			super(name, Process.THREAD_PRIORITY_FOREGROUND);
		}

		/**
		 * The handler can only exist once the looper is running, and HandlerThread.getLooper waits
		 * for it, so start must run before any request method uses the handler.
		 */
		@Override
		public synchronized void start()
		{
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy0Arg(this, 590437745233463L).isSupported) {
					return;
				}
			}
			super.start();
			handler = new Handler(getLooper(), this);
		}

		public void requestInit()
		{
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy0Arg(this, 590459220070452L).isSupported) {
					return;
				}
			}
			// Removing any pending MSG_INIT first means back-to-back requests cause a single
			// initialization.
			handler.removeMessages(MSG_INIT);
			handler.sendEmptyMessage(MSG_INIT);
		}

		public void requestLoad(SourceInfo sourceInfo)
		{
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy1Arg(sourceInfo, this, 590442040201264L).isSupported) {
					return;
				}
			}
			// Only the newest pending load survives: if two requests arrive before the first is
			// handled, only the second SourceInfo is loaded.
			handler.removeMessages(MSG_LOAD_SOURCE);
			handler.sendMessage(handler.obtainMessage(MSG_LOAD_SOURCE, sourceInfo));
		}

		public void requestStop()
		{
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy0Arg(this, 590454925103155L).isSupported) {
					return;
				}
			}
			if (released) {
				return;
			}
			released = true;
			// Drops all pending work, including loads and frame releases, so MSG_RELEASE is the
			// next and last message handled.
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessage(MSG_RELEASE);
		}

		public void requestRelease(FilterState filterState)
		{
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy1Arg(filterState, this, 590446335168561L).isSupported) {
					return;
				}
			}
			// A frameIndex of -1 means no frame to release, so nothing is posted.
			if (filterState == null || filterState.frameIndex == -1) {
				return;
			}
			Message obtain = Message.obtain();
			obtain.what = MSG_FRAME_RELEASE;
			obtain.arg1 = filterState.frameIndex;
			handler.sendMessage(obtain);
		}

		public void requestSeekFlush()
		{
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy0Arg(this, 590450630135858L).isSupported) {
					return;
				}
			}
			PlayerLog.i(LOG_TAG, "seekFlush");
			handler.removeMessages(MSG_SEEK_FLUSH);
			handler.sendEmptyMessage(MSG_SEEK_FLUSH);
		}

		/**
		 * Failures from initEgl are reported through errorListener instead of being thrown out of
		 * the looper.
		 */
		private void initInternal()
		{
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy0Arg(this, 590463515037749L).isSupported) {
					return;
				}
			}
			try {
				initEgl();
			} catch (RuntimeException e) {
				PlayerLog.e(LOG_TAG, "" + e.toString());
				if (errorListener != null) {
					errorListener.notifyError(5, null, 31, 0);
				}
			} catch (Exception e2) {
				PlayerLog.e(LOG_TAG, "" + e2.toString());
				if (errorListener != null) {
					errorListener.notifyError(5, null, 31, 0);
				}
			} finally {
				// Notifies in finally so a thread waiting on initLock wakes whether or not EGL
				// setup succeeded.
				synchronized (initLock) {
					initLock.notify();
					PlayerLog.i(LOG_TAG, " mInitReady");
				}
			}
		}

		private void loadSourceInternal(SourceInfo sourceInfo)
		{
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy1Arg(sourceInfo, this, 590472104972343L).isSupported) {
					return;
				}
			}
			if (sourceInfo != null) {
				loadSource(sourceInfo);
			} else {
				PlayerLog.e(LOG_TAG, "loadResourceInternal  sourceInfo is null ");
			}
		}

		private void loadNext()
		{
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy0Arg(this, 590467810005046L).isSupported) {
					return;
				}
			}
			// Builds the next PlayInfo only while sources remain, fewer than three are queued and
			// stop reports the earlier sources ready. It then re-posts MSG_LOAD_NEXT, so the loop
			// continues until one of these checks fails.
			if (currentIndex < sourceInfos.size()) {
				if (infoQueue.size() >= 3) {
					return;
				}
				if (!PlayerLoader.this.stop()) {
					return;
				}
				getPositionUs();
				handler.removeMessages(MSG_LOAD_NEXT);
				handler.sendEmptyMessage(MSG_LOAD_NEXT);
			}
		}

		private void releaseFrame(int frameIndex)
		{
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy1Arg(frameIndex, this, 590476399940144L).isSupported) {
					return;
				}
			}
			// frameIndex is passed as the GL texture id to delete; doing it here keeps the delete
			// on the thread whose EGL context initEgl made current.
			GlUtils.deleteTexture(frameIndex);
		}

		private void releaseInternal()
		{
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy0Arg(this, 590480694907441L).isSupported) {
					return;
				}
			}

			// Tears down in order: EGL surface and context, queued PlayInfos, cached PlayInfos,
			// then the listeners, so a flush can still report onRelease before loadListener is
			// cleared.
			if (eglHelper != null) {
				if (eglSurface != null) {
					eglHelper.destroySurface(eglSurface);
				}
				eglHelper.release();
			}

			if (infoQueue != null) {
				infoQueue.clear();
			}
			if (playInfoCache != null) {
				playInfoCache.flush();
			}

			errorListener = null;
			progressListener = null;
			loadListener = null;
			// The inner null check runs under the lock, so only one caller notifies and clears
			// releaseLock.
			if (releaseLock != null) {
				synchronized (releaseLock) {
					if (releaseLock != null) {
						releaseLock.notify();
						releaseLock = null;
					}
				}
			}
			PlayerLog.i(LOG_TAG, "releaseInternal");
		}

		@Override
		public boolean handleMessage(Message msg)
		{
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy1Arg(msg, this, 590433450266166L);
				if (proxyResult.isSupported) {
					return ((Boolean) proxyResult.result).booleanValue();
				}
			}
			switch (msg.what) {
				case 1:
					initInternal();
					break;
				case 2:
					loadNext();
					break;
				case 3:
					releaseFrame(msg.arg1);
					break;
				case 4:
					releaseInternal();
					// After releaseInternal the looper is quit, so no later message is processed
					// on this thread.
					interrupt();
					quit();
					break;
				case 5:
					loadSourceInternal((SourceInfo) msg.obj);
					break;
				case 6:
					if (playInfoCache != null) {
						PlayerLog.i(LOG_TAG, "seekFlush MSG_SEEK_FLUSH");
						playInfoCache.flush();
						break;
					}
					break;
				default:
					break;
			}
			return true;
		}
	}

	/**
	 * Under infoLock, builds a PlayInfo for sourceInfos[currentIndex] with audio disabled and adds
	 * it to infoQueue. For software-decoded sources, and for video when seeking, it reads the
	 * first frame and converts its pts with PtsConverter.toUnityPts.
	 */
	private void getPositionUs()
	{
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy0Arg(this, 590240176735281L).isSupported) {
				return;
			}
		}
		synchronized (infoLock) {
			int index = currentIndex;
			SourceInfo sourceInfo = this.sourceInfos.get(index);
			// Start time in seconds converted to microseconds: 2.5 s gives 2,500,000 µs.
			long seekPosition = (long) (sourceInfo.mStartTimeS * 1000.0f * 1000.0f);
			String sourcePath = this.sourceInfos.get(currentIndex).mSourcePath;
			String mSourceHash = this.sourceInfos.get(currentIndex).mSourceHash;
			// An empty path returns without advancing currentIndex.
			if (TextUtils.isEmpty(sourcePath)) {
				return;
			}

			// A source already marked with extractor error 2 or more is skipped by advancing past
			// it without loading.
			if (this.sourceInfos.get(currentIndex).mExtratorError >= 2) {
				currentIndex++;
				return;
			}
			PlayerLog.i(LOG_TAG, "loadResouceReal start load" + "  mCurrentInitIndex: " + currentIndex);
			FrameDecoder videoDecoder = null;
			try {
				UriMediaSource source = new UriMediaSource(context, sourceInfos.get(currentIndex).meidaType,
					sourceInfos.get(currentIndex), sourceInfos.get(currentIndex).useMediacodec, errorListener);
				PlayInfo info = createPlayInfo(source, seekPosition, false, progressListener);
				info.mDurationS = this.sourceInfos.get(currentIndex).mDurationS;
				info.mSequenceIndex = currentIndex;
				info.mAudioTrackIndex = -1;
				info.mSourcePath = sourcePath;
				info.mSourceHash = mSourceHash;
				if (sourceInfos.get(info.mSequenceIndex).meidaType == 0) {
					videoDecoder = new TextureVideoDecoder(info.mVideoExtractor,
						info.mVideoTrackIndex, player, info.useMediacodec, errorListener,
						sourceInfos.get(info.mSequenceIndex));
					// For mediaType 0 a first frame is read only when seeking past zero; for
					// mediaType 1 it is read whenever readVideoInfo succeeds.
					if (seekPosition > 0) {
						FrameInfo frameInfo = videoDecoder.readFrameAt(seekPosition);
						frameInfo.unityPtsUs = PtsConverter.toUnityPts(frameInfo.ptsUs, sourceInfos, currentIndex);
					}
				} else {
					if (sourceInfos.get(currentIndex).meidaType == 1) {
						FilterState filterState = new FilterState();
						boolean result = GlUtils.readVideoInfo(sourceInfos.get(currentIndex).mSourcePath, filterState, 720, 1280);
						filterState.rotation = MediaUtils2.getRotation(sourceInfos.get(currentIndex).mSourcePath);
						if (result) {
							videoDecoder = new SoftwareDecoder(filterState, player, info.mDurationS, this, info.mSequenceIndex);

							FrameInfo frameInfo = videoDecoder.readFrameAt(seekPosition);
							frameInfo.unityPtsUs = PtsConverter.toUnityPts(frameInfo.ptsUs, sourceInfos, currentIndex);
						}
					}
				}

				if (DebugConfig.isEnabled()) {
					if (videoDecoder == null) {
						PlayerLog.e(LOG_TAG, "loadResouceReal SVVideoDecoder failed mCurrentInitIndex:" + currentIndex);
					} else {
						PlayerLog.i(LOG_TAG, "loadResouceReal SVVideoDecoder success mCurrentInitIndex:" + currentIndex);
					}
				}

				info.mVideoDecoder = videoDecoder;
				infoQueue.add(info);
			} catch (IOException e) {
				PlayerLog.e(LOG_TAG, "initNewPlayerInfos IOException error:" + e.getMessage());
				e.printStackTrace();
				// Marks this source with extractor error 2, so the check above skips it on the
				// next pass.
				this.sourceInfos.get(index).mExtratorError = 2;
				if (errorListener != null) {
					errorListener.notifyError(5, this.sourceInfos.get(currentIndex), 4, 0);
				}
			} catch (Exception e) {
				PlayerLog.e(LOG_TAG, "initNewPlayerInfos error:" + e.getMessage());
				e.printStackTrace();
			}
			// Reached after success and after either caught exception, so a failing source is not
			// retried at the same index.
			currentIndex++;
		}
	}

	/**
	 * Returns true when every source from checkedIndex up to currentIndex is ready. Only the first
	 * mediaType 0 source found decides the result, through the download proxy's isCached. For
	 * example, with types [1,0,0], checkedIndex 0 and currentIndex 3, i=0 is skipped and the
	 * result is isCached for source 1. If no source in range is mediaType 0, the result is true.
	 */
	private boolean stop()
	{
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 590257356604469L);
			if (proxyResult.isSupported) {
				return ((Boolean) proxyResult.result).booleanValue();
			}
		}
		int i = checkedIndex;
		if (i == currentIndex) {
			return true;
		}
		while (true) {
			if (i >= currentIndex) {
				return true;
			}
			if (this.sourceInfos.get(i).meidaType == 0) {
				return MediaDownload.getProxy().isCached(sourceInfos.get(i).mSourcePath, sourceInfos.get(i).mSourceHash);
			}
			i++;
		}
	}

	/**
	 * Creates an EGL context shared with player's context, then a 540x960 offscreen surface made
	 * current on the calling thread, so GL calls made on the loader thread have a current context.
	 */
	private void initEgl()
	{
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 590253061637172L).isSupported) {
			eglHelper = new EglCore(player.getEglContext(), 1);
			eglSurface = eglHelper.createOffscreenSurface(540, 960);
			eglHelper.makeCurrent(eglSurface);
		}
	}

	/**
	 * Builds a PlayInfo for one SourceInfo under infoLock and stores it in playInfoCache, then
	 * reports onLoadSuccess. Runs on the loader thread when posted through requestLoad. An empty
	 * path is reported as an error, and failures release any partly built state through
	 * handleLoadError.
	 */
	public void loadSource(SourceInfo sourceInfo) {
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy1Arg(sourceInfo, this, 590244471702578L).isSupported) {
				return;
			}
		}
		if (DebugConfig.isEnabled()) {
			String str = LOG_TAG;
			StringBuilder sb = new StringBuilder();
			sb.append("loadResouceReal sourceInfo  ");
			sb.append(sourceInfo == null ? " null " : sourceInfo.toString() + " " + Thread.currentThread().getName());
			PlayerLog.i(str, sb.toString());
		}
		synchronized (infoLock) {
			long seekPosition = (long) (sourceInfo.mStartTimeS * 1000.0f * 1000.0f);
			String sourcePath = sourceInfo.mSourcePath;
			if (TextUtils.isEmpty(sourcePath)) {
				if (errorListener != null) {
					errorListener.notifyError(5, sourceInfo, 4, 0);
				}
				PlayerLog.e(LOG_TAG, "loadResouceReal  path is null " + Thread.currentThread().getName());
				return;
			}
			PlayerLog.i(LOG_TAG, "loadResouceReal start load" + "  sourceInfo: " + sourceInfo.index);
			FrameDecoder videoDecoder = null;
			PlayInfo info = null;
			try {
				boolean useMediacodec = sourceInfo.useMediacodec;
				long startCreatePlayInfoMs = SystemClock.elapsedRealtime();
				info = createPlayInfo(new UriMediaSource(context, sourceInfo.meidaType,
					sourceInfo, useMediacodec, errorListener), seekPosition, sourceInfo.isPlayAudio(), progressListener);
				long createPlayInfoTime = SystemClock.elapsedRealtime() - startCreatePlayInfoMs;
				if (DebugConfig.isEnabled()) {
					String str2 = LOG_TAG;
					StringBuilder sb2 = new StringBuilder();
					sb2.append("loadResouceReal createPlayInfoTime:  ");
					sb2.append(createPlayInfoTime);
					sb2.append(" ");
					sb2.append(Thread.currentThread().getName());
					PlayerLog.i(str2, sb2.toString());
				}
				info.mDurationS = sourceInfo.mDurationS;
				// First set to currentIndex, then overwritten below by sourceInfo.index, which is
				// the value that remains.
				info.mSequenceIndex = currentIndex;
				if (!sourceInfo.isPlayAudio()) {
					info.mAudioTrackIndex = -1;
				}
				info.mSourcePath = sourcePath;
				info.mSourceHash = sourceInfo.mSourceHash;
				info.mSequenceIndex = sourceInfo.index;
				int meidaType = sourceInfo.meidaType;
				if (meidaType != 0) {
					if (meidaType == 1) {
						FilterState filterState = new FilterState();
						boolean result = GlUtils.readVideoInfo(sourceInfo.mSourcePath, filterState, 720, 1280);
						filterState.rotation = MediaUtils2.getRotation(sourceInfo.mSourcePath);
						if (result) {
							videoDecoder = new SoftwareDecoder(filterState, player, info.mDurationS, this, info.mSequenceIndex);
						}
					}
				} else {
					// Audio is turned off on the extractor when this source should not play audio;
					// this is set before TextureVideoDecoder is built from it.
					ISVExtractor extractor = info.mVideoExtractor;
					if (extractor != null) {
						extractor.disableAudio(!sourceInfo.isPlayAudio());
					}
					videoDecoder = new TextureVideoDecoder(info.mVideoExtractor,
						info.mVideoTrackIndex, player, info.useMediacodec, errorListener, sourceInfo);
				}

				info.mVideoDecoder = videoDecoder;
				playInfoCache.putPlayInfo(sourceInfo, info);
				if (loadListener != null) {
					loadListener.onLoadSuccess(sourceInfo);
				}
				return;
			} catch (IOException e) {
				handleLoadError(videoDecoder, sourceInfo, info);
				PlayerLog.e(LOG_TAG, "initNewPlayerInfos IOException error:" + e.getMessage() + playInfoCache.describe());
				e.printStackTrace();
				return;
			} catch (MediaCodec.CodecException e) {
				if (loadListener != null) {
					boolean newCodec = info != null && info.useMediacodec
						&& MineUtils.isH265(info.mVideoFormat.getString(MediaFormat.KEY_MIME));
					loadListener.onLoadFail(sourceInfo, newCodec, e);
				}
				return;
			} catch (Exception e) {
				handleLoadError(videoDecoder, sourceInfo, info);
				PlayerLog.e(LOG_TAG, "initNewPlayerInfos error:" + e.getMessage() + playInfoCache.describe() + " e=" + e);
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Returns the first track whose MIME starts with prefix, so "video/avc" matches "video/";
	 * returns -1 when the extractor is null or no track matches.
	 */
	private static int findTrackIndex(ISVExtractor extractor, String prefix) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy2Arg(extractor, prefix, null, 590231586800183L);
			if (proxyResult.isSupported) {
				return ((Integer) proxyResult.result).intValue();
			}
		}
		if (extractor == null) {
			return -1;
		}
		for (int i = 0; i < extractor.getTrackCount(); i++) {
			MediaFormat format = extractor.getTrackFormat(i);
			if (format != null) {
				PlayerLog.i(LOG_TAG, "format: " + format.toString());
				if (format.getString(MediaFormat.KEY_MIME).startsWith(prefix)) {
					return i;
				}
			}
		}
		return -1;
	}


	/**
	 * Collects extractors from the media source into a new PlayInfo, selects the video and audio
	 * tracks and records their formats and first sample times. Throws IOException for the caller
	 * to handle.
	 */
	public static PlayInfo createPlayInfo(IMediaSource extractorWrapper, long seekPositionUs, boolean isPlayAudio, DownLoadProgressListener progressListener) throws IOException {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy4Arg(extractorWrapper, seekPositionUs, isPlayAudio, progressListener, null, 590235881767984L);
			if (proxyResult.isSupported) {
				return (PlayInfo) proxyResult.result;
			}
		}

		PlayInfo info = new PlayInfo(progressListener, extractorWrapper.getSourcePath(), extractorWrapper.getSourceHash(), extractorWrapper.getModuleId(), extractorWrapper.isUseFreeFlow());
		info.meidaType = extractorWrapper.getMediaType();
		info.mVideoExtractor = extractorWrapper.getVideoExtractor();
		if (isPlayAudio) {
			info.mAudioExtractor = extractorWrapper.getAudioExtractor();
		}
		// When audio is wanted but the source gives no separate audio extractor, the video
		// extractor serves both tracks.
		if (isPlayAudio && info.mVideoExtractor != null && info.mAudioExtractor == null) {
			info.mAudioExtractor = info.mVideoExtractor;
		}


		ISVExtractor extractor = info.mVideoExtractor;
		// SVFfmpegExtractorWrapper reports its own track indices; other extractors are searched by
		// MIME prefix.
		if (extractor instanceof SVFfmpegExtractorWrapper) {
			info.mVideoTrackIndex = extractor.getVideoTrackIndex();
			info.mVideoDuration = info.mVideoExtractor.getDuration();
			if (info.mAudioExtractor != null) {
				info.mAudioTrackIndex = info.mAudioExtractor.getAudioTrackIndex();
			}
		} else {
			info.mVideoTrackIndex = findTrackIndex(extractor, "video/");
			info.mAudioTrackIndex = findTrackIndex(info.mAudioExtractor, "audio/");
		}

		if (info.mVideoTrackIndex != -1) {
			info.mVideoExtractor.selectTrack(info.mVideoTrackIndex);
			info.mVideoFormat = info.mVideoExtractor.getTrackFormat(info.mVideoTrackIndex);
			info.mVideoMinPTS = info.mVideoExtractor.getSampleTime();
		}
		if (info.mAudioTrackIndex != -1) {
			ISVExtractor extractor2 = info.mAudioExtractor;
			if (extractor2 != null) {
				extractor2.selectTrack(info.mAudioTrackIndex);
			}
			info.mAudioFormat = info.mAudioExtractor.getTrackFormat(info.mAudioTrackIndex);
			info.mAudioMinPTS = info.mAudioExtractor.getSampleTime();
			// A negative first audio sample time, such as -1, is clamped to 0.
			if (info.mAudioMinPTS < 0) {
				info.mAudioMinPTS = 0;
			}
			// When an audio track exists, its duration replaces the video extractor's duration set
			// above.
			info.mVideoDuration = info.mAudioExtractor.getDuration();
		}
		info.mSeekPositionUs = seekPositionUs;
		info.useMediacodec = extractorWrapper.isUseMediacodec();
		return info;
	}

	/**
	 * Releases state from a failed load: a TextureVideoDecoder's pending codec frame goes back to
	 * player, and any cached entry for sourceInfo is removed before info itself is released.
	 */
	public void handleLoadError(final FrameDecoder videoDecoder, SourceInfo sourceInfo, final PlayInfo info)
	{
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy3Arg(videoDecoder, sourceInfo, info, this, 590248766669875L).isSupported) {
				return;
			}
		}
		if (videoDecoder instanceof TextureVideoDecoder) {
			TextureVideoDecoder videoDecoder1 = (TextureVideoDecoder) videoDecoder;
			if (videoDecoder1.getOutputHolder() != null) {
				player.releaseCodecFrame(videoDecoder1.getOutputHolder().codecFrame);
			}
		}

		if (info != null) {
			playInfoCache.takePlayInfo(sourceInfo);
			PlayerLog.e(LOG_TAG, "errorThenReturnSurface " + info + playInfoCache.describe());
			info.release();
		}
	}

	/**
	 * Hands the caller ownership of the cached PlayInfo for sourceInfo, or null if it is not
	 * loaded or was already taken.
	 */
	public PlayInfo takePlayInfo(SourceInfo sourceInfo)
	{
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sourceInfo, this, 590261651571766L);
			if (proxyResult.isSupported) {
				return (PlayInfo) proxyResult.result;
			}
		}
		if (playInfoCache != null) {
			return playInfoCache.takePlayInfo(sourceInfo);
		}
		return null;
	}

	/**
	 * Posts a seek flush, so every cached PlayInfo is released on the loader thread.
	 */
	public void isEndOfStream()
	{
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy0Arg(this, 590265946539063L).isSupported) {
				return;
			}
		}
		if (loadThread != null) {
			loadThread.requestSeekFlush();
		}
	}

	/**
	 * Queues a load of sourceInfo on the loader thread; pending loads not yet handled are replaced
	 * by this one.
	 */
	public void takePlayInfoAsync(SourceInfo sourceInfo)
	{
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy1Arg(sourceInfo, this, 590222996865589L).isSupported) {
				return;
			}
		}
		if (sourceInfo != null) {
			loadThread.requestLoad(sourceInfo);
			PlayerLog.i(LOG_TAG, "takePlayInfoAsync 硬解异步 sort decode:" + sourceInfo);
		}
	}

	/**
	 * Queues teardown of the loader thread and drops both loadThread and loadListener.
	 */
	public void nextFrame()
	{
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy0Arg(this, 590218701898292L).isSupported) {
				return;
			}
		}
		if (loadThread != null) {
			PlayerLog.e(LOG_TAG, "release interrupt VideoLoad thread!!!");
			loadThread.requestStop();
			loadThread = null;
		}
		loadListener = null;
	}

	/**
	 * The order matters: the cache must exist before the thread starts, and start must run before
	 * requestInit so the handler exists and MSG_INIT is the first message queued.
	 */
	public PlayerLoader(Context applicationContext, GlRenderManager glRenderManager, PlayerCallback playerCallback, DownLoadProgressListener progressListener, FrameLoadListener loadListener)
	{
		context = applicationContext;
		player = glRenderManager;
		errorListener = playerCallback;
		this.progressListener = progressListener;
		this.loadListener = loadListener;
		playInfoCache = new PlayInfoCache();
		loadThread = new LoadThread(LoadThread.class.getSimpleName());
		loadThread.start();
		loadThread.requestInit();
	}

	/**
	 * Hands a rendered frame back so its texture is deleted on the loader thread.
	 */
	public void submitFrame(FilterState filterState)
	{
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy1Arg(filterState, this, 590227291832886L).isSupported) {
				return;
			}
		}
		loadThread.requestRelease(filterState);
	}

}

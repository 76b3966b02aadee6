package com.zaltatro.common.player.kgplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;

/**
 * The local player: a KGPlayer over android.media.MediaPlayer, used where the core player library
 * did not load or is not wanted. Its events go to the KGPlayer listeners.
 */
public class KGPlayerDefault extends KGPlayer {

	protected final Context context;
	protected final MediaPlayer mediaPlayer;
	private OnFirstFrameRenderListener firstFrameListener;
	private int[] playSpeed = new int[]{1, 1};
	private boolean paused = false;
	private boolean buffering = false;
	private int videoWidth;
	private int videoHeight;
	/** Where the source opens (the caller's start position), sought to once it is prepared. */
	private long startPosMsec;

	public KGPlayerDefault(Context context) {
		this.context = context;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(mp -> {
			preparing = false;
			prepared = true;
			duration = mp.getDuration();
			if (startPosMsec > 0) {
				mp.seekTo((int) startPosMsec);
			}
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(KGPlayerDefault.this);
			}
		});
		mediaPlayer.setOnCompletionListener(mp -> {
			completed = true;
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(KGPlayerDefault.this);
			}
		});
		mediaPlayer.setOnErrorListener((mp, what, extra) -> {
			prepared = false;
			preparing = false;
			if (onErrorListener != null) {
				onErrorListener.onError(KGPlayerDefault.this, what, extra);
			}
			return true;
		});
		mediaPlayer.setOnInfoListener((mp, what, extra) -> {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				buffering = what == MediaPlayer.MEDIA_INFO_BUFFERING_START;
			}
			if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && firstFrameListener != null) {
				firstFrameListener.onFrameRendered(KGPlayerDefault.this);
			}
			if (onInfoListener != null) {
				onInfoListener.onInfo(KGPlayerDefault.this, what, extra);
			}
			return true;
		});
		mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
			bufferedPercent = percent;
			bufferSize = (int) (percent * 1.0 / 100.0 * duration);
			if (onBufferingUpdateListener != null) {
				onBufferingUpdateListener.onBufferingUpdate(KGPlayerDefault.this, percent);
			}
		});
		mediaPlayer.setOnSeekCompleteListener(mp -> {
			if (onSeekCompletionListener != null) {
				onSeekCompletionListener.onSeekComplete(KGPlayerDefault.this);
			}
		});
		mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
			videoWidth = width;
			videoHeight = height;
			if (playerListener instanceof IKGVideoPlayerListener) {
				((IKGVideoPlayerListener) playerListener).onVideoSizeChanged(KGPlayerDefault.this, width, height);
			}
		});
	}

	public void setFirstFrameListener(OnFirstFrameRenderListener listener) {
		firstFrameListener = listener;
	}

	/** The audio session of the MediaPlayer, for the android effects. */
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	@Override
	public void setDataSource(String path) {
		try {
			prepared = false;
			completed = false;
			dataSourcePath = path;
			startPosMsec = 0;
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
		} catch (Exception e) {
			e.printStackTrace();
			if (onErrorListener != null) {
				onErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	@Override
	public void setDataSource(String path, long startPosMsec) {
		setDataSource(path);
		this.startPosMsec = startPosMsec;
	}

	@Override
	public void setDataSource(String path, long startPosMsec, long endPosMsec) {
		setDataSource(path);
		this.startPosMsec = startPosMsec;
	}

	@Override
	public void setDataSource(String path, long startPosMsec, long endPosMsec, AudioTypeInfo audioTypeInfo) {
		setDataSource(path);
		this.startPosMsec = startPosMsec;
	}

	@Override
	public void setDataSource(String path, AudioTypeInfo audioTypeInfo) {
		setDataSource(path);
	}

	@Override
	public void prepare() {
		try {
			preparing = true;
			mediaPlayer.prepare();
			preparing = false;
			prepared = true;
			duration = mediaPlayer.getDuration();
		} catch (Exception e) {
			preparing = false;
			e.printStackTrace();
		}
	}

	@Override
	public void prepareAsync() {
		try {
			preparing = true;
			mediaPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			preparing = false;
			e.printStackTrace();
		}
	}

	@Override
	public void start() {
		try {
			mediaPlayer.start();
			paused = false;
			completed = false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pause() {
		try {
			mediaPlayer.pause();
			paused = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stop() {
		try {
			mediaPlayer.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		prepared = false;
		paused = false;
	}

	@Override
	public void stopPlayback() {
		stop();
	}

	@Override
	public void reset() {
		prepared = false;
		preparing = false;
		paused = false;
		mediaPlayer.reset();
	}

	@Override
	public boolean isBuffering() {
		return buffering;
	}

	@Override
	public void release() {
		prepared = false;
		mediaPlayer.release();
	}

	@Override
	public void seekTo(int msec) {
		try {
			mediaPlayer.seekTo(msec);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCurrentPosition() {
		try {
			return mediaPlayer.getCurrentPosition();
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	@Override
	public boolean isPlaying() {
		try {
			return mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
		this.volume = volume;
	}

	@Override
	public void setVolumeRate(float leftRate, float rate) {
		mediaPlayer.setVolume(leftRate, rate);
	}

	@Override
	public int getAudioSessionId() {
		return mediaPlayer.getAudioSessionId();
	}

	@Override
	public int getVideoWidth() {
		return videoWidth;
	}

	@Override
	public int getVideoHeight() {
		return videoHeight;
	}

	public int[] getVideoSize() {
		return new int[]{videoWidth, videoHeight};
	}

	public void setVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
	}

	@Override
	public int getBufferSize() {
		return bufferSize;
	}

	@Override
	public void setSurface(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void setDisplay(Object display) {
		if (display instanceof SurfaceHolder) {
			mediaPlayer.setDisplay((SurfaceHolder) display);
		} else if (display instanceof Surface) {
			mediaPlayer.setSurface((Surface) display);
		} else if (display == null) {
			mediaPlayer.setSurface(null);
		}
	}

	@Override
	public void setWakeMode(Context context, int mode) {
		mediaPlayer.setWakeMode(context, mode);
	}

	public void setAudioStreamType(int streamType) {
		mediaPlayer.setAudioStreamType(streamType);
	}

	/** Speed as the fraction num/den; [1, 1] is normal speed. */
	public int[] getPlaySpeed() {
		return playSpeed;
	}

	public void setPlaySpeed(int num, int den) {
		if (num <= 0 || den <= 0) {
			return;
		}
		playSpeed = new int[]{num, den};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				PlaybackParams params = mediaPlayer.getPlaybackParams();
				mediaPlayer.setPlaybackParams(params.setSpeed(num * 1.0f / den));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getStatus() {
		if (isPlaying()) {
			return 5;
		}
		return prepared ? 4 : 0;
	}
}

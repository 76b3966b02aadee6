/*
 * Bridges player callbacks to a SVPlayerStateMonitorForDataCollect. The constructor builds the
 * monitor with this listener, and each overridden callback runs the superclass handler and reports
 * the matching event (open end, buffering, seek, stop, completion, error) to the monitor.
 * Buffering is reported only for start type 1, and a flag set there decides whether the buffering
 * end is reported. Each method first checks SwordSwitches.switches3; when SwordProxy marks the
 * call as supported, the method returns the proxy's result or returns early without running its
 * body. Subclasses supply the playback position and may attach the current media.
 */
package com.zaltatro.shortvideo.player;

import androidx.annotation.IntRange;

import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.shortvideo.helper.SVPlayerStateMonitorForDataCollect;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.SuperPlayerListener;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class SVPlayerStateMonitorReport extends SuperPlayerListener {
	
	/**
	 * Assigned once in the constructor through initReportCollect and read by the callbacks below;
	 * the proxy branch in initReportCollect skips the assignment.
	 */
	private SVPlayerStateMonitorForDataCollect monitor;
	
	/**
	 * Set when onBufferingStart sees type 1; onBufferingEnd reports to the monitor only while it
	 * is true.
	 */
	private boolean isBuffer;
	
	/**
	 * Media attached by setIMedia and handed back by getCurrentMedia; null until set.
	 */
	private IMedia iMedia;
	
	public SVPlayerStateMonitorReport() {
		initReportCollect();
	}

	private void initReportCollect() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 307846077423131L).isSupported) {
			return;
		}
		monitor = new SVPlayerStateMonitorForDataCollect(this);
	}
	
	public IMedia getCurrentMedia() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 307884732129308L);
			if (result.isSupported) {
				return (IMedia) result.result;
			}
		}
		return iMedia;
	}
	
	public void setIMedia(IMedia iMedia) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(iMedia, this, 307889027096605L).isSupported) {
			return;
		}
		this.iMedia = iMedia;
	}
	
	/**
	 * Current playback position in milliseconds, supplied by each concrete subclass.
	 */
	public abstract long getPlayPositionMs();
	
	public SVPlayerStateMonitorForDataCollect getMonitor() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 307850372390428L);
			if (result.isSupported) {
				return (SVPlayerStateMonitorForDataCollect) result.result;
			}
		}
		return monitor;
	}
	
	/**
	 * Answers false here; subclasses can override it to return true.
	 */
	public boolean hasOnCompleteResetReport() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 307893322063902L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return false;
	}
	
	@Override
	public void onBufferingEnd(IVideoPlayer player, SourceInfo sourceInfo,
			@IntRange(from=Integer.MIN_VALUE,to=Integer.MAX_VALUE)  int percent) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy3Arg(player, sourceInfo, percent, this, 307858962325022L).isSupported) {
			return;
		}
		super.onBufferingEnd(player, sourceInfo, percent);
		//如果开始的时候是buffering 结束时直接回调onbufferend
		if (isBuffer) {
			monitor.onBufferEnd();
		}
		
	}

	@Override
	public void onBufferingStart(IVideoPlayer player, SourceInfo sourceInfo,
			@IntRange(from=Integer.MIN_VALUE,to=Integer.MAX_VALUE)   int percent,
			@IntRange(from=Integer.MIN_VALUE,to=Integer.MAX_VALUE)   int type) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy4Arg(player, sourceInfo, percent, type, this, 307854667357725L).isSupported) {
			return;
		}
		super.onBufferingStart(player, sourceInfo, percent, type);
		// Only buffering type 1 is tracked, and for other types only the superclass runs. Example:
		// a start with type 0 leaves isBuffer false, so the next onBufferingEnd also stays silent.
		if (type == 1) {
			isBuffer = true;
			monitor.onBufferStart();
		}
	}

	@Override
	public void onCompletion(IVideoPlayer player) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(player, this, 307880437162011L).isSupported) {
			return;
		}
		super.onCompletion(player);
		monitor.onComplete();
	}

	@Override
	public boolean onError(IVideoPlayer player, SourceInfo sourceInfo,
			@IntRange(from=Integer.MIN_VALUE,to=Integer.MAX_VALUE)   int what,
			@IntRange(from=Integer.MIN_VALUE,to=Integer.MAX_VALUE)   int extra) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy4Arg(player, sourceInfo, what, extra, this, 307863257292319L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Only the code what reaches the monitor, before the superclass runs; extra is not
		// reported, and the return value comes from the superclass.
		monitor.onError(what);
		return super.onError(player, sourceInfo, what, extra);
	}

	@Override
	public void onPrepared(IVideoPlayer player) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(player, this, 307867552260120L).isSupported) {
			return;
		}
		super.onPrepared(player);
		// Preparation finishing is reported to the monitor as the end of opening.
		monitor.onOpenEnd();
	}

	@Override
	public void onSeekComplete(IVideoPlayer player) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(player, this, 307871847227417L).isSupported) {
			return;
		}
		super.onSeekComplete(player);
		monitor.onSeekComplete();
	}

	@Override
	public void onStopped(IVideoPlayer player) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(player, this, 307876142194714L).isSupported) {
			return;
		}
		super.onStopped(player);
		monitor.onStop();
	}

	
}

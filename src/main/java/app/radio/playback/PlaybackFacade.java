/*
 * Static wrappers over the service returned by getPlaybackService. Each call is tried; any
 * exception goes to ExceptionHandler, and a default is returned instead: null for the radio entry,
 * 0 for duration and state, false for booleans. isRadioActive and isShuffleOn never query the
 * service and return false unless SwordProxy answers first.
 */
package app.radio.playback;

import com.zaltatro.common.module.fm.model.RadioEntry;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.errorreport.ExceptionHandler;

/**
 * Static wrappers around the playback service; failures are reported
 * and a default value is returned.
 */
public class PlaybackFacade extends PlaybackServiceUtil {

	public static RadioEntry getCurrentRadio() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 326430399653922L);
			if (result.isSupported) {
				return (RadioEntry) result.result;
			}
		}
		try {
			// Null also comes back when the service call throws, so callers cannot tell "no radio"
			// from a failure.
			return getPlaybackService().getCurrentRadioEntry();
		} catch (Exception e) {
			ExceptionHandler.getInstance().handleException(e);
			return null;
		}
	}

	public static long getDuration10() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 326426104686625L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		try {
			// The duration passes through in whatever unit the service uses; 0 means either no
			// duration or a failed call.
			return getPlaybackService().getDuration();
		} catch (Exception e) {
			ExceptionHandler.getInstance().handleException(e);
			return 0;
		}
	}

	public static int getPlaybackState() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 326447579523110L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		try {
			return getPlaybackService().getPlaybackState();
		} catch (Exception e) {
			ExceptionHandler.getInstance().handleException(e);
			// A failure reports state 0, which looks the same as a real state 0 from the service.
			return 0;
		}
	}

	@Deprecated
	public static boolean isRadioActive() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 326464759392802L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return false;
	}

	public static boolean isPlaying16() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 326387449980448L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		try {
			return getPlaybackService().isPlaying();
		} catch (Exception e) {
			ExceptionHandler.getInstance().handleException(e);
			return false;
		}
	}

	public static boolean isShuffleOn() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 326383155012647L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return false;
	}

	public static void stopPlayback7() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 326370270110756L).isSupported) {
			return;
		}
		try {
			// A failure is reported and swallowed, so callers get no signal that the stop did not
			// happen.
			getPlaybackService().stopPlayback();
		} catch (Exception e) {
			ExceptionHandler.getInstance().handleException(e);
		}
	}

	public static void startPlayback() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 326365975143459L).isSupported) {
			return;
		}
		try {
			// Notifications are turned off through the inherited setNotificationEnabled before
			// playback starts. If startPlayback then throws, they stay off.
			setNotificationEnabled(false);
			getPlaybackService().startPlayback();
		} catch (Exception e) {
			ExceptionHandler.getInstance().handleException(e);
		}
	}

	public static void setPlaybackSpeed3(float speed_a) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(speed_a, null, 326404629849636L).isSupported) {
			return;
		}
		try {
			// The speed is forwarded unchanged, so any range limit is up to the service.
			getPlaybackService().setPlaybackSpeed(speed_a);
		} catch (Exception e) {
			ExceptionHandler.getInstance().handleException(e);
		}
	}

	public static void pausePlayback8() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 326374565078053L).isSupported) {
			return;
		}
		try {
			// As with stop, a failed pause is only reported, and the caller sees a normal return.
			getPlaybackService().pausePlayback();
		} catch (Exception e) {
			ExceptionHandler.getInstance().handleException(e);
		}
	}
}

/*
 * Exposes static entry points that forward ringtone, video-show, permission and tracing requests
 * to implementations found at run time, so callers need no compile-time link to them. Every method
 * first asks SwordProxy, when SwordSwitches.switches5 is set, whether a replacement handles the
 * call under that method's own long key. A supported result is returned, or it ends the call.
 * Otherwise most methods load a class by name, create a fresh instance on each call, cast it to
 * RingtoneInterface and delegate to it, while a few reach a static method through reflection
 * instead. Failures are swallowed, and methods that return a value then fall back to null or
 * false.
 */
package app.ringtone;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.module.ringtone.RingKugouModuleInterface;
import com.zaltatro.common.module.ringtone.RingtoneInterface;
import com.zaltatro.common.module.ringtone.model.PackRingtone;
import com.zaltatro.common.module.ringtone.model.RingPlayApmErrEntity;
import com.zaltatro.common.module.ringtone.model.RingVideoHistory;
import com.zaltatro.common.module.ringtone.model.Ringtone;
import com.zaltatro.common.module.ringtone.model.VideoShow;
import com.zaltatro.common.module.ringtone.permission.OnFinishListener;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.task.FragmentExitTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import classloader.ClassUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class RingtoneBridge {
	
	private static ReentrantLock lock = new ReentrantLock();
	
	/**
	 * Forwards to deleteRingtone on a new RingtoneInterface instance. A missing class, a failed
	 * instantiation or any throwable from the call is ignored, so the caller gets no signal that
	 * nothing happened.
	 */
	public static void openRingtone(Context arg1, Ringtone arg2) {
		// A supported proxy result replaces the whole method body, and the long key identifies
		// this method to the proxy.
		if(SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(arg1, arg2, null, 415173013710376L).isSupported) {
			return;
		}
		// ClassUtils.loadClassByName resolves the implementation by name, and newInstance needs an
		// accessible no-argument constructor. Because a new object is made per call, nothing
		// carries over between bridge calls through the instance itself.
		try {
			((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).deleteRingtone(arg1, arg2);
		} catch (Throwable t) {
		}
	}

	/**
	 * Delegates release to a fresh instance. Each call builds its own instance, so this call does
	 * not reach objects created by earlier calls.
	 */
	public static void release() {
		if(SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 415095704297518L).isSupported) {
			return;
		}
		try {
			((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).release();
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Returns the implementation's answer. If the class cannot be loaded or the call throws, the
	 * listener's onFinish is invoked here so the caller's flow still completes, and false is
	 * returned.
	 */
	public static boolean requestPermission(Activity arg1, OnFinishListener arg2, int arg3) {
		if(SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(arg1, arg2, arg3, null, 414988330113581L);
			if(result.isSupported) {
				// The proxy's result object is unboxed to a boolean as the return value.
				return (boolean)result.result;
			}
		}

		try {
			return ((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).requestPermission(arg1, arg2, arg3);
		} catch (Throwable t) {
			// arg2 must be non-null on this path, since onFinish is called on it directly; it runs
			// on the calling thread before false is returned.
			arg2.onFinish();
			return false;
		}
	}
	
	/**
	 * Calls NavigationUtils.startSearchFragment through reflection with a null receiver. The null
	 * receiver means the target has to be static, otherwise invoke throws, and any such Exception
	 * is swallowed.
	 */
	public static void openSearch(AbsFrameworkFragment arg1) {
		if(SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(arg1, null, 414838006256170L).isSupported) {
			return;
		}
		try {
			Class<?>[] paramsCls  = {AbsFrameworkFragment.class };
			Class<?> utils = NavigationUtils.class;
			// getMethod finds only public methods whose parameter types match exactly, so the
			// target must declare a single AbsFrameworkFragment parameter.
			Method method = utils.getMethod("startSearchFragment",paramsCls);
			method.invoke(null,arg1);
		} catch (Exception e) {
		}
	}

	/**
	 * Reports a fragment exit by reflectively calling the static
	 * FragmentExitTask.traceFragmentExit with arg1. For invoke, arg1 is boxed and then unboxed
	 * back to int.
	 */
	public static void traceExit(int arg1) {
		if(SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(arg1, null, 414833711288873L).isSupported) {
			return;
		}
		try {
			int title = FragmentExitTask.TITLE;
			// int.class, not Integer.class, is what lets getMethod match a primitive int
			// parameter.
			Class<?>[] paramsCls  = {int.class };
			Class<?> utils = FragmentExitTask.class;
			Method method = utils.getMethod("traceFragmentExit",paramsCls);
			method.invoke(null,arg1);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Passes the context, four URIs and an existing list to mergeRingtones and returns its list.
	 * Null signals that loading or the call failed, so a caller cannot tell failure apart from a
	 * null returned by the implementation.
	 */
	public static List<PackRingtone> queryPackRingtones(Context arg1, Uri arg2, Uri arg3, Uri arg4, Uri arg5, List<PackRingtone> arg6) {
		if(SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy6Arg(arg1, arg2, arg3, arg4, arg5, arg6, null, 414919610635821L);
			if(result.isSupported) {
				// The unchecked cast accepts whatever list the proxy returns; a wrong element type
				// would surface only when the elements are read.
				return (List<PackRingtone>)result.result;
			}
		}
		try {
			return ((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).mergeRingtones(arg1, arg2, arg3, arg4, arg5, arg6);
		} catch (Exception | Error t) {
			// Both exceptions and Errors, such as a class that fails to load or link, end here
			// with null.
			return null;
		}
	}
	
	/**
	 * Returns getPackRingtones from the implementation, or null when it cannot be loaded or
	 * throws.
	 */
	public static List<PackRingtone> getPackRingtones(Context arg1) {
		if(SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(arg1, null, 414902430766633L);
			if(result.isSupported) {
				return (List<PackRingtone>)result.result;
			}
		}

		try {
			return ((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).getPackRingtones(arg1);
		} catch (Throwable t) {
			return null;
		}
	}
	
	/**
	 * Returns the implementation's getCurrentRingPath value, so null means either a failure or
	 * that no path was given.
	 */
	public static String getDefaultRingPath() {
		if(SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 415276092927016L);
			if(result.isSupported) {
				return (String)result.result;
			}
		}
		try {
			return ((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).getCurrentRingPath();
		} catch (Throwable t) {
			return null;
		}
	}
	
	/**
	 * Unlike the other getters, the catch falls through to a shared return null after the try,
	 * which gives the same result.
	 */
	public static Uri getRingtoneUri() {
		if(SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 415258913057324L);
			if(result.isSupported) {
				return (Uri)result.result;
			}
		}
		try {
			return ((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).getRingUri();
		} catch (Throwable t) {
		}
		return null;
	}
	
	/**
	 * Hands the activity and VideoShow to openVideoShow on a fresh instance and drops any error.
	 */
	public static void openVideoShow(Activity arg1, VideoShow arg2) {
		if(SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(arg1, arg2, null, 415142948938793L).isSupported) {
			return;
		}
		try {
			((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).openVideoShow(arg1, arg2);
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Runs KeepAliveUtil.handleKeepAliveServ through reflection.
	 */
	public static void startKeepAlive() {
		if(SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 415228848285741L).isSupported) {
			return;
		}
		try {
			// Class.forName with one argument resolves through this class's own class loader, not
			// through ClassUtils.
			Class<?> clazz = Class.forName("com.zaltatro.android.keepalive.utils.KeepAliveUtil");
			// An empty parameter array selects the public no-argument overload.
			Method method = clazz.getMethod("handleKeepAliveServ",new Class[]{});
			// The Class object is passed as the receiver. For a static method the receiver is
			// ignored, and for an instance method invoke throws IllegalArgumentException, which
			// the catch absorbs.
			method.invoke(clazz);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Returns checkPlayPermission for the activity and the int code. Any failure yields false, the
	 * same value as a negative answer.
	 */
	public static boolean checkActivityState(Activity arg1, int arg2) {
		if(SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(arg1, arg2, null, 414992625080878L);
			if(result.isSupported) {
				return (boolean)result.result;
			}
		}

		try {
			return ((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).checkPlayPermission(arg1, arg2);
		} catch (Throwable t) {
			return false;
		}
	}
	
	/**
	 * Delegates to resetState and stays silent on failure.
	 */
	public static void refresh() {
		if(SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 414996920048175L).isSupported) {
			return;
		}
		try {
			((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).resetState();
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Passes the context and seven strings, in order, to publishRingtone.
	 */
	public static void launchRingtoneTask(Context arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8) {
		// With eight arguments, more than the fixed-arity proxy helpers used elsewhere take, the
		// check packs them into an Object array for proxyALotArgs.
		if(SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8},null,415078524428330L).isSupported) {
			return;
		}
		try {
			((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).publishRingtone(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Forwards to uploadRingtone with the same argument order.
	 */
	public static void reportRingtoneEvent(Context arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8) {
		if(SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8},null,415117179134507L).isSupported) {
			return;
		}
		try {
			((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).uploadRingtone(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
		} catch (Throwable t) {
			// Of all the methods here, only this one prints the stack trace of a failure; the
			// others drop it.
			t.printStackTrace();
		}
	}
	
	/**
	 * Forwards the same eight arguments to collectRingtone.
	 */
	public static void openRingtoneEditor(Context arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8) {
		if(SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8},null,415052754624044L).isSupported) {
			return;
		}
		try {
			((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).collectRingtone(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
		} catch (Throwable t) {
		}
	}

	/**
	 * Forwards the context and ringtone to setAsRingtone.
	 */
	public static void applyRingtone(Context arg1, Ringtone arg2) {
		if(SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(arg1, arg2, null, 415164423775278L).isSupported) {
			return;
		}
		try {
			((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).setAsRingtone(arg1, arg2);
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Forwards the same eight arguments to reportRingtone.
	 */
	public static void saveRingtoneRecord(Context arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8) {
		if(SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8},null,415121474101804L).isSupported) {
			return;
		}
		try {
			((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).reportRingtone(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Forwards the context and seven strings, in the same order, to downloadRingtone.
	 */
	public static void shareRingtone(Context arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8) {
		if(SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8},null,415125769069101L).isSupported) {
			return;
		}
		try {
			((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).downloadRingtone(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Compares two URIs through isSameUri.
	 */
	public static boolean isSameRingtone(Uri arg1, Uri arg2) {
		if(SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(arg1, arg2, null, 414923905603118L);
			if(result.isSupported) {
				return (boolean)result.result;
			}
		}
		try {
			return ((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).isSameUri(arg1, arg2);
		} catch (Exception t) {
			// Only Exception is caught here, so an Error such as a failed class link reaches the
			// caller instead of yielding false.
			return false;
		}
	}
	
	/**
	 * Returns isRingtoneEnabled. When the implementation cannot be loaded, the feature reads as
	 * disabled.
	 */
	public static boolean isRingtoneSupported() {
		if(SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null,415087114362924L);
			if(result.isSupported) {
				return (boolean)result.result;
			}
		}
		try {
			return ((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).isRingtoneEnabled();
		} catch (Throwable t) {
			return false;
		}
	}
	
	/**
	 * Calls initialize on a fresh instance loaded with Class.forName through this class's loader.
	 * Only Exception is caught, so Errors propagate.
	 */
	public static void clearRingtoneCache() {
		if(SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null,414889545864238L).isSupported) {
			return;
		}
		try {
			((RingtoneInterface) Class.forName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).initialize();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns getVideoHistoryList for the context and string argument, or null on failure.
	 */
	public static List<RingVideoHistory> searchVideos(Context arg1, String arg2) {
		if(SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(arg1, arg2, null, 415057049591341L);
			if(result.isSupported) {
				return (List<RingVideoHistory>)result.result;
			}
		}
		try {
			return ((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).getVideoHistoryList(arg1, arg2);
		} catch (Throwable t) {
			return null;
		}
	}
	
	/**
	 * Returns queryVideoHistory for the same two arguments, or null on failure.
	 */
	public static List<RingVideoHistory> getRecentVideos(Context arg1, String arg2) {
		if(SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(arg1, arg2, null, 415065639525935L);
			if(result.isSupported) {
				return (List<RingVideoHistory>)result.result;
			}
		}
		try {
			return ((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).queryVideoHistory(arg1, arg2);
		} catch (Throwable t) {
			return null;
		}
	}
	
	/**
	 * Returns findVideoHistory for the same two arguments, or null on failure.
	 */
	public static List<RingVideoHistory> getFavoriteVideos(Context arg1, String arg2) {
		if(SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(arg1, arg2, null, 415069934493736L);
			if(result.isSupported) {
				return (List<RingVideoHistory>)result.result;
			}
		}
		try {
			return ((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).findVideoHistory(arg1, arg2);
		} catch (Throwable t) {
			return null;
		}
	}
	
	/**
	 * Returns loadVideoHistory for the same two arguments, or null on failure.
	 */
	public static List<RingVideoHistory> getLocalVideos(Context arg1, String arg2) {
		if(SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(arg1, arg2, null, 415074229461033L);
			if(result.isSupported) {
				return (List<RingVideoHistory>)result.result;
			}
		}
		try {
			return ((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).loadVideoHistory(arg1, arg2);
		} catch (Throwable t) {
			return null;
		}
	}
	
	/**
	 * Returns fetchVideoHistory for the same two arguments, or null on failure.
	 */
	public static List<RingVideoHistory> getVideoHistory(Context arg1, String arg2) {
		if(SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(arg1, arg2, null, 415061344558638L);
			if(result.isSupported) {
				return (List<RingVideoHistory>)result.result;
			}
		}
		try {
			return ((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).fetchVideoHistory(arg1, arg2);
		} catch (Throwable t) {
			return null;
		}
	}
	
	/**
	 * Passes the error entity and two ints to reportPlayError. The IntRange annotations start at
	 * Integer.MIN_VALUE and set no upper bound, so any int is accepted.
	 */
	public static void reportPlayError(RingPlayApmErrEntity arg1, @IntRange(from = Integer.MIN_VALUE) int arg2, @IntRange(from = Integer.MIN_VALUE) int arg3) {
		if(SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(arg1, arg2, arg3, null,414893840831535L).isSupported) {
			return;
		}
		try {
			((RingtoneInterface) Class.forName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).reportPlayError(arg1, arg2, arg3);
		} catch (Exception e) {
		}
	}

	/**
	 * Forwards the int to setPlayMode on an instance loaded with Class.forName; Errors are not
	 * caught.
	 */
	public static void cancelNotification(int arg1) {
		if(SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(arg1, null, 414898135799336L).isSupported) {
			return;
		}
		try {
			((RingtoneInterface) Class.forName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).setPlayMode(arg1);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Forwards the context, ringtone and four flags, in order, to saveRingtone. The booleans are
	 * boxed for proxy6Arg, and only Exception is caught.
	 */
	public static void downloadRingtone(Context arg1, Ringtone arg2, boolean arg3, boolean arg4, boolean arg5, boolean arg6) {
		if(SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(arg1, arg2, arg3, arg4,arg5,arg6, null,414949675407404L).isSupported) {
			return;
		}
		try {
			((RingtoneInterface) ClassUtils.loadClassByName("com.zaltatro.ringtone.app.RingtoneMethods").newInstance()).saveRingtone(arg1, arg2, arg3, arg4, arg5, arg6);
		} catch (Exception e) {
		}
	}
	
	public static void openRingtoneArea(Bundle arg1, FunctionTraceTask arg2) {
		if(SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(arg1, arg2, null, 415224553318444L).isSupported) {
			return;
		}
		try {
			// Unlike the rest, this loads a separate module bridge class. If that class does not
			// implement the cast interface, the ClassCastException is caught with everything else.
			RingKugouModuleInterface ringKugouModuleInterface = (RingKugouModuleInterface) ClassUtils.loadClassByName("com.zaltatro.android.ringtonesarea.utils.RingKugouModuleBridge").newInstance();
			ringKugouModuleInterface.dispatchTrace(arg1, arg2);
		} catch (Throwable t) {
		}
	}
}

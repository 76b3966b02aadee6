/*
 * Abstract base for the KTV screens. It keeps a list of KtvBaseDelegate helpers and passes
 * fragment lifecycle steps, local broadcasts, phone call-state changes, handler messages and
 * activity results to each of them in list order. The setup runs in a fixed sequence: onCreate
 * builds the handler and reads the arguments, and onActivityCreated registers EventBus, the song
 * download listener and the local receivers. onDestroyView undoes each of these and then destroys
 * the delegates. The flags paused3, resumed and covered record visibility for subclasses. Most
 * methods first run the SwordSwitches/SwordProxy guard described at markCreated.
 */
package com.zaltatro.ktv.android.common.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.android.common.delegate.IKtvOnActivityResultDelegate;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.delegate.KtvOverlayTeenagerModeDelegate;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.main.activity.KtvFunMainFragment;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.main.activity.KtvXMainFragment;
import com.zaltatro.ktv.android.main.help.ViewBackgroundHelper;
import com.zaltatro.ktv.android.protocol.base.KtvProtocolUtils;
import com.zaltatro.ktv.android.square.SquareCenterFragment;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.ktv.qm.download.IQMSongDownloadListener;
import com.zaltatro.ktv.singtogether.CCSingTogetherHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import qm.download.QmDownloadManager;
import qmjob.QmDownloadJob;
import device.info.DeviceInfo2;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class KtvBaseFragment extends KtvBaseReportApmFragment implements KtvProtocolUtils.ILoading {

	protected boolean initialized = false;

	/**
	 * Created in onCreate as a FragmentHandler, so it is null before then. Its messages reach
	 * handleMessage only while the activity is alive, and onDestroyView clears every pending
	 * callback and message.
	 */
	protected Handler handler;

	/**
	 * Set by onPause and onFragmentPause. Cleared by onFragmentResume, and by onResume only in the
	 * cases that onResume checks.
	 */
	public boolean paused3 = false;

	/**
	 * Set by onFragmentPreCovered and cleared by onFragmentResume. While it is true, onDestroy
	 * does not bring the mini app to the front.
	 */
	protected boolean covered; // 置于被遮挡状态

	/**
	 * True from onFragmentResume until the next onFragmentPause. onPause does not change it.
	 */
	public boolean resumed = false;

	/**
	 * Every loop over this list skips null entries and visits the rest in insertion order.
	 * addDelegate does not check for duplicates, so a delegate added twice receives each callback
	 * twice.
	 */
	protected List<KtvBaseDelegate> delegates = new ArrayList<>();

	/**
	 * Closed by dismissProgressDialog, which onDestroyView calls. It is not created in this class.
	 */
	protected KGProgressDialog progressDialog;

	/**
	 * Set by createTeenagerDelegate and returned by getTeenagerDelegate. Child fragments reach it
	 * through findParentTeenagerDelegate.
	 */
	protected KtvOverlayTeenagerModeDelegate teenagerModeDelegate;

	/**
	 * Becomes true on the first applyHelpLayout call. From then on onViewCreated and
	 * onSkinAllChanged reapply the background to the root view.
	 */
	private boolean helpShown;

	/**
	 * Created lazily by cacheDelegate. It maps a requested class to the first matching delegate,
	 * and entries are not removed, so later getDelegate2 calls for that class return the cached
	 * entry without scanning the list.
	 */
	private HashMap<Class<?>, KtvBaseDelegate> delegateCache;

	/**
	 * Built on the first registerDownloadListener call and reused, so the same instance is later
	 * removed by unregisterDownloadListener.
	 */
	private IQMSongDownloadListener downloadListener;
	
	/**
	 * Assigned by casting the host in onAttach, and again from getActivity in onFragmentInit. It
	 * supplies the telephony service and the aliveness check in FragmentHandler.
	 */
	protected FragmentActivity activity;

	/**
	 * Read from the room_isback_to_miniapp argument. Only the value 1 lets onDestroy bring the
	 * mini app forward, and onDestroy resets it to 0 when it does.
	 */
	public int backToMiniApp;

	/**
	 * Read from the bundle_params_tasktype argument. It must be greater than 0 for onDestroy to
	 * bring the mini app forward, and it is passed to that call.
	 */
	protected int taskType;

	private boolean fragmentCreated = false;

	/**
	 * Notified by markCreated when one is set.
	 */
	private FragmentCreatedListener createdListener;

	public KtvBaseFragment() {
		super();

		this.activity = null;

		this.backToMiniApp = 0;
		this.taskType = 0;
		this.createdListener = null;
	}

	/**
	 * Runs from onActivityCreated right after EventBus registration. It sets the flag before
	 * notifying the listener, so the listener sees the fragment as created.
	 */
	private void markCreated() {
		// When SwordSwitches.switches3 is non-null and SwordProxy reports the call as supported,
		// the method returns at once and skips the body below. Value-returning methods return the
		// proxy's result instead. The same guard opens most methods in this class.
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219438469284891L).isSupported) {
			return;
		}
		this.fragmentCreated = true;
		if (this.createdListener != null) {
			this.createdListener.onCreated();
		}
	}

	public interface FragmentCreatedListener {
		void onCreated();
	}

	/**
	 * Defaults to false. A subclass that returns true receives onSongDownloadChanged callbacks. It
	 * is read in both onActivityCreated and onDestroyView, so it must return the same value each
	 * time or register and unregister will not pair up.
	 */
	public boolean needsDownloadListener() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 219335390068251L);
			if (proxyRet.isSupported) {
				return (boolean) proxyRet.result;
			}
		}
		return false;
	}

	/**
	 * Defaults to true. Like needsDownloadListener, it is read at both registration and teardown,
	 * so its answer must stay stable.
	 */
	public boolean shouldRegisterReceivers() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 219563023338520L);
			if (proxyRet.isSupported) {
				return (boolean) proxyRet.result;
			}
		}
		return true;
	}

	/**
	 * Hook for subclasses. onFragmentInit calls it after the activity field has been refreshed, so
	 * overrides can rely on activity.
	 */
	public void prepareFragmentInit() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219550138436125L).isSupported) {
			return;
		}
	}

	@Override
	public int getFragmentSourceType() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 219451354186782L);
			if (proxyRet.isSupported) {
				return (int) proxyRet.result;
			}
		}
		// Subclasses may override this value.
		return 3;
	}

	/**
	 * Calls finish() 400 ms later on the fragment handler. Before onCreate the handler is null and
	 * nothing is posted. If onDestroyView runs first, it clears the pending runnable and finish()
	 * never runs.
	 */
	public void finishDelayed() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219395519611417L).isSupported) {
			return;
		}
		if (handler == null) {
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 400);
	}

	/**
	 * Reached through FragmentHandler. Each delegate is offered every message in list order, and
	 * none of them can stop the others from receiving it.
	 */
	public void handleMessage(Message msg) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(msg, this, 219309620263965L).isSupported) {
			return;
		}
		if (delegates == null) {
			return;
		}
		for (int i = 0; i < delegates.size(); i++) {
			KtvBaseDelegate delegate = delegates.get(i);
			if (delegate != null) {
				delegate.handlerMessageDelegate(msg);
			}
		}
	}

	/**
	 * Walks up from this fragment through each ancestor and removes every non-null key from each
	 * non-null arguments bundle. For example, a child holding {a, b} inside a parent holding {a}:
	 * removeArguments("a") leaves the child with {b} and the parent with an empty bundle.
	 */
	public void removeArguments(String... keys) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(keys, this, 219605973011994L).isSupported) {
			return;
		}
		if (keys == null) {
			return;
		}
		Fragment fragment = this;
		while (fragment != null) {
			Bundle bundle = fragment.getArguments();
			if (bundle != null) {
				for (String key : keys) {
					if (key == null) {
						continue;
					}
					bundle.remove(key);
				}
			}
			fragment = fragment.getParentFragment();
		}
	}

	/**
	 * Set together with phoneStateListener by registerPhoneStateListener, and both are cleared
	 * together in onDestroyView.
	 */
	protected TelephonyManager telephonyManager;
	private PhoneCallListener phoneStateListener;

	/**
	 * Returns early when both the manager and the listener exist, so repeated calls do not
	 * register a second listener. A missing telephony permission is reported as a permission
	 * error. Any other failure, including a null activity before attach, is caught and reported.
	 */
	public void registerPhoneStateListener() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219365454839834L).isSupported) {
			return;
		}
		if (telephonyManager != null && phoneStateListener != null) {
			return;
		}
		if (phoneStateListener == null) {
			phoneStateListener = new PhoneCallListener(this);
		}
		try {
			telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			DeviceInfo2.listenPhoneState(telephonyManager, phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (SecurityException e) {
			DebugLog.reportPermissionError(e);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	/**
	 * Holds the fragment through a WeakReference, so a listener kept by the telephony service does
	 * not keep the fragment alive. Once the fragment is collected, callbacks are ignored.
	 */
	private static class PhoneCallListener extends PhoneStateListener {

		private WeakReference<KtvBaseFragment> fragmentRef;

		PhoneCallListener(KtvBaseFragment fragment) {
			this.fragmentRef = new WeakReference<KtvBaseFragment>(fragment);
		}

		@Override
		public void onCallStateChanged(int state, String phoneNumber) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(state, phoneNumber, this, 220340412430365L).isSupported) {
				return;
			}
			super.onCallStateChanged(state, phoneNumber);
			KtvBaseFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
			if (DebugLog.debugEnabled) {
				DebugLog.logInfoWithStack("KtvBaseFragment", "PhoneStateListener state:" + state);
			}
			// Passes the raw call state and number on to the fragment, which forwards them to its
			// delegates.
			fragment.onPlayStateChange(state, phoneNumber);
		}
	}

	/**
	 * Hook for subclasses. The download listener calls it only when needsDownloadListener returned
	 * true during onActivityCreated.
	 */
	public void onSongDownloadChanged(@NonNull QmDownloadJob song, int state) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(song, state, this, 219356864905240L).isSupported) {
			return;
		}
	}

	/**
	 * Hook for subclasses. downloadReceiver calls it only for broadcasts that carry a non-null
	 * downloadInfo extra.
	 */
	public void onDownloadStateChanged(KtvDownloadInfo downloadInfo) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(downloadInfo, this, 219494303860760L).isSupported) {
			return;
		}
	}

	/**
	 * Calls each delegate's userLoginSuccess. loginReceiver invokes it for the ktv
	 * action.login_success broadcast.
	 */
	public void onUserInvisible() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219481418958365L).isSupported) {
			return;
		}
		for (KtvBaseDelegate d : delegates) {
			if (d == null) {
				continue;
			}
			d.userLoginSuccess();
		}
	}
	
	/**
	 * The page became visible to the user again (the counterpart of onUserInvisible). A hook for
	 * subclasses; the base does nothing.
	 */
	public void onUserVisible() {
	}

	/**
	 * Lifecycle of the fragment that hosts this one (a container such as KTVCenterFragment passes
	 * its own start/stop/pause/resume on to its current child). Hooks for subclasses; the base
	 * does nothing.
	 */
	public void onParentStart() {
	}

	public void onParentStop() {
	}

	public void onParentPause() {
	}

	public void onParentResume() {
	}

	/**
	 * Hook for subclasses. loginReceiver calls it for the action.new.message broadcast.
	 */
	public void onNewMessage(Intent intent) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(intent, this, 219498598828057L).isSupported) {
			return;
		}
	}

	/**
	 * Calls each delegate's userLogoutSuccess. loginReceiver invokes it for the user_logout
	 * broadcast.
	 */
	public void onResumeFragment() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219477123991068L).isSupported) {
			return;
		}
		for (KtvBaseDelegate d : delegates) {
			if (d == null) {
				continue;
			}
			d.userLogoutSuccess();
		}
	}

	/**
	 * PhoneCallListener calls this with the TelephonyManager call state. It is passed unchanged to
	 * each delegate's onCallStateChanger.
	 */
	public void onPlayStateChange(int state, String phoneNumber) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(state, phoneNumber, this, 219511483729948L).isSupported) {
			return;
		}
		for (KtvBaseDelegate delegate : delegates) {
			if (delegate == null) {
				continue;
			}
			delegate.onCallStateChanger(state, phoneNumber);
		}
	}

	/**
	 * A null loader is ignored. The nearest ancestor's teenager-mode delegate is preferred over
	 * this fragment's own. If neither exists, the loader runs at once instead of being queued.
	 */
	public void loadDelegateData(@NonNull String key, @Nullable KtvOverlayTeenagerModeDelegate.DataLoader dataLoader) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(key, dataLoader, this, 219580203207708L).isSupported) {
			return;
		}
		if (dataLoader == null) {
			return;
		}
		KtvOverlayTeenagerModeDelegate delegate = findParentTeenagerDelegate();
		if (delegate == null) {
			delegate = getTeenagerDelegate();
		}
		if (delegate != null) {
			// Prefixes the key with the simple class name. For example, class SongFragment with
			// key "list" gives "SongFragment/list". onDestroyView builds the prefix
			// "SongFragment/" and uses it to drop every loader this class queued on an ancestor's
			// delegate.
			String k = String.format("%1$s/%2$s", this.getClass().getSimpleName(), key);
			delegate.addDataLoader(k, dataLoader);
		} else {
			dataLoader.load();
		}
	}

	/**
	 * Defaults to true. onActivityCreated and onDestroyView both check it to decide on EventBus
	 * registration, so it must give the same answer both times.
	 */
	public boolean useEventBus() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 219558728370719L);
			if (proxyRet.isSupported) {
				return (boolean) proxyRet.result;
			}
		}
		return true;
	}

	/**
	 * Passes the intent to each delegate's login callback. loginReceiver invokes this for the
	 * user_login_success broadcast.
	 */
	public void onNewIntent(Intent intent) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(intent, this, 219485713925662L).isSupported) {
			return;
		}
		for (KtvBaseDelegate d : delegates) {
			if (d == null) {
				continue;
			}
			d.kugouLoginSuccess(intent);
		}
	}

	/**
	 * Appends a non-null delegate so it receives every later callback. The type cache is left
	 * unchanged, so a class already cached in getDelegate2 keeps resolving to the earlier
	 * delegate.
	 */
	public void addDelegate(KtvBaseDelegate delegate) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(delegate, this, 219425584383000L).isSupported) {
			return;
		}
		if (delegate != null) {
			delegates.add(delegate);
		}
	}

	/**
	 * loginReceiver calls this for the backgroundStarted broadcast. The intent is passed to each
	 * delegate.
	 */
	public void dispatchBackgroundStart(Intent intent) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(intent, this, 219502893795354L).isSupported) {
			return;
		}
		for (KtvBaseDelegate d : delegates) {
			if (d == null) {
				continue;
			}
			d.handleBackgroundServiceStart(intent);
		}
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public Handler getHandler() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 219313915231262L);
			if (proxyRet.isSupported) {
				return (Handler) proxyRet.result;
			}
		}
		return handler;
	}
	
	@Override
	public boolean hasPlayingBar() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 219455649154079L);
			if (proxyRet.isSupported) {
				return (boolean) proxyRet.result;
			}
		}
		return false;
	}

	/**
	 * Acts only when the dialog exists and is showing. An exception thrown by dismiss is caught,
	 * so teardown in onDestroyView continues, and it is logged only when debug is enabled.
	 */
	public void dismissProgressDialog() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219408404513308L).isSupported) {
			return;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				if (DebugLog.debugEnabled) {
					DebugLog.logDebugPair("KtvBaseFragment","dismissProgressDialog exception");
				}
			}
		}
	}

	/**
	 * Applies the background at most once. The flag is set even when there is no view yet; in that
	 * case onViewCreated applies the background when the view appears.
	 */
	public void applyHelpLayout() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219472829023771L).isSupported) {
			return;
		}
		if (!this.helpShown) {
			this.helpShown = true;
			if (this.getView() != null) {
				ViewBackgroundHelper.applyBackground(this.getView());
			}
		}
	}

	/**
	 * The new delegate is added to the list, so it receives lifecycle callbacks and is destroyed
	 * with the others, and it is stored as this fragment's teenager delegate. A second call adds
	 * another delegate, and the field then points to the newer one.
	 */
	public KtvOverlayTeenagerModeDelegate createTeenagerDelegate() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 219567318305817L);
			if (proxyRet.isSupported) {
				return (KtvOverlayTeenagerModeDelegate) proxyRet.result;
			}
		}
		KtvOverlayTeenagerModeDelegate delegate = new KtvOverlayTeenagerModeDelegate(this);
		this.addDelegate(delegate);
		this.teenagerModeDelegate = delegate;
		return delegate;
	}

	/**
	 * Sets things up in this order: EventBus, then the created flag and listener, then the
	 * download listener, then the local receivers. onDestroyView releases each of them. The base
	 * onEvent(Object) gives EventBus a handler method to find on this class.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (useEventBus()) {
			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair(getClass().getSimpleName(), "onActivityCreated register eventBus");
			}
			EventBus.getDefault().register(this);
		}
		markCreated();
		if (this.needsDownloadListener()) {
			this.registerDownloadListener();
		}
		if (shouldRegisterReceivers()) {
			registerReceivers2();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The local variable shadows the delegates field. getDelegates returns null when no
		// delegate implements the interface, which is why the null check follows.
		List<IKtvOnActivityResultDelegate> delegates = getDelegates(IKtvOnActivityResultDelegate.class);
		if (delegates != null) {
			for (IKtvOnActivityResultDelegate delegate : delegates) {
				if (delegate != null) {
					delegate.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	/**
	 * If the host is not a FragmentActivity, the cast fails and is reported, leaving activity null
	 * until onFragmentInit assigns it.
	 */
	@Override
	public void onAttach(Activity activity) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(activity, this, 219318210198559L).isSupported) {
			return;
		}
		super.onAttach(activity);
		try {
			this.activity = (FragmentActivity) activity;
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(newConfig, this, 219541548501531L).isSupported) {
			return;
		}
		super.onConfigurationChanged(newConfig);
		for (KtvBaseDelegate d : delegates) {
			if (d == null) {
				continue;
			}
			d.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Creates the handler before readArguments, so anything called from an overridden
	 * readArguments can already post messages.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 219326800133657L).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		this.handler = new FragmentHandler();
		readArguments(getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyRet = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 219369749807131L);
			if (proxyRet.isSupported) {
				return (View) proxyRet.result;
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Example: the arguments carry room_isback_to_miniapp = 1 and bundle_params_tasktype = 2. If
	 * this is the framework's current fragment and is not covered, backToMiniApp drops to 0 and
	 * bringMiniAppToFront(2) runs. The reset keeps the call from repeating.
	 */
	@Override
	public void onDestroy() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219378339741725L).isSupported) {
			return;
		}
		super.onDestroy();
		if (this.taskType > 0 && this.backToMiniApp == 1) {
			if (this.getFrameworkFragment() == this
					&& !this.covered) {
				this.backToMiniApp = 0;
				CCSingTogetherHelper.bringMiniAppToFront(this.taskType);
			}
		}
	}

	/**
	 * Releases the setup from onCreate and onActivityCreated, then destroys every delegate. The
	 * delegate list itself is kept.
	 */
	@Override
	public void onDestroyView() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219374044774428L).isSupported) {
			return;
		}
		super.onDestroyView();
		dismissProgressDialog();
		if (shouldRegisterReceivers()) {
			unregisterReceivers2();
		}
		if (this.needsDownloadListener()) {
			this.unregisterDownloadListener();
		}
		// Drops any pending finishDelayed runnable and queued messages, so none of them reach
		// handleMessage after the view is gone.
		handler.removeCallbacksAndMessages(null);
		if (phoneStateListener != null && telephonyManager != null) {
			// LISTEN_NONE stops call-state updates. Both fields are nulled, so
			// registerPhoneStateListener can register again later.
			DeviceInfo2.listenPhoneState(telephonyManager, phoneStateListener, PhoneStateListener.LISTEN_NONE);
			this.phoneStateListener = null;
			this.telephonyManager = null;
		}
		if (useEventBus()) {
			EventBus.getDefault().unregister(this);
			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair(getClass().getSimpleName(), "onDestroyView unregister eventBus");
			}
		}
		if (delegates != null) {
			for (KtvBaseDelegate d : delegates) {
				if (d == null) {
					continue;
				}
				d.onDestroy();
			}
		}
		// Only an ancestor's delegate needs this cleanup. This fragment's own teenager delegate
		// was already destroyed in the loop above.
		KtvOverlayTeenagerModeDelegate delegate = findParentTeenagerDelegate();
		if (delegate != null) {
			String key = String.format("%1$s/%2$s", this.getClass().getSimpleName(), "");
			delegate.removeDataLoadersByPrefix(key);
		}
	}

	@Override
	public void onDetach() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219322505166360L).isSupported) {
			return;
		}
		super.onDetach();
	}

	/**
	 * Ignores a null intent, any other action, or a missing downloadInfo extra. Otherwise it
	 * passes the info to onDownloadStateChanged.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, intent, this, 219945275433497L).isSupported) {
				return;
			}
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (TextUtils.equals(action, "com.zaltatro.ktv.action.download")) {
				KtvDownloadInfo info = intent.getParcelableExtra("downloadInfo");
				if (info == null) {
					return;
				}
				onDownloadStateChanged(info);
			}
		}
	};

	/**
	 * Routes each of the five actions registered in registerReceivers2 to its own dispatch method.
	 * Any other action is ignored.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, intent, this, 219648922685468L).isSupported) {
				return;
			}
			String action = intent.getAction();
			if ("com.zaltatro.ktv.action.login_success".equals(action)) {
				onUserInvisible();
			} else if ("com.zaltatro.android.user_login_success".equals(action)) {
				onNewIntent(intent);
			} else if ("com.zaltatro.android.user_logout".equals(action)) {
				onResumeFragment();
			} else if (TextUtils.equals("com.zaltatro.ktv.action.backgroundStarted", action)) {
				dispatchBackgroundStart(intent);
			} else if (TextUtils.equals(action, "com.zaltatro.ktv.action.new.message")) {
				onNewMessage(intent);
			}
		}
	};

	/**
	 * No-op default so that EventBus finds a handler method on every subclass.
	 */
	public void onEvent(Object event) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(event, this, 219391224644120L).isSupported) {
			return;
		}
	}

	/**
	 * Bundle.getInt returns 0 for missing keys, so arguments without these keys leave the mini-app
	 * return disabled.
	 */
	public void readArguments(Bundle bundle) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bundle, this, 219331095100954L).isSupported) {
			return;
		}
		if (bundle != null) {
			this.backToMiniApp = bundle.getInt("room_isback_to_miniapp");
			this.taskType = bundle.getInt("bundle_params_tasktype");
		}
	}

	/**
	 * Returns null while the cache has not been created or when the class has no entry.
	 */
	private KtvBaseDelegate findCachedDelegate(Class<?> clazz) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyRet = SwordProxy.proxy1Arg(clazz, this, 219610267979291L);
			if (proxyRet.isSupported) {
				return (KtvBaseDelegate) proxyRet.result;
			}
		}
		if (delegateCache != null) {
			return delegateCache.get(clazz);
		}
		return null;
	}

	/**
	 * Registers two local receivers: one for the download action and one for the five login,
	 * logout, message and background actions. unregisterReceivers2 removes both.
	 */
	private void registerReceivers2() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219382634709022L).isSupported) {
			return;
		}
		IntentFilter df = new IntentFilter();
		df.addAction("com.zaltatro.ktv.action.download");
		BroadcastUtils.registerLocalReceiver(downloadReceiver, df);
		IntentFilter uf = new IntentFilter();
		uf.addAction("com.zaltatro.ktv.action.login_success");
		uf.addAction("com.zaltatro.android.user_logout");
		uf.addAction("com.zaltatro.android.user_login_success");
		uf.addAction("com.zaltatro.ktv.action.new.message");
		uf.addAction("com.zaltatro.ktv.action.backgroundStarted");
		BroadcastUtils.registerLocalReceiver(loginReceiver, uf);
	}

	/**
	 * The listener only forwards to onSongDownloadChanged. It is created once and added to the
	 * manager obtained for the current activity.
	 */
	private void registerDownloadListener() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219343980002845L).isSupported) {
			return;
		}
		if (this.downloadListener == null) {
			this.downloadListener = new IQMSongDownloadListener() {
				@Override
				public void onDownloadProgress(@NonNull QmDownloadJob song, int state) {
					if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(song, state, this, 219953865368091L).isSupported) {
						return;
					}
					KtvBaseFragment.this.onSongDownloadChanged(song, state);
				}
			};
		}
		QmDownloadManager.getInstance(getActivity()).addDownloadListener(this.downloadListener);
	}

	private void unregisterDownloadListener() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219339685035548L).isSupported) {
			return;
		}
		// Uses the same listener instance that registerDownloadListener added.
		QmDownloadManager.getInstance(getActivity()).removeDownloadListener(this.downloadListener);
	}

	private void unregisterReceivers2() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219386929676319L).isSupported) {
			return;
		}
		BroadcastUtils.unregisterReceiver(downloadReceiver);
		BroadcastUtils.unregisterReceiver(loginReceiver);
	}

	/**
	 * Runs the base first-start logic, then informs each delegate.
	 */
	@Override
	public void onFragmentFirstStart() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219532958566937L).isSupported) {
			return;
		}
		super.onFragmentFirstStart();
		for (KtvBaseDelegate d : delegates) {
			if (d == null) {
				continue;
			}
			d.onFragmentFirstStart();
		}
	}

	/**
	 * Refreshes activity from getActivity before the prepareFragmentInit hook, replacing whatever
	 * onAttach stored.
	 */
	@Override
	public void onFragmentInit() { 

		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219554433403422L).isSupported) {
			return;
		}

		super.onFragmentInit();
		activity = getActivity();
		prepareFragmentInit();
	}

	/**
	 * Marks the fragment paused and not resumed before the delegates are told, so they see the
	 * updated flags.
	 */
	@Override
	public void onFragmentPause() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219288145427480L).isSupported) {
			return;
		}
		super.onFragmentPause();

		paused3 = true;
		resumed = false;
		for (KtvBaseDelegate d : delegates) {
			if (d == null) {
				continue;
			}
			d.onFragmentPause();
		}
	}

	/**
	 * Only records the covered state. The delegates are not told.
	 */
	@Override
	public void onFragmentPreCovered() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219283850459679L).isSupported) {
			return;
		}
		super.onFragmentPreCovered();

		covered = true;
	}

	/**
	 * Resets all three flags before the delegates are told. This includes covered, so a fragment
	 * shown again after being covered can once more return to the mini app in onDestroy.
	 */
	@Override
	public void onFragmentResume() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219279555492382L).isSupported) {
			return;
		}
		super.onFragmentResume();

		paused3 = false;
		resumed = true;
		covered = false;
		for (KtvBaseDelegate d : delegates) {
			if (d == null) {
				continue;
			}
			d.onFragmentResume();
		}
	}

	@Override
	public void onFragmentResumeAfterPause() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219292440394777L).isSupported) {
			return;
		}
		super.onFragmentResumeAfterPause();

		// Each delegate receives this callback in addition to the onFragmentResume it received.
		for (KtvBaseDelegate d : delegates) {
			if (d == null) {
				continue;
			}

			d.onFragmentResumeAfterPause();
		}
	}

	@Override
	public void onNewBundle(Bundle arguments) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(arguments, this, 219537253534234L).isSupported) {
			return;
		}
		// Each delegate receives the new arguments after the base has handled them.
		super.onNewBundle(arguments);
		for (KtvBaseDelegate d : delegates) {
			if (d == null) {
				continue;
			}

			d.onNewBundle(arguments);
		}
	}

	/**
	 * Sets paused3 only. resumed is left for onFragmentPause to change.
	 */
	@Override
	public void onPause() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219305325296668L).isSupported) {
			return;
		}
		super.onPause();
		paused3 = true;
	}

	/**
	 * paused3 is cleared only when there is no current framework fragment, when this is the
	 * current one, or when its direct parent is the current one. It is also cleared when the
	 * current fragment is a MainFragmentContainer and this fragment or its parent is one of the
	 * listed main, square, zone or opus pages. Otherwise the value set by onPause stays.
	 */
	@Override
	public void onResume() {
		super.onResume();

		AbsFrameworkFragment parentFragment = getCurrentFragment();
		// 容错处理
		if (parentFragment == null) {
			paused3 = false;
		} else if (parentFragment == this) {
			paused3 = false;
		} else if (getParentFragment() != null && getParentFragment() == parentFragment) {
			paused3 = false;
		}

		if (parentFragment instanceof MainFragmentContainer && (this instanceof KtvMainFragment
				|| this instanceof KtvFunMainFragment
				|| getParentFragment() instanceof KtvMainFragment
				|| getParentFragment() instanceof KtvXMainFragment
				|| getParentFragment() instanceof KtvFunMainFragment
				|| getParentFragment() instanceof SquareCenterFragment
				|| ("MyOpusMainFragment".equals(this.getClass().getSimpleName()))
				|| (getParentFragment() != null
				&& "ZoneHomeFragment".equals(getParentFragment().getClass().getSimpleName()))
				|| (getParentFragment() != null
				&& "MyOpusMainFragment".equals(getParentFragment().getClass().getSimpleName())))) {
			paused3 = false;
		}
	}

	/**
	 * Delegates write their state into the bundle before the base saves its own.
	 */
	@Override
	public void onSaveInstanceState(Bundle outBundle) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(outBundle, this, 219528663599640L).isSupported) {
			return;
		}
		for (KtvBaseDelegate d : delegates) {
			if (d == null) {
				continue;
			}
			d.onSaveInstanceState(outBundle);

		}
		super.onSaveInstanceState(outBundle);
	}

	@Override
	public void onSkinAllChanged() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219468534056474L).isSupported) {
			return;
		}
		super.onSkinAllChanged();
		for (KtvBaseDelegate d : delegates) {
			if (d == null) {
				continue;
			}
			d.onSkinAllChanged();
		}
		// The skin change resets visuals, so the background is applied again once applyHelpLayout
		// has run.
		if (this.helpShown && this.getView() != null) {
			ViewBackgroundHelper.applyBackground(this.getView());
		}
	}

	@Override
	public void onStart() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219296735362074L).isSupported) {
			return;
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219301030329371L).isSupported) {
			return;
		}
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// setOnClickListener marks the root view clickable even with a null listener, so taps on
		// empty areas are consumed here instead of reaching views below. The root is also hidden
		// from accessibility services.
		super.onViewCreated(view, savedInstanceState);
		view.setOnClickListener(null);
		if (helpShown) {
			ViewBackgroundHelper.applyBackground(view);
		}
		view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
	}

	/**
	 * Returns null when clazz is null, the list is empty, or no delegate matches. Otherwise it
	 * returns a new list of every match in delegate order. isInstance lets interface types such as
	 * IKtvOnActivityResultDelegate match.
	 */
	@Nullable
	public <T> List<T> getDelegates(Class<T> clazz) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyRet = SwordProxy.proxy1Arg(clazz, this, 219601678044697L);
			if (proxyRet.isSupported) {
				return (List<T>) proxyRet.result;
			}
		}
		if (clazz == null) {
			return null;
		}
		List<KtvBaseDelegate> dList = delegates;
		if (!CollectionUtil.isEmpty(dList)) {
			List<T> retList = null;
			for (KtvBaseDelegate delegate : dList) {
				if (delegate == null) {
					continue;
				}
				boolean appropriate = clazz.isInstance(delegate);
				if (appropriate) {
					if (retList == null) {
						retList = new ArrayList<>();
					}
					retList.add((T) delegate);
				}
			}
			return retList;
		}
		return null;
	}

	/**
	 * Checks the cache first, then returns the first delegate in list order whose class is clazz
	 * or a subtype of it, and caches that answer. Nothing is cached when there is no match, so a
	 * later call scans again.
	 */
	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T getDelegate2(@NonNull Class<T> clazz) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyRet = SwordProxy.proxy1Arg(clazz, this, 219593088109599L);
			if (proxyRet.isSupported) {
				return (T) proxyRet.result;
			}
		}
		KtvBaseDelegate cached = findCachedDelegate(clazz);
		if (cached != null) {
			return (T) cached;
		}
		for (KtvBaseDelegate delegate : delegates) {
			if (delegate == null) {
				continue;
			}
			boolean appropriate = clazz.isAssignableFrom(delegate.getClass());
			if (appropriate) {
				cacheDelegate(clazz, delegate);
				return (T) delegate;
			}
		}
		return null;
	}

	/**
	 * Overwrites any earlier entry for the same class.
	 */
	private void cacheDelegate(Class<?> clazz, KtvBaseDelegate delegate) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(clazz, delegate, this, 219614562946588L).isSupported) {
			return;
		}
		if (delegateCache == null) {
			delegateCache = new HashMap<>();
		}
		delegateCache.put(clazz, delegate);
	}

	/**
	 * Starts at the parent, never at this fragment. It stops at the first ancestor with a teenager
	 * delegate or at the first ancestor that is not a KtvBaseFragment. Example: this → parent (no
	 * delegate) → grandparent (delegate) returns the grandparent's delegate.
	 */
	private KtvOverlayTeenagerModeDelegate findParentTeenagerDelegate() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 219575908240411L);
			if (proxyRet.isSupported) {
				return (KtvOverlayTeenagerModeDelegate) proxyRet.result;
			}
		}
		KtvOverlayTeenagerModeDelegate delegate = null;
		Fragment parent = getParentFragment();
		if (parent instanceof KtvBaseFragment) {
			while (delegate == null && parent instanceof KtvBaseFragment) {
				delegate = ((KtvBaseFragment) parent).getTeenagerDelegate();
				parent = parent.getParentFragment();
			}
		}
		return delegate;
	}

	/**
	 * onDestroyView does not undo this registration, so callers pair it with unregisterReceiver
	 * themselves.
	 */
	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(receiver, filter, this, 219459944121880L).isSupported) {
			return;
		}
		BroadcastUtils.registerAllReceivers(receiver, filter);
	}

	/**
	 * Combines the class name and hashCode, for example "a.b.SongFragment#12345", so two instances
	 * of one class get different tags.
	 */
	public String getTag3() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 219545843468828L);
			if (proxyRet.isSupported) {
				return (String) proxyRet.result;
			}
		}
		return getClass().getName() + "#" + hashCode();
	}

	@Nullable
	public KtvOverlayTeenagerModeDelegate getTeenagerDelegate() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 219571613273114L);
			if (proxyRet.isSupported) {
				return (KtvOverlayTeenagerModeDelegate) proxyRet.result;
			}
		}
		return teenagerModeDelegate;
	}

	/**
	 * Any exception from unregistering is swallowed, so calling it for a receiver that is not
	 * registered fails silently.
	 */
	public void unregisterReceiver(BroadcastReceiver receiver) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(receiver, this, 219464239089177L).isSupported) {
			return;
		}
		try {
			BroadcastUtils.unregisterAllReceivers(receiver);
		} catch (Exception e) {
		}
	}

	/**
	 * As a non-static inner class it reaches the enclosing fragment's activity and handleMessage.
	 * Messages are dropped while activity is null, finishing, or isAlive() returns false.
	 */
	class FragmentHandler extends SafeHandler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activity != null && !activity.isFinishing() && isAlive()) {
				(KtvBaseFragment.this).handleMessage(msg);
			}
		}
	}
}

/*
 * Connects the app to a background engine service through an Android bound service and relays
 * calls and callbacks over the IIpcConnect binder interface. bindEngine starts the bind, and
 * onServiceConnected then starts a thread. That thread turns the binder into ipcService,
 * re-registers every stored callback with the service, runs the calls queued while disconnected,
 * and then tells the ready listeners. Calls from the service arrive in callback and go to the
 * stored provider for their ipcVer and actionKey. Until ipcService is set, performIpcCall queues
 * work and callback registrations are kept only locally.
 */
package talvarix.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import dualsim.common.IIpcCallback;
import dualsim.common.IIpcConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import pelmelix.common.KcBaseService;

/**
 * Object representation of remote call to the back engine service
 */
@SdkMark(code = 58)
public class IpcClient extends IIpcCallback.Stub implements ServiceConnection, EventBus2 {
	static {
		SdkLoadIndicator_58.trigger();
	}

	/**
	 * Set to true once the connection thread has obtained ipcService; cleared when the binder is
	 * null or the service disconnects.
	 */
	public static volatile boolean connected = false;

	public IpcClient() {
	}

	@SdkMark(code = 58)
	final class PendingCall {
		int callId;
		int callType;
		Bundle args;
		Bundle extras;
	}

	/**
	 * Bundles from another process need this class loader to unmarshal this library's Parcelable
	 * values; null entries are skipped.
	 */
	private static void setClassLoaders(Bundle... bundles) {
		try {
			for (Bundle b : bundles) {
				if (b != null) {
					b.setClassLoader(IpcClient.class.getClassLoader());
				}
			}
		} catch (Throwable t) {
			Logger2.flush();
		}
	}

	/**
	 * Returns 2 when not connected, 0 if the remote call throws, and otherwise the service's own
	 * result.
	 */
	private int callRemoteSync(int callType, int callId, Bundle args, Bundle extras) {
		if (ipcService == null) {
			return 2;
		}
		try {
			setClassLoaders(args, extras);
			return ipcService.ipcCallSync(1, callType, callId, args, extras);
		} catch (Throwable t) {
			Logger2.flush();
		}
		return 0;
	}

	/**
	 * Both maps are keyed first by ipcVer and then by actionKey, with one provider per pair, so
	 * registering the same pair again replaces the earlier provider.
	 */
	private Map<Integer, Map<Integer, ServiceProvider<RemoteCallHandler>>> defaultCallbacks = new ConcurrentHashMap<Integer, Map<Integer, ServiceProvider<RemoteCallHandler>>>();
	private Map<Integer, Map<Integer, ServiceProvider<RemoteCallHandler>>> registeredCallbacks = new ConcurrentHashMap<Integer, Map<Integer, ServiceProvider<RemoteCallHandler>>>();
	private List<EventBus2.ReadyListener> readyListeners = new ArrayList<EventBus2.ReadyListener>();

	private IIpcConnect ipcService;

	private Object lock = new Object();
	/**
	 * connecting is set when a bind starts; it is cleared, and bound set, once the connection
	 * thread has ipcService. Either flag being true makes bindEngineService return without binding
	 * again.
	 */
	private AtomicBoolean connecting = new AtomicBoolean(false);
	private AtomicBoolean bound = new AtomicBoolean(false);
	private ConcurrentLinkedQueue<PendingCall> pendingCalls = new ConcurrentLinkedQueue<IpcClient.PendingCall>();
	private long bindStartTime = 0L;

	/**
	 * Removes the local entry when a map is given, then unregisters with the service. Returns 2 if
	 * not connected, 3 if the remote call throws, and otherwise the service's result. A null
	 * handler sends a null callback reference instead of this.
	 */
	private int removeCallback(Map<Integer, Map<Integer, ServiceProvider<RemoteCallHandler>>> callbackMap, int ipcVer,
			int actionKey, ServiceProvider<RemoteCallHandler> handler) {

		if (callbackMap != null) {
			synchronized (lock) {
				Map<Integer, ServiceProvider<RemoteCallHandler>> subMap = callbackMap.get(ipcVer);
				if (subMap != null) {
					subMap.remove(actionKey);
				}
			}

		}

		// If the service is connected, remote call
		if (ipcService != null) {
			try {
				IIpcCallback cb = handler == null ? null : this;
				return ipcService.unregisterCallback(1, ipcVer, actionKey, cb);
			} catch (Throwable t) {
				Logger2.flush();
			}
		} else {
			return 2;
		}

		return 3;
	}

	/**
	 * The provider is stored locally first, so it is kept until a connection exists; the return
	 * codes match removeCallback. A null map skips the local step, which lets reregisterCallbacks
	 * replay entries without changing the maps.
	 */
	private int addCallback(Map<Integer, Map<Integer, ServiceProvider<RemoteCallHandler>>> callbackMap, int ipcVer,
							int actionKey, ServiceProvider<RemoteCallHandler> handler) {

		if (callbackMap != null) {
			synchronized (lock) {
				Map<Integer, ServiceProvider<RemoteCallHandler>> subMap = callbackMap.get(ipcVer);
				if (subMap == null) {
					subMap = new HashMap<Integer, ServiceProvider<RemoteCallHandler>>();
					callbackMap.put(ipcVer, subMap);
				}
				subMap.put(actionKey, handler);
			}

		}

		// If the service is connected, remote call
		if (ipcService != null) {
			try {
				return ipcService.registerCallback(1, ipcVer, actionKey, this);
			} catch (Throwable t) {
				Logger2.flush();
			}
		} else {
			return 2;
		}

		return 3;
	}

	/*
	 * ensure that the service will be started.
	 * 
	 * @param context
	 */
	private synchronized void bindEngineService(Context context) {
		// Already bind...
		if (bound.get())
			return;

		if (connecting.get())
			return;

		connecting.set(true);
		bindStartTime = System.currentTimeMillis();

		Intent intentService = new Intent();
		Class<?> cls = null;

		try {
			// The shell service class is looked up by name and used when present; otherwise
			// KcBaseService is bound.
			cls = Class.forName("talvarix.shell.KcShellService");
		} catch (Throwable e) {
		}

		try {
			if (null == cls)
				cls = KcBaseService.class;
		} catch (Throwable e) {
		}

		if (null == cls) {
			throw new RuntimeException("no BaseService");
		} else {
			intentService.setComponent(new ComponentName(context, cls));
		}

		intentService.setPackage(context.getPackageName());
		// These extras pass the permission state, the log switch and build details to the service
		// when it is bound.
		intentService.putExtra("hasPermmision", AppContext.hasPermission());
		intentService.putExtra("logEnable", Logger2.isEnabled());
		intentService.putExtra("buildVersion", CompliancePhoneInfoUtil.getBuildVersion());
		intentService.putExtra("buildModel", CompliancePhoneInfoUtil.getModelName());

		try {
			context.bindService(intentService, this, Context.BIND_AUTO_CREATE);
		} catch (Throwable e) {
		}
	}

	private static void dispatchCallback(Map<Integer, Map<Integer, ServiceProvider<RemoteCallHandler>>> callbackMap,
			int ipcVer, int actionKey, Bundle args, Bundle extras) {

		if (callbackMap == null || callbackMap.size() == 0) {
			return;
		}

		Map<Integer, ServiceProvider<RemoteCallHandler>> callbacks = callbackMap.get(ipcVer);
		if (callbacks == null) {
			return;
		}

		ServiceProvider<RemoteCallHandler> callback = callbacks.get(actionKey);
		if (callback == null) {
			return;
		}

		callback.get().handle(actionKey, args, extras);
	}

	private void notifyReadyListeners() {
		try {
			// Listeners stay in the list after they are notified, so each later successful
			// connection calls them again.
			synchronized (readyListeners) {
				for (ReadyListener l : readyListeners) {
					l.onReady();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private void reregisterCallbacks(Map<Integer, Map<Integer, ServiceProvider<RemoteCallHandler>>> callbackMap,
			boolean add) {
		// Holding lock stops the maps from changing while they are walked; addCallback and
		// removeCallback take the same lock again, which works because Java monitors are
		// reentrant.
		synchronized (lock) {

			for (Map.Entry<Integer, Map<Integer, ServiceProvider<RemoteCallHandler>>> entry1 : callbackMap.entrySet()) {
				int ipcVer = entry1.getKey();

				Map<Integer, ServiceProvider<RemoteCallHandler>> subMap = entry1.getValue();
				if (subMap == null)
					continue;

				for (Map.Entry<Integer, ServiceProvider<RemoteCallHandler>> entry2 : subMap.entrySet()) {
					int actionKey = entry2.getKey();
					try {
						if (add) {
							addCallback(null, ipcVer, actionKey, entry2.getValue());
						} else {
							removeCallback(null, ipcVer, actionKey, entry2.getValue());
						}
					} catch (Throwable t) {
						Logger2.flush();
					}
				}
			}

		}
	}

	// Implements EventBus2

	@Override
	public final void addReadyListener(EventBus2.ReadyListener l) {
		try {
			synchronized (readyListeners) {

				// The check and the add happen under the monitor that notifyReadyListeners also
				// holds, so a listener is either called now or included in the next notification.
				if (isConnected()) {
					l.onReady();
				} else {
					readyListeners.add(l);
				}

			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public final boolean isConnected() {
		return ipcService != null;
	}

	@Override
	public final void bindEngine() {
		Context context = AppContext.getContext();
		bindEngineService(context);
	}

	@Override
	public final void unbindEngine() {
		try {
			AppContext.getContext().unbindService(this);
		} catch (Throwable e) {
		}
	}

	// Implements for IIpcCallback.Stub

	@Override
	public void callback(int ipcVer, int actionKey, Bundle args, Bundle extras) {
		try {
			setClassLoaders(args, extras);
			// One event goes to the default map first and then to the registered map, so a pair
			// stored in both reaches both providers.
			dispatchCallback(defaultCallbacks, ipcVer, actionKey, args, extras);
			dispatchCallback(registeredCallbacks, ipcVer, actionKey, args, extras);
		} catch (Throwable t) {
			Logger2.flush();
		}
	}

	@Override
	public final int performIpcCall(int callType, int callId, Bundle args, Bundle extras) {
		// While disconnected, the call is queued and 0 returned at once; its real result is
		// discarded when it runs after connecting.
		if (ipcService == null) {
			PendingCall execution = new PendingCall();
			execution.callId = callId;
			execution.callType = callType;
			execution.args = args;
			execution.extras = extras;
			pendingCalls.add(execution);
			return 0;
		} else {
			return callRemoteSync(callType, callId, args, extras);
		}
	}

	// Implements for ServiceConnection

	@Override
	public void onServiceConnected(ComponentName name, final IBinder binder) {
		Logger2.logInfo("IpcClient", "back engine is connected, " + name + " " + binder + " use: " + (System.currentTimeMillis() - bindStartTime));

		try {
			// The setup runs on a new thread, so the synchronous remote calls below do not run on
			// the thread that delivered onServiceConnected.
			Thread threadSetCallback = new Thread(new Runnable() {
				@Override
				public final void run() {
					if (binder == null) {
						connected = false;
						ipcService = null;
						return;
					}

					try {
						ipcService = IIpcConnect.Stub.asInterface(binder);
					} catch (Throwable t) {
						Logger2.flush();
					}

					// If succeed, set connected.
					if (ipcService != null) {
						connected = true;
						// Registrations made while disconnected exist only locally, so each is now
						// sent to the service; queued calls then run in the order they were added.
						reregisterCallbacks(defaultCallbacks, true);
						reregisterCallbacks(registeredCallbacks, true);
						bound.set(true);
						connecting.set(false);

						while (true) {
							PendingCall pend = pendingCalls.poll();
							if (pend == null)
								break;

							callRemoteSync(pend.callType, pend.callId, pend.args, pend.extras);
							Logger2.logInfo("IpcClient", "performIpcCall after bgconnected " + pend.callId);
						}

						// Do the notify ready listener...
						notifyReadyListeners();
					}
				}
			});
			threadSetCallback.start();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger2.logInfo("IpcClient", "back engine is disconnected, " + name);

		try {
			// Because ipcService is already null, each removeCallback in the passes below returns
			// 2 without a remote call, and the local maps are kept for the next connection to
			// re-register.
			connected = false;
			ipcService = null;

			reregisterCallbacks(defaultCallbacks, false);
			reregisterCallbacks(registeredCallbacks, false);

			AppContext.getContext().unbindService(this);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public final int registerCallback(int ipcVer, int actionKey, ServiceProvider<RemoteCallHandler> provider) {
		return addCallback(registeredCallbacks, ipcVer, actionKey, provider);
	}

	@Override
	public final int unregisterCallback(ServiceProvider<RemoteCallHandler> provider) {
		// Removes only the entry under this fixed ipcVer and actionKey pair; the provider argument
		// only decides whether a callback reference is sent.
		return removeCallback(registeredCallbacks, 6, 805306374, provider);
	}

}

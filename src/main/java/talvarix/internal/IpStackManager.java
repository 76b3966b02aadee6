/*
 * Chooses the IP stack mode and fills address lists in that mode's order. It prefers server-pushed
 * lists cached in cacheStore and otherwise falls back to the client's configured id lists. The
 * constructor registers an IpReplyHandler for commands 10162 and 10171, which keeps the cache and
 * retry interval current, and an app-event listener that clears ipDisabled and retryCount on
 * activation. scheduleProbe runs on the client's worker looper and reports the locally detected
 * stack with command 993 while failed ids exist.
 */
package talvarix.internal;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class IpStackManager implements IpStackSource
{

	Context context;
	public ReportDataHolder netManager;
	ProcessContext cacheStore;
	private Handler handler;
	/**
	 * Time in ms of the last probe sent; 0 means none has been sent yet, so the first probe is not
	 * throttled.
	 */
	long lastProbeTime = 0;
	/**
	 * Retry interval in seconds; 0 means it has not been loaded yet.
	 */
	int retryInterval = 0;
	public long ipChangeTime = 0;
	int retryCount = 0;
	/**
	 * While true, detectIpStack returns mode 4; onActive clears it.
	 */
	boolean ipDisabled = false;
	/**
	 * Last result of detectIpStack; 0 means none yet, in which case getIpStack runs detection.
	 */
	private int cachedStack = 0;

	static
	{
		SdkLoadIndicator_58.trigger();
	}



	@Override
	public final int getIpStack()
	{
		if (cachedStack != 0)
			return cachedStack;
		return detectIpStack();
	}

	// Stack modes: 1 = IPv6 first then IPv4, 2 = IPv4 first then IPv6, 3 = IPv6 only, 4 = IPv4 only.
	@Override
	public final boolean fillAddresses(List<String> out1, List<String> out2)
	{
		// Detects afresh on each call instead of using cachedStack.
		int stack = detectIpStack();
		String key = currentCacheKey();
		DnsCacheEntry v4 = loadValidRecord(key);
		DnsCacheEntry v6 = loadValidRecord(key + "_ipv6");
		boolean available = false;
		// Mode 4 needs a valid IPv4 record and mode 3 a valid IPv6 record; every other mode needs
		// both.
		if (stack == 4 ? (v4 != null && v4.isValid()) : stack == 3 ? (v6 != null && v6.isValid()) : (v4 != null && v4.isValid() && v6 != null && v6.isValid()))
			available = true;

		if (available)
		{
			if (stack == 1)
			{
				// Each side merges its cached list with config ids: succeeded ids go with IPv6 and
				// pending ids with IPv4.
				out1.addAll(appendAddresses(v6 != null ? v6.addresses : null, true));
				List<String> v4addrs = appendAddresses(v4 != null ? v4.addresses : null, false);
				out2.addAll(v4addrs);
			}
			else if (stack == 2)
			{
				out1.addAll(appendAddresses(v4 != null ? v4.addresses : null, false));
				List<String> v6addrs = appendAddresses(v6 != null ? v6.addresses : null, true);
				out2.addAll(v6addrs);
			}
			else if (stack == 3)
			{
				out1.addAll(appendAddresses(v6 != null ? v6.addresses : null, true));
			}
			else
			{
				List<String> merged = appendAddresses(v4 != null ? v4.addresses : null, false);
				out1.addAll(merged);
			}
			// True means cached records were used; the false return below means only configured
			// lists were used.
			return true;
		}

		// No valid cached record: fall back to the configured address lists.
		ClientConfig client = netManager.client;
		if (stack == 1)
		{
			out1.addAll(client.getSucceededIds());
			out1.addAll(client.getSucceededBackupIds());
			out2.addAll(client.getPendingIds());
			out2.addAll(client.getPendingBackupIds());
		}
		else if (stack == 2)
		{
			out1.addAll(client.getPendingIds());
			out1.addAll(client.getPendingBackupIds());
			out2.addAll(client.getSucceededIds());
			out2.addAll(client.getSucceededBackupIds());
		}
		else if (stack == 3)
		{
			out1.addAll(client.getSucceededIds());
			out1.addAll(client.getSucceededBackupIds());
		}
		else
		{
			out1.addAll(client.getPendingIds());
			out1.addAll(client.getPendingBackupIds());
		}
		return false;
	}


	/**
	 * Copies the cached list and then adds the filtered config list. It appends when fewer than 2
	 * entries are cached, otherwise it inserts at index 1 so the first cached address stays first;
	 * e.g. cached [a,b,c] with filtered [x,y] gives [a,x,y,b,c], and cached [a] gives [a,x,y].
	 */
	private List<String> appendAddresses(List<String> cached, boolean preferV6)
	{
		List<String> result = new ArrayList<>();
		if (cached != null && cached.size() > 0)
			result.addAll(cached);

		List<String> sourceList;
		ClientConfig client = netManager.client;
		if (preferV6)
			sourceList = client.getSucceededIds();
		else
			sourceList = client.getPendingIds();

		int before = result.size();
		List<String> sorted = DnsCacheEntry.filterAddresses(sourceList, true);
		if (before < 2)
			result.addAll(sorted);
		else
			result.addAll(1, sorted);

		return result;
	}

	/**
	 * Returns an entry only if it is valid; an expired entry is overwritten with expiry 0 and a
	 * null list, and null is returned.
	 */
	private DnsCacheEntry loadValidRecord(String key)
	{
		DnsCacheEntry entry = cacheStore.get(key);
		if (entry != null)
		{
			if (!entry.isValid())
			{
				cacheStore.put(key, 0, null);
			}
			else
			{
				return entry;
			}
		}
		return null;
	}

	public IpStackManager(Context context, ProcessContext cacheStore, ReportDataHolder netManager)
	{
		this.context = context;
		this.cacheStore = cacheStore;
		this.netManager = netManager;
		// Probes posted by scheduleProbe run on the client's worker looper.
		this.handler = new Handler(netManager.client.getWorkerLooper());

		AppEventCenter appEvents = AppEventCenter.getInstance();
		AppEventCenter.Listener l = new AppEventCenter.Listener()
		{
			@Override
			public void onInactive() { }

			@Override
			public void onActive()
			{
				ipDisabled = false;
				retryCount = 0;
			}
		};

		// Adding under appEvents.lock, after a contains check, keeps the callback list consistent
		// with other registrations.
		synchronized (appEvents.lock)
		{
			if (!appEvents.callbacks.contains(l))
				appEvents.callbacks.add(l);
		}

		IpReplyHandler replyHandler = new IpReplyHandler(this);
		ClientConfig client = netManager.client;

		SyncListPacket ipinfo = new SyncListPacket();
		// The same replyHandler serves 10162 and 10171, each given an empty message of the type
		// onResponse casts that command to.
		client.reportResult(10162, ipinfo, replyHandler);

		MsgTextUtils notification = new MsgTextUtils();
		client.reportResult(10171, notification, replyHandler);
	}

	/**
	 * Defaults to 2. When the network type code is not 4, it uses the SIM type instead unless that
	 * type is -1; e.g. code 4 always gives 2.
	 */
	public static int getStackPreference()
	{
		int stack = 2;
		int netType = NetworkState.networkTypeCode;
		if (4 != netType)
		{
			int simOperator = SimTypeUtil.getSimType(AppContextHolder2.appContext);
			if (-1 != simOperator)
				stack = simOperator;
		}
		return stack;
	}

	final String currentCacheKey()
	{
		return buildCacheKey(NetworkUtil.getCarrierType(context));
	}

	/**
	 * For example, package "p", subType 3 and carrier 1 give "p_st3_wifi_", while carrier 2 gives
	 * "p_st3_apn_2".
	 */
	final String buildCacheKey(int carrierType)
	{
		String key = "" + netManager.client.config.sharkPackage;
		key += "_st" + netManager.client.config.subType + "_";
		return key + (carrierType == 1 ? "wifi_" : "apn_" + carrierType);
	}

	/**
	 * Returns 4 when disabled by flag or settings. Otherwise it maps detector result 2 to mode 3
	 * and 3 to mode 1, and any other result to 4. Every path stores its result in cachedStack.
	 */
	public final int detectIpStack()
	{
		if (ipDisabled)
		{
			cachedStack = 4;
			return 4;
		}

		if (!netManager.client.config.settingsStore.get().isEnabled())
		{
			cachedStack = 4;
			return 4;
		}

		int detected = IpStackDetector.detectIpStack();
		int stack;
		if (detected == 2)
			stack = 3;
		else if (detected == 3)
			stack = 1;
		else
			stack = 4;

		cachedStack = stack;
		return stack;
	}

	public final void scheduleProbe()
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				ConfigProvider provider = netManager.client.config.settingsStore;
				// Probes only when settings are enabled and the client reports at least one failed
				// id.
				if ((provider.get()).isEnabled())
				{
					List<String> failedIds = netManager.client.getFailedIds();
					if (failedIds != null && failedIds.size() != 0)
					{
						if (retryInterval == 0)
							retryInterval = cacheStore.settings.prefs.getInt("key_i_r_f_l");

						int interval = retryInterval;
						long now = System.currentTimeMillis();
						long lastProbe = lastProbeTime;

						// Probe at most once per retry interval (seconds).
						if (lastProbe == 0 || now - lastProbe > interval * 1000)
						{
							int detected = IpStackDetector.detectIpStack();

							// Detector results 1 and 2 send nothing and leave lastProbeTime
							// unchanged, so the next call checks again.
							if (detected != 1 && detected != 2)
							{
								lastProbeTime = now;
								TextMessage detailLog = new TextMessage();
								// The message carries the mapped mode as code and the raw detector
								// result in its text; the response is ignored.
								detailLog.code = detectIpStack();
								detailLog.text = "localIPStack=" + detected;

								CursorHelper probeRequest = new CursorHelper();
								netManager.client.submitWithDefaultTimeout(993, detailLog, probeRequest, 2560, new FrameListener()
								{
									@Override
									public void onFrame(int seqNo, int cmdId, int errorCode, ProtoMessage response)
									{
									}
								});
							}
						}
					}
				}
			}
		});
	}
}

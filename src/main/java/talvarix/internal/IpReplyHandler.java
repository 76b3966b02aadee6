/*
 * Handles two pushed commands for an IpStackManager. For 10162 it stores the reply's two address
 * lists in the manager's cacheStore under a carrier-specific key with an expiry time, sends a
 * broadcast inside the app's own package, and answers with command 161 carrying the reply's
 * version. For 10171 it updates the retry interval and asks the manager to schedule a probe.
 */
package talvarix.internal;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import sdk.SdkMark;

@SdkMark(code = 58)
final class IpReplyHandler implements PushCallback
{

	final IpStackManager manager;
	final int requestCmd;

	IpReplyHandler(IpStackManager manager)
	{
		this.manager = manager;
		// Fixed to 10162, one of the two commands IpStackManager registers this handler for.
		this.requestCmd = 10162;
	}

	@Override
	public final Result2<Long, Integer, ProtoMessage> onResponse(long seqId, int reqCmd, ProtoMessage message)
	{
		// A null message gets a null result, and the cache is left untouched.
		if (message == null)
			return null;

		if (reqCmd == requestCmd)
		{
			SyncListPacket response = (SyncListPacket) message;
			IpStackManager mgr = manager;

			// An empty reply carries nothing to cache; only acknowledge it.
			if (response.version == 0 && response.sequence == 0)
			{
				ArrayList<String> keys = response.keys;
				if (keys == null || keys.size() == 0)
				{
					ArrayList<String> tags = response.tags;
					if (tags == null || tags.size() == 0)
					{
						IntMessage reply = new IntMessage();
						reply.value = response.version;
						return new Result2<>(seqId, 161, reply);
					}
				}
			}

			// The sequence counts seconds from now; for example, sequence 300 gives an expiry
			// 300000 ms after the current time.
			long expireTime = System.currentTimeMillis() + response.sequence * 1000L;
			// Keys fill the plain entry and tags fill the "_ipv6" entry; both entries share one
			// expiry time.
			List<String> addrs1 = DnsCacheEntry.filterAddresses(response.keys, false);
			List<String> addrs2 = DnsCacheEntry.filterAddresses(response.tags, false);
			DnsCacheEntry entry1 = new DnsCacheEntry(expireTime, addrs1);
			DnsCacheEntry entry2 = new DnsCacheEntry(expireTime, addrs2);
			int localCarrier = NetworkUtil.getCarrierType(mgr.context);

			String cacheKey;
			// Both branches write the same two entries. When the counts match, currentCacheKey
			// yields the same key as buildCacheKey(response.count).
			if (response.count == localCarrier)
			{
				cacheKey = mgr.currentCacheKey();
				mgr.cacheStore.put(cacheKey, entry1.expireTime, entry1.addresses);
				mgr.cacheStore.put(cacheKey + "_ipv6", entry2.expireTime, entry2.addresses);
			}
			else
			{
				cacheKey = mgr.buildCacheKey(response.count);
				mgr.cacheStore.put(cacheKey, entry1.expireTime, entry1.addresses);
				mgr.cacheStore.put(cacheKey + "_ipv6", entry2.expireTime, entry2.addresses);
			}

			Context ctx = mgr.context;
			try
			{
				// Any failure while broadcasting is swallowed so that the acknowledgement below is
				// still returned.
				Intent intent = new Intent("a.ip.l.p");
				intent.setPackage(ctx.getPackageName());
				intent.putExtra("sharkPkg", mgr.netManager.client.config.sharkPackage);
				intent.putExtra("instanceName", mgr.netManager.client.config.instanceName);
				ctx.sendBroadcast(intent, AppContextHolder2.buildPermission());
			}
			catch (Throwable t)
			{
			}
			IntMessage reply = new IntMessage();
			reply.value = response.version;
			return new Result2(seqId, 161, reply);
		}

		if (reqCmd == 10171)
		{
			MsgTextUtils notification = (MsgTextUtils) message;
			IpStackManager mgr = manager;
			int interval = notification.interval;
			// A zero or negative interval is ignored and the old value is kept. A positive one is
			// held in memory and saved under "key_i_r_f_l", where scheduleProbe reloads it once
			// the in-memory value is 0.
			if (interval > 0)
			{
				mgr.retryInterval = interval;
				mgr.cacheStore.settings.prefs.putInt("key_i_r_f_l", interval);
			}
			// A probe is scheduled on every 10171 push, whether or not the interval changed.
			mgr.scheduleProbe();
		}

		return null;
	}
}

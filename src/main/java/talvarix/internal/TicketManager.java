/*
 * Holds a session's current token and fetches new ones from the server. refreshTicket builds a
 * CacheMode request in getTicketIfNeeded, and requestToken sends it as command 5010. It goes
 * either as a packet over the session's async channel when v2 is supported, or as a frame through
 * the client. onTokenResponse decodes and stores the token, then reports through
 * ResultCallback.report, which translates the code, calls onResult and broadcasts the result
 * within the app. Server pushes 15020 and 15021 trigger forced and unforced refreshes.
 */
package talvarix.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class TicketManager {
	@SdkMark(code = 58)
	public abstract class ResultCallback {
		/**
		 * The translated code is used for both the listener and the broadcast, and the listener is
		 * called first.
		 */
		public final void report(int errorCode, String token) {
			int translatedCode = ErrorCodes.translate(errorCode);
			this.onResult(translatedCode, token);
			String tokenKey = TicketManager.this.session.client.config.processName;
			TicketManager.sendTokenBroadcast(AppContext2.appContext, tokenKey, translatedCode, token);
		}

		public abstract void onResult(int resultCode, String token);
	}

	private volatile long lastUpdateTime = 0L;
	volatile String pendingToken = "";
	public ReportDataHolder session;
	public volatile String token = "";

	static {
		SdkLoadIndicator_58.trigger();
	}

	/**
	 * The broadcast is limited to the app's own package and carries the process name, result code
	 * and token under the extras k.s.p, k.rc and k.tk. Any failure is swallowed.
	 */
	public static void sendTokenBroadcast(Context context, String tokenKey, int resultCode, String token) {
		try {
			String action = String.format("action.tk.got:%s", context.getPackageName());
			Intent tokenIntent = new Intent(action);
			tokenIntent.setPackage(context.getPackageName());
			tokenIntent.putExtra("k.s.p", tokenKey);
			tokenIntent.putExtra("k.rc", resultCode);
			tokenIntent.putExtra("k.tk", token);
			context.sendBroadcast(tokenIntent, AppContext2.buildPermission());
		} catch (Throwable e) {
		}
	}

	public TicketManager(ReportDataHolder work) {
		super();
		this.session = work;
		// The stored token is loaded before the push handlers are registered, so a push-triggered
		// refresh sees it.
		this.loadToken();
		work.config.configListener = new ConfigStore.ConfigListener() {
		};

		PushCallback callback = new PushCallback() {
			@Override
			public final Triple2<Long, Integer, ProtoMessage> onPush(long pushId, int cmd, ProtoMessage requestData) {
				// Only commands 15020 and 15021 with a body are handled. A value of 0 forces a
				// refresh, 1 refreshes only if needed, and any other value is ignored. Both
				// refreshes use flag 1, and the handler always returns null.
				if (requestData == null) {
					return null;
				}
				if ((cmd != 15020) && (cmd != 15021)) {
					return null;
				}
				int value = ((SimpleValue) requestData).value;
				if (value == 0) {
					TicketManager.this.refreshTicket(true, 1);
				} else if (value == 1) {
					TicketManager.this.refreshTicket(false, 1);
				}
				return null;
			}
		};
		work.client.reportResult(15021, new SimpleValue(), callback);
		work.client.reportResult(15020, new SimpleValue(), callback);
	}

	/**
	 * A missing payload, failed decode or empty token reports -21000700. On success, the token is
	 * set in memory and saved to the config, the request that produced it is stored encrypted, and
	 * then code 0 is reported with the token.
	 */
	static void onTokenResponse(TicketManager manager, ByteResponse response, ResultCallback callback, CacheMode cache) {
		byte[] nestedData = response.data;
		if (nestedData == null) {
			callback.report(-21000700, null);
			return;
		}
		TokenInfo info = Codec.decodeWithInit(nestedData, new TokenInfo(), false);
		if ((info == null) || TextUtils.isEmpty(info.token)) {
			callback.report(-21000700, null);
			return;
		}
		String token = info.token;
		if (!TextUtils.isEmpty(token)) {
			manager.token = token;
			LocalStore store = manager.session.config.store;
			if (cache != null) {
				byte[] cacheBytes = Codec.encode(cache);
				if (cacheBytes != null) {
					// When encoding or encryption returns null, the request is simply not stored
					// and the token is still saved.
					String encoded = store.encoder.encryptBytes(cacheBytes);
					if (encoded != null) {
						store.kv.putString("key_v_i", encoded);
					}
				}
			}
			manager.session.config.saveToken(token);
		}
		callback.report(0, token);
	}

	/**
	 * Returns null when there is no token yet or no settings can be loaded. markUpdated stamps the
	 * time even when no request follows. With force, a ticket is always built. Otherwise a
	 * differing tdid or differing settings triggers one. When no cached settings exist, a ticket
	 * is built as well.
	 */
	private CacheMode getTicketIfNeeded(boolean force, int flag) {
		if (TextUtils.isEmpty(this.token)) {
			return null;
		}

		this.markUpdated();
		ReportInfo2 settings = KeyRefresher.loadSettings(this.session.config);
		if (settings == null) {
			return null;
		}
		boolean needUpdate = true;

		if (!force) {
			CacheMode cache = this.session.config.getCacheMode();
			ReportInfo2 cachedSettings = cache != null ? cache.info : null;

			if (cachedSettings != null) {
				boolean settingsChanged = KeyRefresher.settingsDiffer(settings, cachedSettings);
				String cachedTdid = this.session.config.getCacheMode().token;
				String currentTdid = this.session.config.getTdid();
				if (Base64Util.isDifferent(cachedTdid, currentTdid)) {
					Log2.logInfo("VidManagerV2", "[shark_vid]getTicketInfoIfShouldUpdate() tdid is diff need update");
				} else {
					needUpdate = settingsChanged;
				}
				if (!needUpdate) {
					String tokenValue = this.token;
					// never taken: the first check is on a null literal
					if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(tokenValue)) {
						throw null;
					}
					needUpdate = false;
				}
			}
		}
		if (!needUpdate) {
			return null;
		}

		CacheMode ticket = this.buildTicket(settings, flag);
		return ticket;
	}

	private boolean markUpdated() {
		this.lastUpdateTime = System.currentTimeMillis();
		return true;
	}

	/**
	 * gateway carries the current token, token carries the tdid, and ipAddress is left null.
	 */
	public final CacheMode buildTicket(ReportInfo2 settings, int flag) {
		CacheMode cache = new CacheMode();
		cache.info = settings;
		cache.gateway = this.token;
		cache.ipAddress = null;
		cache.token = this.session.config.getTdid();
		cache.flag = flag;
		return cache;
	}

	/**
	 * Wraps the encoded CacheMode in a BytesData with code 1. The v2 path reports -20001500 when
	 * either encoding step returns null. It then adds a send-queue record under a fresh session id
	 * before sending, so the response handler can close that record.
	 */
	public final void requestToken(CacheMode cache, ResultCallback callback) {
		BytesData request = new BytesData();
		request.code = 1;
		request.data = Codec.encode(cache);
		if (this.supportsV2()) {
			int sessionId = GlobalHolder.getPrimary().nextId();
			if (request.data == null) {
				callback.report(-20001500, null);
				return;
			}
			byte[] encoded = Codec.encode(request);
			if (encoded == null) {
				callback.report(-20001500, null);
				return;
			}
			DataPacket packet = new DataPacket();
			packet.type = 5010;
			packet.flags = sessionId;
			packet.payload = encoded;
			ArrayList<DataPacket> list = new ArrayList<DataPacket>();
			list.add(packet);
			this.session.client.sendQueue.addRecord(packet.flags, 5010, -1L, null);
			this.session.sendAsync(list, new ReportDataHolder.SessionCallback() {
				@Override
				public final void onResponse(int errorCode, ArrayList<ListItem> items) {
					// Queue bookkeeping runs before any result check, so the record is closed on
					// every outcome.
					TicketManager.this.session.client.sendQueue.recordWithCode(5010, sessionId, errorCode);
					TicketManager.this.session.client.sendQueue.finishRecord(sessionId, true);
					if (errorCode != 0) {
						callback.report(errorCode, null);
						return;
					}
					// A null list, an empty list or a null first item all report -21002600. A
					// non-zero mode reports -21300000, a missing payload -21000005, and a failed
					// decode -21000700.
					if (items == null) {
						callback.report(-21002600, null);
						return;
					}
					if (items.size() <= 0) {
						callback.report(-21002600, null);
						return;
					}
					ListItem item = items.get(0);
					if (item == null) {
						callback.report(-21002600, null);
						return;
					}
					if (item.level != 0) {
						callback.report(errorCode, null);
						return;
					}
					if (item.mode != 0) {
						callback.report(-21300000, null);
						return;
					}
					byte[] responseData = item.payload;
					if (responseData == null) {
						callback.report(-21000005, null);
						return;
					}
					ByteResponse response = Codec.decodeWithInit(responseData, new ByteResponse(), false);
					if (response == null) {
						callback.report(-21000700, null);
						return;
					}
					TicketManager.onTokenResponse(TicketManager.this, response, callback, cache);
				}
			});
			return;
		}

		FrameListener listener = new FrameListener() {
			@Override
			public final void onFrame(int seqNo, int transport, int payload, ProtoMessage body) {
				// When transport is 0, the payload value is used as the error code, otherwise
				// transport is. For example, transport 0 with payload -3 reports -3.
				if ((transport == 0) && (payload == 0) && body != null) {
					ByteResponse response = (ByteResponse) body;
					TicketManager.onTokenResponse(TicketManager.this, response, callback, cache);
					return;
				}
				if (transport == 0) {
					callback.report(payload, null);
					return;
				}
				callback.report(transport, null);
			}
		};
		this.session.client.submitWithDefaultTimeout(5010, request, new ByteResponse(), 0, listener);
	}

	/**
	 * Uses SilentCallback, so a refresh result reaches other components only through the
	 * broadcast.
	 */
	public final void refreshTicket(final boolean force, final int flag) {
		CacheMode ticket = this.getTicketIfNeeded(force, flag);
		if (ticket == null) {
			return;
		}

		this.requestToken(ticket, new SilentCallback(this));
	}

	public final boolean supportsV2() {
		return this.session.client.config.v2Supported;
	}

	public final void loadToken() {
		this.token = this.session.config.getToken();
		this.pendingToken = null;
	}

	public final TextMessageAlt buildReportRequest() {
		TextMessageAlt request = new TextMessageAlt();
		request.code = 1;
		// pendingToken is used when non-empty. loadToken sets it to null, so after loading this
		// returns the current token.
		request.text = !TextUtils.isEmpty(this.pendingToken) ? this.pendingToken : this.token;
		return request;
	}
}

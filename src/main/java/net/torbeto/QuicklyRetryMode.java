/*
 * Drives quick reconnection to one push address: it builds a signed URL and headers for each
 * attempt, paces reconnects with a linear backoff, and hands over to an address-list state or to
 * server switching when a run gives up. setEnabled(true) starts a run. onRetryResult sorts each
 * failure and mostly either schedules another attempt through PushManager.connectAfter or sets a
 * new connect state. onResponse ends the run after a successful connect and starts pinging.
 * failedCount, firstRetryTime, lastConnectTime and is40Valid are shared by these callbacks, while
 * page and userInfo feed buildParams; onQuicklyRetryFailed can replace this mode with a
 * SwitchServerRetryMode.
 */
package net.torbeto;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.context2.AppState;
import app.account3.StringUtil;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.health.HealthStat;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.player.kugouplayer.NativeParams;
import com.zaltatro.common.push.ErrorClassifier;
import com.zaltatro.common.push.PushManager;
import com.zaltatro.common.push.protocol.ConnectedCmdParams;
import com.zaltatro.common.push.protocol.PingPongPolicy;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.ipc.iservice.netgate.AckServiceProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.zaltatro.common.push.errors.ConnectAbortException;
import com.zaltatro.common.push.errors.ConnectCancelException;
import com.zaltatro.common.push.errors.ConnectClosedException;
import com.zaltatro.common.push.errors.ListException;
import com.zaltatro.common.push.errors.ServiceException;
import com.zaltatro.common.push.errors.TypeException;
import stat.ExceptionStat;
import stat.ExceptionStatFactory;
import user.UserInfo2;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 
 * 快速重连模式
 *
 */
public class QuicklyRetryMode extends BaseRetryMode {

	/**
	 * Attempts made in the current run; reset to 0 by onResponse and setRetryState, and compared
	 * against maxFailedCount to decide when to give up.
	 */
	private int failedCount = 0;
	/**
	 * Config onlinePushConnectRetryTimes plus one, so the default of 0 allows a single attempt
	 * before handing off.
	 */
	private int maxFailedCount = 0;

	/**
	 * elapsedRealtime of the last attempt, or of the planned next one once a delayed connect is
	 * scheduled; 0 after a successful connect.
	 */
	private long lastConnectTime;

	/**
	 * While true, a run is cut off 40,000 ms after firstRetryTime and gives up with
	 * ListRetryState(1); once cleared, only the attempt count limits the run, and giving up uses
	 * ListRetryState(2).
	 */
	private boolean is40Valid = true;
	private long firstRetryTime;
	private PingPongPolicy protocol;
	/**
	 * -1 means no page; buildParams sends a page parameter only for other values.
	 */
	private int page = -1;

	public QuicklyRetryMode(String url, ConnectedCmdParams params,
			PushManager listener) {
		super(url, listener);
		maxFailedCount = ConfigManager2.getInstance().getInt(
				CommonConfigKeys.onlinePushConnectRetryTimes, 0) + 1;
		// Keeps the full URL, query included, until getUrl rebuilds it; onQuicklyRetryFailed reads
		// its host.
		this.url = url;
		page = params.page;
		// The ping policy is bound to the host of baseUrl; params must not be null, since its page
		// is read just above.
		protocol = new PingPongPolicy(params,
				NetworkUtils.getHost(baseUrl));
	}

	@Override
	public int getType() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405522223588385L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return 2;
	}

	@Override
	public int getTimeout() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405539403457573L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// 10 * 1000 = 10,000 ms.
		return 10 * 1000;
	}

	@Override
	public String getUrl() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405535108490276L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// Rebuilt on every call, so each URL gets a fresh clienttime and signature, and
		// currentUser is refreshed as a side effect.
		url = baseUrl + buildParams();
		return url;
	}

	@Override
	public Map<String, String> getHeaders() {
		String clientTimeMs = "";
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405530813522979L);
			if (result.isSupported) {
				return (Map<String, String>) result.result;
			}
		}
		String machineId = "";
		// If a NativeParams call throws, any header not read yet stays ""; the error is reported
		// and the headers are still returned.
		try {
			CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
			machineId = NativeParams.getMachineIdCode(prefs);
			clientTimeMs = NativeParams.getTimeStamp(prefs);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		Map<String, String> params = ParamGenerator.create()
				.add("KG-DEVID", machineId).add("KG-CLIENTTIMEMS", clientTimeMs)
				.toMap();
		return params;
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enabled, this, 405483568882208L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoAndFile("QuicklyRetryMode", "onWaitting connect="
					+ enabled + ", persist=" + persist);
		}
		// Acts only on enable while persist is false; a disable changes nothing here.
		if (enabled && !persist) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoAndFile("QuicklyRetryMode", "connect 3");
			}
			// First attempt of a run: stamps firstRetryTime and lastConnectTime, which the 40,000
			// ms window and the backoff in onRetryResult measure from, and counts the attempt.
			if (failedCount == 0) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoAndFile(
							"QuicklyRetryMode",
							"PING 超时"
									+ "  或者"
									+ "  40s快速重试第一次重连"
									+ "  或者 PAGE无效");
				}
				firstRetryTime = lastConnectTime = SystemClock
						.elapsedRealtime();
				listener.connectAfter(0);
				++failedCount;
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoAndFile("QuicklyRetryMode", "firstRetryTime="
							+ firstRetryTime);
				}
			} else {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoAndFile("QuicklyRetryMode", "CONNECT 超时"
							+ " 或者 PAGE无效");
				}
				// A later enable reconnects at once without counting the attempt or moving
				// lastConnectTime.
				listener.connectAfter(0);
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoAndFile("QuicklyRetryMode", "lastRetryTime="
							+ lastConnectTime);
				}
			}
		}
	}

	@Override
	public void onUserChanged(UserInfo2 userInfo) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userInfo, this, 405547993392167L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoAndFile("QuicklyRetryMode", "userid=" + userInfo.userId);
		}
		// buildParams and onResponse dereference this field, so a user must be set before the
		// first getUrl or onResponse.
		this.userInfo = userInfo;
	}

	@Override
	public void onEnabledChanged(boolean enabled) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enabled, this, 405500748751396L).isSupported) {
			return;
		}
		protocol.onScreenChanged(enabled);
	}

	@Override
	public void onResponse(ConnectedCmdParams params) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(params, this, 405487863849505L).isSupported) {
			return;
		}
		// A successful connect ends the run: counters and timestamps are cleared and the 40,000 ms
		// window is turned on again.
		failedCount = 0;
		is40Valid = true;
		lastConnectTime = 0;
		firstRetryTime = 0;
		// The server's page is sent with later URLs until onConnectChanged, setRetryState or
		// onQuicklyRetryFailed(0) clears it.
		page = params.page;

		// The policy takes the server's min, max, suggest and reset values before its interval is
		// read, so the first ping already uses them.
		protocol.onConnected(params.min, params.max, params.suggest,
				params.reset);
		listener.pingAfter(protocol.getPingIntervalMillis());

		// When the user built into the last URL differs by UserInfo2.equals from the latest
		// reported user, the PushManager is told.
		if (!userInfo.equals(currentUser)) {
			listener.notifyUserStateChanged(userInfo);
		}
	}

	@Override
	public void onRetryResult(int retryResult, String message,
			boolean connected, Exception e, long latency) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy5Arg(retryResult, message, connected, e, latency, this, 405513633653287L).isSupported) {
			return;
		}
		// Only connect state values 3 and 4 are handled; results that arrive in any other state
		// are dropped.
		int connectState = listener.getConnectStateValue();
		if (connectState != 3
				&& connectState != 4) {
			return;
		}

		// Token and service failures are not retried: the classified code goes into a RetryState
		// with flag false.
		if (retryResult == 40001
				|| e instanceof ServiceException
				|| (e instanceof IllegalArgumentException && "token error".equals(e
						.getMessage()))
				|| "token error".equals(message)) {
			int errorCode = ErrorClassifier.classifyPushError(retryResult,
					message, connected, e);
			listener.setConnectState(new RetryState(errorCode, false));
			return;
		}

		// 1000/502
		if (retryResult == 1000
				&& "502".equals(message)) {
			listener.setConnectState(new ListRetryState(1));
			return;
		}

		// The state is read again. In state 4 each failure ends here, with one new state, or with
		// none for a TypeException whose type is non-zero.
		if (4 == listener.getConnectStateValue()) {
			HealthStat.getInstance(AppState.getContext()).dropCurrent();
			final boolean isListException = e instanceof ListException;
			if (isListException) {
				List<String> pageList = ((ListException) e).getAddressList();
				// A ListException with a null or empty list falls through to the checks below, but
				// still skips protocol.onTimeout.
				if (pageList != null && pageList.size() > 0) {
					listener.setConnectState(new ListRetryState(1, pageList));
					return;
				}
			}
			if (e instanceof TypeException) {
				if (((TypeException) e).getType() == 0) {
					listener.setConnectState(new ListRetryState(0));
				}
			} else {
				// A known page and a latency within the policy's max interval plus 10,000 ms give
				// RetryAction(0, true). For example, a 240,000 ms max interval allows up to
				// 250,000 ms; anything else gives ListRetryState(0).
				if (page != -1
						&& latency <= getProtocol()
								.getMaxIntervalMillis() + 10000L) {
					listener.setConnectState(new RetryAction(0, true));
				} else {
					listener.setConnectState(new ListRetryState(0));
				}
				// Abort, cancel, close and list failures are not passed to the ping policy as
				// timeouts.
				if (!(e instanceof ConnectAbortException) && !(e instanceof ConnectCancelException)
						&& !(e instanceof ConnectClosedException) && !isListException)
					protocol.onTimeout();
			}
			return;
		}

		// No return follows, so after the report, execution goes on to connectFail and the checks
		// below, which may set another state.
		if (retryResult == 40003) {
			listener.setConnectState(new ListRetryState(1));
			ExceptionStat stat = ExceptionStatFactory
					.create(retryResult, message, e, true);
			stat.code = retryResult;
			stat.url = url;
			DebugLog.writeNetworkException("websocket_kugou : retry="+getType()+ ", detail=" + stat, e);
			listener.getPushStatistics().addStat(stat);
			listener.getPushStatistics().report();
		}

		HealthStat.getInstance(AppState.getContext()).connectFail();
		if (retryResult == 40002) {
			listener.setConnectState(new ListRetryState(1));
			return;
		}

		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoAndFile("QuicklyRetryMode", "onPerClose : code="
					+ retryResult + ", persist=" + persist
					+ ", is40Valid=" + is40Valid + ", faildCount="
					+ failedCount + ", lastConnectTime=" + lastConnectTime);
		}

		// Gives up when the 40,000 ms window since firstRetryTime has passed (only while
		// is40Valid) or the attempts are used up; the code is 1 under the window rule, otherwise
		// 2.
		if ((is40Valid && SystemClock.elapsedRealtime() - firstRetryTime > 40000)
				|| failedCount >= maxFailedCount) {
			if (is40Valid) {
				listener.setConnectState(new ListRetryState(1));
			} else {
				listener.setConnectState(new ListRetryState(2));
			}
			return;
		}

		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoAndFile("QuicklyRetryMode", "connect 1");
		}
		// Linear backoff. With failedCount 2 and a last attempt 5,000 ms ago, the delay is 20,000
		// and the interval 5,000, so the next connect comes in 15,000 ms.
		long delayTime = 10000 * failedCount;
		long interval = SystemClock.elapsedRealtime() - lastConnectTime;
		if (delayTime >= interval) {
			// Becomes the planned attempt time, now + 15,000 in the example. If firstRetryTime was
			// 30,000 ms ago, that lands 45,000 ms after it, past 40,000, so the run ends instead.
			lastConnectTime = SystemClock.elapsedRealtime() + delayTime
					- interval;
			if ((is40Valid && lastConnectTime - firstRetryTime > 40000)
					|| failedCount >= maxFailedCount) {
				if (is40Valid) {
					listener.setConnectState(new ListRetryState(1));
				} else {
					listener.setConnectState(new ListRetryState(2));
				}
				return;
			}
			listener.connectAfter(delayTime - interval);
			++failedCount;
		} else {
			if (failedCount >= maxFailedCount) {
				if (is40Valid) {
					listener.setConnectState(new ListRetryState(1));
				} else {
					listener.setConnectState(new ListRetryState(2));
				}
				return;
			}
			// The wait has already passed, so connect immediately and restamp the attempt time.
			listener.connectAfter(0);
			++failedCount;
			lastConnectTime = SystemClock.elapsedRealtime();
		}
	}

	@Override
	public void onRetryFailed(int retryResult, String message, Exception e,
			long latency) {
		// Only the hook receives this call; its result is ignored and the method does nothing
		// else.
		if (SwordSwitches.switches4 != null) {
			SwordProxy.proxy4Arg(retryResult, message, e, latency, this, 405526518555682L);
		}
	}

	@Override
	public void onConnectChanged(int retryResult, String message, boolean connected) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy3Arg(retryResult, message, connected, this, 405479273914407L).isSupported) {
			return;
		}
		// Any connect change drops the page, so the next URL is built without one.
		page = -1;
	}

	public int getPage() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405496453784099L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return page;
	}

	public PingPongPolicy getProtocol() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405517928621088L);
			if (result.isSupported) {
				return (PingPongPolicy) result.result;
			}
		}
		return protocol;
	}

	public String buildParams() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405543698424870L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// Hashtable rejects null values, so any getter below that returns null throws
		// NullPointerException.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("chl", SystemUtils.getChannel(AppState.getContext()));
		params.put("machine", SystemUtils.getMachine());
		// The token is read fresh on every build, and currentUser is rebuilt from it with
		// userInfo's id and type.
		String token = CommonEnvManager.getUnicomAccountTokenOrName();
		currentUser = new UserInfo2(userInfo.userId, token, userInfo.userType);
		params.put("uid", currentUser.userId);
		// utype and token are sent only for a non-zero user id with a non-empty token; uid is
		// always sent.
		if (currentUser.userId != 0 && !TextUtils.isEmpty(token)) {
			params.put("utype", currentUser.userType);
			params.put("token", token);
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoAndFile("QuicklyRetryMode", "user token is set");
			}
		}
		if (page != -1) {
			params.put("page", page);
		}
		params.put("syt", CommonSettingPrefs.getInstance().getSyt());
		params.put("sv", 1);
		Context mContext = AppState.getContext();
		params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
		params.put("appid", Long.toString(SystemUtils.getAppId()));
		params.put("mid", SystemUtils.getMid(mContext));
		params.put("uuid", CommonSettingPrefs.getInstance().getUuid(63));
		params.put("clientver", String.valueOf(StringUtil.getVersionCode(mContext)));
		// Whole seconds, e.g. 12,345,678 ms becomes "12345".
		params.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000));
		// The signature is computed over every parameter put so far and added last; a parameter
		// put after this line would not be covered by it.
		params.put("signature",
				ParamGenerator.sign(""
						+ ParamGenerator.joinParams(params)));
		return buildQuery(params);
	}

	public void resetConnection() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 405492158816802L).isSupported) {
			return;
		}
		// Passes a pong on to the ping policy; no retry counters change.
		protocol.onPong();
	}

	@Override
	public void setRetryState(int retryResult, boolean tempAddressEnabled) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy2Arg(retryResult, tempAddressEnabled, this, 405509338685990L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoAndFile("QuicklyRetryMode",
					"onFailed : enableRetry=" + tempAddressEnabled);
		}
		// Clearing page and failedCount means the next run starts from its first attempt, without
		// a page.
		page = -1;
		failedCount = 0;
		if (tempAddressEnabled) {
			listener.setConnectState(new RetryAction(0, true));
		} else {
			int value = 1;
			// Maps result 4 to 3, 2 to 2 and 1 to 1; any other value keeps the default 1, e.g. 3
			// gives RetryAction(1, false).
			switch (retryResult) {
			case 4:
				value = 3;
				break;
			case 2:
				value = 2;
				break;
			case 1:
				value = 1;
				break;
			}
			listener.setConnectState(new RetryAction(value, false));
		}
	}

	/**
	 * 设置重试的page
	 * 
	 * @param page
	 */
	public void setPage(int page) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(page, this, 405474978947110L).isSupported) {
			return;
		}
		this.page = page;
	}

	public void onQuicklyRetryFailed(int retryResult, List<String> pageList) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy2Arg(retryResult, pageList, this, 405505043718693L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoAndFile("QuicklyRetryMode",
					"onQuicklyRetryFailed : code=" + retryResult + ", faildCount=" + failedCount
							+ ", is40Valid=" + is40Valid);
		}
		// Cleared for every result, so later give-ups ignore the 40,000 ms window and use
		// ListRetryState(2) until onResponse sets it again.
		is40Valid = false;
		// Result 0 stays in this mode without a page, and results 1 and 2 switch to server
		// switching; other values change nothing else.
		if (retryResult == 0) {
			page = -1;
			listener.setConnectState(new RetryAction(0, true));
		} else if (retryResult == 1
				|| retryResult == 2) {
			boolean hasTemp = false;
			if (pageList != null && pageList.size() > 0) {
				hasTemp = true;
			}

			// Without temporary addresses, the host of url is marked unavailable in both
			// AckServiceProxy host states; the results are only logged.
			if (!hasTemp && !TextUtils.isEmpty(url)) {
				boolean result = AckServiceProxy.updateRetryHostState(NetworkUtils.getHost(url), false);
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoAndFile("QuicklyRetryMode",
							"setWSAddressAvailable result=" + result);
				}
				result = AckServiceProxy.updateHostState(NetworkUtils.getHost(url), false);
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoAndFile("QuicklyRetryMode",
							"setWSAddressAvailable result=" + result);
				}
			}
			// The replacement mode gets the backup and full host lists and is seeded with any
			// temporary addresses; it is installed before the retry state is set.
			SwitchServerRetryMode retryMode = new SwitchServerRetryMode(
					AckServiceProxy.getBackupHosts(),
							AckServiceProxy.getAllHosts(), listener);
			if (hasTemp) {
				retryMode.preRetryTempAddress(pageList);
			}
			listener.setRetryMode(retryMode);
			listener.setConnectState(new RetryAction(0, true));
		}
	}
}

/*
 * Reports one P2P connection attempt (NAT type, peer id, action, outcome, duration, error and two
 * IP strings) as a type 54 POST to statsTUrl. The constructor replaces null strings with "", so
 * onPrepare writes no nulls. checkSendable either honours markForceSend or applies a per-device
 * sample decision that is computed once and cached statically for all instances. onException turns
 * an exception into a function-trace report, limited by a class-wide throttle.
 */
package app.stats.login;

import android.content.Context;
import android.os.SystemClock;

import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.filemanager.CallbackErrorReporter;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import device.info.DeviceInfo2;

import java.math.BigInteger;

public class P2PQualityStatTask extends AbstractStatisticsTask implements AbstractStatisticsTask.IExceptionDetail {
	private int natType;
	private long peerId;
	private String act;
	private int succ;
	private String result;
	private int duration;
	private String errCode;
	private String sip;
	private String cip;

	/**
	 * Elapsed-realtime instant until which further exception traces are suppressed; it is shared
	 * by all instances and updated under the class lock.
	 */
	private static volatile long lastSentTime = 0;
	/**
	 * null means not yet computed; after the first checkSendable call the value stays fixed for
	 * the life of the process.
	 */
	private static Boolean sampleAllowed = null;

	private boolean forceSend = false;

	private boolean networkError = false;

	public P2PQualityStatTask(Context context, int nat, long peerId, String act, int succ, String result, int duration,
			String errCode, String sip, String cip) {
		super(context);
		natType = nat;
		this.peerId = peerId;
		this.act = act;
		this.succ = succ;
		this.result = result != null ? result : "";
		this.duration = duration;
		this.errCode = errCode != null ? errCode : "";
		this.sip = sip != null ? sip : "";
		this.cip = cip != null ? cip : "";

		if (DebugLog.debugEnabled) {
			DebugLog.logDebugPair("p2p", "P2P quality stat: peerID: " + peerId + "  act: " + act + "  nat: " + nat
					+ "  succ: " + succ + "  result: " + result + "  duration: " + duration + "  err: " + errCode
					+ "  sip: " + sip + "  cip: " + cip);
		}
	}

	private static boolean tryAcquireThrottle() {
		synchronized (P2PQualityStatTask.class) {
			long currentTime = SystemClock.elapsedRealtime();
			// Example: a first call at elapsed 1,000 ms finds 0, stores 301,000 and returns true;
			// a call at 200,000 ms returns false, and one at 301,001 ms succeeds again.
			if (lastSentTime >= currentTime)
				return false;
			lastSentTime = currentTime + 5 * 60L * 1000L;
		}
		return true;
	}

	public void markForceSend() {
		forceSend = true;
	}

	/** The failure was the network's (main error code 6): the stat says so. */
	public void markNetworkError() {
		networkError = true;
	}

	@Override
	public String getRequestType() {
		return "POST";
	}

	@Override
	public String getUrl() {
		return ConfigManager2.getInstance().getString(getConfigKey());
	}

	@Override
	public boolean checkSendable() {
		if (forceSend)
			return true;

		if (sampleAllowed == null) {
			// The rate is compared against remainders 0 to 9999: the default 10 admits remainders
			// 0 through 10, and gray-channel builds multiply it by 10.
			int sampleRateX100 = ConfigManager2.getInstance().getInt(CommonConfigKeys.P2P_QUALITY_SAMPLE_RATE, 10);
			if (SystemUtils.isGrayChannel())
				sampleRateX100 *= 10;
			String deviceId = CommonSettingPrefs.getInstance().getDeviceId();
			try {
				// The device id is parsed as hexadecimal; a null or non-hex id throws and is
				// caught below, which leaves the device unsampled. Example: an id whose value mod
				// 10000 is 57 passes with a limit of 100 but not with 10.
				BigInteger id = new BigInteger(deviceId, 16);
				boolean grayIdAllowed = id.mod(BigInteger.valueOf(10000L)).intValue() <= sampleRateX100;
				sampleAllowed = grayIdAllowed;
			} catch (Exception e) {
				sampleAllowed = Boolean.FALSE;
			}
		}
		return sampleAllowed;
	}

	@Override
	public void handleResponse(byte[] data) {
	}

	@Override
	public void onException(Exception e) {
		// At most one exception trace per five minutes is sent across all instances; any others in
		// that window are dropped.
		if (!tryAcquireThrottle())
			return;

		String exdesc = CallbackErrorReporter.buildErrorMessage(e.getMessage(), e);
		Throwable cause = e.getCause();
		String causedesc = "";
		if (cause != null) {
			causedesc = CallbackErrorReporter.buildErrorMessage(cause.getMessage(), cause);
		}
		if (exdesc != null) {
			// Pipe characters in both descriptions become commas before they go into the trace
			// task.
			exdesc = exdesc.replace('|', ',');
		}
		if (causedesc != null) {
			causedesc = causedesc.replace('|', ',');
		}

		FunctionTraceTask task = new FunctionTraceTask(context, EasyTraceKeys2.DOWNLOAD_FAIL_SEND_EXCEPTION).setSvar1("downFailSendExcept")
				.setIvar1(exdesc).setIvar2(causedesc).setSvar2(errCode);

		EasyTraceReporter.reportDefault(task);
	}

	@Override
	public ConfigKey getConfigKey() {
		return CommonConfigKeys.statsTUrl;
	}

	@Override
	public void onPrepare() {
		SongInfo2 commonParams = SystemUtils.getCommonEntity(context);
		String ver = commonParams.getHashValue();
		String platid = commonParams.getChannelId();
		String nettype = SystemUtils.getNetworkType(context);

		params.put("type", String.valueOf(54));
		params.put("platid", platid);
		params.put("ver", ver);
		params.put("nettype", getNetworkTypeCode(nettype));
		params.put("nat", String.valueOf(natType));
		params.put("peerid", String.valueOf(peerId));
		params.put("act", act);
		params.put("succ", String.valueOf(succ));
		params.put("result", result);
		params.put("d", String.valueOf(duration));
		params.put("err", errCode);
		params.put("sip", sip);
		params.put("cip", cip);
		// "neterr" is present only after markNetworkError; otherwise it is omitted rather than
		// sent as 0.
		if (networkError)
			params.put("neterr", "1");
		if (SystemUtils.isGrayChannel())
			params.put("gitversion", DeviceInfo2.getLocalIdHex());
	}

	@Override
	public void onFailure(String err) {
	}

}

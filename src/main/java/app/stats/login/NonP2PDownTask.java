/*
 * Builds a POST statistics record for a download that did not use P2P, carrying speed, file
 * details and per-source byte totals. The constructor copies the values and, when an
 * HTTPStatistics is given, its CDN and PCDN byte counts; otherwise those stay 0. checkSendable
 * admits the record only when the CommonEnvManager login check passes and speed is positive.
 * hugeFile steers both the endpoint and the parameter set: huge files use statsTUrl with a "type"
 * key and the advanced and codec fields, while other files use statsTnoUrl with a "ttype" key and
 * the superDown value.
 */
package app.stats.login;

import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.filemanager.downloadengine.entity.HTTPStatistics;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import device.info.DeviceInfo2;

public class NonP2PDownTask extends AbstractStatisticsTask {

	private int speed;
	private int quality;
	private long fileSize;
	private String extName;
	private int superDown;
	private boolean hugeFile;
	private boolean advancedFlag;
	private boolean advancedStrongFlag;
	private boolean isH265;
	private String hugeHash;
	private String hash;
	private String snetType;
	/**
	 * These four fields hold byte totals; toBlockCount turns them into KiB counts only when
	 * onPrepare writes them.
	 */
	private long cdnBlocks;
	private long cdn6bBlocks;
	private long pcdnBlocks;
	private long pcdn6bBlocks;

	public NonP2PDownTask(Context context, int speed, int quality, long fileSize, String extName, boolean hugeFile,
			boolean advancedFlag, boolean isH265, boolean advancedStrongFlag, int superDown, String hash,
			String hugeHash, String snetType, HTTPStatistics httpStatistics) {
		super(context);
		this.speed = speed;
		this.quality = quality;
		this.fileSize = fileSize;
		this.extName = extName;
		this.hugeFile = hugeFile;
		this.advancedFlag = advancedFlag;
		this.isH265 = isH265;
		this.advancedStrongFlag = advancedStrongFlag;
		this.superDown = superDown;
		this.hash = hash;
		this.hugeHash = hugeHash;
		this.snetType = snetType;
		if (httpStatistics != null) {
			this.cdnBlocks = httpStatistics.getCdnBytes();
			this.cdn6bBlocks = httpStatistics.getCdn6Bytes();
			this.pcdnBlocks = httpStatistics.getPcdnBytes();
			this.pcdn6bBlocks = httpStatistics.getPcdn6Bytes();
		}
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
		// A zero or negative speed never reports, whatever the login check returns.
		if (CommonEnvManager.isUnicomLoginEnabled() && speed > 0) {
			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair("StatisticsNew", "-->add NonP2PDownSpeedTask record " + "ttype=122 mSpeed=" + speed);
			}
			return true;
		}
		return false;
	}

	@Override
	public void handleResponse(byte[] data) {
	}

	@Override
	public ConfigKey getConfigKey() {
		// This matches onPrepare, where huge files write the "type" key and all others write
		// "ttype".
		if (hugeFile) {
			return CommonConfigKeys.statsTUrl;
		} else {
			return CommonConfigKeys.statsTnoUrl;
		}
	}

	@Override
	public void onPrepare() {
		SongInfo2 commonParams = SystemUtils.getCommonEntity(context);
		String ver = commonParams.getHashValue();
		String platid = commonParams.getChannelId();
		String nettype = commonParams.getFileName();
	
		if (hugeFile) {
			params.put("type", String.valueOf(37));
		} else {
			params.put("ttype", String.valueOf(122));
		}
		params.put("v", String.valueOf(speed));
		params.put("platid", platid);
		params.put("nettype", getNetworkTypeCode(nettype));
		params.put("ver", ver);

		// On Wi-Fi only "ntype" is set; otherwise the network type name and the network name from
		// NetworkUtils are added, with a null or empty name sent as "".
		if (NetworkUtils.isWifi(context)) {
			params.put("ntype", "wifi");
		} else {
			params.put("ntype", NetworkUtils.getNetworkTypeName(context));
			String name = NetworkUtils.getNetworkName(context);
			params.put("name", TextUtils.isEmpty(name) ? "" : name);
		}

		String proxyHost = Proxy.getDefaultHost();
		int proxyPort = Proxy.getDefaultPort();
		// Proxy.getDefaultPort returns -1 when no proxy is configured, so "agent" is added only
		// when both host and port are known.
		if (proxyHost != null && proxyPort != -1) {
			String proxy = proxyHost + ":" + proxyPort;
			params.put("agent", proxy);
		}

		params.put("quality", String.valueOf(quality));
		params.put("filesize", String.valueOf(fileSize));
		params.put("extname", extName);
		params.put("snet", snetType);
		params.put("hash", hash);

		params.put("cdnblocks", String.valueOf(toBlockCount(cdnBlocks)));
		params.put("cdn6b", String.valueOf(toBlockCount(cdn6bBlocks)));
		params.put("pcdnblocks", String.valueOf(toBlockCount(pcdnBlocks)));
		params.put("pcdn6b", String.valueOf(toBlockCount(pcdn6bBlocks)));

		if (hugeFile) {
			// Example: advancedStrongFlag true gives 2 even when advancedFlag is false;
			// advancedFlag alone gives 1; neither gives 0.
			int advanced = 0;
			if (advancedStrongFlag) {
				advanced = 2;
			} else if (advancedFlag) {
				advanced = 1;
			}
			params.put("isadv", String.valueOf(advanced));
			params.put("hash", hash);
			params.put("hugehash", hugeHash);
			params.put("codec", isH265 ? "H.265" : "H.264");
		} else {
			params.put("sdown", String.valueOf(superDown));
		}

		// Gray-channel builds also send the hex local id from DeviceInfo2 under "gitversion".
		if (SystemUtils.isGrayChannel()) {
			params.put("gitversion", DeviceInfo2.getLocalIdHex());
		}

		DebugLog.logDebugPair("NonP2PDownTask", "ntype:" + (String) params.get("ntype") + ",name:"
				+ (String) params.get("name") + ",agent:" + (String) params.get("agent") + ", type:"
				+ (String) params.get("type") + ", ttype:" + (String) params.get("ttype"));

		if (DebugLog.debugEnabled) {
			DebugLog.logDebugPair("NonP2PDownTask", "initParams mParams: " + params.toString());
		}

	}

	@Override
	public void onFailure(String err) {
	}

	/**
	 * Divides by 1024 and rounds up: 0 bytes gives 0, 1 or 1024 bytes give 1, and 1025 gives 2.
	 * Inputs must be non-negative, as the annotation states, and a value within 1023 of
	 * Long.MAX_VALUE would overflow the addition.
	 */
	private static long toBlockCount(@IntRange(from = 0L) long bytes) {
		return (bytes + 1023) / 1024;
	}

}

/*
 * Builds a POST statistics record for a P2P-capable download: average rates, source counts, block
 * counts split by peer type and IPv6, and the outcome. The constructor copies every counter from a
 * P2PStatistics object into primitive fields, so later changes to that object do not reach the
 * record. Callers may chain setMaterialFlag and setExtraFlag after construction, before the task
 * is sent. checkSendable gates on the CommonEnvManager login check, on a positive P2SP average or
 * a failure, and on a sampling rate; onPrepare then picks one of four report shapes and writes the
 * values into the inherited params map.
 */
package app.stats.login;

import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.filemanager.downloadengine.entity.P2PStatistics;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import device.info.DeviceInfo2;

public class P2PDownTask extends AbstractStatisticsTask {
	private int downType;
	private int p2pSource;
	private int hashType;
	private int avgP2P;
	private int avgP2S;
	private int avgP2SP;
	private int avgSrc;
	private int perValidSrc;
	private int perP2PDown;
	private int perDuplicate;
	private int seaFileCount;
	private int seaFileTimeoutCount;
	private long fileSize;
	/**
	 * Set to 2 in the constructor and sent as "ntype" only in the material and "ttype" branches of
	 * onPrepare.
	 */
	private int ntypeCode;
	private int quality;
	private String snet;
	private int sdownNum;
	private String sdownText;
	private int snum;
	private int stime;
	private int cnum;
	private int ctime;
	private int p2p;
	private String hugeHash = "";
	private boolean materialFlag = false;
	private boolean extraFlag = false;
	/**
	 * Percentage of records that pass passSampling; the default 100 lets every record through
	 * unless setSampleRateByMaterial lowers it.
	 */
	private int sampleRate = 100;

	private String hash;
	private String fileName;
	private String extName;
	private boolean isP2P;
	private boolean advancedFlag1;
	private boolean isH265;
	/**
	 * When true this forces "isadv" to 2, whatever advancedFlag1 holds.
	 */
	private final boolean advancedFlagFinal;
	private int insrcnum;
	private int exsrcnum;
	private int pervalidinsrc;
	private int callmetime;
	private int callmenum;
	private int errno;
	private boolean success;
	// 概要统计
	private int pcconnsrc;
	private int pcvalidsrc;
	private int mbconnsrc;
	private int mbvalidsrc;
	// block下载统计
	private int pcblocks;
	private int mbblocks;
	private int cdnblocks;
	private int pcdnblocks;
	private int allblocks;
	private int pc6b;
	private int mb6b;
	private int cdn6b;
	private int pcdn6b;
	private int all6b;

	public P2PDownTask(Context context, P2PStatistics p2pStats, int hashType, long fileSize, int quality, String snet,
			int sdownNum, boolean isP2P, boolean advancedFlag, boolean isH265, boolean advancedFlagFinal, boolean isSuc,
			String hash, String fileName, String extName, String hugeHash, int errno, String sdownText) {
		super(context);
		// p2pStats is dereferenced straight away, so a null argument throws NullPointerException
		// here.
		this.downType = p2pStats.getDownType();
		this.p2pSource = p2pStats.getP2pSource();
		this.hashType = hashType;
		this.avgP2P = p2pStats.getAvgP2P();
		this.avgP2S = p2pStats.getAvgP2S();
		this.avgP2SP = p2pStats.getAvgP2SP();
		this.avgSrc = p2pStats.getAvgSrc();
		this.perValidSrc = p2pStats.getPerValidSrc();
		this.perP2PDown = p2pStats.getPerP2PDown();
		this.perDuplicate = p2pStats.getPerDuplicate();
		this.seaFileCount = p2pStats.getSeaFileCount();
		this.seaFileTimeoutCount = p2pStats.getSeaFileTimeoutCount();
		this.fileSize = fileSize;
		this.ntypeCode = 2;
		this.quality = quality;
		this.snet = snet;
		this.sdownNum = sdownNum;
		this.snum = p2pStats.getSnum();
		this.stime = p2pStats.getStime();
		this.cnum = p2pStats.getCnum();
		this.ctime = p2pStats.getCtime();
		this.p2p = p2pStats.getP2p();
		this.isP2P = isP2P;
		this.advancedFlag1 = advancedFlag;
		this.isH265 = isH265;
		this.advancedFlagFinal = advancedFlagFinal;
		this.insrcnum = p2pStats.getInSrcNum();
		this.exsrcnum = p2pStats.getExSrcNum();
		this.pervalidinsrc = p2pStats.getPerValidInSrc();
		this.callmetime = p2pStats.getCallMeTime();
		this.callmenum = p2pStats.getCallMeNum();
		this.success = isSuc;
		this.hash = hash;
		this.fileName = fileName;
		this.extName = extName;
		this.hugeHash = hugeHash;
		this.errno = errno;
		this.sdownText = sdownText;

		this.pcblocks = p2pStats.getPcBlocks();
		this.mbblocks = p2pStats.getMbBlocks();
		this.cdnblocks = p2pStats.getCdnBlocks();
		this.pcdnblocks = p2pStats.getPcdnBlocks();
		this.allblocks = p2pStats.getAllBlocks();
		this.pc6b = p2pStats.getPc6b();
		this.mb6b = p2pStats.getMb6b();
		this.cdn6b = p2pStats.getCdn6b();
		this.pcdn6b = p2pStats.getPcdn6b();
		this.all6b = p2pStats.getAll6b();

		this.pcconnsrc = p2pStats.getPcConnSrc();
		this.pcvalidsrc = p2pStats.getPcValidSrc();
		this.mbconnsrc = p2pStats.getMbConnSrc();
		this.mbvalidsrc = p2pStats.getMbValidSrc();

		boolean isMaterialSdownTask = materialFlag && TextUtils.isEmpty(sdownText);
		// Only downType 2 reaches setSampleRateByMaterial; other down types keep the rate at 100
		// and always pass sampling.
		if (this.downType == 2 && !isMaterialSdownTask) {
			// sampling rate depends on the material kind given as sdown
			setSampleRateByMaterial(sdownText);
		}
		if (DebugLog.debugEnabled) {
			DebugLog.logDebugPair("P2PDownTask", "P2P stat: avgP2P: " + avgP2P + "  avgP2S: " + avgP2S + "  avgP2SP: " + avgP2SP
					+ "  avgSrc: " + avgSrc + "  perValidSrc: " + perValidSrc + "  perP2PDown: " + perP2PDown
					+ "  perDuplicate: " + perDuplicate + "  fileHash: " + hash + "  fileSize: " + fileSize
					+ "  seaFileCount: " + seaFileCount + "  seaFileTimeoutCount: " + seaFileTimeoutCount + "  quality:"
					+ quality + " ext:" + this.extName + "  exSource:" + this.exsrcnum + "/" + this.cnum + "/t"
					+ this.ctime + "  inSource:" + this.insrcnum + "/" + this.callmenum + "/t" + this.callmetime
					+ "  blocks:" + this.pcblocks + "/" + this.mbblocks + "/" + this.cdnblocks + "/" + this.pcdnblocks
					+ "/" + this.allblocks + "  ipv6:" + this.pc6b + "/" + this.mb6b + "/" + this.cdn6b + "/"
					+ this.pcdn6b + "/" + this.all6b + "  pcsrc:" + this.pcconnsrc + "/" + this.pcvalidsrc
					+ "  mobilesrc:" + this.mbconnsrc + "/" + this.mbvalidsrc);
		}
		if (DebugLog.debugEnabled) {
			DebugLog.logDebugPair("P2PDownTask",
					"proxy:" + Proxy.getDefaultHost() + ":" + Proxy.getDefaultPort());
		}
	}

	private boolean passSampling() {
		// At 100 or above no random draw is made and the record always passes; below that,
		// SystemUtils.isPickedByPercent decides with the given percentage.
		if (sampleRate >= 100) {
			return true;
		}
		return SystemUtils.isPickedByPercent(sampleRate);
	}

	private void setSampleRateByMaterial(String sdownString) {
		if (TextUtils.isEmpty(sdownString)) {
			return;
		}
		// The splash prefix is tested before the avatar and short-video cases, so
		// "material:splash:image" gets 10 and any other splash string gets 50. Strings that match
		// no case leave the rate unchanged.
		if (sdownString.startsWith("material:splash:")) {
			if (sdownString.equals("material:splash:image")) {
				sampleRate = 10; // 闪屏图10%
			} else {
				sampleRate = 50; // 闪屏视频50%
			}
		} else if (sdownString.startsWith("material:720avatar")) {
			sampleRate = 25; // 待机界面视频
		} else if (sdownString.equals("material:ShortVideo")) {
			sampleRate = 50; // 短视频
		}
	}

	/**
	 * Returns this so it can be chained onto the constructor; it must run before sending, because
	 * getConfigKey and onPrepare read materialFlag.
	 */
	public P2PDownTask setMaterialFlag(boolean materialFlag) {
		this.materialFlag = materialFlag;
		return this;
	}

	public P2PDownTask setExtraFlag(boolean extraFlag) {
		this.extraFlag = extraFlag;
		return this;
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
		if (DebugLog.debugEnabled) {
			DebugLog.logDebugPair("P2PDownTask", "P2PDownTask isSuc: " + success);
		}

		// Example: a successful download with avgP2SP 0 is dropped, while a failed download is
		// considered even with no P2P rate; both still need the login check and then pass through
		// sampling.
		if (CommonEnvManager.isUnicomLoginEnabled() && (avgP2SP > 0 || !success)) {
			return passSampling();
		}
		return false;
	}

	@Override
	public void handleResponse(byte[] data) {
	}

	@Override
	public ConfigKey getConfigKey() {
		// The three cases that write a "type" key in onPrepare (40, 55 and 52) go to statsTUrl;
		// only the "ttype" 121 case goes to statsTnoUrl.
		if (isP2P || downType == 2 || materialFlag) {
			return CommonConfigKeys.statsTUrl;
		}
		return CommonConfigKeys.statsTnoUrl;
	}

	@Override
	public void onPrepare() {
		SongInfo2 commonParams = SystemUtils.getCommonEntity(context);
		String ver = commonParams.getHashValue();
		String platid = commonParams.getChannelId();
		String nettype = SystemUtils.getNetworkType(context);
		long peerID = CommonSettingPrefs.getInstance().getPeerId();
		// These two flags decide which block and source fields are written near the end; only the
		// downType 2 branch changes them.
		boolean sendAllBlocks = false;
		boolean sendP2pSource = true;

		// materialFlag takes precedence over both isP2P and downType, and the downType 2 branch is
		// reached only for downloads that are neither P2P nor material.
		if (isP2P && !materialFlag) {
			params.put("type", String.valueOf(40));
		} else if (materialFlag) {
			params.put("type", String.valueOf(55));
			params.put("ntype", String.valueOf(ntypeCode));
		} else if (this.downType == 2) {
			params.put("type", String.valueOf(52));
			sendAllBlocks = true;
			sendP2pSource = false;
		} else {
			params.put("ttype", String.valueOf(121));
			params.put("ntype", String.valueOf(ntypeCode));
		}
		params.put("platid", platid);
		if (sendP2pSource) {
			params.put("p2psource", String.valueOf(this.p2pSource));
		}
		params.put("ver", ver);
		params.put("nettype", getNetworkTypeCode(nettype));

		params.put("avgp2p", String.valueOf(avgP2P));
		params.put("avgp2s", String.valueOf(avgP2S));
		params.put("avgp2sp", String.valueOf(avgP2SP));
		params.put("avgsrc", String.valueOf(avgSrc));
		params.put("pervalidsrc", String.valueOf(perValidSrc));
		params.put("perp2pdown", String.valueOf(perP2PDown));
		params.put("perduplicate", String.valueOf(perDuplicate));
		params.put("seafile", String.valueOf(seaFileCount));
		params.put("seafiletimeout", String.valueOf(seaFileTimeoutCount));
		params.put("filesize", String.valueOf(fileSize));
		params.put("quality", String.valueOf(quality));
		params.put("snet", snet);
		// Example: downType 2 with materialFlag true and an empty sdownText sends sdownNum; with
		// materialFlag false, the text is sent as it is, even when empty.
		boolean isMaterialSdownTask = materialFlag && TextUtils.isEmpty(sdownText);
		// type 2 downloads report the sdown text instead of the number
		if (this.downType == 2 && !isMaterialSdownTask) {
			params.put("sdown", this.sdownText);
		} else {
			params.put("sdown", String.valueOf(sdownNum));
		}
		params.put("stime", String.valueOf(stime));
		params.put("snum", String.valueOf(snum));
		params.put("ctime", String.valueOf(ctime));
		params.put("cnum", String.valueOf(cnum));
		params.put("p2p", String.valueOf(p2p));
		params.put("hashtype", String.valueOf(this.hashType));
		params.put("hash", this.hash);
		params.put("filename", this.fileName);
		params.put("extname", this.extName);
		params.put("errno", String.valueOf(this.errno));

		// Only P2P records carry isadv, hugehash and codec.
		if (isP2P) {
			int advanced = 0;
			// advancedFlagFinal true gives 2; otherwise advancedFlag1 gives 1 or 0.
			if (!advancedFlagFinal) {
				advanced = advancedFlag1 ? 1 : 0;
			} else {
				advanced = 2;
			}
			params.put("isadv", String.valueOf(advanced));
			params.put("hugehash", this.hugeHash);
			params.put("codec", this.isH265 ? "H.265" : "H.264");
		}

		params.put("insrcnum", String.valueOf(this.insrcnum));
		params.put("exsrcnum", String.valueOf(this.exsrcnum));
		params.put("pervalidinsrc", String.valueOf(this.pervalidinsrc));
		params.put("callmetime", String.valueOf(this.callmetime));
		params.put("callmenum", String.valueOf(this.callmenum));
		params.put("success", this.success ? "1" : "0");

		// The per-peer-type block, IPv6 and source fields are skipped only in the downType 2
		// branch.
		if (sendP2pSource) {
			params.put("pcblocks", String.valueOf(this.pcblocks));
			params.put("mbblocks", String.valueOf(this.mbblocks));
			params.put("cdnblocks", String.valueOf(this.cdnblocks));
			params.put("pcdnblocks", String.valueOf(this.pcdnblocks));

			params.put("pc6b", String.valueOf(this.pc6b));
			params.put("mb6b", String.valueOf(this.mb6b));
			params.put("cdn6b", String.valueOf(this.cdn6b));
			params.put("pcdn6b", String.valueOf(this.pcdn6b));

			params.put("pcconnsrc", String.valueOf(this.pcconnsrc));
			params.put("pcvalidsrc", String.valueOf(this.pcvalidsrc));
			params.put("mbconnsrc", String.valueOf(this.mbconnsrc));
			params.put("mbvalidsrc", String.valueOf(this.mbvalidsrc));
		}
		// sendAllBlocks is true exactly when sendP2pSource is false, so every branch writes
		// allblocks and all6b.
		if (sendP2pSource || sendAllBlocks) {
			params.put("allblocks", String.valueOf(this.allblocks));
			params.put("all6b", String.valueOf(this.all6b));
		}
		// Zero or negative peer ids from CommonSettingPrefs are sent as 0; for example, -1 becomes
		// "0".
		peerID = peerID > 0 ? peerID : 0;
		params.put("peerid", String.valueOf(peerID));
		if (SystemUtils.isGrayChannel())
			params.put("gitversion", DeviceInfo2.getLocalIdHex());

		if (DebugLog.debugEnabled) {
			DebugLog.logDebugPair("P2PDownTask", "ntype:" + (String) params.get("ntype") + ",name:"
					+ (String) params.get("name") + ",agent:" + (String) params.get("agent") + ", type:"
					+ (String) params.get("type") + ", ttype:" + (String) params.get("ttype"));

			DebugLog.logDebugPair("P2PDownTask", "initParams mParams: " + params.toString());
		}

		// The params map already holds the string values, so zeroing these fields leaves the
		// pending report unchanged. A second onPrepare call on the same task would send zeros for
		// them.
		this.avgP2P = 0;
		this.avgP2S = 0;
		this.avgP2SP = 0;
		this.avgSrc = 0;
		this.perValidSrc = 0;
		this.perP2PDown = 0;
		this.perDuplicate = 0;
		this.seaFileCount = 0;
		this.seaFileTimeoutCount = 0;
		this.fileSize = 0;
		this.ntypeCode = 0;
		this.quality = 0;
	}

	@Override
	public void onFailure(String err) {
		if (DebugLog.debugEnabled) {
			DebugLog.logDebugPair("P2PDownTask", "P2P onFail: " + err);
		}
	}

}

/*
 * Exposes fee data for a KGTalleRel entry and merges fee results back into it. The entry is in one
 * of two modes: in music mode values come from and go to data.getMusic(), otherwise the hash,
 * album id and fee updates use data.getKgFile(). Most fee getters answer only when the song source
 * passes isNormalFeeCode and the entry is in music mode, and otherwise return null or 0.
 * copyFeeFrom is the write path, and copyFrom calls it with no callback. The noTransParam flag,
 * set through setNoTransParam, decides whether the entry's own transfer parameters are fed into
 * the merge.
 */
package app.fee3;

import app.download4.FeeUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 *  Description : TalleRel feeItem info
 */

public class TalleRelFeeInfo extends FeeItemBase<KGTalleRel> {

	/**
	 * Starts true, so getTransParamIfEnabled returns null and mergeTransParam gets no base until
	 * setNoTransParam(false) is called.
	 */
	private boolean noTransParam = true;
	
	public TalleRelFeeInfo(KGTalleRel data) {
		super(data);
	}
	
	/**
	 * 回调要求限制时，以下歌曲来源不更新付费信息
	 */
	private boolean isRestrictedFee(FeeManager.FeeQueryCallback callback) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(callback, this, 362830248029733L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		boolean result = false;
		// A null callback, or one without a restricted query, never restricts. Example: source 15
		// with isRestrictedQuery() true gives true, while source 1005 gives false here even though
		// isNormalFeeCode rejects it.
		if (callback != null && callback.isRestrictedQuery()) {
			int songSource = data.getSongSource();
			switch (songSource) {
			case 1001:
			case 1002:
			case 1003:
			case 1004:
			case 14:
			case 15:
			case 1006:
				result = true;
				break;
			}
		}

		return result;
	}
	
	private MusicTransParamEnenty getTransParamIfEnabled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362825953062436L);
			if (result.isSupported) {
				return (MusicTransParamEnenty) result.result;
			}
		}
		if (noTransParam)
			return null;
		
		return getMusicTransParamEnenty();
	}

	/**
	 * 歌曲来源不在以下列表中时返回true
	 */
	private boolean isNormalFeeCode() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362856017834019L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// The list covers all seven restricted sources of isRestrictedFee plus 1005, 1007 to 1011
		// and 4. Example: a source of 4 returns false, so the music-mode fee getters fall back to
		// null or 0.
		int songSource = data.getSongSource();
		switch (songSource) {
		case 1001:
		case 1003:
		case 1002:
		case 1004:
		case 14:
		case 15:
		case 1006:
		case 1005:
		case 1007:
		case 1008:
		case 1009:
		case 1010:
		case 1011:
		case 4:
			return false;
		}

		return true;
	}
	
	@Override
	public String getAudioHash() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362795888290853L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// Both checks are needed: a normal source outside music mode also gets null, because the
		// KGFile is not consulted for fee fields.
		if (isNormalFeeCode() && data.isMusicMode()) {
			return data.getMusic().getBelriVikType();
		}
		
		return null;
	}

	@Override
	public int getFailProcess3() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362791593323556L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (isNormalFeeCode() && data.isMusicMode()) {
			return data.getMusic().getFailProcess();
		}
		
		return 0;
	}

	@Override
	public int getOldCpy4() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362804478225447L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (isNormalFeeCode() && data.isMusicMode()) {
			return data.getMusic().getPayType();
		}
		
		return 0;
	}

	@Override
	public int getPayType4() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362800183258150L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (isNormalFeeCode() && data.isMusicMode()) {
			return data.getMusic().getOldCpy();
		}
		
		return 0;
	}

	@Override
	public String getHash() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362838837964327L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// Unlike the fee getters, the hash ignores the song source and falls back to the KGFile's
		// lower-case hash outside music mode.
		if (data.isMusicMode()) {
			return data.getMusic().getHashValue();
		}
		return data.getKgFile().getMusicHashLowerCase();
	}

	@Override
	public String getName() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362847427899425L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return data.getSongDisplayName();
	}

	@Override
	public long getFileSize() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362813068160545L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		// No size is carried for this entry, so 0 is returned whenever the hook does not answer.
		return 0;
	}

	@Override
	public String getAlbumId() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362843132932128L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (data.isMusicMode()) {
			return data.getMusic().getFeeAlbumId();
		}
		
		return data.getKgFile().getAlbumId();
	}

	@Override
	public int getCharge() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362808773193248L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (isNormalFeeCode() && data.isMusicMode())
			return data.getMusic().getCharge();
		
		return 0;
	}

	@Override
	public MusicTransParamEnenty getMusicTransParamEnenty() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362834542997030L);
			if (result.isSupported) {
				return (MusicTransParamEnenty) result.result;
			}
		}
		// Read from the entry itself in either mode; copyFeeFrom uses it to derive the ignore flag
		// for the merge.
		return data.getMusicTransParam();
	}

	@Override
	public long getMixId() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362851722866722L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return data.getMixId();
	}
	
	@Override
	public void copyFrom(IFeeInterface entity) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, this, 362817363127842L).isSupported) {
			return;
		}
		
		// With a null callback isRestrictedFee is false, so this path never skips the KGFile
		// update for restricted sources.
		copyFeeFrom(entity, null);
	}

	@Override
	public void copyFeeFrom(IFeeInterface entity, FeeManager.FeeQueryCallback callback) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(entity, callback, this, 362821658095139L).isSupported) {
			return;
		}
		if (entity == null)
			return;
		
		if (data.isMusicMode()) {
			// Fee fields are copied only when FeeUtils.shouldUpdateFeeStatus accepts the source's
			// privilege. The pairs mirror the source getters: a UiFileFeeInfo returns payType from
			// getOldCpy4 and oldCpy from getPayType4, so each value lands in the field of the same
			// name here.
			if (FeeUtils.shouldUpdateFeeStatus(entity.getPrivilege())) {
				data.getMusic().setPayType(entity.getOldCpy4());
				data.getMusic().setFailProcess(entity.getFailProcess3());
				data.getMusic().setBelriVikType(entity.getAudioHash());
				data.getMusic().setUpdateFeeStatusTime(entity.getFileSize());
				data.getMusic().setCharge(entity.getCharge());
				data.getMusic().setOldCpy(entity.getPayType4());
			}
			
			// The merge gets the optional base from getTransParamIfEnabled, the source entity, and
			// an ignore flag derived from this entry's current parameters; only a non-null result
			// replaces the stored one.
			MusicTransParamEnenty entity2 = FeeUtils.mergeTransParam(getTransParamIfEnabled(), entity, MusicPkgFeeUtilsV3.isIgnoreObleVel(getMusicTransParamEnenty()));
			
			if (entity2 != null)
				data.getMusic().setMusicTransParamEnenty(entity2);
		} else {
			// Only the KGFile branch honours the restriction: a restricted source returns before
			// the fee fields and the transfer parameters are touched, while music mode updates
			// regardless.
			if (isRestrictedFee(callback)) {
				return;
			}
			
			if (FeeUtils.shouldUpdateFeeStatus(entity.getPrivilege())) {
				data.getKgFile().setPayType(entity.getOldCpy4());
				data.getKgFile().setFailProcess(entity.getFailProcess3());
				data.getKgFile().setBelriVikType(entity.getAudioHash());
				data.getKgFile().setUpdateFeeStatusTime(entity.getFileSize());
				// The KGFile keeps charge in its privilege field, so the source's charge goes
				// there.
				data.getKgFile().setPrivilege(entity.getCharge());
				data.getKgFile().setOldCpy(entity.getPayType4());
			}
			
			MusicTransParamEnenty entity2 = FeeUtils.mergeTransParam(getTransParamIfEnabled(), entity, MusicPkgFeeUtilsV3.isIgnoreObleVel(getMusicTransParamEnenty()));
			
			if (entity2 != null)
				data.getKgFile().setMusicTransParamEnenty(entity2);
		}
	}

	public void setNoTransParam(boolean noTransParam) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(noTransParam, this, 362787298356259L).isSupported) {
			return;
		}
		this.noTransParam = noTransParam;
	}
}

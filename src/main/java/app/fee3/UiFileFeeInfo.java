/*
 * Wraps a KGFileForUI, which holds fee fields itself and also carries a music object. Getters read
 * the payment, fail-process, privilege and update-time values from the wrapper, and the hash,
 * album id, name, mix id and transfer parameters from data.getMusic(). copyFrom writes incoming
 * fee results to both the music object and the wrapper so the two stay in step.
 */
package app.fee3;

import app.download4.FeeUtils;
import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UiFileFeeInfo extends FeeItemBase<KGFileForUI> {
	
	public UiFileFeeInfo(KGFileForUI data) {
		super(data);
	}

	@Override
	public int getFailProcess3() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362469470771745L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return data.getFailProcess();
	}

	@Override
	public String getAudioHash() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362473765739042L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return data.getBelriVikType();
	}

	@Override
	public int getOldCpy4() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362482355673636L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// Crosswise like LocalFileFeeInfo: getOldCpy4 returns payType and getPayType4 returns
		// oldCpy.
		return data.getPayType();
	}

	@Override
	public int getPayType4() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362478060706339L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return data.getOldCpy();
	}

	@Override
	public String getHash() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362503830510625L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return data.getMusic().getHashValue();
	}

	@Override
	public String getName() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362512420445219L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (data.getMusic() != null)
			return data.getMusic().getDisplayName();
		
		// Without a music object the name is the empty string rather than null.
		return "";
	}

	@Override
	public long getFileSize() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362490945608230L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return data.getUpdateFeeStatusTime();
	}

	@Override
	public String getAlbumId() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362508125477922L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return data.getMusic().getFeeAlbumId();
	}

	@Override
	public int getCharge() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362486650640933L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return data.getPrivilege();
	}

	@Override
	public MusicTransParamEnenty getMusicTransParamEnenty() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362499535543328L);
			if (result.isSupported) {
				return (MusicTransParamEnenty) result.result;
			}
		}
		return data.getMusic().getMusicTransParamEnenty();
	}

	@Override
	public long getMixId() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362516715412516L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		if (data.getMusic() != null)
			return data.getMusic().getMixId();
		
		// A missing music object yields mix id 0.
		return 0;
	}

	@Override
	public void copyFrom(IFeeInterface ifi) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(ifi, this, 362495240575527L).isSupported) {
			return;
		}
		// Both the source and the music object must exist; if either is missing the call does
		// nothing, so nothing is partly written.
		if (ifi == null || data.getMusic() == null)
			return;
		
		// All twelve writes depend on FeeUtils.shouldUpdateFeeStatus accepting the source's
		// privilege. Each setter takes the getter that reads the same field, so copying from
		// another UiFileFeeInfo moves payType to payType and oldCpy to oldCpy.
		if (FeeUtils.shouldUpdateFeeStatus(ifi.getPrivilege())) {
			data.getMusic().setFailProcess(ifi.getFailProcess3());
			data.getMusic().setPayType(ifi.getOldCpy4());
			data.getMusic().setBelriVikType(ifi.getAudioHash());
			data.getMusic().setOldCpy(ifi.getPayType4());
			data.getMusic().setCharge(ifi.getCharge());
			data.getMusic().setUpdateFeeStatusTime(ifi.getFileSize());
			
			data.setFailProcess(ifi.getFailProcess3());
			data.setPayType(ifi.getOldCpy4());
			data.setBelriVikType(ifi.getAudioHash());
			data.setOldCpy(ifi.getPayType4());
			// The wrapper stores charge as privilege, matching getCharge, while the music object
			// gets it through setCharge.
			data.setPrivilege(ifi.getCharge());
			data.setUpdateFeeStatusTime(ifi.getFileSize());
		}
		
		// Unlike TalleRelFeeInfo, the merge never starts from stored parameters: the base is null,
		// and the current music parameters only decide the ignore flag.
		MusicTransParamEnenty entity = FeeUtils.mergeTransParam(null, ifi,MusicPkgFeeUtilsV3.isIgnoreObleVel(getMusicTransParamEnenty()));
		if (entity != null) {
			// A null merge result leaves both copies as they were; otherwise the same merged
			// object is passed to the music object's setter and the wrapper's.
			data.getMusic().setMusicTransParamEnenty(entity);
			data.setMusicTransParamEnenty(entity);
		}
	}
}

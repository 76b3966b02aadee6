/*
 * Adapts a locally stored KGFile to the fee-item interface, reading each fee value straight off
 * the file. Every getter first gives the SwordProxy hook a chance: when SwordSwitches.switches4 is
 * set and the proxy call for that method's constant reports isSupported, its result is cast and
 * returned instead. Some getters and file fields pair up crosswise: getOldCpy4 reads payType,
 * getPayType4 reads oldCpy, getFileSize reads updateFeeStatusTime and getCharge reads privilege.
 * The copy methods in the sibling fee items write these values back through the matching setters.
 * Fee data never flows into this item, because copyFrom changes nothing.
 */
package app.fee3;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LocalFileFeeInfo extends FeeItemBase<KGFile> {
	
	public LocalFileFeeInfo(KGFile data) {
		super(data);
	}

	@Override
	public int getFailProcess3() {
		if (SwordSwitches.switches4 != null) {
			// The proxy result is boxed, so the cast unboxes it; every getter here follows this
			// pattern, with the cast matching the method's return type.
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362521010379813L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return data.getFailProcess();
	}

	@Override
	public String getAudioHash() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362525305347110L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return data.getBelriVikType();
	}

	@Override
	public int getOldCpy4() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362533895282208L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return data.getPayType();
	}

	@Override
	public int getPayType4() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362529600314407L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return data.getOldCpy();
	}

	@Override
	public String getHash() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362555370118693L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return data.getMusicHashLowerCase();
	}

	@Override
	public String getName() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362563960053287L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return data.getMusicName();
	}

	@Override
	public long getFileSize() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362542485216802L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		// Returns the fee-status update time held on the file, and copyFeeFrom in the other fee
		// items stores whatever this returns through setUpdateFeeStatusTime.
		return data.getUpdateFeeStatusTime();
	}

	@Override
	public String getAlbumId() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362559665085990L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return data.getAlbumId();
	}

	@Override
	public int getCharge() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362538190249505L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// Charge is taken from the file's privilege field, which UiFileFeeInfo likewise writes
		// back with setPrivilege.
		return data.getPrivilege();
	}

	@Override
	public MusicTransParamEnenty getMusicTransParamEnenty() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362551075151396L);
			if (result.isSupported) {
				return (MusicTransParamEnenty) result.result;
			}
		}
		return data.getMusicTransParamEnenty();
	}

	@Override
	public long getMixId() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 362568255021088L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return data.getMixId();
	}

	@Override
	public void copyFrom(IFeeInterface entity) {
		// Local files keep their own fee info
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, this, 362546780184099L).isSupported) {
			// The hook call is the only effect of copyFrom; without a supported proxy it falls
			// through and returns all the same, leaving data unchanged.
			return;
		}
	}

}

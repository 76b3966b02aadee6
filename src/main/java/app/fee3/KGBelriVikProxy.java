package app.fee3;

import app.download4.FeeUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;

/**
 * Fee view over a KGMusic (local songs and other music rows), read and written as UiFileFeeInfo
 * does with its file's music: the same crossed pay type / old cpy pair.
 */
public class KGBelriVikProxy extends FeeItemBase<KGMusic> {

	public KGBelriVikProxy(KGMusic data) {
		super(data);
	}

	@Override
	public int getFailProcess3() {
		return data.getFailProcess();
	}

	@Override
	public String getAudioHash() {
		return data.getBelriVikType();
	}

	@Override
	public int getOldCpy4() {
		return data.getPayType();
	}

	@Override
	public int getPayType4() {
		return data.getOldCpy();
	}

	@Override
	public String getHash() {
		return data.getHashValue();
	}

	@Override
	public String getName() {
		return data.getDisplayName();
	}

	@Override
	public long getFileSize() {
		return data.getUpdateFeeStatusTime();
	}

	@Override
	public String getAlbumId() {
		return data.getFeeAlbumId();
	}

	@Override
	public int getCharge() {
		return data.getCharge();
	}

	@Override
	public MusicTransParamEnenty getMusicTransParamEnenty() {
		return data.getMusicTransParamEnenty();
	}

	@Override
	public long getMixId() {
		return data.getMixId();
	}

	@Override
	public void copyFrom(IFeeInterface ifi) {
		if (ifi == null) {
			return;
		}
		if (FeeUtils.shouldUpdateFeeStatus(ifi.getPrivilege())) {
			data.setFailProcess(ifi.getFailProcess3());
			data.setPayType(ifi.getOldCpy4());
			data.setBelriVikType(ifi.getAudioHash());
			data.setOldCpy(ifi.getPayType4());
			data.setCharge(ifi.getCharge());
			data.setUpdateFeeStatusTime(ifi.getFileSize());
		}
		MusicTransParamEnenty entity = FeeUtils.mergeTransParam(null, ifi, MusicPkgFeeUtilsV3.isIgnoreObleVel(getMusicTransParamEnenty()));
		if (entity != null) {
			data.setMusicTransParamEnenty(entity);
		}
	}
}

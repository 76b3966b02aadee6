package app.lyric3;

import com.zaltatro.framework.lyric.LyricHolder;

public class LyricInfo2 extends LyricHolder {

	public String name;

	public LyricInfo2(){
		this((LyricHolder)null);
	}

	/**
	 * A null holder leaves every inherited field at its default. name is never set from holder.
	 */
	public LyricInfo2(LyricHolder holder) {
		if (holder != null) {
			this.effectApplied = holder.effectApplied;
			this.activity = holder.activity;
			this.effectOn = holder.effectOn;
			this.effectValue = holder.effectValue;
			this.calreDexObserver = holder.calreDexObserver;
			this.audioManager = holder.audioManager;
			this.defaultQuality = holder.defaultQuality;
			this.extraFlag = holder.extraFlag;
			this.extraValue = holder.extraValue;
		}
	}

}

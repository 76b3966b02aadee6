/*
 * Holds the settings for one playable media item: its path, timing, decoder choices, retry and
 * error flags, and alpha-video type. Most fields are public and are written directly. The module
 * id, free-flow, audio and decoder-type values go through setters and getters. Each of these first
 * lets SwordProxy answer when SwordSwitches.switches6 is set, and uses the stored field otherwise.
 */
package com.zaltatro.svplayer.media.common;

import android.text.TextUtils;

import com.zaltatro.svplayer.api.IDownloadFile;
import com.zaltatro.svplayer.media.effect.AlphaVideoType;
import com.zaltatro.svplayer.media.utils.FileUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SourceInfo {	
	public int index;
	public String videoId = "";
	public String mSourcePath;
	public int meidaType = 0;
	public String mSourceHash = null;
	public IDownloadFile mSourceParam = null;
	public float mStartTimeS;
	public float mDurationS;
	public float mTransitionDurationS = 0;
	public int mTransitionType = -1;
	public boolean mIsyclePlay = false;
	public boolean useMediacodec = true;
	public boolean useMediaExtractor = false;	
	public float mTatalStartTimeS = 0f;
	public float mTatalEndTimeS = 0f;
	public int mExtratorError = 0;
	public float bitRate;
	public boolean canLoadResouce = true;
	public boolean hasCallCanLoadResouce = false;
	public boolean userNewPlayMode = false;
	public int loopTimes = 0;
	public int h265Csd0Mode = 0;
	public int h265Csd0Retry = 0;
	public boolean h265Csd0Error = false;
	public boolean h265Csd0RePrepare = false;
	
	@AlphaVideoType
	public int alphaVideoType = 0;
	
	public int mDecoderType = 0;

	private int mModuleId = 0;
	//是否使用免流
	private boolean isUseFreeFlow = false;
	private boolean isPlayAudio = false;
	public boolean captureEnabled = false;
	public long captureLastMs = 0L;
	/**
	 * Two entries match only when both the source path and the index are equal; videoId and the
	 * timing fields play no part, so the same file queued at two positions counts as two sources.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SourceInfo)) {
			return false;
		}
		SourceInfo x = (SourceInfo) o;
		if (!x.mSourcePath.equals(this.mSourcePath) || x.index != this.index) {
			return false;
		}
		return true;
	}
	
	/**
	 * Uses the video id's hash when one is set, otherwise mixes the index and the path; for index
	 * 3 the result is 3 plus one hundred times the path hash, with int overflow wrapping silently.
	 */
	@Override
	public int hashCode() {
		if (!TextUtils.isEmpty(videoId)) {
			return videoId.hashCode();
		} 
		return index + mSourcePath.hashCode() * 100;
	}
	
	/**
	 * Builds a debug line from the identifying fields only; timing and decoder settings are left
	 * out.
	 */
	@Override
	public String toString() {
		String str = "";
		str += " index:" + index;
		str += " videoId:" + videoId;
		str += " mSourcePath:" + mSourcePath;
		str += " mSourceHash:" + mSourceHash;
		return str;
	}

	public void setModuleId(int moduleId){
		// When SwordSwitches.switches6 is set and SwordProxy reports the call as supported, the
		// proxy handles it and the field stays unchanged; the other setters below follow the same
		// shape.
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(moduleId, this, 589673241043509L).isSupported) {
			return;
		}
		this.mModuleId = moduleId;
	}

	public int getModuleId() {
		if (SwordSwitches.switches6 != null) {
			// A supported proxy result replaces the stored value and is unboxed from the result
			// object; the getters below repeat this.
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 589668946076212L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return mModuleId;
	}

	public void setUseFreeFlow(boolean isUseFreeFlow){
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isUseFreeFlow, this, 589664651108915L).isSupported) {
			return;
		}
		this.isUseFreeFlow = isUseFreeFlow;
	}

	public boolean isUseFreeFlow(){
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 589660356141618L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return isUseFreeFlow;
	}

	public int getLoopTimes(){
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 589686125945904L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// Reports the configured loop count only for an existing file at mSourcePath with
		// meidaType 0 and a nonzero alphaVideoType; for example, loopTimes 3 on a missing file
		// yields 0.
		int times = 0;
		if(FileUtils.isFileExist(mSourcePath)){
			if(meidaType == 0 && alphaVideoType != 0){
				times = loopTimes;
			}
		}
		return times;
	}

	public void setPlayAudio(boolean isPlayAudio){
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isPlayAudio, this, 589656061174321L).isSupported) {
			return;
		}
		this.isPlayAudio = isPlayAudio;
	}

	public boolean isPlayAudio() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 589651766207024L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return isPlayAudio;
	}

	public void setDecoderType(int type){
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(type, this, 589681830978103L).isSupported) {
			return;
		}
		this.mDecoderType = type;
	}

	public int getDecoderType(){
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 589677536010806L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return mDecoderType;
	}
}

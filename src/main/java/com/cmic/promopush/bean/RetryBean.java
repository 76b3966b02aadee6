/*
 * Tracks how many retries remain and carries a duration value alongside for the caller.
 */
package com.cmic.promopush.bean;

import com.cmic.tyrz_android_common.utils.RzLogUtils;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code = 108)
public class RetryBean {
	private static final String TAG = RetryBean.class.getCanonicalName();
	private int times;
	private int duration;

	static {
		SdkLoadIndicator_108.trigger();
	}

	public RetryBean(int times, int duration) {
		super();
		this.times = times;
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	/** 减去一个使用掉的重试次数，如果返回true说明还可以重试 */
	public boolean useOne() {
		RzLogUtils.d(TAG, "retry times" + times);
		// The decrement comes before the test. With times 2, calls return true, true, then false,
		// so a budget of n allows n retries.
		times--;
		if (times >= 0) {
			return true;
		} else {
			return false;
		}
	}
}

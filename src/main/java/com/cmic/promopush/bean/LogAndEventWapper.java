/*
 * Pairs an event bundle with a log bundle so that putCommonString can write a shared attribute to
 * both at once. The getters return the same bundle references that were passed to the constructor.
 */
package com.cmic.promopush.bean;

import com.cmic.tyrz_android_common.utils.ConcurrentBundle;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * 两个数据容器的包装类，用于批量放置属性
 */
@SdkMark(code = 108)
public class LogAndEventWapper {
	ConcurrentBundle event;
	ConcurrentBundle log;

	static {
		SdkLoadIndicator_108.trigger();
	}

	public LogAndEventWapper(ConcurrentBundle event, ConcurrentBundle log) {
		super();
		this.event = event;
		this.log = log;
	}
	
	public ConcurrentBundle getEvent() {
		return event;
	}
	
	public ConcurrentBundle getLog(){
		return log;
	}

	public void putCommonString(String key, String value) {
		event.putString(key, value);
		log.putString(key, value);
	}
}

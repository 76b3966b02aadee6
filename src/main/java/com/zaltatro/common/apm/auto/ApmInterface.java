/*
 * Contract for keyed event timing: callers store values and extra strings under keys, close events
 * with recordEvent, and read back elapsed times or formatted durations.
 */
package com.zaltatro.common.apm.auto;

public interface ApmInterface {

	/**
	 * 结束一个event，记录其结束时间
	 */
	void recordEvent(String event);

	/**
	 * 获得event从开始到结束的耗费的时间
	 * @return 如果endEvent之前开始了，返回的是end-start, 否则返回负值
	 */
	long getLongValue(String event);


	/** 给附加string赋值 */
	void putString(String key, String value);

	/** 给附加long赋值 */
	void putLong(String key, long value);

	/** 记录某个事件+附加参数(键值对)并发送 */
	void recordWithDetail(String event, String key, String value);
	
	/** 获取附加string */
	String getStringValue(String key);

	/** 根据业务定下来的固定标记添加一些额外的标记必须成对出现 */
	void addTag(String ktv_back_main, String value);

	/**
	 * @return 返回已开始profile的时长，如果尚未开始，返回空字符串
	 * */
	String getStringForTime(String key, long curTime);

    /**
	 * @return 根据业务定义的下标  返回已开始profile的时长，如果尚未开始，返回空字符串
	 * */
    String getStringForIndex(String key, int index);

	/**
	 * Empty nested interface that declares no members, so implementing it adds no methods.
	 */
	public interface Who{
		
	}
}

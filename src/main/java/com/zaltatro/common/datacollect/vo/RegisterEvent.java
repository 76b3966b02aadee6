/*
 * Records a registration attempt. Chained setters set the registration kind and result,
 * getSentResult copies them with time and user ids into a BusinessDataRecord, and getString
 * renders a readable summary.
 */
package com.zaltatro.common.datacollect.vo;

import com.zaltatro.common.datacollect.senter.vo.nano.BusinessDataVo.BusinessDataRecord;
import com.zaltatro.common.utils.BiReportUtils;

/**
   * 注册数据采集
   *
 */
public class RegisterEvent extends BaseEvent2 {
	
	/**
	 * Must be set through setClassify before getSentResult or getString, both of which call its
	 * methods without a null check.
	 */
	RegisterClassify classify; 
	boolean success; // true为注册成功，false为失败

	public RegisterEvent() {
		super(EventType.Register);
	}
	
	@Override
	public BusinessDataRecord getSentResult() {
		BusinessDataRecord result = new BusinessDataRecord();
        result.time = eventTime;
        result.result = success;
        result.classify = classify.getCode();
        result.type = eventType.getTypeId();
        result.uid = uid;
        result.newUid = newUid;
        return result;
	}
	
	@Override
	public String getString() {
		String s = "[类型]：" + eventType.getName();
		s += "\r\n[分类]：" + classify.getDesc();
		s += "\r\n[结果]：" + success;
		// eventTime is divided by 1000 before being formatted as seconds, so it is read as
		// milliseconds.
		s += "\r\n[时间]：" +  BiReportUtils.formatUnixSeconds(eventTime / 1000L, "yyyy-MM-dd HH:mm:ss.SSS");
		return s;
	}

	public RegisterEvent setClassify(RegisterClassify classify) {
		this.classify = classify;
		return this;
	}

	public RegisterEvent setSuccess(boolean success) {
		this.success = success;
		return this;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * code is the value sent in records, and desc is used only by getString.
	 */
	public enum RegisterClassify {
		CLASSIFY_ACCOUNT_RESISTER(0x01, "账号注册"),
		CLASSIFY_THIRD_RESISTER(0x02, "第三方注册"),
		CLASSIFY_PHONE_RESISTER(0x03, "手机注册");

		private int code;
		private String desc;
		
		private RegisterClassify(int code, String desc) {
			this.code = code;
			this.desc = desc;
		}
		public int getCode() {
			return code;
		}
		public String getDesc() {
			return desc;
		}
		
	}
}

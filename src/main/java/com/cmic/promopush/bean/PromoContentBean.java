/*
 * Holds one piece of promotional content received as JSON: ad position type, creative type, target
 * and media URLs, notification text, a hot-area rectangle and the raw JSON string. The JSON
 * constructor fills every mapped string field with "" when its key is absent. The positional
 * constructor stores its arguments as given and leaves the hot-area fields null. isWindow combines
 * the two type codes, while isLoadSuccess and eventReachState are only ever set through their
 * setters, never from JSON.
 */
package com.cmic.promopush.bean;

import java.io.Serializable;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * 推送内容JavaBean 简化代码
 *
 */
@SdkMark(code = 108)
public class PromoContentBean implements Serializable {
	/** 广告类型 多媒体banner **/
	public static final String BANNER = "1";
	/** 广告类型 信息流 **/
	public static final String INFOFLOW = "2";
	/** 广告类型 开屏 **/
	public static final String OPENSCREEN = "3";
	/** 广告类型 插屏 **/
	public static final String INSERTSCREEN = "4";
	/** 广告类型 通知栏 **/
	public static final String NOTIFICATION = "5";

	/** 广告创意类型 图片 **/
	public static final String IMAGE = "1";
	/** 广告创意类型 视频 **/
	public static final String VIDEO = "2";
	/** 广告创意类型 文字 **/
	public static final String TEXT = "3";
	/** 广告创意类型 图文 **/
	public static final String IMAGE_TEXT = "4";

	// 热区配置常量
	/** 热区配置 全选模式 **/
	public static final String HOT_AREA_ALL = "0";
	/** 热区配置 部分选择模式 **/
	public static final String HOT_AREA_PART = "1";

	private String contactId;
	private String actId;
	private String adPosType;
	private String creativeType;
	private String goUrl;
	private String adUrl;
	private String notifyTitle;
	private String notifyText;
	/**
	 * jsonString keeps the full source JSON, so keys that are not mapped to fields can still be
	 * reached through getJsonString.
	 */
	private String jsonString;
	/**
	 * Defaults to false; neither constructor sets it.
	 */
	private boolean isLoadSuccess;
	/** 热区类型 0全选 1部分选择 */
	private String hotAreaType;
	/** 热区宽度 */
	private String hotAreaWidth;
	/** 热区高度 */
	private String hotAreaHeight;
	/** 热区X坐标 */
	private String hotAreaX;
	/** 热区Y坐标 */
	private String hotAreaY;

	/**
	 * Neither constructor fills this field; it stays null until setEventReachState supplies it.
	 */
	private String eventReachState;

	static {
		SdkLoadIndicator_108.trigger();
	}

	/**
	 * Stores arguments as given, nulls included. The hot-area fields and eventReachState stay
	 * null, so isWindow needs the caller to pass a non-null adPosType and creativeType.
	 */
	public PromoContentBean(String actId, String contactId, String adPosType, String creativeType, String goUrl, String adUrl, String notifyTitle, String notifyText, String jsonString) {
		super();
		this.actId = actId;
		this.contactId = contactId;
		this.adPosType = adPosType;
		this.goUrl = goUrl;
		this.adUrl = adUrl;
		this.creativeType = creativeType;
		this.notifyText = notifyText;
		this.notifyTitle = notifyTitle;
		this.jsonString = jsonString;
	}

	public PromoContentBean(JSONObject jsonObject) {
		// optString returns "" for missing keys, so after this constructor no mapped string field
		// is null. A numeric JSON value such as hotAreaX 12 comes back as the string "12".
		this.jsonString = jsonObject.toString();
		this.actId = jsonObject.optString("actId");
		goUrl = jsonObject.optString("goUrl", "");
		adUrl = jsonObject.optString("adUrl", "");
		contactId = jsonObject.optString("contactId", "");
		adPosType = jsonObject.optString("adPosType", "");
		creativeType = jsonObject.optString("creativeType", "");
		notifyText = jsonObject.optString("notifyText", "");
		notifyTitle = jsonObject.optString("notifyTitle", "");
		hotAreaType = jsonObject.optString("hotAreaType", "");
		hotAreaWidth = jsonObject.optString("hotAreaWidth", "");
		hotAreaHeight = jsonObject.optString("hotAreaHeight", "");
		hotAreaX = jsonObject.optString("hotAreaX", "");
		hotAreaY = jsonObject.optString("hotAreaY", "");
	}

	public String getActId() {
		return actId;
	}

	public String getAdPosType() {
		return adPosType;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getContactId() {
		return contactId;
	}

	public String getCreativeType() {
		return creativeType;
	}

	public String getEventReachState() {
		return eventReachState;
	}

	public String getGoUrl() {
		return goUrl;
	}

	public String getHotAreaHeight() {
		return hotAreaHeight;
	}

	public String getHotAreaType() {
		return hotAreaType;
	}

	public String getHotAreaWidth() {
		return hotAreaWidth;
	}

	public String getHotAreaX() {
		return hotAreaX;
	}

	public String getHotAreaY() {
		return hotAreaY;
	}

	public String getJsonString() {
		return jsonString;
	}

	public String getNotifyText() {
		return notifyText;
	}

	public String getNotifyTitle() {
		return notifyTitle;
	}

	public boolean isLoadSuccess() {
		return isLoadSuccess;
	}

	/** 判断该条广告能否放入window中展示 */
	public boolean isWindow() {
		// Example: adPosType "4" with creativeType "1" or "2" returns true, while creativeType "4"
		// or adPosType "1" returns false. equals is called on the fields themselves, so both must
		// be non-null.
		return adPosType.equals(INSERTSCREEN)
				&& (creativeType.equals(IMAGE)
						|| creativeType.equals(VIDEO));
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public void setAdPosType(String adPosType) {
		this.adPosType = adPosType;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setCreativeType(String creativeType) {
		this.creativeType = creativeType;
	}

	/** 设置事件回流参数 */
	public void setEventReachState(String desc) {
		this.eventReachState = desc;
	}

	public void setGoUrl(String goUrl) {
		this.goUrl = goUrl;
	}

	public void setHotAreaHeight(String hotAreaHeight) {
		this.hotAreaHeight = hotAreaHeight;
	}

	public void setHotAreaType(String hotAreaType) {
		this.hotAreaType = hotAreaType;
	}

	public void setHotAreaWidth(String hotAreaWidth) {
		this.hotAreaWidth = hotAreaWidth;
	}

	public void setHotAreaX(String hotAreaX) {
		this.hotAreaX = hotAreaX;
	}

	public void setHotAreaY(String hotAreaY) {
		this.hotAreaY = hotAreaY;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

	public void setLoadSuccess(boolean isLoadSuccess) {
		this.isLoadSuccess = isLoadSuccess;
	}

	public void setNotifyText(String notifyText) {
		this.notifyText = notifyText;
	}

	public void setNotifyTitle(String notifyTitle) {
		this.notifyTitle = notifyTitle;
	}
}

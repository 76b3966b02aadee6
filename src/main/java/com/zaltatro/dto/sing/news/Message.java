/*
 * Holds a message whose body stays as raw JSON until a caller asks for it as a concrete class.
 * getBody(Class) converts the body with Gson and keeps the last converted object in tranBody, so
 * repeated requests for the same type skip parsing. Parse failures are reported through DebugLog
 * and return null instead of throwing.
 */
package com.zaltatro.dto.sing.news;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;

public class Message extends MsgEntity {

    private int action;

    /**
     * Kept unparsed; getBody(Class) turns it into a typed object on demand.
     */
    private JsonElement body;

    private long comparisonvalue;

    private String identTxt;

    private String identification;

    private float latitude;

    private float longitude;

    private String messageTxt;

    private int noreading;

    private String targetHeadImg;

    public int getAction() {
        return action;
    }

    public JsonElement getBody() {
        return body;
    }

    public long getComparisonvalue() {
        return comparisonvalue;
    }

    public String getIdentTxt() {
        return identTxt;
    }

    public String getIdentification() {
        return identification;
    }

    /**
     * 纬度坐标
     *
     * @return latitude
     */
    public float getLatitude() {
        return latitude;
    }

    /**
     * 经度坐标
     *
     * @return longitude
     */
    public float getLongitude() {
        return longitude;
    }

    public String getMessageTxt() {
        return messageTxt;
    }

    public int getNoreading() {
        return noreading;
    }

    public String getTargetHeadImg() {
        return targetHeadImg;
    }

    /**
     * 该字段用于缓存转换后的body对象
     */
    private Object tranBody;

    /**
     * 解析并取到消息body对应的对象，解析出错时函数不会抛出错误，而是返回NULL
     */
    public <T> T getBody(Class<T> clz) {
        try {
            // The cache holds one object and is matched with isInstance, so a stored subtype also
            // satisfies a request for its supertype. Calling getBody(A) then getBody(B) replaces
            // the cached A, and a later getBody(A) parses again.
            if (tranBody != null && clz.isInstance(tranBody)) {
                return (T) tranBody;
            }
            if (clz == null) return null;
            // A fresh Gson instance is used on each parse. If body is null, Gson returns null,
            // tranBody stays null, and the next call parses again.
            tranBody = new Gson().fromJson(body, clz);
            return (T) tranBody;
        } catch (Exception e) {
            // If fromJson throws, the assignment to tranBody never completes, so the previous
            // cached object is kept.
            DebugLog.reportException(e);
            return null;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * tranBody is not reset here, so an object of the same type cached from the old body is still
     * what getBody(Class) returns.
     */
    public void setBody(JsonElement body) {
        this.body = body;
    }

    public void setComparisonvalue(long comparisonvalue) {
        this.comparisonvalue = comparisonvalue;
    }

    public void setIdentTxt(String identTxt) {
        this.identTxt = identTxt;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setMessageTxt(String messageTxt) {
        this.messageTxt = messageTxt;
    }

    public void setNoreading(int noreading) {
        this.noreading = noreading;
    }

    public void setTargetHeadImg(String targetHeadImg) {
        this.targetHeadImg = targetHeadImg;
    }

}

/*
 * Records a login attempt. The builder-style setters record how the login happened and whether it
 * succeeded. getSentResult copies these, along with the base event's time, type and user ids, into
 * a BusinessDataRecord. getString renders the same values as CRLF-separated text for display.
 */
package com.zaltatro.common.datacollect.vo;

import com.zaltatro.common.datacollect.senter.vo.nano.BusinessDataVo;
import com.zaltatro.common.utils.DateUtils2;

public class LoginEvent2 extends BaseEvent2 {

    /**
     * Login kinds: getCode is the number written to the record's classify field (1 for manual, 2
     * for automatic), and getLabel is the text that getString shows.
     */
    public enum LoginClassify {
        CLASSIFY_COMMON_LOGIN(1, "手动登录"),
        CLASSIFY_AUTO_LOGIN(2, "自动登录");

        private int code;
        private String label;

        LoginClassify(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public int getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }
    }

    LoginClassify classify;

    boolean result;

    public LoginEvent2() {
        super(EventType.Login);
    }

    /**
     * classify must be set before this runs, because its code is read here without a null check.
     */
    @Override
    public BusinessDataVo.BusinessDataRecord getSentResult() {
        BusinessDataVo.BusinessDataRecord record = new BusinessDataVo.BusinessDataRecord();
        record.time = eventTime;
        record.result = result;
        record.classify = classify.getCode();
        record.type = eventType.getTypeId();
        record.uid = uid;
        record.newUid = newUid;

        return record;
    }

    public LoginEvent2 setClassify(LoginClassify classify) {
        this.classify = classify;
        return this;
    }


    public LoginEvent2 setResult(boolean result) {
        this.result = result;
        return this;
    }

    /**
     * Returns void, unlike setClassify and setResult, so it cannot sit in the middle of a chained
     * call.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String getString() {
        String typeStr = "[类型]：" + eventType.getDescription();
        String classifyStr = "[分类]：" + classify.getLabel();
        String resultStr = "[结果]：" + result;
        // eventTime is divided by 1000 before it is handed to formatUnixSeconds with a millisecond
        // pattern.
        String timeStr = "[时间]：" + DateUtils2.formatUnixSeconds(eventTime / 1000, "yyyy-MM-dd HH:mm:ss.SSS");

        return typeStr + "\r\n" + classifyStr + "\r\n" + resultStr + "\r\n" + timeStr;
    }
}

package com.zaltatro.common.web.log;

/**
 * One entry of the web log platform's black list: a web log line matching value by methodName
 * ("startsWith", "endWith", else contains) is not written (WebViewLogger).
 */
public class BlackItem {
    private String methodName;
    private String value;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

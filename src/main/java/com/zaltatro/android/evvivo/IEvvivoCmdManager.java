package com.zaltatro.android.evvivo;

import org.json.JSONException;

/**
 * 处理hippy调用一些Android Java能力
 */
public abstract class IEvvivoCmdManager {

    /**
     * 不带参的Hippy Android Java能力调用
     */
    public abstract String superCall(int method);

    /**
     * 带参的Hippy Android Java能力调用
     */
    public abstract String superCall(int method, String param)
            throws JSONException;

    /**
     * Lifecycle entry point that receives the parent, the params and the Evvivo page instance id.
     * It is paired with OnDestory.
     */
    public abstract void OnCreate(Object parent, Object params, String evvivoPageInstanceId);

    public abstract void OnDestory();
}

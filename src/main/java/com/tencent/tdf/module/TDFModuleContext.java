package com.tencent.tdf.module;

import android.view.View;

import app.bridge.StateException;

import java.util.Map;

/**
 * Base for the context handed to modules: it supplies the root view, looks up modules by name,
 * finds child views by id and sends events.
 */
public abstract class TDFModuleContext {

    public abstract View getRootView();

    /**
     * 获得某个指定模块对象
     *
     * @param moduleName 模块名称
     * @return 模块对象
     */
    public abstract TDFBaseModule getModule(String moduleName) throws StateException;

    /**
     * 获得根元素下指定id的子元素
     *
     * @param id 子元素的id
     * @return 子元素
     */
    public abstract View getView(int id);


    /**
     * 发送事件
     *
     * @param eventName 事件名
     * @param argument  参数
     */
    public abstract void sendEvent(String eventName, Map<String, Object> argument);
}

/*
 * Holds what a remote presentation needs when it is built: the outer Context, the creation params,
 * the VirtualDisplay and the accessibility delegate. The factory passes one of these to the
 * presentation's RemoteViewInfo constructor when it creates the presentation by reflection. The
 * fields can be changed through setters after the holder is built.
 */
package com.lordaren.karaoke.lib_remoteview.model;

import android.content.Context;
import android.hardware.display.VirtualDisplay;

import com.lordaren.karaoke.lib_remoteview.interfaces.IRemoteView;
import com.lordaren.karaoke.lib_remoteview.view.RemoteAccessibilityEventsDelegate;

/**
 * 生成 IRemoteView 的 相关参数
 */
public class RemoteViewInfo {
    // 外部view所在的context
    Context outerContext;

    // 容器，内部会保存 surface Id
    WebViewCreationParamsModel creationParamsModel;

    // virtual display
    VirtualDisplay vd;

    // 内部可以持有 IRemoteView的引用，在生成展示内容的时候理论上来说可以省略
    IRemoteView mIRemoteView;

    // 关于外部view 相关与辅助功能的引用
    RemoteAccessibilityEventsDelegate accessibilityEventsDelegate;

    /**
     * Leaves mIRemoteView null; the factory builds its holders with this form.
     */
    public RemoteViewInfo(Context outerContext, WebViewCreationParamsModel creationParamsModel, VirtualDisplay vd, RemoteAccessibilityEventsDelegate accessibilityEventsDelegate) {
        this.outerContext = outerContext;
        this.creationParamsModel = creationParamsModel;
        this.vd = vd;
        this.accessibilityEventsDelegate = accessibilityEventsDelegate;
    }

    /**
     * Same as the four-argument form, but it also stores an IRemoteView reference.
     */
    public RemoteViewInfo(Context outerContext, WebViewCreationParamsModel creationParamsModel, VirtualDisplay vd, IRemoteView mIRemoteView, RemoteAccessibilityEventsDelegate accessibilityEventsDelegate) {
        this.outerContext = outerContext;
        this.creationParamsModel = creationParamsModel;
        this.vd = vd;
        this.mIRemoteView = mIRemoteView;
        this.accessibilityEventsDelegate = accessibilityEventsDelegate;
    }

    /**
     * Returns the delegate that the factory shares across its holders, unless the setter replaced
     * it.
     */
    public RemoteAccessibilityEventsDelegate getAccessibilityEventsDelegate() {
        return accessibilityEventsDelegate;
    }

    public WebViewCreationParamsModel getCreationParamsModel() {
        return creationParamsModel;
    }

    public Context getOuterContext() {
        return outerContext;
    }

    public VirtualDisplay getVd() {
        return vd;
    }

    public void setAccessibilityEventsDelegate(RemoteAccessibilityEventsDelegate accessibilityEventsDelegate) {
        this.accessibilityEventsDelegate = accessibilityEventsDelegate;
    }

    public void setCreationParamsModel(WebViewCreationParamsModel creationParamsModel) {
        this.creationParamsModel = creationParamsModel;
    }

    public void setOuterContext(Context outerContext) {
        this.outerContext = outerContext;
    }

    public void setVd(VirtualDisplay vd) {
        this.vd = vd;
    }
}

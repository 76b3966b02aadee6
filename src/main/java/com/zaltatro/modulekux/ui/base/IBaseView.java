package com.zaltatro.modulekux.ui.base;

import android.view.View;

import com.zaltatro.modulekux.bean.BaseBean;

import org.json.JSONObject;

/**
 * A native component of a kux page: building and updating its view from the page's node, the view
 * it shows, and the handler of the messages the page script sends to it (BaseComponent is the base
 * of every component).
 */
public interface IBaseView {

    /** Builds the component's view for a node of the page (ParseUiType); tag is the node's type name. */
    View initView(String tag, BaseBean baseBean);

    /** Updates the view from a changed node; components that rebuild instead give null. */
    View updateView(String tag, BaseBean baseBean);

    /** Applies the node's props and style to the view; false when they could not be applied. */
    boolean setViewParams(BaseBean baseBean);

    View getHostView();

    void handleMessage(int action, JSONObject message);
}

package com.zaltatro.modulekux.ui.base;

import android.view.View;

import org.json.JSONObject;

/**
 * A native component of a kux page: the view it shows and the handler of the messages the page
 * script sends to it (BaseComponent is the base of every component).
 */
public interface IBaseView {

    View getHostView();

    void handleMessage(int action, JSONObject message);
}

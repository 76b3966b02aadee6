package com.lordaren.lib_webcontain_core.ui.interfaces;

import com.lordaren.lib_webcontain_base.bridge.webview.IOldWebViewBridgeCallBack;
import com.lordaren.lib_webcontain_core.ui.bean.keyboard.KeyboardCallData;

/** The container's text input for a page: the entered text goes back through the callback. */
public interface IKeyBoardView {
    void showKeyBoard(KeyboardCallData data, IOldWebViewBridgeCallBack callBack);

    void hideKeyBoard();
}

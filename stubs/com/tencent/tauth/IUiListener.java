// Stand-in for the QQ open SDK (login and share; not served by any registry here): hears how a login,
// share or user-info call ended.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}

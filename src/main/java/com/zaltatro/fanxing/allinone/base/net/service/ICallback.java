package com.zaltatro.fanxing.allinone.base.net.service;

import response.NetResponse;

/** The result of one NetClient request: a response with a 2xx status, or any other outcome. */
public interface ICallback<T> {

    void onSuccess(NetResponse<T> response);

    void onFailure(NetResponse<T> response);
}

/*
 * Loads a URL and answers superCalled by code; the two-argument form may throw JSONException.
 */
package com.zaltatro.common.web;

import org.json.JSONException;

/**
 * 所有供用户使用的网页处理回调
 */
public interface IKugouBaseWebCommonCallback {

  void loadUrl(String url);

  String superCalled(int code);

  String superCalled(int code, String param) throws JSONException;
}

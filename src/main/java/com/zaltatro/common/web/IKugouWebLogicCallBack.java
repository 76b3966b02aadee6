/*
 * Lifecycle hooks, superCall by code and updateUrl; BaseWebLogic implements this but overrides
 * only onPause, leaving the rest for subclasses.
 */
package com.zaltatro.common.web;

import android.content.Intent;

import org.json.JSONException;

/**
 * 所有供内部使用的回调
 */
public interface IKugouWebLogicCallBack {
  void onResume2();

  void onStop();

  void onStart();

  void onDestroy();

  void onActivityResult(int requestCode, int resultCode, Intent data);

  void onFinish();

  void onPause();

  String superCall(int code);

  String superCall(int code, String param) throws JSONException;

  void updateUrl(String loadUrl);
}

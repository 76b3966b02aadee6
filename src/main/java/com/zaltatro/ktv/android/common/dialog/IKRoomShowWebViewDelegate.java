/*
 * Declares how a caller asks for a web page shown at a given size with a DialogInfoBean and a
 * cancel flag, and how it is released.
 */
package com.zaltatro.ktv.android.common.dialog;

import androidx.annotation.IntRange;

import com.zaltatro.framework.unifydialog.DialogInfoBean;

public interface IKRoomShowWebViewDelegate {

  void showWebView(String url, @IntRange(from = Integer.MIN_VALUE) int targetWidthDp,
      @IntRange(from = Integer.MIN_VALUE) int targetHeightDp, DialogInfoBean dialogInfoBean,
      boolean mCancelAble);

  void destroy();
}

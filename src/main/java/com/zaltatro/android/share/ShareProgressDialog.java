/*
 * Wraps a cancelable spinner ProgressDialog whose title and message come from string resources, so
 * callers can show it without stacking a second show and dismiss it while any exception from
 * either call is swallowed.
 */
package com.zaltatro.android.share;

import android.app.ProgressDialog;
import android.content.Context;

import com.zaltatro.common.R;

public class ShareProgressDialog {
  private ProgressDialog progressDialog;

  public ShareProgressDialog(Context context) {
    progressDialog = new ProgressDialog(context);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setTitle(context.getString(R.string.share_progress_title));
    progressDialog.setMessage(context.getString(R.string.share_progress_content));
    progressDialog.setIndeterminate(false);
    progressDialog.setCancelable(true);
  }

  public void dismissProgress() {
    try {
      progressDialog.dismiss();
    } catch (Exception e) {}
  }

  public void showProgress() {
    try {
      // Checking isShowing keeps repeated calls from showing an already visible dialog.
      if (!progressDialog.isShowing()) {
        progressDialog.show();
      }
    } catch (Exception e) {}
  }
}

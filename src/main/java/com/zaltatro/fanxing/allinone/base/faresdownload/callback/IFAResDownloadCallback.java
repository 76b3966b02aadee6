/*
 * Declares the events reported for one FAResDownloadItem download: start, progress with two long
 * values, completion, cancellation, and an error carrying an int code and a message.
 */
package com.zaltatro.fanxing.allinone.base.faresdownload.callback;

import com.zaltatro.fanxing.allinone.base.faresdownload.entity.FAResDownloadItem;

public abstract interface IFAResDownloadCallback
{
  public abstract void onStart(FAResDownloadItem paramFAResDownloadItem);

  public abstract void onProgress(FAResDownloadItem paramFAResDownloadItem, long paramLong1, long paramLong2);

  public abstract void onComplete(FAResDownloadItem paramFAResDownloadItem);

  public abstract void onCancel(FAResDownloadItem paramFAResDownloadItem);

  public abstract void onError(FAResDownloadItem paramFAResDownloadItem, int paramInt, String paramString);
}

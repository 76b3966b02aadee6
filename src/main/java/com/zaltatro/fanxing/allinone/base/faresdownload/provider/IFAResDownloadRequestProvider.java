package com.zaltatro.fanxing.allinone.base.faresdownload.provider;

import model.Record;

/**
 * getClient exposes a Record, and responses come back as raw bytes through HttpResponseHandler.
 */
public abstract interface IFAResDownloadRequestProvider
{
  public abstract Record getClient();

  public abstract void sendRequest(String paramString, HttpResponseHandler paramHttpResponseHandler);

  public abstract void setDefaultHandler(HttpResponseHandler paramHttpResponseHandler);

  public static abstract interface HttpResponseHandler
  {
    public abstract void onSuccess(int paramInt, byte[] paramArrayOfByte);

    public abstract void onFailure(int paramInt, byte[] paramArrayOfByte, Throwable paramThrowable);
  }
}

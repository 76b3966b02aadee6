package com.zaltatro.fanxing.allinone.base.faresdownload.scheduler;

import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFAResDownloadOuterCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.entity.FAResDownloadItem;
import com.zaltatro.fanxing.allinone.base.faresdownload.provider.IFAResDownloadProvider;
import com.zaltatro.fanxing.allinone.base.faresdownload.task.IFAResDownloadTask;

import java.util.List;

/**
 * Schedules download items and tasks through the provider given to setProvider. resolveLocalPath
 * turns two strings into a path string.
 */
public abstract interface IFAResDownloadScheduler
{
  public abstract void setProvider(IFAResDownloadProvider paramIFAResDownloadProvider);

  public abstract void scheduleItems(String paramString, boolean paramBoolean, List<FAResDownloadItem> paramList);

  public abstract void submitTask(IFAResDownloadTask paramIFAResDownloadTask);

  public abstract void startDownload(String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2, IFAResDownloadOuterCallback paramIFAResDownloadOuterCallback);

  public abstract void schedule(String paramString1, String paramString2, int paramInt);

  public abstract String resolveLocalPath(String paramString1, String paramString2);

  public abstract void pauseTask(String paramString, boolean paramBoolean);
}

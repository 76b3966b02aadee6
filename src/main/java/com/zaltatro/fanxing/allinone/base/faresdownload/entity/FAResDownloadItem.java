/*
 * Describes one resource download: source URL, local path and file name, task and item names, and
 * an unzip destination. Each getter and setter first checks SwordSwitches.switches6. When it is
 * non-null and SwordProxy marks the call as supported, a getter returns the proxy's result and a
 * setter returns without assigning. Otherwise the field is read or written directly. The class
 * implements NoProguard, and taskName is the only field marked with Gson's @Expose.
 */
package com.zaltatro.fanxing.allinone.base.faresdownload.entity;

import com.google.gson.annotations.Expose;
import com.zaltatro.fanxing.allinone.base.facore.bean.NoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FAResDownloadItem
  implements NoProguard
{
  /**
   * Read and written through getDownloadPath and setDownloadPath, not through accessors named
   * after the field.
   */
  private String downloadLocalPath;
  private String downloadUrl;
  private String downloadFileName;
  @Expose
  private String taskName;
  private String itemName;

  /**
   * Has its own getter and setter, but toString leaves it out.
   */
  private String localUnzipPath;

  /**
   * Returns downloadLocalPath unless the proxy supplies the value; a proxied result is cast to
   * String, so a non-String result throws ClassCastException.
   */
  public String getDownloadPath()
  {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 603163733521458L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }
    return this.downloadLocalPath;
  }

  public String getDownloadUrl() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 603189503325744L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }
    return this.downloadUrl;
  }

  public String getDownloadFileName() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 603172323456052L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }
    return this.downloadFileName;
  }

  public String getLocalUnzipPath() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 603155143586864L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }
    return this.localUnzipPath;
  }

  public String getTaskName() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 603185208357943L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }
    return this.taskName;
  }

  public String getItemName() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 603198093260338L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }
    return this.itemName;
  }

  /**
   * If the proxy handles the call, the field keeps its previous value, so a later getDownloadPath
   * may not return this argument.
   */
  public void setDownloadPath(String downloadLocalPath) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(downloadLocalPath, this, 603168028488755L);
      if (result.isSupported) {
        return;
      }
    }
    this.downloadLocalPath = downloadLocalPath;
  }

  public void setDownloadUrl(String downloadUrl) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(downloadUrl, this, 603193798293041L);
      if (result.isSupported) {
        return;
      }
    }
    this.downloadUrl = downloadUrl;
  }

  public void setDownloadFileName(String downloadFileName) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(downloadFileName, this, 603176618423349L);
      if (result.isSupported) {
        return;
      }
    }
    this.downloadFileName = downloadFileName;
  }

  public void setLocalUnzipPath(String localUnzipPath) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(localUnzipPath, this, 603159438554161L);
      if (result.isSupported) {
        return;
      }
    }
    this.localUnzipPath = localUnzipPath;
  }

  public void setTaskName(String taskName) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(taskName, this, 603180913390646L);
      if (result.isSupported) {
        return;
      }
    }
    this.taskName = taskName;
  }

  public void setItemName(String itemName) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(itemName, this, 603202388227635L);
      if (result.isSupported) {
        return;
      }
    }
    this.itemName = itemName;
  }

  /**
   * Reads the fields directly, bypassing the proxied getters, and omits localUnzipPath; a null
   * field prints as the text null inside the quotes, e.g. downloadUrl='null'.
   */
  @Override
  public String toString() {
    return "FAResDownloadItem{downloadLocalPath='" + this.downloadLocalPath + '\'' + ", downloadUrl='" + this.downloadUrl + '\'' + ", downloadFileName='" + this.downloadFileName + '\'' + ", taskName='" + this.taskName + '\'' + ", itemName='" + this.itemName + '\'' + '}';
  }
}

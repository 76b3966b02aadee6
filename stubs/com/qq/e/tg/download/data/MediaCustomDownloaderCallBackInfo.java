// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// MediaCustomDownloaderCallBackInfo: a download state of an ad's app: package, status, error code.
package com.qq.e.tg.download.data;

public class MediaCustomDownloaderCallBackInfo {
    public String pkgName;
    public int status;
    public int eCode;
}

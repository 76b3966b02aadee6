// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): the SDK's default downloader, handed to the hub when the app gives none (IRDownload carries no
// member the app calls; no hub here downloads through it).
package com.tencent.rdelivery.reshub.net;

import com.tencent.raft.standard.net.IRDownload;

public class ResHubDefaultDownloadImpl implements IRDownload {
}

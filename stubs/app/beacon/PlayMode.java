// Stand-in for the RDelivery/ResHub remote-config SDK (not served by any registry; the app names its classes under these shrunk packages): the SDK's default report service for a hub; nothing is reported.
package app.beacon;

import com.tencent.raft.standard.report.IRReport;

public class PlayMode implements IRReport {
}

/*
 * Records the start and end states of metric 110275 through ApmClient. Start writes state 0 and
 * four details from NetApmData, then fires the event; end writes state 1 and fires it again.
 */
package statreport;

import apm.ApmClient;

import netapm.NetApmData;

public class ListenStatReporter {

    public static void reportStart(NetApmData data) {
        if (data == null) {
            // A null argument is replaced by a fixed default NetApmData, so the detail getters
            // below always have an object to read.
            data = new NetApmData("E4", "1001", 1);
        }
        ApmClient.obtain()
                .recordWithDetail("110275", "state",
                        "0");
        ApmClient.obtain()
                .recordWithDetail("110275", "te",
                        data.getTe());
        ApmClient.obtain()
                .recordWithDetail("110275", "fs",
                        data.getFs());
        ApmClient.obtain()
                .recordWithDetail("110275", "position",
                        String.valueOf(data.getPosition()));
        ApmClient.obtain()
                .recordWithDetail("110275", "para",
                        data.getPara());
        ApmClient.obtain().recordEvent("110275");
    }

    public static void reportEnd() {
        ApmClient.obtain().recordWithDetail("110275", "state",
                        "1");
        ApmClient.obtain().recordEvent("110275");
    }

    public static void clearReport() {
        // The value read here is thrown away; the call only queries the client.
        ApmClient.obtain().getStringValue("110275");
    }
}

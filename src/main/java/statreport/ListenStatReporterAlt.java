/*
 * Follows ListenStatReporter step for step but records under metric 110276. reportStart writes
 * state 0, te, fs, position and para, then fires the event; reportEnd writes state 1 and fires it.
 */
package statreport;

import apm.ApmClient;

import netapm.NetApmData;

public class ListenStatReporterAlt {

    public static void reportStart(NetApmData data) {
        if (data == null) {
            // Without data, the fixed default NetApmData supplies the te, fs, position and para
            // values.
            data = new NetApmData("E4", "1001", 1);
        }
        ApmClient.obtain()
                .recordWithDetail("110276",
                        "state",
                        "0");
        ApmClient.obtain()
                .recordWithDetail("110276",
                        "te",
                        data.getTe());
        ApmClient.obtain()
                .recordWithDetail("110276",
                        "fs",
                        data.getFs());
        // position is turned into text with String.valueOf before it is recorded.
        ApmClient.obtain()
                .recordWithDetail("110276",
                        "position",
                        String.valueOf(data.getPosition()));
        ApmClient.obtain()
                .recordWithDetail("110276",
                        "para",
                        data.getPara());
        ApmClient.obtain().recordEvent("110276");
    }

    public static void reportEnd() {
        ApmClient.obtain().recordWithDetail("110276",
                "state",
                "1");
        ApmClient.obtain().recordEvent("110276");
    }

    public static void clearReport() {
        // The returned string is ignored.
        ApmClient.obtain().getStringValue("110276");
    }
}

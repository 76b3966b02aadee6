/*
 * Builds NetApmData records for APM reporting. Each record has an empty message and position 1,
 * and they differ only in the code: the given string, the decimal form of an int, or an empty
 * string.
 */
package app.stats2;

import netapm.NetApmData;

/**
 * 上报APM
 **/
public class ApmReportFactory {

    public static NetApmData newFromMessage(String error) {
        NetApmData apmData = new NetApmData();
        apmData.setMessage("");
        apmData.setCode(error);
        apmData.setPosition(1);
        return apmData;
    }

    public static NetApmData newFromCode(int code) {
        NetApmData apmData = new NetApmData();
        apmData.setMessage("");
        apmData.setCode("" + code);
        apmData.setPosition(1);
        return apmData;
    }

    public static NetApmData createEmpty() {
        NetApmData apmData = new NetApmData();
        apmData.setMessage("");
        apmData.setCode("");
        apmData.setPosition(1);
        return apmData;
    }

    /**
     * Produces the same record as createEmpty; reportResult uses it as the fallback when data is
     * null.
     */
    public static NetApmData createDefault() {
        NetApmData apmData = new NetApmData();
        apmData.setMessage("");
        apmData.setCode("");
        apmData.setPosition(1);
        return apmData;
    }
}

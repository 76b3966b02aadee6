package app.model2;

import netapm.NetApmData;

/**
 * 带label和来源
 */
public class TrackedBounds extends Bounds {

    /**
     * 当前的状态
     */
    public String label;
    /**
     * 这段buffer的来源
     */
    public String source;

    //网络测速相关的信息
    public NetApmData info;

    /** Server status of the fetch (1 = success) and its error code, as FileUrlFetcher reads them. */
    public int status;
    public int errorCode;

}

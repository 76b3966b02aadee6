/*
 * Lazily builds one tracer for flow.log. Because backendLog is false, it never becomes the target
 * of the static WnsTracer.log.
 */
package com.tencent.wns.debug;

public class FlowTracer extends WnsTracer {
    private static volatile FlowTracer instance = null;

    protected FlowTracer() {
        super(false, "flow.log");
    }

    public static FlowTracer getInstance() {
        if (instance == null) {
            synchronized (FlowTracer.class) {
                if (instance == null) {
                    instance = new FlowTracer();
                }
            }
        }
        return instance;
    }
}

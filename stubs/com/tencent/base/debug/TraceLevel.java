// Stand-in for the Tencent base/WNS SDK's TraceLevel, which no registry serves: the tracers (app.logger.Logger2, wns.debug.WnsTracer) only implement it, using none of its members.
package com.tencent.base.debug;

public interface TraceLevel {
}

package com.zaltatro.common.statistics.easytrace;

/**
 * Values shared by the easy-trace tasks (WidgetTraceTask adds traceExtra to every record).
 */
public interface Constants {
    String traceExtra = "";
}

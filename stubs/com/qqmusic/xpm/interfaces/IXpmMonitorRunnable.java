// Stand-in for the XPM performance-monitor SDK's monitor task (com.qqmusic.xpm.interfaces, member shrunk to a;
// no registry serves it): run when a monitored event's window ends, with the event's type, parameter, extra
// fields and (when captured) the stack.
package com.qqmusic.xpm.interfaces;

import com.lordaren.xpm.stack.XpmStackInfo;

import java.util.Map;

public interface IXpmMonitorRunnable {
    void a(int type, String param, Map<String, String> extraFields, XpmStackInfo stackInfo);
}

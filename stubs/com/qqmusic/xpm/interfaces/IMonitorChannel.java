// Stand-in for the XPM performance-monitor SDK's monitor-channel marker (com.qqmusic.xpm.interfaces; no registry
// serves it): the app's channels (app.monitor7) implement it; they override nothing of it.
package com.qqmusic.xpm.interfaces;

public interface IMonitorChannel {
}

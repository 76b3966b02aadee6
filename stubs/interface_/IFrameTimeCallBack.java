// Stand-in for the XPM performance-monitor SDK's frame-time callback (shrunk package interface_, member shrunk to a;
// no registry serves it): receives one frame interval in nanoseconds.
package interface_;

public interface IFrameTimeCallBack {
    void a(long frameTimeNanos);
}

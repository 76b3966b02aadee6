// Stand-in for the XPM performance-monitor SDK's frame-rate callback (shrunk package interface_, member shrunk to a;
// no registry serves it): receives one measured frame rate (frames per second).
package interface_;

public interface IFrameRateCallBack {
    void a(int frameRate);
}

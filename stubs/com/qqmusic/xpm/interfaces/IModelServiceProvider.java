// Stand-in for the XPM performance-monitor SDK's service provider (com.qqmusic.xpm.interfaces, members shrunk;
// no registry serves it): the monitor channels register frame callbacks by type (1 frame time, 2 frame rate)
// with b, remove them with a, and hand a finished smooth-score record to reportSmoothScore.
package com.qqmusic.xpm.interfaces;

import org.json.JSONObject;

import interface_.IFrameRateCallBack;
import interface_.IFrameTimeCallBack;

public interface IModelServiceProvider {
    /** Removes a frame-time callback registered under the type. */
    void a(int type, IFrameTimeCallBack callback);

    /** Removes a frame-rate callback registered under the type. */
    void a(int type, IFrameRateCallBack callback);

    /** Registers a frame-time callback under the type. */
    void b(int type, IFrameTimeCallBack callback);

    /** Sends one smooth-score record (as SmoothScoreBuilder builds it). */
    void reportSmoothScore(JSONObject score);
}

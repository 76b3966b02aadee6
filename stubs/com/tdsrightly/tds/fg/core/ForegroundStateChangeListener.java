// Stand-in for the TDS foreground-detection SDK's state listener (com.tdsrightly.tds.fg.core, member shrunk to a;
// no registry serves the SDK): told the app state an observer found (the observers pass themselves as source).
package com.tdsrightly.tds.fg.core;

import com.tdsrightly.tds.fg.observer.IAppStateObserver;

public interface ForegroundStateChangeListener {
    void a(int appState, IAppStateObserver from);
}

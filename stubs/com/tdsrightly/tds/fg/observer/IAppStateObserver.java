// Stand-in for the TDS foreground-detection SDK's app-state observer (com.tdsrightly.tds.fg.observer, members
// shrunk; no registry serves the SDK), as the app's observers (app.foreground.observers) implement it: getAppState
// answers the state the observer sees (0 unknown), c starts it for the application with the listener to tell.
// The app's observers keep the SDK's defaults for getName (the class's simple name here) and for a (a state found
// by another observer) and b (extra info to add to a state report), which do nothing here.
package com.tdsrightly.tds.fg.observer;

import android.app.Application;

import com.tdsrightly.tds.fg.core.ForegroundStateChangeListener;

import java.util.HashMap;

public interface IAppStateObserver {
    default String getName() {
        return getClass().getSimpleName();
    }

    int getAppState();

    void c(Application app, ForegroundStateChangeListener listener);

    default void a(int appState, IAppStateObserver from) {
    }

    default void b(HashMap<String, String> extraInfo) {
    }
}

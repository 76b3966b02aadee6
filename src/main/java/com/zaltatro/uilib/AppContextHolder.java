package com.zaltatro.uilib;

import android.content.Context;

/**
 * The UI library's application context: hosts set it before building the library's views
 * (getSettings().setAppContext / getConfig().setAppContext, the same settings), and the views read
 * it back with getContext().
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private final Settings settings = new Settings();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    public Settings getConfig() {
        return settings;
    }

    public Context getContext() {
        return settings.getAppContext();
    }

    public static class Settings {

        private volatile Context appContext;

        /** Keeps the application context of the given one (a null context is ignored). */
        public void setAppContext(Context context) {
            if (context != null) {
                this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            }
        }

        public Context getAppContext() {
            return appContext;
        }
    }
}

// Stand-in for the face-verify SDK's component holder (relocated as app.faceverify; no registry serves the SDK):
// its config says whether the native liveness library is to be loaded; no native library ships here, so it
// never is.
package app.faceverify;

public final class AppComponents {
    private static final AppComponents INSTANCE = new AppComponents();
    private final Config config = new Config();

    private AppComponents() {
    }

    public static AppComponents getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static final class Config {
        public boolean shouldLoadLibrary() {
            return false;
        }
    }
}

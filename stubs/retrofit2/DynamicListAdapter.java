// Stand-in for the holder class of the app's Retrofit fork (no registry serves the fork) that keeps the
// name of the app's HTTP-variables class; the fork's client setup (retrofit2.HttpClientFactory in the
// tree) loads that class by this name. The app sets it once at start.
package retrofit2;

public final class DynamicListAdapter {
    public static volatile String httpVarsClassName;

    private DynamicListAdapter() {
    }

    public static void setHttpVarsClassName(String className) {
        httpVarsClassName = className;
    }
}

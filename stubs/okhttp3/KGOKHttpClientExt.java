// Stand-in: an entry point that the app's OkHttp fork added (no okhttp release has it). Gives a
// builder of the one shared client, so every client made from it shares its connection pool and
// dispatcher (OkHttpClient.newBuilder()).
package okhttp3;

public final class KGOKHttpClientExt {
    private static final OkHttpClient SHARED = new OkHttpClient();

    /** The fork's weak-network flag and application context, set by WeakNetworkInterceptor; nothing here reads them. */
    public static volatile boolean isWeakNetState;
    public static volatile android.content.Context appContext;

    private KGOKHttpClientExt() {
    }

    public static OkHttpClient.Builder onlyCallByKGHttpClient2() {
        return SHARED.newBuilder();
    }
}

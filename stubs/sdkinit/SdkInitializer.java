// Stand-in for the third-party login SDK initializer (Weibo/open-platform SDK set-up before a login; no registry serves those SDKs): no SDK is present, so there is nothing to set up and init does nothing; the logins themselves stay unavailable.
package sdkinit;

public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init() {
    }
}

// Stand-in for the ad SDK's pre-init hook (ads2.AdsPreInit), which no registry serves: CylevelUniSdkInitializer calls init() just before TMEAds.init; there is no outside ad SDK to prepare here, so it does nothing.
package ads2;

public final class AdsPreInit {
    private AdsPreInit() {
    }

    public static void init() {
    }
}
